/*
 * Lets the user edit one name value and submit it to the server. initView prefills the text field
 * from the launching intent's "content" extra. The release button, if the field is not empty,
 * shows a loading state and posts the name with the tag "UPDATE_NAME". onResponseSuccess picks up
 * that tag, and on Status 1 it stores the name locally, returns it to the caller and broadcasts
 * "refresh" over EventBus.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.factory.UpdateUserInfoFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity {
    private TextView btnBack;
    private TextView txtTitle;

    private EditText editContent;
    private Button btnRelease;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.backPage();
                break;
            case R.id.btnRelease:
                // The loading indicator and request start only when the empty check on editContent
                // returns false.
                if (!TXVerifyUtil.isEmpty(editContent, "内容")) {
                    showLoading();
                    uploadUserInfo();
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        this.hideLoading();
        // The cast assumes every response reaching this activity is a JSONObject.
        JSONObject jsonObject = (JSONObject) evt;
        // Only responses tagged "UPDATE_NAME", the tag set in uploadUserInfo, are handled.
        if (requestTag.equals("UPDATE_NAME")) {
            BaseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // A Status of 1 counts as success; any other value shows the server's Msg instead.
            if (carsResponseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("修改成功");
                // The submitted text is read back from editContent, so it matches what was sent
                // only if the field was not edited during the request.
                TXShareFileUtil.getInstance().putString("CORP_NIKE_NAME",editContent.getText().toString());
                Intent data = new Intent();
                data.putExtra("editName",editContent.getText().toString());
                // The result is set before backPage so the caller receives the new name under
                // "editName".
                setResult(RESULT_OK,data);
                this.backPage();
                EventBus.getDefault().post("refresh");
            } else {
                TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        editContent = (EditText) findViewById(R.id.editContent);
        btnRelease = (Button) findViewById(R.id.btnRelease);

        txtTitle.setText("修改名称");

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
        editContent.setText(getIntent().getStringExtra("content"));
    }

    private void uploadUserInfo() {
        UpdateUserInfoFactory uploadPicFactory = new UpdateUserInfoFactory();
        uploadPicFactory.setNikeName(editContent.getText().toString());
        // The same parameter set from create() is appended after "?" to the URL and also passed as
        // the request body.
        String url = uploadPicFactory.getUrlWithQueryString(Constants.URL_UPDATE_NAME) + "?" + uploadPicFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(url, uploadPicFactory.create(), "UPDATE_NAME");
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
        // The layout is inflated with a null parent.
        return LayoutInflater.from(UpdateUserInfoActivity.this).inflate(R.layout.activity_update_userinfo, null);
    }
}
