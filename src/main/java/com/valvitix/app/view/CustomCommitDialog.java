/*
 * Shows a one-button dialog with a transparent window background that touching outside does not
 * close, and forwards the button's click to the listener given at construction.
 */
package com.valvitix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvitix.app.R;

public class CustomCommitDialog extends Dialog implements android.view.View.OnClickListener {

	private SubmitSuccessDialogListener listener;
	private Button commitSuccessBtn;//点击按钮    
	public CustomCommitDialog(Context context,SubmitSuccessDialogListener successDialogListener) {
		super(context);
		this.listener = successDialogListener;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
		//调用弹出层
		setContentView(R.layout.loadoruploadfinish);
		commitSuccessBtn = (Button) findViewById(R.id.commitSuccessBtn);
		commitSuccessBtn.setOnClickListener(this);
		//设置这个就是不能点击外面消失
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public interface SubmitSuccessDialogListener {
		public void onClick(View v);
	}

	public void setMessage(String message) {
	}



	/**
	 * The listener must be non-null, as the click is passed on unchecked; the dialog stays open
	 * unless the listener dismisses it.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

}
