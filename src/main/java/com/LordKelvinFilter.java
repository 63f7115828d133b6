package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Hot summer light: a strong orange-yellow cast, richer colour.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class LordKelvinFilter extends GPUImageColorMatrixFilter {

    public LordKelvinFilter(Context context) {
        super(1.0f, new float[]{
                1.437f, -0.148f, -0.029f, 0.02f,
                -0.066f, 1.194f, -0.025f, -0.006f,
                -0.044f, -0.086f, 0.865f, -0.018f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
