package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Soft warm glow: lower contrast, gently lifted and warmed.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class RiseFilter extends GPUImageColorMatrixFilter {

    public RiseFilter(Context context) {
        super(1.0f, new float[]{
                0.854f, 0.054f, 0.01f, 0.141f,
                0.026f, 0.847f, 0.01f, 0.128f,
                0.024f, 0.047f, 0.736f, 0.101f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
