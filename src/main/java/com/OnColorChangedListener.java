/*
 * Told of each new colour the picker view selects by touch.
 */
package com;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
