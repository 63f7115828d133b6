package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Faded and soft: low contrast, muted colour, a touch warm.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class SierraFilter extends GPUImageColorMatrixFilter {

    public SierraFilter(Context context) {
        super(1.0f, new float[]{
                0.702f, 0.096f, 0.019f, 0.182f,
                0.048f, 0.734f, 0.018f, 0.17f,
                0.044f, 0.086f, 0.606f, 0.162f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
