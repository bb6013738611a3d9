package com.valvitix.app.photoupload;

import android.graphics.Bitmap;

/**
 * A photo picked for upload: the library's image entry (its imagePath is the saved file) with
 * the decoded picture kept beside it for the grid.
 */
public class ImageItem extends com.mireno.ImageLibray.bean.ImageItem {

    private static final long serialVersionUID = 1L;

    /** Not serialized: a Bitmap is not Serializable. */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
