/*
 * Lets the user page through vehicles from the server, pick several, and submit the picked ids in
 * one request. getCars sends a paged GET tagged URL_GETVEHICLEPAGEFLAG, and onResponseSuccess or
 * onResponseFailed handles the result by its tag. The initial load, pulling down and entering a
 * keyword each reset to page 0 and replace the list, while pulling up appends the next page as
 * long as totalNum shows that more rows remain. Tapping a row toggles its id in carsIdList and its
 * isSelected flag. The release button posts that list tagged ADD_CAR and, on success, broadcasts
 * refresh_mycar_list and closes.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.AddMyCarsAdapter;
import com.valvitix.app.bean.AddCarsBean;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.FreeCar;
import com.valvitix.app.factory.AddPartnerFactory;
import com.valvitix.app.factory.GetVehicleFactory;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddMyCarsActvity extends BaseActivity implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView txtTitle;
	private TextView btnBack;
	private EditText editKeyWord;
	private Button btnRelease;
	private LinearLayout llKeyWordSearch;

	private PullToRefreshListView pullToRefreshListView;

	private AddMyCarsAdapter addMyCarsAdapter;
	/**
	 * Rows shown so far across all loaded pages; the adapter is given this same list.
	 */
	private ArrayList<FreeCar> carsList = new ArrayList<FreeCar>();
	/**
	 * Ids are kept as strings, so contains and remove match the String built in onItemClick.
	 */
	private ArrayList<String> carsIdList = new ArrayList<String>(); // 选中的单独放一个集合
	/**
	 * true while the pending page request should be appended to the list rather than replace it.
	 */
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;
	/**
	 * recordsTotal from the last page response; onPullUpToRefresh compares it with carsList.size()
	 * to decide whether another page exists.
	 */
	private int totalNum = 0;

	@Override
	public View inflateContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_add_mycars, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			backPage();
			break;
		case R.id.btnReLoad:
			viewLoadFailed.setVisibility(View.GONE);
			// A failed load-more already stepped the index back in onResponseFailed, so it is
			// stepped forward again to retry the same page.
			if (isLoadMore)
				currentPageIndex += 1;
			showLoadingAndStay();
			getCars();
			break;
		case R.id.btnRelease:
			// Submitting needs at least one picked vehicle; otherwise only a toast is shown.
			if (carsIdList.size() > 0) {
				showLoading();
				addPartners();
			} else {
				TXToastUtil.getInstatnce().showMessage("请选择后提交");
			}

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
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		JSONObject jsonObject = (JSONObject) evt;
		if (requestTag.equals("URL_GETVEHICLEPAGEFLAG")) { // 车辆信息分页
			System.out.println("==========返回的车辆信息列表数据============="+jsonObject.toString());
			Gson gson = new Gson();
			AddCarsBean addCarsBean = gson.fromJson(jsonObject.toString(), AddCarsBean.class);
			if (addCarsBean != null) {
				// totalNum is refreshed from any response that carries Data, even one whose Status
				// is not 1.
				if (addCarsBean.Data != null)
					totalNum = addCarsBean.Data.recordsTotal;
				if (addCarsBean.Status == 1) {
					// A fresh load replaces the list and forgets selections, while a load-more
					// keeps both and appends.
					if (!isLoadMore) {
						carsList.clear();
						carsIdList.clear();
					}
					if (addCarsBean.Data != null && addCarsBean.Data.data != null) {
						carsList.addAll(addCarsBean.Data.data);
					}
					addMyCarsAdapter.setDataList(carsList);
					addMyCarsAdapter.notifyDataSetChanged();

					// The empty state depends on the whole accumulated list, not just on this
					// page.
					if (carsList.size() == 0) {
						viewNoData.setVisibility(View.VISIBLE);
					} else {
						viewNoData.setVisibility(View.GONE);
					}

				} else {
					if (addCarsBean.Msg != null && !addCarsBean.Msg.equals("")) {
						TXToastUtil.getInstatnce().showMessage(addCarsBean.Msg);
					}

				}
			}
		}else if (requestTag.equals("ADD_CAR")) {
			Gson gson = new Gson();
			BaseBean baseBean = gson.fromJson(jsonObject.toString(), BaseBean.class);
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("添加成功");
				// Subscribers on the default EventBus receive the string refresh_mycar_list before
				// this page closes.
				EventBus.getDefault().post("refresh_mycar_list");
				backPage();
			} else {
				if (baseBean.Msg != null && !baseBean.Msg.equals("")) {
					TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
				}
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		if (evt.requestTag.equals("URL_GETVEHICLEPAGEFLAG")) {
			// Undoes the increment made before a failed load-more, so the next pull-up or reload
			// asks for the same page again.
			if (isLoadMore)
				currentPageIndex -= 1;
			// The load-failed view is shown only when the no-network view is not already visible.
			if (viewNoNetwork.getVisibility() != View.VISIBLE) {
				viewLoadFailed.setVisibility(View.VISIBLE);
			}
		}else if (evt.requestTag.equals("ADD_CAR")) {
			TXToastUtil.getInstatnce().showMessage("添加失败，请检查网络后重试！");
		}
	}

	@Override
	public void initData() {
		showLoading();
		getCars();
	}

	private void getCars() {
		GetVehicleFactory getVehicleFactory = new GetVehicleFactory();
		// Each request uses the current keyword and page index with 20 rows per page; with
		// recordsTotal 45, pages 0, 1 and 2 cover every row.
		getVehicleFactory.setKeyWord(editKeyWord.getText().toString().trim());
		getVehicleFactory.setPageIndex(currentPageIndex);
		getVehicleFactory.setPageSize(20);
		getVehicleFactory.setPhone("");
		String url = getVehicleFactory.getUrlWithQueryMainCorpString(Constants.GETVEHICLEPAGEURL) + "?" + getVehicleFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(url, getVehicleFactory.create(), "URL_GETVEHICLEPAGEFLAG");
	}
	
	private void addPartners() {
		AddPartnerFactory addPartnerFactory = new AddPartnerFactory();
		// The picked ids go out as one JSON array string, for example ["12","34"].
		addPartnerFactory.setJsonlist(new Gson().toJson(carsIdList));
		System.out.println("======选择的车辆的集合大小======" + carsIdList.size());
		System.out.println("======选择的车辆的集合大小转json======" + new Gson().toJson(carsIdList));
		// The query is URL-encoded, as the JSON list holds quotes and brackets.
		String url = AsyncHttpClient.getUrlWithQueryString(false, addPartnerFactory.getUrlWithQueryString(Constants.URL_ADD_CAR), addPartnerFactory.create());
		ITmsManager.getInstance().makePostRequest(url, addPartnerFactory.create(), "ADD_CAR");
	}

	public void initView() {
		this.txtTitle = ((TextView) findViewById(R.id.txtTitle));
		this.btnBack = ((TextView) findViewById(R.id.btnBack));
		this.editKeyWord = ((EditText) findViewById(R.id.editKeyWord));
		this.btnRelease = ((Button) findViewById(R.id.btnRelease));
		this.llKeyWordSearch = ((LinearLayout) findViewById(R.id.llKeyWordSearch));
		this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.list_footer_pull_loading));
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.list_footer_loading));
		this.pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.list_footer_release_loading));
		this.pullToRefreshListView.setOnRefreshListener(this);

		this.txtTitle.setText("新增车辆");
		this.btnBack.setVisibility(View.VISIBLE);
		this.btnBack.setOnClickListener(this);
		this.btnRelease.setVisibility(View.VISIBLE);
		this.btnRelease.setOnClickListener(this);
		this.llKeyWordSearch.setVisibility(View.VISIBLE);

		this.editKeyWord.setHint("请输入车牌号");
		// The search box spans the title bar, 30 dp high and centred vertically, between margins
		// of 80 dp on the left and 70 dp on the right.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(this, 30));
		lp.setMargins(AndroidUtil.dip2px(this, 80), 0, AndroidUtil.dip2px(this, 70), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.llKeyWordSearch.setLayoutParams(lp);

		this.editKeyWord.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Enter goes ahead only when the verification reports a non-empty keyword; it
					// then resets paging and selection, empties the list at once and reloads from
					// page 0.
					if (!TXVerifyUtil.isEmpty(editKeyWord, "关键字")) {
						currentPageIndex = 0;
						isLoadMore = false;
						carsIdList.clear();
						carsList.clear();
						addMyCarsAdapter.setDataList(carsList);
						addMyCarsAdapter.notifyDataSetChanged();
						showLoadingAndStay();
						getCars();
					}
				}
				// Returning false leaves the key event to the default handling as well.
				return false;
			}
		});
		addMyCarsAdapter = new AddMyCarsAdapter(this);
		addMyCarsAdapter.setDataList(carsList);
		pullToRefreshListView.setAdapter(addMyCarsAdapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one because of the list header
				if (carsIdList.contains( carsList.get(position - 1).id+"")) {
					carsIdList.remove( ""+carsList.get(position - 1).id);
					carsList.get(position - 1).isSelected=false;
				} else {
					carsIdList.add(""+carsList.get(position - 1).id);
					carsList.get(position - 1).isSelected=true;
				}
				addMyCarsAdapter.setDataList(carsList);
				addMyCarsAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void updateView() {
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 0 and replaces the list when the response arrives. Already
		// selected ids in carsIdList are cleared with it.
		currentPageIndex = 0;
		isLoadMore = false;
		getCars();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Another page is requested only while the server total is larger than the number of rows
		// held. Example: totalNum 45 with 40 rows loads the next page, but with 45 rows the
		// refresh is closed and a no-more-data toast appears.
		if (totalNum > carsList.size()) {
			currentPageIndex += 1;
			isLoadMore = true;
			getCars();
		} else {
			Constants.PullRefreshComplete(pullToRefreshListView);
			TXToastUtil.getInstatnce().showMessage("暂无更多数据！");
		}
	}
}
