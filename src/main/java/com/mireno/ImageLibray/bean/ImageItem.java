/*
 * Serializable record of one image: id, thumbnail and full path, and a selection flag.
 */
package com.mireno.ImageLibray.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String imageId;

    public String thumbnailPath;

    public String imagePath;

    public boolean isSelected = false;
}
