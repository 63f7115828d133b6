package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Bright and airy: more light, slightly richer colour, bluish shadows.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class AmaroFilter extends GPUImageColorMatrixFilter {

    public AmaroFilter(Context context) {
        super(1.0f, new float[]{
                1.059f, -0.058f, -0.011f, 0.085f,
                -0.03f, 1.031f, -0.011f, 0.085f,
                -0.028f, -0.055f, 1.029f, 0.112f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
