package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Washed-out peach: warm pink highlights, faded bluish shadows.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class NashvilleFilter extends GPUImageColorMatrixFilter {

    public NashvilleFilter(Context context) {
        super(1.0f, new float[]{
                0.799f, 0.079f, 0.015f, 0.159f,
                0.036f, 0.757f, 0.014f, 0.111f,
                0.03f, 0.06f, 0.59f, 0.18f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
