/*
 * Shows one transport bill as a QR code page. It reads the bill's fields from the launching
 * Intent, fills the labels (a placeholder stands in for any missing value) and builds a QR code
 * for a link that carries the order number and shipper ID. The save and share buttons both draw
 * the share_wx_image_ll layout into a fresh bitmap. Saving writes that bitmap as a PNG and asks
 * the media scanner to index it, only after storage permissions are granted. Sharing hands the
 * bitmap to the ShareSDK WeChat platform.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.erweima.decoding.CodeCreator;
import com.valvitix.app.listener.OnPermissionListener;
import com.mob.MobSDK;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class TransportBillQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "TransportBillQRCodeActivity";
    private TextView sendNameTextView;//发货人
    private TextView recNameTextView;//收货人
    private TextView shipperNameTextView;//托运人
    private TextView productNameTextView;//物品类型
    private TextView productValueTextView;//物品参数
    private TextView txtTitle;// 标题
    private TextView btnBack;//返回
    private ImageView qrCodeImageView;//二维码
    private Button saveQRBtn;
    private Button shareWXBtn;
    private LinearLayout shareWXLL;//微信
    private LinearLayout prodoctInfoLL;
    /**
     * Bitmap of the generated QR code, kept after it is shown in qrCodeImageView.
     */
    private Bitmap mBitmap;

    private String APP_ID = "YOUR_WECHAT_APP_ID";

    private String transportName, shipperName, recName, conName, productValue, productName, orderSN, shipperID;

    /**
     * Order number and shipper ID put into the QR link; they stay empty strings rather than null
     * so the URL never contains the text "null".
     */
    private String OID = "";
    private String CID = "";
    /**
     * Stays -1 when the Intent lacks a "TransportOrderID" extra.
     */
    private int transportOrderID = -1;


    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_transport_bill_rqcode, null);
    }

    @Override
    public void initData() {
        // Writes into the views looked up by initView, so those lookups must already have run or
        // these calls hit null fields.
        Intent intent = getIntent();
        transportOrderID = intent.getIntExtra("TransportOrderID", -1);

        transportName = intent.getStringExtra("TransportName");
        shipperName = intent.getStringExtra("shipperName");
        recName = intent.getStringExtra("recName");
        conName = intent.getStringExtra("conName");
        productValue = intent.getStringExtra("ProductKeyValue");
        productName = intent.getStringExtra("ProductName");
        orderSN = intent.getStringExtra("OrderSN");
        shipperID = intent.getStringExtra("ShipperID");
        // The title keeps the "二维码" text set in initView unless a non-empty transport name
        // arrives.
        if (transportName != null && !transportName.equals("")) {
            txtTitle.setText(transportName);
        }
        if (conName != null && !conName.equals("")) {
            sendNameTextView.setText(conName);
        } else {
            sendNameTextView.setText("暂无数据");
        }
        if (recName != null && !recName.equals("")) {
            recNameTextView.setText(recName);
        } else {
            recNameTextView.setText("暂无数据");
        }
        if (shipperName != null && !shipperName.equals("")) {
            shipperNameTextView.setText(shipperName);
        } else {
            shipperNameTextView.setText("暂无数据");
        }

        if (productName != null && !productName.equals("")) {
            productNameTextView.setText(productName);
        } else {
            productNameTextView.setText("暂无数据");
        }

        if (productValue != null && !productValue.equals("")) {
            productValueTextView.setText("物品参数:    " + productValue);
        } else {
            productValueTextView.setText("物品参数:   暂无数据");
        }
        if (orderSN != null && !orderSN.equals("")) {
            OID = orderSN;
        } else {
            OID = "";
        }
        if (shipperID != null && !shipperID.equals("")) {
            CID = shipperID;
        } else {
            CID = "";
        }

        // With orderSN "A1" and shipperID null the link is Constants.WX_URL +
        // "?osn=A1&cid=&action=grap", so empty keys are still sent.
        String qrImageInfoStr = Constants.WX_URL + "?osn=" + OID + "&cid=" + CID + "&action=grap";
        Log.e(TAG, "分享网址为:" + qrImageInfoStr);

        // Encodes the link into a 256 by 256 bitmap with the qr_icon drawable passed along as an
        // overlay image.
        mBitmap = CodeCreator.createQRCode(qrImageInfoStr, 256, 256, BitmapFactory.decodeResource(getResources(), R.drawable.qr_icon));
        qrCodeImageView.setImageBitmap(mBitmap);
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    @Override
    public void initView() {
        sendNameTextView = (TextView) this.findViewById(R.id.send_name_txt);
        recNameTextView = (TextView) this.findViewById(R.id.receive_name_txt);
        shipperNameTextView = (TextView) this.findViewById(R.id.shipper_name_txt);
        productNameTextView = (TextView) this.findViewById(R.id.product_name_txt);
        productValueTextView = (TextView) this.findViewById(R.id.product_value_txt);
        txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        btnBack = (TextView) this.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtTitle.setText("二维码");
        qrCodeImageView = (ImageView) this.findViewById(R.id.qrImage);
        shareWXBtn = (Button) this.findViewById(R.id.share_wx);
        shareWXBtn.setOnClickListener(this);
        saveQRBtn = (Button) this.findViewById(R.id.down_local);
        saveQRBtn.setOnClickListener(this);
        shareWXLL = (LinearLayout) this.findViewById(R.id.share_wx_image_ll);
        prodoctInfoLL = (LinearLayout) this.findViewById(R.id.production_info_ll);
    }

    /**
     * 点击二维码底部二维码，保存其单据二维码
     */
    private void saveLocal() {

        // Renders the share layout as currently laid out into an ARGB bitmap, so the saved image
        // matches what is on screen, labels included.
        Bitmap bmp = android.graphics.Bitmap.createBitmap(shareWXLL.getWidth(), shareWXLL.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        shareWXLL.draw(c);

        // Names the file by the current minute, so two saves within the same minute write to the
        // same path and the second replaces the first.
        String imageString = TXDateUtil.date2Str(new Date(), "yyyyMMddHHmm");
        if (null != imageString) {
            Uri uri = saveBitmap(bmp, imageString);
            // A null Uri means saveBitmap caught an I/O failure, so the user sees the failure
            // toast instead.
            if (null != uri) {
                TXToastUtil.getInstatnce().showMessage("保存成功!");
                // 发送广播，通知刷新图库的显示
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                getApplicationContext().sendBroadcast(intent);
            } else {
                TXToastUtil.getInstatnce().showMessage("操作失败!");
            }
        } else {
            TXToastUtil.getInstatnce().showMessage("操作失败!");
        }
    }

    /**
     * Writes the bitmap to Constants.IMAGE_DIR plus the given name and ".png" and returns a file
     * Uri, or null if any file step throws an IOException.
     */
    private static Uri saveBitmap(Bitmap bm, String picName) {
        try {
            String dir = Constants.IMAGE_DIR + picName + ".png";

            File f = new File(dir);
            // Parent folders are created only when the file is new; an existing file is opened
            // again and truncated by FileOutputStream.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            try {
                // PNG is lossless, so the quality value 90 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws; that
                // exception then reaches the outer catch.
                out.close();
            }
            return Uri.fromFile(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shares the same on-screen snapshot as saveLocal, passed as in-memory image data instead of a
     * saved file.
     */
    private void onOneKeyShareFriends() {
        Bitmap bmp = android.graphics.Bitmap.createBitmap(shareWXLL.getWidth(), shareWXLL.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        shareWXLL.draw(c);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageData(bmp);
        sp.setShareType(Platform.SHARE_IMAGE);
        // The listener has to be attached before share is called so that the result callback
        // reaches these toasts.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
//设置分享事件回调
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int error, Throwable t) {
                System.out.println("=====分享失败=====");
                TXToastUtil.getInstatnce().showMessage("分享失败");
            }

            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> map) {
                System.out.println("====分享成功=====" + p.toString());
                TXToastUtil.getInstatnce().showMessage("已分享");
            }

            @Override
            public void onCancel(Platform p, int action) {
                System.out.println("====分享取消=====" + p.toString());
                TXToastUtil.getInstatnce().showMessage("已取消");


            }
        });
//执行分享
        weChat.share(sp);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.share_wx:
                onOneKeyShareFriends();
                break;
            case R.id.down_local:
                // Storage permissions are requested each time; saveLocal runs only from the
                // granted callback, so no file is written without them.
                reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                saveLocal();
                            }

                            @Override
                            public void onDenied() {
                                TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
                            }
                        });
                break;
        }
    }

    /**
     * Returning false leaves the message unhandled by this page; it sends no requests or messages
     * of its own.
     */
    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object requestResultVo) {

    }
}
