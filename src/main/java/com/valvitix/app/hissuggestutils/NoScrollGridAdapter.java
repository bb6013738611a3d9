/*
 * Feeds a grid one square, fixed-size ImageView per picture address. It reuses the views the grid
 * hands back and loads each address with ImageLoader. The list is kept by reference, so changes
 * made to it show once notifyDataSetChanged is called.
 */
package com.valvitix.app.hissuggestutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pictures of one feedback: one square cell per picture URL, loaded by ImageLoader.
 */
public class NoScrollGridAdapter extends BaseAdapter {

    /**
     * Side of each cell, in dp.
     */
    private static final int CELL_DP = 80;

    private Context context;
    private ArrayList<String> imageUrls;

    public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // dp to pixels, rounded to the nearest: at density 3.0 a cell is 240 px, at 1.5 it is
            // 120 px.
            int size = (int) (CELL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This also runs for recycled views, so a reused cell gets the image for its new position.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
        return imageView;
    }
}
