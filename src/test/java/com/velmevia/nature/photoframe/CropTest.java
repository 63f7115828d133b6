/*
 * Tests picking a picture and cropping it with CropImageActivity, from both the home screen and
 * the picture editor. picture() writes a 40x20 PNG into the cache directory. pickAndCrop() answers
 * the pending pick with a URI, runs the crop screen the app then starts, and returns that screen's
 * result to the app. The tests check that the cropped size reaches the editor. They also check
 * that a refused write permission through the Dexter prompt starts nothing, that a later filter
 * works on the cropped picture, and the toasts for an unreadable file and a refused read
 * permission.
 */
package com.velmevia.nature.photoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    // A 40x20 picture; the crop screen's window is its central half, 20x10.
    private static Uri picture() throws IOException {
        // The same cache file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    // Answers the pending pick with uri, runs the crop screen it opens (pressing Crop if it shows the picture)
    // and hands its result back.
    private static void pickAndCrop(Activity activity, int pickCode, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(pickCode, pick.requestCode);
        // The picked URI is returned as the result intent's data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The app must start the crop screen with request code 203.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // If setup already finished the cropper, for example because the picture could not be
        // read, its result is used as is; otherwise button1 is pressed to crop.
        if (!cropper.isFinishing()) {
            cropper.findViewById(android.R.id.button1).performClick();
        }
        // Passes the cropper's own result code and intent back to the app under the crop request.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Runs the main-looper work the result posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeGalleryCropsIntoEditor() throws IOException {
        // With both permissions granted, the gallery button goes straight to the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallerybtn).performClick();
        // The home screen's pick uses request code 27.
        pickAndCrop(main, 27, picture());
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the crop as a URI string under "imageUri", which is read through the
        // content resolver.
        Bitmap cropped = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(Uri.parse(editor.getStringExtra("imageUri"))));
        assertEquals(20, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
    }

    @Test
    public void homeGalleryOpensNothingWithoutPermission() {
        // Only read is granted, so the button has to ask for write through Dexter's activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallerybtn).performClick();
        Intent dexter = shadowOf(main).getNextStartedActivity();
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only WRITE is requested, because READ is already held.
        assertArrayEquals(new String[]{WRITE}, shadowOf(prompt).getLastRequestedPermission().requestedPermissions);
        // Cleared so the check below sees only what starts after the denial.
        shadowOf(main).clearNextStartedActivities();
        prompt.onRequestPermissionsResult(42, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isFinishing());
        // After the denial nothing starts from the home screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editorGalleryShowsCroppedPicture() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // The editor is opened on a picture file passed as a URI string.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("imageUri", picture().toString());
        ImageActivity editor = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        editor.findViewById(R.id.fab1).performClick();
        // The editor's pick uses request code 200.
        pickAndCrop(editor, 200, picture());
        ImageView image = (ImageView) editor.findViewById(R.id.action_image);
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A sample size of 1 means the crop was decoded without downsampling.
        assertEquals("Cropping successful, Sample: 1", ShadowToast.getTextOfLatestToast());
        // A filter picked next works on the cropped picture.
        editor.findViewById(R.id.fab3).performClick();
        FilterTest.tapFilter(editor, 9);
        // A width of 40 here would mean the filter ran on the uncropped picture.
        assertEquals(20, FilterTest.shown(editor).getWidth());
    }

    @Test
    public void editorCropOptionReportsUnreadablePictureAndRefusal() {
        ImageActivity editor = Robolectric.buildActivity(ImageActivity.class).setup().get();
        editor.findViewById(R.id.crop).performClick();
        // A path that does not exist makes the cropper fail to load.
        pickAndCrop(editor, 200, Uri.fromFile(new File("/missing.png")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: java.io.FileNotFoundException"));
        // Without the read permission a content uri asks for it; refused, no crop starts.
        editor.findViewById(R.id.crop).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // A content URI answers the pick, so the editor must ask for READ itself.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertArrayEquals(new String[]{READ}, shadow.getLastRequestedPermission().requestedPermissions);
        shadow.clearNextStartedActivities();
        // The read permission is refused.
        editor.onRequestPermissionsResult(0, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
        // After the refusal no crop request is started.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
