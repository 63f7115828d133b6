/*
 * Tests the album screen and the single-picture viewer on files written into the app's folder in
 * external storage. write() creates either a zero-filled file of a given size or, for size 0, a
 * real 64x48 PNG. album() grants storage permissions, opens the album from the home screen's
 * button and checks the intent it sends. viewer() writes two pictures, taps the second grid cell
 * and opens the viewer from the resulting intent. The tests cover which files are listed and in
 * what order, rescanning on resume, sharing, and delete with its confirmation.
 */
package com.velmevia.nature.photoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The folder is the external storage root, then "/mnt/sdcard/", then the app_name string.
     */
    final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mnt/sdcard/"
            + RuntimeEnvironment.getApplication().getString(R.string.app_name));

    /**
     * Set by viewer() and the tests so the file paths can be read back from the grid after the
     * viewer opens.
     */
    GridView grid;

    /**
     * A positive size writes that many zero bytes, which is not a picture. Size 0 writes a PNG
     * whose pixels are seeded from the name's hash, so the same name always gives the same image.
     * OR-ing with 0xFF000000 makes each pixel opaque.
     */
    void write(String name, int size) throws Exception {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        if (size > 0) {
            out.write(new byte[size]);
        } else {
            int[] pixels = new int[64 * 48];
            Random random = new Random(name.hashCode());
            for (int i = 0; i < pixels.length; i++) pixels[i] = random.nextInt() | 0xFF000000;
            Bitmap.createBitmap(pixels, 64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        out.close();
    }

    /**
     * Both permissions are granted before launch so the album button opens the album directly.
     */
    ActivityController<MyCreationActivity> album() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.albumbtn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup();
    }

    SingleViewActivity viewer() throws Exception {
        write("a.png", 0);
        write("b.jpg", 0);
        // Two real pictures exist before the album scans.
        grid = album().get().findViewById(R.id.gridimage);
        // Lays out the grid so child 1 exists to be clicked.
        ShadowLooper.idleMainLooper();
        // Position 1 and id 1 must come through as the intent extra "id" = 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf((MyCreationActivity) grid.getContext()).getNextStartedActivity();
        assertEquals(SingleViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", -1));
        return Robolectric.buildActivity(SingleViewActivity.class, intent).setup().get();
    }

    @Test
    public void albumListsBigPicturesInReverseOrderAndRescansOnResume() throws Exception {
        ActivityController<MyCreationActivity> album = album();
        grid = album.get().findViewById(R.id.gridimage);
        // With no files written yet, the grid starts empty.
        assertEquals(0, grid.getCount());

        write("a.png", 0);
        write("b.jpg", 0);
        write("c.jpeg", 0);
        // Neither small.png, which is 1024 zero bytes, nor notes.txt may appear in the grid.
        write("small.png", 1024);
        write("notes.txt", 4096);
        // Pausing and resuming must rescan, so files written after creation show up.
        album.pause().resume();
        ArrayList<Object> expected = new ArrayList<>();
        // Walking listFiles() backwards and keeping only a., b. and c. gives the order the grid
        // must show.
        File[] files = dir.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            if (files[i].getName().matches("[abc]\\..*")) expected.add(files[i].getPath());
        }
        assertEquals(3, expected.size());
        ArrayList<Object> shown = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) shown.add(grid.getItemAtPosition(i));
        assertEquals(expected, shown);

        // Lays out the cells before measuring them.
        ShadowLooper.idleMainLooper();
        View cell = grid.getChildAt(0);
        // Each cell must be square.
        assertEquals(cell.getWidth(), cell.getHeight());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The cell's bitmap must keep the full 64-pixel width, so the picture is not downsampled.
        assertEquals(64, bitmap.getWidth());
    }

    @Test
    public void tapOpensViewerAtThatPictureAndShareSendsIt() throws Exception {
        SingleViewActivity viewer = viewer();
        // The pager must open on the tapped picture, item 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());

        viewer.findViewById(R.id.shareimg).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is typed "image/jpg" and streams a file URI to the path shown at
        // position 1.
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(new File((String) grid.getItemAtPosition(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksAndYesRemovesFileAndClosesNoKeeps() throws Exception {
        SingleViewActivity viewer = viewer();
        // This is the file behind the tapped picture.
        File file = new File((String) grid.getItemAtPosition(1));

        viewer.findViewById(R.id.deleteimg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(file.exists());
        assertEquals(2, MyCreationActivity.imagePaths.size());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.deleteimg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertFalse(MyCreationActivity.imagePaths.contains(file.getPath()));
        assertTrue(viewer.isFinishing());
    }
}
