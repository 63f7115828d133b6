package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Burnt warmth: strong red-orange cast and extra contrast.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class ToasterFilter extends GPUImageColorMatrixFilter {

    public ToasterFilter(Context context) {
        super(1.0f, new float[]{
                1.541f, -0.085f, -0.016f, -0.07f,
                -0.034f, 1.187f, -0.013f, -0.095f,
                -0.027f, -0.053f, 0.98f, -0.095f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
