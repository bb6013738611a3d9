package com.valvitix.app.photopickup.util;

import java.io.Serializable;

/**
 * What the photo picker knows of a picture on the device.
 */
public class MediaUtils {

    /**
     * One picture: its media store row, the full path of its file and its orientation in degrees.
     * Serializable so that lists of them travel in intent extras.
     */
    public static class ImageProperty implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String displayName;
        public String size;
        public String dateAdded;
        public String bucketName;
        public String fullPath;
        public int orientation;

        public ImageProperty(String id, String displayName, String size, String dateAdded,
                             String bucketName, String fullPath, int orientation) {
            this.id = id;
            this.displayName = displayName;
            this.size = size;
            this.dateAdded = dateAdded;
            this.bucketName = bucketName;
            this.fullPath = fullPath;
            this.orientation = orientation;
        }
    }
}
