/*
 * Plain holder for one album: its name, image list and a count.
 */
package com.mireno.ImageLibray.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
