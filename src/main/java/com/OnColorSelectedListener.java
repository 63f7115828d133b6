/*
 * Receives the colour that was selected when the dialog's OK was pressed.
 */
package com;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
