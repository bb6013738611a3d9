/*
 * An activity that searches dispatch orders by keyword, status and date range, shows them in a
 * paged pull-to-refresh list and keeps a short history of recent keywords. initView reads the
 * caller's extras, wires the views and builds the status and date popups. The search triggers
 * (Enter key, history tap, filter pick, pulls, reload) set currentPageIndex and isLoadMore and
 * then call getOrderList. The reply comes back to onResponseSuccess under the tag
 * "GET_DISPATCH_LIST", which replaces or extends DispList. Keyword history is stored as JSON under
 * "recent_task_all_search". currentPosition records which row a detail or replay action used, so
 * later results update that row.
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
import com.valvitix.app.adapter.SearchTransTaskAllStaticsListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.Dispatch;
import com.valvitix.app.bean.GetListUpdateBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.factory.GetDispatchOrdersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class SearchTransTaskAllStaticsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private ListView listRecentSearch;// 历史搜索列表
	private KeywordAdapter recentSearchAdapter; // 历史搜索adapter
	private TextView deleteRecentRecordBtn;// 删除历史搜索记录
	private TextView txtRecentSearch;// 最近搜索
	private TextView txtNoRecentSearch;// 没有最近搜索

	/**
	 * In-memory copy of the saved keyword history. getLocalKeywordCache refills it from storage,
	 * and addSearchListToLocal appends to it and writes it back.
	 */
	private ArrayList<String> searchList = new ArrayList<String>(); // 历史搜索List
	private SearchTransTaskAllStaticsListAdapter dispatchOrderListAdapter;// 调度列表适配器

	private ArrayList<String> orderStatusList = new ArrayList<String>();// 调度状态列表数据
	private ArrayList<String> dateTypeList = new ArrayList<String>();// 调度时间列表数据
	private FiltListAdapter dateTypeFiltListAdapter;// 调度时间列表适配器
	/**
	 * Window attributes captured in onClick just before a popup is shown; both dismiss listeners
	 * set alpha 1 on this object and apply it again, so they depend on onClick having set it.
	 */
	private WindowManager.LayoutParams lp; // 屏幕背景更改设置
	private ColorDrawable cd; // 屏幕背景更改设置
	/**
	 * Rows from every page loaded so far. Positions taken from button tags, list clicks and
	 * currentPosition all index into this list, so it is cleared only when a first-page reply
	 * arrives.
	 */
	private ArrayList<Dispatch> DispList = new ArrayList<>();// 调度列表
	private FiltListAdapter statusFiltListAdapter;// 调度状态列表适配器
	private LinearLayout llKeyWordSearch; // 关键字搜索框
	private LinearLayout llStatus; // 修改调度状态框
	private LinearLayout llDate; // 修改调度时间框
	private ImageView imgStatus; // 调度状态框图标
	private ImageView imgDate; // 调度时间框图标
	private TextView txtStatus; // 调度状态类容
	private TextView txtDate; // 调度时间内容
	private View searchTransportTaskPopView; // 背景虚化
	private PopupWindow orderStatusPop; // 调度状态pop
	private PopupWindow dateTypesPop; // 调度时间类型pop
	/**
	 * Status code sent to the server, taken from the status popup; -1 stands for the "全部" entry
	 * and is the starting value.
	 */
	private int currentStatus = -1; // 当前调度单状态
	/**
	 * Both bounds are built by string concatenation as "yyyy-MM-dd HH:mm:ss" and default to the
	 * start and end of today.
	 */
	private String starTime = TXDateUtil
			.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00"; // 调度时间 开始时间
	private String endTime = TXDateUtil
			.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59"; // 调度时间 结束时间

	private LinearLayout llList; // 列表界面
	private LinearLayout llRecent; // 最近搜索



	private EditText editKeyWord;// 搜索框

	/**
	 * True only while a pull-up load is running. It decides whether a reply appends to DispList or
	 * replaces it, and whether a failure rolls the page index back.
	 */
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;
	/**
	 * Index into DispList of the row last opened or replayed; -1 until a row is chosen. The focus
	 * replies and onActivityResult write to this row.
	 */
	private int currentPosition = -1;
	private PullToRefreshListView pullToRefreshListView; // 下拉listview
	private String keyWords = "";
	/**
	 * Read from the intent: 1 forces today's range, 2 takes the caller's dates, and any other
	 * value keeps the field defaults.
	 */
	private int electFlag = 0;
	/**
	 * Passed both to the list URL builder and to the detail screen; -1 when the caller sends none.
	 */
	private int ReceiverID = -1;

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Status and date bars work the same way: flip the arrow icon, show the dimming overlay at
		// 0.8 alpha, give the popup a transparent background (0x0000 has zero alpha) and drop it
		// below the tapped bar. Each popup's dismiss listener undoes this.
		case R.id.llStatus: // 进入状态筛选
			imgStatus.setImageResource(R.drawable.icon_select_up);// 旋转箭头
			lp = getWindow().getAttributes();
			searchTransportTaskPopView.setAlpha(0.8f);
			searchTransportTaskPopView.setVisibility(View.VISIBLE);
			cd = new ColorDrawable(0x0000);
			orderStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			orderStatusPop.showAsDropDown(v);

			break;

		case R.id.llDate: // 进入日期筛选
			imgDate.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			searchTransportTaskPopView.setAlpha(0.8f);
			searchTransportTaskPopView.setVisibility(View.VISIBLE);
			cd = new ColorDrawable(0x0000);
			dateTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			dateTypesPop.showAsDropDown(v);

			break;

		// Clears both the list in memory and the stored key, so the next getLocalKeywordCache also
		// finds no history.
		case R.id.deleteHisBtn: // 清空历史
			txtNoRecentSearch.setVisibility(View.VISIBLE);
			listRecentSearch.setVisibility(View.GONE);
			txtRecentSearch.setVisibility(View.GONE);
			deleteRecentRecordBtn.setVisibility(View.GONE);
			searchList.clear();
			TXShareFileUtil.getInstance().remove("recent_task_all_search");
			recentSearchAdapter.updateData(searchList);
			break;
		// The same two global flags are also raised in onBackPressed.
		case R.id.btnBack: // 返回回退
			backPage();
			Constants.SEARCHDISPATCHEDITBACK = 1;
			Constants.BACKTOSEARCHDISPATCHEDIT = 1;

			break;

		// The row index comes from the button's Integer tag, and the tracking URL is built from
		// that row's car number.
		case R.id.btnTrack: // 运单的跟踪按钮点击事件
			MobclickAgent.onEvent(SearchTransTaskAllStaticsActivity.this,
					"btnTrack_WebviewActivity");
			Intent intentFollow = new Intent(SearchTransTaskAllStaticsActivity.this,
					WebviewActivity.class);
			intentFollow.putExtra("title", "跟踪");
			System.out.println("==========搜索任务跟踪车号=========" + Constants.GETURL_TRACK_NEW(DispList.get((Integer) v
					.getTag()).car_num));
			intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(DispList.get((Integer) v
					.getTag()).car_num));
			startActivity(intentFollow);

			break;
		case R.id.btnCollect: // 运单的回放按钮点击事件
			// Keeps the row index so other handlers can find this row; the replay URL needs both
			// the car number and the DispatchSN.
			currentPosition = (Integer) v.getTag();
			Intent intentReplay = new Intent(SearchTransTaskAllStaticsActivity.this,
					WebviewActivity.class);
			intentReplay.putExtra("title", "回放");
			intentReplay.putExtra(
					"webUrl",
					Constants.URL_PLAY_BACK_NEW(DispList
							.get(currentPosition).car_num, DispList.get(
							currentPosition).DispatchSN));
			startActivity(intentReplay);
			break;
		// Retrying always starts again from the first page, so a failed pull-up is not resumed
		// here.
		case R.id.btnReLoad:
			viewLoadFailed.setVisibility(View.GONE);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getOrderList();

			break;

		default:
			break;
		}

	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		if (evt.requestTag.equals("GET_DISPATCH_LIST")) {
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			// The load-failed panel is shown only when the no-network view is not already visible;
			// it switches from history to the list area so the retry button can be seen.
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {
				viewLoadFailed.setVisibility(View.VISIBLE);
				viewNoData.setVisibility(View.GONE);
				llList.setVisibility(View.VISIBLE);
				llRecent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object obj) {
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);

		// Each reply is the raw JSONObject; Gson parses its text again into the bean that matches
		// the request tag.
		final JSONObject jsonObject = (JSONObject) obj;
		if (requestTag.equals("GET_DISPATCH_LIST")) {
			System.out.println("======运单列表返回的数据=====" + jsonObject.toString());
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			Gson gson = new Gson();
			GetListUpdateBean ordersResponseBean = gson.fromJson(jsonObject
					.toString(), GetListUpdateBean.class);
			System.out.println("=====搜索运单列表返回的数据Data=====" + ordersResponseBean.Data);
			// Status 1 means success. Any other value shows the server's Msg and leaves the
			// current list as it is.
			if (ordersResponseBean.Status == 1) {
				// A first-page reply replaces the list and a load-more reply appends to it; for
				// example, 20 rows plus a pull-up reply of 20 gives 40 rows.
				if (!isLoadMore) {
					DispList.clear();
				}
				 DispList.addAll(ordersResponseBean.Data.DispList);
				dispatchOrderListAdapter.setDataList(DispList);
				dispatchOrderListAdapter.notifyDataSetChanged();
				// The empty view depends on the whole list, not on the last page, so an empty
				// later page still leaves the earlier rows visible.
				if (DispList.size() == 0) {
					viewNoData.setVisibility(View.VISIBLE);
					viewLoadFailed.setVisibility(View.GONE);
				} else {
					viewNoData.setVisibility(View.GONE);
				}

			} else {
				TXToastUtil.getInstatnce().showMessage(ordersResponseBean.Msg);
			}
		} else if (requestTag.equals("LIST_FOCUS_DISP")) {
			System.out.println("======关注返回的数据=====" + jsonObject.toString());
			Gson gson = new Gson();
			BaseBean baseBean = gson.fromJson(jsonObject.toString(),
					BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("关注成功");
				// The focus and unfocus replies set IsFocus to 1 or 0 on the row at
				// currentPosition and then redraw the list.
				DispList.get(currentPosition).IsFocus = 1;
				dispatchOrderListAdapter.setDataList(DispList);
				dispatchOrderListAdapter.notifyDataSetChanged();
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		} else if (requestTag.equals("LIST_UNFOCUS_DISP")) {
			System.out.println("======取消关注返回的数据=====" + jsonObject.toString());
			Gson gson = new Gson();
			BaseBean baseBean = gson.fromJson(jsonObject.toString(),
					BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("取消关注成功");
				DispList.get(currentPosition).IsFocus = 0;
				dispatchOrderListAdapter.setDataList(DispList);
				dispatchOrderListAdapter.notifyDataSetChanged();
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}
		}

	}

	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(
				R.layout.activity_search_transeport_task, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {

		editKeyWord = (EditText) findViewById(R.id.editKeyWord);

		txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText("今天");
		// 传递过来的关键字
		Intent intent2 = getIntent();
		// Caller data: keyWords fills the search box, electFlag picks how the date range is set,
		// and ReceiverID narrows the list and is passed on to the detail screen.
		if (intent2 != null) {
			keyWords = intent2.getStringExtra("keyWords");
			electFlag = intent2.getIntExtra("electFlag", 0);
			ReceiverID = intent2.getIntExtra("ReceiverID", -1);
			// electFlag 2 takes the caller's dates as plain "yyyy-MM-dd" and appends the day
			// bounds; a missing side keeps its default of today's bound.
			if (electFlag == 2) { //1代表今天,2代表选择日期
				String st = intent2.getStringExtra("starTime");
				String et = intent2.getStringExtra("endTime");
				if (st != null && !st.equals("")) {
					if (et != null && !et.equals("")) {
						txtDate.setText(st + "—" + et);
						starTime = st + " 00:00:00";
						endTime = et + " 23:59:59";
					} else {
						txtDate.setText(st);
						starTime = st + " 00:00:00";
					}

				} else {
					if (et != null && !et.equals("")) {
						txtDate.setText(et);
						endTime = et + " 23:59:59";
					} else {
						txtDate.setText("");
					}
				}
			}else if (electFlag == 1) { //1代表今天,2代表选择日期
				starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
				endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
				txtDate.setText("今天");
			}
			
		}
		if (keyWords != null && !keyWords.equals("")) {
			editKeyWord.setText(keyWords);
		} else {
			editKeyWord.setText("");
		}

		searchTransportTaskPopView = findViewById(R.id.searchTransportTaskPopView);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		imgDate = (ImageView) findViewById(R.id.imgDate);
		imgStatus = (ImageView) findViewById(R.id.imgStatus);
		llStatus = (LinearLayout) findViewById(R.id.llStatus);
		llDate = (LinearLayout) findViewById(R.id.llDate);

		txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
		txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
		deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
		deleteRecentRecordBtn.setOnClickListener(this);
		listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);// 历史搜索
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);

		llList = (LinearLayout) findViewById(R.id.llList);
		llRecent = (LinearLayout) findViewById(R.id.llRecent);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down refresh and pull-up paging; the labels are set only on the end
		// (footer) loading layout, as the (false, true) arguments select.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		txtStatus.setText("全部");
		llStatus.setOnClickListener(this);
		llDate.setOnClickListener(this);

		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(this);

		
		llKeyWordSearch.setVisibility(View.VISIBLE);
		// Gives the search box a fixed height of 30dp, aligned right and centered vertically, with
		// 70dp on the left and 16dp on the right.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AndroidUtil.dip2px(this, 30));
		lp.setMargins(AndroidUtil.dip2px(this, 70), 0,
				AndroidUtil.dip2px(this, 16), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		llKeyWordSearch.setLayoutParams(lp);

		dispatchOrderListAdapter = new SearchTransTaskAllStaticsListAdapter(this);
		pullToRefreshListView.setAdapter(dispatchOrderListAdapter);
		// 调度状态列表适配器
		statusFiltListAdapter = new FiltListAdapter(this);
		// 调度时间条件列表适配器
		dateTypeFiltListAdapter = new FiltListAdapter(this);
		// The popups are built after their two adapters exist, because each init method loads its
		// labels into an adapter.
		initStatusPop();
		initDateTypesPop();

		recentSearchAdapter = new KeywordAdapter(this);
		listRecentSearch.setAdapter(recentSearchAdapter);

		// 点击历史搜索之后的事件
		listRecentSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Tapping a history entry fills the box, moves the cursor to the end, saves the
				// history again and loads the first page for that keyword.
				editKeyWord.setText(searchList.get(position));
				editKeyWord.setSelection(searchList.get(position).length());
				addSearchListToLocal();
				currentPageIndex = 0;
				isLoadMore = false;
				showLoadingAndStay();
				getOrderList();

			}
		});

		// 输入框软键盘搜索的监听事件
		editKeyWord.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 监听是否按下搜索 按钮
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
						&& !TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
					// The search runs only on the Enter key-down event, when TXVerifyUtil does not
					// report the box as empty. Returning false leaves the key to the default
					// handling.
					addSearchListToLocal();
					currentPageIndex = 0;
					isLoadMore = false;
					showLoadingAndStay();
					getOrderList();
				}
				return false;
			}
		});

		editKeyWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 如果输入框为空时，即显示历史搜索记录
				if (s.length() == 0) {

					llList.setVisibility(View.GONE);
					llRecent.setVisibility(View.VISIBLE);
					getLocalKeywordCache();

				}
			}
		});

		
		// Clearing the box after the watcher is attached lets afterTextChanged switch to the
		// history panel. The keyword, if there is one, is set again below and searched at once.
		editKeyWord.setText("");
		editKeyWord.setHint("输入搜索关键字");
		getLocalKeywordCache();
		// The "keyWords" extra is used first; if it is missing or empty, the "keyword" extra is
		// used instead.
		String keyword = (keyWords != null && keyWords.length() > 0) ? keyWords
				: getIntent().getStringExtra("keyword");

		// 如果是从别的界面传过来的(关键字不为空的时候，即展示关键字的搜索条目)
		if (keyword != null && keyword.length() > 0) {
			editKeyWord.setText(keyword);
			showLoadingAndStay();
			getOrderList();
		} else {
			editKeyWord.setText("");
		}
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's refresh header sits at position 0, so a tap at position n opens
				// DispList row n-1. The row is kept for onActivityResult, which matches request
				// code 1002.
				currentPosition =position-1;
				Intent intent = new Intent();
				intent.putExtra("DispatchSN", DispList.get(position - 1).DispatchSN);
				intent.putExtra("ReceiverID", ReceiverID);
				intent.setClass(SearchTransTaskAllStaticsActivity.this, DispatchOrderDetialsNewActivity.class);
				startActivityForResult(intent, 1002);
			}
		});

	}
	
	
	/**
	 * 获取本地关键字缓存
	 */
	private void getLocalKeywordCache() {
		// 当加载数据时，清空关键字列表
		searchList.clear();
		// The default is an empty string, for which Gson returns null, so a missing key gives an
		// empty history. Malformed JSON is caught and also leaves the list empty.
		String recentSearch = TXShareFileUtil.getInstance().getString(
				"recent_task_all_search", "");
		Gson gson = new Gson();
		try {
			RecentSearchBean searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
			if (searchBean != null) {
				searchList.addAll(searchBean.recentSearch);
				recentSearchAdapter.updateData(searchList);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// 如果没有搜索记录，就隐藏小X模块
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

	private void addSearchListToLocal() {

		// The condition is checked again on each pass, but once the text is added contains() is
		// true, so a non-blank keyword not yet in the list is added once at most. For example,
		// ["a","b"] plus "c" gives ["a","b","c"].
		if (searchList.size() > 0) {
			for (int i = 0; i < searchList.size(); i++) {
				if (!searchList.contains(editKeyWord.getText().toString())
						&& !editKeyWord.getText().toString().trim().equals("")) {
					deleteRecentRecordBtn.setVisibility(View.VISIBLE);
					searchList.add(editKeyWord.getText().toString());
				}
			}
		} else {
			if (!editKeyWord.getText().toString().trim().equals("")) {
				searchList.add(editKeyWord.getText().toString());
			}
		}

		// When the list reaches exactly 10, the oldest entry at index 0 is removed. For example, 9
		// saved plus 1 new gives 10, and after the removal 9 are stored.
		if (searchList.size() == 10) {
			searchList.remove(0);
		}

		recentSearchAdapter.notifyDataSetChanged();
		RecentSearchBean searchBean = new RecentSearchBean();
		searchBean.recentSearch = searchList;
		// The whole list is saved again as a RecentSearchBean JSON string under the same key that
		// getLocalKeywordCache reads.
		String recentSearch = new Gson().toJson(searchBean);
		TXShareFileUtil.getInstance().putString("recent_task_all_search",
				recentSearch);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen reports the row's focus state as "isFocus" (0 if absent), and it is
		// copied to the row opened from the list click.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			DispList.get(currentPosition).IsFocus = data
					.getIntExtra("isFocus", 0);
			dispatchOrderListAdapter.setDataList(DispList);
			dispatchOrderListAdapter.notifyDataSetChanged();
		}
	}

	// 初始化调度状态pop
	private void initStatusPop() {
		// The order of these labels must match the switch below, which turns each position into
		// the server status code.
		orderStatusList.add("全部");
		orderStatusList.add("未完成");
		orderStatusList.add("待发货");
		orderStatusList.add("运输中");
		orderStatusList.add("卸货中");
		orderStatusList.add("已完结");
		statusFiltListAdapter.setDataList(orderStatusList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		orderStatusPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(statusFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				orderStatusPop.dismiss();
				txtStatus.setText(orderStatusList.get(position));
				switch (position) {
					case 0:// 所有
						currentStatus = -1;
						break;
					case 1:// 未完成
						currentStatus = -2;
						break;
					case 2:// 待发货
						currentStatus = -5;
						break;
					case 3:// 运输中
						currentStatus = 3;
						break;
					case 4:// 卸货中
						currentStatus = -6;
						break;
					case 5:// 已完结
						currentStatus = -3;
						break;
				}

				currentPageIndex = 0;
				isLoadMore = false;
				showLoadingAndStay();
				getOrderList();
			}
		});
		// Focusable plus outside-touchable lets a tap outside close the popup, which then runs the
		// dismiss listener that removes the dimming.
		orderStatusPop.setOutsideTouchable(true);
		orderStatusPop.setFocusable(true);
		orderStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgStatus.setImageResource(R.drawable.icon_select_down);
				searchTransportTaskPopView.setVisibility(View.GONE);
			}
		});
	}

	// 初始化调度时间类型pop
	private void initDateTypesPop() {
		// The label order must match the switch below. "全部" covers 1970-01-01 up to the end of
		// today.
		dateTypeList.add("今天");
		dateTypeList.add("昨天");
		dateTypeList.add("本周");
		dateTypeList.add("本月");
		dateTypeList.add("全部");
		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		dateTypesPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {


				dateTypesPop.dismiss();
				txtDate.setText(dateTypeList.get(position));
				switch (position) {
					case 0:// 今天
						starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						break;
					case 1:// 昨天
						// The DateTimeUtil helpers return plain dates, and the day bounds are
						// added here just as they are for today.
						starTime = DateTimeUtil.getZuoTianDate() + " 00:00:00";
						endTime = DateTimeUtil.getZuoTianDate() + " 23:59:59";
						break;
					case 2:// 本周
						starTime = DateTimeUtil.getBenZhouDateStart()
								+ " 00:00:00";
						endTime = DateTimeUtil.getBenZhouDateEnd()
								+ " 23:59:59";
						break;
					case 3:// 本月
						starTime = DateTimeUtil.getBenYueDateStart()
								+ " 00:00:00";
						endTime = DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
						break;
					case 4://全部
						starTime = "1970-01-01 00:00:00";
						endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")
								+ " 23:59:59";
						break;
				}
				System.out.println("============搜索运输任务starTime===========" + starTime);
				System.out.println("============搜索运输任务endTime===========" + endTime);
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getOrderList();
			}
		});
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgDate.setImageResource(R.drawable.icon_select_down);
				searchTransportTaskPopView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 获取调度列表
	 */
	private void getOrderList() {
		// Each call reads its values at the moment it runs: the status code, the page index, a
		// page size of 20, the box's current text and the two time bounds.
		MobclickAgent.onEvent(
				SearchTransTaskAllStaticsActivity.this,
				"getOrderList_SearchTransTaskActivity");
		GetDispatchOrdersFactory getDispatchOrdersFactory=new GetDispatchOrdersFactory();
		getDispatchOrdersFactory.setStatus(currentStatus);
		getDispatchOrdersFactory.setPageIndex(currentPageIndex);
		getDispatchOrdersFactory.setPageSize(20);
		getDispatchOrdersFactory.setKeyWord(editKeyWord.getText().toString());
		getDispatchOrdersFactory.setStartTime(starTime);
		getDispatchOrdersFactory.setEndTime(endTime);
		// The URL is built from the base address and ReceiverID, followed by "?" and the text of
		// the created parameters; a second create() result is also passed with the request. The
		// tag routes the reply to the list branch of the response handlers.
		String url = getDispatchOrdersFactory.getUrlWithQueryParamsString(Constants.URL_GET_DISPATCHNEW_LIST, ReceiverID)+"?"+getDispatchOrdersFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url, getDispatchOrdersFactory.create(),
				"GET_DISPATCH_LIST");
	}

	@Override
	public void updateView() {
		// A global flag asks for a reload of the first page. It is reset to 0 after the request is
		// sent, so one raise causes only one reload.
		if (Constants.DISPATCHCANCELBTNBACK == 1) {
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getOrderList();
			Constants.DISPATCHCANCELBTNBACK = 0;
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No loading overlay is shown here; the pull indicator is ended by onRefreshComplete in
		// either response handler.
		currentPageIndex = 0;
		isLoadMore = false;
		getOrderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page index is advanced before the request; onResponseFailed rolls it back if the load
		// fails, so the next pull-up asks for the same page again.
		currentPageIndex++;
		isLoadMore = true;
		getOrderList();
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the screen and raises the same two global flags as the back button in onClick.
		super.onBackPressed();
		finish();
		Constants.SEARCHDISPATCHEDITBACK = 1;
		Constants.BACKTOSEARCHDISPATCHEDIT = 1;
	}
}
