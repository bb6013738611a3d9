/*
 * Shows a paged list of transport orders, ten per request, filtered by four drop-down popups for
 * date range, source, status and transport method, with per-row buttons for QR code, details,
 * adding vehicles and deleting. The filter fields, currentPageIndex and isLoadMore are shared
 * state: every path that reloads sets them first and then calls getTransportDispatchDataList,
 * which sends a GET tagged "URL_GETTRANSPORTORDERLISTWITHPAGELIST". Replies come back through
 * onResponseSuccess or onResponseFailed and are routed by that tag, either replacing or extending
 * transportDispatchList. The adapter shows that list. A delete is posted under its own tag, and on
 * success the list reloads from page 0.
 */
package com.valvitix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.valvitix.app.adapter.TransportDispatchAdapter;
import com.valvitix.app.bean.DeleteTransportOrder;
import com.valvitix.app.bean.GetTransportOrderListWithPage;
import com.valvitix.app.bean.GetTransportOrderListWithPageBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransportOrderFactory;
import com.valvitix.app.factory.GetTransportOrderListWithPageFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 运输调度界面
 */
public class TransportDispatchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;

	/**
	 * Dim overlay behind an open filter popup; the click handlers make it visible at 0.8 alpha and
	 * each popup's dismiss listener hides it again.
	 */
	private View transDispatchLinear;
	private TextView txtTitle;
	private TextView btnBack;
	private Button btnSearch;

	// 筛选布局
	private LinearLayout llTransDate;
	private TextView txtTransDate;
	private ImageView imgTransDate;

	private LinearLayout llDatasourceTypes;
	private TextView txtDatasourceTypes;
	private ImageView imgDatasourceTypes;

	private LinearLayout llStatusTypes;
	private TextView txtStatusTypes;
	private ImageView imgStatusTypes;

	private LinearLayout llTransWayTypes;
	private TextView txtTransWayTypes;
	private ImageView imgTransWayTypes;

	// 日期筛选排序
	private PopupWindow dateTypesPop;
	/**
	 * Each popup has its own FiltListAdapter holding only that popup's label list.
	 */
	private FiltListAdapter dateTypeFiltListAdapter;
	// 来源筛选排序
	private PopupWindow laiYuanTypesPop;
	private FiltListAdapter laiYuanTypeFiltListAdapter;
	// 状态筛选排序
	private PopupWindow zhuangTaiTypesPop;
	private FiltListAdapter zhuangTaiTypeFiltListAdapter;
	// 运输方式筛选排序
	private PopupWindow yunShuTypesPop;
	private FiltListAdapter yunShuTypeFiltListAdapter;

	/**
	 * Window attributes fetched when a popup opens. The dismiss listeners reuse this reference to
	 * set alpha back to 1, so a popup must be opened through onClick before it can be dismissed.
	 */
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;

	// 下拉刷新列表
	private PullToRefreshListView pullToRefreshListView;
	// 列表适配器
	private TransportDispatchAdapter transportDispatchAdapter;

	/**
	 * Start and end of the date filter as "yyyy-MM-dd" strings; both default to today, matching
	 * the initial "今天" label.
	 */
	private String starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");// 日期起始值
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");// 日期结束值

	/**
	 * False on refresh, so the success handler clears the list before adding the page; true on
	 * load-more, so the page is appended.
	 */
	private boolean isLoadMore = false;// 上拉加载或下拉刷新标识
	/**
	 * Zero-based page number sent with each request; refresh and every filter change reset it to
	 * 0.
	 */
	private int currentPageIndex = 0;// 当前页面的索引
	/**
	 * -1 means no status filter; the status popup sets 1, 2 or 4 and sets -1 again for "全部".
	 */
	private int orderStatus = -1;// 订单状态
	/**
	 * Defaults to -1, no filter, matching the label that starts as "运输方式" rather than a chosen
	 * entry.
	 */
	private int transportType = -1;// 运输方式
	private int transOrderType = -1;// 运输单来源，2采购，1自建

	/**
	 * Popup labels; the index of each entry is what the item-click switch maps to a filter value,
	 * so order and values must change together.
	 */
	private ArrayList<String> dateTypeList = new ArrayList<String>();// 日期列表
	private ArrayList<String> laiYuanTypeList = new ArrayList<String>();// 来源列表
	private ArrayList<String> zhuangTaiTypeList = new ArrayList<String>();// 状态列表
	private ArrayList<String> yunShuTypeList = new ArrayList<String>();// 运输方式列表

	/**
	 * Rows shown by the adapter. Row buttons carry their position as a view tag, and onClick uses
	 * that tag as an index into this list.
	 */
	private List<GetTransportOrderListWithPage> transportDispatchList = new ArrayList<GetTransportOrderListWithPage>();

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		pullToRefreshListView.onRefreshComplete();
		JSONObject jsonObject = (JSONObject) evt;
		System.out.println("==========运输订单列表成功==========" + jsonObject.toString());
		if (requestTag.equals("URL_GETTRANSPORTORDERLISTWITHPAGELIST")) {
			hideLoading();
			// The JSON body is mapped onto the bean; Status == 1 is the only value treated as
			// success.
			GetTransportOrderListWithPageBean getTransportOrderListWithPageBean = new Gson().fromJson(jsonObject.toString(), GetTransportOrderListWithPageBean.class);
			if (getTransportOrderListWithPageBean.Status == 1) {
				if (!isLoadMore) {
					transportDispatchList.clear();
				}
				// A null Data leaves the list as it is, apart from the clear on refresh, and shows
				// no toast.
				if (getTransportOrderListWithPageBean.Data != null) {
					// An empty page shows "no more" if rows are already listed, for example page 2
					// after 20 rows, and "no data" otherwise. currentPageIndex stays advanced in
					// both cases.
					if (getTransportOrderListWithPageBean.Data.size() > 0) {
						transportDispatchList.addAll(getTransportOrderListWithPageBean.Data);
					} else if (transportDispatchList.size() > 0) {
						TXToastUtil.getInstatnce().showMessage("无更多运输订单数据");
					} else {
						TXToastUtil.getInstatnce().showMessage("当前无运输订单数据");
					}
				}
				transportDispatchAdapter.setListData(transportDispatchList);
				transportDispatchAdapter.notifyDataSetChanged();
			} else {
				// On a failure status during load-more, the page index steps back, for example 3
				// to 2, so the next pull asks for the same page again; page 0 is never
				// decremented.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex--;
				}
				// Prefers the server's Msg and falls back to a generic message when Msg is null or
				// empty.
				if (getTransportOrderListWithPageBean.Msg != null && !getTransportOrderListWithPageBean.Msg.equals("")) {
					TXToastUtil.getInstatnce().showMessage(getTransportOrderListWithPageBean.Msg);
				} else {
					TXToastUtil.getInstatnce().showMessage("获取运输订单数据异常，请稍后再试");
				}
			}
		} else if (requestTag.equals("URL_DELETETRANSPORTORDERURL")) {
			// The delete reply is parsed into its own bean; the loading overlay stays up on
			// success because the reload that follows hides it.
			DeleteTransportOrder deleteTransportOrder = new Gson().fromJson(jsonObject.toString(), DeleteTransportOrder.class);
			// After a delete succeeds the list is reloaded from page 0, so the deleted row
			// disappears and paging starts over. A non-1 status hides the loading overlay and
			// shows a failure message.
			if (deleteTransportOrder.Status == 1) {
				isLoadMore = false;
				currentPageIndex = 0;
				getTransportDispatchDataList();
				TXToastUtil.getInstatnce().showMessage("运输订单删除成功");
			} else {
				hideLoading();
				TXToastUtil.getInstatnce().showMessage("删除运输订单失败，请稍后再试");
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		if (evt.requestTag.equals("URL_GETTRANSPORTORDERLISTWITHPAGELIST")) {
			// Same rollback as a failure status, so the page that failed is requested again on the
			// next pull-up.
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取运输订单数据异常，请稍后再试");
		} else if (evt.requestTag.equals("URL_DELETETRANSPORTORDERURL")) {
			TXToastUtil.getInstatnce().showMessage("删除运输订单失败，请稍后再试");
		}
	}

	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		if (evt instanceof String && ((String) evt).equals("transportdispatchorder_refersh")) {
			Constants.SEARCHDISPATCHEDITBACK = 0;
			System.out.println("==============什么时候执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getTransportDispatchDataList();

		}
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_transportdispatch, null);
	}

	@Override
	public void initData() {
		showLoading();
		getTransportDispatchDataList();
	}

	/**
	 * 获取运输单列表
	 */
	private void getTransportDispatchDataList() {
		GetTransportOrderListWithPageFactory getTransportOrderListWithPage = new GetTransportOrderListWithPageFactory();
		getTransportOrderListWithPage.setPageIndex(currentPageIndex);
		getTransportOrderListWithPage.setPageSize(10);
		getTransportOrderListWithPage.setKeyWord("");
		getTransportOrderListWithPage.setStartTime(starTime);
		getTransportOrderListWithPage.setEndTime(endTime);
		getTransportOrderListWithPage.setOrderStatus(orderStatus);
		getTransportOrderListWithPage.setTransportType(transportType);
		getTransportOrderListWithPage.setTransOrderType(transOrderType);
		// Filter values become URL query parameters on the list endpoint, and create() is passed
		// as the request parameters.
		String address = getTransportOrderListWithPage.getUrlWithQueryString(Constants.GETTRANSPORTORDERLISTWITHPAGE);
		ITmsManager.getInstance().makeGetRequest(address, getTransportOrderListWithPage.create(), "URL_GETTRANSPORTORDERLISTWITHPAGELIST");
	}

	/**
	 * Posts the order ID to the delete endpoint. The factory's create() output is appended to the
	 * URL after "?" and is also sent as the request body, and the reply comes back under the
	 * delete tag.
	 */
	private void deleteTransportDispatch(int TransportOrderID) {
		DeleteTransportOrderFactory deleteTransportOrderFactory = new DeleteTransportOrderFactory();
		deleteTransportOrderFactory.setTransportOrderID(TransportOrderID);
		String address = deleteTransportOrderFactory.getUrlWithQueryString(Constants.DELETETRANSPORTORDERURL) + "?" + deleteTransportOrderFactory.create().toString();
		ITmsManager.getInstance().makePostRequest(address, deleteTransportOrderFactory.create(), "URL_DELETETRANSPORTORDERURL");
	}
	@Override
	public void initView() {
		mContext = this;
		transDispatchLinear = findViewById(R.id.transDispatchLinear);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setVisibility(View.VISIBLE);
		txtTitle.setText("运输订单");
		btnBack.setVisibility(View.VISIBLE);

		llTransDate = (LinearLayout) findViewById(R.id.llTransDate);
		txtTransDate = (TextView) findViewById(R.id.txtTransDate);
		txtTransDate.setText("今天");
		imgTransDate = (ImageView) findViewById(R.id.imgTransDate);

		llDatasourceTypes = (LinearLayout) findViewById(R.id.llDatasourceTypes);
		txtDatasourceTypes = (TextView) findViewById(R.id.txtDatasourceTypes);
		txtDatasourceTypes.setText("来源");
		imgDatasourceTypes = (ImageView) findViewById(R.id.imgDatasourceTypes);

		llStatusTypes = (LinearLayout) findViewById(R.id.llStatusTypes);
		txtStatusTypes = (TextView) findViewById(R.id.txtStatusTypes);
		txtStatusTypes.setText("状态");
		imgStatusTypes = (ImageView) findViewById(R.id.imgStatusTypes);

		llTransWayTypes = (LinearLayout) findViewById(R.id.llTransWayTypes);
		txtTransWayTypes = (TextView) findViewById(R.id.txtTransWayTypes);
		txtTransWayTypes.setText("运输方式");
		imgTransWayTypes = (ImageView) findViewById(R.id.imgTransWayTypes);

		// 获取自定义列表
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListViews);
		// BOTH enables pull-down, routed to onPullDownToRefresh, and pull-up, routed to
		// onPullUpToRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置加载更多文本
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		llTransDate.setOnClickListener(this);
		llDatasourceTypes.setOnClickListener(this);
		llStatusTypes.setOnClickListener(this);
		llTransWayTypes.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		transportDispatchAdapter = new TransportDispatchAdapter(this);
		pullToRefreshListView.setAdapter(transportDispatchAdapter);

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表头占一个位置
				transportDispatchAdapter.setOpenTransportDispatchEntryLinear(position - 1);
				transportDispatchAdapter.notifyDataSetChanged();
			}

		});

		// The adapters must exist before the init methods below, because each of those methods
		// sets its label list on one of them.
		dateTypeFiltListAdapter = new FiltListAdapter(this);
		laiYuanTypeFiltListAdapter = new FiltListAdapter(this);
		zhuangTaiTypeFiltListAdapter = new FiltListAdapter(this);
		yunShuTypeFiltListAdapter = new FiltListAdapter(this);

		initDateTypesPop();
		initLaiYuanPop();
		initZhuangTaiPop();
		initYunShuPop();
	}

	@Override
	public void updateView() {
		if (Constants.SEARCHDISPATCHEDITBACK == 1) {
			onEventMainThread("transportdispatchorder_refersh");
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查询
		case R.id.btnSearch:
			// Resets this shared flag to 0 before opening the search screen.
			Constants.BACKTOSEARCHDISPATCHEDIT = 0;
			startActivity(new Intent(this, SearchOrEditRecAndSendAreaNewActivity.class));
			break;
		// 返回
		case R.id.btnBack:
			backPage();
			break;
		// 自建
		case R.id.ziJian:
			// Opens the QR screen only when the row has a non-empty TransportOrderName,
			// OrderStatus is 1 or 2, and today falls within the order's date range. With an empty
			// name nothing happens and no toast is shown.
			int detailsPositionQR = (Integer) v.getTag();
			Intent intent = new Intent(this, TransportBillQRCodeActivity.class);
			intent.putExtra("TransportOrderID", transportDispatchList.get(detailsPositionQR).TransOrderID);
			if (transportDispatchList.get(detailsPositionQR).TransportOrderName != null && !transportDispatchList.get(detailsPositionQR).TransportOrderName.equals("")) {
				if (transportDispatchList.get(detailsPositionQR).OrderStatus == 1 || transportDispatchList.get(detailsPositionQR).OrderStatus == 2) {
					System.out.println("======今天========" + TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + "=============" + transportDispatchList.get(detailsPositionQR).EndTime);
					// StartTime and EndTime keep only the text before "T". These fixed-width
					// "yyyy-MM-dd" strings sort the same way as the dates they hold, so compareTo
					// checks start <= today <= end, and both bounds are inclusive.
					if (transportDispatchList.get(detailsPositionQR).EndTime != null && transportDispatchList.get(detailsPositionQR).StartTime != null
							&& (TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchList.get(detailsPositionQR).EndTime.split("T")[0]) <= 0)
							&& (TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchList.get(detailsPositionQR).StartTime.split("T")[0]) >= 0)) {
						intent.putExtra("shipperName", transportDispatchList.get(detailsPositionQR).shipperName);
						intent.putExtra("recName", transportDispatchList.get(detailsPositionQR).recName);
						intent.putExtra("conName", transportDispatchList.get(detailsPositionQR).conName);
						intent.putExtra("ProductValue", transportDispatchList.get(detailsPositionQR).ProductValue);
						intent.putExtra("ProductName", transportDispatchList.get(detailsPositionQR).ProductName);
						intent.putExtra("ProductKeyValue", transportDispatchList.get(detailsPositionQR).ProductKeyValue);
						intent.putExtra("OrderSN", transportDispatchList.get(detailsPositionQR).orderSN);
						intent.putExtra("ShipperID", transportDispatchList.get(detailsPositionQR).ShipperID);
						startActivity(intent);
					}else{
						TXToastUtil.getInstatnce().showMessage("今天不在运输订单日期范围内!");
					}
				} else {
					TXToastUtil.getInstatnce().showMessage("此订单已完成");
				}
			}
			break;
		// 日期筛选
		case R.id.llTransDate:
			// The arrow flips up and the overlay appears. The background is a ColorDrawable with
			// zero alpha, so it is transparent. The window attributes are written back unchanged;
			// they are kept in lp for the dismiss listener.
			imgTransDate.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x000000);
			transDispatchLinear.setVisibility(View.VISIBLE);
			transDispatchLinear.setAlpha((float) 0.8);
			dateTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			dateTypesPop.showAsDropDown(v);
			break;
		// 来源筛选
		case R.id.llDatasourceTypes:
			// Same popup-opening steps as the date filter, for the source popup.
			imgDatasourceTypes.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x000000);
			transDispatchLinear.setVisibility(View.VISIBLE);
			transDispatchLinear.setAlpha((float) 0.8);
			laiYuanTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			laiYuanTypesPop.showAsDropDown(v);
			break;
		// 状态筛选
		case R.id.llStatusTypes:
			// Same popup-opening steps, for the status popup.
			imgStatusTypes.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x000000);
			transDispatchLinear.setVisibility(View.VISIBLE);
			transDispatchLinear.setAlpha((float) 0.8);
			zhuangTaiTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			zhuangTaiTypesPop.showAsDropDown(v);
			break;
		// 运输方式筛选
		case R.id.llTransWayTypes:
			// Same popup-opening steps, for the transport-method popup.
			imgTransWayTypes.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			cd = new ColorDrawable(0x000000);
			transDispatchLinear.setVisibility(View.VISIBLE);
			transDispatchLinear.setAlpha((float) 0.8);
			yunShuTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			yunShuTypesPop.showAsDropDown(v);
			break;
		// 调度详情页面
		case R.id.transportDispatchDetailsText:
			// Opens the details screen with the order ID and the order name, or an empty string
			// when the name is null or empty. Nothing happens while the list is empty.
			int detailsPosition = (Integer) v.getTag();
			if (transportDispatchList != null && transportDispatchList.size() > 0) {
				if (transportDispatchList.get(detailsPosition) != null) {
					Intent detailsIntent = new Intent(this, TransportDispatchDetailsActivity.class);
					detailsIntent.putExtra("TransportOrderID", transportDispatchList.get(detailsPosition).TransOrderID);
					if (transportDispatchList.get(detailsPosition).TransportOrderName != null && !transportDispatchList.get(detailsPosition).TransportOrderName.equals("")) {
						detailsIntent.putExtra("TransportName", transportDispatchList.get(detailsPosition).TransportOrderName);
					} else {
						detailsIntent.putExtra("TransportName", "");
					}
					startActivity(detailsIntent);
				}
			}
			break;
		// 调度增车
		case R.id.dispatchDiaoDuText:
			// Adding vehicles uses the same status and inclusive date-range rules as the QR button
			// but needs no order name; the ID is the only extra passed on.
			int diaoDuPosition = (Integer) v.getTag();
			System.out.println("============diaoDuPosition==========" + diaoDuPosition);
			if (transportDispatchList != null && transportDispatchList.size() > 0) {
				if (transportDispatchList.get(diaoDuPosition) != null) {
					if (transportDispatchList.get(diaoDuPosition).OrderStatus == 1 || transportDispatchList.get(diaoDuPosition).OrderStatus == 2) {
						System.out.println("======今天========" + TXDateUtil.date2Str(new Date(), "yyyy-MM-dd") + "=============" + transportDispatchList.get(diaoDuPosition).EndTime);
						if (transportDispatchList.get(diaoDuPosition).EndTime != null && transportDispatchList.get(diaoDuPosition).StartTime != null
								&& (TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchList.get(diaoDuPosition).EndTime.split("T")[0]) <= 0)
								&& (TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchList.get(diaoDuPosition).StartTime.split("T")[0]) >= 0)) {
							Intent diaoDuIntent = new Intent(this, AddTransportActivity.class);
							diaoDuIntent.putExtra("TransportOrderID", transportDispatchList.get(diaoDuPosition).TransOrderID);
							startActivity(diaoDuIntent);
						} else {
							TXToastUtil.getInstatnce().showMessage("今天不在运输订单日期范围内，不可调度");
						}
					} else {
						TXToastUtil.getInstatnce().showMessage("此运输订单已完成，不可调度");
					}
				}
			}
			break;
		// 调度删除
		case R.id.dispatchDeleteText:
			// Delete is offered only for OrderStatus 1. The ID is captured in a final local before
			// the dialog opens, so the confirm callback uses this row's ID even if the list
			// reloads in the meantime.
			int positionDelete = (Integer) v.getTag();
			if (transportDispatchList != null && transportDispatchList.size() > 0) {
				if (transportDispatchList.get(positionDelete) != null) {
					if (transportDispatchList.get(positionDelete).OrderStatus == 1) {
						final int TransportOrderID = transportDispatchList.get(positionDelete).TransOrderID;
						final com.valvitix.app.customer.AlertDialog deleteDialog = new com.valvitix.app.customer.AlertDialog(TransportDispatchActivity.this,
								R.style.alert_dialog);
						deleteDialog.setMode(0);
						deleteDialog.show();
						deleteDialog.setMessage("您确定删除这项运输订单吗？");
						deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {

							@Override
							public void OnOkClickListener() {
								// Loading shows before the request is sent; the reply either
								// reloads the list or hides the loading overlay with a failure
								// toast.
								showLoading();
								deleteTransportDispatch(TransportOrderID);
								deleteDialog.dismiss();
							}

							@Override
							public void OnCancelClickListener() {
								deleteDialog.dismiss();
							}
						});

					} else {
						TXToastUtil.getInstatnce().showMessage("当前运输订单有正在执行中运单，不可删除");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPageIndex = 0;
		isLoadMore = false;
		getTransportDispatchDataList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page index goes up before the request. It is stepped back when the page fails, so
		// the next pull asks for that page again, but not when a page comes back empty.
		currentPageIndex++;
		isLoadMore = true;
		getTransportDispatchDataList();
	}

	// 日期筛选数据
	private void initDateTypesPop() {
		dateTypeList.add("今天");
		dateTypeList.add("明天");
		dateTypeList.add("本周");
		dateTypeList.add("本月");
		dateTypeList.add("全部");
		dateTypeFiltListAdapter.setDataList(dateTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		dateTypesPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(dateTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dateTypesPop.dismiss();
				txtTransDate.setText(dateTypeList.get(position));
				// Today and tomorrow each use one day for both ends, while week and month take
				// their bounds from DateTimeUtil. "全部" starts at the fixed string "1970-01-01" and
				// ends at DateTimeUtil.getBenNainDateEnd().
				switch (position) {
				case 0:
					starTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
					endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
					break;
				case 1:
					starTime = DateTimeUtil.getMingTianDate();
					endTime = DateTimeUtil.getMingTianDate();
					break;
				case 2:
					starTime = DateTimeUtil.getBenZhouDateStart();
					endTime = DateTimeUtil.getBenZhouDateEnd();
					break;
				case 3:
					starTime = DateTimeUtil.getBenYueDateStart();
					endTime = DateTimeUtil.getBenYueDateEnd();
					break;
				case 4:
					starTime = "1970-01-01";
					endTime = DateTimeUtil.getBenNainDateEnd();
					break;
				default:
					break;
				}
				System.out.println("==============调用计划starTime==============" + starTime);
				System.out.println("==============调用计划endTime==============" + endTime);
				// Each filter change resets to page 0 in refresh mode, empties the list and binds
				// a fresh adapter to it before loading. Anything held only by the old adapter
				// instance, such as the tapped-row state, is not carried over.
				currentPageIndex = 0;
				isLoadMore = false;
				transportDispatchList.clear();
				transportDispatchAdapter = new TransportDispatchAdapter(TransportDispatchActivity.this);
				transportDispatchAdapter.setListData(transportDispatchList);
				transportDispatchAdapter.notifyDataSetChanged();
				pullToRefreshListView.setAdapter(transportDispatchAdapter);
				showLoading();
				getTransportDispatchDataList();
			}

		});
		// Outside touches and the back key dismiss the popup, which runs the dismiss listener
		// below.
		dateTypesPop.setOutsideTouchable(true);
		dateTypesPop.setFocusable(true);
		dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the opening steps: window alpha back to 1, arrow back down, overlay
				// hidden.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgTransDate.setImageResource(R.drawable.icon_select_down);
				transDispatchLinear.setVisibility(View.GONE);
			}

		});
	}

	// 来源筛选数据
	private void initLaiYuanPop() {
		// Labels map to transOrderType: "自建" to 1, "采购" to 2 and "全部" to -1, matching the field's
		// comment.
		laiYuanTypeList.add("自建");
		laiYuanTypeList.add("采购");
		laiYuanTypeList.add("全部");
		laiYuanTypeFiltListAdapter.setDataList(laiYuanTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		laiYuanTypesPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(laiYuanTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				laiYuanTypesPop.dismiss();
				txtDatasourceTypes.setText(laiYuanTypeList.get(position));
				switch (position) {
				case 0:
					transOrderType = 1;
					break;
				case 1:
					transOrderType = 2;
					break;
				case 2:
					transOrderType = -1;
					break;
				default:
					break;
				}
				// Same reset-and-reload sequence as the date filter, so the source change starts
				// again from page 0.
				currentPageIndex = 0;
				isLoadMore = false;
				transportDispatchList.clear();
				transportDispatchAdapter = new TransportDispatchAdapter(TransportDispatchActivity.this);
				transportDispatchAdapter.setListData(transportDispatchList);
				transportDispatchAdapter.notifyDataSetChanged();
				pullToRefreshListView.setAdapter(transportDispatchAdapter);
				showLoading();
				getTransportDispatchDataList();
			}

		});
		laiYuanTypesPop.setOutsideTouchable(true);
		laiYuanTypesPop.setFocusable(true);
		laiYuanTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Same restore steps as the date popup's dismiss listener.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgDatasourceTypes.setImageResource(R.drawable.icon_select_down);
				transDispatchLinear.setVisibility(View.GONE);
			}

		});

	}

	// 状态筛选数据
	private void initZhuangTaiPop() {
		// Labels map to orderStatus: "待调度" to 1, "执行中" to 2, "已完成" to 4 and "全部" to -1. The row
		// buttons use the same numbers: delete needs 1, while QR and adding vehicles accept 1 or
		// 2.
		zhuangTaiTypeList.add("待调度");
		zhuangTaiTypeList.add("执行中");
		zhuangTaiTypeList.add("已完成");
		zhuangTaiTypeList.add("全部");
		zhuangTaiTypeFiltListAdapter.setDataList(zhuangTaiTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		zhuangTaiTypesPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(zhuangTaiTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				zhuangTaiTypesPop.dismiss();
				txtStatusTypes.setText(zhuangTaiTypeList.get(position));
				switch (position) {
				case 0:
					orderStatus = 1;
					break;
				case 1:
					orderStatus = 2;
					break;
				case 2:
					orderStatus = 4;
					break;
				case 3:
					orderStatus = -1;
					break;
				default:
					break;
				}
				System.out.println("==============运输订单orderStatus==============" + orderStatus);
				// Same reset-and-reload sequence, so results for the new status start from page 0.
				currentPageIndex = 0;
				isLoadMore = false;
				transportDispatchList.clear();
				transportDispatchAdapter = new TransportDispatchAdapter(TransportDispatchActivity.this);
				transportDispatchAdapter.setListData(transportDispatchList);
				transportDispatchAdapter.notifyDataSetChanged();
				pullToRefreshListView.setAdapter(transportDispatchAdapter);
				showLoading();
				getTransportDispatchDataList();
			}

		});
		zhuangTaiTypesPop.setOutsideTouchable(true);
		zhuangTaiTypesPop.setFocusable(true);
		zhuangTaiTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Same restore steps, for the status popup.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgStatusTypes.setImageResource(R.drawable.icon_select_down);
				transDispatchLinear.setVisibility(View.GONE);
			}

		});

	}

	// 运输方式筛选数据
	private void initYunShuPop() {
		// Labels map to transportType: "汽车" to 1, "火车" to 3 and "全部" to -1.
		yunShuTypeList.add("汽车");
		yunShuTypeList.add("火车");
		yunShuTypeList.add("全部");
		yunShuTypeFiltListAdapter.setDataList(yunShuTypeList);
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		yunShuTypesPop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(yunShuTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				yunShuTypesPop.dismiss();
				txtTransWayTypes.setText(yunShuTypeList.get(position));
				switch (position) {
				case 0:
					transportType = 1;
					break;
				case 1:
					transportType = 3;
					break;
				case 2:
					transportType = -1;
					break;
				default:
					break;
				}
				System.out.println("==============运输订单transportType==============" + transportType);
				// Same reset-and-reload sequence, applied after the transport-method change.
				currentPageIndex = 0;
				isLoadMore = false;
				transportDispatchList.clear();
				transportDispatchAdapter = new TransportDispatchAdapter(TransportDispatchActivity.this);
				transportDispatchAdapter.setListData(transportDispatchList);
				transportDispatchAdapter.notifyDataSetChanged();
				pullToRefreshListView.setAdapter(transportDispatchAdapter);
				showLoading();
				getTransportDispatchDataList();
			}

		});
		yunShuTypesPop.setOutsideTouchable(true);
		yunShuTypesPop.setFocusable(true);
		yunShuTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Same restore steps, for the transport-method popup.
				lp.alpha = 1;
				getWindow().setAttributes(lp);
				imgTransWayTypes.setImageResource(R.drawable.icon_select_down);
				transDispatchLinear.setVisibility(View.GONE);
			}

		});
	}
}
