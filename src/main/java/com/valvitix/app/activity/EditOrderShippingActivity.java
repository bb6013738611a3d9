/*
 * Edits one transport entry of an order. initView reads the entry and the order's area lists from
 * the intent, copies the entry into postBean and shows its values; initData then fetches the
 * carrier list. Taps on the carrier and area texts open dialogs that write each choice straight
 * into postBean. The plan number is read only at save time. Saving posts postBean as JSON, and
 * onResponseSuccess tells the carrier answer from the save answer by request tag.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.AddTransRelPostBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.bean.GetShipperResponseBean;
import com.valvitix.app.factory.AddTransRelFactory;
import com.valvitix.app.factory.GetShipperFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑托运: changes one transport entry ("trans_order") of an order: its carrier, plan number and
 * the send and receive areas, chosen among the order's own areas ("ConOrderAreaList",
 * "RcvOrderAreaList"). On success the order lists reload through "refresh_transrel_list".
 */
public class EditOrderShippingActivity extends BaseActivity {
    private TextView btnBack, txtTitle;
    private TextView txtOrderName, txtSendUnit, txtReceivingUnit;
    private TextView txtBussinessName, txtSendAddress, txtReceivingAddress;
    private EditText editPlanNub;
    private Button btnRelease;

    /**
     * Read from the intent in initView, where its fields are used at once, so the caller must
     * supply it.
     */
    private GetOrdersResponseBean.TransOrder transOrder;
    /** The order's areas to choose from. */
    private ArrayList<GetOrdersResponseBean.ConOrderArea> orderSendAreas;
    /**
     * Choices for the receive side, paired with postBean.RcvOrderAreaList in chooseAreas.
     */
    private ArrayList<GetOrdersResponseBean.ConOrderArea> orderReceiveAreas;
    /**
     * Null until the carrier request answers; until then chooseShipper does nothing.
     */
    private GetShipperResponseBean getShipperResponseBean;
    /** What is sent: starts as the entry's current values. */
    private AddTransRelPostBean postBean = new AddTransRelPostBean();

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_add_order_shipping, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        // The area lists come through as Serializable and are cast unchecked, which is what the
        // suppression above covers.
        transOrder = (GetOrdersResponseBean.TransOrder) getIntent().getSerializableExtra("trans_order");
        orderSendAreas = (ArrayList<GetOrdersResponseBean.ConOrderArea>) getIntent().getSerializableExtra("ConOrderAreaList");
        orderReceiveAreas = (ArrayList<GetOrdersResponseBean.ConOrderArea>) getIntent().getSerializableExtra("RcvOrderAreaList");

        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtOrderName = (TextView) findViewById(R.id.txtOrderName);
        txtSendUnit = (TextView) findViewById(R.id.txtSendUnit);
        txtReceivingUnit = (TextView) findViewById(R.id.txtReceivingUnit);
        txtBussinessName = (TextView) findViewById(R.id.txtBussinessName);
        txtSendAddress = (TextView) findViewById(R.id.txtSendAddress);
        txtReceivingAddress = (TextView) findViewById(R.id.txtReceivingAddress);
        editPlanNub = (EditText) findViewById(R.id.editPlanNub);
        btnRelease = (Button) findViewById(R.id.btnRelease);

        // The entry's identity and current carrier are copied so that an unchanged carrier is sent
        // back as it was; TRID and OrderId are never changed on this screen.
        postBean.TRID = transOrder.TRID;
        postBean.OrderId = transOrder.OrderId;
        postBean.ShipperId = transOrder.ShipperId;
        // Lists the answer left out come back null from Gson.
        if (transOrder.ConOrderAreaList != null) {
            // Copied into postBean's own lists, which chooseAreas later clears and refills in
            // place.
            postBean.ConOrderAreaList.addAll(transOrder.ConOrderAreaList);
        }
        if (transOrder.RcvOrderAreaList != null) {
            postBean.RcvOrderAreaList.addAll(transOrder.RcvOrderAreaList);
        }

        txtTitle.setText("编辑托运");
        txtOrderName.setText(transOrder.OrderName);
        txtSendUnit.setText(transOrder.ConsignerName);
        txtReceivingUnit.setText(transOrder.ReceiverName);
        txtBussinessName.setText(transOrder.ShipperName);
        // The plan number is shown for editing and read back only in updateTransRel.
        editPlanNub.setText(transOrder.PlanNo);
        txtSendAddress.setText(areaNames(postBean.ConOrderAreaList));
        txtReceivingAddress.setText(areaNames(postBean.RcvOrderAreaList));

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
        // The carrier text and both area texts act as pickers; onClick opens their dialogs.
        txtBussinessName.setOnClickListener(this);
        txtSendAddress.setOnClickListener(this);
        txtReceivingAddress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only the carrier list is fetched here, because the area choices come from the intent.
        showLoading();
        GetShipperFactory getShipperFactory = new GetShipperFactory();
        String url = getShipperFactory.getUrlWithQueryString(Constants.URL_GET_SHIPPER);
        ITmsManager.getInstance().makeGetRequest(url, getShipperFactory.create(), Constants.REQUEST_TAG_GET_SHIPPER);
    }

    /** "A,B" for the areas' names. */
    private String areaNames(ArrayList<GetOrdersResponseBean.ConOrderArea> areas) {
        // Areas named North and South give "North,South", and an empty list gives "".
        StringBuilder names = new StringBuilder();
        for (GetOrdersResponseBean.ConOrderArea area : areas) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(area.AreaName);
        }
        return names.toString();
    }

    /**
     * Lets the user tick areas of the order; the ones chosen now are ticked first. OK replaces
     * the chosen list and its text.
     */
    private void chooseAreas(String title, final ArrayList<GetOrdersResponseBean.ConOrderArea> orderAreas,
                             final ArrayList<GetOrdersResponseBean.ConOrderArea> chosen, final TextView textView) {
        // names and checked line up with orderAreas by index, and the OK handler relies on that.
        String[] names = new String[orderAreas.size()];
        final boolean[] checked = new boolean[orderAreas.size()];
        for (int i = 0; i < orderAreas.size(); i++) {
            names[i] = orderAreas.get(i).AreaName;
            for (GetOrdersResponseBean.ConOrderArea area : chosen) {
                // Areas match by OrderAreaID, because chosen may hold area objects other than
                // those in orderAreas, such as the ones copied from the entry.
                if (area.OrderAreaID == orderAreas.get(i).OrderAreaID) {
                    checked[i] = true;
                }
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // checked is shared with the OK handler, so each toggle is recorded where
                        // OK reads it.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves chosen untouched. Only OK rebuilds it, in the order's own
                        // sequence: ticking the third area and then the first saves first, third.
                        chosen.clear();
                        for (int i = 0; i < orderAreas.size(); i++) {
                            if (checked[i]) {
                                chosen.add(orderAreas.get(i));
                            }
                        }
                        // Clearing every box leaves chosen empty and the text "".
                        textView.setText(areaNames(chosen));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void chooseShipper() {
        // Before the carrier list arrives, or if it came back without Data, a tap does nothing.
        if (getShipperResponseBean == null || getShipperResponseBean.Data == null) {
            return;
        }
        String[] names = new String[getShipperResponseBean.Data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getShipperResponseBean.Data.get(i).corp_short_name;
        }
        new AlertDialog.Builder(this)
                .setTitle("承运商")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen carrier's id goes straight into the body that is sent on
                        // save.
                        postBean.ShipperId = getShipperResponseBean.Data.get(which).id;
                        txtBussinessName.setText(getShipperResponseBean.Data.get(which).corp_short_name);
                    }
                })
                .show();
    }

    private void updateTransRel() {
        // Trimmed and read only here, so edits in the field need no listener.
        postBean.PlanNo = editPlanNub.getText().toString().trim();
        AddTransRelFactory addTransRelFactory = new AddTransRelFactory();
        // corpID goes in the query; the entry is the JSON body.
        String url = addTransRelFactory.getUrlWithQueryString(Constants.URL_UPDATE_TRANSREL) + "?" + addTransRelFactory.create();
        // This tag comes back as requestTag and sends the answer to the second branch of
        // onResponseSuccess.
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag(Constants.REQUEST_TAG_EDIT_TRANSREL);
        // Unlike the carrier GET, this request carries postBean, serialized by Gson, as its body.
        ITmsManager.getInstance().requestRemoteData(this, url, new Gson().toJson(postBean), handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.txtBussinessName:
                chooseShipper();
                break;
            case R.id.txtSendAddress:
                chooseAreas("发货地点", orderSendAreas, postBean.ConOrderAreaList, txtSendAddress);
                break;
            case R.id.txtReceivingAddress:
                chooseAreas("收货地点", orderReceiveAreas, postBean.RcvOrderAreaList, txtReceivingAddress);
                break;
            case R.id.btnRelease:
                // isEmpty shows its own hint and returns true for a blank carrier, so no request
                // is sent; the plan number and area lists are not checked here.
                if (!TXVerifyUtil.isEmpty(txtBussinessName, "承运商")) {
                    // The indicator opened here is closed in onResponseSuccess.
                    showLoading();
                    updateTransRel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Runs for either tag, closing the indicator opened in initData or on save.
        hideLoading();
        String json = ((JSONObject) evt).toString();
        if (requestTag.equals(Constants.REQUEST_TAG_GET_SHIPPER)) {
            getShipperResponseBean = new Gson().fromJson(json, GetShipperResponseBean.class);
            // The bean is kept even on failure, so chooseShipper opens only if Data came back.
            if (getShipperResponseBean.Status != 1) {
                TXToastUtil.getInstatnce().showMessage(getShipperResponseBean.Msg);
            }
        } else if (requestTag.equals(Constants.REQUEST_TAG_EDIT_TRANSREL)) {
            BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("修改成功");
                // Posted before leaving so that subscribers listening for this string reload their
                // transport entries.
                EventBus.getDefault().post("refresh_transrel_list");
                backPage();
            } else {
                // On failure the screen stays open with the user's choices still in postBean, so
                // saving can be tried again.
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        }
    }

    /**
     * The screen is filled in initView and by the dialogs, so nothing is done here.
     */
    @Override
    public void updateView() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled on this screen.
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
