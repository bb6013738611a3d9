/*
 * Shows the device's image albums in a grid and hands the image picked inside an album back to
 * whoever started this screen. initView wires the back button and grid, and initData loads the
 * album list through ImageAlbumHelper and binds it to the adapter. A tap on an album opens
 * ImageChildActivity with that album's images, and onActivityResult relays the chosen path back as
 * this activity's own result.
 */
package com.mireno.ImageLibray;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.mireno.ImageLibray.bean.ImageBucket;
import com.mireno.ImageLibray.util.ImageAlbumHelper;

import java.io.Serializable;
import java.util.List;

public class ImageBucketActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ImageBucketAdapter bucketAdapter;
    /**
     * The same list is handed to the adapter, so a grid position indexes straight into it in
     * onItemClick.
     */
    private List<ImageBucket> bucketList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass the picked image path back to the caller
        if (requestCode == 1002 && resultCode == -1 && data != null) {
            data.putExtra("path", data.getStringExtra("path"));
            setResult(-1, data);
            backPage();
        }
    }

    @Override
    public void initData() {
        // Needs gridView to be set by initView first. The helper is initialised with the
        // application context before the bucket list is read.
        ImageAlbumHelper.getInstance().init(getApplicationContext());
        bucketList = ImageAlbumHelper.getInstance().getImagesBucketList(false);
        bucketAdapter = new ImageBucketAdapter(this);
        gridView.setAdapter(bucketAdapter);
        bucketAdapter.updateDate(bucketList);
    }

    @Override
    public void initView() {
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtTitle)).setText("相册");
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_bucket, null);
    }

    @Override
    public void exitApp() {

    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ImageBucketActivity.this, ImageChildActivity.class);
        intent.putExtra("title", bucketList.get(position).bucketName);
        // The cast succeeds only if the helper's list implementation is Serializable; ImageItem
        // itself is.
        intent.putExtra("imageList", (Serializable) bucketList.get(position).imageList);
        startActivityForResult(intent, 1002);
    }
}
