/*
 * Shows a cancel-order dialog where the user picks at most one reason from a list of wrapping
 * checkbox chips, may add a remark, and gets the combined text reported on confirm. onCreate
 * inflates the layout and binds the views. setReasonList, setTitle, setMessage and
 * setAlertDialogListener use those views, so they must be called after the dialog is shown.
 * setReasonList rebuilds every chip whenever one is checked, and keeps the choice in
 * currentCheckPosition and deleteReason, which the OK handler reads.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.utils.AndroidUtil;

import java.util.ArrayList;

public class CancelOrderDialog extends Dialog{
	private TextView mTvMessage;
	private TextView mTvTitle;
	private Button mBtnOk;
	private Button mBtnNo;
	private View mViewBtnDivider;
	/**
	 * Null until setAlertDialogListener runs; both button handlers skip the callback while it is
	 * null.
	 */
	private DialogInterface mDialogInterface;
	private LinearLayout llReason;
	private TextView editRemark;
	private Context	context;
	/**
	 * Kept so the check listener can rebuild the chips from the same list.
	 */
	private ArrayList<String> reasonList = new ArrayList<String>();
	/**
	 * Running pixel width of the row being filled, counting each chip's 5dp left and right
	 * margins; reset on each rebuild and on each wrap.
	 */
	private int oneLineTotalLength = 0;
	/**
	 * Text of the checked chip, or empty when none is checked; sent with the remark on OK.
	 */
	private String deleteReason = "";
	/**
	 * Index of the checked chip, or -1 for none; it survives rebuilds so the right chip is drawn
	 * checked.
	 */
	private int currentCheckPosition = -1;
	public CancelOrderDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Both constructors store the context, which setReasonList uses to measure and build views.
	 */
	public CancelOrderDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Lays the chips out in horizontal rows inside llReason and wraps when a row would reach 280dp
	 * (300dp less 10dp on each side). Example at a density where 5dp is 10px: the limit is 560px,
	 * and chips 200px wide add 220px each. The totals 220 and 440 stay on the row, while the third
	 * chip reaches 660 and starts a new row at 220. An empty list adds no rows.
	 */
	public void setReasonList(ArrayList<String> reasonList) {
		this.reasonList = reasonList;
		llReason.removeAllViews();
		oneLineTotalLength = 0;
		LinearLayout.LayoutParams other_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object with 5dp margins on all sides is shared by every chip; its left and
		// right margins are why 2 × 5dp is added per chip below.
		other_params.leftMargin=AndroidUtil.dip2px(context, 5);
		other_params.rightMargin=AndroidUtil.dip2px(context, 5);
		other_params.topMargin=AndroidUtil.dip2px(context, 5);
		other_params.bottomMargin=AndroidUtil.dip2px(context, 5);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		for(int j= 0;j<reasonList.size(); j++) {
			String reason = reasonList.get(j);
			final CheckBox cbReason = new CheckBox(context);
			cbReason.setPadding(AndroidUtil.dip2px(context, 5), AndroidUtil.dip2px(context, 5), 
					AndroidUtil.dip2px(context, 5), AndroidUtil.dip2px(context, 5));
			cbReason.setGravity(Gravity.CENTER);
			cbReason.setText(reason);
			cbReason.setTextSize(12);
			cbReason.setTag(j);
			cbReason.setBackgroundResource(R.drawable.bg_reason_selecter);
			// The checked state is set before the listener is attached, so restoring it does not
			// fire onCheckedChanged and start another rebuild.
			if (currentCheckPosition == j) {
				cbReason.setChecked(true);
			} else {
				cbReason.setChecked(false);
			}

			cbReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				

				@Override
				public void onCheckedChanged(
						CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// 判断按钮是否被选中，当选中的时候
						deleteReason = cbReason.getText().toString();

						// Rebuilding the list unchecks every other box, which gives single choice.
						// Tapping the checked box again unchecks it and clears the stored reason.
						currentCheckPosition = (Integer) cbReason.getTag();
						setReasonList(reasonList);
					} else {
						deleteReason = "";
						currentCheckPosition = -1;
					}

				}
			});

			ColorStateList csl=context.getResources().getColorStateList(R.color.tv_light_black_check);
			cbReason.setTextColor(csl);
			cbReason.setButtonDrawable(R.color.transparent);
			// UNSPECIFIED specs let the chip report its natural width before it is attached to any
			// parent.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			cbReason.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cbReason.measure(w, h);
			int tempWidth = cbReason.getMeasuredWidth();
			oneLineTotalLength += 2 * AndroidUtil.dip2px(context, 5) + tempWidth;
			// The chip fits when the running total, with its own width and margins included, stays
			// below the limit.
			if(oneLineTotalLength<AndroidUtil.dip2px(context, 300)-AndroidUtil.dip2px(context, 10)*2){
				linearLayout.addView(cbReason, other_params);
			}else{
				// Wrap: the full row goes into llReason, and the new row's total starts from this
				// chip alone.
				oneLineTotalLength = 0;
				llReason.addView(linearLayout);
				linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				oneLineTotalLength = 2 * AndroidUtil.dip2px(context, 5) + tempWidth;
				linearLayout.addView(cbReason, other_params);
				
			}
			// The row being filled is only added when a later chip wraps, so the last row is
			// appended after the final chip.
			if(j==reasonList.size()-1){
				llReason.addView(linearLayout);
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_order);
		initView();
	}

	/**
	 * Runs from onCreate; until then every view field is null.
	 */
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		editRemark = (EditText) findViewById(R.id.editRemark);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = (View) findViewById(R.id.view_divider);
		llReason = (LinearLayout) findViewById(R.id.llReason);
		// set two button
		mBtnOk.setVisibility(View.VISIBLE);
		mBtnNo.setVisibility(View.VISIBLE);
		mViewBtnDivider.setVisibility(View.VISIBLE);
		mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
		mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
		// Dismisses first, then passes the reason and the remark joined by two spaces. For
		// example, reason "A" with remark "late" gives "A  late". With no chip checked, the text
		// starts with the two spaces.
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mDialogInterface != null) {
					mDialogInterface.OnOkClickListener(deleteReason+"  " + editRemark.getText().toString());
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
	 * The left text labels the No button and the right text labels the OK button; both buttons
	 * must already exist, so call this after show.
	 */
	public void setAlertDialogListener(String btn_left_txt,
			String btn_right_txt, DialogInterface dialogInterface) {
		this.mDialogInterface = dialogInterface;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}

	public interface DialogInterface {
		void OnOkClickListener(String content);

		void OnCancelClickListener();
	}

}
