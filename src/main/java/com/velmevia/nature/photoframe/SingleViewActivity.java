/*
 * Full-screen pager for browsing, sharing and deleting saved images whose file paths live in the
 * static MyCreationActivity.imagePaths list. onCreate binds the layout views and wires the back,
 * delete and share buttons. It then builds an ImagePagerAdapter over that same list and opens on
 * the index passed in the launching intent. Delete and share both use the pager's current item as
 * an index into the shared list, so list order and page order must stay aligned. A confirmed
 * delete removes the file and its list entry, then notifies the media system.
 */
package com.velmevia.nature.photoframe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import com.ImagePagerAdapter;

import java.io.File;
import java.util.ArrayList;

public class SingleViewActivity extends AppCompatActivity {
    ArrayList<String> pageHistory = new ArrayList<String>();
    public int pageIndex = 0;
    ImagePagerAdapter adapter;
    RelativeLayout shareButton, deleteButton;
    ViewPager viewPager;
    ImageView backImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_view);

        deleteButton = (RelativeLayout) findViewById(R.id.deleteimg);
        shareButton = (RelativeLayout) findViewById(R.id.shareimg);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backImage = (ImageView) findViewById(R.id.imageBack);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the button is tapped, so the Yes handler acts on this
                // page even if the pager has moved while the dialog was open.
                final int position = viewPager.getCurrentItem();
                AlertDialog.Builder builder = new AlertDialog.Builder(SingleViewActivity.this).setTitle("Delete Image");
                builder.setMessage("Are you sure you want to delete this Image?");
                AlertDialog.Builder buttonsBuilder = builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A null or empty list skips deletion and the media broadcast, but the
                        // adapter is still notified below.
                        if (MyCreationActivity.imagePaths != null && MyCreationActivity.imagePaths.size() != 0) {
                            File file = new File(MyCreationActivity.imagePaths.get(position));
                            // The list entry is removed only when the file delete succeeds,
                            // keeping list and disk in step; if it fails, the list is unchanged
                            // but the media broadcast still goes out.
                            if (file.delete()) {
                                MyCreationActivity.imagePaths.remove(position);
                                MyCreationActivity.imagePaths.size();
                                // With two or more paths left, the pager is refreshed and moved to
                                // position + 1; e.g. deleting index 2 of 5 leaves 4 paths and asks
                                // for page 3, which now holds what was index 4.
                                if (MyCreationActivity.imagePaths.size() != 0) {
                                    if (MyCreationActivity.imagePaths.size() == 1) {
                                    } else {
                                        int pos = position + 1;
                                        SingleViewActivity.this.adapter.notifyDataSetChanged();
                                        SingleViewActivity.this.viewPager.setCurrentItem(pos);
                                    }
                                }
                                // Any successful delete ends with a back press, which leaves this
                                // screen whatever the remaining count.
                                SingleViewActivity.this.onBackPressed();
                            }
                            // From KitKat on, only the deleted file's URI is scanned; older
                            // versions get a MEDIA_MOUNTED broadcast for the whole external
                            // storage root.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                mediaScanIntent.setData(Uri.fromFile(file));
                                SingleViewActivity.this.sendBroadcast(mediaScanIntent);
                            } else {
                                SingleViewActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                            }
                        }
                        // This runs on every confirm, including when the guard above skipped
                        // deletion.
                        SingleViewActivity.this.adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                buttonsBuilder.setIcon(R.drawable.icon);
                buttonsBuilder.setCancelable(true);
                buttonsBuilder.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = SingleViewActivity.this.viewPager.getCurrentItem();
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/jpg");
                share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(MyCreationActivity.imagePaths.get(pos))));
                SingleViewActivity.this.startActivity(Intent.createChooser(share, "Share image using.."));
            }
        });

        // The launching intent must carry extras with an int "id"; it picks the first page shown.
        int pos = getIntent().getExtras().getInt("id");
        // The adapter gets the same list object, so removals made by delete appear once
        // notifyDataSetChanged runs.
        this.adapter = new ImagePagerAdapter(this, MyCreationActivity.imagePaths);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(pos);
        this.pageHistory.add(String.valueOf(this.pageIndex));
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                SingleViewActivity.this.viewPager.setCurrentItem(position);
            }
        });
    }
}
