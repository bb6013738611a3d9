/*
 * Shows a paged, pull-to-refresh list of train transport orders for one receiver, filtered by a
 * dispatch status taken from the launching intent or picked from a dropdown popup. initView reads
 * the intent, turns its status into the request status, wires the list and builds the popup, and
 * initData sends the first request only when a ReceiverID was passed. Requests go through
 * ITmsManager under the tag "GETTRAINDISPATCHDATAFLAG". The two response callbacks then replace or
 * append rows according to isLoadMore, and step currentPageIndex back when a load-more fails.
 * Tapping a count cell in a row opens TransPlanRainPiCiGroupActivity for that row's order with a
 * matching batch status.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.TransPlanRainGroupAdapter;
import com.valvitix.app.bean.TrainPlanBean;
import com.valvitix.app.bean.TrainPlanOrder;
import com.valvitix.app.factory.TrainPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransPlanRainGroupActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView txtTitle;
	private TextView btnBack;
	private PullToRefreshListView pullToRefreshListView;
	private TransPlanRainGroupAdapter transPlanRainAdapter;
	/**
	 * True only while the pending request was started by a pull-up. The response handlers read it
	 * to decide whether to append rows or replace them, and whether to roll back the page index.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page sent with each request. A pull-up increments it before sending, so a failed
	 * or empty load-more must decrement it again.
	 */
	private int currentPageIndex = 0;
	private int totalNum = 0;
	/**
	 * Backing list shown by the adapter. A successful refresh replaces this reference with the
	 * response's list, so later pages are appended to that list.
	 */
	private List<TrainPlanOrder> trainPlanOrderList = new ArrayList<TrainPlanOrder>();
	private FiltListAdapter transTypeFiltListAdapter;
	private PopupWindow planTransStatusPop;
	private ArrayList<String> transTypeList = new ArrayList<String>();

	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	private View transLinear;
	private TextView txtTrainStatus;
	private LinearLayout llTrainStatus;
	private ImageView imgTrainStatus;
	/**
	 * Status value sent to the server. Intent or popup choices 0, 1, 2 and 3 map to 1, 2, 3 and
	 * -1.
	 */
	private int currentDispStatus = -1;
	/**
	 * Raw status read from the intent. It is used only in initView to pick the label and
	 * currentDispStatus.
	 */
	private int trainDispStatus = -1;
	/**
	 * Receiver the orders are fetched for. While it is -1, no request is ever sent and pulls just
	 * end the refresh animation.
	 */
	private int ReceiverID = -1;

	@Override
	public View inflateContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_plan_rain, null);
	}

	@Override
	public void initView() {

		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);

		Intent intent = getIntent();
		if (intent != null) {
			// An extra outside 0..3 falls to the default case, which leaves the layout's label
			// unchanged and currentDispStatus at -1.
			trainDispStatus = intent.getIntExtra("TrainDispStauts", -1);
			ReceiverID = intent.getIntExtra("ReceiverID", -1);
			switch (trainDispStatus) {
			case 0:
				txtTrainStatus.setText("途中");
				currentDispStatus = 1;
				break;
			case 1:
				txtTrainStatus.setText("到站");
				currentDispStatus = 2;
				break;
			case 2:
				txtTrainStatus.setText("完成");
				currentDispStatus = 3;
				break;
			case 3:
				txtTrainStatus.setText("全部");
				currentDispStatus = -1;
				break;

			default:
				break;
			}
		}

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("今日铁运详情");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		transPlanRainAdapter = new TransPlanRainGroupAdapter(this);
		pullToRefreshListView.setAdapter(transPlanRainAdapter);
		// The adapter gets the initially empty list before any data arrives, so the list can
		// render before the first response.
		transPlanRainAdapter.setTransportData(trainPlanOrderList);
		// BOTH enables pull-down to refresh page 0 and pull-up to load the next page. The footer
		// labels below apply only to the pull-up end.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		transLinear = (View) findViewById(R.id.transLinear);
		transTypeFiltListAdapter = new FiltListAdapter(this);
		// Must run after transTypeFiltListAdapter is created, because the popup's list is bound to
		// that adapter.
		initTransTypesPop();
		
	}

	@Override
	public void onClick(View v) {

		// Built for every click, but only the four row-cell cases start it.
		Intent intent = new Intent(this, TransPlanRainPiCiGroupActivity.class);
		switch (v.getId()) {
		case R.id.btnBack:

			backPage();
			break;

		case R.id.llTrainStatus:

			imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x000000);
			// Shows the dimming overlay behind the dropdown. The popup's dismiss listener hides it
			// again and restores the arrow icon.
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);
			break;

		case R.id.txtTotalTrainValue_Linear:
			// Expects the clicked view's tag to hold an Integer row position in
			// trainPlanOrderList. Any other tag would fail the cast.
			int allPosition = (Integer) v.getTag();
			String consignerNameAll = trainPlanOrderList.get(allPosition).ConsigName;
			int orderIDAll = trainPlanOrderList.get(allPosition).OrderId;
			// A null or empty consigner name is sent as an empty string, so the receiving screen
			// always gets a non-null extra.
			if (consignerNameAll != null && !consignerNameAll.equals("")) {
				intent.putExtra("consignerName", consignerNameAll);
			} else {
				intent.putExtra("consignerName", "");
			}
			intent.putExtra("orderID", orderIDAll);
			intent.putExtra("ReceiverID", trainPlanOrderList.get(allPosition).ReceiverId);
			// TrainPiCiStatus 3 opens the batch screen for all states.
			intent.putExtra("TrainPiCiStatus", 3);
			startActivity(intent);

			break;
		case R.id.train_Disp_Waying_Linear:

			int wayingPosition = (Integer) v.getTag();

			intent.putExtra("ReceiverID",
					trainPlanOrderList.get(wayingPosition).ReceiverId);
			String consignerName = trainPlanOrderList.get(wayingPosition).ConsigName;
			int orderID = trainPlanOrderList.get(wayingPosition).OrderId;
			if (consignerName != null && !consignerName.equals("")) {
				intent.putExtra("consignerName", consignerName);
			} else {
				intent.putExtra("consignerName", "");
			}
			intent.putExtra("orderID", orderID);
			// Waying, arrive and leave cells open the batch screen with TrainPiCiStatus 0, 1 and 2
			// respectively.
			intent.putExtra("TrainPiCiStatus", 0);
			startActivity(intent);
			break;
		case R.id.train_Disp_Arrive_Linear:

			int arrivePosition = (Integer) v.getTag();

			intent.putExtra("ReceiverID",
					trainPlanOrderList.get(arrivePosition).ReceiverId);
			String consignerNameArrive = trainPlanOrderList.get(arrivePosition).ConsigName;
			int orderIDArrive = trainPlanOrderList.get(arrivePosition).OrderId;
			if (consignerNameArrive != null && !consignerNameArrive.equals("")) {
				intent.putExtra("consignerName", consignerNameArrive);
			} else {
				intent.putExtra("consignerName", "");
			}
			intent.putExtra("orderID", orderIDArrive);
			intent.putExtra("TrainPiCiStatus", 1);
			startActivity(intent);
			break;

		case R.id.train_Disp_Leave_Linear:
			int leavePosition = (Integer) v.getTag();

			intent.putExtra("ReceiverID",
					trainPlanOrderList.get(leavePosition).ReceiverId);
			String consignerNameLeave = trainPlanOrderList.get(leavePosition).ConsigName;
			int orderIDLeave = trainPlanOrderList.get(leavePosition).OrderId;
			if (consignerNameLeave != null && !consignerNameLeave.equals("")) {
				intent.putExtra("consignerName", consignerNameLeave);
			} else {
				intent.putExtra("consignerName", "");
			}
			intent.putExtra("orderID", orderIDLeave);
			intent.putExtra("TrainPiCiStatus", 2);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	private void initTransTypesPop() {
		// Item order must stay aligned with the position switch in onItemClick and with the intent
		// mapping in initView.
		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeList.add("完成");
		transTypeList.add("全部");
		transTypeFiltListAdapter.setDataList(transTypeList);

		View popUpView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		popUpView.setBackgroundColor(0XFFFFFFFF);
		planTransStatusPop = new PopupWindow(popUpView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) popUpView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				planTransStatusPop.dismiss();
				txtTrainStatus.setText(transTypeList.get(position));
				// Position maps to request status: 0→1, 1→2, 2→3, 3→-1, the same as the intent
				// values in initView.
				switch (position) {
				case 0:
					currentDispStatus = 1;
					break;
				case 1:
					currentDispStatus = 2;
					break;
				case 2:
					currentDispStatus = 3;
					break;
				case 3:
					currentDispStatus = -1;
					break;

				default:
					break;
				}
				// A new filter restarts paging. The list is cleared and reloaded from page 0 as a
				// refresh, not appended.
				currentPageIndex = 0;
				isLoadMore = false;
				trainPlanOrderList.clear();
				transPlanRainAdapter.setTransportData(trainPlanOrderList);

				if (ReceiverID != -1) {
					showLoading();
					getRainTransPortPlan();
				}

			}
		});
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);
		planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on any dismissal, whether by item pick or outside touch. lp was captured
				// when the popup was shown, so resetting alpha here restores the window.
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initData() {

		if (ReceiverID != -1) {
			showLoading();
			getRainTransPortPlan();
		}
	}

	private void getRainTransPortPlan() {

		TrainPlanFactory trainPlanFactory = new TrainPlanFactory();
		// Page size is fixed at 10. For example, a third pull-up from page 0 requests page 3,
		// which covers rows 30–39 if the server pages that way.
		trainPlanFactory.setPageIndex(this.currentPageIndex);
		trainPlanFactory.setPageSize(10);
		trainPlanFactory.setStatus(currentDispStatus);

		// The receiver id goes into the URL built from the endpoint, and the factory's parameters
		// are appended again as a query string after "?".
		String portUrl = trainPlanFactory.getUrlWithQueryParamsString(
				Constants.GETTRAINDISPATCHDATA_NEW, ReceiverID)
				+ "?"
				+ trainPlanFactory.create().toString();
		// The tag string ties this request to its handling in onResponseSuccess and
		// onResponseFailed.
		ITmsManager.getInstance().makeGetRequest(portUrl,
				trainPlanFactory.create(), "GETTRAINDISPATCHDATAFLAG");
	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msgObj) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/*
	 * 网络请求回调
	 */
	@Override
	public void onResponseSuccess(String requestTag, Object resp) {
		// The response is cast to JSONObject before its tag is checked, so every request this
		// activity makes is expected to deliver a JSONObject.
		JSONObject jsonObject = (JSONObject) resp;
		if (requestTag.equals("GETTRAINDISPATCHDATAFLAG")) {

			System.out.println("==============火车运输订单列表返回的数据============"
					+ jsonObject.toString());
			hideLoading();
			// The loading dialog and the pull animation are ended before parsing, so they stop
			// whatever the outcome.
			pullToRefreshListView.onRefreshComplete();
			TrainPlanBean trainTransportBean = new Gson().fromJson(
					jsonObject.toString(), TrainPlanBean.class);
			// Status 1 marks a successful call. Any other status takes the error branch.
			if (trainTransportBean.Status == 1 && trainTransportBean != null) {
				if (trainTransportBean.Data != null) {
					totalNum = trainTransportBean.TotalCount;
					if (trainTransportBean.Data != null
							&& trainTransportBean.Data.size() > 0) {

						// Load-more appends the page. A refresh drops the old rows and adopts the
						// response list as the new backing list.
						if (isLoadMore) {
							trainPlanOrderList.addAll(trainTransportBean.Data);
						} else {
							trainPlanOrderList.clear();
							trainPlanOrderList = trainTransportBean.Data;
						}
						transPlanRainAdapter
								.setTransportData(trainPlanOrderList);
					} else {
						// An empty page after a refresh clears the rows; after a load-more it
						// leaves them untouched and steps back to the last loaded page.
						if (isLoadMore) {
							currentPageIndex = currentPageIndex - 1;
						} else {
							trainPlanOrderList.clear();
							transPlanRainAdapter
									.setTransportData(trainPlanOrderList);
						}
						TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
					}
				}

			} else {
				// A failed load-more undoes the increment from onPullUpToRefresh, so the next
				// pull-up retries the same page.
				if (isLoadMore) {
					currentPageIndex = currentPageIndex - 1;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}

		}

	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {

		// The base class handles the failure first. The rest applies only to this screen's train
		// dispatch request.
		super.onResponseFailed(evt);
		if (evt.requestTag.equals("GETTRAINDISPATCHDATAFLAG")) {
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			if (isLoadMore) {
				currentPageIndex = currentPageIndex - 1;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (ReceiverID != -1) {
			// Pull-down always reloads from page 0 and replaces the rows. The current filter in
			// currentDispStatus is kept.
			currentPageIndex = 0;
			isLoadMore = false;
			getRainTransPortPlan();
		} else {
			Constants.PullRefreshComplete(pullToRefreshListView);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (ReceiverID != -1) {
			// Increments before sending. For example, with pages 0 and 1 loaded this asks for page
			// 2, and an empty or failed reply sets it back to 1.
			currentPageIndex = currentPageIndex + 1;
			isLoadMore = true;
			getRainTransPortPlan();
		} else {
			Constants.PullRefreshComplete(pullToRefreshListView);
		}

	}

}
