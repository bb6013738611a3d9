/*
 * Lets the user photograph a QR or bar code and hands back its text. A tap on the take-photo
 * button first asks for camera and storage permission, then starts the system camera, which writes
 * to photoFile. onActivityResult loads that file through Bimp and reads it with ZXing's
 * MultiFormatReader. With no text it shows a toast and stays on the screen; with text it sets
 * RESULT_OK with the text under "result" and leaves. photoFile is set in initView, and takePhoto
 * relies on it. The base-class hooks for messages and responses do nothing here.
 */
package com.valvitix.app.erweima;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mireno.android.util.TXToastUtil;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.photoupload.Bimp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码扫描: takes a picture of the code with the camera, reads it, and gives the text back to
 * the caller as the "result" extra with RESULT_OK.
 */
public class MipcaActivityCapture extends BaseActivity {
    /**
     * Request code checked in onActivityResult, so only the camera's own result is read.
     */
    private static final int TAKE_PICTURE = 1;

    private TextView btnBack, txtTitle;
    private Button btnTakePhoto;
    /** Where the camera writes the picture. */
    private File photoFile;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_mipca_capture, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        txtTitle.setText("二维码扫描");
        ((TextView) findViewById(R.id.txtScanTip)).setText("将二维码放在画面中央拍照识别");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        // The same path is used for every shot, so each new picture overwrites the last one.
        photoFile = new File(Constants.APP_DIR + "scan/", "scan.jpg");
    }

    @Override
    public void initData() {
    }

    private void takePhoto() {
        // The folder has to exist before the camera writes the file into it; mkdirs only returns
        // false when it is already there, which is harmless.
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the picture is read back from photoFile, so the data intent is never
        // used below.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or any other request, leaves the screen as it is.
        if (requestCode != TAKE_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        String text = null;
        try {
            // An IOException while loading leaves text null, so it is reported the same way as a
            // picture with no code in it.
            text = decode(Bimp.revitionImageSize(photoFile.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Staying on this screen lets the user take the picture again.
        if (text == null) {
            TXToastUtil.getInstatnce().showMessage("未识别到二维码，请重新拍照");
            return;
        }
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        backPage();
    }

    /**
     * The text of the QR or bar code in the picture, or null when none is found.
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills ARGB ints row by row with a stride of width, which is the layout
        // RGBLuminanceSource reads. For example, 640x480 needs 307,200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // No POSSIBLE_FORMATS hint is given, so the reader tries every format it supports.
        // TRY_HARDER spends more time searching the picture.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnTakePhoto:
                // takePhoto is called only from onGranted; a refusal just shows a toast.
                reqPermission(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                TXToastUtil.getInstatnce().showMessage("请允许相机、存储权限");
                            }
                        });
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
