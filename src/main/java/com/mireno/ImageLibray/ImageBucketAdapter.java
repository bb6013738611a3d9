/*
 * Fills an album grid from a list of ImageBucket, reusing cell views through a holder kept in each
 * view's tag. Each cell shows the album name, its image count with a suffix, and a cover loaded by
 * Universal Image Loader from the first item's thumbnail file as a file URI. Albums with no items
 * show a gray fill instead. updateDate swaps in a whole new list, and getCount treats a missing
 * list as empty.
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
import android.widget.TextView;

import com.valvitix.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mireno.ImageLibray.bean.ImageBucket;

import java.io.File;
import java.util.List;

/**
 * Grid adapter for the album list; each cell shows the album's first image, its name and count.
 */
public class ImageBucketAdapter extends BaseAdapter {

    private Context context;
    /**
     * Gray stands in while loading, on failure and for an empty URI. resetViewBeforeLoading clears
     * a recycled cell so another album's cover does not flash. RGB_565 halves the memory per pixel
     * compared with ARGB_8888, at the cost of transparency.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.color.gray).showImageOnFail(R.color.gray)
            .showImageOnLoading(R.color.gray).resetViewBeforeLoading(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private List<ImageBucket> bucketList;

    public ImageBucketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and refreshes the grid.
     */
    public void updateDate(List<ImageBucket> list) {
        // The list is kept, not copied; later changes to it need another call to appear.
        bucketList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bucketList != null ? bucketList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, null);
            holder.image = (ImageView) convertView.findViewById(R.id.imgBucketCover);
            holder.name = (TextView) convertView.findViewById(R.id.txtBucketName);
            holder.count = (TextView) convertView.findViewById(R.id.txtBucketCount);
            // The holder stored as the tag lets recycled cells skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBucket bucket = bucketList.get(position);
        holder.name.setText(bucket.bucketName);
        holder.count.setText(bucket.count + "张");
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            // For lists from ImageAlbumHelper the first item is the most recently modified image,
            // and its thumbnailPath is the full image file.
            String uri = Uri.fromFile(new File(bucket.imageList.get(0).thumbnailPath)).toString();
            ImageLoader.getInstance().displayImage(uri, holder.image, options);
        } else {
            // Without this, a recycled cell would keep the previous album's cover.
            holder.image.setImageResource(R.color.gray);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView count;
    }
}
