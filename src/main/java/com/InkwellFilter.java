package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Black and white with a little more contrast.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class InkwellFilter extends GPUImageColorMatrixFilter {

    public InkwellFilter(Context context) {
        super(1.0f, new float[]{
                0.329f, 0.646f, 0.125f, -0.05f,
                0.329f, 0.646f, 0.125f, -0.05f,
                0.329f, 0.646f, 0.125f, -0.05f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
