/*
 * Shows the details of one transport dispatch order, fetched by the order id passed in the
 * launching intent. initView binds the views, then initData reads the intent, sets the title and
 * sends one GET request tagged "URL_GETTRANSPORTORDERDETAILSFLAG". onResponseSuccess or
 * onResponseFailed handles the reply under that tag: a success fills the text views and keeps the
 * two contact phone numbers and the goods parameter list in fields. onClick later reads those
 * fields to open the phone dialer or a dialog listing every goods parameter through
 * ProductsDataAdapter.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.GetTransportOrderDetails;
import com.valvitix.app.bean.GetTransportOrderDetailsBean;
import com.valvitix.app.bean.ProductZhiBiao;
import com.valvitix.app.factory.GetTransportOrderDetailsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 调度详情
 */
public class TransportDispatchDetailsActivity extends BaseActivity {

    /**
     * Holds -1 when the intent carries no id; in that case initData sends no request and the
     * detail views keep their layout defaults.
     */
    private int TransportOrderID = -1;
    /**
     * Title text from the intent; null or empty leaves the title blank.
     */
    private String TransportName = "";
    private TextView txtTitle;
    //返回按钮
    private TextView btnBack;
    //调度单号
    private TextView transDispatchNumber;
    //调度类型
    private TextView leiXing;
    //可否自建
    private TextView ziJian;
    //调度订单进度
    private TextView jinDuText;
    //总量值
    private TextView zongLiangValueText;
    //余量
    private TextView yuLiangText;
    //调度来源
    private TextView dispatchLaiYuan;
    //调度看板数量
    private TextView dispatchNumber;
    //调度货物名称
    private TextView huoWuMingText;
    //货物指标
    private TextView detailHuoWuZhiBiao;
    //货物指标更多
    private TextView detailHuoWuZhiBiaoMore;
    //产地
    private TextView chanDi;
    //发货方
    private TextView detailFaHuoFang;
    //发货地
    private TextView detailFaHuoDi;
    //发货人
    private TextView detailFaHuoRen;
    //发货电话
    private TextView detailFaHuoCall;
    //收货方
    private TextView detailShouHuoFang;
    //收货地
    private TextView detailShouHuoDi;
    //收货人
    private TextView detailShouHuoRen;
    //收货电话
    private TextView detailShouHuoCall;
    //委托方
    private TextView detailConName;
    //承运方
    private TextView detailRecName;
    //货物指标
    private ProductsDataAdapter productsDataAdapter;
    /**
     * Built anew on each click of the "more" view and toggled by showOrDismissDialog, which must
     * not run before the first build.
     */
    private android.app.AlertDialog alertAcceptDialog;
    /**
     * Sender phone number from the last successful reply; empty means none was given, and onClick
     * then shows a toast instead of dialing.
     */
    private String sendLinkCall = "";
    /**
     * Receiver phone number, with the same empty-string rule as sendLinkCall.
     */
    private String recLinkCall = "";
    //货物参数
    private List<ProductZhiBiao> paramListData = new ArrayList<ProductZhiBiao>();

    /**
     * Runs for any finished request; the result is cast to JSONObject before the tag is checked,
     * so every request this screen makes must return a JSONObject.
     */
    @Override
    public void onResponseSuccess(String what, Object result) {
        // Hides the loading indicator for every reply, whatever its tag or status, so it cannot
        // stay on screen after a response.
        hideLoading();
        JSONObject jsonObject = (JSONObject) result;
        System.out.println("==========运输订单详情成功==========" + jsonObject.toString());
        if (what.equals("URL_GETTRANSPORTORDERDETAILSFLAG")) {
            // Gson maps the JSON text onto the bean by field name, so the bean's field names must
            // match the server's keys exactly.
            GetTransportOrderDetailsBean getTransportOrderDetailsBean = new Gson().fromJson(jsonObject.toString(), GetTransportOrderDetailsBean.class);
            // Only Status 1 with a non-null Data fills the screen; any other status, or a missing
            // Data, goes to the toast branch below.
            if (getTransportOrderDetailsBean.Status == 1 && getTransportOrderDetailsBean.Data != null) {
                GetTransportOrderDetails getTransportOrderDetails = getTransportOrderDetailsBean.Data;
                //调度单号
                if (getTransportOrderDetails.TransportSN != null && !getTransportOrderDetails.TransportSN.equals("")) {
                    transDispatchNumber.setText(getTransportOrderDetails.TransportSN);
                } else {
                    transDispatchNumber.setText("");
                }
                // Only types 1 and 3 have an icon; any other value leaves the layout's default
                // background.
                if (getTransportOrderDetails.TransOrderType == 1) {//汽运
                    leiXing.setBackgroundResource(R.drawable.automobile);
                } else if (getTransportOrderDetails.TransOrderType == 3) {//铁运
                    leiXing.setBackgroundResource(R.drawable.train);
                }
                // A TAId of 0 is shown as self-built and any other value, negative ones too, as
                // purchased.
                if (getTransportOrderDetails.TAId == 0) {
                    ziJian.setText("自建");
                } else {
                    ziJian.setText("采购");
                }
                // Positive amounts get two decimals and zero or negative ones print a bare "0":
                // 12.5 with no unit gives "12.50T/" and 0 gives "0T/". A missing or empty unit
                // falls back to "T". Unlike the total and remaining texts, this progress text ends
                // with a slash.
                if (getTransportOrderDetails.HasFinishWeight > 0) {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        jinDuText.setText(getDoublePoint(getTransportOrderDetails.HasFinishWeight) + "" + getTransportOrderDetails.ProductUnit + "/");
                    } else {
                        jinDuText.setText(getDoublePoint(getTransportOrderDetails.HasFinishWeight) + "T/");
                    }
                } else {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        jinDuText.setText("0" + getTransportOrderDetails.ProductUnit + "/");
                    } else {
                        jinDuText.setText("0T/");
                    }
                }
                // Same formatting rule as the progress text, without the slash: Number 30 with
                // unit "T" gives "30.00T".
                if (getTransportOrderDetails.Number > 0) {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        zongLiangValueText.setText(getDoublePoint(getTransportOrderDetails.Number) + "" + getTransportOrderDetails.ProductUnit);
                    } else {
                        zongLiangValueText.setText(getDoublePoint(getTransportOrderDetails.Number) + "T");
                    }
                } else {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        zongLiangValueText.setText("0" + getTransportOrderDetails.ProductUnit);
                    } else {
                        zongLiangValueText.setText("0T");
                    }
                }
                if (getTransportOrderDetails.RemainAmount > 0) {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        yuLiangText.setText(getDoublePoint(getTransportOrderDetails.RemainAmount) + "" + getTransportOrderDetails.ProductUnit);
                    } else {
                        yuLiangText.setText(getDoublePoint(getTransportOrderDetails.RemainAmount) + "T");
                    }
                } else {
                    if (getTransportOrderDetails.ProductUnit != null && !getTransportOrderDetails.ProductUnit.equals("")) {
                        yuLiangText.setText("0" + getTransportOrderDetails.ProductUnit);
                    } else {
                        yuLiangText.setText("0T");
                    }
                }

                if (getTransportOrderDetails.Customer != null && !getTransportOrderDetails.Customer.equals("")) {
                    dispatchLaiYuan.setText(getTransportOrderDetails.Customer);
                } else {
                    dispatchLaiYuan.setText("");
                }
                // Zero or negative counts are shown as "0", so the text never shows a negative
                // number.
                if (getTransportOrderDetails.finishCarCnt > 0) {
                    dispatchNumber.setText("" + getTransportOrderDetails.finishCarCnt);
                } else {
                    dispatchNumber.setText("0");
                }
                if (getTransportOrderDetails.ProductName != null && !getTransportOrderDetails.ProductName.equals("")) {
                    huoWuMingText.setText(getTransportOrderDetails.ProductName);
                } else {
                    huoWuMingText.setText("");
                }
                // The view shows only the first parameter, with no separator: name "A", value "8",
                // unit "%" gives "A8%". The full list is copied into paramListData only when there
                // are at least two entries, because only then does the "more" view appear.
                if (getTransportOrderDetails.paramList != null && getTransportOrderDetails.paramList.size() > 0) {
                    detailHuoWuZhiBiao.setVisibility(View.VISIBLE);
                    detailHuoWuZhiBiao.setText(getTransportOrderDetails.paramList.get(0).PName + getTransportOrderDetails.paramList.get(0).PValue + getTransportOrderDetails.paramList.get(0).PUnit);
                    if (getTransportOrderDetails.paramList.size() > 1) {
                        detailHuoWuZhiBiaoMore.setVisibility(View.VISIBLE);
                        paramListData.addAll(getTransportOrderDetails.paramList);
                    } else {
                        detailHuoWuZhiBiaoMore.setVisibility(View.GONE);
                    }
                } else {
                    detailHuoWuZhiBiao.setVisibility(View.GONE);
                    detailHuoWuZhiBiaoMore.setVisibility(View.GONE);
                }
                if (getTransportOrderDetails.conName != null && !getTransportOrderDetails.conName.equals("")) {
                    detailConName.setText(getTransportOrderDetails.conName);
                } else {
                    detailConName.setText("");
                }
                if (getTransportOrderDetails.recName != null && !getTransportOrderDetails.recName.equals("")) {
                    detailRecName.setText(getTransportOrderDetails.recName);
                } else {
                    detailRecName.setText("");
                }
                if (getTransportOrderDetails.ConsignerAddrName != null && !getTransportOrderDetails.ConsignerAddrName.equals("")) {
                    detailFaHuoDi.setText(getTransportOrderDetails.ConsignerAddrName);
                } else {
                    detailFaHuoDi.setText("");
                }
                if (getTransportOrderDetails.ConsignerLinkman != null && !getTransportOrderDetails.ConsignerLinkman.equals("")) {
                    detailFaHuoRen.setText(getTransportOrderDetails.ConsignerLinkman);
                } else {
                    detailFaHuoRen.setText("");
                }
                // Phone numbers are only stored, not shown; onClick reads them when the matching
                // call view is tapped.
                if (getTransportOrderDetails.ConsignerMobile != null && !getTransportOrderDetails.ConsignerMobile.equals("")) {
                    sendLinkCall = getTransportOrderDetails.ConsignerMobile;
                } else {
                    sendLinkCall = "";
                }
                if (getTransportOrderDetails.ReceiveAddrName != null && !getTransportOrderDetails.ReceiveAddrName.equals("")) {
                    detailShouHuoDi.setText(getTransportOrderDetails.ReceiveAddrName);
                } else {
                    detailShouHuoDi.setText("");
                }
                if (getTransportOrderDetails.ReceiverLinkman != null && !getTransportOrderDetails.ReceiverLinkman.equals("")) {
                    detailShouHuoRen.setText(getTransportOrderDetails.ReceiverLinkman);
                } else {
                    detailShouHuoRen.setText("");
                }
                if (getTransportOrderDetails.ReceiverMobile != null && !getTransportOrderDetails.ReceiverMobile.equals("")) {
                    recLinkCall = getTransportOrderDetails.ReceiverMobile;
                } else {
                    recLinkCall = "";
                }
            } else {
                // Prefers the server's own message and uses a generic text when Msg is null or
                // empty.
                if (getTransportOrderDetailsBean != null && getTransportOrderDetailsBean.Msg != null && !getTransportOrderDetailsBean.Msg.equals("")) {
                    TXToastUtil.getInstatnce().showMessage(getTransportOrderDetailsBean.Msg);
                } else {
                    TXToastUtil.getInstatnce().showMessage("获取运输订单详情数据异常，请稍后再试");
                }
            }
        }

    }

    /**
     * Formats with at least one integer digit and exactly two decimals, so 12.5 becomes "12.50"
     * and 0.456 becomes "0.46". A null argument would fail on unboxing or formatting, but every
     * caller above passes a value it has already compared with 0.
     */
    private String getDoublePoint(Double point) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(point);
    }

    /**
     * Calls the base handler first, then hides the loader. It shows a toast only for the detail
     * request, so failures of other tags stay silent here.
     */
    @Override
    public void onResponseFailed(TXResponseEvent errorEvent) {
        super.onResponseFailed(errorEvent);
        hideLoading();
        if (errorEvent.requestTag.equals("URL_GETTRANSPORTORDERDETAILSFLAG")) {
            TXToastUtil.getInstatnce().showMessage("获取运输订单详情数据异常，请稍后再试");
        }
    }

    /**
     * Inflated with no parent, so the base activity decides where the content view is attached.
     */
    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_transportdiapatchdetails, null);
    }

    /**
     * Uses txtTitle, so initView must have run before this method.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            TransportOrderID = intent.getIntExtra("TransportOrderID", -1);
            TransportName = intent.getStringExtra("TransportName");
            // The loader is shown only when a request is actually sent, and the response handlers
            // are what hide it.
            if (TransportOrderID != -1) {
                showLoading();
                getTransportDispatchDetailsData();
            }
            if (TransportName != null && !TransportName.equals("")) {
                txtTitle.setText(TransportName);
            } else {
                txtTitle.setText("");
            }
        }
    }

    /**
     * The factory puts the order id into the query string of the detail URL and supplies the
     * request parameters. The tag passed here is the same string that both response handlers
     * compare against.
     */
    private void getTransportDispatchDetailsData() {
        GetTransportOrderDetailsFactory getTransportOrderDetailsFactory = new GetTransportOrderDetailsFactory();
        getTransportOrderDetailsFactory.setTransportOrderID(TransportOrderID);
        String address = getTransportOrderDetailsFactory.getUrlWithQueryString(Constants.GETTRANSPORTORDERDETAILS);
        ITmsManager.getInstance().makeGetRequest(address, getTransportOrderDetailsFactory.create(), "URL_GETTRANSPORTORDERDETAILSFLAG");
    }

    /**
     * The adapter is created here, before any click, because onClick reuses this single instance
     * every time the parameter dialog is rebuilt.
     */
    @Override
    public void initView() {
        productsDataAdapter = new ProductsDataAdapter(this);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setMaxEms(10);//设置一行最多显示十个字
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);//超出部分显示省略号

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        // The back view, both call views and the "more" view all share this activity's onClick,
        // which tells them apart by view id.
        btnBack.setOnClickListener(this);

        transDispatchNumber = (TextView) findViewById(R.id.transDispatchNumber);
        leiXing = (TextView) findViewById(R.id.leiXing);
        ziJian = (TextView) findViewById(R.id.ziJian);
        jinDuText = (TextView) findViewById(R.id.jinDuText);
        zongLiangValueText = (TextView) findViewById(R.id.zongLiangValueText);
        yuLiangText = (TextView) findViewById(R.id.yuLiangText);
        dispatchLaiYuan = (TextView) findViewById(R.id.dispatchLaiYuan);
        dispatchNumber = (TextView) findViewById(R.id.dispatchNumber);
        huoWuMingText = (TextView) findViewById(R.id.huoWuMingText);
        detailHuoWuZhiBiao = (TextView) findViewById(R.id.detailHuoWuZhiBiao);
        detailHuoWuZhiBiaoMore = (TextView) findViewById(R.id.detailHuoWuZhiBiaoMore);
        chanDi = (TextView) findViewById(R.id.chanDi);
        detailFaHuoFang = (TextView) findViewById(R.id.detailFaHuoFang);
        detailFaHuoDi = (TextView) findViewById(R.id.detailFaHuoDi);
        detailFaHuoRen = (TextView) findViewById(R.id.detailFaHuoRen);
        detailFaHuoCall = (TextView) findViewById(R.id.detailFaHuoCall);
        detailShouHuoFang = (TextView) findViewById(R.id.detailShouHuoFang);
        detailShouHuoDi = (TextView) findViewById(R.id.detailShouHuoDi);
        detailShouHuoRen = (TextView) findViewById(R.id.detailShouHuoRen);
        detailShouHuoCall = (TextView) findViewById(R.id.detailShouHuoCall);
        detailConName = (TextView) findViewById(R.id.detailConName);
        detailRecName = (TextView) findViewById(R.id.detailRecName);
        detailFaHuoCall.setOnClickListener(this);
        detailShouHuoCall.setOnClickListener(this);
        detailHuoWuZhiBiaoMore.setOnClickListener(this);
    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Also handles the dialog's close button, because the "more" branch registers this activity as
     * that button's listener.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder;
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            case R.id.detailHuoWuZhiBiaoMore:
                // A fresh dialog and content view are built on every tap, so the previous dialog
                // object is replaced and dropped.
                builder  = new AlertDialog.Builder(this, R.style.alert_productcanshu_dialog);
                View contentView = LayoutInflater.from(this).inflate(R.layout.productscanshualertdialog, null);
                ImageButton dialog_product_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_product_pre_entry_close);
                dialog_product_pre_entry_close.setOnClickListener(this);
                ListView productAlertDialogList = (ListView) contentView.findViewById(R.id.productAlertDialogList);
                // Points the shared adapter at paramListData itself, so the dialog lists exactly
                // what the last successful reply stored.
                productsDataAdapter.setProductsValueData(paramListData);
                productAlertDialogList.setAdapter(productsDataAdapter);
                builder.setView(contentView);
                alertAcceptDialog = builder.create();
                alertAcceptDialog.setView(contentView);
                // The transparent window background lets the dialog layout's own background show
                // instead of the default dialog frame.
                alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertAcceptDialog.setCanceledOnTouchOutside(true);
                // The newly created dialog is not yet showing, so this call always opens it.
                showOrDismissDialog();
                break;
            // Reached only from inside an open dialog, so the toggle closes it.
            case R.id.dialog_product_pre_entry_close:
                showOrDismissDialog();
                break;
            case R.id.detailFaHuoCall://发货
                if (!sendLinkCall.equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent faIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sendLinkCall));
                    startActivity(faIntent);
                } else {
                    TXToastUtil.getInstatnce().showMessage("未录入发货联系人电话");
                }
                break;
            case R.id.detailShouHuoCall://收货
                if (!recLinkCall.equals("")) {
                    Intent shouIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + recLinkCall));
                    startActivity(shouIntent);
                } else {
                    TXToastUtil.getInstatnce().showMessage("未录入收货联系人电话");
                }
                break;
            default:
                break;
        }
    }

    //货物参数alert对话框
    private void showOrDismissDialog() {
        // Assumes alertAcceptDialog is already non-null; both callers run only after the "more"
        // branch has built it.
        if (alertAcceptDialog.isShowing()) {
            alertAcceptDialog.dismiss();
        } else {
            alertAcceptDialog.show();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = alertAcceptDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Sets the dialog to 80% of the screen width truncated to an int, e.g. 1080 px gives
            // 864 px. The height stays whatever the dialog window already had.
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
            alertAcceptDialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    //货物指标
    private class ProductsDataAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount works before setProductsValueData is called. After that call it
         * refers to the caller's list rather than a copy.
         */
        private List<ProductZhiBiao> paramList = new ArrayList<>();
        private TransportDispatchDetailsActivity context;

        /**
         * Keeps the activity as the context it uses to inflate row views.
         */
        private ProductsDataAdapter(TransportDispatchDetailsActivity context) {
            this.context = context;
        }

        /**
         * Replaces the list reference and tells the bound ListView to redraw from it.
         */
        private void setProductsValueData(List<ProductZhiBiao> paramList) {
            this.paramList = paramList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Both branches give the list size, so an empty list yields 0 rows.
            return paramList.size() > 0 ? paramList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index rather than the ProductZhiBiao element; getView reads
            // paramList directly and does not use this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows: a new row is inflated and its Wrapper stored as the tag, and a
         * recycled row gets its Wrapper back from that tag, so findViewById runs once per row
         * view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.productdialogitem, null);
                wrapper = new Wrapper(view);
                wrapper.productCanShuText = wrapper.getProductCanShuText();
                view.setTag(wrapper);
            } else {
                wrapper = (Wrapper) view.getTag();

            }
            // Row text is name, full-width colon, value, then unit: name "A", value "8", unit "%"
            // gives "A：8%".
            wrapper.productCanShuText.setText(paramList.get(position).PName + "：" + paramList.get(position).PValue + paramList.get(position).PUnit);
            return view;
        }

        /**
         * Caches the row's text view so a recycled row does not have to search its view tree
         * again.
         */
        class Wrapper {
            private View view;
            private TextView productCanShuText;

            private Wrapper(View view) {
                this.view = view;
            }

            /**
             * Looks up the text view inside the row, stores it in the field and also returns it,
             * and getView assigns that same result back to the field.
             */
            private TextView getProductCanShuText() {
                productCanShuText = (TextView) view.findViewById(R.id.productCanShuText);
                return productCanShuText;
            }


        }
    }
}
