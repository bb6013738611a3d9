/*
 * Fills a grid with one cell per ImageItem, loading each image from its file path through
 * Universal Image Loader and overlaying a mask and flag on selected items. updateData swaps the
 * list in and triggers a redraw. getView reuses recycled cells through a ViewHolder stored as the
 * view tag.
 */
package com.mireno.ImageLibray;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvitix.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mireno.ImageLibray.bean.ImageItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageChildAdapter extends BaseAdapter {

    private Context context;
    /**
     * Gray shows while loading, on failure and for an empty URI. Resetting before loading keeps a
     * recycled cell from briefly showing its previous image. Disk caching is on, RGB_565 uses two
     * bytes per pixel instead of four, and images fade in over 300 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.color.gray).showImageOnFail(R.color.gray)
            .showImageOnLoading(R.color.gray).resetViewBeforeLoading(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300)).build();
    private List<ImageItem> imageList;
    private ImageLoader imageLoader;
    public Map<String, String> map = new HashMap<String, String>();
    private TextCallback textcallback = null;

    public ImageChildAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the grid asks for no cells until updateData supplies
        // data.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return imageList != null ? imageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_child, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.mask = (ImageView) convertView.findViewById(R.id.mask);
            holder.selectFlag = (ImageView) convertView.findViewById(R.id.selectFlag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = imageList.get(position);
        Uri uri = Uri.fromFile(new File(item.imagePath));
        imageLoader.displayImage(uri.toString(), holder.image, options);
        // Both branches set visibility because a recycled cell may carry the previous item's
        // state.
        if (item.isSelected) {
            holder.mask.setVisibility(View.VISIBLE);
            holder.selectFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.selectFlag.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void updateData(List<ImageItem> list) {
        // Keeps the caller's list by reference rather than copying it, so later changes to that
        // list show after the next redraw.
        imageList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView image;
        public ImageView mask;
        public ImageView selectFlag;
    }


    public static interface TextCallback {
        public void onListen(int count);
    }
}
