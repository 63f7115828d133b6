/*
 * Grid of saved images: scans one folder on external storage for image files and opens
 * SingleViewActivity with the tapped grid position. The static imagePaths list is cleared and
 * refilled in both onCreate and onResume. The adapter is given that same list, so
 * notifyDataSetChanged() picks up each refill.
 */
package com.velmevia.nature.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import android.support.v7.app.AppCompatActivity;
import com.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {
    static File externalStorageDir;
    /**
     * The list the adapter displays; its indexes match the grid positions passed on as id.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    GridView gridView;
    ImageView backButton;

    private ImageGridAdapter imageAdapter;
    ArrayList<String> pathList = new ArrayList<>();


    /**
     * Walks the folder's direct children from last to first, so they appear in reverse listing
     * order. Files of 1024 bytes or less are skipped, for example an empty save. Other files are
     * kept only if the path contains .jpg, .png or .jpeg anywhere, not just at the end. A null
     * listing, as for a missing folder, only logs and adds nothing.
     */
    private static void collectImages(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String path = listFiles[i].toString();
                File imageFile = new File(path);
                Log.d(imageFile.length() + "", imageFile.length() + "");
                if (imageFile.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                } else if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {
                    imagePaths.add(path);
                }
                System.out.println(path);
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        backButton = (ImageView) findViewById(R.id.imageBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        imagePaths.clear();
        externalStorageDir = Environment.getExternalStorageDirectory();
        collectImages(new File(externalStorageDir.getAbsolutePath() + "/mnt/sdcard/" + getResources().getString(R.string.app_name) + "/"));
        gridView = (GridView) findViewById(R.id.gridimage);
        imageAdapter = new ImageGridAdapter(MyCreationActivity.this, imagePaths);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Intent intent = new Intent(getApplicationContext(), SingleViewActivity.class);
                // The position indexes imagePaths as built by the most recent scan.
                intent.putExtra("id", i);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rescans on every return to this screen, so newly saved images show up; any
            // exception, including one from the notify, is only printed.
            imagePaths.clear();
            externalStorageDir = Environment.getExternalStorageDirectory();
            collectImages(new File(externalStorageDir.getAbsolutePath() + "/mnt/sdcard/" + getResources().getString(R.string.app_name) + "/"));

            imageAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
