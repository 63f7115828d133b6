package com;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Icy: cool blue cast, a little brighter and crisper.
 * Rows give red, green, blue and alpha out as weights of r, g, b, a in; on an opaque picture
 * (a = 1) the last weight of a row is an offset.
 */
public class HudsonFilter extends GPUImageColorMatrixFilter {

    public HudsonFilter(Context context) {
        super(1.0f, new float[]{
                0.921f, 0.058f, 0.011f, -0.015f,
                0.033f, 1.055f, 0.013f, 0.0f,
                0.038f, 0.074f, 1.153f, 0.022f,
                0.0f, 0.0f, 0.0f, 1.0f});
    }
}
