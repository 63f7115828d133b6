/*
 * Robolectric tests that drive ImageActivity, the picture editor, through its buttons, lists and
 * touch gestures, then check what it shows, saves and shares. Each test first calls open, which
 * writes a two-colour JPEG into the cache directory, launches the activity on its URI and stores
 * it in the field a that the non-static helpers read. The helpers click, tap and tapItem send
 * input and then run the main looper for two simulated seconds, so posted work has finished before
 * any assert. drawn and middle render views into bitmaps for pixel checks, and near compares
 * colours with a tolerance.
 */
package com.velmevia.nature.photoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Opaque ARGB colours. GRAY has 0x64, which is 100, in each of red, green and blue, so a
     * picture filled with it has the same pixel value everywhere.
     */
    private static final int RED = 0xFFDC0000, BLUE = 0xFF0000DC, GRAY = 0xFF646464;
    /**
     * The activity under test. It is set only by open, so open must run before any helper that
     * reads it.
     */
    private ImageActivity a;

    /**
     * Paints a w×h bitmap with right as the background and left over the left half, so the two
     * halves show where the picture ends up after a turn or a flip. The JPEG is written at quality
     * 100 but is still lossy, which is why checks on the shown picture go through near.
     */
    private void open(int w, int h, int left, int right, String orientation) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File f = new File(c.getCacheDir(), "p.jpg");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(right);
        Paint p = new Paint();
        p.setColor(left);
        canvas.drawRect(0, 0, w / 2f, h, p);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The EXIF tag is written into the file after it has been closed, before the activity
        // opens it; a null orientation leaves the file untagged.
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        Intent intent = new Intent(c, ImageActivity.class).putExtra("imageUri", Uri.fromFile(f).toString());
        // setup() takes the activity through create, start and resume, and the idle that follows
        // lets the work it posted finish.
        a = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // Moves the main looper's clock forward two seconds and runs every task posted or delayed
        // within that span. Without this, effects that are posted would not have happened yet when
        // a test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time, event time and meta state are all 0. The event is recycled after dispatch
        // because obtain hands it out from a shared pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A press and a release at one point, with no idle between them, count as a tap; the idle
     * afterwards runs what the tap posted.
     */
    private void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Taps the centre of the item at pos. getLeft and getTop are relative to the list, which
     * matches the coordinates the list receives. The item must already be laid out, or
     * findViewByPosition returns null and this line throws.
     */
    private void tapItem(int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(pos);
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    private static Bitmap res(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    /**
     * The view must already be measured with a non-zero size, because createBitmap rejects a width
     * or height of zero.
     */
    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int middle(View v) {
        return drawn(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private Bitmap shown() {
        // Assumes the image view holds a BitmapDrawable; any other kind of drawable makes the cast
        // throw.
        return ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap();
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 8; alpha is not
     * compared. For example, RED 0xFFDC0000 against 0xFFD70305 passes, since the differences are
     * 5, 3 and 5.
     */
    private static void near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 8);
        }
    }

    @Test
    public void opensUprightWithinScreenWithFrame1AndTogglesMenu() throws Exception {
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // The source is 4h×2h, wider than tall, and tagged with orientation 6. The asserts expect
        // an upright h/2×h result: the picture turned to a 2h×4h portrait and scaled to the screen
        // height h. The red left half then lies on top, which puts (h/4, h/8) in red.
        open(4 * h, 2 * h, RED, BLUE, "6");
        Bitmap shown = shown();
        assertEquals(h / 2, shown.getWidth());
        assertEquals(h, shown.getHeight());
        near(RED, shown.getPixel(h / 4, h / 8));
        // Only pixel (1,1) is compared, as a cheap sign that the frame layout's background is the
        // frame_1 bitmap.
        assertEquals(res(R.drawable.frame_1).getPixel(1, 1), ((BitmapDrawable) a.frameLayout.getBackground()).getBitmap().getPixel(1, 1));

        // The first click on fab hides menuRow9 and the second shows it again, shifted up by the
        // standard_415 dimension within half a pixel.
        click(R.id.fab);
        assertEquals(View.GONE, a.menuRow9.getVisibility());
        click(R.id.fab);
        assertEquals(View.VISIBLE, a.menuRow9.getVisibility());
        assertEquals(-a.getResources().getDimension(R.dimen.standard_415), a.menuRow9.getTranslationY(), 0.5);
    }

    @Test
    public void pickingFrameMakesItTheFrame() throws Exception {
        open(200, 100, RED, BLUE, null);
        // fab2 opens the frame list, and the test expects list position 3 to give frame_3.
        click(R.id.fab2);
        tapItem(R.id.frame_RecyclerView, 3);
        assertEquals(res(R.drawable.frame_3).getPixel(1, 1), ((BitmapDrawable) a.frameLayout.getBackground()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void pickedStickerIsAddedInEditAndItsHandleDeletesIt() throws Exception {
        open(200, 100, RED, BLUE, null);
        // fab8 opens the sticker list. Position 2 is expected to add sticker_3 as the root view's
        // last child.
        click(R.id.fab8);
        tapItem(R.id.sticker_RecyclerView, 2);
        ViewGroup root = a.findViewById(R.id.mContentRootView);
        View sticker = root.getChildAt(root.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        Bitmap icon = res(R.drawable.sticker_3), look = drawn(sticker);
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        // The icon is centred in the sticker view: the icon's pixel (32,32) should appear at the
        // view centre. The red handle should sit at the icon's top-left corner, half an icon width
        // and half an icon height from the centre.
        assertEquals(icon.getPixel(32, 32), look.getPixel(cx, cy));
        int hx = cx - icon.getWidth() / 2, hy = cy - icon.getHeight() / 2;
        assertEquals(Color.RED, look.getPixel(hx, hy));
        // Tapping that corner must remove the sticker view from the root, so indexOfChild returns
        // -1.
        tap(root, hx, hy);
        assertEquals(-1, root.indexOfChild(sticker));
    }

    @Test
    public void touchingAnOlderStickerPutsItAloneInEdit() throws Exception {
        open(200, 100, RED, BLUE, null);
        click(R.id.fab8);
        tapItem(R.id.sticker_RecyclerView, 0);
        tapItem(R.id.sticker_RecyclerView, 1);
        ViewGroup root = a.findViewById(R.id.mContentRootView);
        // After two picks, the newer sticker is the last child and the older one comes just before
        // it. The test takes both to share one centre and uses the newer one's size for both
        // corner checks.
        View older = root.getChildAt(root.getChildCount() - 2), newer = root.getChildAt(root.getChildCount() - 1);
        int cx = newer.getWidth() / 2, cy = newer.getHeight() / 2, hx = cx - 32, hy = cy - 32;
        // The drag starts at the shared centre, so it moves the topmost, newer sticker 100 px to
        // the right. The later tap at the old centre then lands only on the older sticker.
        touch(root, MotionEvent.ACTION_DOWN, cx, cy);
        touch(root, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(root, MotionEvent.ACTION_UP, cx + 100, cy);
        tap(root, cx, cy);
        // The older sticker now shows its red handle, and the newer one's corner, moved 100 px
        // right, is no longer red, so only one sticker is in edit at a time.
        assertEquals(Color.RED, drawn(older).getPixel(hx, hy));
        assertTrue(drawn(newer).getPixel(hx + 100, hy) != Color.RED);
    }

    @Test
    public void brightnessAndContrastBarsFilterThePicture() throws Exception {
        // Both halves are GRAY, so the middle pixel shows only the effect of the filter.
        open(200, 100, GRAY, GRAY, null);
        click(R.id.fab4);
        // Each bar starts at its neutral point: a slight move barely changes the picture.
        a.brightnessSeekBar.setProgress(a.brightnessSeekBar.getProgress() + 1);
        near(GRAY, middle(a.mainImageView));
        // setProgress calls the bar's listener at once, so no idle is needed before reading the
        // filtered view. The test expects progress 150 to lift gray 100 to about 177 and progress
        // 50 to drop it to about 50.
        a.brightnessSeekBar.setProgress(150);
        near(Color.rgb(177, 177, 177), middle(a.mainImageView));
        a.brightnessSeekBar.setProgress(50);
        near(Color.rgb(50, 50, 50), middle(a.mainImageView));
        // fab5 brings up the contrast bar. Progress 180 is expected to pull gray 100 down to about
        // 78, and progress 50 to raise it to about 114.
        click(R.id.fab5);
        a.contrastSeekBar.setProgress(a.contrastSeekBar.getProgress() + 1);
        near(GRAY, middle(a.mainImageView));
        a.contrastSeekBar.setProgress(180);
        near(Color.rgb(78, 78, 78), middle(a.mainImageView));
        a.contrastSeekBar.setProgress(50);
        near(Color.rgb(114, 114, 114), middle(a.mainImageView));
    }

    @Test
    public void flipMirrorsRotateTurnsAndDragMoves() throws Exception {
        open(200, 100, RED, BLUE, null);
        // fab6 mirrors the picture left to right. Pixel (20, 50) was in the red left half and must
        // now be blue.
        click(R.id.fab6);
        near(BLUE, shown().getPixel(20, 50));
        // Each click on fab7 adds 90 degrees to the image view's rotation, giving 90 and then 180.
        click(R.id.fab7);
        assertEquals(90f, a.mainImageView.getRotation(), 0);
        click(R.id.fab7);
        assertEquals(180f, a.mainImageView.getRotation(), 0);

        View root = a.findViewById(R.id.mContentRootView);
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        // The drag moves to 15,10 and then to 30,20 from the down point. The expected translation
        // is the net displacement, 30,20; adding each move's offset from the down point would give
        // 45,30 instead.
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + 15, y + 10);
        touch(root, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(root, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30f, a.mainImageView.getTranslationX(), 0.5);
        assertEquals(20f, a.mainImageView.getTranslationY(), 0.5);
    }

    @Test
    public void tickDrawsTypedTextAndStylesSetTypeface() throws Exception {
        open(200, 100, RED, BLUE, null);
        // The text panel is already visible as soon as the editor opens.
        assertEquals(View.VISIBLE, a.textRelative.getVisibility());
        EditText edit = a.findViewById(R.id.editText);
        edit.setText("Hi");
        // tick draws the typed text into the textimage bitmap, which is as wide as the edit box
        // measures. At least six magenta pixels along the bitmap's middle row show that the text
        // was drawn.
        click(R.id.tick);
        Bitmap text = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.textimage)).getDrawable()).getBitmap();
        assertEquals(edit.getMeasuredWidth(), text.getWidth());
        int magenta = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            magenta += text.getPixel(x, text.getHeight() / 2) == Color.MAGENTA ? 1 : 0;
        }
        assertTrue(magenta > 5);
        int[] ids = {R.id.italic, R.id.bold, R.id.ib, R.id.normal};
        int[] styles = {Typeface.ITALIC, Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        // Each style button is checked right after its click, in index order with the styles
        // array, ending on normal.
        for (int i = 0; i < 4; i++) {
            click(ids[i]);
            assertEquals(styles[i], edit.getTypeface().getStyle());
        }
    }

    @Test
    public void saveWritesTheDrawnPictureAndSharesIt() throws Exception {
        open(200, 100, RED, BLUE, null);
        // A sticker is added first so the saved picture can be checked for it.
        click(R.id.fab8);
        tapItem(R.id.sticker_RecyclerView, 0);
        // sa is expected to save a PNG named image plus digits in a folder named after the app
        // under external storage, record it in the static ImageActivity.savedFile and report
        // success in a toast.
        click(R.id.sa);
        File f = ImageActivity.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "mnt/sdcard/" + a.getString(R.string.app_name)), f.getParentFile());
        assertTrue(f.getName().matches("image\\d+\\.png"));
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());
        View root = a.findViewById(R.id.mContentRootView);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(f));
        // The saved picture must be exactly the size of the root view.
        assertEquals(root.getWidth() + "x" + root.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        // The frame must show at (1,1) and the sticker at the centre, while the corner 32 px up
        // and to the left of the centre must not be red: the saved picture carries no edit handle.
        int frame = res(R.drawable.frame_1).getPixel(1, 1), sticker = res(R.drawable.sticker_1).getPixel(32, 32);
        int cx = saved.getWidth() / 2, cy = saved.getHeight() / 2;
        assertEquals(frame, saved.getPixel(1, 1));
        assertEquals(sticker, saved.getPixel(cx, cy));
        assertTrue(saved.getPixel(cx - 32, cy - 32) != Color.RED);

        // The save also starts ShareActivity with the file's path as imagePath. The picture read
        // back from that path is compared only loosely, with near.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap sent = BitmapFactory.decodeFile(share.getStringExtra("imagePath"));
        near(sticker, sent.getPixel(cx, cy));
        near(frame, sent.getPixel(4, 4));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
        open(200, 100, RED, BLUE, null);
        // A plain file is created where the save folder belongs, so the save can neither make the
        // folder nor write into it.
        File dir = new File(Environment.getExternalStorageDirectory(), "mnt/sdcard/" + a.getString(R.string.app_name));
        // mkdirs creates the parent so that createNewFile can succeed; the delete before it
        // removes an empty folder of that name left from an earlier run.
        dir.getParentFile().mkdirs();
        dir.delete();
        assertTrue(dir.createNewFile());
        click(R.id.sa);
        // The blocking file is removed right after the click so it does not stay in the storage
        // path.
        dir.delete();
        // On failure no file is recorded, exactly one toast reports the failure and no share
        // screen is started.
        assertNull(ImageActivity.savedFile);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
