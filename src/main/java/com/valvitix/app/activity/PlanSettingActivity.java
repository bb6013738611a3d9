/*
 * Loads one plan with its carriers and offers three changes to it. initData requests the details;
 * onResponseSuccess stores the reply in plan, and showPlan builds one editable row per carrier,
 * keeping the share boxes in carrierValues. Saving copies those boxes back into plan.transrelList
 * and posts the whole plan as JSON. Setting times posts the two typed times with the plan id after
 * a confirm dialog, and deleting posts the id after a confirm dialog. Every reply comes back to
 * onResponseSuccess and is told apart by its request tag: the details reply is read as
 * MsgBaseApiOfTFreightPlan, every other reply as BaseBean.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.MsgBaseApiOfTFreightPlan;
import com.valvitix.app.bean.TFreightPlan;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.customer.AlertDialogPlanTime;
import com.valvitix.app.factory.DeleteDayPlanFactory;
import com.valvitix.app.factory.GetPlanSettingDetailsOldFactory;
import com.valvitix.app.factory.ReleasePlanSettingValueOldFactory;
import com.valvitix.app.factory.UpdatePreOrderTimeFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 计划设置: the plan given by the "PlanID" extra with its carriers. The carriers' shares
 * (TALimit) can be changed and saved, the order-taking times set, or the plan deleted. The plan
 * lists reload on their next resume through Constants.YESORNOREFERASHPLANLIST and
 * YESORNOREFERASHPLANDELETE.
 */
public class PlanSettingActivity extends BaseActivity {
    private TextView btnBack, txtTitle, txtOrderName, txtPlanDate, txtPlanValue;
    private Button btnRelease, btnSetTime, btnDelete;
    private LinearLayout llCarriers;
    private EditText editStartTime, editEndTime;
    /**
     * Without the "PlanID" extra this is -1, and the requests send "-1" as the id.
     */
    private int planID;
    /**
     * Null until the details reply arrives; the save action does nothing while it is null.
     */
    private TFreightPlan plan;
    /** One share field per entry of plan.transrelList, in the same order. */
    private List<EditText> carrierValues = new ArrayList<EditText>();

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_plan_setting, null);
    }

    @Override
    public void initView() {
        planID = getIntent().getIntExtra("PlanID", -1);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtOrderName = (TextView) findViewById(R.id.txtOrderName);
        txtPlanDate = (TextView) findViewById(R.id.txtPlanDate);
        txtPlanValue = (TextView) findViewById(R.id.txtPlanValue);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        btnSetTime = (Button) findViewById(R.id.btnSetTime);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        llCarriers = (LinearLayout) findViewById(R.id.llCarriers);
        editStartTime = (EditText) findViewById(R.id.editStartTime);
        editEndTime = (EditText) findViewById(R.id.editEndTime);

        txtTitle.setText("计划设置");
        btnBack.setVisibility(View.VISIBLE);
        btnRelease.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setOnClickListener(this);
        btnSetTime.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loading stays visible until onResponseSuccess hides it.
        showLoading();
        getPlanDetails();
    }

    private void getPlanDetails() {
        GetPlanSettingDetailsOldFactory factory = new GetPlanSettingDetailsOldFactory();
        // The int id is turned into text for the factory, so 57 is sent as "57".
        factory.setPlanID(planID + "");
        String url = factory.getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGDETAILS);
        ITmsManager.getInstance().makeGetRequest(url, factory.create(), Constants.GETPLANSETTINGDETAILSOLD);
    }

    /**
     * Sends the whole plan back with the shares typed in, as JSON; corpID goes in the query.
     */
    private void releasePlanSetting() {
        // Index i links each box to its carrier, because showPlan adds both in the same order.
        // onClick has already parsed every box, so a box such as "12.5" sets that carrier's
        // TALimit to 12.5 without a throw here.
        for (int i = 0; i < carrierValues.size(); i++) {
            plan.transrelList.get(i).setTALimit(Double.parseDouble(carrierValues.get(i).getText().toString()));
        }
        ReleasePlanSettingValueOldFactory factory = new ReleasePlanSettingValueOldFactory();
        // The factory's parameters are appended after "?" exactly as create() returns them, with
        // none of the encoding that releasePlanTime applies.
        String url = factory.getUrlWithQueryString(Constants.URL_GET_BASE_PLANSTTINGVALUE) + "?" + factory.create();
        // requestRemoteData takes a handler rather than a tag, so the tag is put on the handler;
        // onResponseSuccess uses it to recognize this reply.
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag(Constants.RELEASEPLANSETTINGVALUEOLD);
        // The body is the whole plan as Gson JSON, including the TALimit values just copied in.
        ITmsManager.getInstance().requestRemoteData(this, url, new Gson().toJson(plan), handler);
    }

    private void releasePlanTime() {
        UpdatePreOrderTimeFactory factory = new UpdatePreOrderTimeFactory();
        // FPIDs carries only this one plan's id, as text.
        factory.setFPIDs(planID + "");
        // Both times are trimmed and sent in the form shown in the boxes, which showPlan fills
        // with a space in place of the server's "T".
        factory.setStartTime(editStartTime.getText().toString().trim());
        factory.setEndTime(editEndTime.getText().toString().trim());
        // The times hold a space: the query is URL-encoded.
        String url = AsyncHttpClient.getUrlWithQueryString(false,
                factory.getUrlWithQueryString(Constants.URL_GET_BASE_PLANSTTINGTIMESETTING), factory.create());
        ITmsManager.getInstance().makePostRequest(url, factory.create(), Constants.RELEASEPLANTIMESETTING);
    }

    private void deletePlan() {
        DeleteDayPlanFactory factory = new DeleteDayPlanFactory();
        // Unlike the other requests, this factory takes the id as an int.
        factory.setID(planID);
        String url = factory.getUrlWithQueryString(Constants.URL_DELETE_PALN) + "?" + factory.create();
        ITmsManager.getInstance().makePostRequest(url, factory.create(), Constants.REQUEST_TAG_DELETE_PALN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnRelease:
                // Before the details have loaded there are no rows, so saving is ignored.
                if (plan == null) {
                    break;
                }
                // Every box is checked before any value is copied, so one bad row cannot leave
                // earlier rows changed inside plan. Each return leaves onClick with nothing sent
                // and no loading shown.
                for (EditText editText : carrierValues) {
                    if (TXVerifyUtil.isEmpty(editText, "承运分配量")) {
                        return;
                    }
                    try {
                        Double.parseDouble(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        TXToastUtil.getInstatnce().showMessage("承运分配量格式不正确");
                        return;
                    }
                }
                showLoading();
                releasePlanSetting();
                break;
            case R.id.btnSetTime:
                // Both times must be filled in; their format is not checked here and is left to
                // the server.
                if (TXVerifyUtil.isEmpty(editStartTime, "接单开始时间") || TXVerifyUtil.isEmpty(editEndTime, "接单结束时间")) {
                    break;
                }
                // The times are shown once more and sent only on OK.
                final AlertDialogPlanTime timeDialog = new AlertDialogPlanTime(this, R.style.alert_dialog);
                timeDialog.setMode(AlertDialogPlanTime.MODE_TWO_BUTTON);
                timeDialog.show();
                timeDialog.setTitle("确定设置接单时间吗？");
                timeDialog.setStartTime(editStartTime.getText().toString().trim());
                timeDialog.setEndTime(editEndTime.getText().toString().trim());
                timeDialog.setAlertDialogListener("取消", "确定", new AlertDialogPlanTime.DialogInterface() {
                    @Override
                    public void OnCancelClickListener() {
                    }

                    @Override
                    public void OnOkClickListener() {
                        // The dialog is closed before loading is shown, and the times are read
                        // again from the boxes when the request is built.
                        timeDialog.dismiss();
                        showLoading();
                        releasePlanTime();
                    }
                });
                break;
            case R.id.btnDelete:
                final AlertDialog deleteDialog = new AlertDialog(this, R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定删除此计划吗？");
                deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        deleteDialog.dismiss();
                        showLoading();
                        deletePlan();
                    }

                    @Override
                    public void OnCancelClickListener() {
                        // Cancelling only closes the dialog; nothing is sent.
                        deleteDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Loading is hidden for every tag, including the details reply.
        hideLoading();
        String json = ((JSONObject) evt).toString();
        if (requestTag.equals(Constants.GETPLANSETTINGDETAILSOLD)) {
            MsgBaseApiOfTFreightPlan response = new Gson().fromJson(json, MsgBaseApiOfTFreightPlan.class);
            // A status of 1 with no Data also shows the server's message, and plan stays null.
            if (response.Status == 1 && response.Data != null) {
                plan = response.Data;
                showPlan();
            } else {
                TXToastUtil.getInstatnce().showMessage(response.Msg);
            }
            // The return keeps the details reply from being read a second time as a BaseBean
            // below.
            return;
        }
        BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
        // A failed save, time setting or delete shows the server's message and leaves both flags
        // unchanged.
        if (baseBean.Status != 1) {
            TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
        } else if (requestTag.equals(Constants.RELEASEPLANSETTINGVALUEOLD)) {
            TXToastUtil.getInstatnce().showMessage("保存成功");
            // The flag makes the plan lists reload; the screen closes only after a successful
            // save.
            Constants.YESORNOREFERASHPLANLIST = 1;
            backPage();
        } else if (requestTag.equals(Constants.RELEASEPLANTIMESETTING)) {
            TXToastUtil.getInstatnce().showMessage("设置成功");
            // After setting times the screen stays open, but the lists are still marked to reload.
            Constants.YESORNOREFERASHPLANLIST = 1;
        } else if (requestTag.equals(Constants.REQUEST_TAG_DELETE_PALN)) {
            TXToastUtil.getInstatnce().showMessage("删除成功");
            // Delete sets its own flag rather than the save flag.
            Constants.YESORNOREFERASHPLANDELETE = 1;
            backPage();
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        // The parent's failure handling runs first; the toast is added for every failed request on
        // this screen.
        super.onResponseFailed(evt);
        TXToastUtil.getInstatnce().showMessage("服务器返回异常，请稍后再试");
    }

    /**
     * Fills the screen from the loaded plan, one share row per carrier.
     */
    private void showPlan() {
        txtOrderName.setText("订单：" + plan.OrderName);
        txtPlanDate.setText("计划日期：" + plan.StartTime.split("T")[0] + "~" + plan.EndTime.split("T")[0]);
        // The int casts truncate, so a TPValue of 120.8 is shown as "120T", and the allocated
        // total is cut the same way.
        txtPlanValue.setText("计划量：" + (int) plan.TPValue + "T    已分配：" + (int) plan.totalTALimit + "T");
        llCarriers.removeAllViews();
        // Rows and boxes are cleared together, so a repeat load keeps carrierValues matched to
        // plan.transrelList.
        carrierValues.clear();
        // With no carrier list there are no rows, carrierValues stays empty and saving sends the
        // plan without touching any share.
        if (plan.transrelList != null) {
            for (int i = 0; i < plan.transrelList.size(); i++) {
                View row = LayoutInflater.from(this).inflate(R.layout.item_plan_setting_carrier, null);
                ((TextView) row.findViewById(R.id.txtCarrierName)).setText(plan.transrelList.get(i).getShipperName()
                        + "（已运" + Constants.getDoublePoint(plan.transrelList.get(i).getHasTransportWeight()) + "T）");
                EditText editValue = (EditText) row.findViewById(R.id.editCarrierValue);
                // Each box starts with the carrier's current share, so saving without edits sends
                // the same shares.
                editValue.setText(Constants.getDoublePoint(plan.transrelList.get(i).getTALimit()));
                carrierValues.add(editValue);
                llCarriers.addView(row);
            }
        }
        if (plan.PreOrderStartTime != null) {
            // The server's "T" between date and time becomes a space; an absent time leaves the
            // box as it was.
            editStartTime.setText(plan.PreOrderStartTime.replace("T", " "));
        }
        if (plan.PreOrderEndTime != null) {
            editEndTime.setText(plan.PreOrderEndTime.replace("T", " "));
        }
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
}
