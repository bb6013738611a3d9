/*
 * Runs a loading-confirmation screen with a grid of up to three photos managed by PhotoPresenter.
 * initView fills mList with image URLs and downloads each one through Picasso into a Target. Each
 * result, or the error drawable on failure, is written as a PNG under a DCIM subfolder. Once as
 * many callbacks have arrived as mList has entries, every saved file is added to the presenter's
 * selected list and the grid is refreshed. On submit, the selected photos are resized, saved and
 * wrapped into BitmapTemp.tempSelectCommitBitmap, and removed downloaded images are tracked by URL
 * in deleteImageUrl.
 */
package com.valvitix.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.photopickup.presenter.PhotoPresenter;
import com.valvitix.app.photopickup.util.FileSizeUtil;
import com.valvitix.app.photopickup.util.MediaUtils;
import com.valvitix.app.photopickup.view.PhotoPickupActivity;
import com.valvitix.app.photopickup.widget.SimpleGrid;
import com.valvitix.app.photoupload.Bimp;
import com.valvitix.app.photoupload.BitmapTemp;
import com.valvitix.app.photoupload.FileUtils;
import com.valvitix.app.photoupload.ImageItem;
import com.valvitix.app.view.CustomCommitDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.mireno.android.util.TXToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class LoadingAffirmActivity extends BaseActivity implements
		CustomCommitDialog.SubmitSuccessDialogListener ,PhotoPresenter.NumberCallBack,PhotoPresenter.DeleteImageTid{
	private Button layout_Manualsend_Btn_Submit;
	private PhotoPresenter mPhotoPresenter;
	private SimpleGrid mSimpleGrid;
	private TextView layout_manualsend_tv_photocount, txtTitle,
			btnBack;
	private CustomCommitDialog alertCommitDialog;
	
	private List<String> mList = new ArrayList<String>();//图片数据数据放在里面
	/**
	 * Counts download callbacks, success or failure, and is compared with mList.size() to detect
	 * that all have arrived; setClearImagesData resets it to 0.
	 */
	private int IMAGELOAD_FLAG = 0;
	private List<String> netImageloadpathlist = new ArrayList<String>();//图片下载后的地址
	/**
	 * Appended together with netImageloadpathlist, and only after a successful save, so index i in
	 * both lists refers to the same image.
	 */
	private List<Integer> positionList = new ArrayList<Integer>();// 图片下载完成的顺序
	private List<String> deleteImageUrl = new ArrayList<String>();//老图片删除所需要的。
	/**
	 * Entries are never removed, so each Target stays referenced for the activity's lifetime.
	 */
	private List<Target> imageTargets = new ArrayList<Target>();// 持有下载回调，防止被回收
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_Manualsend_Btn_Submit:// 装货，卸货确认
			// Rebuilds BitmapTemp.tempSelectCommitBitmap; if that stops early on an IOException,
			// the sizes differ and no dialog appears. For example, with 3 selected and the second
			// failing, 1 != 3.
			getImageDataList();
			if (mPhotoPresenter.getSelectedList() == null
					|| BitmapTemp.tempSelectCommitBitmap.size() == mPhotoPresenter.getSelectedList().size()) {
				showOrDismissDialog();
			}

			break;
		case R.id.btnBack:
			backPage();
			break;
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward by clearing activities
		// above it, and finish removes this screen as well.
		case R.id.commitSuccessBtn:
			showOrDismissDialog();

			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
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
	public View inflateContentView() {
		
		return LayoutInflater.from(this).inflate(R.layout.activity_loadaffirm,
				null);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		// Constants.imageLookDelete is shared static state read in onResume; clearing it here
		// stops indices left from an earlier visit from marking this screen's URLs as deleted.
		if(Constants.imageLookDelete != null ){
			Constants.imageLookDelete.clear();
		}
		if(deleteImageUrl != null ){
			deleteImageUrl.clear();
		}
		/******获取到扫描出来的数据结果******/
		System.out.println("==========="+"扫描出的数据装货"+"=========="+getIntent().getStringExtra("result"));
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		txtTitle.setText("装货确认");
		layout_manualsend_tv_photocount = (TextView) findViewById(R.id.layout_manualsend_tv_photocount);
		layout_Manualsend_Btn_Submit = (Button) findViewById(R.id.layout_Manualsend_Btn_Submit);
		// 装货确认界面
		layout_Manualsend_Btn_Submit.setOnClickListener(this);

		// Passing this as both callbacks routes count changes to onPicNumber and removals to
		// deleteImageTid.
		mPhotoPresenter = new PhotoPresenter(this,"feedback",this,this);
		mSimpleGrid = (SimpleGrid) findViewById(R.id.layout_manualsend_gv_photo);
		mPhotoPresenter.initView(mSimpleGrid);
		mSimpleGrid.setMaxItemPerRow(4);// 设置每行显示的图片个数
		mSimpleGrid.setItemMarginHor(7);// 设置横向间隔
		mSimpleGrid.setItemMarginVer(7);// 设置竖直间隔

		// Draws the grid before any downloads; setNetImage adds the downloaded photos later.
		mPhotoPresenter.updateImgGrid();

		mList.add("http://img5.imgtn.bdimg.com/it/u=1342549667,55186908&fm=206&gp=0.jpg");
		mList.add("http://img1.imgtn.bdimg.com/it/u=1317099632,305166263&fm=206&gp=0.jpg");
		mList.add("http://img4.imgtn.bdimg.com/it/u=512909714,1158035924&fm=206&gp=0.jpg");
		
		// Must run after mList is filled, because both the download loop and the completion check
		// in saveNetWorkImages use mList.size().
		netImageSaveAndCreateObj();
	}

	@Override
	public void updateView() {
		
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 43009 is handled as a photo-picker result and is applied only when getSelectedImgPros
		// returns a non-null list; 289 is passed to lookImageResult.
		if(requestCode == 43009){
            if(resultCode == RESULT_OK){
                if(PhotoPickupActivity.getSelectedImgPros(data) != null)//检查是否有做出修改操作
                	mPhotoPresenter.pickPhotoResult(data);
            }
        }else if(requestCode == 289){
        	if(resultCode == RESULT_OK && data != null){
        		mPhotoPresenter.lookImageResult(data);	
        	}
        }
		
	}

	/**
	 * 设置确认界面
	 */
	private void setCommitDialog() {
		// Builds the dialog and then calls showOrDismissDialog, which now finds it non-null and
		// shows it, so the first call both creates and displays it.
		alertCommitDialog = new CustomCommitDialog(this,
				this);
		alertCommitDialog.setCancelable(false);
		Context context = alertCommitDialog.getContext();
		int divierId = context.getResources().getIdentifier(
				"android:id/titleDivider", null, null);
		View divider = alertCommitDialog.findViewById(divierId);

		// 部分系统主题没有标题分割线
		if (divider != null) {
			divider.setBackgroundColor(LoadingAffirmActivity.this.getResources()
					.getColor(R.color.transparent));
		}

		showOrDismissDialog();
		

	}

	/**
	 * 显示提交成功界面
	 */
	private void showOrDismissDialog() {

		// Toggles the dialog, dismissing it if showing and showing it if hidden; when it does not
		// exist yet, setCommitDialog creates and shows it.
		if (alertCommitDialog != null) {
			if (alertCommitDialog.isShowing()) {
				alertCommitDialog.dismiss();

			} else {
				alertCommitDialog.show();
			}
		} else {
			setCommitDialog();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The limit of 3 matches the cap enforced in setNetImage.
		layout_manualsend_tv_photocount
		.setText("(" + mPhotoPresenter.getSelectedList()
				.size() + "/" + 3 + "):");
		
		//删除老图片，刷新界面的时候，用来获取删除的图片
		for (int i = 0; i < Constants.imageLookDelete.size(); i++) {
			if(Constants.imageLookDelete.get(i) < mList.size()){
				if(!deleteImageUrl.contains(mList.get(Constants.imageLookDelete.get(i)))){
					deleteImageUrl.add(mList.get(Constants.imageLookDelete.get(i)));
				}
			}
		}
		
	}
	
	@Override
	public void onPicNumber(
			ArrayList<MediaUtils.ImageProperty> mSelectedImgPros) {
		// A null list is shown as 0 of 3.
		if(mSelectedImgPros != null ){
			layout_manualsend_tv_photocount.setText("(" + mSelectedImgPros.size()
					+ "/" + 3 + "):");
		}else {
			layout_manualsend_tv_photocount.setText("(" + 0+ "/" + 3 + "):");
		}
		
	}

	/**
	 * 从网络下载图片，并放到指定的SD卡
	 */
	private void netImageSaveAndCreateObj() {
		// Clears the counter and path list before new downloads so earlier results are not
		// counted; old files are deleted only when external storage is mounted.
		setClearImagesData();
		if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {//将之前保存的图片删除
			File dirs = new File(Environment.getExternalStorageDirectory(), "DCIM"+FileSizeUtil.PATH_PHOTOGRAPH);
			if (dirs.exists()){
				FileSizeUtil.deleteAllFiles(dirs);
			}
		}
		// hideLoading is called only from saveNetWorkImages, after the last expected callback.
		showLoading();
		// Downloads start in index order, but their callbacks can arrive in any order.
		for (int i = 0; i < mList.size(); i++) {
			netImagedownload(i);
		}
	}

	/**
	 * 处理图片包装对象
	 */
	private void getImageDataList() {
		// Cleared first so the list holds only this submit's photos.
		BitmapTemp.tempSelectCommitBitmap.clear();
		List<String> picList = new ArrayList<String>();
		// 已添加图片集合
		if (mPhotoPresenter.getSelectedList() != null
				&& mPhotoPresenter.getSelectedList().size() > 0) {
			for (int i = 0; i < mPhotoPresenter.getSelectedList().size(); i++) {
				Bitmap bitmapTemp;
				// The millisecond value plus the index forms the file name, e.g. millis 5000 with
				// i = 2 gives "50002".
				String fileNameTemp = String.valueOf(System
						.currentTimeMillis());
				try {
					bitmapTemp = Bimp.revitionImageSize(mPhotoPresenter
							.getSelectedList().get(i).fullPath);
				} catch (IOException e) {
					e.printStackTrace();
					TXToastUtil.getInstatnce().showMessage("图片异常，请重新选择！");
					// Returns with a partial list, which the size comparison in onClick then
					// detects.
					return;
				}
				String imageTempName = fileNameTemp + i;
				FileUtils
						.saveBitmap(bitmapTemp, fileNameTemp + i);

				// 包装对象
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bitmapTemp);
				if (imageTempName != null && !imageTempName.equals("")) {
					takePhoto.setImagePath(FileUtils.SDPATH
							+ imageTempName + ".JPEG");
					// 将封装过的对象放入list中
					BitmapTemp.tempSelectCommitBitmap.add(takePhoto);
				}
				System.out.println("==========="+"图片的原始路径"+"=========="+mPhotoPresenter.getSelectedList().get(i).fullPath);
				System.out.println("============="+"图片最终的路径"+"=============="+BitmapTemp.tempSelectCommitBitmap.get(i).getImagePath());
				picList.add(BitmapTemp.tempSelectCommitBitmap.get(i).getImagePath());
			} 
		}
	}

	/**
	 * 获取装货数据，请求网络数据
	 */
	private void getLoadingData() {
		
		
	}
	
	/**
	 * 设置装货数据，数据源
	 */
	private void setLoadingData() {
	
		
	}
	
	/**
	 * 从网络下载单张图片
	 * @param mPosition 用来标记图片的位置
	 */
	private void netImagedownload(final int mPosition) {
		// mPosition is the mList index; it is passed to saveNetWorkImages so completion order can
		// be recorded.
		String url = mList.get(mPosition);
		Target target = new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}

			@Override
			public void onBitmapLoaded(final Bitmap bitmap,Picasso.LoadedFrom from) {
				saveNetWorkImages(bitmap,mPosition);
				
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				 // The failure path converts the error drawable set via error() into a bitmap and
				 // saves it like a success, so each URL still counts toward completion.
				 Bitmap mBitmap = FileSizeUtil.drawableToBitmap(errorDrawable);
				 saveNetWorkImages(mBitmap,mPosition);
				System.out.println("=========="+"这里执行了吗？"+"=========");
			}
		};
		imageTargets.add(target);
		//加载网络图片到target
		Picasso.with(this).load(url).error(R.drawable.ic_pig_rect).into(target);
	}
	
	
	
	
	/**
	 * 加载一张网络图片进行处理
	 * @param position 图片的在上传中的排序
	 */
	private void setNetImage(int position) {
		// Adds a photo and refreshes the grid only while the presenter holds fewer than 3 entries.
		if (mPhotoPresenter.getSelectedList().size() < 3) {// 设置默认上传三张
			// position is a completion slot: if URL 2 finished first, position 0 yields original
			// index 2 and its saved path. That index goes into four string fields and into the
			// last int argument, with "-1" first.
			if ( positionList != null && positionList.size() > position ) {
				MediaUtils.ImageProperty imageProperty = new MediaUtils.ImageProperty(
						"-1",
						"" + String.valueOf(positionList.get(position)),
						"" + String.valueOf(positionList.get(position)),
						"" + String.valueOf(positionList.get(position)),
						"" + String.valueOf(positionList.get(position)),
						netImageloadpathlist.get(position),
						positionList.get(position));
				mPhotoPresenter.getSelectedList().add(imageProperty);
			}
			mPhotoPresenter.updateImgGrid();
		}
	}

	/**
	 * 进入界面，清空网络图片内存
	 */
	private void setClearImagesData() {
		// Recreates the list if null so clear() below cannot fail.
		if (netImageloadpathlist == null) {
			netImageloadpathlist = new ArrayList<String>();
		}
		netImageloadpathlist.clear();
		IMAGELOAD_FLAG = 0;
	}
	
	/**
	 * 将图片缓存到SD卡
	 */
	private void saveNetWorkImages(final Bitmap bitmap,int mPosition){
		/** 已处理的图片计数 **/
		IMAGELOAD_FLAG++;
		
		/** 保存路径 **/
		String imageName = System.currentTimeMillis() + "_" + mPosition + ".png";
		File dcimFile = FileSizeUtil.getDCIMFile(
				FileSizeUtil.PATH_PHOTOGRAPH, imageName);
        FileOutputStream ostream;
		boolean saved = false;
		try {
			ostream = new FileOutputStream(dcimFile);
			//将Bitmap图片写入流
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
			ostream.close();
		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
		}
		
		// A failed write still counts in IMAGELOAD_FLAG but adds no path, so fewer photos than
		// URLs may reach the grid.
		if (saved) {
			// 数据最终的位置顺序
			positionList.add(mPosition);

			// 保存图片路径
			netImageloadpathlist.add(dcimFile.getAbsolutePath());
		}

		// 设置图片
		if (IMAGELOAD_FLAG == mList.size()) {

			if (netImageloadpathlist != null
					&& netImageloadpathlist.size() > 0) {
				for (int i = 0; i < netImageloadpathlist.size(); i++) {
					System.out.println("===========" + "文件的路径"
							+ "========" + netImageloadpathlist.get(i));
					setNetImage(i);
				}
			}

			for (int i = 0; i < positionList.size(); i++) {
				System.out.println("========" + "文件下载完成的顺序"
						+ "==========" + positionList.get(i));
			}
			hideLoading();
		}
		System.out.println("========" + "iiiiiiiiii" + "======"
				+ IMAGELOAD_FLAG);
		
	}

	@Override
	public void deleteImageTid(int imageOri) {
		// Only indices inside mList map to a downloaded original's URL; repeated removals of the
		// same image are ignored.
		if(imageOri < mList.size()){
			if(!deleteImageUrl.contains(mList.get(imageOri))){
				deleteImageUrl.add(mList.get(imageOri));
			}
		}
		
	}

}
