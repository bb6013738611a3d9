/*
 * Shows one pushed message as plain text and reports it as read. initView reads the
 * PushMessageBean passed in the launching Intent under "message" and fills the title, date and
 * content views. initData then sends the read-status update, which uses the same bean, so initView
 * must have set it first.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.PushMessageBean;
import com.valvitix.app.factory.UpdateReadStatusFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;

/**
 * 信息详细Activity
 *
 */
public class SysMsgDetailActivity extends BaseActivity {

    private TextView btnBack, txtTitle;
    private PushMessageBean message;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_msg_detial, null);
    }

    @Override
    public void initView() {
        // The Intent must carry this extra; the lines below dereference message without a null
        // check.
        message=(PushMessageBean) getIntent().getSerializableExtra("message");
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        TextView txtMsgTitle=(TextView) findViewById(R.id.txtMsgTitle);
        TextView txtTime=(TextView) findViewById(R.id.txtTime);
        TextView txtContent=(TextView) findViewById(R.id.txtContent);

        txtTitle.setText("消息详情");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        txtMsgTitle.setText(message.MsgTitle);
        try {
            // Keeps only the text before the first "T", e.g. a value shaped like date'T'time
            // yields just the date. A value without "T" is shown whole, and a null CreateTime is
            // caught, leaving the time view unchanged.
            txtTime.setText(message.CreateTime.split("T")[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        txtContent.setText(message.MsgContent);
    }

    @Override
    public void initData() {
        updateMsgStatus();
    }

    /**
     * 请求网络数据更新消息阅读状态
     */
    private void updateMsgStatus(){
        System.out.println("=====原生消息设置已读状态=====");
        UpdateReadStatusFactory updateReadStatusFactory = new UpdateReadStatusFactory();
        // The corp ID comes from shared preferences and is -1 when none has been stored.
        String address = updateReadStatusFactory.getUrlWithQueryString(Constants.URL_UPDATE_READ_STATUS)+"?corpID=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag("UPDATE_READ_STATUS");
        // The body is a one-element array of the message ID, e.g. ID 42 is sent as "[42]". The tag
        // marks the request, but onResponseSuccess ignores every response.
        ITmsManager.getInstance().requestRemoteData(this,address,"["+message.ID+"]",handler);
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
            default:
                break;
        }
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
