package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Dark and moody: desaturated, darker, purple-brown tones.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class SutroFilter extends GPUImageColorMatrixFilter {

    public SutroFilter(Context context) {
        super(1.0f, new float[]{
                0.82f, 0.268f, 0.052f, -0.115f,
                0.122f, 0.851f, 0.047f, -0.135f,
                0.129f, 0.254f, 0.697f, -0.11f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
