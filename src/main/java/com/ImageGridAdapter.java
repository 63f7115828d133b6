/*
 * Shows the pictures in a grid, using each path as the item and its position as the id. Each call
 * to getView reuses the recycled cell if there is one and decodes a fresh, downsampled bitmap
 * sized to the grid's column width on the calling thread. The decode helper is also used by
 * ImagePagerAdapter to load full-screen pages.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velmevia.nature.photoframe.R;

import java.util.ArrayList;

/**
 * Grid of the pictures at the given paths, each in a square cell.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Decodes the picture at path, halving its size while it still covers width x height.
     */
    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Sample size grows by powers of two. For a 4000x3000 file and a 1000x1000 cell: at 1 the
        // halves are 2000x1500, so it becomes 2; at 2 they would be 1000x750, and 750 < 1000 stops
        // it, giving a 2000x1500 bitmap.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        }
        // The cell is square, so both target sides are the column width.
        int side = ((GridView) parent).getColumnWidth();
        ((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(decode(paths.get(position), side, side));
        return convertView;
    }
}
