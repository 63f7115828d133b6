/*
 * toShareUri maps a file to a media-store content URI, either by finding its row by path or by
 * inserting one. Each share click builds a fresh SEND intent around that URI. The fixed-app shares
 * swallow a missing-app error, while the chooser share does not catch it. The action bar's home
 * arrow is routed to onBackPressed, matching the back image button.
 */
package com.velmevia.nature.photoframe;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.v7.app.AppCompatActivity;
import com.ShareState;

import java.io.File;

/**
 * Shows the image file whose path it is passed and shares ImageActivity.savedFile, either with one
 * fixed app or through a chooser.
 */
public class ShareActivity extends AppCompatActivity {
    RelativeLayout whatsappButton;
    ImageView backButton;
    RelativeLayout facebookButton;
    RelativeLayout moreButton;
    /**
     * Static, so the view is reachable from other classes; it is reassigned on each onCreate.
     */
    public static ImageView previewView;
    RelativeLayout instaButton;

    /**
     * Resolves a file in three cases. If a media-store row has _data equal to the absolute path,
     * that row's content URI is returned; for example, _id 42 gives EXTERNAL_CONTENT_URI/42. If
     * the file does not exist, a plain file URI is returned. Otherwise a row holding only the path
     * is inserted and its URI returned, which is null if the insert fails. The cursor is closed on
     * each branch.
     */
    public static Uri toShareUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int i = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
        } else if (!file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            return Uri.fromFile(file);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        // The action bar can be absent depending on the theme, hence the check before enabling the
        // Up arrow.
        if (getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        previewView = (ImageView) findViewById(R.id.iv_dis);



        // decodeFile returns null for a missing or undecodable path, which leaves the preview
        // empty.
        previewView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));

        backButton = (ImageView) findViewById(R.id.imageBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        whatsappButton = (RelativeLayout) findViewById(R.id.whatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                Intent intent = new Intent("android.intent.action.SEND", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // savedFile is read at click time, so ImageActivity must have set it before a
                // share button is pressed.
                intent.putExtra("android.intent.extra.STREAM", toShareUri(ShareActivity.this, ImageActivity.savedFile));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                System.out.println("Share-" + ShareState.current);
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is missing. The catch only prints it, so
                // the click has no visible effect.
                intent.setPackage("com.whatsapp");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        facebookButton = (RelativeLayout) findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("android.intent.extra.STREAM", toShareUri(ShareActivity.this, ImageActivity.savedFile));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                System.out.println("Share-" + ShareState.current);
                // Same pattern as the first share button, aimed at a different package.
                intent.setPackage("com.facebook.katana");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        instaButton = (RelativeLayout) findViewById(R.id.insta);
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("android.intent.extra.STREAM", toShareUri(ShareActivity.this, ImageActivity.savedFile));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                System.out.println("Share-" + ShareState.current);
                // Same pattern again, with its own package; a missing app is likewise only
                // printed.
                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        moreButton = (RelativeLayout) findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra("android.intent.extra.STREAM", toShareUri(ShareActivity.this, ImageActivity.savedFile));
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser lists every app that accepts an image SEND, so no package is set on
                // this intent.
                startActivity(Intent.createChooser(intent, "Share image using.."));
                System.out.println("Share-" + ShareState.current);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dislplay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow is handled as Back, and the event is still passed to the superclass, whose
        // return value is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
