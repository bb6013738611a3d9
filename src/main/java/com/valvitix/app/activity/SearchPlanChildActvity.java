/*
 * Searches one receiver's child plans by keyword and date range, switching between two lists. One
 * list holds recent keywords, stored through TXShareFileUtil as a Gson RecentSearchBean; the other
 * holds paged results from the child plan GET request. A search starts from the Enter key, a
 * tapped recent keyword or a date choice. It resets paging to page 0, and the reply replaces
 * planList, while pulling up asks for the next page and appends it. planList, currentPageIndex and
 * isLoadMore form the shared paging state. On failure onResponseFailed steps the page back and the
 * reload button steps it forward again, so a failed page is retried rather than skipped. Results
 * also reload on the "refresh_plan_list" event and, in updateView, when the plan list flags are
 * set.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchPlansChildAdapter;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.bean.TansRel;
import com.valvitix.app.factory.GetTransportPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 子计划搜索: searches the plans of one receiver (the "receiveID" extra of
 * TransportPlanChildActivity) by order-name keyword and date range, keeping the recent keywords.
 * Row actions open the same screens as the child plan list.
 */
public class SearchPlanChildActvity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private TextView btnBack, txtTitle, txtDate;
    private TextView txtRecentSearch, txtNoRecentSearch, deleteRecentRecordBtn;
    private EditText editKeyWord;
    private ImageView imgDate;
    private LinearLayout llDate;
    private ListView listRecentSearch;
    private PullToRefreshListView pullToRefreshListView;
    private SearchPlansChildAdapter plansAdapter;
    private KeywordAdapter recentSearchAdapter;
    private FiltListAdapter dateTypeFiltListAdapter;
    private PopupWindow dateTypesPop;
    /**
     * Rows from every page loaded so far; each row control's tag is read as an index into this
     * list.
     */
    private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
    /**
     * Recent keywords, oldest first, at most nine.
     */
    private ArrayList<String> searchList = new ArrayList<String>();
    private ArrayList<String> dateTypeList = new ArrayList<String>();
    /**
     * Sent as the receiver filter; -1 when the extra is missing.
     */
    private int receiveID = -1;
    /** Whole days, today by default, as on the child plan list. */
    private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
    private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
    /**
     * True when the last request asked for a further page. It decides whether a reply appends to
     * planList or replaces it, and whether a failure steps the page index back.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page index; each request asks for ten rows.
     */
    private int currentPageIndex = 0;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_search_plan, null);
    }

    @Override
    public void initView() {
        receiveID = getIntent().getIntExtra("receiveID", -1);
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        editKeyWord = (EditText) findViewById(R.id.editKeyWord);
        txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
        txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
        deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
        listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // This search filters by date only; plan type and transport type stay "all".
        findViewById(R.id.llPlanTypes).setVisibility(View.GONE);
        findViewById(R.id.llPlanTransportTypes).setVisibility(View.GONE);
        findViewById(R.id.llKeyWordSearch).setVisibility(View.VISIBLE);

        // Both pull directions are on: pulling down reloads from page 0, and pulling up loads the
        // next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        plansAdapter = new SearchPlansChildAdapter(this, pullToRefreshListView.getRefreshableView());
        pullToRefreshListView.setAdapter(plansAdapter);
        recentSearchAdapter = new KeywordAdapter(this);
        listRecentSearch.setAdapter(recentSearchAdapter);
        listRecentSearch.setOnItemClickListener(this);

        txtTitle.setText("调运计划");
        // "今天" matches the default range set on the fields.
        txtDate.setText("今天");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        llDate.setOnClickListener(this);
        deleteRecentRecordBtn.setOnClickListener(this);
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        // The date popup is built once and shown again on each tap of the date bar.
        initDateTypesPop();

        editKeyWord.setHint("请输入订单名称关键字");
        editKeyWord.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key release with a non-empty keyword starts a search. Returning
                // false leaves the key event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                        && !TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
                    // The keyword is saved first, so it is already in the recent list when the
                    // results replace it on screen.
                    addSearchListToLocal();
                    search();
                }
                return false;
            }
        });
        editKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the recent keywords again instead of the results.
                if (s.length() == 0) {
                    showResults(false);
                    getLocalKeywordCache();
                }
            }
        });
        // The screen opens on the recent keywords; no search runs until the user starts one.
        showResults(false);
        getLocalKeywordCache();
    }

    @Override
    public void initData() {
    }

    /** Shows either the result list or the recent keywords. */
    private void showResults(boolean results) {
        pullToRefreshListView.setVisibility(results ? View.VISIBLE : View.GONE);
        listRecentSearch.setVisibility(results ? View.GONE : View.VISIBLE);
        txtRecentSearch.setVisibility(results ? View.GONE : View.VISIBLE);
        deleteRecentRecordBtn.setVisibility(results ? View.GONE : View.VISIBLE);
        // The "no recent keywords" text is always hidden here; showRecentState decides it
        // afterwards.
        txtNoRecentSearch.setVisibility(View.GONE);
    }

    /** Reloads the recent keywords saved under Constants.RECENT_PLAN_CHILD_SEARCH. */
    private void getLocalKeywordCache() {
        searchList.clear();
        // A missing key gives "", which Gson reads as null, so the null check below leaves the
        // list empty. Malformed JSON is caught and also leaves it empty.
        String recentSearch = TXShareFileUtil.getInstance().getString(Constants.RECENT_PLAN_CHILD_SEARCH, "");
        try {
            RecentSearchBean searchBean = new Gson().fromJson(recentSearch, RecentSearchBean.class);
            if (searchBean != null && searchBean.recentSearch != null) {
                searchList.addAll(searchBean.recentSearch);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        recentSearchAdapter.updateData(searchList);
        showRecentState();
    }

    /** While the recent keywords are shown, says so when there are none. */
    private void showRecentState() {
        // The check runs only while the recent list is on screen, so the "none" text never covers
        // the results.
        if (listRecentSearch.getVisibility() == View.VISIBLE) {
            boolean none = searchList.size() == 0;
            txtNoRecentSearch.setVisibility(none ? View.VISIBLE : View.GONE);
            txtRecentSearch.setVisibility(none ? View.GONE : View.VISIBLE);
            deleteRecentRecordBtn.setVisibility(none ? View.GONE : View.VISIBLE);
        }
    }

    /** Adds the typed keyword to the recent ones (nine at most, oldest dropped first). */
    private void addSearchListToLocal() {
        String keyWord = editKeyWord.getText().toString().trim();
        // Empty or repeated keywords are not added, and a repeated one keeps its old place rather
        // than moving to the end. The list is saved again either way.
        if (!keyWord.equals("") && !searchList.contains(keyWord)) {
            searchList.add(keyWord);
            // With nine stored, adding a tenth makes the size 10 and drops index 0, the oldest,
            // leaving nine.
            if (searchList.size() == 10) {
                searchList.remove(0);
            }
        }
        RecentSearchBean searchBean = new RecentSearchBean();
        searchBean.recentSearch = searchList;
        // Written in the same JSON form that getLocalKeywordCache reads back.
        TXShareFileUtil.getInstance().putString(Constants.RECENT_PLAN_CHILD_SEARCH, new Gson().toJson(searchBean));
        recentSearchAdapter.updateData(searchList);
        showRecentState();
    }

    /** Starts a new search from page 0. */
    private void search() {
        // Page 0 with isLoadMore false makes the reply replace planList instead of appending to
        // it.
        currentPageIndex = 0;
        isLoadMore = false;
        showLoading();
        getTransPortPlan();
    }

    private void getTransPortPlan() {
        GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
        getTransportPlanFactory.setStartTime(starTime);
        getTransportPlanFactory.setEndTime(endTime);
        getTransportPlanFactory.setPlanType(-1);
        getTransportPlanFactory.setPageIndex(currentPageIndex);
        getTransportPlanFactory.setPageSize(10);
        getTransportPlanFactory.setStatus(-1);
        // The keyword is read from the box on every request, so a page loaded by pulling up uses
        // the box's current text.
        getTransportPlanFactory.setKeyWord(editKeyWord.getText().toString().trim());
        getTransportPlanFactory.setReceiverID(receiveID);
        getTransportPlanFactory.setTransportType(-1);
        String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_CHILDSPLAN);
        ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(),
                Constants.REQUEST_TAG_GET_SEARCH_CHILDPLAN);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; only the cases that open another screen fill it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                // The flag is set here and in onBackPressed, so both ways of leaving set it.
                Constants.DIAOYONGJIHUASEARCHBACK = 1;
                break;
            case R.id.deleteHisBtn:
                // The keywords are cleared in memory and in storage; the reload then shows the
                // "none" state.
                searchList.clear();
                TXShareFileUtil.getInstance().remove(Constants.RECENT_PLAN_CHILD_SEARCH);
                getLocalKeywordCache();
                break;
            case R.id.llDate:
                // The arrow points up while the popup is open; the dismiss listener turns it back
                // down.
                imgDate.setImageResource(R.drawable.icon_select_up);
                dateTypesPop.showAsDropDown(v);
                break;
            case R.id.btnEdit:
                intent.putExtra("PlanID", planList.get((Integer) v.getTag()).PlanID);
                intent.setClass(this, PlanSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.imgMore:
                // The tapped row's index goes to the adapter, and the list is redrawn so the
                // adapter can show that row's extra actions.
                plansAdapter.setCurrentOperatePosition((Integer) v.getTag());
                plansAdapter.notifyDataSetChanged();
                break;
            case R.id.txtPlanName:
                intent.putExtra("OrderID", planList.get((Integer) v.getTag()).OrderID);
                // The current date range goes along, so the statistics cover the same days as this
                // list.
                intent.putExtra("start_time", starTime);
                intent.putExtra("end_time", endTime);
                intent.setClass(this, DispatchStatisticActivity.class);
                startActivity(intent);
                break;
            case R.id.acceptOfConsignment:
                // The carriers come with the plan row: each one's share and what it has carried.
                ArrayList<String> carriers = new ArrayList<String>();
                // A share of 50.7 is shown as "分配50T" because of the int cast, while the carried
                // weight goes through Constants.getDoublePoint.
                for (TansRel tansRel : planList.get((Integer) v.getTag()).transrelList) {
                    carriers.add(tansRel.getShipperName() + "  分配" + (int) tansRel.getTALimit() + "T  已运"
                            + Constants.getDoublePoint(tansRel.getHasTransportWeight()) + "T");
                }
                showHasSendDetailsDialog(this, carriers);
                break;
            case R.id.txtAnalysis:
                // The plan row itself goes as the "plan" extra, the form EditTotalPlanActivity
                // reads.
                intent.putExtra("plan", planList.get((Integer) v.getTag()));
                intent.setClass(this, SplitPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.txtEdit:
                intent.putExtra("plan", planList.get((Integer) v.getTag()));
                intent.setClass(this, EditTotalPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.btnReLoad:
                viewLoadFailed.setVisibility(View.GONE);
                if (isLoadMore) {
                    // A failed page request has already been stepped back by onResponseFailed, so
                    // this steps it forward to retry the same page. If page 2 fails, the index
                    // drops to 1, and reload asks for 2 again.
                    currentPageIndex++;
                }
                showLoading();
                getTransPortPlan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
        hideLoading();
        // The pull indicator is stopped for any tag.
        pullToRefreshListView.onRefreshComplete();
        viewLoadFailed.setVisibility(View.GONE);
        if (requestTag.equals(Constants.REQUEST_TAG_GET_SEARCH_CHILDPLAN)) {
            // Any reply to the search switches to the results list, even one with a failing
            // status.
            showResults(true);
            GetPlansResponseBean plansResponseBean = new Gson().fromJson(evt.toString(), GetPlansResponseBean.class);
            if (plansResponseBean.Status == 1) {
                // Page 0 replaces the rows and later pages add to them; with Status other than 1
                // the rows already shown stay unchanged.
                if (!isLoadMore) {
                    planList.clear();
                }
                planList.addAll(plansResponseBean.Data);
                plansAdapter.setDataList(planList);
                // Rows shift after a reload, so the row chosen through imgMore is reset.
                plansAdapter.setCurrentOperatePosition(-1);
                plansAdapter.notifyDataSetChanged();
                // The empty view is driven by the total rows held, not by the size of the last
                // page.
                viewNoData.setVisibility(planList.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
            }
        }
    }

    @Override
    public void onResponseFailed(TXResponseEvent evt) {
        super.onResponseFailed(evt);
        pullToRefreshListView.onRefreshComplete();
        if (isLoadMore) {
            // This undoes the increment made by onPullUpToRefresh, so the next pull up or reload
            // asks for the same page.
            currentPageIndex--;
        }
        showResults(true);
        // The failure view is shown only when the no-network view is hidden, so the two never
        // appear together.
        if (viewNoNetwork.getVisibility() != View.VISIBLE) {
            viewLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(Object evt) {
        super.onEventMainThread(evt);
        // A plan edited from here is shown again with its new values.
        if (evt instanceof String && evt.equals("refresh_plan_list") && planList.size() > 0) {
            search();
        }
    }

    /**
     * Date filter with the child plan list's ranges; a choice searches again from page 0.
     */
    private void initDateTypesPop() {
        // The order matters: positions 0 to 3 are the cases of the switch below.
        dateTypeList.add("昨天");
        dateTypeList.add("今天");
        dateTypeList.add("本月");
        dateTypeList.add("本年");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
        contentView.setBackgroundColor(Color.WHITE);
        dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateTypesPop.dismiss();
                txtDate.setText(dateTypeList.get(position));
                switch (position) {
                    case 0:
                        starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
                        endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
                        break;
                    case 1:
                        starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
                        endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
                        break;
                    case 2:
                        starTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
                        break;
                    case 3:
                        starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
                        endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
                        break;
                }
                // Each choice starts from page 0 with the keyword currently in the box.
                search();
            }
        });
        // Outside touches and focus let a tap outside close the popup, which fires the dismiss
        // listener.
        dateTypesPop.setOutsideTouchable(true);
        dateTypesPop.setFocusable(true);
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgDate.setImageResource(R.drawable.icon_select_down);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editKeyWord.setText(searchList.get(position));
        // The cursor goes to the end of the keyword, and saving it again adds nothing new but
        // rewrites storage.
        editKeyWord.setSelection(searchList.get(position).length());
        addSearchListToLocal();
        search();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPageIndex = 0;
        isLoadMore = false;
        // No loading overlay is shown here, because the pull indicator already shows progress.
        getTransPortPlan();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; onResponseFailed steps it back if the request
        // fails.
        currentPageIndex++;
        isLoadMore = true;
        getTransPortPlan();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.DIAOYONGJIHUASEARCHBACK = 1;
    }

    @Override
    public void updateView() {
        if (TXNetworkUtil.isNetworkConnected(this)) {
            viewNoNetwork.setVisibility(View.GONE);
        } else {
            viewNoNetwork.setVisibility(View.VISIBLE);
            // While offline only the no-network view shows, and the load-failed view is hidden.
            viewLoadFailed.setVisibility(View.GONE);
        }
        // A plan saved or deleted in PlanSettingActivity is searched again. The flags are left
        // set, so the child plan list reloads as well when it comes back.
        if ((Constants.YESORNOREFERASHPLANLIST == 1 || Constants.YESORNOREFERASHPLANDELETE == 1)
                && planList.size() > 0) {
            // This search starts again from page 0 with the current keyword and date range.
            search();
        }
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
