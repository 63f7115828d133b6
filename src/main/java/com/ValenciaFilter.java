package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Antique warmth: slightly faded, warm and a bit lighter.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class ValenciaFilter extends GPUImageColorMatrixFilter {

    public ValenciaFilter(Context context) {
        super(1.0f, new float[]{
                0.904f, 0.057f, 0.011f, 0.114f,
                0.027f, 0.863f, 0.01f, 0.09f,
                0.023f, 0.045f, 0.697f, 0.072f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
