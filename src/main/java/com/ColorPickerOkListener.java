/*
 * The colour is read when OK is pressed, through the builder's picker view, so it reflects every
 * touch made since the dialog opened.
 */
package com;

import android.content.DialogInterface;

/** The dialog's OK: hands the wheel's selected colour to the listener. */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {

    private final ColorPickerBuilder builder;
    private final OnColorSelectedListener listener;

    public ColorPickerOkListener(ColorPickerBuilder builder, OnColorSelectedListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onColorSelected(builder.pickerView.selectedColor);
    }
}
