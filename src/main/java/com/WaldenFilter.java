package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Washed yellow: lighter, yellow cast, muted blues.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class WaldenFilter extends GPUImageColorMatrixFilter {

    public WaldenFilter(Context context) {
        super(1.0f, new float[]{
                0.858f, 0.117f, 0.023f, 0.086f,
                0.06f, 0.915f, 0.023f, 0.086f,
                0.045f, 0.089f, 0.625f, 0.02f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
