/*
 * Shows the images of one album in a grid and returns the tapped image's file path as an OK
 * result. The album title and image list arrive as intent extras from the album screen. initView
 * sets the title and grid, initData reads the list and binds it to ImageChildAdapter, and a tap
 * finishes the screen with a "path" extra.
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
import com.mireno.ImageLibray.bean.ImageItem;

import java.util.List;

public class ImageChildActivity extends BaseActivity implements AdapterView.OnItemClickListener, ImageChildAdapter.TextCallback {

    private GridView gridView;
    private ImageChildAdapter childAdapter;
    private TextView tvTitle;
    private List<ImageItem> imageList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
        }
    }


    @Override
    public void initData() {
        // Unchecked cast of the serialised extra. A missing extra gives null, which the adapter
        // shows as an empty grid.
        imageList = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
        childAdapter = new ImageChildAdapter(this);
        // Registered before the data is bound; onListen here does nothing.
        childAdapter.setTextCallback(this);
        gridView.setAdapter(childAdapter);
        childAdapter.updateData(imageList);
    }

    @Override
    public void initView() {
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));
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
        return LayoutInflater.from(this).inflate(R.layout.activity_image_child, null);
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
    public void onListen(int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position matches the adapter's list because both hold the same list reference.
        data.putExtra("path", imageList.get(position).imagePath);
        // -1 is Activity.RESULT_OK, the code the album screen checks before relaying the path.
        setResult(-1, data);
        backPage();
    }
}
