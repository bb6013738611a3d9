/*
 * Pages through the shared list of picked photos, with one ImageView per page showing each item's
 * stored bitmap. initView builds the pager and initData moves it to the starting page. The delete
 * button removes the shown entry from Bimp.tempSelectBitmap itself, so every screen that reads
 * that list sees the change.
 */
package com.valvitix.app.photoupload;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;

/**
 * Shows the photos picked in the weight dialog (Bimp.tempSelectBitmap), starting at the one in
 * the "ID" extra, and deletes the one shown. The dialog's grid reads the list again when its
 * screen resumes.
 */
public class GalleryActivity extends BaseActivity {
    private TextView btnBack, txtTitle;
    private Button btnDelete;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_gallery, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(this);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the shared list live rather than a copy, so the count follows deletions.
                return Bimp.tempSelectBitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GalleryActivity.this);
                // Shows the bitmap kept with the item rather than the file, so no decoding happens
                // here.
                imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a delete, so the rest move up one place.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes.
                showPageNumber();
            }
        });
    }

    @Override
    public void initData() {
        // Starts at the index the caller passed, or 0 without one. Staying on page 0 fires no
        // onPageSelected, so the title is set right after.
        viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        showPageNumber();
    }

    /** "2/3" for the second of three photos. */
    private void showPageNumber() {
        txtTitle.setText((viewPager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Leaves without a result; any deletions already stand in the shared list.
                backPage();
                break;
            case R.id.btnDelete:
                // Removes the photo of the shown page from the shared list itself.
                Bimp.tempSelectBitmap.remove(viewPager.getCurrentItem());
                // With no photo left there is nothing to page through, so the screen closes
                // instead of rebuilding.
                if (Bimp.tempSelectBitmap.size() == 0) {
                    backPage();
                } else {
                    // Rebuilds all pages through getItemPosition, then refreshes the title so it
                    // counts the shorter list.
                    pagerAdapter.notifyDataSetChanged();
                    showPageNumber();
                }
                break;
            default:
                break;
        }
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
