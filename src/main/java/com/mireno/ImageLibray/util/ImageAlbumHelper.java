/*
 * Builds the device's photo albums from MediaStore and caches them for the whole process in one
 * shared instance. init must give a Context first, since the query goes through its
 * ContentResolver. A build reads every external image newest first and groups the rows by bucket
 * id, adding each image to its album's list and count. getImagesBucketList builds only on the
 * first call or when refresh is true; otherwise it hands out the cached albums.
 */
package com.mireno.ImageLibray.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mireno.ImageLibray.bean.ImageBucket;
import com.mireno.ImageLibray.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统媒体库中的图片，按相册（bucket）分组，最新的图片排在前面。
 */
public class ImageAlbumHelper {

    private static ImageAlbumHelper instance;

    private ContentResolver contentResolver;
    /**
     * Insertion order is kept, so albums appear in the order of their newest image.
     */
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    /**
     * Set after every build, including one where the query returns null, so an empty result is
     * reused too.
     */
    private boolean hasBuilt = false;

    private ImageAlbumHelper() {
    }

    public static synchronized ImageAlbumHelper getInstance() {
        if (instance == null) {
            instance = new ImageAlbumHelper();
        }
        return instance;
    }

    /**
     * 读取相册前须先调用
     */
    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * 取得相册列表
     *
     * @param refresh true 时重新读取媒体库，false 时已读过就直接返回上次的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImagesBucketList();
        }
        // Each call returns a new list but the same ImageBucket objects. A refresh creates new
        // buckets, so lists returned earlier keep the old ones.
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    private void buildImagesBucketList() {
        bucketMap.clear();
        // getString below reads these columns by position, 0 to 3, so their order here matters.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows without a file path are skipped and create no album.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = bucketMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The album name comes from its first, newest row.
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<ImageItem>();
                        bucketMap.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = path;
                    item.thumbnailPath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                // Closed even if reading a row throws.
                cursor.close();
            }
        }
        hasBuilt = true;
    }
}
