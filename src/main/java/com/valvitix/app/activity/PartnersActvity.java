/*
 * Shows a paged list of partner companies that can be pulled down to refresh, pulled up for more,
 * filtered by type and searched by keyword. Its rows can be deleted or opened as a task search.
 * initView reads the caller's type and company ID, wires the views and builds the type popup.
 * initData starts the first GET_PARTNERS request. onResponseSuccess and onResponseFailed handle
 * both requests by their tag. The fields currentPageIndex and isLoadMore are shared by every fetch
 * path: when isLoadMore is false a response replaces the list, and when it is true the response is
 * appended and a failure steps the page back.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.PartnersAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.GetPartnersResponseBean;
import com.valvitix.app.bean.PartnerBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.factory.DeletePartnerFactory;
import com.valvitix.app.factory.GetPartnersFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 合作单位
 * 
 */
public class PartnersActvity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 标题 */
	private TextView txtTitle;

	/** 返回 */
	private TextView btnBack;
	/** 关键字 */
	private EditText editKeyWord;
	/** 添加 */
	private Button btnAdd;
	/** 搜索 */
	private Button btnSearch;
	/** 合作单位Type */
	private TextView txtType;
	/** 箭头 */
	private ImageView imgType;
	/** 合作单位类型布局 */
	private LinearLayout llType;
	/** 上拉，下拉刷新的ListView */
	private PullToRefreshListView pullToRefreshListView;
	/** 合作单位列表 */
	private ArrayList<PartnerBean> partnerList = new ArrayList<PartnerBean>();
	/** 合作单位列表适配器 */
	private PartnersAdapter partnersAdapter;

	/** 是否加载更多数据 */
	private boolean isLoadMore = false;
	/** 当前页码 */
	private int currentPageIndex = 0;
	/** 当前删除位置 */
	private int currentPosition;

	/** 从Intent传入的标志 */
	private int electFlag = -1;

	/** 合作单位类型 */
	private String corptype = "-1";
	/** 单位ID */
	private String corpID = "-1";

	/** 合作单位类型 */
	private ArrayList<String> companyTypeList = new ArrayList<String>();
	/** 合作单位类型Adapter */
	private FiltListAdapter companyTypeFiltListAdapter;
	/** 合作单位类型 */
	private PopupWindow companyTypesPop;

	/**
	 * Overlay shown while the type popup is open and hidden again by the popup's dismiss listener.
	 */
	private View addpartnersView;

	/**
	 * Window attributes captured in onClick just before the popup is shown; onDismiss writes alpha
	 * 1.0 back through this field, so it is set before any dismissal can run.
	 */
	private WindowManager.LayoutParams lp;

	/**
	 * Background given to the type popup each time it is opened.
	 */
	private ColorDrawable cd;

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_partners,
				null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.llType:
			imgType.setImageResource(R.drawable.icon_select_up);
			// Opening the popup flips the arrow up and shows the 0.8-alpha overlay; the dismiss
			// listener undoes both.
			lp = getWindow().getAttributes();
			addpartnersView.setVisibility(View.VISIBLE);
			addpartnersView.setAlpha(0.8f);
			// 0x000000 as an ARGB int has zero alpha, so this drawable is fully transparent.
			cd = new ColorDrawable(0x000000);
			companyTypesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			companyTypesPop.showAsDropDown(v);
			break;
		case R.id.btnAdd:
			startActivity(new Intent(PartnersActvity.this,
					AddPartnersActvity.class));
			break;
		case R.id.btnSearch:
			startActivity(new Intent(PartnersActvity.this,
					SearchPartnersActvity.class));
			break;

		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnDelete:
			// The delete button's Integer tag is read as the index into partnerList. It is kept in
			// a field because both the dialog callback and the DELETE_PARTNER response use it
			// later.
			currentPosition = (Integer) v.getTag();
			final AlertDialog deleteDialog = new AlertDialog(this,
					R.style.alert_dialog);
			deleteDialog.setMode(0);
			deleteDialog.show();
			deleteDialog.setMessage("您确定删除合作单位？");
			deleteDialog.setAlertDialogListener("取消", "确定",
					new AlertDialog.DialogInterface() {
						@Override
						public void OnOkClickListener() {
							deleteDialog.dismiss();

							// The id is read when the user confirms, from the row at the stored
							// position.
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
			// A failed page-up request has already stepped currentPageIndex back, so retrying a
			// load-more raises it again. For example, page 2 pulled up becomes 3, the failure
			// returns it to 2, and reload asks for 3 again.
			if (isLoadMore) {
				currentPageIndex++;
			}
			showLoading();
			getPartners();
			break;

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		hideLoading();
		// Both success and failure stop the pull indicator, so the list can be pulled again.
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("GET_PARTNERS")) {

			GetPartnersResponseBean partnersResponseBean = new Gson()
					.fromJson(jsonObject.toString(),
							GetPartnersResponseBean.class);
			if (partnersResponseBean.Status == 1) {
				// A first page or a refresh replaces the list; a load-more appends to it.
				if (!isLoadMore) {
					partnerList.clear();
				}
				partnerList.addAll(partnersResponseBean.Data);
				partnersAdapter.setDataList(partnerList);
				partnersAdapter.notifyDataSetChanged();
				// The no-data view depends on the merged list, not on this page alone, so an empty
				// extra page keeps the rows already shown.
				if (partnerList.size() == 0) {
					viewNoData.setVisibility(View.VISIBLE);
				} else {
					viewNoData.setVisibility(View.GONE);
				}
			} else {
				// Undoes the increment from onPullUpToRefresh, so the failed page is requested
				// again next time; page 0 is never stepped below zero.
				if (isLoadMore && currentPageIndex > 0) {
					currentPageIndex--;
				}
				TXToastUtil.getInstatnce().showMessage(
						partnersResponseBean.Msg);
			}
		} else if (requestTag.equals("DELETE_PARTNER")) {
			BaseBean carsResponseBean = new Gson().fromJson(
					jsonObject.toString(), BaseBean.class);
			if (carsResponseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("删除成功");
				// Removes by the index stored when delete was tapped, so the list must keep the
				// same order between the request and its response for the right row to go.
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
		if (evt.requestTag.equals("GET_PARTNERS")) {
			if (isLoadMore && currentPageIndex > 0) {
				currentPageIndex--;
			}
			// The load-failed view is shown only when the no-network view is not already showing.
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {
				viewLoadFailed.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void initData() {
		showLoading();
		getPartners();
	}

	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		if (evt instanceof String) {
			String flag = (String) evt;
			// Any other screen can post this string event to reload from the first page; no
			// loading indicator is shown for this path.
			if (flag.equals("refresh_partner_list")) {
				currentPageIndex = 0;
				isLoadMore = false;
				getPartners();
			}
		}
	}

	/**
	 * 获取合作单位
	 */
	private void getPartners() {
		GetPartnersFactory getPartnersFactory = new GetPartnersFactory();
		// The search box text is trimmed and sent as the keyword; an empty box sends an empty
		// keyword.
		getPartnersFactory.setKeyWord(editKeyWord.getText().toString().trim());
		getPartnersFactory.setPageIndex(currentPageIndex);
		// Pages hold 20 partners and are numbered from 0.
		getPartnersFactory
				.setPageSize(20);
		// Integer.valueOf needs corptype and corpID to hold integer text. initView maps the type
		// labels to codes and turns a missing corpID into -1.
		getPartnersFactory.setCorptype(Integer.valueOf(corptype));
		String url = getPartnersFactory.getUrlWithQueryParamsString(
				Constants.URL_GET_PARTNERS, Integer.valueOf(corpID));
		// The request parameters are added to the URL as a query string and also passed to the
		// request.
		url += "?" + getPartnersFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url,
				getPartnersFactory.create(), "GET_PARTNERS");
	}

	/**
	 * 删除合作单位
	 */
	private void deletePartner(int ccId) {
		DeletePartnerFactory deletePartnerFactory = new DeletePartnerFactory();
		deletePartnerFactory.setCCID(ccId);
		String url = deletePartnerFactory
				.getUrlWithQueryString(Constants.URL_DELETE_PARTNER);
		// The CCID parameter is appended to the URL in the same way as for the list request.
		url += "?" + deletePartnerFactory.create().toString();
		ITmsManager.getInstance().makePostRequest(url,
				deletePartnerFactory.create(), "DELETE_PARTNER");
	}

	@Override
	public void initView() {
		addpartnersView = findViewById(R.id.addpartnersView);
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		editKeyWord = (EditText) this.findViewById(R.id.editKeyWord);
		btnAdd = (Button) this.findViewById(R.id.btnAdd);
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		txtType = (TextView) this.findViewById(R.id.txtType);
		imgType = (ImageView) this.findViewById(R.id.imgType);
		llType = (LinearLayout) this.findViewById(R.id.llType);

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras give electFlag -1 and leave corptype and corpID null; the null cases
			// are handled below.
			electFlag = intent.getIntExtra("electFlag", -1);
			corptype = intent.getStringExtra("corptype");
			corpID = intent.getStringExtra("corpID");
			System.out.println("====传递的参数======" + electFlag + "==========" + corptype
					+ "========" + corpID);

		}

		// The caller passes party labels, which are turned into codes and display names: 承运方 gives
		// 2, 发货方 gives 4, 收货方 gives 8, and anything else gives -1 for all.
		if (corptype != null && !corptype.equals("")) {

			if (corptype.equals("全部")) {
				corptype = "-1";
				txtType.setText("全部");
			} else if (corptype.equals("承运方")) {
				corptype = "2";
				txtType.setText("运输单位");
			} else if (corptype.equals("发货方")) {
				corptype = "4";
				txtType.setText("发货单位");
			} else if (corptype.equals("收货方")) {
				corptype = "8";
				txtType.setText("收货单位");
			} else {
				corptype = "-1";
				txtType.setText("全部");
			}

		} else {
			corptype = "-1";
		}

		// -1 is used when no company ID was passed.
		if (corpID == null || corpID.equals("")) {
			corpID = "-1";
		}

		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.pullToRefreshListView);
		// BOTH turns on pull-down refresh and pull-up load-more, which call the two listener
		// methods at the end.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (false, true) select the end loading layout, so these labels apply to the
		// pull-up footer only.
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.list_footer_pull_loading));
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);

		txtTitle.setText("合作单位");
		btnBack.setVisibility(View.VISIBLE);
		btnAdd.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		llType.setOnClickListener(this);

		// Places the 20dp search button at the right edge, 45dp in from it, and centred
		// vertically.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				AndroidUtil.dip2px(this, 20), AndroidUtil.dip2px(this, 20));
		lp.setMargins(0, 0, AndroidUtil.dip2px(this, 45.0f), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btnSearch.setLayoutParams(lp);

		partnersAdapter = new PartnersAdapter(this);
		partnersAdapter.setDataList(partnerList);
		pullToRefreshListView.setAdapter(partnersAdapter);
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list reports positions one higher than the partnerList index, so
						// position - 1 picks the tapped partner. Its short name becomes the search
						// keyword for the task search screen.
						Intent intent = new Intent();
						intent.setClass(PartnersActvity.this,
								SearchTransTaskActivity.class);
						// 搜索关键词
						intent.putExtra("keyword",
								partnerList.get(position - 1).corp_short_name);
						// 开始时间
						intent.putExtra("Time", "今天");
						intent.putExtra("Status", "合作单位");
						intent.putExtra("Flag", -1);
						PartnersActvity.this.startActivity(intent);
					}
				});

		companyTypeFiltListAdapter = new FiltListAdapter(this);
		initcompanyTypesPop();
	}

	/**
	 * 初始化合作单位类型
	 */
	private void initcompanyTypesPop() {
		// The order here must match the switch in the item listener below: index 0 is all (-1), 1
		// is 2, 2 is 4 and 3 is 8.
		companyTypeList.add("全部");
		companyTypeList.add("运输单位");
		companyTypeList.add("发货单位");
		companyTypeList.add("收货单位");
		companyTypeFiltListAdapter.setDataList(companyTypeList);

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(0xffffffff);
		companyTypesPop = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView) contentView
				.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(companyTypeFiltListAdapter);
		popupWindowLv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						companyTypesPop.dismiss();

						// Choosing a type resets paging and reloads from page 0 with a loading
						// indicator.
						txtType.setText(companyTypeList.get(position));
						switch (position) {
						case 0:
							corptype = "-1";
							break;
						case 1:
							corptype = "2";
							break;
						case 2:
							corptype = "4";
							break;
						case 3:
							corptype = "8";
							break;
						default:
							break;
						}
						currentPageIndex = 0;
						isLoadMore = false;
						showLoading();
						getPartners();
					}
				});

		// Being outside-touchable and focusable lets a tap outside or the back key close the
		// popup, and closing fires the dismiss listener.
		companyTypesPop.setOutsideTouchable(true);
		companyTypesPop.setFocusable(true);

		companyTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full window opacity through the attributes saved in onClick, resets the
				// arrow and hides the overlay.
				lp.alpha = (float) 1.0;
				getWindow().setAttributes(lp);
				imgType.setImageResource(R.drawable.icon_select_down);
				addpartnersView.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public void updateView() {
		// When connected, data is fetched here only if nothing has been loaded yet, so a populated
		// list is not reloaded.
		if (TXNetworkUtil.isNetworkConnected(this)) {
			viewNoNetwork.setVisibility(View.GONE);
			if (partnerList.size() == 0) {
				getPartners();
			}
		} else {
			viewNoNetwork.setVisibility(View.VISIBLE);
			// With no network, the no-network view replaces the load-failed view.
			viewLoadFailed.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 0 and replaces the list.
		currentPageIndex = 0;
		isLoadMore = false;
		getPartners();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pages are counted from 0 and the index is raised before the request; a failed page-up
		// request steps it back, so the next pull-up asks for the same page again.
		currentPageIndex++;
		// The flag makes the response append to the list and makes a failure undo the page
		// increment.
		isLoadMore = true;
		getPartners();
	}
}
