/*
 * Robolectric tests of the text screen AddTextActiity. The main test starts from the picture
 * editor, styles the text, presses OK and checks the PNG overlay the screen returns. It then hands
 * that result back to the editor, which adds a sticker view. The other tests cover OK with an
 * empty field and the two cancel buttons. The helpers open the screen with "Hi" already typed, run
 * queued main-looper work, and tap the colour wheel.
 */
package com.velmevia.nature.photoframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    /**
     * Runs every task queued on the main looper, so posted UI work such as dialogs and spinner
     * callbacks is done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The event has down time, event time and meta state all 0, and x and y are in the view's own
     * coordinates; it goes straight to this view, not through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The intent may be null. The field is seeded with "Hi" so OK has something to render unless a
     * test clears it.
     */
    private static AddTextActiity open(Intent intent) {
        AddTextActiity screen = Robolectric.buildActivity(AddTextActiity.class, intent).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.tatootext)).setText("Hi");
        return screen;
    }

    /** Opens the colour dialog and touches the wheel's rightmost circle, which is pure red. */
    private static AlertDialog touchRed(AddTextActiity screen) {
        screen.findViewById(R.id.imgtextcolor).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        // Multiplying the int width by 23 and then dividing by the float 24f gives float division;
        // a 240-wide wheel gives x = 5520 / 24 = 230.0.
        float x = wheel.getWidth() * 23 / 24f, y = wheel.getHeight() / 2f;
        // DOWN and UP at the same point make a tap, not a drag.
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);
        return dialog;
    }

    @Test
    public void styledTextReturnsAsPngAndBecomesSticker() {
        // The editor needs a bitmap under "data" to start; 40x40 is enough.
        ImageActivity editor = Robolectric.buildActivity(ImageActivity.class, new Intent()
                .putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))).setup().get();
        editor.findViewById(R.id.text).performClick();
        // The text button must start the text screen for a result. Its request code, 123, is
        // reused when the result is fed back.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(123, request.requestCode);
        // Building the screen from the captured intent means it sees exactly what the editor sent.
        AddTextActiity screen = open(request.intent);
        EditText text = screen.findViewById(R.id.tatootext);
        ((Spinner) screen.findViewById(R.id.buttonchange)).setSelection(2);
        idle();
        assertNotNull(screen.selectedTypeface);
        assertSame(screen.selectedTypeface, text.getTypeface());
        screen.findViewById(R.id.textstypebold).performClick();
        screen.findViewById(R.id.aright).performClick();
        // The picked red is only kept if the positive button confirms it.
        touchRed(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View seek = screen.findViewById(R.id.seekbarbrightness);
        // Dragging from the middle to the right end of the bar must set the text size to exactly
        // 100.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_MOVE, seek.getWidth(), seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth(), seek.getHeight() / 2f);
        assertEquals(100f, text.getTextSize(), 0f);
        assertTrue(text.getTypeface().isBold());
        screen.findViewById(R.id.llokbutton).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result carries the rendered text as PNG bytes under "overlay".
        byte[] png = result.getByteArrayExtra("overlay");
        Bitmap overlay = BitmapFactory.decodeByteArray(png, 0, png.length);
        View layout = screen.findViewById(R.id.imglayout);
        assertEquals(layout.getWidth(), overlay.getWidth());
        assertEquals(layout.getHeight(), overlay.getHeight());
        // minX starts at the width, so any exact Color.RED pixel lowers it. Anti-aliased edge
        // pixels are not counted.
        int red = 0, minX = overlay.getWidth();
        for (int x = 0; x < overlay.getWidth(); x++) {
            for (int y = 0; y < overlay.getHeight(); y++) {
                if (overlay.getPixel(x, y) == Color.RED) {
                    red++;
                    minX = Math.min(minX, x);
                }
            }
        }
        // More than 100 red pixels shows the colour was applied; all of them lying past the middle
        // shows the right alignment.
        assertTrue(red > 100);
        assertTrue(minX > overlay.getWidth() / 2);

        // The editor receives the result under the original request with RESULT_OK.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        ViewGroup root = editor.findViewById(R.id.mContentRootView);
        // The sticker must be the last child of the content root, and it is checked by class name.
        assertEquals("com.StickerView", root.getChildAt(root.getChildCount() - 1).getClass().getName());
    }

    @Test
    public void okWithEmptyFieldAsksForText() {
        AddTextActiity screen = open(null);
        ((EditText) screen.findViewById(R.id.tatootext)).setText("");
        screen.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancelsLeaveColourAndReturnNoData() {
        AddTextActiity screen = open(null);
        EditText text = screen.findViewById(R.id.tatootext);
        int before = text.getCurrentTextColor();
        // The negative button must discard the red picked on the wheel.
        touchRed(screen).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(before, text.getCurrentTextColor());
        screen.findViewById(R.id.llcancelbutton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Cancel returns RESULT_CANCELED with no intent at all.
        assertNull(shadowOf(screen).getResultIntent());
    }
}
