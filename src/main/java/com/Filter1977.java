package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Faded pink: softer contrast, lifted red and blue, a little less green.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class Filter1977 extends GPUImageColorMatrixFilter {

    public Filter1977(Context context) {
        super(1.0f, new float[]{
                0.99f, 0.0f, 0.0f, 0.105f,
                0.0f, 0.855f, 0.0f, 0.047f,
                0.0f, 0.0f, 0.9f, 0.11f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
