package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Metallic: high contrast, low saturation, a yellow-green cast.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class BrannanFilter extends GPUImageColorMatrixFilter {

    public BrannanFilter(Context context) {
        super(1.0f, new float[]{
                1.036f, 0.231f, 0.045f, -0.131f,
                0.112f, 1.095f, 0.043f, -0.105f,
                0.095f, 0.187f, 0.78f, -0.106f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
