/*
 * Searches transport orders by keyword and shows them in a pull-to-refresh list that pages ten
 * rows at a time, with per-row buttons to view details, open dispatch or delete. Keyword search,
 * pull-down, pull-up, a successful delete and the refresh event all call one request builder,
 * which reads the shared page index and load-more flag. The success handler uses that same flag to
 * replace or append to transportDispatchLists, the list the adapter displays. Two static Constants
 * flags link this screen to others: leaving sets one, and updateView reloads when the other equals
 * 1.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.SearchOrEditRecAndSendAreaNewAdapter;
import com.valvitix.app.bean.DeleteTransportOrder;
import com.valvitix.app.bean.GetTransportOrderListWithPageSearch;
import com.valvitix.app.bean.GetTransportOrderListWithPageSearchBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeleteTransportOrderFactory;
import com.valvitix.app.factory.GetTransportOrderListWithPageFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.sortlistview.ClearEditText;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXStringUtils;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing OnRefreshListener2 gives separate callbacks for pulling down (reload page 0) and
 * pulling up (next page).
 */
public class SearchOrEditRecAndSendAreaNewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	private TextView btnBack;
	private TextView searchTransportDispatch;// 搜索按钮
	private ClearEditText filter_editsearch;
	private PullToRefreshListView pullToRefreshListViewSearch;
	private SearchOrEditRecAndSendAreaNewAdapter searchOrEditRecAndSendAreaNewAdapter;
	/**
	 * True only after a pull-up; the success handler appends rows when true and replaces them when
	 * false.
	 */
	private boolean isLoadMore = false;
	/**
	 * Zero-based page sent to the server; raised before a load-more request and lowered again if
	 * that page comes back empty or fails.
	 */
	private int currentPageIndex = 0;
	/**
	 * Passed to the adapter through setListData; onClick reads rows from it using the clicked
	 * view's tag as the index.
	 */
	private List<GetTransportOrderListWithPageSearch> transportDispatchLists = new ArrayList<GetTransportOrderListWithPageSearch>();
	private String starTime = "1970-01-01";
	/**
	 * Computed once when the activity object is created, not per request, and used as the upper
	 * bound of the searched date range.
	 */
	private String endTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");

	@Override
	public void onResponseSuccess(String requestTag, Object evt)
	{
		// Stops the pull spinner for every successful response before the tag is checked.
		pullToRefreshListViewSearch.onRefreshComplete();
		JSONObject jsonObject = (JSONObject) evt;
		System.out.println("==========搜索运输订单列表成功==========" + jsonObject.toString());
		if (requestTag.equals("URL_GETTRANSPORTORDERLISTWITHPAGELISTSEARCH"))
		{
			hideLoading();
			// Gson maps the JSON onto the bean; Status 1 is the success case handled below.
			GetTransportOrderListWithPageSearchBean getTransportOrderListWithPageSearchBean = new Gson().fromJson(jsonObject.toString(), GetTransportOrderListWithPageSearchBean.class);
			if (getTransportOrderListWithPageSearchBean.Status == 1)
			{
				// A new search or pull-down replaces the rows; a pull-up keeps them and appends.
				if (!isLoadMore)
				{
					transportDispatchLists.clear();
				}
				if (getTransportOrderListWithPageSearchBean.Data != null)
				{
					if (getTransportOrderListWithPageSearchBean.Data.size() > 0)
					{
						transportDispatchLists.addAll(getTransportOrderListWithPageSearchBean.Data);
					}
					else
					{
						// Example: pulling up from page 2 sends page 3; if it comes back empty the
						// index returns to 2, so the next pull-up asks for page 3 again.
						if (isLoadMore && currentPageIndex > 0)
						{
							currentPageIndex--;
						}
						// Rows still present means the end of results was reached; an empty list
						// means the keyword matched nothing.
						if (transportDispatchLists.size() > 0)
						{
							TXToastUtil.getInstatnce().showMessage("无更多运输订单数据");
						}
						else
						{
							TXToastUtil.getInstatnce().showMessage("当前无运输订单数据");
						}
					}
				}
				searchOrEditRecAndSendAreaNewAdapter.setListData(transportDispatchLists);
				searchOrEditRecAndSendAreaNewAdapter.notifyDataSetChanged();

			}
			else
			{
				// The server's message is shown when present, otherwise a generic error text.
				if (getTransportOrderListWithPageSearchBean.Msg != null && !getTransportOrderListWithPageSearchBean.Msg.equals(""))
				{
					TXToastUtil.getInstatnce().showMessage(getTransportOrderListWithPageSearchBean.Msg);
				}
				else
				{
					TXToastUtil.getInstatnce().showMessage("获取运输订单数据异常，请稍后再试");
				}
			}
		}
		else if (requestTag.equals("URL_SEARCHDELETETRANSPORTORDERURL"))
		{
			DeleteTransportOrder deleteTransportOrder = new Gson().fromJson(jsonObject.toString(), DeleteTransportOrder.class);
			if (deleteTransportOrder.Status == 1)
			{
				// After a delete, the search restarts from page 0 with the current keyword; the
				// loading shown before the delete is hidden when that list response arrives.
				isLoadMore = false;
				currentPageIndex = 0;
				getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
				TXToastUtil.getInstatnce().showMessage("运输订单删除成功");
			}
			else
			{
				// On a non-success delete status only the loading is hidden and no message is
				// shown.
				hideLoading();
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt)
	{
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListViewSearch.onRefreshComplete();
		// Failure handling mirrors the success handler: the spinner and loading are cleared first,
		// then the tag picks the message.
		if (evt.requestTag.equals("URL_GETTRANSPORTORDERLISTWITHPAGELISTSEARCH"))
		{
			// Same rollback as an empty page, so a failed pull-up does not skip a page.
			if (isLoadMore && currentPageIndex > 0)
			{
				currentPageIndex--;
			}
			TXToastUtil.getInstatnce().showMessage("获取运输订单数据异常，请稍后再试");
		}
		else if (evt.requestTag.equals("URL_SEARCHDELETETRANSPORTORDERURL"))
		{
			TXToastUtil.getInstatnce().showMessage("删除运输订单失败，请稍后再试");
		}
	}

	@Override
	public View inflateContentView()
	{
		return LayoutInflater.from(this).inflate(R.layout.activity_searchtransportdispatchentrynew, null);
	}

	@Override
	public void initData()
	{
		// Relies on filter_editsearch having already been found in initView.
		AndroidUtil.showSoftInput(this, filter_editsearch);

	}

	private void getSearchOrEditRecAndSendAreaNewDataList(String keyWord)
	{
		GetTransportOrderListWithPageFactory getTransportOrderListWithPage = new GetTransportOrderListWithPageFactory();
		// Every search asks for ten rows per page over the date range held in starTime and
		// endTime.
		getTransportOrderListWithPage.setPageIndex(currentPageIndex);
		getTransportOrderListWithPage.setPageSize(10);
		getTransportOrderListWithPage.setKeyWord(keyWord);
		getTransportOrderListWithPage.setStartTime(starTime);
		getTransportOrderListWithPage.setEndTime(endTime);
		getTransportOrderListWithPage.setOrderStatus(-1);
		getTransportOrderListWithPage.setTransportType(-1);
		getTransportOrderListWithPage.setTransOrderType(-1);
		String address = getTransportOrderListWithPage.getUrlWithQueryString(Constants.GETTRANSPORTORDERLISTWITHPAGE);
		// The tag string lets onResponseSuccess and onResponseFailed route this response to the
		// list branch.
		ITmsManager.getInstance().makeGetRequest(address, getTransportOrderListWithPage.create(), "URL_GETTRANSPORTORDERLISTWITHPAGELISTSEARCH");
	}

	@Override
	public void initView()
	{
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		searchTransportDispatch = (TextView) findViewById(R.id.searchTransportDispatch);
		searchTransportDispatch.setOnClickListener(this);
		pullToRefreshListViewSearch = (PullToRefreshListView) findViewById(R.id.pullToRefreshListViewSearch);
		// BOTH enables pull-down at the top to refresh and pull-up at the bottom to load more.
		pullToRefreshListViewSearch.setMode(PullToRefreshBase.Mode.BOTH);
		// 加载更多时显示的文字
		pullToRefreshListViewSearch.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		// The false/true arguments target the footer only, so these labels apply to loading more.
		pullToRefreshListViewSearch.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListViewSearch.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListViewSearch.setOnRefreshListener(this);
		searchOrEditRecAndSendAreaNewAdapter = new SearchOrEditRecAndSendAreaNewAdapter(this);
		pullToRefreshListViewSearch.setAdapter(searchOrEditRecAndSendAreaNewAdapter);
		pullToRefreshListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list view counts its refresh header as position 0, so position 1 maps to row
				// 0 of the data.
				searchOrEditRecAndSendAreaNewAdapter.setOpenSearchTransportDispatchLinear(position - 1);
				searchOrEditRecAndSendAreaNewAdapter.notifyDataSetChanged();
			}
		});
		btnBack.setOnClickListener(this);
		filter_editsearch = (ClearEditText) findViewById(R.id.filter_editsearch);
		filter_editsearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action is consumed; other editor actions return false
				// and keep their default behaviour.
				boolean isOk = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// A blank keyword sends nothing and only shows a warning.
					if (!TXStringUtils.empty(filter_editsearch.getText().toString().trim()))
					{
						showLoading();
						transportDispatchLists.clear();
						currentPageIndex = 0;
						isLoadMore = false;
						// A new adapter bound to the just-cleared list replaces the old one before
						// the request goes out.
						searchOrEditRecAndSendAreaNewAdapter = new SearchOrEditRecAndSendAreaNewAdapter(SearchOrEditRecAndSendAreaNewActivity.this);
						searchOrEditRecAndSendAreaNewAdapter.setListData(transportDispatchLists);
						searchOrEditRecAndSendAreaNewAdapter.notifyDataSetChanged();
						pullToRefreshListViewSearch.setAdapter(searchOrEditRecAndSendAreaNewAdapter);
						getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
					}
					else
					{
						TXToastUtil.getInstatnce().showMessage("关键字不能为空");
					}
					isOk = true;
				}
				return isOk;
			}
		});
		// 设置输入框的提示内容
		filter_editsearch.setText("");
		filter_editsearch.setHint("运输订单号");
	}

	@Override
	public void onEventMainThread(Object evt)
	{
		super.onEventMainThread(evt);
		// Only this exact string triggers a reload; the flag is reset so a later updateView does
		// not repeat it.
		if (evt instanceof String && ((String) evt).equals("searchtransportdispatchorder_refersh"))
		{
			Constants.BACKTOSEARCHDISPATCHEDIT = 0;
			System.out.println("==============什么时候执行================" + (String) evt);
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
		}
	}

	@Override
	public void updateView()
	{
		// When another screen has set the flag to 1, the refresh handler runs, which sets it back
		// to 0.
		if (Constants.BACKTOSEARCHDISPATCHEDIT == 1)
		{
			onEventMainThread("searchtransportdispatchorder_refersh");
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg)
	{
		// Returning false reports that no messages are handled here.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnBack:// 返回
				backPage();
				// Set after leaving so another screen can read that this one was closed through
				// its back button.
				Constants.SEARCHDISPATCHEDITBACK = 1;
				break;
			case R.id.searchTransportDispatch:
				if (!TXStringUtils.empty(filter_editsearch.getText().toString().trim()))
				{
					showLoading();
					transportDispatchLists.clear();
					currentPageIndex = 0;
					isLoadMore = false;
					searchOrEditRecAndSendAreaNewAdapter = new SearchOrEditRecAndSendAreaNewAdapter(this);
					searchOrEditRecAndSendAreaNewAdapter.setListData(transportDispatchLists);
					searchOrEditRecAndSendAreaNewAdapter.notifyDataSetChanged();
					pullToRefreshListViewSearch.setAdapter(searchOrEditRecAndSendAreaNewAdapter);
					getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
				}
				else
				{
					TXToastUtil.getInstatnce().showMessage("关键字不能为空");
				}
				break;
			case R.id.transportDispatchDetailsText:
				// The clicked view's tag holds the row index; the cast assumes an Integer tag.
				int positionDetails = (Integer) v.getTag();
				if (transportDispatchLists != null && transportDispatchLists.size() > 0 && transportDispatchLists.get(positionDetails) != null)
				{
					Intent detailsIntent = new Intent(this, TransportDispatchDetailsActivity.class);
					detailsIntent.putExtra("TransportOrderID", transportDispatchLists.get(positionDetails).TransOrderID);
					// An empty name is passed when the order has none, so the details screen
					// always receives the extra.
					if (transportDispatchLists.get(positionDetails).TransportOrderName != null && !transportDispatchLists.get(positionDetails).TransportOrderName.equals(""))
					{
						detailsIntent.putExtra("TransportName", transportDispatchLists.get(positionDetails).TransportOrderName);
					}
					else
					{
						detailsIntent.putExtra("TransportName", "");
					}
					startActivity(detailsIntent);
				}
				break;
			case R.id.dispatchDiaoDuText:
				int diaoDuPosition = (Integer) v.getTag();
				if (transportDispatchLists != null && transportDispatchLists.size() > 0 && transportDispatchLists.get(diaoDuPosition) != null)
				{
					// Dispatch is allowed only for order status 1 or 2; any other status shows the
					// completed message.
					if (transportDispatchLists.get(diaoDuPosition).OrderStatus == 1
							|| transportDispatchLists.get(diaoDuPosition).OrderStatus == 2)
					{
						// Dates are compared as yyyy-MM-dd strings, whose text order matches
						// calendar order; splitting on T keeps the date part of the timestamp, so
						// a today equal to the start or end date still passes.
						if ((TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchLists.get(diaoDuPosition).EndTime.split("T")[0]) <= 0)
								&& (TXDateUtil.date2Str(new Date(), "yyyy-MM-dd").compareTo(transportDispatchLists.get(diaoDuPosition).StartTime.split("T")[0]) >= 0))
						{
							Intent diaoDuIntent = new Intent(this, AddTransportActivity.class);
							diaoDuIntent.putExtra("TransportOrderID", transportDispatchLists.get(diaoDuPosition).TransOrderID);
							startActivity(diaoDuIntent);
						}
						else
						{
							TXToastUtil.getInstatnce().showMessage("今天不在运输订单日期范围内，不可调度");
						}
					}
					else
					{
						TXToastUtil.getInstatnce().showMessage("此运输订单已完成，不可调度");
					}
				}
				break;
			case R.id.dispatchDeleteText:
				int positionDelete = (Integer) v.getTag();
				if (transportDispatchLists != null && transportDispatchLists.size() > 0 && transportDispatchLists.get(positionDelete) != null)
				{
					// Final so the dialog's OK callback can capture the ID after onClick returns.
					final int TransportOrderID = transportDispatchLists.get(positionDelete).TransOrderID;
					// Only status 1 orders can be deleted; others show the in-progress message.
					if (transportDispatchLists.get(positionDelete).OrderStatus == 1)
					{
						// 删除
						final AlertDialog deleteDialog = new AlertDialog(SearchOrEditRecAndSendAreaNewActivity.this, R.style.alert_dialog);
						deleteDialog.setMode(0);
						deleteDialog.show();
						deleteDialog.setMessage("您确定删除这项运输订单吗？");
						deleteDialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface()
						{
							@Override
							public void OnOkClickListener()
							{
								// Loading shown here is hidden by the reload response, by a failed
								// delete status, or by onResponseFailed.
								showLoading();
								deleteTransportDispatch(TransportOrderID);
								deleteDialog.dismiss();
							}

							@Override
							public void OnCancelClickListener()
							{
								deleteDialog.dismiss();
							}
						});

					}
					else
					{
						TXToastUtil.getInstatnce().showMessage("当前运输订单有正在执行中运单，不可删除");
					}
				}
				break;
		}
	}

	private void deleteTransportDispatch(int TransportOrderID)
	{
		DeleteTransportOrderFactory deleteTransportOrderFactory = new DeleteTransportOrderFactory();
		deleteTransportOrderFactory.setTransportOrderID(TransportOrderID);
		// The parameters from create() are appended to the URL as a query string and also sent
		// again as the POST body.
		String address = deleteTransportOrderFactory.getUrlWithQueryString(Constants.DELETETRANSPORTORDERURL) + "?" + deleteTransportOrderFactory.create().toString();
		ITmsManager.getInstance().makePostRequest(address, deleteTransportOrderFactory.create(), "URL_SEARCHDELETETRANSPORTORDERURL");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pull-down always restarts at page 0 in replace mode, keeping the current keyword.
		currentPageIndex = 0;
		isLoadMore = false;
		getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// The index is raised before the request; the response handlers lower it again when the
		// page is empty or the request fails.
		currentPageIndex++;
		isLoadMore = true;
		getSearchOrEditRecAndSendAreaNewDataList(filter_editsearch.getText().toString().trim());
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The flag is set after the activity finishes, so another screen can read it when it
		// resumes.
		finish();
		Constants.SEARCHDISPATCHEDITBACK = 1;
	}
}
