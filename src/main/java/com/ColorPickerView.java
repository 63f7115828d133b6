/*
 * Keeps the selected colour and hands drawing and layout to its renderer. setRenderer and
 * setDensity must come before the view is sized, since resizing calls the renderer's layout with
 * the stored density. A touch that lands nearest a circle of a new colour stores it, repaints and
 * notifies every registered listener in order.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A square view showing the renderer's wheel; a touch selects the nearest circle's colour. */
public class ColorPickerView extends View {

    public final List<OnColorChangedListener> colorChangedListeners = new ArrayList<OnColorChangedListener>();
    private ColorRenderer renderer;
    /**
     * Ring count passed to the renderer; it is read only when the size changes.
     */
    private int density;
    int selectedColor;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the width the parent allows, which keeps the view square.
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        renderer.layout(w, density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, selectedColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ColorRenderer.Circle circle = renderer.circleAt(event.getX(), event.getY());
        // Only a different colour repaints and notifies; every touch, moves included, is consumed,
        // so dragging across the wheel keeps picking.
        if (circle != null && circle.color != selectedColor) {
            selectedColor = circle.color;
            invalidate();
            for (OnColorChangedListener listener : colorChangedListeners) {
                listener.onColorChanged(selectedColor);
            }
        }
        return true;
    }
}
