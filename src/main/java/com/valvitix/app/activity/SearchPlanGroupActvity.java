/*
 * Searches transport plan groups by keyword, date range, plan type and transport type, and shows
 * the results in a paged pull-to-refresh list. It also keeps a local history of search keywords,
 * and can open a dialog listing a plan's assignment rows, where rows that qualify can be cleared.
 * Each filter or keyword change updates the state fields, resets or steps the page, and calls
 * getTransPortPlan. The response comes back to onResponseSuccess or onResponseFailed and is routed
 * by its request tag. currentPageIndex and isLoadMore decide together whether a result replaces or
 * extends planList, and the three filter popups share one window-attribute field, lp, that onClick
 * fills before showing any of them.
 */
package com.valvitix.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.SearchPlansGroupAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.MsgBaseApiOfTFreightPlan;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.bean.TFreightPlan;
import com.valvitix.app.bean.TansRel;
import com.valvitix.app.factory.DeleteTransAssignmentFactory;
import com.valvitix.app.factory.GetShippingMessageOldFactory;
import com.valvitix.app.factory.GetTransportPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.valvitix.app.utils.DateTimeUtil;
import com.valvitix.app.utils.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, pull-to-refresh listener and item-click listener. So
 * onClick serves views wired in initView, in the dialog and in adapter rows, and onItemClick
 * serves only the recent-search list.
 */
public class SearchPlanGroupActvity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
		, XUtilsHelper.MyRequestCallBack {
	private View searchPlanPopView;
	private TextView txtDate;
	private PopupWindow dateTypesPop;
	private FiltListAdapter dateTypeFiltListAdapter;
	private ArrayList<String> dateTypeList = new ArrayList<String>();
	/**
	 * Window attributes shared by the three filter popups. onClick stores them before it shows a
	 * popup, and each popup's dismiss listener writes alpha 1 back through them, so the popups
	 * must only be opened through onClick.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private PopupWindow planTypesPop;
	private FiltListAdapter planTypeFiltListAdapter;
	private ArrayList<String> planTypeList = new ArrayList<String>();
	private TextView txtPlanTypes;
	private TextView btnBack;
	private EditText editKeyWord;
	private ListView listRecentSearch;
	private TextView txtRecentSearch;
	private TextView txtNoRecentSearch;
	private TextView deleteRecentRecordBtn;
	private KeywordAdapter recentSearchAdapter;
	/**
	 * Recent keywords, stored as RecentSearchBean JSON under the key "recent_plan_group_search".
	 * It also backs recentSearchAdapter, so a position in the recent list indexes this list
	 * directly.
	 */
	private ArrayList<String> searchList = new ArrayList<String>();
	/**
	 * Plan type sent with each query. It stays -1 until the plan-type popup is used, which then
	 * sets 1 or 2 for its two entries.
	 */
	private int currentCheckType = -1;
	private SearchPlansGroupAdapter plansAdapter;
	/**
	 * The default range is the current day from 00:00:00 to 23:59:59, which matches the initial
	 * date label. The date popup always replaces both ends together.
	 */
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 00:00:00";
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + " 23:59:59";
	/**
	 * False makes the next successful list response replace planList, and true makes it append. It
	 * is always set together with currentPageIndex before a request.
	 */
	private boolean isLoadMore = false;
	//控制当前页码
	private int currentPageIndex = 0;
	private ImageView imgDate;
	private ImageView imgPlanTypes;
	private LinearLayout llPlanTypes;
	private LinearLayout llDate;
	/**
	 * Rows of the result list. plansAdapter is given this same list, and row tags and dialog
	 * actions index into it.
	 */
	private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	private TextView txtTitle;
	private PullToRefreshListView pullToRefreshListView;
	private PopupWindow planTransTypesPop;
	private LinearLayout llPlanTransportTypes;
	private TextView txtPlanTransportTypes;
	private FiltListAdapter transTypeFiltListAdapter;
	private ArrayList<String> transTypeList = new ArrayList<String>();
	/**
	 * Transport type filter: -1 for the first popup entry, and 1 or 3 for the other two.
	 */
	private int currentTransType = -1;
	private ImageView imgPlanTransportTypes;
	private LinearLayout llKeyWordSearch;
	private AlertDialog alertAcceptDialog;
	private MyAcceptAlertAdapter myAcceptAlertAdapter;
	/**
	 * Permission string. The assignment dialog enables editing only when it contains
	 * "App.FPlan.FPlanUpdate".
	 */
	private String authority;
	/**
	 * Index of the plan whose assignment dialog was last requested. selectedPlan holds the same
	 * row, so the later response and the dialog's buttons still see it.
	 */
	private int position = -1;
	private GetPlansResponseBean.Plan selectedPlan;
	/**
	 * Plan details from the last shipping-message response. The dialog adapter reads its
	 * Implementation value when it decides whether to show delete buttons.
	 */
	private TFreightPlan tFreightPlan = new TFreightPlan();
	/**
	 * Assignment rows from the last shipping-message response. A delete button's tag is an index
	 * into this list.
	 */
	private List<TansRel> transrelList = new ArrayList<TansRel>();
	private LinearLayout llList;
	private LinearLayout llRecent;

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_search_plan, null);
	}

	//获取搜索界面控件
	@Override
	public void initView() {
		searchPlanPopView = (View) findViewById(R.id.searchPlanPopView);
		//获取权限判断显示
		authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtPlanTypes = (TextView) findViewById(R.id.txtPlanTypes);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);

		imgDate = (ImageView) findViewById(R.id.imgDate);
		imgPlanTypes = (ImageView) findViewById(R.id.imgPlanTypes);

		txtRecentSearch = (TextView) findViewById(R.id.txtRecentSearch);
		txtNoRecentSearch = (TextView) findViewById(R.id.txtNoRecentSearch);
		deleteRecentRecordBtn = (TextView) findViewById(R.id.deleteHisBtn);
		deleteRecentRecordBtn.setOnClickListener(this);
		listRecentSearch = (ListView) findViewById(R.id.listRecentSearch);

		llPlanTypes = (LinearLayout) findViewById(R.id.llPlanTypes);
		llDate = (LinearLayout) findViewById(R.id.llDate);
		llPlanTransportTypes = (LinearLayout) findViewById(R.id.llPlanTransportTypes);
		txtPlanTransportTypes = (TextView) findViewById(R.id.txtPlanTransportTypes);
		imgPlanTransportTypes = (ImageView) findViewById(R.id.imgPlanTransportTypes);
		llKeyWordSearch = (LinearLayout) findViewById(R.id.llKeyWordSearch);

		llList = (LinearLayout) findViewById(R.id.llList);
		llRecent = (LinearLayout) findViewById(R.id.llRecent);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
		// Only the footer labels are customised, because the second argument is true.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		//调运计划点击事件
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDispatchStatisticActivity = new Intent(SearchPlanGroupActvity.this, TransportPlanChildActivity.class);
				// The click position is shifted by one to map back into planList, because the
				// pull-to-refresh list counts its header row in the positions it reports.
				int receiveID = planList.get(position - 1).ReceiverId;
				intentDispatchStatisticActivity.putExtra("receiveID", receiveID);
				startActivity(intentDispatchStatisticActivity);
			}
		});

		txtTitle.setText("调运计划");
		txtDate.setText("今天");
		txtPlanTypes.setText("全部");
		txtPlanTransportTypes.setText("全部");
		btnBack.setVisibility(View.VISIBLE);

		llKeyWordSearch.setVisibility(View.VISIBLE);
		// The keyword box is 30dp high with 70dp left and 16dp right margins, pinned right and
		// vertically centred. The -1 passed to addRule is RelativeLayout.TRUE.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(SearchPlanGroupActvity.this, 30.0f));
		lp.setMargins(AndroidUtil.dip2px(SearchPlanGroupActvity.this, 70f), 0, AndroidUtil.dip2px(SearchPlanGroupActvity.this, 16.0f), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		llKeyWordSearch.setLayoutParams(lp);
		btnBack.setOnClickListener(this);
		llPlanTypes.setOnClickListener(this);
		llDate.setOnClickListener(this);
		llPlanTransportTypes.setOnClickListener(this);

		plansAdapter = new SearchPlansGroupAdapter(SearchPlanGroupActvity.this);
		pullToRefreshListView.setAdapter(plansAdapter);

		planTypeFiltListAdapter = new FiltListAdapter(SearchPlanGroupActvity.this);
		dateTypeFiltListAdapter = new FiltListAdapter(SearchPlanGroupActvity.this);
		transTypeFiltListAdapter = new FiltListAdapter(SearchPlanGroupActvity.this);
		myAcceptAlertAdapter = new MyAcceptAlertAdapter(SearchPlanGroupActvity.this);

		// These run after the three FiltListAdapters are created, because each init method fills
		// its adapter with the entries.
		initTypesPop();
		initDateTypesPop();
		initTransTypesPop();

		recentSearchAdapter = new KeywordAdapter(SearchPlanGroupActvity.this);
		listRecentSearch.setAdapter(recentSearchAdapter);
		listRecentSearch.setOnItemClickListener(SearchPlanGroupActvity.this);
		editKeyWord.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter (its key-down event) starts a search. Returning false leaves the key
				// event to the EditText as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// A blank keyword starts no search. Otherwise the keyword is saved to history
					// first, then page 0 is requested so the results replace the list.
					if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
						addSearchListToLocal();
						currentPageIndex = 0;
						isLoadMore = false;
						showLoadingAndStay();
						getTransPortPlan();
					}
				}
				return false;
			}
		});
		//监听输入框
		editKeyWord.addTextChangedListener(new TextWatcher() { //在这里注意是TextWatcher，而不是OnTextChangedListener
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field switches from the results back to the history view and
				// reloads the history from storage.
				if (s.length() == 0) {
					llList.setVisibility(View.GONE);
					llRecent.setVisibility(View.VISIBLE);
					//展示搜索过的数据
					getLocalKeywordCache();
				}
			}
		});
		editKeyWord.setText("");
		editKeyWord.setHint("请输入计划名称关键字");
		//展示搜索过的数据
		getLocalKeywordCache();
	}

	@Override
	public void onClick(View v) {
		// One Intent is prepared for the branches that start another screen; the other branches
		// ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.dialog_pre_entry_close:
				showOrDismissDialog();
				break;
			case R.id.btnAlertEditParent:
				//总计划编辑事件
				intent.putExtra("PlanID", selectedPlan.PlanID);
				intent.setClass(this, PlanSettingActivity.class);
				alertAcceptDialog.dismiss();
				startActivity(intent);
				break;
			case R.id.btnAlertDialogDelete:
				// The tag is the row index set in MyAcceptAlertAdapter.getView. It is kept final
				// so the confirmation callback acts on the row that was clicked.
				final int selectPosition = (int) v.getTag();
				final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(this, R.style.alert_dialog);
				deleteDialog.setMode(0);
				deleteDialog.show();
				deleteDialog.setMessage("您确定将承运分配清零吗？");
				deleteDialog.setAlertDialogListener("取消", "确定", new com.valvitix.app.customer.AlertDialog.DialogInterface() {
					@Override
					public void OnOkClickListener() {
						deleteDialog.dismiss();
						alertAcceptDialog.dismiss();
						// A TAId of 0 means there is nothing to clear, so no request is sent. Any
						// other id goes to delete(), and its response triggers a reload of the
						// list.
						if (transrelList.get(selectPosition).getTAId() == 0) {
							Toast.makeText(SearchPlanGroupActvity.this, "此承运分配已清空", Toast.LENGTH_SHORT).show();
						} else {
							showLoading();
							delete(transrelList.get(selectPosition).getTAId());
						}
					}

					@Override
					public void OnCancelClickListener() {
						deleteDialog.dismiss();
					}
				});
				break;
			case R.id.llDate:
				imgDate.setImageResource(R.drawable.icon_select_up);
				// Stores the window attributes in lp for the dismiss listener. The dimming itself
				// comes from showing searchPlanPopView at 0.8 alpha, not from the window.
				lp = getWindow().getAttributes();
				searchPlanPopView.setAlpha(0.8f);
				searchPlanPopView.setVisibility(View.VISIBLE);
				// A transparent background drawable lets the popup's outside-touch setting take
				// effect, so a tap outside closes it.
				cd = new ColorDrawable(0);
				dateTypesPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				dateTypesPop.showAsDropDown(v);
				break;
			case R.id.deleteHisBtn:
				// Clears the history in memory, in storage and in the adapter, and shows the same
				// empty-history state that getLocalKeywordCache shows for an empty list.
				txtNoRecentSearch.setVisibility(View.VISIBLE);
				listRecentSearch.setVisibility(View.GONE);
				txtRecentSearch.setVisibility(View.GONE);
				deleteRecentRecordBtn.setVisibility(View.GONE);
				searchList.clear();
				TXShareFileUtil.getInstance().remove("recent_plan_group_search");
				recentSearchAdapter.updateData(searchList);
				break;
			case R.id.llPlanTypes:
				imgPlanTypes.setImageResource(R.drawable.icon_select_up);
				lp = getWindow().getAttributes();
				searchPlanPopView.setAlpha(0.8f);
				searchPlanPopView.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0);
				planTypesPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				planTypesPop.showAsDropDown(v);
				break;
			case R.id.llPlanTransportTypes:
				imgPlanTransportTypes.setImageResource(R.drawable.icon_select_up);
				lp = getWindow().getAttributes();
				searchPlanPopView.setAlpha(0.8f);
				searchPlanPopView.setVisibility(View.VISIBLE);
				cd = new ColorDrawable(0);
				planTransTypesPop.setBackgroundDrawable(cd);
				getWindow().setAttributes(lp);
				planTransTypesPop.showAsDropDown(v);
				break;
			case R.id.btnBack:
				backPage();
				// The back-key path in onBackPressed sets this same shared flag.
				Constants.DIAOYONGJIHUASEARCHBACK = 1;
				break;
			case R.id.btnEdit:
				// The view's tag carries the row index into planList.
				int positionEditClick = (int) v.getTag();
				intent.putExtra("PlanID", planList.get(positionEditClick).PlanID);
				intent.setClass(this, PlanSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.imgMore:
				plansAdapter.setCurrentOperatePosition((int) v.getTag());
				plansAdapter.notifyDataSetChanged();
				break;
			case R.id.acceptOfConsignment:
				// The row is remembered before the request, because the response handler builds
				// the dialog from selectedPlan.
				position = (int) v.getTag();
				selectedPlan = planList.get(position);
				showLoading();
				getShippingMessageOld(position);
				break;
			case R.id.txtAnalysis:
				intent.putExtra("plan", planList.get((int) v.getTag()));
				intent.setClass(this, SplitPlanActivity.class);
				startActivity(intent);
				break;
			case R.id.txtEdit:
				intent.putExtra("plan", planList.get((int) v.getTag()));
				intent.setClass(this, EditTotalPlanActivity.class);
				startActivity(intent);
				break;
			case R.id.btnReLoad:
				// Retry after a failure. If the failed request was a next-page load,
				// onResponseFailed rolled currentPageIndex back, so the increment here asks for
				// the same page again. For example, page 2 fails, the index drops to 1, and the
				// retry requests 2.
				viewLoadFailed.setVisibility(View.GONE);
				if (isLoadMore) {
					currentPageIndex++;
				}
				showLoading();
				getTransPortPlan();
				break;
		}
	}

	//搜索获取承运商弹框信息
	private void getShippingMessageOld(final int position) {
		GetShippingMessageOldFactory getShippingMessageOldFactory = new GetShippingMessageOldFactory();
		// The response comes back under the tag passed below, which routes it to the
		// dialog-building branch in onResponseSuccess or to the failure toast.
		getShippingMessageOldFactory.setPlanID("" + planList.get(position).PlanID);
		String address = getShippingMessageOldFactory.getUrlWithQueryString(Constants.URL_GET_BASE_SHIPPINGMESSAGE);
		ITmsManager.getInstance().makeGetRequest(address, getShippingMessageOldFactory.create(), "URL_GETSEARCHSHIPPINGMESSAGEOLD");
	}

	//删除总计划下面的承运分配
	private void delete(int TAID) {
		MobclickAgent.onEvent(this, "delete_TransAssignmentListActivity");
		DeleteTransAssignmentFactory deleteTransAssignmentFactory = new DeleteTransAssignmentFactory();
		deleteTransAssignmentFactory.setTAID(TAID);
		// The parameters are appended to the URL as a query string and are also passed to the POST
		// request.
		String address = deleteTransAssignmentFactory.getUrlWithQueryString(Constants.URL_DELETE_ASSIGNMENT) +
				"?" + deleteTransAssignmentFactory.create().toString();
		ITmsManager.getInstance().makePostRequest(address, deleteTransAssignmentFactory.create(), "DELETE_ASSIGNMENT");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled here.
		return false;
	}

	//这里会有个请求失败界面
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		// Every failure first hides the loading indicator and stops the refresh animation, then
		// the handling depends on the request tag.
		if (evt.requestTag.equals("GET_SEARCH_GROUPPLAN")) {
			// Undoes the page step taken by onPullUpToRefresh, so the index matches the last
			// loaded page. The index never goes below 0.
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			// The load-failed view appears only when the no-network view is hidden, so the two
			// never stack.
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {
				viewLoadFailed.setVisibility(View.VISIBLE);
			}
			// Switches to the results area so the failure view is visible even when the search
			// started from the history view.
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
		}else if(evt.requestTag.equals("DELETE_ASSIGNMENT")){
			TXToastUtil.getInstatnce().showMessage("服务器返回异常，请稍后再试");
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {
				viewLoadFailed.setVisibility(View.VISIBLE);
			}
			if (viewNoData.getVisibility() == View.VISIBLE) {
				viewNoData.setVisibility(View.GONE);
			}
		}else if(evt.requestTag.equals("URL_GETSEARCHSHIPPINGMESSAGEOLD")) {
			Toast.makeText(this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// For every tag the refresh animation stops and the failure view hides before any parsing.
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		// evt is cast to JSONObject and turned back into text so Gson can map it onto the bean
		// classes.
		final JSONObject jsonObject = (JSONObject) evt;
		//解析json数据
		if (requestTag.equals("GET_SEARCH_GROUPPLAN")) {
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			GetPlansResponseBean plansResponseBean = new Gson().fromJson(jsonObject.toString(), GetPlansResponseBean.class);
			// Status 1 means success. Any other status shows the server's message and leaves the
			// list unchanged.
			if (plansResponseBean.Status == 1) {
				// A fresh search replaces the list and a next page appends to it. For example, 20
				// rows shown plus a next page of 20 gives 40 rows.
				if (isLoadMore == false) {
					planList.clear();
				}
				planList.addAll(plansResponseBean.Data);
				plansAdapter.setDataList(planList);
				plansAdapter.notifyDataSetChanged();
				// The empty state is checked on the combined list, so an empty later page does not
				// show it while earlier rows remain.
				if (planList.size() == 0) {
					viewNoData.setVisibility(View.VISIBLE);
				} else {
					viewNoData.setVisibility(View.GONE);
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
			}
			hideLoading();
		} else if (requestTag.equals("DELETE_ASSIGNMENT")) {
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("删除成功");
			}else {
				TXToastUtil.getInstatnce().showMessage("此承运分配已清空");
			}
			// Whatever the status, the list reloads from page 0 through the deleteShippingReferash
			// event.
			currentPageIndex = 0;
			isLoadMore = false;
			onEventMainThread("deleteShippingReferash");
		}else if(requestTag.equals("URL_GETSEARCHSHIPPINGMESSAGEOLD")) {
			System.out.println("=====获取搜索承运商的弹框信息成功arg0arg0====="+jsonObject.toString());
			hideLoading();
			MsgBaseApiOfTFreightPlan msgBaseApiOfTFreightPlan =
					new Gson().fromJson(jsonObject.toString(), MsgBaseApiOfTFreightPlan.class);
			// The dialog is built only for a successful response with data and a non-empty
			// assignment list. An empty list shows neither a dialog nor a toast.
			if (msgBaseApiOfTFreightPlan != null && msgBaseApiOfTFreightPlan.Status == 1
					&& msgBaseApiOfTFreightPlan.Data != null) {
				tFreightPlan = msgBaseApiOfTFreightPlan.Data;
				if (msgBaseApiOfTFreightPlan.Data.transrelList != null) {
					transrelList = msgBaseApiOfTFreightPlan.Data.transrelList;
					if (transrelList != null && transrelList.size() > 0) {
						//分配弹框获取到明细
						AlertDialog.Builder builder = new AlertDialog.Builder(SearchPlanGroupActvity.this, R.style.alert_accept_dialog);
						View contentView = LayoutInflater.from(SearchPlanGroupActvity.this).inflate(R.layout.acceptalertdialogcontent, null);
						TextView txtAlertOrderName = (TextView) contentView.findViewById(R.id.txtAlertOrderName);
						Button btnAlertEditParent = (Button) contentView.findViewById(R.id.btnAlertEditParent);
						txtAlertOrderName.setText(selectedPlan.OrderName);
						//点击编辑
						btnAlertEditParent.setOnClickListener(this);
						RelativeLayout btnAlertEditParentRelative = (RelativeLayout) contentView.findViewById(R.id.btnAlertEditParentRelative);
						ImageButton dialog_pre_entry_close = (ImageButton) contentView.findViewById(R.id.dialog_pre_entry_close);
						dialog_pre_entry_close.setOnClickListener(this);
						ListView acceptAlertDialogList = (ListView) contentView.findViewById(R.id.acceptAlertDialogList);
						myAcceptAlertAdapter.setTestData(transrelList);
						acceptAlertDialogList.setAdapter(myAcceptAlertAdapter);
						// The date part of EndTime, before the "T", is compared as text with
						// today's yyyy-MM-dd. That format sorts the same way as the dates, so a
						// negative result means the plan ended before today, and then both editing
						// and row deletion are hidden.
						if (selectedPlan.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
							//需要隐藏子项清除按钮
							myAcceptAlertAdapter.setAcceptDataListPosition(false);
							//隐藏总计划编辑按钮
							btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
						} else if (authority.contains("App.FPlan.FPlanUpdate")) {
							myAcceptAlertAdapter.setAcceptDataListPosition(true);
							btnAlertEditParentRelative.setVisibility(View.VISIBLE);
						} else {
							myAcceptAlertAdapter.setAcceptDataListPosition(false);
							btnAlertEditParentRelative.setVisibility(View.INVISIBLE);
						}
						TextView txtAlertDistributionTotal = (TextView) contentView.findViewById(R.id.txtAlertDistributionTotal);
						//取整显示
						txtAlertDistributionTotal.setText((int) msgBaseApiOfTFreightPlan.Data.totalTALimit + "T");
						TextView txtAlertScale = (TextView) contentView.findViewById(R.id.txtAlertScale);
						txtAlertScale.setText(msgBaseApiOfTFreightPlan.Data.proportion + "%");
						builder.setView(contentView);
						alertAcceptDialog = builder.create();
						alertAcceptDialog.setView(contentView);
						alertAcceptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						alertAcceptDialog.setCanceledOnTouchOutside(true);
						//显示和隐藏弹框
						showOrDismissDialog();
					}
				}
			}else {
				Toast.makeText(this, "获取承运商运输列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void initData() {

	}

	//初始化本地搜索记录缓存
	private void getLocalKeywordCache() {
		// Clearing first makes this a full reload from storage, so calling it twice yields the
		// same list.
		searchList.clear();
		String recentSearch = TXShareFileUtil.getInstance().getString("recent_plan_group_search", "");
		Gson gson = new Gson();
		try {
			// Gson returns null for the empty default string, so a missing key leaves the list
			// empty. Malformed JSON is caught and also leaves it empty.
			RecentSearchBean searchBean = gson.fromJson(recentSearch, RecentSearchBean.class);
			if (searchBean != null) {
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

	//增加本地记录
	private void addSearchListToLocal() {
		// Even though the check sits inside the loop, the keyword is added at most once, because
		// after the first add contains() is true for the rest of the loop. Blank keywords are
		// never stored.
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
		// When an add brings the list to exactly 10, the oldest entry at index 0 is dropped,
		// leaving 9.
		if (searchList.size() == 10) {
			searchList.remove(0);
		}
		recentSearchAdapter.notifyDataSetChanged();
		// The whole list is saved as JSON, replacing what was stored under the key.
		RecentSearchBean searchBean = new RecentSearchBean();
		searchBean.recentSearch = searchList;
		String recentSearch = new Gson().toJson(searchBean);
		TXShareFileUtil.getInstance().putString("recent_plan_group_search", recentSearch);
	}

	//获取调运计划列表
	private void getTransPortPlan() {
		MobclickAgent.onEvent(this, "getTransPortPlan_SearchPlanActvity");
		GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
		// Every filter field is read at call time, so callers must set the filters and the page
		// before calling.
		getTransportPlanFactory.setStartTime(starTime);
		getTransportPlanFactory.setEndTime(endTime);
		getTransportPlanFactory.setPlanType(currentCheckType);
		getTransportPlanFactory.setPageIndex(currentPageIndex);
		getTransportPlanFactory.setPageSize(999);
		getTransportPlanFactory.setStatus(-1);
		// The keyword is trimmed for the query, while history keeps the text as typed.
		getTransportPlanFactory.setKeyWord(editKeyWord.getText().toString().trim());
		getTransportPlanFactory.setTransportType(currentTransType);
		// The parameters are appended to the URL and are also passed to makeGetRequest.
		String address = getTransportPlanFactory.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_GROUPPLAN) + "?"
				+ getTransportPlanFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getTransportPlanFactory.create(), "GET_SEARCH_GROUPPLAN");
	}

	//初始化计划的下拉popuwindow
	private void initTypesPop() {
		planTypeList.add("总计划");
		planTypeList.add("子计划");
		planTypeFiltListAdapter.setDataList(planTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTypesPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(planTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				planTypesPop.dismiss();
				txtPlanTypes.setText(planTypeList.get(position));
				// The two positions map to plan type codes 1 and 2; no entry maps back to -1.
				switch (position) {
					case 0:
						currentCheckType = 1;
						break;
					case 1:
						currentCheckType = 2;
						break;
				}
				// Any filter change restarts at page 0 and replaces the results.
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getTransPortPlan();
			}
		});
		// Being focusable and outside-touchable, the popup closes on an outside tap or the back
		// key, and each close runs the dismiss listener below.
		planTypesPop.setOutsideTouchable(true);
		planTypesPop.setFocusable(true);
		planTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the window alpha through the lp that onClick stored, resets the arrow
				// icon, and hides the overlay that onClick showed.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgPlanTypes.setImageResource(R.drawable.icon_select_down);
				searchPlanPopView.setVisibility(View.GONE);
			}
		});
	}

	//初始化日期的下拉popuwindow
	private void initDateTypesPop() {
		dateTypeList.add("昨天");
		dateTypeList.add("今天");
		dateTypeList.add("本月");
		dateTypeList.add("本年");
		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		dateTypesPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dateTypesPop.dismiss();
				txtDate.setText(dateTypeList.get(position));
				// Positions follow the order of dateTypeList. Each case builds whole days by
				// adding 00:00:00 and 23:59:59 to the date strings.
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
						endTime =DateTimeUtil.getBenYueDateEnd() + " 23:59:59";
						break;
					case 3:
						starTime = DateTimeUtil.getBenNainDateStart() + " 00:00:00";
						endTime = DateTimeUtil.getBenNainDateEnd() + " 23:59:59";
						break;
				}
				System.out.println("===========货运计划starTime============" + starTime);
				System.out.println("===========货运计划endTime============" + endTime);
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getTransPortPlan();
			}
		});
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgDate.setImageResource(R.drawable.icon_select_down);
				searchPlanPopView.setVisibility(View.GONE);
			}
		});
	}

	//初始化运输方式下拉栏
	private void initTransTypesPop() {
		transTypeList.add("全部");
		transTypeList.add("汽运");
		transTypeList.add("铁运");
		transTypeFiltListAdapter.setDataList(transTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		planTransTypesPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				planTransTypesPop.dismiss();
				txtPlanTransportTypes.setText(transTypeList.get(position));
				// The third entry maps to 3, not 2. The first entry maps to -1, the same value
				// currentTransType starts with.
				switch (position) {
					case 0:
						currentTransType = -1;
						break;
					case 1:
						currentTransType = 1;
						break;
					case 2:
						currentTransType = 3;
						break;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getTransPortPlan();
			}
		});
		planTransTypesPop.setOutsideTouchable(true);
		planTransTypesPop.setFocusable(true);
		planTransTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgPlanTransportTypes.setImageResource(R.drawable.icon_select_down);
				searchPlanPopView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0 without calling showLoading, because the list shows its own
		// refresh header.
		currentPageIndex = 0;
		isLoadMore = false;
		getTransPortPlan();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is stepped forward before the request. If the request fails, onResponseFailed
		// steps it back.
		currentPageIndex++;
		isLoadMore = true;
		getTransPortPlan();
	}

	//搜索记录点击后填充成字符串
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fills the field with the chosen keyword and puts the cursor at its end, then runs the
		// same steps as pressing Enter. The keyword is already in the history, so
		// addSearchListToLocal adds nothing new but still saves the list.
		editKeyWord.setText(searchList.get(position));
		editKeyWord.setSelection(searchList.get(position).length());
		addSearchListToLocal();
		currentPageIndex = 0;
		isLoadMore = false;
		showLoadingAndStay();
		getTransPortPlan();
	}

	private void showOrDismissDialog() {
		// Acts as a toggle: the dialog's close button calls it to close the dialog, and the
		// response handler calls it to open one.
		if (alertAcceptDialog.isShowing()) {
			alertAcceptDialog.dismiss();
		} else {
			alertAcceptDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = alertAcceptDialog.getWindow().getAttributes();
			// Sets the width to 95% of the screen, applied after show(). For example, a 1080 px
			// wide screen gives 1026 px.
			lp.width = (int) (display.getWidth() * 0.95); //设置宽度
			alertAcceptDialog.getWindow().setAttributes(lp);
		}
	}

	@Override
	public void updateView() {
		// Without a network the no-network view shows and the load-failed view hides, so the two
		// never stack.
		if (TXNetworkUtil.isNetworkConnected(this)) {
			viewNoNetwork.setVisibility(View.GONE);
		} else {
			viewNoNetwork.setVisibility(View.VISIBLE);
			viewLoadFailed.setVisibility(View.GONE);
		}
		// Each flag is handled by a matching event branch that resets it to 0, so each reload runs
		// once per time the flag is set.
		if (Constants.YESORNOREFERASHPLANLIST == 1) {
			onEventMainThread("planSettingSaveRefreshList");
		}
		if (Constants.YESORNOREFERASHPLANDELETE == 1) {
			onEventMainThread("planSettingDeleteSaveRefreshList");
		}
		if (Constants.PILIANGFENCHAISAVEREFRESHLIST == 1) {
			onEventMainThread("piLiangFenChaiSaveRefreshList");
		}
	}

	@Override
	public void onEventMainThread(Object evt) {
		// Only String events with these exact names are handled here; any other event goes only to
		// the base class.
		super.onEventMainThread(evt);
		System.out.println("==========执行onEventMainThread===========" + evt.toString());
		if (evt instanceof String && ((String) evt).equals("refresh_plan_list")) {
			System.out.println("==============执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getTransPortPlan();
		} else if (evt instanceof String && ((String) evt).equals("deleteShippingReferash")) {
			System.out.println("==============执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			getTransPortPlan();
		} else if (evt instanceof String && ((String) evt).equals("planSettingSaveRefreshList")) {
			System.out.println("==============执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getTransPortPlan();
			Constants.YESORNOREFERASHPLANLIST = 0;
		} else if (evt instanceof String && ((String) evt).equals("planSettingDeleteSaveRefreshList")) {
			System.out.println("==============执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getTransPortPlan();
			Constants.YESORNOREFERASHPLANDELETE = 0;
		} else if (evt instanceof String && ((String) evt).equals("piLiangFenChaiSaveRefreshList")) {
			System.out.println("==============执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getTransPortPlan();
			Constants.PILIANGFENCHAISAVEREFRESHLIST = 0;
		}
	}

	/**
	 * Adapter for the assignment rows in the dialog. onResponseSuccess sets its data and delete
	 * flag before the list is attached to it.
	 */
	private class MyAcceptAlertAdapter extends BaseAdapter {
		public List<TansRel> transrelLists = new ArrayList<TansRel>();
		/**
		 * True only when the plan has not ended and the permission string allows updates.
		 */
		private boolean acceptDialogPositionParentEditVorG;
		private SearchPlanGroupActvity context;

		public MyAcceptAlertAdapter(SearchPlanGroupActvity context) {
			this.context = context;
		}

		private void setAcceptDataListPosition(boolean carOrPlane) {
			acceptDialogPositionParentEditVorG = carOrPlane;
		}

		/**
		 * Stores the reference it is given, which is the activity's transrelList, so the indexes
		 * used in onClick match the rows.
		 */
		private void setTestData(List<TansRel> transrelList) {
			transrelLists = transrelList;
		}

		@Override
		public int getCount() {
			return transrelLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Wrapper wrapper;
			View view = convertView;
			// Inflates a row and looks up its child views only when no view is recycled, then
			// keeps them in a Wrapper stored as the view's tag for reuse.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.acceptalertdialogcontentitem, null);
				wrapper = new Wrapper(view);
				wrapper.txtAlertName = wrapper.getTxtAlertName();
				wrapper.txtAlertPlanValue = wrapper.getTxtAlertPlanValue();
				wrapper.txtAlertYifa = wrapper.getTxtAlertYifa();
				wrapper.btnAlertDialogDeleteLayout = wrapper.getBtnAlertDialogDeleteLayout();
				wrapper.btnAlertDialogDelete = wrapper.getBtnAlertDialogDelete();
				wrapper.accetAlertLine3 = wrapper.getView();
				view.setTag(wrapper);
			} else {
				wrapper = (Wrapper) view.getTag();
			}
			wrapper.txtAlertName.setText(transrelLists.get(position).getShipperName());
			// TALimit is truncated to whole tonnes, while the transported weight is shown with two
			// decimals. For example, 12.5 becomes "12.50T".
			wrapper.txtAlertPlanValue.setText((int) transrelLists.get(position).getTALimit() + "T");
			wrapper.txtAlertYifa.setText(getDoublePoint(Double.valueOf(transrelLists.get(position).getHasTransportWeight())) + "T");
			// The activity handles the click, and the row index in the tag tells onClick which
			// assignment to clear.
			wrapper.btnAlertDialogDelete.setOnClickListener(context);
			wrapper.btnAlertDialogDelete.setTag(position);
			if (acceptDialogPositionParentEditVorG) {
				// The delete button shows only when editing is allowed, the plan's Implementation
				// is 1 and nothing has been transported on the row yet. INVISIBLE keeps the
				// button's space in the row layout.
				if (tFreightPlan.Implementation == 1 && transrelLists.get(position).getHasTransportWeight() == 0) {
					wrapper.btnAlertDialogDeleteLayout.setVisibility(View.VISIBLE);
				} else {
					wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				wrapper.btnAlertDialogDeleteLayout.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		/**
		 * Caches a row's child views. Each getter finds its view by id and stores it in the
		 * matching field.
		 */
		private class Wrapper {
			private View view;
			private TextView txtAlertName;
			private TextView txtAlertPlanValue;
			private TextView txtAlertYifa;
			private RelativeLayout btnAlertDialogDeleteLayout;
			private Button btnAlertDialogDelete;
			private View accetAlertLine3;

			private Wrapper(View view) {
				this.view = view;
			}

			private TextView getTxtAlertName() {
				txtAlertName = (TextView) view.findViewById(R.id.txtAlertName);
				return txtAlertName;
			}

			private TextView getTxtAlertPlanValue() {
				txtAlertPlanValue = (TextView) view.findViewById(R.id.txtAlertPlanValue);
				return txtAlertPlanValue;
			}

			private TextView getTxtAlertYifa() {
				txtAlertYifa = (TextView) view.findViewById(R.id.txtAlertYifa);
				return txtAlertYifa;
			}

			private RelativeLayout getBtnAlertDialogDeleteLayout() {
				btnAlertDialogDeleteLayout = (RelativeLayout) view.findViewById(R.id.btnAlertDialogDeleteLayout);
				return btnAlertDialogDeleteLayout;
			}

			private Button getBtnAlertDialogDelete() {
				btnAlertDialogDelete = (Button) view.findViewById(R.id.btnAlertDialogDelete);
				return btnAlertDialogDelete;
			}

			private View getView() {
				accetAlertLine3 = (View) view.findViewById(R.id.accetAlertLine3);
				return accetAlertLine3;
			}
		}
	}

	//返回界面关闭
	@Override
	public void onBackPressed() {
		// Exiting with the back key sets the same shared flag that the btnBack branch of onClick
		// sets.
		super.onBackPressed();
		finish();
		Constants.DIAOYONGJIHUASEARCHBACK = 1;
	}

	//保留两位小数
	private String getDoublePoint(Double point) {
		// Rounds to two decimals and pads with zeros: 3.456 becomes "3.46" and 12.5 becomes
		// "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(point);
	}

	@Override
	public void success(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void failure(HttpException e, String s) {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// alertAcceptDialog stays null until the first shipping-message response builds it. When
		// the screen stops, an open dialog is closed.
		if (alertAcceptDialog != null) {
			if (alertAcceptDialog.isShowing()) {
				alertAcceptDialog.dismiss();
			}
		}
	}
}
