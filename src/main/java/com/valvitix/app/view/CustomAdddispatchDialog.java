/*
 * Shows the result of an add as a dialog with a transparent window background that touching
 * outside does not close, styled afterwards as success or failure by the caller. The constructor
 * inflates the layout and binds the views, so either style setter works straight after
 * construction. Clicks on the finish, continue and fail buttons all go to the one listener, which
 * tells them apart by the view passed in.
 */
package com.valvitix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;

public class CustomAdddispatchDialog extends Dialog implements View.OnClickListener{
	private Button adddispatchContinueBtn;
	private Button adddispatchFinishBtn;
	private LinearLayout adddispatchSucLinear;
	private TextView adddispatchCommitSucOrFailDetailsText;
	private TextView adddispatchCommitSucOrFailText;
	private Button adddispatchFailBtn;
	private ImageView adddispatchSucOrFailImg;

	/**
	 * Must be non-null: onClick forwards to it without a check, and nothing here dismisses the
	 * dialog, so the listener decides when to close it.
	 */
	private AdddispatchSucOrFailDialogListener listener;
 

	public CustomAdddispatchDialog(Context context, AdddispatchSucOrFailDialogListener adddispatchSucOrFailDialogListener) {
		super(context);
		this.listener = adddispatchSucOrFailDialogListener;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
		//调用弹出层
		setContentView(R.layout.adddispacthsucorfail);
		adddispatchFinishBtn = (Button) findViewById(R.id.adddispatchFinishBtn);
		adddispatchFinishBtn.setOnClickListener(this);
		adddispatchContinueBtn = (Button) findViewById(R.id.adddispatchContinueBtn);
		adddispatchContinueBtn.setOnClickListener(this);
		adddispatchSucLinear=(LinearLayout) findViewById(R.id.adddispatchSucLinear);
		adddispatchCommitSucOrFailDetailsText=(TextView) findViewById(R.id.adddispatchCommitSucOrFailDetailsText);
		adddispatchFailBtn=(Button) findViewById(R.id.adddispatchFailBtn);
		adddispatchFailBtn.setOnClickListener(this);
		adddispatchCommitSucOrFailText=(TextView) findViewById(R.id.adddispatchCommitSucOrFailText);
		adddispatchSucOrFailImg=(ImageView) findViewById(R.id.adddispatchSucOrFailImg);
		//设置这个就是不能点击外面消失
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setMessage(String message) {
	}

	/**
	 * 
	 * 新增成功
	 */
	public void setAdddispatchSuccessDialogStyle() {
		// Both style setters set the visibility of the same three views, so calling one after the
		// other fully switches the look; success hides the details text and fail button and shows
		// the success row.
		adddispatchCommitSucOrFailDetailsText.setVisibility(View.GONE);
		adddispatchSucLinear.setVisibility(View.VISIBLE);
		adddispatchFailBtn.setVisibility(View.GONE);
		adddispatchCommitSucOrFailText.setText("新增成功！");
		adddispatchSucOrFailImg.setBackgroundResource(R.drawable.adddispatchsuccess);
	}
	
	/**
	 * 	新增失败
	 */
	public void setAdddispatchFailureDialogStyle(String fialureDetails) {
		adddispatchSucLinear.setVisibility(View.GONE);
		adddispatchCommitSucOrFailDetailsText.setVisibility(View.VISIBLE);
		adddispatchFailBtn.setVisibility(View.VISIBLE);
		adddispatchCommitSucOrFailText.setText("新增失败！");
		adddispatchCommitSucOrFailDetailsText.setText(fialureDetails);
		adddispatchSucOrFailImg.setBackgroundResource(R.drawable.adddispatchfailure);
	}




	/**
	 * One callback for all three buttons; branch on v.getId() against their ids.
	 */
	public interface AdddispatchSucOrFailDialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
	
}
