package com.valvitix.app.photopickup.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * Files of the downloaded confirmation photos, kept under DCIM + PATH_PHOTOGRAPH.
 */
public class FileSizeUtil {

    /** Folder under DCIM, starting with a separator. */
    public static final String PATH_PHOTOGRAPH = "/photograph";

    /** The file with the given name in DCIM + path, the folder made where missing. */
    public static File getDCIMFile(String path, String imageName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM" + path);
        dir.mkdirs();
        return new File(dir, imageName);
    }

    /** Deletes everything inside the folder, which itself stays. */
    public static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                }
                file.delete();
            }
        }
    }

    /** The drawable as a bitmap, drawn at its own size (1 pixel for a side it does not give). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
