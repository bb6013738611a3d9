/*
 * Pages through pictures given by address, one full-screen ImageView per page. initView reads the
 * "image_urls" list and sets an adapter that creates each page's view and loads it with
 * ImageLoader. initData then jumps to "image_index" and writes "n/total" in the title, and the
 * page listener keeps that title current. initData uses viewPager and urls, which are set in
 * initView, so it has to run after it.
 */
package com.valvitix.app.hissuggestutils;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen browser of a feedback's pictures: the addresses in the "image_urls" extra, starting
 * at "image_index", one page each.
 */
public class ImagePagerActivity extends BaseActivity {
    private TextView btnBack, txtTitle;
    private ViewPager viewPager;
    private ArrayList<String> urls = new ArrayList<String>();

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_gallery, null);
    }

    @Override
    public void initView() {
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra keeps the empty list: zero pages, and initData writes "1/0".
        if (imageUrls != null) {
            urls = imageUrls;
        }
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager drops pages that are far from the current one, so only the pages near
                // it hold a view and its image.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position starts at zero: the third page of five reads "3/5".
                txtTitle.setText((position + 1) + "/" + urls.size());
            }
        });
    }

    @Override
    public void initData() {
        int index = getIntent().getIntExtra("image_index", 0);
        // setCurrentItem(0) on a pager already at page 0 does not call onPageSelected, so the
        // title is written here directly.
        viewPager.setCurrentItem(index);
        txtTitle.setText((index + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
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
