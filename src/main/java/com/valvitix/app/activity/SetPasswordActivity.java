/*
 * Sets a new password at the end of password recovery; the mobile number, verification code and
 * account arrive as intent extras, and the user types the password twice. The release button
 * checks that both fields are filled and identical, shows loading and posts the request tagged
 * FIND_PW. onResponseSuccess hides loading and, on status 1, returns RESULT_OK and closes. Two
 * checkboxes each switch one field between masked and plain text.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.factory.SetNewPwFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.json.JSONObject;

/**
 * @Description 找回密码设置新密码
 * 		       
 */

public class SetPasswordActivity extends BaseActivity {

	private Button btnRelease;
	private TextView txtTitle, btnBack;
	private EditText editPw, editConfirmPw;
	/**
	 * Read from the "moblie" and "code" extras in initView, before any click can use them; each is
	 * null if the caller left it out.
	 */
	private String moblie, vcode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRelease:
			// Both fields must be non-empty before their texts are compared exactly, so "abc1" and
			// "abc1 " count as different and only trigger the mismatch toast.
			if (!TXVerifyUtil.isEmpty(editPw, "密码")
					&& !TXVerifyUtil.isEmpty(editConfirmPw, "确认密码")
					) {
				if (editPw.getText().toString().equals(editConfirmPw.getText().toString())) {
					// The spinner shown here is hidden again in onResponseSuccess.
					showLoading();
					setNewPw();
				}else {
					TXToastUtil.getInstatnce().showMessage("两次输入密码不同");
				}
				
			}

			break;
			case R.id.btnBack:
				backPage();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Loading is hidden first, whatever the tag and whatever the status.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("FIND_PW")) {
			Gson gson = new Gson();
			BaseBean carsResponseBean = gson.fromJson(jsonObject.toString(),
					BaseBean.class);
			// Status 1 means the password was changed. RESULT_OK is set before backPage so the
			// calling screen receives it; any other status only shows the server's Msg and keeps
			// this screen open.
			if (carsResponseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// 关闭当前页面
				setResult(RESULT_OK);
				backPage();

			} else {
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}

	@Override
	public void initData() {

	}

	private void setNewPw() {
		SetNewPwFactory setNewPwFactory = new SetNewPwFactory();
		setNewPwFactory.setMoblie(moblie);
		// The account is read from the "accout" extra at send time instead of being cached in
		// initView like the mobile number and code.
		setNewPwFactory.setAccout(getIntent().getStringExtra("accout"));
		setNewPwFactory.setCode(vcode);
		setNewPwFactory.setPassword(editPw.getText().toString());
		// The parameters from create() are posted to the recovery URL, and the FIND_PW tag routes
		// the reply back to onResponseSuccess.
		String url = setNewPwFactory
				.getUrlWithQueryString(Constants.URL_FIND_PW);
		ITmsManager.getInstance().makePostRequest(url,
				setNewPwFactory.create(), "FIND_PW");
	}

	@Override
	public void initView() {
		moblie = getIntent().getStringExtra("moblie");
		vcode = getIntent().getStringExtra("code");
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnBack = (TextView) findViewById(R.id.btnBack);
		editPw = (EditText) findViewById(R.id.editPw);
		editConfirmPw = (EditText) findViewById(R.id.editConfirmPw);
		txtTitle.setText("找回密码");
		btnBack.setVisibility(View.VISIBLE);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		CheckBox cBoxShowPw = (CheckBox) findViewById(R.id.cBoxShowPw);
		cBoxShowPw
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Both states keep the text class; the visible-password variation shows the
					// plain text and the password variation masks it again.
					editPw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					editPw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}
			}
		});
		// The confirm field has its own checkbox, so each field can be shown or masked
		// independently.
		CheckBox cBoxShowPwTwo = (CheckBox) findViewById(R.id.cBoxShowPwTwo);
		cBoxShowPwTwo
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editConfirmPw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				} else {
					editConfirmPw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}
			}
		});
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
		return LayoutInflater.from(SetPasswordActivity.this).inflate(
				R.layout.activity_set_pw, null);
	}
}
