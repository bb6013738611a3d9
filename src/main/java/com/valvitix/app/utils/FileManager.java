package com.valvitix.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files the web page's camera upload writes to.
 */
public class FileManager {

    /** A new, not yet existing file for one camera photo, named by the current time. */
    public static File getImgFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
