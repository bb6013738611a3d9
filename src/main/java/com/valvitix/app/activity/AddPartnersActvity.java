/*
 * Shows a paged list of units that can be added as partners, lets the user filter it by company
 * type and keyword, toggle rows on and off, and submit the chosen ids. getPartners reads three
 * shared fields (currentPageIndex, isLoadMore, companyType) to build each list request, and every
 * trigger (start-up, type popup, Enter key, pull down, pull up, reload button) sets those fields
 * before calling it. Responses come back through onResponseSuccess or onResponseFailed and are
 * routed by request tag: "GET_NOT_PARTNERS" for the list and "ADD_PARTNER" for the submit.
 * Selections are kept as id strings in partnerIdList, alongside an isSelected flag on each
 * PartnerBean.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.AddPartnersAdapter;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPartnersResponseBean;
import com.valvitix.app.bean.PartnerBean;
import com.valvitix.app.factory.AddPartnerFactory;
import com.valvitix.app.factory.GetPartnersFactory;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新增合作单位
 */
public class AddPartnersActvity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Inflates the screen layout with no parent view, so the layout is attached by the caller
     * rather than here.
     */
    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_add_partners, null);
    }

    private TextView txtTitle;
    private TextView btnBack;
    private Button btnRelease;
    private EditText editKeyWord;
    private View addpartnersView;

    private TextView txtType;
    private ImageView imgType;
    private LinearLayout llType;
    private LinearLayout llKeyWordSearch;

    private PullToRefreshListView pullToRefreshListView;
    private AddPartnersAdapter partnersAdapter;
    /**
     * Holds every row loaded so far, in page order; later pages are appended to earlier ones.
     */
    private ArrayList<PartnerBean> partnerList = new ArrayList<>();
    /**
     * Selected partner ids as strings; this list is sent as the submit body and is what row taps
     * toggle.
     */
    private ArrayList<String> partnerIdList = new ArrayList<>();
    /**
     * Popup labels; their order must match the position-to-code switch in initcompanyTypesPop.
     */
    private ArrayList<String> companyTypeList = new ArrayList<>();

    private FiltListAdapter companyTypeFiltListAdapter;
    private PopupWindow companyTypesPop;//筛选框

    /**
     * Window attributes captured when the popup opens; the dismiss listener writes alpha back to 1
     * through this same object.
     */
    private WindowManager.LayoutParams lp;
    private ColorDrawable cd;

    /**
     * True only while the last list request was a pull-up; it makes a success append and a failure
     * roll the page index back.
     */
    private boolean isLoadMore = false;
    private int currentPageIndex = 0;
    /**
     * -1 means no type filter; otherwise it is 2, 4 or 8, set by the popup position.
     */
    private int companyType = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llType:
                //公司类型
                imgType.setImageResource(R.drawable.icon_select_up);

                //设置阴影
                lp = getWindow().getAttributes();
                // Shows the overlay view at 0.8 alpha to dim the content behind the popup; the
                // dismiss listener hides it again.
                addpartnersView.setVisibility(View.VISIBLE);
                addpartnersView.setAlpha(0.8f);
                cd = new ColorDrawable(0);
                companyTypesPop.setBackgroundDrawable(cd);

                // The attributes are re-applied unchanged here; only the dismiss listener alters
                // alpha.
                getWindow().setAttributes(lp);
                companyTypesPop.showAsDropDown(v);
                break;
            case R.id.btnBack:
                backPage();
                break;
            // Retries the last list request: after a failed load-more, onResponseFailed has
            // already decremented the page, so it is incremented again. For example, a failed
            // request for page 2 leaves the index at 1, and reload asks for page 2 again.
            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                if (isLoadMore) {
                    currentPageIndex++;
                }
                showLoadingAndStay();
                getPartners();
                break;
            case R.id.btnRelease:
                // Submitting is blocked until at least one row is selected.
                if (partnerIdList.size() > 0) {
                    showLoading();
                    addPartners();
                } else {
                    TXToastUtil.getInstatnce().showMessage("请选择后提交");
                }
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
        // Loading and refresh indicators are cleared for both request tags before the result is
        // parsed.
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_NOT_PARTNERS")) {
            System.out.println("====得到的合作单位========="
                    + jsonObject.toString());
            GetPartnersResponseBean partnersResponseBean = new Gson().fromJson(jsonObject.toString(), GetPartnersResponseBean.class);
            if (partnersResponseBean.Status == 1) {
                // A fresh query (page 0) replaces the list and drops all selections; load-more
                // keeps both, so rows picked on earlier pages stay selected.
                if (!isLoadMore) {
                    partnerList.clear();
                    partnerIdList.clear();
                }
                // Page rows are appended: page 0 with 20 rows, then page 1 with 20 rows, gives 40
                // rows in partnerList.
                partnerList.addAll(partnersResponseBean.Data);
                partnersAdapter.setDataList(partnerList);
                partnersAdapter.notifyDataSetChanged();
                // The no-data view depends on the combined list, not on the size of the latest
                // page.
                if (partnerList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                // A non-success status on a load-more undoes the increment from onPullUpToRefresh,
                // so the next pull-up asks for the same page; the index never drops below 0.
                if (isLoadMore && currentPageIndex > 0) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage(partnersResponseBean.Msg);
            }
        } else if (requestTag.equals("ADD_PARTNER")) {
            BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (baseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("添加成功");
                // Other screens subscribed on the default EventBus receive this string and can
                // reload their partner lists before this screen closes.
                EventBus.getDefault().post("refresh_partner_list");
                backPage();
            } else {
                TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        // Only list failures change the page index or views; a failed submit just clears the
        // loading state, leaving the selection intact for a retry.
        if (evt.requestTag.equals("GET_NOT_PARTNERS")) {
            if (isLoadMore && currentPageIndex > 0) {
                currentPageIndex--;
            }
            // The load-failed view is skipped when the no-network view is already showing, so the
            // two are not stacked.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // The first list load waits for these permissions; if they are denied, the user is sent to
        // the app info screen and no request is made.
        reqPermission(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new OnPermissionListener() {
                    @Override
                    public void onGranted() {

                        showLoading();
                        getPartners();
                    }

                    @Override
                    public void onDenied() {
                        goToAppInfo();
                    }
                });
    }

    /**
     * Must run after companyTypeFiltListAdapter is created, since it passes the labels to that
     * adapter.
     */
    private void initcompanyTypesPop() {
        companyTypeList.add("全部");
        companyTypeList.add("运输单位");
        companyTypeList.add("发货单位");
        companyTypeList.add("收货单位");
        companyTypeFiltListAdapter.setDataList(companyTypeList);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(0xffffffff);
        companyTypesPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView
                .findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(companyTypeFiltListAdapter);
        popupWindowLv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        companyTypesPop.dismiss();
                        txtType.setText(companyTypeList.get(position));
                        // Maps popup position to the type code sent to the server: 0 gives -1
                        // (all), 1 gives 2, 2 gives 4 and 3 gives 8. Picking "发货单位" (position 2)
                        // therefore sends corptype 4, then resets to page 0 and reloads.
                        switch (position) {
                            case 0:
                                companyType = -1;
                                break;
                            case 1:
                                companyType = 2;
                                break;
                            case 2:
                                companyType = 4;
                                break;
                            case 3:
                                companyType = 8;
                                break;
                        }
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoading();
                        getPartners();
                    }
                });

        // Outside touch plus focus let a tap outside the popup, or the back key, dismiss it, which
        // runs the dismiss listener below.
        companyTypesPop.setOutsideTouchable(true);
        companyTypesPop.setFocusable(true);

        // 设置阴影透明度
        companyTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window alpha, the down arrow and the hidden overlay, undoing what
                // the llType click set up.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                imgType.setImageResource(R.drawable.icon_select_down);
                addpartnersView.setVisibility(View.GONE);
            }
        });
    }

    private void getPartners() {
        //获取非合作单位列表
        GetPartnersFactory getPartnersFactory = new GetPartnersFactory();
        // The keyword is trimmed, so text made only of spaces is sent as an empty keyword.
        getPartnersFactory.setKeyWord(editKeyWord.getText().toString().trim());
        getPartnersFactory.setCorptype(companyType);
        getPartnersFactory.setPageIndex(currentPageIndex);
        // Page size is fixed at 20; currentPageIndex counts pages from 0, not rows.
        getPartnersFactory.setPageSize(20);
        // The URL carries the factory's parameters after "?", and the parameter object from
        // create() is passed to the GET call as well.
        String address = getPartnersFactory
                .getUrlWithQueryString(Constants.URL_GET_NOT_PARTNERS)
                + "?" + getPartnersFactory.create().toString();
        ITmsManager.getInstance().makeGetRequest(address,
                getPartnersFactory.create(), "GET_NOT_PARTNERS");
    }

    private void addPartners() {
        AddPartnerFactory addPartnerFactory = new AddPartnerFactory();
        // corpID comes from the shared-preferences value "CORP_ID", or -1 if it was never stored.
        String address = addPartnerFactory
                .getUrlWithQueryString(Constants.URL_ADD_PARTNER) + "?corpID=" + TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
        //请求数据
        TXResponseHandler handler = new TXResponseHandler();
        handler.setRequestTag("ADD_PARTNER");
        // The body is the selected ids as a JSON array of strings, for example ["12","15"].
        ITmsManager.getInstance().requestRemoteData(AddPartnersActvity.this,
                address, new Gson().toJson(partnerIdList), handler);
    }

    @Override
    public void initView() {
        addpartnersView = findViewById(R.id.addpartnersView);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        txtType = (TextView) findViewById(R.id.txtType);
        imgType = (ImageView) findViewById(R.id.imgType);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        llType = (LinearLayout) findViewById(R.id.llType);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);

        //设置支持上下拉加载
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        txtTitle.setText("新增合作单位");
        txtType.setText("全部");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        btnRelease.setVisibility(View.VISIBLE);
        btnRelease.setOnClickListener(this);
        llType.setOnClickListener(this);

        llKeyWordSearch.setVisibility(View.VISIBLE);
        editKeyWord.setHint("请输入单位关键字");
        // This local lp hides the WindowManager field of the same name; it places the search box
        // on the right, 30dp tall, with 80dp left and 70dp right margins.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 80), 0, AndroidUtil.dip2px(this, 70), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);
        editKeyWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches only on the key-down of Enter, so a single press does not send two
                // requests; returning false leaves the key event to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A search only runs if TXVerifyUtil.isEmpty returns false for the field; it
                    // then restarts from page 0 with the current type filter.
                    if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                        currentPageIndex = 0;
                        isLoadMore = false;
                        showLoadingAndStay();
                        getPartners();
                    }
                }
                return false;
            }
        });

        //设置展示的列表
        partnersAdapter = new AddPartnersAdapter(this);
        partnersAdapter.setDataList(partnerList);
        pullToRefreshListView.setAdapter(partnersAdapter);
        pullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped position is shifted by one against partnerList, so position 1
                        // maps to index 0. Ids are compared as strings, so remove matches the same
                        // "" + id text that add stored.
                        if (partnerIdList.contains("" + partnerList.get(position - 1).id)) {
                            partnerIdList.remove("" + partnerList.get(position - 1).id);
                            partnerList.get(position - 1).isSelected = false;
                        } else {
                            partnerIdList.add("" + partnerList.get(position - 1).id);
                            partnerList.get(position - 1).isSelected = true;
                        }
                        // The same list object is passed again and redrawn so the changed
                        // isSelected flag shows on the row.
                        partnersAdapter.setDataList(partnerList);
                        partnersAdapter.notifyDataSetChanged();
                    }
                });

        //筛选公司类型的弹框
        companyTypeFiltListAdapter = new FiltListAdapter(this);
        initcompanyTypesPop();
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 0 without the loading overlay, since the list's own refresh
        // indicator is already showing.
        currentPageIndex = 0;
        isLoadMore = false;
        getPartners();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index is advanced before the request, and it is rolled back if the request
        // fails.
        currentPageIndex++;
        // With this flag set, a success appends the new page and a failure undoes the increment
        // above.
        isLoadMore = true;
        getPartners();
    }
}
