/*
 * Lets the user tick several production plans and send them together to SplitBatchPlansActivity
 * for batch splitting. initData shows the spinner, and updateView sends the plan request when the
 * network is up and nothing is loaded yet. Pull-down, the reload button and a "refresh_plan_list"
 * event fetch again from page 0. onResponseSuccess parses the JSON with Gson into planList and
 * hands it to SelectSplitPlansAdapter, whose selection map uses the same indexes as planList. Item
 * taps write that map, and the split button reads it to collect the chosen plans.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.SelectSplitPlansAdapter;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.valvitix.app.factory.GetTransportPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description 批量拆分,同时选择多个生产计划
 */

public class SelectSplitPlansActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private SelectSplitPlansAdapter plansAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private LinearLayout llSplit;
	private Button btnCancel, btnSelectAll;
	private TextView txtTitle;
	/**
	 * Every loaded plan in display order; index i here is the same row as key i in the adapter's
	 * selection map.
	 */
	private ArrayList<Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	/**
	 * Rebuilt from scratch on each split click, so earlier picks never linger.
	 */
	private ArrayList<Plan> selectPlanList = new ArrayList<GetPlansResponseBean.Plan>();//选中的计划列表
	private String starTime = "";// 生产计划开始时间
	private String endTime = "";// 结束时间
	/**
	 * Every assignment in this class sets this to false, so each successful response replaces
	 * planList instead of appending.
	 */
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry after a failed load hides the failure view, shows the spinner and refetches with
		// the current page fields.
		case R.id.btnReLoad:
			viewLoadFailed.setVisibility(View.GONE);
			showLoading();
			this.getTransPortPlan();
			break;
		case R.id.btnCancel:
			backPage();
			break;
		case R.id.llSplit:
			// Walks the selection map by key 0..size-1, matching planList indexes. For example,
			// {0:true, 1:false, 2:true} sends plans 0 and 2. Each chosen plan's TPValue is reset
			// to 0.00 on the object that planList also holds.
			selectPlanList.clear();
			for (int i = 0; i < plansAdapter.getIsSelected().size(); i++) {
				if (plansAdapter.getIsSelected().get(i)) {
					planList.get(i).TPValue=0.00;
					selectPlanList.add(planList.get(i));
				}
			}
			// With at least one plan chosen, the split screen opens and this screen closes;
			// otherwise a toast asks the user to pick a plan and nothing else happens.
			if (selectPlanList.size()>0) {
				Intent intent = new Intent();
				intent.putExtra("planList", selectPlanList);
				intent.setClass(SelectSplitPlansActivity.this, SplitBatchPlansActivity.class);
				this.startActivity(intent);
				backPage();
			}else{
				TXToastUtil.getInstatnce().showMessage("请选择计划");
			}

			break;
		case R.id.btnSelectAll:
			plansAdapter.setSelectAll();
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
		this.hideLoading();
		pullToRefreshListView.onRefreshComplete();
		// The failure view appears only for the plan request and only when the no-network view is
		// not already showing, so the two never stack.
		if (evt.requestTag.equals("GET_SPLITE_TRANSPORT_PLAN")
				&& viewNoNetwork.getVisibility() != View.VISIBLE) {
			viewLoadFailed.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Stopping the refresh spinner and hiding the failure view happen for every tag, and
		// hideLoading runs at the end for every tag.
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GET_SPLITE_TRANSPORT_PLAN")) {
			System.out.println("====批量分拆获得的订单列表====" + jsonObject.toString());
			Gson gson = new Gson();
			GetPlansResponseBean plansResponseBean = gson.fromJson(
					jsonObject.toString(), GetPlansResponseBean.class);
			// Status 1 means success. Any other status only shows the server's Msg, and the list
			// stays as it was.
			if (plansResponseBean.Status == 1) {
				if (!isLoadMore) {
					planList.clear();
				}
				planList.addAll(plansResponseBean.Data);
				plansAdapter.setDataList(planList);
				plansAdapter.notifyDataSetChanged();
				// The empty view follows the size of the merged list, not the size of this one
				// response.
				if (planList.size() == 0) {
					viewNoData.setVisibility(View.VISIBLE);
				} else {
					viewNoData.setVisibility(View.GONE);
				}
			} else {
				TXToastUtil.getInstatnce().showMessage(plansResponseBean.Msg);
			}
		}
		this.hideLoading();
	}

	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		// Any other event falls through to the base class alone; this string forces a full reload
		// from page 0.
		if (evt instanceof String && ((String) evt).equals("refresh_plan_list")) {
			currentPageIndex = 0;
			isLoadMore = false;
			getTransPortPlan();
		}
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(SelectSplitPlansActivity.this).inflate(
				R.layout.activity_select_plan, null);
	}

	@Override
	public void initData() {
		// Only the spinner starts here; the first fetch comes from updateView.
		showLoading();
	}

	private void getTransPortPlan() {
		MobclickAgent.onEvent(this, "getTransPortPlan_SelectSplitPlansActivity");
		GetTransportPlanFactory getTransportPlanFactory = new GetTransportPlanFactory();
		getTransportPlanFactory.setStartTime(starTime);
		getTransportPlanFactory.setEndTime(endTime);
		// The request is fixed at plan type 1, status 1, an empty keyword, transport type -1 and a
		// page size of 1000, with only the page index varying.
		getTransportPlanFactory.setPlanType(1);
		getTransportPlanFactory.setPageIndex(currentPageIndex);
		getTransportPlanFactory.setPageSize(1000);
		getTransportPlanFactory.setStatus(1);
		getTransportPlanFactory.setKeyWord("");
		// The receiver ID is the stored CORP_ID, or -1 when none is saved.
		int cropId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		getTransportPlanFactory.setReceiverID(cropId);
		getTransportPlanFactory.setTransportType(-1);

		// The URL is the base address with its query string, then "?" and the parameter object's
		// text. create() builds the parameters again for makeGetRequest, and the tag links the
		// reply to the callbacks above.
		String url = getTransportPlanFactory
				.getUrlWithQueryString(Constants.URL_GET_TRANSPORT_CHILDSPLAN_AS)
				+ "?" + getTransportPlanFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				getTransportPlanFactory.create(), "GET_SPLITE_TRANSPORT_PLAN");
	}

	@Override
	public void initView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		llSplit = (LinearLayout) findViewById(R.id.llSplit);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		txtTitle.setText("批量分拆");
		btnCancel.setVisibility(View.VISIBLE);
		btnSelectAll.setVisibility(View.VISIBLE);
		btnSelectAll.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		llSplit.setOnClickListener(this);
		plansAdapter = new SelectSplitPlansAdapter(
				SelectSplitPlansActivity.this);
		pullToRefreshListView.setAdapter(plansAdapter);
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's holder is read from the view tag. Position counts the list's header
				// row, so position - 1 is the data index: tapping the first plan gives position 1
				// and key 0.
				SelectSplitPlansAdapter.ViewHolder holder = (SelectSplitPlansAdapter.ViewHolder) view
						.getTag();
				holder.cboxSelectPlan.toggle();
				plansAdapter.getIsSelected().put(position - 1,
						holder.cboxSelectPlan.isChecked());
			}
		});
	}

	@Override
	public void updateView() {
		// With a connection, the no-network view hides and a fetch happens only if nothing is
		// loaded yet. Without one, the no-network view replaces the failure view.
		if (TXNetworkUtil.isNetworkConnected(SelectSplitPlansActivity.this)) {
			viewNoNetwork.setVisibility(View.GONE);
			if (planList.size() == 0) {
				getTransPortPlan();
			}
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPageIndex = 0;
		isLoadMore = false;
		getTransPortPlan();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up never fetches, since a single page holds up to 1000 plans. It shows a toast and
		// completes the refresh so the footer spinner stops.
		TXToastUtil.getInstatnce().showMessage("暂无更多数据");
		Constants.PullRefreshComplete(pullToRefreshListView);
	}
}
