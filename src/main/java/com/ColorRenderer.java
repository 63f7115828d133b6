package com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the wheel: one white circle in the centre and around it rings of circles whose hue follows
 * the angle and whose saturation grows outwards, up to full colour in the last ring.
 */
public class ColorRenderer {

    static final class Circle {
        final float x;
        final float y;
        final float radius;
        final int color;

        Circle(float x, float y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = color;
        }
    }

    private final List<Circle> circles = new ArrayList<Circle>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Places density rings of circles in a square of the given side. */
    void layout(int size, int density) {
        circles.clear();
        float step = size / 2f / density;
        for (int ring = 0; ring < density; ring++) {
            // As many circles as fit around the ring, each step wide.
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * ring);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float[] hsv = {(float) Math.toDegrees(angle), ring / (float) (density - 1), 1f};
                circles.add(new Circle(size / 2f + ring * step * (float) Math.cos(angle),
                        size / 2f + ring * step * (float) Math.sin(angle), step * 0.45f, Color.HSVToColor(hsv)));
            }
        }
    }

    /** Draws the circles and rings the ones of the selected colour in black. */
    void draw(Canvas canvas, int selectedColor) {
        for (Circle circle : circles) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.color);
            canvas.drawCircle(circle.x, circle.y, circle.radius, paint);
            if (circle.color == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.radius / 4);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(circle.x, circle.y, circle.radius, paint);
            }
        }
    }

    /** The circle nearest to (x, y), or null before layout. */
    Circle circleAt(float x, float y) {
        Circle nearest = null;
        for (Circle circle : circles) {
            if (nearest == null || Math.hypot(circle.x - x, circle.y - y) < Math.hypot(nearest.x - x, nearest.y - y)) {
                nearest = circle;
            }
        }
        return nearest;
    }
}
