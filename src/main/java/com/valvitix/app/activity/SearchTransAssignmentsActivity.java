/*
 * Searches assignment records by keyword and date range and shows them in a paged pull-to-refresh
 * list, with a recent-keyword history shown while the search box is empty. Every search trigger
 * (Enter key, history tap, date pick, pull gestures, delete success, refresh event) sets
 * currentPageIndex and isLoadMore and then calls getOrderList, which reads those fields together
 * with the keyword text and startTime/endTime to build the request. Requests go through
 * ITmsManager, and results come back to onResponseSuccess or onResponseFailed, which branch on the
 * request tag, SEARCH_ASSIGNMENT or DELETE_ASSIGNMENT. Keyword history is stored as JSON under the
 * recent_assignment_search key through TXShareFileUtil.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchAssgnmentListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetAssgnmentsResponseBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransAssignmentFactory;
import com.valvitix.app.factory.GetTransAssgnmentsFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implementing OnRefreshListener2 routes pull-down and pull-up gestures to two separate callbacks,
 * so a new first page and a next page can be loaded differently.
 */
public class SearchTransAssignmentsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout llKeyWordSearch;
	private LinearLayout llDate;
	private TextView btnBack;
	private TextView txtRecentSearch;
	private TextView txtNoRecentSearch;
	private TextView deleteRecentRecordBtn;
	private TextView txtDate;
	private TextView txtTitle;
	private KeywordAdapter recentSearchAdapter;
	private EditText editKeyWord;
	private ListView listRecentSearch;
	private View searchAssignmentPopView;
	private LinearLayout llList;
	private LinearLayout llRecent;
	private ImageView imgDate;
	private SearchAssgnmentListAdapter ordersAdapter;
	private PopupWindow dateTypesPop;
	private FiltListAdapter dateTypeFiltListAdapter;
	/**
	 * Recent keywords, oldest first. The same list object backs recentSearchAdapter and is what
	 * gets written to local storage.
	 */
	private ArrayList<String> searchList = new ArrayList<>();
	/**
	 * Loaded rows across all fetched pages. Button tags from the list adapter are indexes into
	 * this list, so its order must match what the adapter shows.
	 */
	private ArrayList<GetAssgnmentsResponseBean.Assgnment> orderList = new ArrayList<>();
	private ArrayList<String> dateTypeList = new ArrayList<>();
	/**
	 * Both bounds are computed once when the activity is created, so they start as the whole
	 * current day and change only when a date option is picked.
	 */
	private String startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 00:00:00";//默认今天的时间
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
			+ " 23:59:59";//默认今天的时间
	/**
	 * True while the latest search request is a next-page load. It decides whether a success
	 * appends or replaces, and whether a failure rolls the page index back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page index sent with each search request. Page size is fixed at 20 in
	 * getOrderList.
	 */
	private int currentPageIndex = 0;

	/**
	 * Set only when the date popup is opened. The popup's dismiss listener writes it back, so the
	 * popup must never be shown by any other path before this is assigned.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.llDate:
				imgDate.setImageResource(R.drawable.icon_select_up);
				lp = getWindow().getAttributes();
				searchAssignmentPopView.setAlpha((float) 0.8);
				searchAssignmentPopView.setVisibility(View.VISIBLE);
				// 0x000000 has a zero alpha byte, so this background is fully transparent.
				cd = new ColorDrawable(0x000000);
				dateTypesPop.setBackgroundDrawable(cd);
				// The attributes are written back unchanged here. The dimmed look comes from the
				// semi-transparent overlay view made visible above.
				getWindow().setAttributes(lp);
				dateTypesPop.showAsDropDown(v);
				break;
			case R.id.deleteHisBtn:
				txtNoRecentSearch.setVisibility(View.VISIBLE);
				txtRecentSearch.setVisibility(View.GONE);
				listRecentSearch.setVisibility(View.GONE);
				deleteRecentRecordBtn.setVisibility(View.GONE);
				// Clears both the stored history and the in-memory list, so a later
				// getLocalKeywordCache finds nothing to restore.
				TXShareFileUtil.getInstance().remove("recent_assignment_search");
				searchList.clear();
				recentSearchAdapter.updateData(searchList);
				break;
			case R.id.btnBack:
				backPage();
				break;
			case R.id.btnEdit:
				// The tag has the form "outer#inner": the first part indexes orderList and the
				// second indexes that row's TAList. For example, "2#0" selects
				// orderList.get(2).TAList.get(0).
				String indexStr = (String) v.getTag();
				intent.putExtra("assgnmentArea",orderList.get(Integer.parseInt(indexStr.split("#")[0])).TAList.get(Integer.parseInt(indexStr.split("#")[1])));
				intent.putExtra("totalValue", orderList.get(Integer.parseInt(indexStr.split("#")[0])).TPValue);
				intent.setClass(this , EditAssignmentActivity.class);
				startActivity(intent);
				break;
			case R.id.btnDelete:
				// Captured as final so the dialog callback reads the tag of the row that was
				// tapped, using the same "outer#inner" format as the edit button.
				final String deleteIndexStr = (String) v.getTag();
				final AlertDialog deleteDialog  = new AlertDialog(this, R. style.alert_dialog);
				deleteDialog.setMode(0);
				deleteDialog.show();
				deleteDialog.setMessage("您确定删除吗？");
				deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {
					@Override
					public void OnOkClickListener() {
						deleteDialog.dismiss();
						delete(orderList.get(Integer.parseInt(deleteIndexStr.split("#")[0])).TAList.get(Integer.parseInt(deleteIndexStr.split("#")[1])).TAId);
					}

					@Override
					public void OnCancelClickListener() {
						deleteDialog.dismiss();
					}
				});
				break;
			case R.id.btnEditParent:
				// Unlike the child buttons, this tag is an Integer holding the row position in
				// orderList, so the cast to int relies on the adapter storing a number here.
				int position = (int) v.getTag();
				intent.putExtra("order" , orderList.get(position));
				intent.setClass(this, BatchAssignmentActivity.class);
				startActivity(intent);
				break;
			case R.id.btnReLoad:
				viewLoadFailed.setVisibility(View.GONE);
				showLoading();
				// A failed next-page load has already decremented the index in onResponseFailed,
				// so incrementing here retries that same page. For example, if page 2 failed, the
				// index fell back to 1 and the reload asks for 2 again.
				if(isLoadMore){
					currentPageIndex++;
				}
				getOrderList();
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
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		// Only search failures move the index back; a failed delete leaves paging untouched.
		if(evt.requestTag.equals("SEARCH_ASSIGNMENT") && isLoadMore){
			currentPageIndex--;
		}
		// When the no-network view is already showing, the load-failed panel stays hidden, so the
		// two never appear together.
		if(viewNoNetwork.getVisibility() != View.VISIBLE){
			if(evt.requestTag.equals("SEARCH_ASSIGNMENT")){
				viewLoadFailed.setVisibility(View.VISIBLE);
				viewNoData.setVisibility(View.GONE);
				llList.setVisibility(View.VISIBLE);
				llRecent.setVisibility(View.GONE);
			}
		}
	}

	private void delete(int TAID){
		MobclickAgent.onEvent(this, "delete_SearchTransAssignmentsActivity");
		DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
		deleteTransAssignmentFactory.setTAID(TAID);
		// The address is the factory's base URL with the parameter object's string form appended
		// after "?". The same parameters are also passed as the request body.
		String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) + "?" + deleteTransAssignmentFactory.create().toString();
		ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("SEARCH_ASSIGNMENT")) {
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			GetAssgnmentsResponseBean ordersResponseBean = new Gson().fromJson(jsonObject.toString(), GetAssgnmentsResponseBean.class);
			// A Status of 1 means success. Any other value only shows the server message in a
			// toast, and the current list is kept.
			if(ordersResponseBean.Status == 1){
				// A first-page search replaces the rows, and a next-page search appends to them.
				if(!isLoadMore){
					orderList.clear();
				}
				orderList.addAll(ordersResponseBean.Data);
				ordersAdapter.setDataList(orderList);
				ordersAdapter.notifyDataSetChanged();
				// The empty view depends on the total list, so an empty next page after earlier
				// rows still leaves the no-data view hidden.
				if(orderList.size() == 0){
					viewNoData.setVisibility(View.VISIBLE);
				}else {
					viewNoData.setVisibility(View.GONE);
				}
			}else {
				TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
			}
		}else if (requestTag.equals("DELETE_ASSIGNMENT")) {
			// After a delete, getOrderList reloads from the first page and replaces the list.
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if(baseBean.Status == 1){
				TXToastUtil.getInstatnce().showMessage("删除成功");
				currentPageIndex = 0;
				isLoadMore = false;
				getOrderList();
			}else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_search_assignment_list, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		searchAssignmentPopView = findViewById(R.id.searchAssignmentPopView);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtDate = (TextView) findViewById(R.id.txtDate);
		imgDate = (ImageView) findViewById(R.id.imgDate);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);
		txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
		txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
		deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
		listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);
		llList = (LinearLayout) findViewById(R.id.llList);
		llRecent = (LinearLayout) findViewById(R.id.llRecent);
		llDate = (LinearLayout) findViewById(R.id.llDate);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH turns on pull-down and pull-up. The three label calls below pass (false, true), so
		// they change only the pull-up end's texts.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		txtTitle.setText("搜索");
		txtDate.setText("今天");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		llDate.setOnClickListener(this);
		llKeyWordSearch.setVisibility(View.VISIBLE);
		// This local lp shadows the WindowManager.LayoutParams field of the same name; it only
		// positions the keyword box in its RelativeLayout parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this,30));
		// Margins of 70dp on the left and 16dp on the right, with a 30dp height, are converted to
		// pixels for the current screen density.
		lp.setMargins(AndroidUtil.dip2px(this,70), 0, AndroidUtil.dip2px(this,16), 0);// 需要用到px，这里是转换dp
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		llKeyWordSearch.setLayoutParams(lp);
		ordersAdapter = new SearchAssgnmentListAdapter(this);
		pullToRefreshListView.setAdapter(ordersAdapter);
		dateTypeFiltListAdapter = new FiltListAdapter(this);
		initDateTypesPop();
		recentSearchAdapter = new KeywordAdapter(this);
		listRecentSearch.setAdapter(recentSearchAdapter);
		listRecentSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Fills the box with the chosen keyword and puts the cursor at its end. Because
				// the keyword is already in searchList, the save that follows adds no duplicate,
				// though it still rewrites the stored history.
				editKeyWord.setText(searchList.get(position));
				editKeyWord.setSelection(searchList.get(position)
						.length());
				addSearchListToLocal();
				currentPageIndex = 0;
				isLoadMore = false;
				showLoadingAndStay();
				getOrderList();
			}
		});
		editKeyWord.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v,int keyCode, KeyEvent event) {
				// A key press sends a key-down and a key-up event. The request fires only on the
				// Enter key-down, and returning false lets the EditText handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
					// A search starts only when TXVerifyUtil.isEmpty returns false for the keyword
					// box.
					if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
						addSearchListToLocal();
						currentPageIndex = 0;
						isLoadMore = false;
						showLoadingAndStay();
						getOrderList();
					}
				}
				return false;
			}
		});

		editKeyWord.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Clearing the box switches back to the history panel and reloads the history from
				// storage rather than keeping the current result list.
				if (s.length() == 0) {
					llList.setVisibility(View.GONE);
					llRecent.setVisibility(View.VISIBLE);
					getLocalKeywordCache();
				}
			}
		});

		//入口进来默认首先显示什么内容
		editKeyWord.setText("");
		editKeyWord.setHint("请输入承运名称关键字");
		// Called directly so the history panel is filled when the screen opens.
		getLocalKeywordCache();
	}

	private void getLocalKeywordCache() {
		// The list is cleared first, so if the stored JSON does not parse, or parses to null, the
		// empty-history state is shown.
		searchList.clear();
		String recentSearch = TXShareFileUtil.getInstance().getString(
				"recent_assignment_search", "");
		Gson gson = new Gson();
		try {
			RecentSearchBean searchBean = null;
			searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
			if (null != searchBean) {
				// Adds to the existing list object rather than replacing it, because
				// recentSearchAdapter shares this instance.
				searchList.addAll(searchBean.recentSearch);
				recentSearchAdapter.updateData(searchList);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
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

	// 把搜索到的信息放到集合中 保存
	private void addSearchListToLocal() {
		// When the trimmed keyword is not blank and the exact text is missing from the list, the
		// first pass of this loop appends it. After that, contains is true, so each call adds at
		// most one entry. The duplicate check uses the untrimmed text while the blank check trims
		// it.
		if (searchList.size() > 0) {
			for (int i = 0; i < searchList.size(); i++) {
				if (!searchList
						.contains(editKeyWord.getText()
								.toString())
						&& !editKeyWord.getText().toString().trim()
						.equals("")) {
					deleteRecentRecordBtn.setVisibility(View.VISIBLE);
					searchList
							.add(editKeyWord.getText().toString());
				}
			}
		} else if (!editKeyWord.getText().toString().trim()
				.equals("")) {
			searchList.add(editKeyWord.getText().toString());
		}

		// 保持搜索记录最多为10条
		if (searchList.size() > 10) {
			searchList.remove(0);
		}

		recentSearchAdapter.notifyDataSetChanged();

		// 保存数据到本地
		RecentSearchBean searchBean = new RecentSearchBean();
		searchBean.recentSearch = searchList;

		String recentSearch = new Gson().toJson(searchBean);
		TXShareFileUtil.getInstance().putString("recent_assignment_search", recentSearch);
	}

	private void initDateTypesPop() {
		// Positions 0 to 5 of this list must stay in step with the cases of the switch in the item
		// click listener below.
		dateTypeList.add("今天");
		dateTypeList.add("明天");
		dateTypeList.add("后天");
		dateTypeList.add("近3天");
		dateTypeList.add("本月");
		dateTypeList.add("近一年");
		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xFFFFFFFF);
		dateTypesPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dateTypesPop.dismiss();
				//筛选时间
				txtDate.setText(dateTypeList.get(position));
				switch (position) {
					case 0://今天
						startTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
						break;
					case 1://明天
						startTime = DateTimeUtil.getMingTianDate() + " 00:00:00";
						endTime = DateTimeUtil.getMingTianDate() + " 23:59:59";
						break;
					case 2://后天
						startTime = DateTimeUtil.getHouTianDate() + " 00:00:00";
						endTime = DateTimeUtil.getHouTianDate() + " 23:59:59";
						break;

					case 3://近3天
						startTime = DateTimeUtil.getJinSanTianDate() + " 00:00:00";
						// This range ends today, so only its start comes from DateTimeUtil.
						endTime =  TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
						break;
					case 4://本月
						startTime = DateTimeUtil.getBenYueDateStart() + " 00:00:00";
						endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59" ;
						break;
					case 5://近一年
						startTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
						endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
						break;
				}
				System.out.println("===========搜索承运分配startTime==========="+startTime);
				System.out.println("===========搜索承运分配endTime==========="+endTime);
				// A new date range always restarts from the first page and replaces the list.
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getOrderList();
			}
		});
		// Being outside-touchable and focusable lets a tap outside the popup dismiss it, and the
		// dismiss listener below then runs.
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window opacity, the down-arrow icon and the hidden overlay,
				// undoing what the llDate click set up.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgDate.setImageResource(R.drawable.icon_select_down);
				searchAssignmentPopView.setVisibility(View.GONE);
			}
		});
	}

	private void getOrderList(){
		MobclickAgent.onEvent(this, "getOrderList_SearchTransAssignmentsActivity");
		GetTransAssgnmentsFactory getTransAssgnmentsFactory = new GetTransAssgnmentsFactory();
		// Paging state, the keyword text and both time bounds are read at call time, so callers
		// must set currentPageIndex and isLoadMore before calling this.
		getTransAssgnmentsFactory.setPageIndex(currentPageIndex);
		getTransAssgnmentsFactory.setPageSize(20);
		getTransAssgnmentsFactory.setKeyWord(editKeyWord.getText().toString());
		getTransAssgnmentsFactory.setStartTime(startTime);
		getTransAssgnmentsFactory.setEndTime(endTime);
		// Built the same way as the delete request: the base URL plus "?" plus the parameter
		// object's string form, and the parameters are also handed to makeGetRequest.
		String address = getTransAssgnmentsFactory.getUrlWithQueryString(Constants.URL_GET_ASSIGNMENT_LIST) + "?" + getTransAssgnmentsFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getTransAssgnmentsFactory.create(), "SEARCH_ASSIGNMENT");
	}

	@Override
	public void updateView() {
		// With no connection, the load-failed view is hidden so that only the no-network view is
		// shown.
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
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		// Any other event object, or any other string, is ignored here beyond the superclass
		// handling. This reload shows no loading indicator.
		if(evt instanceof String && evt.equals("refresh_assignment_list")){
			currentPageIndex=0;
			isLoadMore = false;
			getOrderList();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-down always reloads page 0 and replaces the current rows.
		currentPageIndex = 0;
		isLoadMore = false;
		getOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// The index is advanced before the request and is rolled back on failure, so the next
		// pull-up asks for the failed page again.
		currentPageIndex++;
		// Marks the request as a next-page load, so a success appends the rows and a failure
		// decrements the index again.
		isLoadMore = true;
		getOrderList();
	}
}
