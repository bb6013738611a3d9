/*
 * Lets a signed-in user change their password by entering the old password, a new one and a
 * confirmation, each with a checkbox that shows or hides its text. On the release button, onClick
 * checks that all three fields are filled and that the new password matches its confirmation, then
 * setNewPw posts the request tagged "CHANGE_PW". onResponseSuccess handles the reply: it parses a
 * BaseBean, and on Status 1 returns RESULT_OK and leaves the screen; otherwise it shows the server
 * message.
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
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
	private TextView txtTitle;
	private Button btnRelease;
	private TextView btnBack;
	/**
	 * Holds the new password; this value is what gets sent and what editConfirmPw must equal.
	 */
	private EditText editPw;
	private EditText editOldPw;
	private EditText editConfirmPw;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		btnBack = (TextView) findViewById(R.id.btnBack);
		editPw = (EditText) findViewById(R.id.editPw);
		editOldPw = (EditText) findViewById(R.id.editOldPw);
		editConfirmPw = (EditText) findViewById(R.id.editConfirmPw);

		txtTitle.setText("找回密码");
		btnBack.setVisibility(View.VISIBLE);
		btnRelease.setVisibility(View.VISIBLE);

		// Both buttons route to this activity's onClick, which switches on the view id.
		btnRelease.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		CheckBox cBoxShowPw = (CheckBox) findViewById(R.id.cBoxShowPw);
		cBoxShowPw
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Like the hidden branch, TYPE_CLASS_TEXT is ORed in here, so the
							// two states differ only by the password variation flag.
							editPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							editPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		// Each of the three checkboxes toggles only its own field, so each field's visibility can
		// be set separately.
		CheckBox cBoxShowPwTwo = (CheckBox) findViewById(R.id.cBoxShowPwTwo);
		cBoxShowPwTwo
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							editConfirmPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							editConfirmPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		CheckBox cBoxShowOldPw = (CheckBox) findViewById(R.id.cBoxShowOldPw);
		cBoxShowOldPw
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							editOldPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							editOldPw.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
		return LayoutInflater.from(this).inflate(R.layout.activity_change_pw,
				null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;

		case R.id.btnRelease:
			// The && chain short-circuits, so fields are checked in the order old, new, confirm,
			// and checking stops at the first empty one.
			if (!TXVerifyUtil.isEmpty(editOldPw, "旧密码")
					&& !TXVerifyUtil.isEmpty(editPw, "密码")
					&& !TXVerifyUtil.isEmpty(editConfirmPw, "确认密码")) {
				// The comparison is exact, including case and whitespace, so "abc " and "abc"
				// count as different and no request is sent.
				if (editPw.getText().toString().equals(editConfirmPw.getText().toString())) {
					// Loading is shown before the request and is hidden only in onResponseSuccess.
					showLoading();
					setNewPw();
				} else
					TXToastUtil.getInstatnce().showMessage("两次输入密码不同");
			}
			break;

		default:
			break;
		}
	}

	private void setNewPw() {
		SetNewPwFactory setNewPwFactory = new SetNewPwFactory();
		setNewPwFactory.setOldPassword(editOldPw.getText().toString());
		setNewPwFactory.setPassword(editPw.getText().toString());
		// The user id is read from shared storage; if none is stored, -1 is sent.
		setNewPwFactory.setUserId(TXShareFileUtil.getInstance().getInt(
				"USER_ID", -1));
		// The factory's fields are encoded into the URL's query string, while create() builds the
		// POST body.
		String url = setNewPwFactory
				.getUrlWithQueryString(Constants.URL_CHANGE_PW);
		// The "CHANGE_PW" task id is the key onResponseSuccess matches to recognise this reply.
		ITmsManager.getInstance().makePostRequest(url, setNewPwFactory.create(), "CHANGE_PW");
	}

	@Override
	public void onResponseSuccess(String taskId, Object result) {
		// hideLoading runs before the task id check, so a successful reply to any task clears the
		// loading state.
		hideLoading();
		JSONObject jo = (JSONObject) result;
		if (taskId.equals("CHANGE_PW")) {
			Gson gson = new Gson();
			BaseBean carsResponseBean = gson.fromJson(jo.toString(), BaseBean.class);
			// Only Status 1 counts as success; any other value shows the server's Msg and keeps
			// the screen open for another try.
			if (carsResponseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// The result is set before backPage so the calling screen receives RESULT_OK.
				setResult(RESULT_OK);
				backPage();
			} else {
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}

	}
}
