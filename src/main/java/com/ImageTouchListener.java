package com;

import android.view.MotionEvent;
import android.view.View;

import com.velmevia.nature.photoframe.multitouch.Vector2D;

/**
 * Drags the touched view with one finger; scales and rotates it with two. Touch points are in the
 * view's own coordinates, which move with it, so each move shifts, scales or turns the view by
 * what keeps the fingers on the spot they first touched.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float anchorX;
    private float anchorY;
    private final Vector2D anchorSpan = new Vector2D();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchorX = event.getX();
                anchorY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                anchorSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int left = event.getActionIndex() == 0 ? 1 : 0;
                anchorX = event.getX(left);
                anchorY = event.getY(left);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    Vector2D span = new Vector2D();
                    span.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float scale = view.getScaleX() * span.length() / anchorSpan.length();
                    Vector2D from = new Vector2D();
                    from.set(anchorSpan.x, anchorSpan.y);
                    view.setRotation(view.getRotation() + Vector2D.angleBetween(from, span));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    float[] delta = {event.getX() - anchorX, event.getY() - anchorY};
                    view.getMatrix().mapVectors(delta);
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                }
                break;
        }
        return true;
    }
}
