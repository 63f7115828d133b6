package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Cross-processed: hard contrast, yellow highlights, blue shadows.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class XproFilter extends GPUImageColorMatrixFilter {

    public XproFilter(Context context) {
        super(1.0f, new float[]{
                1.556f, -0.16f, -0.031f, -0.158f,
                -0.082f, 1.478f, -0.031f, -0.158f,
                -0.062f, -0.122f, 1.224f, -0.04f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
