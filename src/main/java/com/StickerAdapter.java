/*
 * Displays a list of icons and serves as the base of FilterAdapter and FrameAdapter. Each holder
 * is the inflated item_icon view itself, and a bind sets the drawable at that position. The id
 * array is kept by reference and is never copied.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmevia.nature.photoframe.R;

/**
 * Shows one icon per item, in the order of the given drawable ids.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final Integer[] icons;

    public StickerAdapter(Context context, Integer[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of item_icon to be an ImageView.
        return new Holder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
