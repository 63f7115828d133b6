/*
 * Point used as a 2D vector; angleBetween returns the signed turn in degrees from v1 to v2,
 * normalizing both arguments in place.
 */
package com.velmevia.nature.photoframe.multitouch;

import android.graphics.PointF;

public class Vector2D extends PointF {
    private void normalize() {
        float length = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= length;
        this.y /= length;
    }

    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        double angle1 = Math.atan2(v1.y, v1.x);
        // e.g. (1,0) to (0,1) gives 90.
        return (float) (57.29577951308232d * (Math.atan2(v2.y, v2.x) - angle1));
    }
}
