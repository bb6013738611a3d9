/*
 * Shows one dispatch order fetched by the DispatchSN intent extra and lets the user call the
 * driver, follow or unfollow the order, cancel it, end it manually, or open the tracking, replay
 * and e-waybill pages. initData sends the detail request and the cancel-reason request. Every
 * request goes through ITmsManager with a string tag, and onResponseSuccess branches on that tag
 * to parse the JSON with Gson and update the views and fields. The detail response fills
 * detialsResponseBean, which the later click handlers and the finish and cancel requests read, so
 * those paths depend on that response having arrived. The follow state lives in isFocus and is
 * handed back to the caller as the activity result when the user leaves.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import com.valvitix.app.factory.CollectFactory;
import com.valvitix.app.factory.DeleteOrderFactory;
import com.valvitix.app.factory.FinishOrderFactory;
import com.valvitix.app.factory.GetCancelReasonFactory;
import com.valvitix.app.factory.GetDispatchOrderDetialsFactory;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements BaseActivity's hooks. inflateContentView supplies the layout, initView binds the
 * views and reads ReceiverID, and initData starts the network calls. Results come back through
 * onResponseSuccess or onResponseFailed.
 */
public class DispatchOrderDetialsNewActivity extends BaseActivity {
    private TextView
            btnBack,//返回键
            txtTitle,//标题
            txtStatusOne, txtStatusTwo, txtStatusThree, txtStatusFour,//装货中  装货完成  运输中  完成
            txtStatusOneTime, txtStatusTwoTime, txtStatusThreeTime, txtStatusFourTime,
            txtOrderName,//托运单
            txtPlanNum,//计划卡号
            txtArriveTime,//预计到达
            txtTotalTime,//总耗时
            txtSendBussiness,//发货单位
            txtLoadingAddress,//装货地
            txtRecvBussiness,//收货单位
            txtDischargAddress,//卸货地
            txtTransBussiness,//承运商
            txtCarNub,//车牌号 司机
            txtPrdName,//物品名称
            txtSendValue,//发货数量
            txtRecValue,//收货数量
            txtBuckleValue,//扣吨数量
            txtTransStatus,//运输状态
            txtBuckleReson,//扣吨原因
            txtRemark,//备注
            txtTrack,//跟踪
            txtReplay,//回放
            txtStatus,//已关注
            txtCancle;//取消
    private Button btnCancleOrder;
    private Button btnCall;//打电话
    private Button btnEleOrder;//电子运单
    /**
     * Parsed detail response. It is null until a GET_DISPATCH_ORDER_DETIALS reply arrives and is
     * replaced on each such reply. The call, track, replay, e-waybill, manual-finish and cancel
     * paths all dereference its Data field.
     */
    private GetDispatchOrderDetialsResponseBean detialsResponseBean;
    /**
     * Starts empty and is replaced by the server's list when GET_CANCEL_REASON returns Status 1.
     * The cancel dialog receives whatever list is held at the moment it opens.
     */
    private ArrayList<String> reasonList = new ArrayList<>();//取消运单理由集合
    /**
     * 0 means not followed and 1 means followed. It is seeded from Data.IsFocus on load and
     * flipped only after a follow or unfollow request succeeds. It also decides which of the two
     * requests collect sends, and it is returned as the activity result.
     */
    private int isFocus = 0;//是否已经关注
    /**
     * Holds the cancel dialog text exactly as the user typed it; only the emptiness check trims
     * it.
     */
    private String deleteReason = "";//取消原因
    private LinearLayout bottomItemBtnDispatch;//运单详情下方按钮的布局
    /**
     * Read from the ReceiverID intent extra in initView, with -1 when the extra is absent. Every
     * request URL in this class is built with its current value.
     */
    private int ReceiverID = -1;//公司账号收货方的ID
    /**
     * Read once, when the activity object is constructed, from the PERMISSION preference,
     * defaulting to empty. The permission checks below are substring tests with contains, so any
     * stored text that includes a permission name grants that permission.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");//权限控制
    @Override
    public View inflateContentView() {
        // Inflated with a null root, so no parent layout params are applied at this point.
        return getLayoutInflater().inflate(R.layout.activity_dispatch_order_detials, null);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered in initView, and the case is chosen by view
        // id.
        switch (v.getId()) {
            case R.id.btnCall://打电话
                // A null or empty driver number shows a "no driver phone recorded" toast instead
                // of asking for the permission.
                if (detialsResponseBean.Data.mobile != null && !detialsResponseBean.Data.mobile.equals("")) {
                    // reqPermission is inherited from BaseActivity and reports back through
                    // onGranted or onDenied.
                    reqPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            // ACTION_CALL dials immediately and throws SecurityException when
                            // CALL_PHONE is not held, so the grant is checked again right before
                            // the intent starts.
                            if (ActivityCompat.checkSelfPermission(DispatchOrderDetialsNewActivity.this,
                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                // The stored number goes into a tel: URI unchanged.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detialsResponseBean.Data.mobile));
                                startActivity(intent);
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
            case R.id.btnCancleOrder://手动结束运单
                // Confirmation step for ending the order manually. Only the confirm button shows
                // the loader and sends the finish request, whose reply arrives under the
                // CANCEL_ORDER tag.
                final AlertDialog deleteDialog = new AlertDialog(this, R.style.alert_dialog);
                deleteDialog.setMode(0);//弹框的形态
                deleteDialog.show();
                deleteDialog.setMessage("您确定要手动结束吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        // The loader shown here is cleared by onResponseSuccess, which hides it
                        // before checking any tag.
                        showLoading();
                        finishOrder();
                    }

                    @Override
                    public void OnCancelClickListener() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.txtTrack://跟踪
                Intent intentFollow = new Intent(DispatchOrderDetialsNewActivity.this, WebviewActivity.class);
                intentFollow.putExtra("title", "跟踪");
                // The tracking page is a web view whose URL Constants builds from the plate number
                // alone.
                intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(detialsResponseBean.Data.car_num));
                startActivity(intentFollow);
                break;
            case R.id.txtReplay://回放
                Intent intentReplay = new Intent(DispatchOrderDetialsNewActivity.this, WebviewActivity.class);
                intentReplay.putExtra("title", "回放");
                // Replay needs both the plate number and the dispatch serial number.
                intentReplay.putExtra("webUrl", Constants.URL_PLAY_BACK_NEW(detialsResponseBean.Data.car_num, detialsResponseBean.Data.DispatchSN));
                startActivity(intentReplay);
                break;
            case R.id.txtStatus://关注
                // The loader stays up until the FOCUS_DISP or UNFOCUS_DISP reply reaches
                // onResponseSuccess.
                showLoading();
                collect();
                break;
            case R.id.txtCancle://取消订单
                final CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(DispatchOrderDetialsNewActivity.this, R.style.alert_dialog);
                cancelOrderDialog.show();
                // The dialog gets the list held right now. If the reason request has not returned
                // yet, that is the initial empty list.
                cancelOrderDialog.setReasonList(reasonList);//取消原因集合
                cancelOrderDialog.setAlertDialogListener("取消", "确定", new CancelOrderDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener(String content) {
                        deleteReason = content;
                        // Whitespace-only input, such as three spaces, trims to empty. It only
                        // shows a toast and leaves the dialog open for another try.
                        if (deleteReason.trim().equals("")) {
                            TXToastUtil.getInstatnce().showMessage("取消原因不能为空");
                        } else {
                            cancelOrderDialog.dismiss();
                            //取消运单
                            showLoading();
                            // deleteOrder reads deleteReason, so the field has to be assigned
                            // before this call.
                            deleteOrder();
                        }
                    }

                    @Override
                    public void OnCancelClickListener() {
                        cancelOrderDialog.dismiss();
                    }
                });
                break;
            case R.id.btnBack:
                // Same result as the hardware back key in onKeyDown: the caller receives the
                // current isFocus under the key "isFocus" with RESULT_OK.
                Intent data = new Intent();
                data.putExtra("isFocus", isFocus);
                DispatchOrderDetialsNewActivity.this.setResult(RESULT_OK, data);
                backPage();
                break;
            case R.id.btnEleOrder://电子运单
                Intent intent = new Intent(DispatchOrderDetialsNewActivity.this, EleOrderDetialsNewActivity.class);
                intent.putExtra("plateNumber", detialsResponseBean.Data.car_num);
                // The whole parsed detail bean travels as an extra, together with the plate number
                // and ReceiverID.
                intent.putExtra("DETIALSRESPONSEBEAN", detialsResponseBean);
                intent.putExtra("ReceiverID", ReceiverID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监测手机键盘的返回键的点击
        // Handling the back key here sets the result before leaving. Returning true stops the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("isFocus", isFocus);
            DispatchOrderDetialsNewActivity.this.setResult(RESULT_OK, data);
            backPage();
            return true;
        }
        return super.onKeyDown(keyCode, event); //默认返回 Activity
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen posts no handler messages; returning false leaves any message unhandled.
        return false;
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        // Failures are only logged, except for the manual-finish request. endsWith matches its
        // CANCEL_ORDER tag and shows a generic "operation failed" toast.
        System.out.println("====运单详情界面所属接口返回失败=====" + evt.requestTag + "=======" + evt.statusCode + "======" + evt.toString());
        if (evt.requestTag.endsWith("CANCEL_ORDER")) {
            TXToastUtil.getInstatnce().showMessage("操作失败");
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // The loader is hidden first for every tag. This means whichever startup reply arrives
        // first closes the loader that initData showed.
        hideLoading();
        // The network layer delivers the body as a JSONObject, which is turned back into a string
        // for Gson.
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_DISPATCH_ORDER_DETIALS")) {//获取运单详情数据
            System.out.println("======获取运单详情=======" + jsonObject.toString());
            detialsResponseBean = new Gson().fromJson(jsonObject.toString(), GetDispatchOrderDetialsResponseBean.class);
            // A body with no Data changes nothing and shows no message. A Status other than 1
            // shows the server's Msg instead of filling the views.
            if (detialsResponseBean != null && detialsResponseBean.Data != null) {
                if (detialsResponseBean.Status == 1) {
                    //判断电子运单权限
                    if (authority != null && !authority.equals("") && authority.contains("App.DispManage.ElecDispatchLookup")) { //权限控制
                        btnEleOrder.setVisibility(View.VISIBLE);//电子运单
                    } else {
                        btnEleOrder.setVisibility(View.GONE);//电子运单
                    }
                    bottomItemBtnDispatch.setVisibility(View.VISIBLE);//显示底部的布局
                    btnCall.setVisibility(View.VISIBLE);//呼叫司机

                    // Company id of the logged-in account, -1 if it was never stored. The checks
                    // below compare it with the order's ShipperId (carrier) and ReceiverId
                    // (receiver).
                    int CorpId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
                    System.out.println("=====公司外键CorpId=====" + CorpId);
                    System.out.println("=====承运商ShipperId=====" + detialsResponseBean.Data.ShipperId);
                    System.out.println("=====收货方ReceiverId=====" + detialsResponseBean.Data.ReceiverId);

                    //手动结束运单权限
                    if (authority != null && !authority.equals("") && authority.contains("App.DispManage.ManualFinish")) {
                        if (detialsResponseBean.Data.DStatus < 7) {//DStatus为7的时候已经离厂,DStatus为8的时候已经手动结束了,所以这两种消失都不显示
                            if (detialsResponseBean.Data.ReceiverId == CorpId || detialsResponseBean.Data.ShipperId == CorpId) {//收货方或者是承运商才可以
                                btnCancleOrder.setVisibility(View.VISIBLE);//显示手动结束
                            } else {
                                btnCancleOrder.setVisibility(View.GONE);//隐藏手动结束
                            }
                        } else {
                            btnCancleOrder.setVisibility(View.GONE);
                        }
                    } else {
                        btnCancleOrder.setVisibility(View.GONE);
                    }

                    //如果是承运商或收货方,跟踪字样才可以显示
                    if (detialsResponseBean.Data.DStatus < 6) {//DStatus>=6时,即运单状态改变为已完成后就没有跟踪
                        if (detialsResponseBean.Data.ReceiverId == CorpId || detialsResponseBean.Data.ShipperId == CorpId) {//如果是收货方或者是承运商,则显示跟踪和回放
                            txtTrack.setVisibility(View.VISIBLE);//跟踪
                            txtReplay.setVisibility(View.VISIBLE);//回放
                        } else {
                            txtTrack.setVisibility(View.GONE);//跟踪
                            txtReplay.setVisibility(View.GONE);//回放
                        }
                    } else {
                        txtTrack.setVisibility(View.GONE);//跟踪
                        //只有公司账号是收货方或者是承运商时,才可以看回放界面
                        if (detialsResponseBean.Data.ReceiverId == CorpId || detialsResponseBean.Data.ShipperId == CorpId) {//如果是收货方或者是承运商,则显示回放
                            txtReplay.setVisibility(View.VISIBLE);//回放
                        } else {
                            txtReplay.setVisibility(View.GONE);//回放
                        }
                    }

                    //取消订单的显示状态
                    if (detialsResponseBean.Data.DStatus < 2) {//装货完成后不能取消
                        //取消按钮,只有公司账号为承运商才可以删除
                        //删除订单的权限,只能由该车辆的承运商进行
                        if (detialsResponseBean.Data.ShipperId == CorpId) {//如果是承运商,显示删除按钮
                            System.out.println("====Data.ShipperId===" + detialsResponseBean.Data.ShipperId);
                            System.out.println("====CorpId====" + CorpId);
                            txtCancle.setVisibility(View.VISIBLE);//取消
                        } else {//如果不是承运商的账号,不显示删除按钮
                            txtCancle.setVisibility(View.GONE);//取消
                        }
                    } else {
                        txtCancle.setVisibility(View.GONE);//取消
                        System.out.println("====状态DStatus===" + detialsResponseBean.Data.DStatus);
                    }
                    //显示时间
                    txtStatusOneTime.setText("" + detialsResponseBean.Data.CreateTimeStr);
                    txtStatusTwoTime.setText("" + detialsResponseBean.Data.StartTransTimeStr);
                    txtStatusThreeTime.setText("" + detialsResponseBean.Data.ArriveDeliverTimeStr);
                    txtStatusFourTime.setText("" + detialsResponseBean.Data.CompleteLeaveTimeStr);
                    // Maps the numeric status to its label. Values outside 0 to 8 match no case
                    // and keep the previous text. Cases 7 and 8 also hide the manual-finish button
                    // again, after the permission block above.
                    switch (detialsResponseBean.Data.DStatus) {
                        case 0:
                            txtTransStatus.setText("新增");
                            break;
                        case 1:
                            txtTransStatus.setText("装货");
                            break;
                        case 2:
                            txtTransStatus.setText("装货完成");
                            break;
                        case 3:
                            txtTransStatus.setText("运输中");
                            break;
                        case 4:
                            txtTransStatus.setText("等待卸货");
                            break;
                        case 5:
                            txtTransStatus.setText("正在卸货");
                            break;
                        case 6:
                            txtTransStatus.setText("已完成");
                            break;
                        case 7:
                            txtTransStatus.setText("已离厂");
                            btnCancleOrder.setVisibility(View.GONE);
                            break;
                        case 8:
                            txtTransStatus.setText("手动结束");
                            btnCancleOrder.setVisibility(View.GONE);
                            break;
                    }
                    //点亮显示时间
                    if (detialsResponseBean.Data.DStatus == 0) {//当DStatus==0时,只有装货中状态为蓝色,其他状态为灰色
                        txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF999999));
                        txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF999999));
                        txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
                    } else if (detialsResponseBean.Data.DStatus == 1 || detialsResponseBean.Data.DStatus == 2 || detialsResponseBean.Data.DStatus == 3) {//当DStatus为1,2,3时,装货中和装货完成状态为蓝色;其他状态为灰色
                        txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));

                        txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF999999));
                        txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
                    } else if (detialsResponseBean.Data.DStatus == 4||detialsResponseBean.Data.DStatus == 5||detialsResponseBean.Data.DStatus == 6) {//当DStatus为4,5,6的时候,运输中为蓝色,其余为灰色
                        txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF999999));
                    }else if(detialsResponseBean.Data.DStatus == 7){//当DStatus==7的时候,所有状态都为蓝色
                        txtStatusOne.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusTwo.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusThree.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                        txtStatusFour.setTextColor(getResources().getColor(R.color.color_FF2196F3));
                    }
                    //运单编号显示
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.OrderName)) {
                        txtOrderName.setText("托运单：" + detialsResponseBean.Data.OrderName);
                    } else {
                        txtOrderName.setText("托运单：");
                    }
                    //计划卡号显示
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.PlanNo)) {
                        txtPlanNum.setText("计划卡号：" + detialsResponseBean.Data.PlanNo);
                    } else {
                        txtPlanNum.setText("计划卡号：");
                    }
                    //预计到达
                    if (detialsResponseBean.Data.DStatus >= 4) {//运单的状态>=4的时候,显示'已达到',无论预计到达时间有没有传
                        txtArriveTime.setText("预计到达：已到达");
                    } else if (detialsResponseBean.Data.DStatus <= 2) {//运单状态<=2的时候,显示未发车,无论预计到达时间有没有传
                        txtArriveTime.setText("预计到达：未发车");
                    } else {
                        if (detialsResponseBean.Data.EstimateArriveTime != null && !detialsResponseBean.Data.EstimateArriveTime.equals("")) {
                            // EstimateArriveTime is a numeric string that is parsed to double
                            // before Constants.changeTime formats it. Non-numeric text would throw
                            // NumberFormatException here.
                            txtArriveTime.setText("预计到达：" + Constants.changeTime(Double.parseDouble(detialsResponseBean.Data.EstimateArriveTime)));
                        } else {
                            txtArriveTime.setText("预计到达：");
                        }
                    }
                    //总耗时
                    if (detialsResponseBean.Data.DispatchTimeStr != null && !detialsResponseBean.Data.DispatchTimeStr.equals("")) {
                        txtTotalTime.setText("总耗时：" + detialsResponseBean.Data.DispatchTimeStr);
                    } else {
                        txtTotalTime.setText("总耗时：0小时");
                    }
                    //发货单位
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ConsignerName)) {
                        txtSendBussiness.setText("发货单位：" + detialsResponseBean.Data.ConsignerName);
                    } else {
                        txtSendBussiness.setText("发货单位：");
                    }
                    //装货地
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ConsignerAreaName)) {
                        txtLoadingAddress.setText("装货地：" + detialsResponseBean.Data.ConsignerAreaName);
                    } else {
                        txtLoadingAddress.setText("装货地：");
                    }
                    //收货单位
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ReceiverName)) {
                        txtRecvBussiness.setText("收货单位：" + detialsResponseBean.Data.ReceiverName);
                    } else {
                        txtRecvBussiness.setText("收货单位：");
                    }
                    //卸货地
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ReceiverAreaName)) {
                        txtDischargAddress.setText("卸货地：" + detialsResponseBean.Data.ReceiverAreaName);
                    } else {
                        txtDischargAddress.setText("卸货地：");
                    }
                    //承运商
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ShipperName)) {
                        txtTransBussiness.setText("承运商：" + detialsResponseBean.Data.ShipperName);
                    } else {
                        txtTransBussiness.setText("承运商：");
                    }
                    //车牌号和司机
                    txtCarNub.setText("车牌号：" + detialsResponseBean.Data.car_num + "        司机：" + detialsResponseBean.Data.driver_name);
                    //物品名称
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.ProductName)) {
                        txtPrdName.setText("物品名称：" + detialsResponseBean.Data.ProductName);
                    } else {
                        txtPrdName.setText("物品名称：");
                    }
                    //发货数量
                    if (detialsResponseBean.Data.SendGross != null && !detialsResponseBean.Data.SendGross.equals("")) {
                        txtSendValue.setText("发货数量：" + Constants.getDoublePoint(Double.parseDouble(detialsResponseBean.Data.SendGross)) + "T");
                    } else {
                        txtSendValue.setText("发货数量：0T");
                    }
                    //收货数量
                    if (detialsResponseBean.Data.ReceiveGross != null && !detialsResponseBean.Data.ReceiveGross.equals("")) {
                        txtRecValue.setText("收货数量：" + Constants.getDoublePoint(Double.parseDouble(detialsResponseBean.Data.ReceiveGross)) + "T");
                    } else {
                        txtRecValue.setText("收货数量：0T");
                    }
                    //扣吨数量
                    if (detialsResponseBean.Data.DeductWeight != null && !detialsResponseBean.Data.DeductWeight.equals("")) {
                        txtBuckleValue.setText("扣吨数量：" + Constants.getDoublePoint(Double.parseDouble(detialsResponseBean.Data.DeductWeight)) + "T");
                    } else {
                        txtBuckleValue.setText("扣吨数量：0T");
                    }
                    //扣吨原因
                    if (Constants.strIsNotEmpty(detialsResponseBean.Data.DeductReason)) {
                        txtBuckleReson.setText("扣吨原因：" + detialsResponseBean.Data.DeductReason);
                    } else {
                        txtBuckleReson.setText("扣吨原因：");
                    }
                    //备注
                    txtRemark.setText(detialsResponseBean.Data.Memo == null || detialsResponseBean.Data.Memo.length() == 0 ? "无备注" : detialsResponseBean.Data.Memo);
                    //是否关注
                    if (detialsResponseBean.Data.IsFocus == 0) {//0:未关注 1:已关注
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_hart_act, 0, 0);//关注运单
                        isFocus = 0;
                    } else {
                        txtStatus.setTextColor(Color.parseColor("#FFFE5757"));
                        isFocus = 1;
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_hart, 0, 0);//关注运单
                    }
                } else {
                    TXToastUtil.getInstatnce().showMessage(detialsResponseBean.Msg);
                }
            }
        } else if (requestTag.equals("GET_CANCEL_REASON")) {//获取取消运单理由接口
            // On success the server's list replaces reasonList outright, so any cancel dialog
            // opened later shows these reasons.
            GetCancelReasonResponseBean bean = new Gson().fromJson(jsonObject.toString(), GetCancelReasonResponseBean.class);
            if (bean.Status == 1) {
                reasonList = bean.Data;
            } else {
                TXToastUtil.getInstatnce().showMessage(bean.Msg);
            }
        } else if (requestTag.equals("FOCUS_DISP")) {//关注运单  1 :  0		1:已关注  0:未关注
            BaseBean bean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // On success the state flips to followed and the icon and color switch. On failure
            // isFocus stays 0, so the next tap sends a follow request again.
            if (bean.Status == 1) {
                isFocus = 1;
                txtStatus.setTextColor(Color.parseColor("#FFFE5757"));
                TXToastUtil.getInstatnce().showMessage("关注成功");
                txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_hart, 0, 0);//关注运单
            } else {
                TXToastUtil.getInstatnce().showMessage(bean.Msg);
            }
        } else if (requestTag.equals("UNFOCUS_DISP")) {//取消关注运单  1 :  0
            BaseBean bean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // Mirrors the follow branch: success clears isFocus, so the next tap sends FOCUS_DISP.
            if (bean.Status == 1) {
                isFocus = 0;//取消成功时的状态
                txtStatus.setTextColor(Color.parseColor("#FF666666"));//取消成功变成灰色
                TXToastUtil.getInstatnce().showMessage("取消关注成功");
                txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_hart_act, 0, 0);//关注运单
            } else {
                TXToastUtil.getInstatnce().showMessage(bean.Msg);
            }
        } else if (requestTag.equals("CANCEL_ORDER")) {//手动结束运单
            System.out.println("=====手动结束订单数据=====" + jsonObject);
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            // On success the screen closes and the string refresh_dispatch_order_list is posted on
            // the default EventBus.
            if (baseBean.Status == 1) {//手动结束成功
                TXToastUtil.getInstatnce().showMessage("手动结束订单成功");
                System.out.println("=====手动结束订单成功======");
                DispatchOrderDetialsNewActivity.this.backPage();
                //刷新运单列表界面
                EventBus.getDefault().post("refresh_dispatch_order_list");
            } else {//手动结束失败
                TXToastUtil.getInstatnce().showMessage("手动结束订单失败");
                System.out.println("=====手动结束订单失败=====");
            }
        } else if (requestTag.equals("DELETE_DISP")) {//取消运单
            BaseBean bean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (bean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("取消订单成功");
                //发通知让运单列表刷新
                EventBus.getDefault().post("refresh_dispatch_order_list");
                DispatchOrderDetialsNewActivity.this.backPage();
                // Global flag in Constants recording that a cancel succeeded; it is set after
                // backPage has been called.
                Constants.DISPATCHCANCELBTNBACK = 1;//标记已取消运单
            } else {
                TXToastUtil.getInstatnce().showMessage(bean.Msg);
            }
        }
    }

    @Override
    public void initData() {
        //显示加载框
        showLoading();
        // Both requests go out together. Their replies can arrive in either order and are told
        // apart by tag.
        getDetials();//获取运单详情
        getCancelReasons();//获取取消运单理由
    }

    //获取运单详情信息
    private void getDetials() {
        MobclickAgent.onEvent(this, "getDetials_DispatchOrderDetialsActivity");
        GetDispatchOrderDetialsFactory detialsFactory = new GetDispatchOrderDetialsFactory();
        // The order is identified only by the DispatchSN extra. The factory's parameters are
        // appended to the URL as a query string and are also passed again to the GET request.
        detialsFactory.setDispatchSN(getIntent().getStringExtra("DispatchSN"));
        String data = detialsFactory.getUrlWithQueryParamsString(Constants.URL_GET_DISPATCH_ORDER_DETIALS, ReceiverID) + "?" + detialsFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(data, detialsFactory.create(), "GET_DISPATCH_ORDER_DETIALS");
    }

    //关注运单
    private void collect() {
        MobclickAgent.onEvent(this, "collect_DispatchOrderDetialsActivity");
        CollectFactory collectFactory = new CollectFactory();
        collectFactory.setDispatchSN(getIntent().getStringExtra("DispatchSN"));
        // Chooses follow or unfollow by the current isFocus. The field changes only when the reply
        // reports success.
        if (isFocus == 0) {//未关注
            String data = collectFactory.getUrlWithQueryParamsString(Constants.URL_FOCUS_DISP, ReceiverID) + "?" + collectFactory.create().toString();
            ITmsManager.getInstance().makePostRequest(data, collectFactory.create(), "FOCUS_DISP");
        } else {//已关注
            String data = collectFactory.getUrlWithQueryParamsString(Constants.URL_UNFOCUS_DISP, ReceiverID) + "?" + collectFactory.create().toString();
            ITmsManager.getInstance().makePostRequest(data, collectFactory.create(), "UNFOCUS_DISP");
        }
    }

    private void finishOrder() {//手动结束
        MobclickAgent.onEvent(this, "shouDongJieShu");
        FinishOrderFactory finishOrderFactory = new FinishOrderFactory();
        // Uses DId from the loaded details, whereas the detail and follow requests use the
        // DispatchSN extra. Its reply tag CANCEL_ORDER is the tag that onResponseFailed checks.
        finishOrderFactory.setDId(detialsResponseBean.Data.DId);
        String data = finishOrderFactory.getUrlWithQueryParamsString(Constants.URL_CANCEL_ORDER, ReceiverID) + "?" + finishOrderFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(data, finishOrderFactory.create(), "CANCEL_ORDER");
    }

    //取消运单
    private void deleteOrder() {
        MobclickAgent.onEvent(this, "deleteOrder_DispatchOrderDetialsActivity");
        DeleteOrderFactory deleteOrderFactory = new DeleteOrderFactory();
        deleteOrderFactory.setDId(detialsResponseBean.Data.DId);
        // The reason is sent exactly as typed, without trimming.
        deleteOrderFactory.setDelReason(deleteReason);
        String data = deleteOrderFactory.getUrlWithQueryParamsString(Constants.URL_DELETE_DISP, ReceiverID) + "?" + deleteOrderFactory.create().toString();
        ITmsManager.getInstance().makePostRequest(data, deleteOrderFactory.create(), "DELETE_DISP");
    }

    //获取取消运单理由
    private void getCancelReasons() {
        GetCancelReasonFactory cancelReasonFactory = new GetCancelReasonFactory();
        // Unlike the other requests, no query string is appended to this URL.
        String data = cancelReasonFactory.getUrlWithQueryParamsString(Constants.URL_GET_CANCEL_REASON, ReceiverID);
        ITmsManager.getInstance().makeGetRequest(data, cancelReasonFactory.create(), "GET_CANCEL_REASON");
    }

    @Override
    public void initView() {
        // ReceiverID is read here, so any request built before this runs carries -1.
        ReceiverID = getIntent().getIntExtra("ReceiverID", -1);
        System.out.println("======进入运单详情界面传入的ID=====" + ReceiverID);
        bottomItemBtnDispatch = (LinearLayout) findViewById(R.id.bottomItemBtnDispatch);
        btnBack = (TextView) findViewById(R.id.btnBack);//返回键
        txtTitle = (TextView) findViewById(R.id.txtTitle);//订单详情标题
        txtStatusOne = (TextView) findViewById(R.id.txtStatusOne);//装货中  装货完成  运输中  完成
        txtStatusTwo = (TextView) findViewById(R.id.txtStatusTwo);//装货中  装货完成  运输中  完成
        txtStatusThree = (TextView) findViewById(R.id.txtStatusThree);//装货中  装货完成  运输中  完成
        txtStatusFour = (TextView) findViewById(R.id.txtStatusFour);//装货中  装货完成  运输中  完成
        txtStatusOneTime = (TextView) findViewById(R.id.txtStatusOneTime);//装货中 时间
        txtStatusTwoTime = (TextView) findViewById(R.id.txtStatusTwoTime);//装货完成 时间
        txtStatusThreeTime = (TextView) findViewById(R.id.txtStatusThreeTime);//运输中 时间
        txtStatusFourTime = (TextView) findViewById(R.id.txtStatusFourTime);//完成 时间
        txtOrderName = (TextView) findViewById(R.id.txtOrderName);//托运单
        txtPlanNum = (TextView) findViewById(R.id.txtPlanNum);//计划卡号
        txtArriveTime = (TextView) findViewById(R.id.txtArriveTime);//预计到达
        txtTotalTime = (TextView) findViewById(R.id.txtTotalTime);//总耗时
        txtSendBussiness = (TextView) findViewById(R.id.txtSendBussiness);//发货单位
        txtLoadingAddress = (TextView) findViewById(R.id.txtLoadingAddress);//装货地
        txtRecvBussiness = (TextView) findViewById(R.id.txtRecvBussiness);//收货单位
        txtDischargAddress = (TextView) findViewById(R.id.txtDischargAddress);//卸货地
        txtTransBussiness = (TextView) findViewById(R.id.txtTransBussiness);//承运商
        txtCarNub = (TextView) findViewById(R.id.txtCarNub);//车牌号 司机
        txtPrdName = (TextView) findViewById(R.id.txtPrdName);//物品名称
        txtSendValue = (TextView) findViewById(R.id.txtSendValue);//发货数量
        txtRecValue = (TextView) findViewById(R.id.txtRecValue);//收货数量
        txtBuckleValue = (TextView) findViewById(R.id.txtBuckleValue);//扣吨数量
        txtTransStatus = (TextView) findViewById(R.id.txtTransStatus);//运输状态
        txtBuckleReson = (TextView) findViewById(R.id.txtBuckleReson);//扣吨原因
        txtRemark = (TextView) findViewById(R.id.txtRemark);//备注
        txtTrack = (TextView) findViewById(R.id.txtTrack);//跟踪
        txtReplay = (TextView) findViewById(R.id.txtReplay);//回放
        txtStatus = (TextView) findViewById(R.id.txtStatus);//是否关注
        txtCancle = (TextView) findViewById(R.id.txtCancle);//取消
        btnCancleOrder = (Button) findViewById(R.id.btnCancleOrder);//手动结束运单
        btnEleOrder = (Button) findViewById(R.id.btnEleOrder);//电子运单

        //设置title的值
        txtTitle.setText("运单详情");
        btnBack.setVisibility(View.VISIBLE);//可见
        btnBack.setOnClickListener(this);//返回键
        btnEleOrder.setOnClickListener(this);//电子运单
        btnCancleOrder.setOnClickListener(this);//手动结束运单
        txtTrack.setOnClickListener(this);//跟踪
        txtReplay.setOnClickListener(this);//回放
        txtStatus.setOnClickListener(this);//关注
        txtCarNub.setOnClickListener(this);
        txtCancle.setOnClickListener(this);//取消
        btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);//打电话
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
