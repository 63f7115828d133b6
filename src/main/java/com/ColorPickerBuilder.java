/*
 * Holds a dialog builder and the picker view it will show. Callers set initialColors[0] and
 * configure dialogBuilder first; build then copies that colour into the view.
 */
package com;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ColorPickerBuilder {

    public final AlertDialog.Builder dialogBuilder;
    /**
     * Only index 0 is ever read, and only by build.
     */
    public final int[] initialColors = new int[1];
    public final ColorPickerView pickerView;

    public ColorPickerBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
    }

    /** Makes the dialog around pickerView, with initialColors[0] selected. */
    public AlertDialog build() {
        pickerView.selectedColor = initialColors[0];
        dialogBuilder.setView(pickerView);
        return dialogBuilder.create();
    }
}
