/*
 * Shows a confirmation dialog whose layout depends on a mode: two buttons, one button, or an edit
 * area shown in place of the message with two buttons. initView reads the mode once during
 * onCreate, so setMode only has an effect before the dialog is first shown. setTitle, setMessage
 * and setAlertDialogListener need the views, so they must come after that. Either button dismisses
 * the dialog and then notifies the listener if one is set; the OK callback carries no data.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;

public class EditAlertDialog extends Dialog {

	private TextView mTvMessage;
	private TextView mTvTitle;
	private Button mBtnOk;
	private Button mBtnNo;
	private View mViewBtnDivider;
	private DialogInterface mDialogInterface;
	private LinearLayout llEdit;

	public static final int MODE_TWO_BUTTON = 0;
	public static final int MODE_ONE_BUTTON = 1;
	public static final int MODE_EDIT = 2;
	/**
	 * Defaults to two buttons; read only when onCreate builds the views.
	 */
	private int mCurrentMode = MODE_TWO_BUTTON;

	public EditAlertDialog(Context context) {
		super(context);
	}

	public EditAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setMode(int mode) {
		mCurrentMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_dialog_alert);

		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = (View) findViewById(R.id.view_divider);
		llEdit = (LinearLayout) findViewById(R.id.llEdit);
		// Any value other than the three modes falls to default, which leaves the layout's own
		// visibility and backgrounds.
		switch (mCurrentMode) {
		case MODE_TWO_BUTTON:
			// set two button
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
			break;
		case MODE_ONE_BUTTON:
			// set one button
			mBtnNo.setVisibility(View.GONE);
			mViewBtnDivider.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
			break;
		case MODE_EDIT:
			// set two button
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			// Only this mode makes llEdit visible and hides the message text.
			llEdit.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mTvMessage.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
			break;
		default:
			break;
		}
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mDialogInterface != null) {
					mDialogInterface.OnOkClickListener();
				}
			}
		});
		mBtnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * The left text labels the No button and the right text labels the OK button; the views must
	 * exist, so call this after show.
	 */
	public void setAlertDialogListener(String btn_left_txt,
			String btn_right_txt, DialogInterface dialogInterface) {
		this.mDialogInterface = dialogInterface;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}

	public interface DialogInterface {
		void OnOkClickListener();

		void OnCancelClickListener();
	}
}
