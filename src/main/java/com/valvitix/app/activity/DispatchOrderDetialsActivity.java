/*
 * Shows one dispatch order, identified by the "DispatchSN" intent extra, and lets the user act on
 * it according to the permission string saved in preferences. initData starts two requests: one
 * for the order details and one for the list of cancel reasons. onResponseSuccess routes every
 * reply by its request tag. The details reply fills the screen and decides which buttons are
 * visible. Follow, manual finish and cancel each post a request whose reply also comes back
 * through onResponseSuccess. Weight entry is different: EditValueDialog, the shared
 * Bimp.tempSelectBitmap photo list and onActivityResult collect the values and photos, and
 * submitWeightValue sends them on a worker thread and reports back through eidtHandler, which
 * reloads the details.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetCancelReasonResponseBean;
import com.valvitix.app.bean.GetDispatchOrderDetialsResponseBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.customer.CancelOrderDialog;
import com.valvitix.app.customer.EditValueDialog;
import com.valvitix.app.factory.CollectFactory;
import com.valvitix.app.factory.DeleteOrderFactory;
import com.valvitix.app.factory.FinishOrderFactory;
import com.valvitix.app.factory.GetCancelReasonFactory;
import com.valvitix.app.factory.GetDispatchOrderDetialsFactory;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.photoupload.Bimp;
import com.valvitix.app.photoupload.FileUtils;
import com.valvitix.app.photoupload.ImageItem;
import com.valvitix.app.utils.NetLogic;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 
 * 运单详情
 *
 */
public class DispatchOrderDetialsActivity extends BaseActivity {

	private LinearLayout bottomItemBtnDispatch;
	private TextView btnBack;
	/**
	 * Header, the four progress-step labels with their times, and the order fields;
	 * onResponseSuccess fills all of them from the details reply.
	 */
	private TextView txtTitle, txtStatusOne, txtStatusTwo, txtStatusThree, txtStatusFour,
			txtStatusOneTime, txtStatusTwoTime, txtStatusThreeTime, txtStatusFourTime,
			txtOrderName, txtPlanNum, txtArriveTime, txtTotalTime, txtSendBussiness,txtLoadingAddress,txtRecvBussiness,txtDischargAddress,txtTransBussiness,
			txtCarNub,txtPrdName, txtSendValue,txtRecValue,txtBuckleValue,txtTransStatus,
			txtBuckleReson,txtRemark,txtTrack,txtReplay,txtStatus,txtCancle;
	private Button btnCancleOrder,btnEleOrder;//手动结束,电子单
	/**
	 * Last parsed details reply. The call, track, replay, electronic-order, manual-finish and
	 * cancel actions all read its Data, so they depend on a details reply having arrived.
	 */
	private GetDispatchOrderDetialsResponseBean detialsResponseBean;
	private TextView editSendTxt, editRecTxt;
	private EditValueDialog editValueDialog;
	private Button btnCall;

	/**
	 * Replaced by the GET_CANCEL_REASON reply; until that reply arrives the cancel dialog is given
	 * this empty list.
	 */
	private ArrayList<String> reasonList = new ArrayList<String>();
	private int isFocus = 0;// 是否关注
	/**
	 * Reason text typed in the cancel dialog, kept here so deleteOrder can send it.
	 */
	private String deleteReason = "";
	/**
	 * Dispatch serial number from the launching intent; used as the key for the details, follow
	 * and weight requests.
	 */
	private String dispatchSN = "";

	/**
	 * Permission string read once, when the activity object is built. Visibility checks look for
	 * named permission keys inside it with contains().
	 */
	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");//权限

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(
				R.layout.activity_dispatch_order_detials, null);
	}

	@Override
	public void initView() {
		// Empties the shared photo list so photos chosen in an earlier screen are not attached to
		// this order's weight entry.
		Bimp.tempSelectBitmap.clear();// 清空图
		dispatchSN = getIntent().getStringExtra("DispatchSN");
		bottomItemBtnDispatch = (LinearLayout) findViewById(R.id.bottomItemBtnDispatch);
		btnBack = (TextView) findViewById(R.id.btnBack);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtStatusOne = (TextView) findViewById(R.id.txtStatusOne);
		txtStatusTwo  = (TextView) findViewById(R.id.txtStatusTwo);
		txtStatusThree= (TextView) findViewById(R.id.txtStatusThree);
		txtStatusFour= (TextView) findViewById(R.id.txtStatusFour);
		txtStatusOneTime= (TextView) findViewById(R.id.txtStatusOneTime);
		txtStatusTwoTime = (TextView) findViewById(R.id.txtStatusTwoTime);
		txtStatusThreeTime= (TextView) findViewById(R.id.txtStatusThreeTime);
		txtStatusFourTime= (TextView) findViewById(R.id.txtStatusFourTime);
		txtOrderName= (TextView) findViewById(R.id.txtOrderName);
		txtPlanNum = (TextView) findViewById(R.id.txtPlanNum);
		txtArriveTime = (TextView) findViewById(R.id.txtArriveTime);
		txtTotalTime = (TextView) findViewById(R.id.txtTotalTime);
		txtSendBussiness = (TextView) findViewById(R.id.txtSendBussiness);
		txtLoadingAddress = (TextView) findViewById(R.id.txtLoadingAddress);
		txtRecvBussiness = (TextView) findViewById(R.id.txtRecvBussiness);
		txtDischargAddress = (TextView) findViewById(R.id.txtDischargAddress);
		txtTransBussiness = (TextView) findViewById(R.id.txtTransBussiness);
		txtCarNub = (TextView) findViewById(R.id.txtCarNub);
		txtPrdName = (TextView)findViewById(R.id.txtPrdName);
		txtSendValue = (TextView) findViewById(R.id.txtSendValue);
		txtRecValue = (TextView)findViewById(R.id.txtRecValue);
		txtBuckleValue = (TextView) findViewById(R.id.txtBuckleValue);
		
		txtTransStatus = (TextView) findViewById(R.id.txtTransStatus);
		txtBuckleReson = (TextView) findViewById(R.id.txtBuckleReson);
		txtRemark = (TextView) findViewById(R.id.txtRemark);
		txtTrack = (TextView) findViewById(R.id.txtTrack);
		txtReplay = (TextView) findViewById(R.id.txtReplay);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtCancle = (TextView)findViewById(R.id.txtCancle);
		btnCancleOrder = (Button) findViewById(R.id.btnCancleOrder);
		btnEleOrder = (Button)findViewById(R.id.btnEleOrder);

		editSendTxt = (TextView) findViewById(R.id.editSendTxt);
		editRecTxt = (TextView) findViewById(R.id.editRecTxt);
		editSendTxt.setOnClickListener(this);
		editRecTxt.setOnClickListener(this);
		// The constant selects case 0, so visibility depends only on the authority string: each
		// edit link is shown only if its own permission key appears in it, and both are hidden
		// when the string is empty.
		switch (0) {
			case 0:
				if (Constants.strIsNotEmpty(authority)) {
					if (authority.contains("App.DispManage.UpdateSendGrossById")) {//有权限修改发货数量
						editSendTxt.setVisibility(View.VISIBLE);
					} else {
						editSendTxt.setVisibility(View.GONE);
					}
					if (authority.contains("App.DispManage.UpdateReceiveGrossById")) {//有权限修改收货数量
						editRecTxt.setVisibility(View.VISIBLE);
					} else {
						editRecTxt.setVisibility(View.GONE);
					}
				} else {
					editSendTxt.setVisibility(View.GONE);
					editRecTxt.setVisibility(View.GONE);
				}
				break;
			case 1:
				editSendTxt.setVisibility(View.GONE);
				editRecTxt.setVisibility(View.GONE);
				break;
		}
		// Sets the header title to "Dispatch order details".
		txtTitle.setText("运单详情");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnEleOrder.setOnClickListener(this);
		btnCancleOrder.setOnClickListener(this);
		txtTrack.setOnClickListener(this);
		txtReplay.setOnClickListener(this);
		txtStatus.setOnClickListener(this);
		txtCarNub.setOnClickListener(this);
		txtCancle.setOnClickListener(this);

		btnCall = (Button) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);

	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	/**
	 * Single click dispatcher for every view this activity registers in initView; the switch is on
	 * the view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btnCall:// 拨打电话
				// A null or empty driver mobile shows a toast saying no driver phone is recorded,
				// and no permission is requested.
				if (detialsResponseBean.Data.mobile != null && !detialsResponseBean.Data.mobile.equals("")) {
					reqPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
						@Override
						public void onGranted() {
							// ACTION_CALL needs CALL_PHONE, so the grant is checked again before
							// dialing "tel:" plus the mobile number.
							if (ActivityCompat.checkSelfPermission(DispatchOrderDetialsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detialsResponseBean.Data.mobile)));
							}
						}

						@Override
						public void onDenied() {
							TXToastUtil.getInstatnce().showMessage("请允许添加打电话权限");
						}
					});
				} else {
					TXToastUtil.getInstatnce().showMessage("未录入当前司机电话");
				}
				break;
			case R.id.editSendTxt:// 发货录入
				// Flag 1 opens the dialog for send weights and flag 2 for receive weights; each
				// flag decides the title and the layout section shown.
				showEditValueDialog(1);
				break;
			case R.id.editRecTxt:// 收货录入
				showEditValueDialog(2);
				break;
			case R.id.btnCancleOrder:// 手动结束订单
				// Asks for confirmation before the manual finish. Only OK shows the loading
				// indicator and posts the CANCEL_ORDER request.
				final AlertDialog deleteDialog1 = new AlertDialog(DispatchOrderDetialsActivity.this, R.style.alert_dialog);
				deleteDialog1.setMode(0);
				deleteDialog1.show();
				deleteDialog1.setMessage("您确定要手动结束吗？");
				deleteDialog1.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
					@Override
					public void OnOkClickListener() {
						deleteDialog1.dismiss();
						showLoading();
						finishOrder();
					}

					@Override
					public void OnCancelClickListener() {
						deleteDialog1.dismiss();
					}
				});
				break;
			case R.id.txtTrack:// 跟踪
				Intent intentFollow = new Intent(DispatchOrderDetialsActivity.this, WebviewActivity.class);
				intentFollow.putExtra("title", "跟踪");
				// The tracking page URL is built from the vehicle plate number.
				intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(detialsResponseBean.Data.car_num));
				startActivity(intentFollow);
				break;
			case R.id.txtReplay:// 回放
				Intent intentReplay = new Intent(DispatchOrderDetialsActivity.this, WebviewActivity.class);
				intentReplay.putExtra("title", "回放");
				// The playback URL needs both the plate number and the dispatch serial from the
				// details reply.
				intentReplay.putExtra("webUrl", Constants.URL_PLAY_BACK_NEW(detialsResponseBean.Data.car_num, detialsResponseBean.Data.DispatchSN));
				startActivity(intentReplay);
				break;
			case R.id.txtStatus:// 关注
				// collect() picks follow or unfollow from the current isFocus, so repeated taps
				// toggle the state.
				showLoading();
				collect();
				break;
			case R.id.txtCancle:// 取消订单
				final CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(DispatchOrderDetialsActivity.this, R.style.alert_dialog);
				cancelOrderDialog.show();
				// Hands the dialog the reason list as it is at click time, so a reasons reply that
				// arrives later does not reach a dialog already open.
				cancelOrderDialog.setReasonList(reasonList);
				cancelOrderDialog.setAlertDialogListener("取消", "确定", new CancelOrderDialog.DialogInterface() {

					@Override
					public void OnOkClickListener(String reason) {
						deleteReason = reason;
						// A blank or whitespace-only reason is rejected with a toast and the
						// dialog stays open; otherwise it is stored in deleteReason before
						// deleteOrder reads it.
						if (!deleteReason.trim().equals("")) {
							cancelOrderDialog.dismiss();
							showLoading();
							deleteOrder();
						} else {
							TXToastUtil.getInstatnce().showMessage(
									"取消原因不能为空");
						}
					}

					@Override
					public void OnCancelClickListener() {
						cancelOrderDialog.dismiss();
					}
				});
				break;
			case R.id.btnBack:// 返回按钮
				// Returns RESULT_OK (-1) with the current isFocus so the caller can update its
				// follow state; the back key does the same in onKeyDown.
				Intent data = new Intent();
				data.putExtra("isFocus", isFocus);
				setResult(-1, data);
				backPage();
				break;
			case R.id.btnEleOrder: //电子单
				intent = new Intent(DispatchOrderDetialsActivity.this,EleOrderDetialsActivity.class);	
				intent.putExtra("plateNumber", detialsResponseBean.Data.car_num);
				// The electronic-order screen receives the plate number and the whole details
				// bean.
				intent.putExtra("DETIALSRESPONSEBEAN", detialsResponseBean);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 
	 * 展示发货录入收货录入
	 * 
	 * @param flag
	 *           1 发货录入
	 *           2 收货录入
	 */
	private void showEditValueDialog(final int flag) {
		// A new dialog is built on every call, and the field is overwritten so onActivityResult,
		// onResume and eidtHandler reach the most recent one.
		editValueDialog = new EditValueDialog(
				DispatchOrderDetialsActivity.this, R.style.alert_dialog);
		editValueDialog.setMode(0);
		editValueDialog.show();
		// The dialog cannot be closed by back or an outside touch, so the cancel listener's
		// cleanup of photos and the edit folder is the only way out.
		editValueDialog.setCancelable(false);
		editValueDialog.setCanceledOnTouchOutside(false);
		editValueDialog.setDifferentLinear(flag);
		switch (flag) {
			case 1:
				editValueDialog.setTitle("发货录入");
				break;
			case 2:
				editValueDialog.setTitle("收货录入");
				break;
		}

		editValueDialog.setAlertDialogListener("取消", "确认",
				new EditValueDialog.DialogInterface() {

					@Override
					public void OnOkClickListener(double sendValue,
												  double sendTareValue, double recValue,
												  double recTareValue, double deductValue,
												  String deductReason, int linearFlag) {
						// Values are forwarded for both flags, together with the dialog's own
						// linearFlag; that flag, not the opening flag, picks the fields and URL in
						// submitWeightValue.
						editValueDialog.dismiss();
						if (flag == 1 || flag == 2) {
							submitWeightValue(sendValue, sendTareValue, recValue, recTareValue, deductValue, deductReason, linearFlag);
						}
					}

					@Override
					public void OnCancelClickListener() {
						// Cancel discards the selected photos, refreshes the grid and deletes the
						// edit folder, so nothing carries over to the next entry.
						Bimp.tempSelectBitmap.clear();
						editValueDialog.adapter.update();
						FileUtils.deleteEditDir();
						editValueDialog.dismiss();
					}
				}, flag);
	}

	/**
	 * 
	 * 提交重量,包含图片
	 * 
	 */
	private void submitWeightValue(final double sendValue,
								   final double sendTareValue, final double recValue,
								   final double recTareValue, final double deductValue,
								   final String deductReason, final int linearFlag) {
		// Sends the entered weights and every selected photo path as one form-plus-file upload;
		// the reply comes back on eidtHandler.
		final Map<String, Object> map = new HashMap<String, Object>();
		List<String> picList = new ArrayList<String>();
		String address = "";
		// Only the image paths are uploaded, in list order; with no photos the list stays empty
		// and only the form fields are sent.
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				System.out.println("====图片的名字====" + Bimp.tempSelectBitmap.get(i).getImagePath());
				picList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
			}
		}

		map.put("dispatchSN", dispatchSN);
		// linearFlag 1 sends send gross and tare to the send URL. Flag 2 sends receive gross,
		// tare, deduction and reason to the receive URL. Any other value leaves address empty and
		// adds only dispatchSN.
		switch (linearFlag) {
			case 1:
				map.put("sendGross", sendValue);
				map.put("sendTare", sendTareValue);
				address = Constants.URL_UPDATESENDGROSSBYID;
				break;
			case 2:
				map.put("receiveGross", recValue);
				map.put("receiveTareWeight", recTareValue);
				map.put("deductWeight", deductValue);
				map.put("deductReason", deductReason);
				address = Constants.URL_UPDATERECEIVEGROSSBYID;
				break;
		}
		showLoading();
		// A copy of address is made because the anonymous Runnable can capture only effectively
		// final locals.
		final String finalAddress = address;
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("====当前版本号===="
						+ TXShareFileUtil.getInstance().getString("appversion",
						""));
				String APPVERSION = TXShareFileUtil.getInstance().getString(
						"appversion", "");
				String TOKEN = TXShareFileUtil.getInstance().getString("TOKEN",
						"");
				// The user id is stored as an int and sent as text; a missing value becomes "-1".
				String USERID = TXShareFileUtil.getInstance().getInt("USER_ID",
						-1)
						+ "";
				System.out.println("====收发量提交地址===="+finalAddress);
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					System.out.println("====" + entry.getKey() + "===="
							+ entry.getValue());
				}
				// The call returns the response body as a string, which is why it runs on this
				// worker thread and not on the UI thread.
				String result = NetLogic.submitFormAndFile(finalAddress,
						picList, map, USERID, TOKEN, APPVERSION);
				System.out.println("====重量提交结果===="+result);
				Message message = Message.obtain();
				// A null body sets arg1 to 1 so the handler shows the retry toast. Otherwise the
				// body is parsed into a BaseBean and placed in obj.
				if (result != null) {
					BaseBean entity = new Gson().fromJson(result.toString(),
							BaseBean.class);
				    message.obj = entity;
				}else{
					message.arg1 = 1;
				}
				eidtHandler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it runs
	 * handleMessage on the main thread, where views may be touched.
	 */
	private Handler eidtHandler = new Handler() {
		public void handleMessage(Message msg) {
		    // Photos and the edit folder are cleared before the result is checked, so they are
		    // discarded whether the upload succeeded or failed.
		    Bimp.tempSelectBitmap.clear();
            FileUtils.deleteEditDir();
            if (editValueDialog != null) {
                if (editValueDialog.adapter != null) {
                    editValueDialog.adapter.update();
                }
                if (editValueDialog.selectImgNum != null) {
                    editValueDialog.selectImgNum.setText(""+Bimp.tempSelectBitmap.size());
                }
            }
            hideLoading();
		    if(msg.arg1 == 1){
		        TXToastUtil.getInstatnce().showMessage("数据提交失败，请重试！");
                return;
		    }
			// Any parsed reply, whatever its Status, shows its Msg if present and then reloads the
			// details so the new weights appear.
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean != null) {
			    if(Constants.strIsNotEmpty(baseBean.Msg)){
			        TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			    }
				showLoading();
				getDetials();
			}
		}
	};

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		// endsWith matches the manual-finish tag, so only that request shows the generic
		// "operation failed" toast on top of the base class handling.
		if (evt.requestTag.endsWith("CANCEL_ORDER")) {
			TXToastUtil.getInstatnce().showMessage("操作失败");
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Hides the loading indicator first for every tag. It is shared, so the first of the two
		// initial replies to arrive hides it.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GET_DISPATCH_ORDER_DETIALS")) {// 获取详情
			System.out.println("=======获取运单详情======="+ jsonObject.toString());
			detialsResponseBean = new Gson().fromJson(jsonObject.toString(),
					GetDispatchOrderDetialsResponseBean.class);
			// A reply whose Status is not 1 shows its Msg. A null bean or null Data changes
			// nothing on screen.
			if (detialsResponseBean != null && detialsResponseBean.Data != null) {
				if (detialsResponseBean.Status == 1) {
					// 电子单
					if (authority != null && !authority.equals("")
							&& authority.contains("App.DispManage.ElecDispatchLookup")) {
						btnEleOrder.setVisibility(View.VISIBLE);
					} else {
						btnEleOrder.setVisibility(View.GONE);
					}
					// The bottom action row and the call button appear only after a successful
					// details reply.
					bottomItemBtnDispatch.setVisibility(View.VISIBLE);
					btnCall.setVisibility(View.VISIBLE);

					int CorpId = TXShareFileUtil.getInstance().getInt(
							"CORP_ID", -1);
					System.out.println("=======公司外键CorpId======="+ CorpId);
					System.out.println("=======承运商ShipperId======="+ detialsResponseBean.Data.ShipperId);
					System.out.println("=======收货方ReceiverId======="+ detialsResponseBean.Data.ReceiverId);
					// 手动结束订单
					if (authority != null && !authority.equals("")
							&& authority.contains("App.DispManage.ManualFinish")) {
						// Manual finish needs the ManualFinish key, a status below 7, and the
						// user's company (CORP_ID) to be the receiver or the shipper. Example:
						// status 3 with ShipperId equal to CorpId shows the button.
						if (detialsResponseBean.Data.DStatus < 7) {
							if (detialsResponseBean.Data.ReceiverId == CorpId
									|| detialsResponseBean.Data.ShipperId == CorpId) {
								btnCancleOrder.setVisibility(View.VISIBLE);
							} else {
								btnCancleOrder.setVisibility(View.GONE);
							}
						} else {
							btnCancleOrder.setVisibility(View.GONE);
						}
					} else {
						btnCancleOrder.setVisibility(View.GONE);
					}
					// 运单状态：0新增,1装货,2装货完成,3运输中,4等待卸货,5正在卸货,6已完成,7已离厂,8手动结束
					if (detialsResponseBean.Data.DStatus < 6) {
						if (detialsResponseBean.Data.ReceiverId == CorpId
								|| detialsResponseBean.Data.ShipperId == CorpId) {
							txtTrack.setVisibility(View.VISIBLE);
							txtReplay.setVisibility(View.VISIBLE);
						} else {
							txtTrack.setVisibility(View.GONE);
							txtReplay.setVisibility(View.GONE);
						}
					} else {
						txtTrack.setVisibility(View.GONE);
						if (detialsResponseBean.Data.ReceiverId == CorpId
								|| detialsResponseBean.Data.ShipperId == CorpId) {
							txtReplay.setVisibility(View.VISIBLE);
						} else {
							txtReplay.setVisibility(View.GONE);
						}
					}
					//取消订单
					// 运单状态：0新增,1装货,2装货完成,3运输中,4等待卸货,5正在卸货,6已完成,7已离厂,8手动结束
					if (detialsResponseBean.Data.DStatus >= 2) {
						txtCancle.setVisibility(View.GONE);
					} else {
						if (detialsResponseBean.Data.ShipperId == CorpId) {
							txtCancle.setVisibility(View.VISIBLE);
						} else {
							txtCancle.setVisibility(View.GONE);
						}
					}
					// 运单状态：0新增,1装货,2装货完成,3运输中,4等待卸货,5正在卸货,6已完成,7已离厂,8手动结束
					txtStatusOneTime.setText(detialsResponseBean.Data.CreateTimeStr+ "");
					txtStatusTwoTime.setText(detialsResponseBean.Data.StartTransTimeStr+ "");
					txtStatusThreeTime.setText(detialsResponseBean.Data.ArriveDeliverTimeStr  + "");
					txtStatusFourTime.setText(detialsResponseBean.Data.CompleteLeaveTimeStr+ "");

					// Statuses 7 and 8 also hide the manual-finish button here, after the earlier
					// check. A value outside 0 to 8 leaves the status text unchanged.
					switch (detialsResponseBean.Data.DStatus) {
					case 0:// 新增
						txtTransStatus.setText("新增");
						break;
					case 1:// 装货
						txtTransStatus.setText("装货");
						break;
					case 2:// 装货完成
						txtTransStatus.setText("装货完成");
						break;
					case 3:// 运输中
						txtTransStatus.setText("运输中");
						break;
					case 4:// 等待卸货
						txtTransStatus.setText("等待卸货");
						break;
					case 5:// 正在卸货
						txtTransStatus.setText("正在卸货");
						break;
					case 6:// 已完成
						txtTransStatus.setText("已完成");
						break;
					case 7:// 已离厂
						txtTransStatus.setText("已离厂");
						btnCancleOrder.setVisibility(View.GONE);
						break;
					case 8:// 手动结束
						txtTransStatus.setText("手动结束");
						btnCancleOrder.setVisibility(View.GONE);
						break;
					}
					// 运单状态：0新增,1装货,2装货完成,3运输中,4等待卸货,5正在卸货,6已完成,7已离厂,8手动结束
					if (detialsResponseBean.Data.DStatus == 0) {
						txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF999999));
						txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF999999));
						txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
					} else if (detialsResponseBean.Data.DStatus == 1
							|| detialsResponseBean.Data.DStatus == 2
							|| detialsResponseBean.Data.DStatus == 3) {
						txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF999999));
						txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
					} else if (detialsResponseBean.Data.DStatus == 4
							|| detialsResponseBean.Data.DStatus == 5
							|| detialsResponseBean.Data.DStatus == 6) {
						txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
					} else if (detialsResponseBean.Data.DStatus == 7) {
						txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF2196F3));
						txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF2196F3));
					}
					// 托运单、计划卡号
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.OrderName)) {
						txtOrderName.setText("托运单："+detialsResponseBean.Data.OrderName);
					} else {
						txtOrderName.setText("托运单：");
					}
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.PlanNo)) {
						txtPlanNum.setText("计划卡号："+detialsResponseBean.Data.PlanNo);
					} else {
						txtPlanNum.setText("计划卡号：");
					}
					// 预计到达
					if (detialsResponseBean.Data.DStatus >= 4) {
						txtArriveTime.setText("预计到达：已到达");
					}else if( detialsResponseBean.Data.DStatus <=2 ){
                        txtArriveTime.setText("预计到达：未发车");
                    }else if(detialsResponseBean.Data.EstimateArriveTime != null && !detialsResponseBean.Data.EstimateArriveTime.equals("")){
						txtArriveTime.setText("预计到达："
								+ Constants.changeTime(Double
								.parseDouble(detialsResponseBean.Data.EstimateArriveTime)));
					} else {
						txtArriveTime.setText("预计到达：");
					}
					// 总耗时
					if (detialsResponseBean.Data.DispatchTimeStr!= null && !detialsResponseBean.Data.DispatchTimeStr.equals("")) {
						txtTotalTime.setText("总耗时："+ detialsResponseBean.Data.DispatchTimeStr);
					} else {
						txtTotalTime.setText("总耗时：0小时");
					}
					// 装货单位：ConsignerName、装货地：ConsignerAreaName
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ConsignerName)) {
						txtSendBussiness.setText("发货单位：" + detialsResponseBean.Data.ConsignerName);
					} else {
						txtSendBussiness.setText("发货单位：");
					}
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ConsignerAreaName)) {
						txtLoadingAddress.setText("装货地："
								+ detialsResponseBean.Data.ConsignerAreaName);
					} else {
						txtLoadingAddress.setText("装货地：");
					}
					// 收货单位：ReceiverName、卸货地：ReceiverAreaName
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ReceiverName)) {
						txtRecvBussiness.setText("收货单位："+ detialsResponseBean.Data.ReceiverName);
					} else {
						txtRecvBussiness.setText("收货单位：");
					}
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ReceiverAreaName)) {
						txtDischargAddress.setText("卸货地："
								+ detialsResponseBean.Data.ReceiverAreaName);
					} else {
						txtDischargAddress.setText("卸货地：");
					}
					// 承运商：ShipperName
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ShipperName)) {
						txtTransBussiness.setText("承运商："+ detialsResponseBean.Data.ShipperName);
					} else {
						txtTransBussiness.setText("承运商：");
					}
					// 车牌号：car_num 司机：driver_name
					txtCarNub.setText("车牌号："+ detialsResponseBean.Data.car_num + "        司机："+ detialsResponseBean.Data.driver_name);
					// 物品名称：ProductName
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.ProductName)) {
						txtPrdName.setText("物品名称：" + detialsResponseBean.Data.ProductName);
					} else {
						txtPrdName.setText("物品名称：");
					}
					// 发货数量：SendGross T
					if (detialsResponseBean.Data.SendGross != null
							&& !detialsResponseBean.Data.SendGross.equals("")) {
						txtSendValue.setText("发货数量："
								+ Constants.getDoublePoint(Double
								.parseDouble(detialsResponseBean.Data.SendGross))+"T");
					} else {
						txtSendValue.setText("发货数量：0T");
					}

					// 收货数量：ReceiveGross T
					if (detialsResponseBean.Data.ReceiveGross != null
							&& !detialsResponseBean.Data.ReceiveGross
							.equals("")) {
						txtRecValue.setText("收货数量："
								+ Constants.getDoublePoint(Double
								.parseDouble(detialsResponseBean.Data.ReceiveGross))+"T");
					} else {
						txtRecValue.setText("收货数量：0T");
					}
					// 扣吨数量：DeductWeight T
					if (detialsResponseBean.Data.DeductWeight != null
							&& !detialsResponseBean.Data.DeductWeight
							.equals("")) {
						txtBuckleValue.setText("扣吨数量："
								+ Constants.getDoublePoint(Double
								.parseDouble(detialsResponseBean.Data.DeductWeight))+"T");
					} else {
						txtBuckleValue.setText("扣吨数量：0T");
					}
					// 扣吨原因 DeductReason
					if (Constants.strIsNotEmpty(detialsResponseBean.Data.DeductReason)) {
						txtBuckleReson.setText("扣吨原因："+ detialsResponseBean.Data.DeductReason);
					} else {
						txtBuckleReson.setText("扣吨原因：");
					}
					// A null or empty Memo shows the no-remark text.
					txtRemark.setText(detialsResponseBean.Data.Memo == null || detialsResponseBean.Data.Memo.length() == 0 ? "无备注"
							: detialsResponseBean.Data.Memo);
					// 0 means not followed and any other value means followed. Only the followed
					// branch sets the red text color; both branches set isFocus and the heart
					// icon.
					if (detialsResponseBean.Data.IsFocus == 0) {// 0未关注，1关注
						txtStatus.setCompoundDrawablesWithIntrinsicBounds(
								0,R.drawable.icon_hart_act, 0, 0);
						isFocus = 0;
					} else {
						txtStatus.setTextColor(Color.parseColor("#FFFE5757"));
						isFocus = 1;
						txtStatus.setCompoundDrawablesWithIntrinsicBounds(
								0, R.drawable.icon_hart, 0, 0);
					}
				} else {
					TXToastUtil.getInstatnce().showMessage(
							detialsResponseBean.Msg);
				}
			}
		} else if (requestTag.equals("GET_CANCEL_REASON")) {// 取消订单原因
			GetCancelReasonResponseBean cancelReasonResponseBean = new Gson()
					.fromJson(jsonObject.toString(),
							GetCancelReasonResponseBean.class);
			// Data replaces the list object, and later cancel dialogs receive it.
			if (cancelReasonResponseBean.Status == 1) {
				reasonList = cancelReasonResponseBean.Data;

			} else {
				TXToastUtil.getInstatnce().showMessage(
						cancelReasonResponseBean.Msg);
			}
		} else if (requestTag.equals("FOCUS_DISP")) {// 关注
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(),
					BaseBean.class);
			// A successful follow switches to the followed state: isFocus 1, red text and the
			// filled heart icon, matching what a details reply with IsFocus 1 shows.
			if (baseBean.Status == 1) {
				isFocus = 1;
				txtStatus.setTextColor(Color.parseColor("#FFFE5757"));
				TXToastUtil.getInstatnce().showMessage("关注成功");
				txtStatus.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_hart, 0, 0);
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		} else if (requestTag.equals("UNFOCUS_DISP")) {// 取消关注
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(),
					BaseBean.class);
			if (baseBean.Status == 1) {
				isFocus = 0;
				// A successful unfollow goes back to the gray text and the other heart icon, and
				// sets isFocus to 0 so the next tap follows again.
				txtStatus.setTextColor(Color.parseColor("#FF666666"));
				TXToastUtil.getInstatnce().showMessage("取消关注成功");
				txtStatus.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_hart_act, 0, 0);
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		} else if (requestTag.equals("CANCEL_ORDER")) {// 手动结束订单
			System.out.println("======手动结束订单数据======"+ jsonObject);
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(),
					BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("手动结束订单成功");
				System.out.println("=====手动结束订单成功======");
				// On success the page closes and a refresh event string is posted on the default
				// EventBus.
				backPage();
				EventBus.getDefault().post(
						"refresh_dispatch_order_list");
			} else {
				TXToastUtil.getInstatnce().showMessage("手动结束订单失败");
			}
		} else if (requestTag.equals("DELETE_DISP")) {//取消订单（0,1）
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(),
					BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("取消订单成功");
				EventBus.getDefault().post(
						"refresh_dispatch_order_list");
				backPage();
				// Sets a shared flag in Constants after the refresh event is posted and the page
				// is closed.
				Constants.DISPATCHCANCELBTNBACK = 1;
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}

	}

	@Override
	public void initData() {
		// Starts both requests together; the two replies are handled separately by tag in
		// onResponseSuccess.
		showLoading();
		getDetials();
		getCancelReasons();
	}

	/**
	 * 运单详情
	 * 
	 */
	private void getDetials() {
		MobclickAgent.onEvent(DispatchOrderDetialsActivity.this, "getDetials_DispatchOrderDetialsActivity");
		GetDispatchOrderDetialsFactory getDispatchOrderDetialsFactory = new GetDispatchOrderDetialsFactory();
		getDispatchOrderDetialsFactory.setDispatchSN(dispatchSN);
		// The address is the factory's URL with the parameters appended after "?", and create() is
		// also passed again as the request parameters.
		String address = getDispatchOrderDetialsFactory
				.getUrlWithQueryString(Constants.URL_GET_DISPATCH_ORDER_DETIALS)
				+ "?"
				+ getDispatchOrderDetialsFactory.create().toString();
		ITmsManager
				.getInstance()
				.makeGetRequest(
						address,
						getDispatchOrderDetialsFactory.create(),
						"GET_DISPATCH_ORDER_DETIALS");
	}

	/**
	 * 关注/取消关注
	 * 
	 */
	private void collect() {
		MobclickAgent.onEvent(DispatchOrderDetialsActivity.this, "collect_DispatchOrderDetialsActivity");
		CollectFactory collectFactory = new CollectFactory();
		collectFactory.setDispatchSN(dispatchSN);
		// isFocus 0 posts a follow and 1 posts an unfollow; the field changes only when the
		// matching success reply arrives.
		if (isFocus == 0) {
			String address = collectFactory
					.getUrlWithQueryString(Constants.URL_FOCUS_DISP)
					+ "?" + collectFactory.create().toString();

			ITmsManager.getInstance().makePostRequest(address,
					collectFactory.create(), "FOCUS_DISP");
		} else {
			String address = collectFactory
					.getUrlWithQueryString(Constants.URL_UNFOCUS_DISP)
					+ "?" + collectFactory.create().toString();

			ITmsManager.getInstance().makePostRequest(address,
					collectFactory.create(), "UNFOCUS_DISP");
		}
	}

	/**
	 * 手动结束
	 * 
	 */
	private void finishOrder() {
		MobclickAgent.onEvent(DispatchOrderDetialsActivity.this, "shouDongJieShu");
		FinishOrderFactory finishOrderFactory = new FinishOrderFactory();
		// Manual finish is keyed by the order's DId from the details reply, not by dispatchSN.
		finishOrderFactory.setDId(detialsResponseBean.Data.DId);

		String address = finishOrderFactory
				.getUrlWithQueryString(Constants.URL_CANCEL_ORDER)
				+ "?"
				+ finishOrderFactory.create().toString();

		ITmsManager.getInstance().makePostRequest(address,
				finishOrderFactory.create(), "CANCEL_ORDER");
	}

	/**
	 * 取消订单
	 * 
	 */
	private void deleteOrder() {
		MobclickAgent.onEvent(DispatchOrderDetialsActivity.this, "deleteOrder_DispatchOrderDetialsActivity");
		DeleteOrderFactory deleteOrderFactory = new DeleteOrderFactory();
		// Sends the DId together with the reason stored by the cancel dialog.
		deleteOrderFactory.setDId(detialsResponseBean.Data.DId);
		deleteOrderFactory.setDelReason(deleteReason);

		String address = deleteOrderFactory
				.getUrlWithQueryString(Constants.URL_DELETE_DISP)
				+ "?"
				+ deleteOrderFactory.create().toString();

		ITmsManager.getInstance().makePostRequest(address,
				deleteOrderFactory.create(), "DELETE_DISP");
	}

	/**
	 * 获取取消订单原因
	 */
	private void getCancelReasons() {
		GetCancelReasonFactory getCancelReasonFactory = new GetCancelReasonFactory();
		// No parameters are set on this factory, and the address is the bare URL with no query
		// string.
		String address = getCancelReasonFactory
				.getUrlWithQueryString(Constants.URL_GET_CANCEL_REASON);
		ITmsManager.getInstance().makeGetRequest(address,
				getCancelReasonFactory.create(),
				"GET_CANCEL_REASON");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is treated as a camera result; any other code is ignored.
		switch (requestCode) {
			case 1:
				// A photo is added only when none is selected yet, the result is RESULT_OK (-1),
				// and the dialog holds a non-blank capture path. This path therefore adds at most
				// one photo.
				if (Bimp.tempSelectBitmap.size() < 1 && resultCode == -1
						&& editValueDialog != null && editValueDialog.mFilePath != null && editValueDialog.mFilePath.trim().length() > 0) {
					// The current time in milliseconds names the saved copy; the stored path is
					// EDITFILEPATH plus that name plus ".jpg".
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bitmap = BitmapFactory.decodeFile(editValueDialog.mFilePath);
					FileUtils.saveEditBitmap(bitmap, fileName);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bitmap);
					if(fileName!=null&&!fileName.equals("")){
						takePhoto.setImagePath(FileUtils.EDITFILEPATH+fileName+ ".jpg");
					Bimp.tempSelectBitmap.add(takePhoto);
					// The count label and the grid are refreshed only when the dialog's views
					// exist.
					if (editValueDialog.selectImgNum != null) {
						editValueDialog.selectImgNum.setText(Bimp.tempSelectBitmap.size() + "");
						if (editValueDialog.adapter != null) {
							editValueDialog.adapter.update();
						}
					}
				}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The back key returns the same RESULT_OK and isFocus as the back button, then consumes
		// the event; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("isFocus", isFocus);
			setResult(-1, data);
			backPage();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground re-syncs the last weight dialog's grid and photo count
		// with the shared Bimp.tempSelectBitmap list.
		if (editValueDialog != null) {
			if (editValueDialog.adapter != null) {
				editValueDialog.adapter.update();
			}
			if (editValueDialog.selectImgNum != null) {
				editValueDialog.selectImgNum.setText(Bimp.tempSelectBitmap
						.size() + "");
			}
		}
	}
}
