package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Toy-camera look: strong saturation and contrast, slightly warm.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class LomoFilter extends GPUImageColorMatrixFilter {

    public LomoFilter(Context context) {
        super(1.0f, new float[]{
                1.589f, -0.231f, -0.045f, -0.131f,
                -0.118f, 1.475f, -0.045f, -0.131f,
                -0.107f, -0.209f, 1.503f, -0.119f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
