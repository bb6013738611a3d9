/*
 * Searches partner companies by keyword and lets the user reopen past keywords or delete a listed
 * partner. Typing a keyword and pressing Enter, or tapping a history entry, saves the keyword to a
 * shared-preferences history, resets paging and calls getPartners; the result arrives in
 * onResponseSuccess, tagged "GET_SEARCH_PARTNERS", and fills partnerList. Pull-down reloads page 0
 * and pull-up requests the next page, and currentPageIndex and isLoadMore are shared by these
 * handlers and the response callbacks. Tapping a partner opens SearchTransTaskActivity with its
 * short name. Clearing the field switches the screen back from the result list to the history
 * panel.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchPartnersAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPartnersResponseBean;
import com.valvitix.app.bean.PartnerBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeletePartnerFactory;
import com.valvitix.app.factory.GetPartnersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索合作单位
 *
 */
public class SearchPartnersActvity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * 标题
     */
    private TextView txtTitle;

    /**
     * 输入框
     */
    private EditText editKeyWord;

    /**
     * 返回按钮
     */
    private TextView btnBack;

    /**
     * 没有搜索记录
     */
    private TextView txtNoRecentSearch;

    /**
     * 搜索历史
     */
    private TextView txtRecentSearch;

    /**
     * 删除历史搜索
     */
    private TextView deleteRecentRecordBtn;

    /**
     * 最近的搜索记录列表
     */
    private ListView listRecentSearch;

    /**
     * 最近的搜索面板
     */
    private LinearLayout llRecent;

    /**
     * 关键词面板
     */
    private LinearLayout llKeyWordSearch;
    /**
     * 下拉刷新的控件
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * 合作单位列表
     */
    private ArrayList<PartnerBean> partnerList = new ArrayList<PartnerBean>();

    /**
     * 搜索列表
     */
    private ArrayList<String> searchList = new ArrayList<String>();

    /**
     * 合作单位列表adapter
     */
    private SearchPartnersAdapter partnersAdapter;

    /**
     * 历史搜索
     */
    private KeywordAdapter recentSearchAdapter;

    /**
     * 是否加载分页
     */
    private boolean isLoadMore = false;

    /**
     * 当前页号
     */
    private int currentPageIndex = 0;

    /**
     * Index into partnerList of the partner picked for deletion; it is set when the delete button
     * is tapped and read again both when the dialog is confirmed and when the "DELETE_PARTNER"
     * response removes the row.
     */
    private int currentPosition;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
    }

    /**
     * 获取缓存的关键词列表
     */
    private void getLocalKeywordCache() {
        // The list is cleared before reloading, so calling this again after the text is cleared
        // does not duplicate stored keywords.
        searchList.clear();
        String recentSearch = TXShareFileUtil.getInstance().getString("recent_partner_search", "");
        Gson gson = new Gson();
        try {
            // A stored value that does not parse is only logged, and a null result is skipped, so
            // in either case the list stays empty and the no-history state is shown below.
            RecentSearchBean searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
            if (searchBean != null) {
                searchList.addAll(searchBean.recentSearch);
                recentSearchAdapter.updateData(searchList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The four history views toggle together: either only the "no history" text shows, or the
        // list, its title and the delete button all show.
        if (searchList.size() == 0) {
            txtNoRecentSearch.setVisibility(View.VISIBLE);
            listRecentSearch.setVisibility(View.GONE);
            txtRecentSearch.setVisibility(View.GONE);
            deleteRecentRecordBtn.setVisibility(View.GONE);
        } else {
            txtNoRecentSearch.setVisibility(View.GONE);
            listRecentSearch.setVisibility(View.VISIBLE);
            txtRecentSearch.setVisibility(View.VISIBLE);
            deleteRecentRecordBtn.setVisibility(View.VISIBLE);
            recentSearchAdapter.updateData(searchList);
        }
    }

    /**
     * 添加本次搜索记录
     */
    private void addSearchListToLocal() {
        // The contains check makes the loop add the keyword at most once, and only when it is new
        // and not blank; with an empty history it is added directly if not blank. Repeated
        // keywords are therefore never stored twice.
        if (searchList.size() > 0) {
            for (int i = 0; i < searchList.size(); i++) {
                if (!searchList.contains(editKeyWord.getText().toString()) && !editKeyWord.getText().toString().trim().equals("")) {
                    deleteRecentRecordBtn.setVisibility(View.VISIBLE);
                    searchList.add(editKeyWord.getText().toString());
                }
            }
        } else {
            if (!editKeyWord.getText().toString().trim().equals(""))
                searchList.add(editKeyWord.getText().toString());
        }
        // The cap is checked after adding: if the list now holds exactly ten entries, the oldest
        // at index 0 is dropped, so adding a tenth keyword to nine leaves nine.
        if (searchList.size() == 10) {
            searchList.remove(0);
        }
        recentSearchAdapter.notifyDataSetChanged();

        // The whole list is serialized as a RecentSearchBean and written under
        // "recent_partner_search", the same key getLocalKeywordCache reads and the delete-history
        // button removes.
        RecentSearchBean searchBean = new RecentSearchBean();
        searchBean.recentSearch = searchList;
        String recentSearch = new Gson().toJson(searchBean);
        TXShareFileUtil.getInstance().putString("recent_partner_search", recentSearch);
    }

    @Override
    public void initView() {

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        llRecent = (LinearLayout) findViewById(R.id.llRecent);
        llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
        deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
        listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // BOTH enables pull-down (reload page 0) and pull-up (next page), which drive
        // onPullDownToRefresh and onPullUpToRefresh below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy selects only the end loading layout, so these labels apply to
        // the pull-up footer and the header keeps its own labels.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.list_footer_pull_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.list_footer_loading));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.list_footer_release_loading));
        pullToRefreshListView.setOnRefreshListener(this);

        txtTitle.setText("");
        btnBack.setVisibility(View.VISIBLE);
        llKeyWordSearch.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        deleteRecentRecordBtn.setOnClickListener(this);
        // The keyword panel is given a 30dp height, 70dp left and 16dp right margins, and is
        // right-aligned and vertically centered in its RelativeLayout parent; sizes go through
        // AndroidUtil.dip2px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
        lp.setMargins(AndroidUtil.dip2px(this, 70), 0, AndroidUtil.dip2px(this, 16), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llKeyWordSearch.setLayoutParams(lp);

        // The adapter is handed partnerList, and the response handlers mutate that same list and
        // then call notifyDataSetChanged.
        partnersAdapter = new SearchPartnersAdapter(this);
        partnersAdapter.setDataList(partnerList);
        pullToRefreshListView.setAdapter(partnersAdapter);

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchPartnersActvity.this, SearchTransTaskActivity.class);
                // 列表带有下拉刷新头部，位置需减一
                intent.putExtra("keyword", partnerList.get(position - 1).corp_short_name);
                intent.putExtra("Time", "今天");
                intent.putExtra("Status", "合作单位");
                intent.putExtra("Flag", -1);
                startActivity(intent);
            }
        });

        // The history adapter must be created before any call to getLocalKeywordCache, which calls
        // updateData on it, including the call at the end of initView.
        recentSearchAdapter = new KeywordAdapter(this);
        listRecentSearch.setAdapter(recentSearchAdapter);
        listRecentSearch.setOnItemClickListener(this);
        editKeyWord.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down Enter triggers a search, so the matching key-up does not send
                // a second request; returning false in every case lets the event continue to the
                // EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                        return false;
                    }
                    addSearchListToLocal();
                    // A new keyword always starts from page 0 with replace semantics, so results
                    // from an earlier keyword are cleared when the response arrives.
                    currentPageIndex = 0;
                    isLoadMore = false;
                    showLoadingAndStay();
                    getPartners();
                }
                return false;
            }

        });
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field hides the results and shows the history panel, reloading it
                // from storage so keywords saved since the last load appear.
                if (s.length() == 0) {
                    pullToRefreshListView.setVisibility(View.GONE);
                    llRecent.setVisibility(View.VISIBLE);
                    getLocalKeywordCache();
                }
            }
        });
        // The watcher is registered before this reset, and the history is then loaded explicitly
        // so the panel is filled at startup.
        editKeyWord.setText("");
        editKeyWord.setHint("输入公司名称关键字");
        getLocalKeywordCache();
    }

    @Override
    public void updateView() {
        // With no connection the no-network view is shown and the load-failed view hidden so they
        // never both appear.
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            viewLoadFailed.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        // Loading and refresh indicators are stopped for every response tag before the tag is
        // checked.
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        JSONObject jsonObject = (JSONObject) evt;
        if (requestTag.equals("GET_SEARCH_PARTNERS")) {
            System.out.println("==========搜索到的合作单位=========" + jsonObject.toString());
            pullToRefreshListView.setVisibility(View.VISIBLE);
            llRecent.setVisibility(View.GONE);
            GetPartnersResponseBean partnersResponseBean = new Gson().fromJson(jsonObject.toString(), GetPartnersResponseBean.class);
            // Status 1 is treated as success; any other status shows the server Msg as a toast.
            if (partnersResponseBean.Status == 1) {
                // A first-page or refresh response replaces the list, while a pull-up response
                // appends, so page 0 then page 1 yields up to 40 rows with page size 20.
                if (!isLoadMore) {
                    partnerList.clear();
                }
                partnerList.addAll(partnersResponseBean.Data);
                partnersAdapter.setDataList(partnerList);
                partnersAdapter.notifyDataSetChanged();
                if (partnerList.size() == 0) {
                    viewNoData.setVisibility(View.VISIBLE);
                } else {
                    viewNoData.setVisibility(View.GONE);
                }
            } else {
                // On a failed pull-up the index is stepped back: advanced from 1 to 2 and failed,
                // it returns to 1, so the next pull-up requests page 2 again.
                if (isLoadMore) {
                    currentPageIndex--;
                }
                TXToastUtil.getInstatnce().showMessage(partnersResponseBean.Msg);
            }
        } else if (requestTag.equals("DELETE_PARTNER")) {
            // On a successful delete the row at currentPosition is removed locally instead of
            // reloading the search.
            BaseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
            if (carsResponseBean.Status == 1) {
                TXToastUtil.getInstatnce().showMessage("删除成功");
                partnerList.remove(currentPosition);
                partnersAdapter.notifyDataSetChanged();
            } else {
                TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        hideLoading();
        pullToRefreshListView.onRefreshComplete();
        // Only the search request rolls back paging and shows the load-failed view; a failed
        // delete changes nothing here beyond the base class handling.
        if (evt.requestTag.equals("GET_SEARCH_PARTNERS")) {
            if (isLoadMore) {
                currentPageIndex--;
            }
            // The load-failed view is shown only when the no-network view is not already visible,
            // matching updateView.
            if (viewNoNetwork.getVisibility() != View.VISIBLE) {
                viewLoadFailed.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 0 and replaces the current list.
        currentPageIndex = 0;
        isLoadMore = false;
        getPartners();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index is advanced before the request, so page 0 is the first page; if that
        // request fails the index is rolled back so the same page is requested again.
        currentPageIndex++;
        isLoadMore = true;
        getPartners();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                startActivity(new Intent(SearchPartnersActvity.this, AddPartnersActvity.class));
                break;
            case R.id.deleteHisBtn:
                // Clearing history hides the history views, empties the in-memory list and removes
                // the stored key, so a later restart also shows no history.
                txtNoRecentSearch.setVisibility(View.VISIBLE);
                listRecentSearch.setVisibility(View.GONE);
                txtRecentSearch.setVisibility(View.GONE);
                deleteRecentRecordBtn.setVisibility(View.GONE);
                searchList.clear();
                TXShareFileUtil.getInstance().remove("recent_partner_search");
                recentSearchAdapter.updateData(searchList);
                break;
            case R.id.btnBack:
                backPage();
                break;
            case R.id.btnDelete:
                // The tapped button's tag is cast to Integer and used as the row index in
                // partnerList; a tag that is not an Integer would fail this cast.
                currentPosition = (Integer) v.getTag();
                final AlertDialog deleteDialog = new AlertDialog(SearchPartnersActvity.this,
                        R.style.alert_dialog);
                deleteDialog.setMode(0);
                deleteDialog.show();
                deleteDialog.setMessage("您确定删除合作单位？");
                deleteDialog.setAlertDialogListener("取消", "确定",
                        new AlertDialog.DialogInterface() {
                            @Override
                            public void OnOkClickListener() {
                                deleteDialog.dismiss();

                                // The id is read when the user confirms, using the position stored
                                // when the button was tapped.
                                deletePartner(partnerList.get(currentPosition).id);
                            }

                            @Override
                            public void OnCancelClickListener() {
                                deleteDialog.dismiss();
                            }
                        });
                break;
            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                // After a failed pull-up the index was rolled back, so it is advanced again here
                // to retry the same page; for a first-page search it stays at 0.
                if (isLoadMore) {
                    currentPageIndex++;
                }
                showLoadingAndStay();
                getPartners();
                break;
            default:
                break;
        }
    }

    /**
     * 获取合作单位列表
     */
    private void getPartners() {
        GetPartnersFactory getPartnersFactory = new GetPartnersFactory();
        // The request uses the trimmed keyword, the current page index, a fixed page size of 20
        // and a corp type of -1; the same parameters are appended to the URL after "?" and also
        // passed to the request.
        getPartnersFactory.setKeyWord(editKeyWord.getText().toString().trim());
        getPartnersFactory.setPageIndex(currentPageIndex);
        getPartnersFactory.setPageSize(20);
        getPartnersFactory.setCorptype(-1);
        String address = getPartnersFactory.getUrlWithQueryString(Constants.URL_GET_PARTNERS)
                + "?" + getPartnersFactory.create().toString();

        ITmsManager.getInstance().makeGetRequest(address, getPartnersFactory.create(),
                "GET_SEARCH_PARTNERS");
    }

    /**
     * 删除合作单位
     */
    private void deletePartner(int ccId) {
        DeletePartnerFactory deletePartnerFactory = new DeletePartnerFactory();
        // The delete request carries only the partner id and is sent as a POST tagged
        // "DELETE_PARTNER", which onResponseSuccess matches.
        deletePartnerFactory.setCCID(ccId);
        String address = deletePartnerFactory.getUrlWithQueryString(Constants.URL_DELETE_PARTNER)
                + "?" + deletePartnerFactory.create().toString();

        ITmsManager.getInstance().makePostRequest(address, deletePartnerFactory.create(),
                "DELETE_PARTNER");
    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_search_partners, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The plain history ListView has no header, so position indexes searchList directly; the
        // cursor is placed after the last character.
        editKeyWord.setText(searchList.get(position));
        editKeyWord.setSelection(searchList.get(position).length());
        // Because the keyword is already in the history, this call adds nothing but still rewrites
        // the stored list, and applies the ten-entry cap if the list is at ten, before a
        // first-page search starts.
        addSearchListToLocal();
        currentPageIndex = 0;
        isLoadMore = false;
        showLoadingAndStay();
        getPartners();
    }

}
