/*
 * Lets the user change one plan's amount and remark and send the change. initView fills the form
 * from the plan passed in the intent. The release button posts the amount and remark together with
 * the plan's own ids, and onResponseSuccess reads the reply as a BaseBean. On status 1 it posts
 * the "refresh_plan_list" event and leaves the screen; on any other status it shows the server's
 * message and stays open. The loading indicator is shown in onClick and hidden either by release()
 * on bad input or by onResponseSuccess.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.factory.EditTotalPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen for changing the amount (TPValue) and remark of one total plan passed in the "plan"
 * intent extra; on success the plan lists are told to reload.
 */
public class EditTotalPlanActivity extends BaseActivity {
    private TextView btnBack, txtTitle, txtOrderName, txtPlanDate, txtRemainValue;
    private Button btnRelease;
    private EditText editPlanValue, editRemark;
    private GetPlansResponseBean.Plan plan;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_edit_total_plan, null);
    }

    @Override
    public void initView() {
        // Every line below and release() read this plan, so the screen needs the "plan" extra to
        // be a GetPlansResponseBean.Plan.
        plan = (GetPlansResponseBean.Plan) getIntent().getSerializableExtra("plan");
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtOrderName = (TextView) findViewById(R.id.txtOrderName);
        txtPlanDate = (TextView) findViewById(R.id.txtPlanDate);
        txtRemainValue = (TextView) findViewById(R.id.txtRemainValue);
        editPlanValue = (EditText) findViewById(R.id.editPlanValue);
        editRemark = (EditText) findViewById(R.id.editRemark);
        btnRelease = (Button) findViewById(R.id.btnRelease);

        txtTitle.setText("修改计划");
        // Order name, dates and remaining amount are display only; nothing in the form can change
        // them.
        txtOrderName.setText("订单：" + plan.OrderName);
        // Only the date part before "T" is shown, as in the plan lists.
        txtPlanDate.setText("计划日期：" + plan.StartTime.split("T")[0] + "~" + plan.EndTime.split("T")[0]);
        txtRemainValue.setText("剩余量：" + Constants.getDoublePoint(plan.RemainAmount) + "T");
        // The current values are filled in, so saving without a change sends them unchanged.
        editPlanValue.setText(Constants.getDoublePoint(plan.TPValue));
        // A null remark becomes an empty box, so release() never sends the text "null".
        editRemark.setText(plan.Remark == null ? "" : plan.Remark);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnRelease:
                // Loading is shown only when the amount box is not empty. From then on release()
                // must hide it on every path that does not reach a request.
                if (!TXVerifyUtil.isEmpty(editPlanValue, "计划量")) {
                    showLoading();
                    release();
                }
                break;
            default:
                break;
        }
    }

    private void release() {
        EditTotalPlanFactory editTotalPlanFactory = new EditTotalPlanFactory();
        // The ids come from the passed plan and not from the form, so the request can only change
        // this plan's amount and remark.
        editTotalPlanFactory.setPlanId(plan.PlanID);
        editTotalPlanFactory.setOrderId(plan.OrderID);
        try {
            // Double.parseDouble accepts input such as "12.5" or " 30 " and throws on text such as
            // "12t". The throw hides the loading shown by onClick and returns before any request
            // is built.
            editTotalPlanFactory.setTPValue(Double.parseDouble(editPlanValue.getText().toString()));
        } catch (NumberFormatException e) {
            hideLoading();
            TXToastUtil.getInstatnce().showMessage("请输入正确的计划量");
            return;
        }
        // The remark is sent as typed, so clearing the box sends an empty remark.
        editTotalPlanFactory.setRemark(editRemark.getText().toString());
        // As for the day plan, the parameters go in the query string (URL-encoded: the remark is
        // free text) as well as the body.
        String url = AsyncHttpClient.getUrlWithQueryString(false,
                editTotalPlanFactory.getUrlWithQueryString(Constants.URL_EDIT_TOTAL_PLAN), editTotalPlanFactory.create());
        ITmsManager.getInstance().makePostRequest(url, editTotalPlanFactory.create(),
                Constants.REQUEST_TAG_EDIT_TOTAL_PLAN);
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Loading is hidden for any request tag, before the reply is checked.
        hideLoading();
        if (requestTag.equals(Constants.REQUEST_TAG_EDIT_TOTAL_PLAN)) {
            // The reply must be a JSONObject and is mapped to BaseBean. Any status other than 1
            // keeps the screen open with the typed values, so the user can correct them and send
            // again.
            BaseBean baseBean = new Gson().fromJson(((JSONObject) evt).toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("修改成功");
                // The plan list screens reload on this event.
                EventBus.getDefault().post("refresh_plan_list");
                backPage();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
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
