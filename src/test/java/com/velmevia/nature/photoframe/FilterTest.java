/*
 * Robolectric tests for ImageActivity's filter list. Picking an entry must apply the matching
 * filter, collapse the menu and show a new bitmap the same size as the original. openFilterList
 * writes a blank 60×40 PNG, launches the editor on it and clicks fab3 to expand the list;
 * tapFilter then taps one list position with a real touch. The tests read the private fields
 * currentFilter and glRenderer by reflection to tell which filter and renderer are in use.
 */
package com.velmevia.nature.photoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.InkwellFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private ImageActivity openFilterList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "photo.png");
        // The try-with-resources closes the stream before the activity reads the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ImageActivity.class).putExtra("imageUri", Uri.fromFile(file).toString());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // fab3 expands the menu that holds the filter list, and the idle lets the list lay out so
        // its items can be found.
        activity.findViewById(R.id.fab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tapFilter(ImageActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.filter_RecyclerView);
        // Scrolling and idling first ensure the item at position is laid out, since
        // findViewByPosition returns null for views that are not attached.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // getX and getY include any translation, which gives the item's centre in the list's
        // coordinates.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        // The events carry the current uptime, with the release 50 ms after the press.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageActivity activity) {
        return ((BitmapDrawable) activity.mainImageView.getDrawable()).getBitmap();
    }

    @Test
    public void pickingAFilterAppliesItClosesTheMenuAndShowsAPictureOfTheSameSize() throws Exception {
        ImageActivity activity = openFilterList();
        // Positions and filter classes pair by index; for example, position 9 is expected to pick
        // InkwellFilter.
        int[] positions = {0, 9, 23, 26};
        Class<?>[] picked = {GPUImageWhiteBalanceFilter.class, InkwellFilter.class,
                GPUImageToneCurveFilter.class, GPUImageContrastFilter.class};
        for (int i = 0; i < positions.length; i++) {
            // The menu must be expanded before each pick; the fab click at the end of each round
            // opens it again for the next one.
            assertTrue(activity.menuExpanded);
            tapFilter(activity, positions[i]);
            Bitmap shown = shown(activity);
            assertEquals(picked[i], ReflectionHelpers.getField(activity, "currentFilter").getClass());
            assertFalse(activity.menuExpanded);
            // The filtered picture must be a different bitmap object from the original, yet keep
            // the original's width and height.
            assertNotSame(activity.originalBitmap, shown);
            assertEquals(activity.originalBitmap.getWidth(), shown.getWidth());
            assertEquals(activity.originalBitmap.getHeight(), shown.getHeight());
            activity.findViewById(R.id.fab).performClick();
        }
    }

    @Test
    public void pickingTheFilterAlreadyAppliedRendersNothingNew() throws Exception {
        ImageActivity activity = openFilterList();
        tapFilter(activity, 9);
        Bitmap shown = shown(activity);
        Object renderer = ReflectionHelpers.getField(activity, "glRenderer");
        // A second tap on the same entry must keep both the same bitmap object and the same
        // renderer object, so no new rendering took place.
        tapFilter(activity, 9);
        assertSame(shown, shown(activity));
        assertSame(renderer, ReflectionHelpers.getField(activity, "glRenderer"));
    }

    @Test
    public void pickingAFilterWithNoPictureOnlyClosesTheMenu() {
        // Built without an imageUri extra, so no picture is loaded; the drawable the view holds is
        // kept for comparison.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        Object shown = activity.mainImageView.getDrawable();
        activity.findViewById(R.id.fab3).performClick();
        // With no picture loaded, the pick must only collapse the menu and leave the drawable as
        // it was.
        tapFilter(activity, 9);
        assertFalse(activity.menuExpanded);
        assertSame(shown, activity.mainImageView.getDrawable());
    }
}
