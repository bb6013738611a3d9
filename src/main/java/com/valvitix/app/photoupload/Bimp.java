package com.valvitix.app.photoupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The photos picked for the weight dialog, shared by the dialog, its grid and the gallery, and
 * the shrinking of a photo before upload.
 */
public class Bimp {

    /** Longest side, in pixels, a photo is shrunk to before upload. */
    private static final int MAX_SIDE = 1000;

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /**
     * Decodes the photo at the path, halving its size until both sides are at most 1000 pixels:
     * a 4000 x 3000 photo comes back as 1000 x 750.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sampleSize = 1;
        while ((options.outWidth / sampleSize) > MAX_SIDE || (options.outHeight / sampleSize) > MAX_SIDE) {
            sampleSize *= 2;
        }
        in = new BufferedInputStream(new FileInputStream(path));
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
