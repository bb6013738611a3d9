package com.valvitix.app.photoupload;

import java.util.ArrayList;

/**
 * The shrunk and saved photos of the current loading or receiving confirmation, in the order
 * they are submitted.
 */
public class BitmapTemp {

    public static ArrayList<ImageItem> tempSelectCommitBitmap = new ArrayList<ImageItem>();
}
