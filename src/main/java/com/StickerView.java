/*
 * All geometry lives in coordinates centred on the view: matrix maps bitmap pixels into them,
 * onDraw moves the canvas origin to the centre, and each touch is shifted by half the view size
 * before use. setBitmap must come before the first draw or touch, and the listener must be set
 * before a touch lands on the bitmap. Between events the last point, finger span and angle are
 * kept, and each move applies only the change since then to the matrix.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the editor, centred at first. One finger drags it, two scale and rotate it.
 * In edit mode it draws its border and, on the top-left corner, a delete handle.
 */
public class StickerView extends View implements EditableOverlayView {

    /**
     * onDeleteClick follows a tap on the handle; onEdit and then onTop follow a touch that lands
     * on the bitmap.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }

    private Bitmap bitmap;
    /** Places the bitmap relative to the view's centre. */
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private OperationListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; at density 2 this gives a 24 px radius.
     */
    private final float handleRadius;
    /**
     * True when the current gesture began on the bitmap; it is also the answer for any event kind
     * not handled below.
     */
    private boolean dragging;
    /**
     * Values from the previous event in centred coordinates; lastSpan and lastAngle are set only
     * once a second finger is down.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // This resets any earlier drag, scale or turn. A 200x100 bitmap is shifted by (-100, -50),
        // which puts its middle on the view's centre.
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        invalidate();
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** The bitmap's corners (top-left, top-right, bottom-right, bottom-left) in centred coordinates. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge so that bottom-left joins back to top-left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handle is tested before the bitmap, so in edit mode a tap on it deletes even
                // where it overlaps the picture.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    listener.onDeleteClick();
                    return true;
                }
                // Mapping the touch back into bitmap pixels makes the hit test follow any rotation
                // and scale.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] p = {x, y};
                inverse.mapPoints(p);
                // For an unturned 200x100 bitmap, a touch at (50, 0) maps to (150, 50), which lies
                // inside.
                dragging = p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
                if (dragging) {
                    lastX = x;
                    lastY = y;
                    listener.onEdit(this);
                    listener.onTop(this);
                }
                return dragging;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger came or went: restart from the first remaining one and the first two.
                int first = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(first) - getWidth() / 2f;
                lastY = event.getY(first) - getHeight() / 2f;
                if (event.getPointerCount() > 1) {
                    lastSpan = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2f - getWidth() / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f - getHeight() / 2f;
                    // Scaling and turning about the midpoint keep the spot between the fingers
                    // fixed; a span going from 100 to 150 scales by 1.5.
                    matrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    // Moving from (10, 10) to (15, 8) shifts the bitmap by (5, -2).
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                return true;
            default:
                // Up, cancel and other events are claimed only for a gesture that started on the
                // bitmap.
                return dragging;
        }
    }

    /**
     * Degrees from -180 to 180 of the line from the first finger to the second; since y grows
     * downward, a larger value means a clockwise turn on screen.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
