/*
 * Shows a dialog from the install-APK layout with a title, a message and up to two buttons, and
 * reports button clicks to the registered DialogInterface. The button arrangement is fixed once,
 * when onCreate builds the views for the chosen mode. Callers must call setMode before the dialog
 * is first shown, because the mode switch runs only then. They must call setTitle, setMessage and
 * setAlertDialogListener only afterwards, since those views stay null until onCreate has run.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvitix.app.R;

public class InstallApkAlertDialog extends Dialog {

	public static final int MODE_TWO_BUTTON = 0;
	public static final int MODE_ONE_BUTTON = 1;
	public static final int MODE_EDIT = 2;

	private TextView mTvMessage;
	private Button mBtnOk;
	private Button mBtnNo;
	private DialogInterface mDialogInterface;
	private int mCurrentMode = MODE_TWO_BUTTON;
	private View mViewBtnDivider;
	private TextView mTvTitle;

	public void setMode(int mode) {
		this.mCurrentMode = mode;
	}

	public InstallApkAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public InstallApkAlertDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_install_apk);

		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title_install_apk);
		mTvMessage = (TextView) findViewById(R.id.tv_messageinstall_apk);
		mBtnOk = (Button) findViewById(R.id.btn_yes_install_apk);
		mBtnNo = (Button) findViewById(R.id.btn_no_install_apk);
		mViewBtnDivider = findViewById(R.id.view_divider_install_apk);

		// An unknown mode falls to default and leaves every view as the layout declares it;
		// MODE_ONE_BUTTON hides only the No button and divider and relies on the layout for the OK
		// button's visibility.
		switch (mCurrentMode) {
		case MODE_TWO_BUTTON:
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
			break;
		case MODE_ONE_BUTTON:
			mBtnNo.setVisibility(View.GONE);
			mViewBtnDivider.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
			break;
		case MODE_EDIT:
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mTvMessage.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
			break;
		default:
			break;
		}
		// OK does not dismiss the dialog, so closing it after a confirm is left to the listener;
		// the No button below dismisses before calling back.
		mBtnOk.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				if (mDialogInterface != null) {
					mDialogInterface.OnOkClickListener();
				}
			}
		});
		mBtnNo.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
				if (mDialogInterface != null) {
					mDialogInterface.OnCancelClickListener();
				}
			}
		});
	}

	public void setMessage(String msg) {
		mTvMessage.setText(msg);
	}

	// 设置对话框标题
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * The right-hand label goes on the OK button and the left-hand label on the No button; with a
	 * null listener neither click calls back, though No still dismisses.
	 */
	public void setAlertDialogListener(String btn_left_txt, String btn_right_txt, DialogInterface dialogInterface) {
		this.mDialogInterface = dialogInterface;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}

	public interface DialogInterface {
		public void OnOkClickListener();

		public void OnCancelClickListener();
	}

}
