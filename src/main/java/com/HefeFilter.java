package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Rich and warm: high contrast and saturation, slightly darker.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class HefeFilter extends GPUImageColorMatrixFilter {

    public HefeFilter(Context context) {
        super(1.0f, new float[]{
                1.523f, -0.19f, -0.037f, -0.138f,
                -0.09f, 1.324f, -0.034f, -0.13f,
                -0.076f, -0.15f, 1.246f, -0.115f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
