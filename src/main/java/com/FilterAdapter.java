package com;

import android.content.Context;

/**
 * The filter list: the same icon list as StickerAdapter.
 */
public class FilterAdapter extends StickerAdapter {
    public FilterAdapter(Context context, Integer[] icons) {
        super(context, icons);
    }
}
