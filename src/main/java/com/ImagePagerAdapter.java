/*
 * Each page is a new ImageView that is built in instantiateItem, added to the container and
 * returned as its own key, which is why isViewFromObject compares by identity. destroyItem removes
 * that same view again. The pictures are decoded against the screen's pixel size through
 * ImageGridAdapter.decode.
 */
package com;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen page per picture path.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ImageView imageView = new ImageView(context);
        // Both sides must stay covered, so a portrait 1080x1920 screen and a 4000x3000 picture
        // stop at sample 1, because 3000 / 2 = 1500 < 1920, and the picture is decoded at full
        // size.
        imageView.setImageBitmap(ImageGridAdapter.decode(paths.get(position), metrics.widthPixels, metrics.heightPixels));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
