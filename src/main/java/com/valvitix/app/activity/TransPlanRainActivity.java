/*
 * Shows a paged list of rail transport orders, ten per page, fetched from the train dispatch
 * endpoint and filtered by a dispatch status. The status is first taken from the "TrainDispStauts"
 * intent extra and later from a drop-down popup. Both sources turn their choice, indexed 0 to 3,
 * into the request codes 1, 2, 3 and -1. Pulling down resets to page 0 and replaces the rows,
 * while pulling up advances the page and appends; the shared isLoadMore and currentPageIndex
 * fields tell the response handlers which of the two to do. Tapping a status cell in a row opens
 * the batch screen for that order.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valvitix.app.adapter.TransPlanRainAdapter;
import com.valvitix.app.bean.TrainPlanBean;
import com.valvitix.app.bean.TrainPlanOrder;
import com.valvitix.app.factory.TrainPlanFactory;
import com.valvitix.app.manager.ITmsManager;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 托运计划（火车运输，下拉刷新、上拉加载更多）
 */
public class TransPlanRainActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView btnBack;
	private TextView txtTitle;
	private TextView txtTrainStatus;// 类型Text

	private PullToRefreshListView pullToRefreshListView;
	private TransPlanRainAdapter transPlanRainAdapter;

	private LinearLayout llTrainStatus;// 类型Linear
	private ImageView imgTrainStatus;// 向下的箭头

	/**
	 * Set before every request and read when the response arrives, so it must match the request
	 * that is in flight for rows to be appended or replaced correctly.
	 */
	private boolean isLoadMore = false;// 是否是加载更多
	/**
	 * Zero-based page index sent with each request. A load-more that comes back empty or fails
	 * decrements it, so the next pull-up asks for the same page again.
	 */
	private int currentPageIndex = 0;// 当前页,默认等于0
	private int totalNum = 0;// 总条数

	/**
	 * On a refresh this field is pointed at the deserialized Data list and passed to the adapter
	 * again, so read the rows through this field rather than keeping an earlier reference.
	 */
	private List<TrainPlanOrder> trainPlanOrderList = new ArrayList<TrainPlanOrder>();// 火车运输订单

	// 订单POP
	private PopupWindow planTransStatusPop;
	private FiltListAdapter transTypeFiltListAdapter;
	/**
	 * The popup entries are kept in this fixed order. The click handler uses the entry's position
	 * both as the header text index and as the key for the request code.
	 */
	private ArrayList<String> transTypeList = new ArrayList<String>();
	/**
	 * Captured when the popup opens; the dismiss listener reads it to restore full window alpha.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	/**
	 * Overlay shown at 0.8 alpha while the popup is open and hidden again on dismiss.
	 */
	private View transLinear;

	// 请求状态：1表示途中，2表示到站，3表示完成，-1表示全部
	private int currentDispStatus = -1;

	/**
	 * For example, 0 from the home screen becomes request code 1. A missing extra gives -1, which
	 * hits the default branch, so currentDispStatus stays -1 (all) and the header text is left
	 * unchanged.
	 */
	private int trainDispStatus = -1;// 首页传入：0表示途中，1表示到站，2表示完成，3表示全部

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_transport_plan_rain, null);
	}

	@Override
	public void initView() {
		llTrainStatus = (LinearLayout) findViewById(R.id.llTrainStatus);// 从首页进入的时候,头部显示运输类型
		llTrainStatus.setOnClickListener(this);
		txtTrainStatus = (TextView) findViewById(R.id.txtTrainStatus);
		imgTrainStatus = (ImageView) findViewById(R.id.imgTrainStatus);

		// ===========从首页点击进来，头部显示区域=======================================
		Intent intent = getIntent();
		if (intent != null) {
			trainDispStatus = intent.getIntExtra("TrainDispStauts", -1);
			switch (trainDispStatus) {// 切换请求不同的数据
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

		// ================================================================

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("今日铁运详情");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		transPlanRainAdapter = new TransPlanRainAdapter(this);
		pullToRefreshListView.setAdapter(transPlanRainAdapter);
		// The adapter gets the still-empty list before any request is made, so the first draw
		// shows no rows.
		transPlanRainAdapter.setTransportData(trainPlanOrderList);
		// BOTH enables the pull-down and pull-up callbacks below. The (false, true) proxy sets
		// labels only for the end (pull-up) indicator.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		transLinear = findViewById(R.id.transLinear);
		// pop=======
		transTypeFiltListAdapter = new FiltListAdapter(this);
		// Builds the popup once. Calling it again would add the four entries to transTypeList a
		// second time.
		initTransTypesPop();
	}

	@Override
	public void onClick(View v) {
		// 批次状态界面
		final Intent intent = new Intent(TransPlanRainActivity.this,
				TransPlanRainPiCiActivity.class);

		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.llTrainStatus:
			imgTrainStatus.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			// Fully transparent background for the popup; the dimming comes from the overlay at
			// 0.8 alpha instead.
			cd = new ColorDrawable(0x0);
			transLinear.setAlpha(0.8f);
			transLinear.setVisibility(View.VISIBLE);
			planTransStatusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			planTransStatusPop.showAsDropDown(v);// 以v为锚点弹出
			break;

		case R.id.txtTotalTrainValue_Linear:// 铁运列表-----全部
			// 点击跳转到火车批次信息界面
			int allPosition = (Integer) v.getTag();
			String consignerNameAll = trainPlanOrderList.get(allPosition).ConsigName;
			int orderIDAll = trainPlanOrderList.get(allPosition).OrderId;
			// A null or empty consigner name is sent as "", so the batch screen always receives a
			// non-null string.
			if (consignerNameAll != null && !consignerNameAll.equals("")) {
				intent.putExtra("consignerName", consignerNameAll);
			} else {
				intent.putExtra("consignerName", "");
			}
			intent.putExtra("orderID", orderIDAll);
			intent.putExtra("TrainPiCiStatus", 3);
			startActivity(intent);

			break;
		case R.id.train_Disp_Waying_Linear:// 铁运列表-----往途
			// 点击跳转到火车批次信息界面
			int wayingPosition = (Integer) v.getTag();
			// 发货人
			String consignerName = trainPlanOrderList.get(wayingPosition).ConsigName;
			// OrderID
			int orderID = trainPlanOrderList.get(wayingPosition).OrderId;
			if (consignerName != null && !consignerName.equals("")) {
				intent.putExtra("consignerName", consignerName);
			} else {
				intent.putExtra("consignerName", "");
			}

			intent.putExtra("orderID", orderID);
			intent.putExtra("TrainPiCiStatus", 0);
			startActivity(intent);

			break;
		case R.id.train_Disp_Arrive_Linear:// 铁运列表-----到达
			// 点击跳转到火车批次信息界面
			int arrivePosition = (Integer) v.getTag();
			// 发货人
			String consignerNameArrive = trainPlanOrderList.get(arrivePosition).ConsigName;
			// OrderID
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
		case R.id.train_Disp_Leave_Linear:// 铁运列表-----离货
			// 点击跳转到火车批次信息界面
			int leavePosition = (Integer) v.getTag();
			// 发货人
			String consignerNameLeave = trainPlanOrderList.get(leavePosition).ConsigName;

			// OrderID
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

		}
	}

	// POP点击初始化
	private void initTransTypesPop() {

		transTypeList.add("途中");
		transTypeList.add("到站");
		transTypeList.add("完成");
		transTypeList.add("全部");

		transTypeFiltListAdapter.setDataList(transTypeList);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		planTransStatusPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);// PopuWindow 的Listview
		popupWindowLv.setAdapter(transTypeFiltListAdapter);
		popupWindowLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 0，1，2，3代表途中、到站、完成、全部点击的四个状态
						planTransStatusPop.dismiss();
						// The header label comes from the same list as the popup entries, so it
						// always matches the tapped entry.
						txtTrainStatus.setText(transTypeList.get(position));

						// 请求状态：1途中、2到站、3完成、-1全部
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

						// Resetting the page and the load-more flag makes the response replace the
						// rows. Clearing first removes the old rows while the new status loads.
						currentPageIndex = 0;
						isLoadMore = false;
						trainPlanOrderList.clear();// 先清除
						transPlanRainAdapter.setTransportData(trainPlanOrderList);
						// 获取数据
						showLoading();
						getRainTransPortPlan();// 获取数据
					}
				});
		// Outside-touchable together with focusable lets a tap outside the popup or the back key
		// dismiss it, which runs the listener below.
		planTransStatusPop.setOutsideTouchable(true);
		planTransStatusPop.setFocusable(true);
		planTransStatusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes what the llTrainStatus click set up: full alpha, down arrow, overlay
				// hidden.
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				imgTrainStatus.setImageResource(R.drawable.icon_select_down);
				transLinear.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void initData() {

		// The first load uses the status chosen in initView and page 0.
		showLoading();
		// 分页获取数据
		getRainTransPortPlan();// 火车调度看板数据接口
	}

	// 获取运输订单列表
	private void getRainTransPortPlan() {

		// 火车调度看板数据接口
		TrainPlanFactory trainPlanFactory = new TrainPlanFactory();

		// Fixed page size 10. A status of -1 asks for orders in every status.
		trainPlanFactory.setPageIndex(currentPageIndex);
		trainPlanFactory.setPageSize(10);
		trainPlanFactory.setStatus(currentDispStatus);

		// The parameters from create() are appended as a query string to the endpoint URL and also
		// passed separately to makeGetRequest. The tag routes the reply to the two handlers below.
		String url = trainPlanFactory
				.getUrlWithQueryString(Constants.GETTRAINDISPATCHDATA_NEW)
				+ "?" + trainPlanFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				trainPlanFactory.create(), "GETTRAINDISPATCHDATAFLAG");
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {

		// 获取运输订单列表
		JSONObject jsonObject = ((JSONObject) evt);

		// Replies with any other tag are ignored.
		if (requestTag.equals("GETTRAINDISPATCHDATAFLAG"))// 获取火车数据
		{
			System.out
					.println("==============火车运输订单列表返回的数据============"
							+ jsonObject.toString());
			// 火车调度数据列表
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			TrainPlanBean trainTransportBean = new Gson().fromJson(
					jsonObject.toString(), TrainPlanBean.class);
			// Only Status 1 counts as a success; any other value takes the error branch below.
			if (trainTransportBean.Status == 1 && trainTransportBean != null) {
				if (trainTransportBean.Data != null) {
					// TotalCount is stored here.
					totalNum = trainTransportBean.TotalCount;

					if (trainTransportBean.Data != null
							&& trainTransportBean.Data.size() > 0) {

						// Load-more appends the page to what is shown; a refresh or filter change
						// replaces it. An empty page on a refresh clears the list; on load-more it
						// steps the page index back and shows a toast.
						if (isLoadMore) {// 加载更多则增加
							trainPlanOrderList
									.addAll(trainTransportBean.Data);
						} else {
							// 刷新则替换
							trainPlanOrderList.clear();
							trainPlanOrderList = trainTransportBean.Data;
						}
						// 获取到数据给Adapter
						transPlanRainAdapter
								.setTransportData(trainPlanOrderList);
					} else {
						if (!isLoadMore) {
							trainPlanOrderList.clear();
							transPlanRainAdapter
									.setTransportData(trainPlanOrderList);
						} else {
							// Example: pulling up from page 2 requests page 3; an empty reply sets
							// the index back to 2.
							currentPageIndex--;
						}
						TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
					}

				}
			} else {
				// The > 0 guard keeps the index from going below zero.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");
			}
		}

	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		// A failed request ends the loading dialog and the pull indicator the same way a success
		// does. A failed load-more steps the page index back so the same page is asked for again.
		if (evt.requestTag.equals("GETTRAINDISPATCHDATAFLAG"))// 获取火车数据
		{
			// 火车调度数据列表
			hideLoading();
			pullToRefreshListView.onRefreshComplete();
			// Same step-back rule as the error branch in onResponseSuccess.
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取数据异常，请稍后再试");

		}
	}

	@Override
	public void updateView() {

	}

	@Override
	public boolean handleAsynMsg(Message msg) {

		// Always returns false without looking at the message.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Always returns false without looking at the message.
		return false;
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always restarts from the first page, and the response replaces the rows.
		currentPageIndex = 0;
		isLoadMore = false;
		getRainTransPortPlan();
	}

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index advances before the request. The response handlers step it back if the page
		// comes back empty or fails.
		currentPageIndex++;
		isLoadMore = true;
		getRainTransPortPlan();
	}

}
