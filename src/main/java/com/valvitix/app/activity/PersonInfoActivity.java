/*
 * Shows the signed-in user's profile from TXShareFileUtil preferences and lets the user replace
 * the avatar or edit the name. Replacing the avatar runs a chain of activities. The chooser dialog
 * asks for permissions, then the camera or the album picker runs, both results go to
 * CropImageActivity, and the cropped file is posted to Constants.URL_UPDATE_HEAD. The imgPath
 * field carries the image location between these steps, so each step must set it before the next
 * result reads it. The upload reports back through the XUtilsHelper success and failure callbacks,
 * and onStop cancels a pending upload.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.customer.ChooseImageDialog;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.utils.XUtilsHelper;
import com.valvitix.app.view.SelectableRoundedImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.mireno.ImageLibray.CropImageActivity;
import com.mireno.ImageLibray.ImageBucketActivity;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;

import java.io.File;

public class PersonInfoActivity extends BaseActivity implements XUtilsHelper.MyRequestCallBack {

	private TextView btnBack;
	private TextView txtTitle;
	private TextView txtName;
	private TextView txtAccout;
	private TextView txtPhone;
	private TextView txtBussinessName;
	/**
	 * Kept so onStop can cancel the avatar upload; it stays null until the first upload starts.
	 */
	private HttpHandler<String> httpHandlerUpLoadImg;
	private SelectableRoundedImageView imageHead; 
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so 1001, 3, 1
	 * and 2 must stay distinct.
	 */
	private final static int UPDATE_NAME = 1001; 
	private final static int FLAG_MODIFY_FINISH = 3; 
	private final static int REQUEST_CODE_TAKE_PHOTO = 1; 
	private final static int REQUEST_CODE_SELECE_IMAGE = 2; 
	/**
	 * Path of the image in progress: takePhoto sets it to the camera output file, onActivityResult
	 * replaces it with the album path and then the cropped path, and success displays it after
	 * upload.
	 */
	private String imgPath = ""; 




	@Override
	public View inflateContentView() {
		return LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.activity_person_info,
				null);
	}

	@Override
	public void initView() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtName = (TextView)findViewById(R.id.txtName);
		txtAccout = (TextView)findViewById(R.id.txtAccout);
		txtPhone = (TextView)findViewById(R.id.txtPhone);
		txtBussinessName = (TextView)findViewById(R.id.txtBussinessName);
		imageHead = (SelectableRoundedImageView)findViewById(R.id.imageHead); 
		txtTitle.setText("个人资料");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		// Each field reads a stored preference; a missing key shows an empty string.
		txtName.setText(TXShareFileUtil.getInstance().getString("CORP_NIKE_NAME", ""));
		txtAccout.setText(TXShareFileUtil.getInstance().getString("ACCOUT", ""));
		txtBussinessName.setText(TXShareFileUtil.getInstance().getString("CORP_NAME", ""));
		txtPhone.setText(TXShareFileUtil.getInstance().getString("PHONE", ""));


		// USER_PIC is used as the image URI; an empty value, a load in progress or a failed load
		// all show default_header. The avatar is cached in memory only, not on disk.
		ImageLoader.getInstance().displayImage(TXShareFileUtil.getInstance().getString("USER_PIC","")
				, imageHead,
				new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_header)
				.showImageForEmptyUri(R.drawable.default_header)
				.showImageOnFail(R.drawable.default_header)
				.cacheInMemory(true).cacheOnDisk(false)
				.displayer(new SimpleBitmapDisplayer()).build());

		// Both rows are handled in onClick below.
		findViewById(R.id.rlModifyHeadImg).setOnClickListener(this);
		findViewById(R.id.rlModifyName).setOnClickListener(this);
	}



	@Override
	public void initData() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {

	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {

		super.onResponseFailed(evt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//修改头像
		case R.id.rlModifyHeadImg:
			// The dialog reports the tapped button to alertSelectListener.
			ChooseImageDialog.showAlert(PersonInfoActivity.this, alertSelectListener, null);
			break;
			//修改姓名
		case R.id.rlModifyName:
			Intent intent = new Intent();
			// The current name goes out as the content extra; the edited value comes back under
			// UPDATE_NAME in onActivityResult.
			intent.putExtra("content", txtName.getText().toString()); 
			intent.setClass(PersonInfoActivity.this, UpdateUserInfoActivity.class);
			startActivityForResult(intent, UPDATE_NAME) ;
			break;
		case R.id.btnBack:
			backPage();
			break;
		default:
			break;
		}
	}
	/**
	 * Maps dialog button 0 to the camera and 1 to the album; any other value does nothing. Each
	 * action runs only after reqPermission reports the permissions granted, otherwise a toast asks
	 * for them.
	 */
	public ChooseImageDialog.OnAlertSelectId alertSelectListener = new ChooseImageDialog.OnAlertSelectId()
	{
		final int MMAlertSelect1 = 0;
		final int MMAlertSelect2 = 1;

		@Override
		public void onClick(int whichButton)
		{
			switch (whichButton)
			{
			case MMAlertSelect1://拍照
				// The camera path also needs storage permissions because takePhoto has the camera
				// write the shot to a file under Constants.IMAGE_DIR.
				reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA},new OnPermissionListener() {

							@Override
							public void onGranted() {
								takePhoto();
							}

							@Override
							public void onDenied() {
								TXToastUtil.getInstatnce().showMessage("请允许添加存储、相机权限");
							}
						});
				break;
			case MMAlertSelect2://相册选
				// The album path asks only for the storage permissions; it does not need CAMERA.
				reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
						new OnPermissionListener() {

							@Override
							public void onGranted() {
								//相册选择
								startActivityForResult(new Intent(PersonInfoActivity.this, ImageBucketActivity.class),
								REQUEST_CODE_SELECE_IMAGE);
							}

							@Override
							public void onDenied() {
								TXToastUtil.getInstatnce().showMessage("请允许添加存储权限");
							}
						});
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void updateView() {

	}


	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	//进入修改结束后的回调  
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// A result other than RESULT_OK at any step ends the chain quietly, with no message.
		switch (requestCode) {  
		case REQUEST_CODE_TAKE_PHOTO: { 
			//跳转图片裁剪页面  
			if (resultCode == Activity.RESULT_OK) {  
				// The camera returns no path, so the crop screen gets the imgPath that takePhoto
				// set before starting the camera.
				Intent intent = new Intent(PersonInfoActivity.this, CropImageActivity.class);
				intent.putExtra("path", imgPath);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);   
			}  
			break;
		}  
		case REQUEST_CODE_SELECE_IMAGE: 
			if (resultCode == Activity.RESULT_OK) { 
				// The album picker returns the chosen file in the path extra, and that path
				// replaces imgPath before cropping.
				imgPath = data.getStringExtra("path");
				//跳转图片裁剪页面 
				Intent intent = new Intent(PersonInfoActivity.this, CropImageActivity.class);
				intent.putExtra("path", imgPath);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);   
			}
			break; 
		case FLAG_MODIFY_FINISH: 
			if (resultCode == Activity.RESULT_OK && data!=null) { 
				// The crop result carries the cropped file's path; imgPath takes it so success
				// shows the same file that was uploaded. The loading dialog stays up until success
				// or failure hides it.
				imgPath = data.getStringExtra("path");
				showLoading("正在上传，请稍候...");
				upLoadHeadImg(new File(imgPath));
			}
			break;
		case UPDATE_NAME: 
			if(resultCode == Activity.RESULT_OK){
				// Only the label changes, using the editName extra returned by
				// UpdateUserInfoActivity.
				txtName.setText(data.getStringExtra("editName")); 
			}
			break; 
		default: 
			break; 
		} 
	}    

	/**
	 * 上传头像
	 */
	private void upLoadHeadImg(File file){
		// Builds a multipart POST with identity headers and the file as the userPic body part;
		// this activity is the callback, so the reply arrives in success or failure.
		RequestParams params = new RequestParams( );
		// A missing USER_ID is sent as the string -1.
		params.addHeader("UID", TXShareFileUtil.getInstance().getInt("USER_ID", -1)+"");
		params.addHeader("TOKEN", TXShareFileUtil.getInstance().getString("TOKEN", ""));
		String APPVERSION= TXShareFileUtil.getInstance().getString("appversion", "");
		// VER is sent only when a version string is stored; an empty value leaves the header out.
		if(!APPVERSION.equals("")){
			params.addHeader("VER", APPVERSION);
		}

		params.addBodyParameter("userPic", file); 
		// The handler is kept so onStop can cancel the request.
		httpHandlerUpLoadImg=XUtilsHelper.getInstance(PersonInfoActivity.this).httpPost(Constants.URL_UPDATE_HEAD, params, this);
	}

	/**
	 * 头像上传成功回调
	 */
	@Override
	public void success(ResponseInfo<String> response) {
		hideLoading();
		ImageLoader.getInstance().displayImage("file://"+imgPath, imageHead);
		Toast.makeText(PersonInfoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 头像上传失败回调
	 */
	@Override
	public void failure(HttpException httpException, String errorMsg) {
		// Hides the loading dialog shown before upLoadHeadImg was called.
		hideLoading();
		Toast.makeText(PersonInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
	}





	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the screen cancels an upload that is still running.
		if(httpHandlerUpLoadImg!=null){
			httpHandlerUpLoadImg.cancel();
		}
	}

	/**
	 *    拍照
	 */
	private void takePhoto() {
		try { 
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			// 判断storage是否正常 
			File fileUri = null;  
			// The output file is set only when external storage is mounted; otherwise fileUri
			// stays null, the camera is not started and no message appears.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { 
				// Every shot uses the same HEAD.JPEG name, so a new photo overwrites the previous
				// one.
				fileUri = new File(Constants.IMAGE_DIR+"HEAD.JPEG"); 
			} 
			if (fileUri != null) { 
				// Set before launch because the camera result carries no path.
				imgPath = fileUri.getPath();
				Uri imageUri = Uri.fromFile(fileUri); 
				openCameraIntent.putExtra("orientation", 0); 
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
				// Asks the camera app for a size limit of 100 * 1024 = 102400 bytes.
				openCameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024);  
				startActivityForResult(openCameraIntent, REQUEST_CODE_TAKE_PHOTO);    
			} 
		} catch (Exception e) { 
			// Any exception while building or starting the intent, such as no app handling
			// ACTION_IMAGE_CAPTURE, shows a toast instead of crashing.
			e.printStackTrace(); 
			TXToastUtil.getInstatnce().showMessage("无法打开相机");
		} 
	} 

}
