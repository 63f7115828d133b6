/*
 * Robolectric tests for ShareActivity, which shows a saved picture and sends it to other apps, and
 * for the loading banner on ShareActivity, MyCreationActivity and SingleViewActivity. shareIntent
 * writes a 30×20 red PNG into the editor's save folder, points the static ImageActivity.savedFile
 * at it and builds the intent that carries its path, so ShareActivity starts from the state a real
 * save leaves. send clicks one share button, checks the send intent and the media-store insert
 * behind it, and returns the started intent for further checks.
 */
package com.velmevia.nature.photoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** A picture saved where the editor saves, and the intent the save sends. */
    Intent shareIntent() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File dir = new File(Environment.getExternalStorageDirectory(), "mnt/sdcard/Nature Photo Frame");
        dir.mkdirs();
        // savedFile is set here as well, because send compares the media-store insert against it.
        ImageActivity.savedFile = new File(dir, "image1.png");
        FileOutputStream out = new FileOutputStream(ImageActivity.savedFile);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        return intent.putExtra("imagePath", ImageActivity.savedFile.getAbsolutePath());
    }

    ShareActivity open() throws Exception {
        return Robolectric.buildActivity(ShareActivity.class, shareIntent()).setup().get();
    }

    /** Clicks a share button and checks that it sends the saved picture's media-store uri. */
    Intent send(ShareActivity activity, int button) {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // For the more button, the started intent is a chooser that wraps the send intent in
        // EXTRA_INTENT; app buttons start the send intent directly.
        Intent send = button == R.id.more ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read-grant flag lets the receiving app open the content URI it is given.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The saved file is registered in the media store and its content uri is sent.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked. It must hold the saved file's path and target the
        // external images table, and the stream that is sent must be a row URI under that table.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(ImageActivity.savedFile.getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(insert.getUri() + "/"));
        return started;
    }

    @Test
    public void showsThePictureItCarries() throws Exception {
        Bitmap shown = ((BitmapDrawable) ((ImageView) open().findViewById(R.id.iv_dis)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // A red channel above 240 and a green channel below 15 at the centre show that the red
        // picture was loaded, with small decoding differences allowed.
        assertTrue(Color.red(shown.getPixel(15, 10)) > 240 && Color.green(shown.getPixel(15, 10)) < 15);
    }

    @Test
    public void appButtonsSendSavedFileToTheirAppAndSurviveAMissingApp() throws Exception {
        ShareActivity activity = open();
        int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.insta};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            // Each app button must address its own app by package, in button order.
            assertEquals(apps[i], send(activity, buttons[i]).getPackage());
        }

        // From here on, startActivity throws when nothing resolves the intent, and none of these
        // apps is installed. Each click must neither throw nor record a started intent, and the
        // screen must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreOpensAChooserAndBackAndUpClose() throws Exception {
        ShareActivity activity = open();
        // more wraps the send in a chooser. The back image and the action bar's home item must
        // each finish the screen; a fresh screen is used for the second check because the first
        // one is already finishing.
        assertEquals(Intent.ACTION_CHOOSER, send(activity, R.id.more).getAction());

        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
        ShareActivity up = open();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void eachBannerShowsLoadingAdUntilTheAdFails() throws Exception {
        Intent creation = new Intent(RuntimeEnvironment.getApplication(), SingleViewActivity.class).putExtra("id", 0);
        // The screens are only created, not resumed, so each banner is checked in its first state:
        // its first child is a visible text reading Loading Ad.
        Activity[] screens = {Robolectric.buildActivity(ShareActivity.class, shareIntent()).create().get(),
                Robolectric.buildActivity(MyCreationActivity.class).create().get(),
                Robolectric.buildActivity(SingleViewActivity.class, creation).create().get()};
        for (Activity screen : screens) {
            TextView loading = (TextView) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
            assertEquals("Loading Ad", loading.getText().toString());
            assertEquals(View.VISIBLE, loading.getVisibility());
        }
        // Running the queued main-looper work lets each ad load fail, and that failure must hide
        // the loading text.
        ShadowLooper.idleMainLooper();
        for (Activity screen : screens) {
            assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0).getVisibility());
        }
    }
}
