/*
 * Runs the receiving-confirmation screen, where the user attaches photos with a count shown out of
 * three and then opens a confirmation dialog. PhotoPresenter owns the selected list and the grid.
 * It reports count changes through onPicNumber, and onActivityResult forwards picker and viewer
 * results to it. On submit, getImageDataList compresses each selected photo into the static
 * BitmapTemp.tempSelectCommitBitmap list, and onClick compares that list with the selection. The
 * dialog's commitSuccessBtn closes the dialog and returns to MainActivity.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photopickup.view.PhotoPickupActivity;
import com.valvitix.app.photopickup.widget.SimpleGrid;
import com.valvitix.app.photoupload.Bimp;
import com.valvitix.app.photoupload.BitmapTemp;
import com.valvitix.app.photoupload.FileUtils;
import com.valvitix.app.photoupload.ImageItem;
import com.valvitix.app.view.CustomCommitDialog;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class ReceivingConfirmActivity extends BaseActivity implements CustomCommitDialog.SubmitSuccessDialogListener,PhotoPresenter.NumberCallBack,PhotoPresenter.DeleteImageTid {
	
	private TextView txtTitle;
	private TextView btnBack;
	
	//提交按钮
	private Button layout_Manualreceive_Btn_Submit;

	/**
	 * Created lazily by the first showOrDismissDialog call and reused after that.
	 */
	private CustomCommitDialog alertCommitDialog;
	private TextView layout_manualreceive_tv_photocount;
	/**
	 * Holds the photo selection that onResume, onPicNumber and getImageDataList read.
	 */
	private PhotoPresenter mPhotoPresenter;
	private SimpleGrid mSimpleGrid;

	
	
	@Override 
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.layout_Manualreceive_Btn_Submit:
			// Photos are compressed before the dialog opens. Submit opens the dialog only when
			// every selected photo was prepared.
			getImageDataList();
			if (mPhotoPresenter.getSelectedList() == null
					|| BitmapTemp.tempSelectCommitBitmap.size() == mPhotoPresenter.getSelectedList().size()) {
				showOrDismissDialog();
			}
			break;
			//后退
		case R.id.btnBack:
			backPage();
			break;
		case R.id.commitSuccessBtn:
			// The dialog is showing when its button is pressed, so this toggle dismisses it before
			// leaving.
			showOrDismissDialog();
			Intent intent = new Intent();
			intent.setClass(ReceivingConfirmActivity.this,
					MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity and removes the activities above it;
			// finish() also closes this screen if MainActivity was not already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 
			finish();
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
	public void onResponseSuccess(String requestTag, Object evt) {
		
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(ReceivingConfirmActivity.this).inflate(R.layout.activity_receivingconfirm,
				null);
	}

	@Override
	public void initData() {
	}

	private void  getReceiveData(){
		
	}
	
	private void setReceiveData(){
		
	}
	
	@Override
	public void initView() {
		System.out.println("===========扫描出的数据收货=========="+getIntent().getStringExtra("result"));
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txtTitle.setText("收货确认");
		layout_manualreceive_tv_photocount = (TextView) findViewById(R.id.layout_manualreceive_tv_photocount);
		layout_Manualreceive_Btn_Submit = (Button) findViewById(R.id.layout_Manualreceive_Btn_Submit);
		layout_Manualreceive_Btn_Submit.setOnClickListener(this);

		//----------------------------图片--------------------------------------------
		mPhotoPresenter = new PhotoPresenter(this,"feedback",this,this);
		mSimpleGrid = (SimpleGrid) findViewById(R.id.layout_manualreceive_gv_photo);
		//简单的网格视图设置一下图片点击删除和查看
		mPhotoPresenter.initView(mSimpleGrid);
		mSimpleGrid.setMaxItemPerRow(4);  //设置每行显示几个
		mSimpleGrid.setItemMarginHor(7);  //设置水平间隔
		mSimpleGrid.setItemMarginVer(7);  //设置垂直间隔
		mPhotoPresenter.updateImgGrid();
		//----------------------------------------------------------------------------
		

	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode== 43009){//多个图片选择结果
			// Picker data is forwarded only on OK and only when it holds a selection, so a cancel
			// or an empty pick leaves the current photos unchanged.
			if(resultCode == Activity.RESULT_OK){
				if(PhotoPickupActivity.getSelectedImgPros(data) != null){
					mPhotoPresenter.pickPhotoResult(data);
				}
			}
		}else if(requestCode== 289){//查看图片
			// Viewer results are forwarded only on OK with non-null data.
			if(resultCode== Activity.RESULT_OK){
				if(data!=null){
					mPhotoPresenter.lookImageResult(data);
				}
			}
		}
	}
	
	
	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, LoadingAffirmActivity.class);
		context.startActivity(intent);
	}

	/**
	 * @Description 弹出对话框，确认已收获货物
	 */
	private void setCommitDialog() {
		alertCommitDialog = new CustomCommitDialog(ReceivingConfirmActivity.this, this);
		// Not cancelable, so the back key and outside touches don't close it; only its own buttons
		// do.
		alertCommitDialog.setCancelable(false);
		Context context = alertCommitDialog.getContext();
		@SuppressWarnings("deprecation")
		int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
		@SuppressWarnings("deprecation")
		View divider = alertCommitDialog.findViewById(divierId);
		if (divider != null) {
			divider.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		// At this point alertCommitDialog is set and not showing, so the call shows it on first
		// use.
		showOrDismissDialog();
	}

	/**
	 * Toggles the dialog: dismisses it if it is showing, shows it otherwise, and builds it first
	 * when it doesn't exist yet.
	 */
	private void showOrDismissDialog() {
		if (alertCommitDialog != null)
		{
			if (alertCommitDialog.isShowing())
			{
				alertCommitDialog.dismiss();
			} else
			{
				alertCommitDialog.show();
			}
		} else
		{
			setCommitDialog();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Refreshes the count each time the screen returns, for example two selected photos show
		// (2/3):; the 3 is fixed text.
		layout_manualreceive_tv_photocount.setText("("+mPhotoPresenter.getSelectedList().size()+"/3):");
		for(int i=0;i<mPhotoPresenter.getSelectedList().size();i++){

		}
	}

	/**
	 * 图片操作回调
	 * @param mSelectedImgPros
	 */
	@Override
	public void onPicNumber(ArrayList<MediaUtils.ImageProperty> mSelectedImgPros) {
		// A null list shows (0/3):.
		if(mSelectedImgPros!=null){
			layout_manualreceive_tv_photocount.setText("("+mSelectedImgPros.size()+"/3):");
		}else{
			layout_manualreceive_tv_photocount.setText("(0/3):");
		}
	}

	/**
	 * 		压缩保存所选图片并拼接图片地址列表
	 */

	private void getImageDataList() {
		// Cleared first so bitmaps from an earlier submit don't count toward this one; the list is
		// static and shared through BitmapTemp.
		BitmapTemp.tempSelectCommitBitmap.clear();
		String commitTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
		List<String> picList =  new ArrayList<String>();
			if (mPhotoPresenter.getSelectedList() != null && mPhotoPresenter.getSelectedList().size() > 0) {
				for(int i=0;i<mPhotoPresenter.getSelectedList().size();i++){
					// The file name is the current milliseconds followed by the loop index. For
					// example, millis 1234 gives 12340 and 12341 for two photos in the same
					// millisecond, so names within one pass stay distinct.
					String fileNameTemp = String.valueOf(System.currentTimeMillis()) ;
					Bitmap bitmapTemp;
					
					try {
						// Downsizes the photo from its full path. On an IOException it shows a
						// toast and returns, leaving the list shorter than the selection, so
						// onClick does not open the dialog.
						bitmapTemp = Bimp.revitionImageSize(((MediaUtils.ImageProperty) mPhotoPresenter.getSelectedList().get(i)).fullPath);
					} catch (IOException e) {
						e.printStackTrace();
						TXToastUtil.getInstatnce().showMessage("图片异常，请重新选择！");
						return;
					}
					String imageTempName = fileNameTemp+i;
					FileUtils.saveBitmap(bitmapTemp,fileNameTemp+i);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bitmapTemp);
					if (imageTempName != null && !imageTempName.equals("")) {
						// The item points at FileUtils.SDPATH plus the generated name and .JPEG.
						takePhoto.setImagePath(FileUtils.SDPATH + imageTempName + ".JPEG");
						BitmapTemp.tempSelectCommitBitmap.add(takePhoto);
					}
					picList.add(BitmapTemp.tempSelectCommitBitmap.get(i).getImagePath().toString());
				}
			}
	}

	@Override
	public void deleteImageTid(int imageOri) {
		
	}
}
