package com.valvitix.app.photopickup.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photopickup.view.PhotoPickupActivity;
import com.valvitix.app.photopickup.widget.SimpleGrid;

import java.util.ArrayList;

/**
 * Keeps the photos chosen on a confirmation screen (three at most) and shows them in a
 * SimpleGrid, with an add cell while there is room. The add cell opens PhotoPickupActivity to pick
 * (request REQUEST_PICK_PHOTO), a photo opens it to look at and delete photos (REQUEST_LOOK_IMAGE,
 * with EXTRA_LOOK_INDEX); both get the current choice in EXTRA_SELECTED_IMG_PROS and give the new
 * one back there, read with PhotoPickupActivity.getSelectedImgPros. The screen hands the results
 * to pickPhotoResult and lookImageResult.
 */
public class PhotoPresenter {

    public static final int REQUEST_PICK_PHOTO = 43009;
    public static final int REQUEST_LOOK_IMAGE = 289;
    /** ArrayList of MediaUtils.ImageProperty: the choice, in and out. */
    public static final String EXTRA_SELECTED_IMG_PROS = "selected_img_pros";
    /** int: how many photos may be chosen. */
    public static final String EXTRA_MAX_COUNT = "max_count";
    /** int: the photo to show first when looking. */
    public static final String EXTRA_LOOK_INDEX = "look_index";

    private static final int MAX_COUNT = 3;

    /** Told the choice after every change. */
    public interface NumberCallBack {
        void onPicNumber(ArrayList<MediaUtils.ImageProperty> mSelectedImgPros);
    }

    /** Told the orientation field of each photo deleted while looking. */
    public interface DeleteImageTid {
        void deleteImageTid(int imageOri);
    }

    private final Activity activity;
    private final NumberCallBack numberCallBack;
    private final DeleteImageTid deleteImageTid;
    private final ArrayList<MediaUtils.ImageProperty> selectedList = new ArrayList<MediaUtils.ImageProperty>();
    private SimpleGrid grid;

    /**
     * @param tag names the caller's kind of upload ("feedback"); the grid does not depend on it
     */
    public PhotoPresenter(Activity activity, String tag, NumberCallBack numberCallBack,
                          DeleteImageTid deleteImageTid) {
        this.activity = activity;
        this.numberCallBack = numberCallBack;
        this.deleteImageTid = deleteImageTid;
    }

    public void initView(SimpleGrid grid) {
        this.grid = grid;
    }

    /** The chosen photos; callers may add to it and then call updateImgGrid. */
    public ArrayList<MediaUtils.ImageProperty> getSelectedList() {
        return selectedList;
    }

    /** Rebuilds the grid (one cell per chosen photo, then the add cell if fewer than three) and tells the count. */
    public void updateImgGrid() {
        grid.removeAllViews();
        for (int i = 0; i < selectedList.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + selectedList.get(i).fullPath, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPicker(REQUEST_LOOK_IMAGE, index);
                }
            });
            grid.addView(imageView);
        }
        if (selectedList.size() < MAX_COUNT) {
            TextView addCell = new TextView(activity);
            addCell.setText("+");
            addCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            addCell.setTextColor(Color.rgb(117, 117, 117));
            addCell.setGravity(Gravity.CENTER);
            addCell.setBackgroundResource(R.drawable.photo_pickup_add_cell);
            addCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPicker(REQUEST_PICK_PHOTO, -1);
                }
            });
            grid.addView(addCell);
        }
        numberCallBack.onPicNumber(selectedList);
    }

    private void startPicker(int requestCode, int lookIndex) {
        Intent intent = new Intent(activity, PhotoPickupActivity.class);
        intent.putExtra(EXTRA_SELECTED_IMG_PROS, selectedList);
        intent.putExtra(EXTRA_MAX_COUNT, MAX_COUNT);
        if (requestCode == REQUEST_LOOK_IMAGE) {
            intent.putExtra(EXTRA_LOOK_INDEX, lookIndex);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Takes the picker's choice as the new one. */
    public void pickPhotoResult(Intent data) {
        replaceSelection(PhotoPickupActivity.getSelectedImgPros(data));
    }

    /**
     * Takes what is left after looking. Each photo gone from it is reported to DeleteImageTid, and
     * its place in the list before looking is added to Constants.imageLookDelete, where the
     * loading screen finds which of its downloaded photos were deleted.
     */
    public void lookImageResult(Intent data) {
        ArrayList<MediaUtils.ImageProperty> remaining = PhotoPickupActivity.getSelectedImgPros(data);
        for (int i = 0; i < selectedList.size(); i++) {
            MediaUtils.ImageProperty before = selectedList.get(i);
            boolean kept = false;
            for (MediaUtils.ImageProperty after : remaining) {
                if (after.fullPath.equals(before.fullPath)) {
                    kept = true;
                    break;
                }
            }
            if (!kept) {
                Constants.imageLookDelete.add(i);
                deleteImageTid.deleteImageTid(before.orientation);
            }
        }
        replaceSelection(remaining);
    }

    private void replaceSelection(ArrayList<MediaUtils.ImageProperty> newList) {
        selectedList.clear();
        selectedList.addAll(newList);
        updateImgGrid();
    }
}
