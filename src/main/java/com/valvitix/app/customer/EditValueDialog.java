/*
 * Collects weight figures for a dispatch order in one of two forms, plus photos picked in a grid,
 * and hands the parsed numbers to a listener. Flag 1 is the send form; flag 2 is the receive form
 * with a deduction amount and reason. The hosting DispatchOrderDetialsActivity serves as context
 * for permission requests, the grid adapter, the gallery and the camera intent, whose result
 * returns to it. setDifferentLinear picks which form is visible, while the flag given to
 * setAlertDialogListener picks which fields OK validates. Nothing links the two, so callers pass
 * the same flag to both, after the views exist.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.DispatchOrderDetialsActivity;
import com.valvitix.app.adapter.GridEditAdapter;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.photoupload.Bimp;
import com.valvitix.app.photoupload.FileUtils;
import com.valvitix.app.photoupload.GalleryActivity;
import com.mireno.android.util.TXToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑成交量提示框
 *
 */
public class EditValueDialog extends Dialog implements View.OnClickListener{

	private Button mBtnOk;
	private Button mBtnNo;
	private View mViewBtnDivider;
	private DialogInterface mDialogInterface;
	 
	private EditText editSendValue;
	private EditText editSendTareValue;//发货皮重
	private EditText editRecValue;
	private EditText editRecTareValue;//收货皮重
	private EditText editDeductValue;
	private TextView mTvTitle;
	/**
	 * Reason sent with a receive entry; it starts as the first radio button's value, so the
	 * required-reason check passes before any button is tapped.
	 */
	private String deductReason = "无";
	private RadioButton build_type_one;
	private RadioButton build_type_two;
	private RadioButton build_type_three;
	private RadioButton build_type_four;
	public static final int MODE_TWO_BUTTON = 0;
	public static final int MODE_ONE_BUTTON = 1;
	private int mCurrentMode = MODE_TWO_BUTTON;
	/**
	 * 1 or 2 from setAlertDialogListener; with any other value, including 0 before the setter
	 * runs, OK does nothing.
	 */
	private int linearFlag;
	private LinearLayout sendLinear,deductLinear;
	private DispatchOrderDetialsActivity context;
	private GridView noScrollGridview;
	public static final int TAKE_PICTURE = 1;
	public GridEditAdapter adapter;
	/**
	 * Full path of the last requested camera photo, built in takePhoto.
	 */
	public String mFilePath;
	public TextView selectImgNum;
	public EditValueDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets context, which the grid code in initView and takePhoto both use.
	 */
	public EditValueDialog(DispatchOrderDetialsActivity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setMode(int mode) {
		mCurrentMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_value_dialog);

		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_titlemsg);
		mTvTitle.setVisibility(View.VISIBLE);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = (View) findViewById(R.id.view_divider);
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
		default:
			break;
		}
		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike Cancel, OK dismisses only after the fields parse and the listener is
				// called; a failed check or parse shows a toast and leaves the dialog open.
				if (mDialogInterface != null) {
					if(linearFlag==1){
						if (!TextUtils.isEmpty(editSendValue.getText().toString().trim())) {
							try {
								// The typed text is parsed, passed through
								// Constants.getDoublePoint and parsed again; a parse failure at
								// either step lands in the catch below.
								double sendValue = Double.valueOf(Constants.getDoublePoint(Double.valueOf(editSendValue.getText().toString().trim())));
								double sendTareValue = 0.0;
								// Tare is optional and stays 0.0 when empty.
								if (!TextUtils.isEmpty(editSendTareValue.getText())) {
									sendTareValue = Double.valueOf(Constants.getDoublePoint(Double.valueOf(editSendTareValue.getText().toString().trim())));
								}
								// For a send entry the receive-side numbers are zero and the
								// reason is empty.
								mDialogInterface.OnOkClickListener(sendValue,sendTareValue,0,0,0,"",linearFlag);
								dismiss();
							} catch (Exception e) {
								TXToastUtil.getInstatnce().showMessage("发货数据异常，请检查");
							}
						}else{
							TXToastUtil.getInstatnce().showMessage("发货净重为必填项");
						}
					}else if(linearFlag==2){
						// Receive needs a net weight, a deduction and a nonempty reason; the tare
						// again defaults to 0.0.
						if(!TextUtils.isEmpty(editRecValue.getText().toString().trim()) && 
								!TextUtils.isEmpty(editDeductValue.getText().toString().trim()) 
								 && deductReason != null && !deductReason.equals("") && deductReason.length() > 0){
							try {
								double recValue = Double.valueOf(Constants.getDoublePoint(Double.valueOf(editRecValue.getText().toString().trim())));
								double deductValue = Double.valueOf(Constants.getDoublePoint(Double.valueOf(editDeductValue.getText().toString().trim())));
								double recTareValue = 0.0;
								if (!TextUtils.isEmpty(editRecTareValue.getText())) {
									recTareValue = Double.valueOf(Constants.getDoublePoint(Double.valueOf(editRecTareValue.getText().toString().trim())));
								}
								// For a receive entry the send-side numbers are zero.
								mDialogInterface.OnOkClickListener(0,0,recValue,recTareValue,deductValue,deductReason,linearFlag);
								dismiss();
							} catch (Exception e) {
								TXToastUtil.getInstatnce().showMessage("收货数据异常，请检查");
							}
						}else{
							TXToastUtil.getInstatnce().showMessage("收货净重、扣吨量、扣吨原因为必填项");
						}
						
					}
					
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
		
		editSendValue = (EditText) findViewById(R.id.editSendValue);
		editSendTareValue = (EditText) findViewById(R.id.editSendTareValue);
		editRecTareValue = (EditText) findViewById(R.id.editRecTareValue);
		editRecValue = (EditText) findViewById(R.id.editRecValue);
		editDeductValue = (EditText) findViewById(R.id.editDeductValue);
		deductLinear = (LinearLayout) findViewById(R.id.deductLinear);
		sendLinear = (LinearLayout) findViewById(R.id.sendLinear);
		build_type_one = (RadioButton) findViewById(R.id.build_type_one); 
		build_type_two = (RadioButton) findViewById(R.id.build_type_two); 
		build_type_three = (RadioButton) findViewById(R.id.build_type_three); 
		build_type_four = (RadioButton) findViewById(R.id.build_type_four); 
		build_type_one.setOnClickListener(this); 
		build_type_two.setOnClickListener(this); 
		build_type_three.setOnClickListener(this); 
		build_type_four.setOnClickListener(this); 

		selectImgNum =(TextView) findViewById(R.id.selectImgNum);
		
		noScrollGridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Bimp.tempSelectBitmap is static shared state; clearing it here makes each created dialog
		// start with no selected photos before the adapter reads them.
		Bimp.tempSelectBitmap.clear();
		adapter = new GridEditAdapter(context);
		adapter.update();
		noScrollGridview.setAdapter(adapter);

		noScrollGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
					// A position equal to the number of selected photos, one past the last of
					// them, starts the camera; a lower position opens GalleryActivity at that
					// index. Both paths first request storage and camera permission through the
					// activity, and a denial only shows a toast.
					if (arg2 == Bimp.tempSelectBitmap.size()) {
						context.reqPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"},new OnPermissionListener() {
							
							@Override
							public void onGranted() {
								takePhoto();
							}
							
							@Override
							public void onDenied() {
								TXToastUtil.getInstatnce().showMessage("请允许添加存储、相机权限");
							}
						});
					} else {
						context.reqPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA"},new OnPermissionListener() {
							
							@Override
							public void onGranted() {
								Intent intent = new Intent(context, GalleryActivity.class);
								intent.putExtra("position", "1");
								intent.putExtra("ID", arg2);
								context.startActivity(intent);
							}
							
							@Override
							public void onDenied() {
								TXToastUtil.getInstatnce().showMessage("请允许添加存储、相机权限");
							}
						});
					}
			}
		});
	}
	
	/**
	 * 调用相机拍照
	 */
	private void takePhoto() {
		// 存放照片的文件夹
		mFilePath = FileUtils.EDITFILEPATH;
		File outFilePath = new File(mFilePath);
		// The photo folder is created on first use.
		if (!outFilePath.exists()) {
			outFilePath.mkdirs();
		}
		// 照片的命名，目标文件夹下，以当前时间数字串为名称
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		mFilePath = mFilePath + "/" + fileName + ".jpg";
		File outFile = new File(mFilePath);
		Uri uri = Uri.fromFile(outFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera writes to mFilePath, and its result goes to the activity's onActivityResult
		// under TAKE_PICTURE, not to this dialog.
		context.startActivityForResult(intent, TAKE_PICTURE);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.build_type_one:  
			build_type_one.setChecked(true); 
			build_type_two.setChecked(false); 
			build_type_three.setChecked(false);
			build_type_four.setChecked(false);
			deductReason = "无";
			break;
		case R.id.build_type_two:  
			build_type_one.setChecked(false); 
			build_type_two.setChecked(true); 
			build_type_three.setChecked(false);
			build_type_four.setChecked(false);
			deductReason = "杂质大";
			break;
		case R.id.build_type_three:  
			build_type_one.setChecked(false); 
			build_type_two.setChecked(false); 
			build_type_three.setChecked(true);
			build_type_four.setChecked(false);
			deductReason = "\u77f8\u5927";
			break;
		case R.id.build_type_four:  
			build_type_one.setChecked(false); 
			build_type_two.setChecked(false); 
			build_type_three.setChecked(false);
			build_type_four.setChecked(true);
			deductReason = "水大";
			break;
		}
	}
	
	/**
	 * flag sets linearFlag, which only OK validation reads; the left text labels No and the right
	 * text labels OK.
	 */
	public void setAlertDialogListener(String btn_left_txt,
			String btn_right_txt, DialogInterface dialogInterface,int flag) {
		this.mDialogInterface = dialogInterface;
		this.linearFlag = flag;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}
	
	/**
	 * 显示差异化
	 */
	public void setDifferentLinear(int flag){
		// Flag 1 shows the send fields and hides the deduction block, and 2 does the reverse; any
		// other value changes nothing.
		switch (flag) {
		case 1:
			sendLinear.setVisibility(View.VISIBLE);
			deductLinear.setVisibility(View.GONE);
			break;
		case 2:
			sendLinear.setVisibility(View.GONE);
			deductLinear.setVisibility(View.VISIBLE);
			break;
		}
	}

	public interface DialogInterface {
		void OnOkClickListener(double sendValue,double sendTareValue,double recValue,double recTareValue,double deductValue,String deductReason,int flag);
		void OnCancelClickListener();
	}
}
