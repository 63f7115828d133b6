package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Early-morning vintage: faded, muted, warm sepia-like tones.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class EarlybirdFilter extends GPUImageColorMatrixFilter {

    public EarlybirdFilter(Context context) {
        super(1.0f, new float[]{
                0.782f, 0.174f, 0.034f, 0.115f,
                0.077f, 0.749f, 0.029f, 0.087f,
                0.061f, 0.119f, 0.496f, 0.077f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
