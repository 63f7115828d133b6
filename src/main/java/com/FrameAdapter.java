package com;

import android.content.Context;

/**
 * The frame list: the same icon list as StickerAdapter.
 */
public class FrameAdapter extends StickerAdapter {
    public FrameAdapter(Context context, Integer[] icons) {
        super(context, icons);
    }
}
