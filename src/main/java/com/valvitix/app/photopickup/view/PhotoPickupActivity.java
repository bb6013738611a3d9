/*
 * Lets the user build a list of picture records and hands it back to the calling screen as a
 * result extra. initView reads the incoming choice, the limit and the mode from the intent, then
 * builds either the tick grid over deviceImages or the pager over selectedList. initData then
 * fills deviceImages in pick mode, or moves to the start page in look mode, so it must run after
 * initView. Both modes change only selectedList, matching entries by fullPath, and
 * finishWithSelection puts that list back as the result.
 */
package com.valvitix.app.photopickup.view;

import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.ImageLibray.bean.ImageBucket;
import com.mireno.ImageLibray.bean.ImageItem;
import com.mireno.ImageLibray.util.ImageAlbumHelper;
import com.mireno.android.util.TXToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.utils.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Photo picker of the confirmation screens, started by PhotoPresenter. Without
 * PhotoPresenter.EXTRA_LOOK_INDEX it lists the device's pictures and lets the user tick up to
 * EXTRA_MAX_COUNT of them; with it, it shows the chosen ones from that index and lets the user
 * delete them. Either way the resulting choice goes back in EXTRA_SELECTED_IMG_PROS.
 */
public class PhotoPickupActivity extends BaseActivity {
    private TextView btnBack, txtTitle;
    private Button btnRelease, btnDelete;
    private GridView gridPhotos;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private BaseAdapter gridAdapter;
    /**
     * Set by whether the look-index extra is present at all, whatever its value; it decides
     * between pager and grid for the whole life of the screen.
     */
    private boolean lookMode;
    /**
     * Defaults to 3 when the caller passes none; only the pick grid's tap handler enforces it.
     */
    private int maxCount;
    /**
     * Starts as a copy of the caller's choice, so earlier picks show as ticked and the pager has
     * pages. Entries are compared by fullPath, since they are never the same objects as those
     * initData builds for deviceImages.
     */
    private ArrayList<MediaUtils.ImageProperty> selectedList = new ArrayList<MediaUtils.ImageProperty>();
    /** The device's pictures, newest album first. */
    private ArrayList<MediaUtils.ImageProperty> deviceImages = new ArrayList<MediaUtils.ImageProperty>();

    /**
     * The choice a PhotoPickupActivity gave back, or null when the result carries none.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<MediaUtils.ImageProperty> getSelectedImgPros(Intent data) {
        // With no intent there is nothing to read; an intent without the extra also yields null
        // from getSerializableExtra, so callers must check.
        if (data == null) {
            return null;
        }
        return (ArrayList<MediaUtils.ImageProperty>) data.getSerializableExtra(PhotoPresenter.EXTRA_SELECTED_IMG_PROS);
    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_photo_pickup, null);
    }

    @Override
    public void initView() {
        // Entries are added to this screen's own list, so edits made here reach the caller only
        // through the result.
        ArrayList<MediaUtils.ImageProperty> selected = getSelectedImgPros(getIntent());
        if (selected != null) {
            selectedList.addAll(selected);
        }
        maxCount = getIntent().getIntExtra(PhotoPresenter.EXTRA_MAX_COUNT, 3);
        lookMode = getIntent().hasExtra(PhotoPresenter.EXTRA_LOOK_INDEX);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        gridPhotos = (GridView) findViewById(R.id.gridPhotos);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnBack.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Only one of the two views is made visible and wired; in look mode gridAdapter is never
        // built.
        if (lookMode) {
            initLookView();
        } else {
            initPickView();
        }
    }

    private void initPickView() {
        gridPhotos.setVisibility(View.VISIBLE);
        btnRelease.setVisibility(View.VISIBLE);
        txtTitle.setText("选择图片");
        gridAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return deviceImages.size();
            }

            @Override
            public Object getItem(int position) {
                return deviceImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView, when given, is one of the ImageViews made below, so the cast holds.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(PhotoPickupActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Cells take the full column width and a fixed 110 dp height; CENTER_CROP
                    // fills the cell whatever the picture's shape.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AndroidUtil.dip2px(PhotoPickupActivity.this, 110)));
                }
                // A picked picture gets a blue frame.
                int frame = indexOfSelected(deviceImages.get(position).fullPath) >= 0 ? AndroidUtil.dip2px(PhotoPickupActivity.this, 4) : 0;
                // A recycled view keeps the previous picture's padding, so the frame is set on
                // every call, not only for new views.
                imageView.setPadding(frame, frame, frame, frame);
                // The blue background shows only through the padding: a 4 dp padding draws a frame
                // and a zero padding hides it.
                imageView.setBackgroundColor(Color.rgb(33, 150, 243));
                ImageLoader.getInstance().displayImage("file://" + deviceImages.get(position).fullPath, imageView);
                return imageView;
            }
        };
        gridPhotos.setAdapter(gridAdapter);
        gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a ticked picture unticks it even at the limit. A new tick is added only
                // while fewer than maxCount are held, so with maxCount 3 and three ticked, a
                // fourth tap shows the toast and changes nothing.
                int index = indexOfSelected(deviceImages.get(position).fullPath);
                if (index >= 0) {
                    selectedList.remove(index);
                } else if (selectedList.size() < maxCount) {
                    selectedList.add(deviceImages.get(position));
                } else {
                    TXToastUtil.getInstatnce().showMessage("最多选择" + maxCount + "张图片");
                }
                showPickCount();
                // Every cell is redrawn, since the frame of any visible cell depends on
                // selectedList.
                gridAdapter.notifyDataSetChanged();
            }
        });
        // Shows the count of the incoming choice before any tap.
        showPickCount();
    }

    private void initLookView() {
        viewPager.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.VISIBLE);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads selectedList live, so a delete shrinks the pager at the next
                // notifyDataSetChanged.
                return selectedList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPickupActivity.this);
                ImageLoader.getInstance().displayImage("file://" + selectedList.get(position).fullPath, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reports every page as gone, so after a delete all pages are rebuilt and the
                // later pictures move up one place.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
            }
        });
    }

    @Override
    public void initData() {
        if (lookMode) {
            // Starts on the page of the index the caller passed. onPageSelected fires only when
            // the page changes, so for page 0 the title would stay unset; it is therefore set
            // directly here.
            viewPager.setCurrentItem(getIntent().getIntExtra(PhotoPresenter.EXTRA_LOOK_INDEX, 0));
            showPageNumber();
            return;
        }
        // Pick mode flattens every picture the album helper finds, album by album, into one list
        // for the grid.
        ImageAlbumHelper helper = ImageAlbumHelper.getInstance();
        helper.init(this);
        for (ImageBucket bucket : helper.getImagesBucketList(true)) {
            for (ImageItem item : bucket.imageList) {
                // Name, size in bytes and last-modified time come from the file itself, turned
                // into strings; the id and album name come from the helper's entries.
                File file = new File(item.imagePath);
                deviceImages.add(new MediaUtils.ImageProperty(item.imageId, file.getName(), String.valueOf(file.length()),
                        String.valueOf(file.lastModified()), bucket.bucketName, item.imagePath, orientationOf(item.imagePath)));
            }
        }
        // gridAdapter is non-null here because initView built the pick view before this runs.
        gridAdapter.notifyDataSetChanged();
    }

    /** The picture's rotation in degrees from its EXIF data, 0 when it has none. */
    private int orientationOf(String path) {
        try {
            // Only the three plain rotations map to degrees; any other tag value, mirrored ones
            // included, counts as 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0 instead of stopping the listing.
            return 0;
        }
    }

    /**
     * Linear scan where the first match wins; -1 when no selected entry has that path.
     */
    private int indexOfSelected(String fullPath) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).fullPath.equals(fullPath)) {
                return i;
            }
        }
        return -1;
    }

    private void showPickCount() {
        // Done button label; for example, 2 chosen out of 3 ends in (2/3).
        btnRelease.setText("完成(" + selectedList.size() + "/" + maxCount + ")");
    }

    private void showPageNumber() {
        // Empty when nothing is left; otherwise the 1-based page over the count, so the second of
        // three reads 2/3.
        txtTitle.setText(selectedList.size() == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + selectedList.size());
    }

    /** Gives the current choice back to the caller and closes. */
    private void finishWithSelection() {
        Intent data = new Intent();
        // The whole list is sent back, even when empty; ArrayList and ImageProperty are both
        // Serializable.
        data.putExtra(PhotoPresenter.EXTRA_SELECTED_IMG_PROS, selectedList);
        // RESULT_OK is set even for an empty list, so a caller can tell "all deleted" apart from a
        // back press in pick mode, which sets no result.
        setResult(RESULT_OK, data);
        backPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Leaving the look mode keeps the deletions; leaving the pick mode drops the ticks.
                if (lookMode) {
                    finishWithSelection();
                } else {
                    backPage();
                }
                break;
            case R.id.btnRelease:
                finishWithSelection();
                break;
            case R.id.btnDelete:
                if (selectedList.size() > 0) {
                    // The pager has exactly one page per list entry and the list is non-empty
                    // here, so the current index is in range.
                    selectedList.remove(viewPager.getCurrentItem());
                    // Rebuilds the pages so the removed picture disappears; the title is refreshed
                    // afterwards so it counts the shorter list.
                    pagerAdapter.notifyDataSetChanged();
                    showPageNumber();
                }
                // Deleting the last picture closes the screen with an empty result; this check
                // also covers pressing delete with nothing left.
                if (selectedList.size() == 0) {
                    finishWithSelection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In look mode the hardware back key returns the deletions just like the back button; in
        // pick mode the base class handles it and no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && lookMode) {
            finishWithSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
    }
}
