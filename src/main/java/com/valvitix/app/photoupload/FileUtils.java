package com.valvitix.app.photoupload;

import android.graphics.Bitmap;

import com.valvitix.app.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where upload photos are written: SDPATH for confirmation photos, EDITFILEPATH for the weight
 * dialog's camera photos, which are thrown away once sent or cancelled.
 */
public class FileUtils {

    public static String SDPATH = Constants.APP_DIR + "upload/";

    public static String EDITFILEPATH = Constants.APP_DIR + "edit/";

    /** Writes the bitmap as SDPATH + picName + ".JPEG". */
    public static void saveBitmap(Bitmap bm, String picName) {
        save(bm, SDPATH + picName + ".JPEG");
    }

    /** Writes the bitmap as EDITFILEPATH + picName + ".jpg". */
    public static void saveEditBitmap(Bitmap bm, String picName) {
        save(bm, EDITFILEPATH + picName + ".jpg");
    }

    /** Deletes the files in EDITFILEPATH. */
    public static void deleteEditDir() {
        File[] files = new File(EDITFILEPATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void save(Bitmap bm, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
