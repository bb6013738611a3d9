/*
 * Shows the user's vehicles in a pull-to-refresh list that can be narrowed by distance, vehicle
 * type, transport status and a keyword, fetching 20 cars per page from the server. Every filter
 * change, keyword search, recent-search tap, reload or refresh event sets currentPageIndex to 0
 * and isLoadMore to false, then calls getMyCars; pulling up instead advances the page and appends.
 * Responses come back through onResponseSuccess and onResponseFailed and are told apart by their
 * request tag, "MY_CAR" or "CAR_TYPE". initData loads the car types, while updateView requests the
 * first car page when the network is up and carList is empty. Recent keywords are kept as JSON in
 * shared file storage under "recent_car_search" and shown in a separate panel while search mode is
 * open.
 */
package com.valvitix.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.KeywordAdapter;
import com.valvitix.app.adapter.MyCarsAdapter;
import com.valvitix.app.bean.CarBean;
import com.valvitix.app.bean.GetCarTypesResponseBean;
import com.valvitix.app.bean.GetCarsResponseBean;
import com.valvitix.app.bean.RecentSearchBean;
import com.valvitix.app.factory.GetCarTypesFactory;
import com.valvitix.app.factory.GetMyCarsFactory;
import com.valvitix.app.listener.OnPermissionListener;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.util.TXNetworkUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the item listener for the recent-search list, so
 * onItemClick below only serves listRecentSearch.
 */
public class MyCarsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	
	private TextView txtTitle ,txtDistance , txtTypes, txtStatus ,txtRecentSearch , txtNoRecentSearch;
	private EditText editKeyWord;
	private TextView btnBack;
	private Button btnAdd , btnCancel;
	private Button btnSearch;
	private ImageView imgStatus ,imgDistance , imgTypes;
	private PullToRefreshListView pullToRefreshListView;
	private MyCarsAdapter carsAdapter;
	private ArrayList<CarBean> carList = new ArrayList<CarBean>();
	private LinearLayout llDistance ,llTypes , llStatus , llKeyWordSearch , llList , llRecent ;
	private ListView listRecentSearch;//最近搜索列表
	private ColorDrawable cd;
	private PopupWindow typesPop , statusPop , distancePop;
	private WindowManager.LayoutParams lp;
	private FiltListAdapter distanceFiltListAdapter , statusFiltListAdapter , carTypeFiltListAdapter;
	private KeywordAdapter recentSearchAdapter;//最近搜索适配器
	/**
	 * Filled from the CAR_TYPE response; carTypesStrList holds "全部" at index 0 followed by these
	 * names, so list position i maps to carTypes index i-1.
	 */
	public ArrayList<GetCarTypesResponseBean.CarType> carTypes = new ArrayList<GetCarTypesResponseBean.CarType>();
	public ArrayList<String> carTypesStrList = new ArrayList<String>();
	/**
	 * statusStrList and distanceStrList are filled once by their popup setup, and the popups'
	 * click handlers map each position to a filter code.
	 */
	public ArrayList<String> statusStrList = new ArrayList<String>();
	public ArrayList<String> distanceStrList = new ArrayList<String>();
	/**
	 * Recent keywords, oldest first, shown in listRecentSearch and saved whole as JSON on each
	 * change.
	 */
	private ArrayList<String> searchList = new ArrayList<String>();
	private TextView deleteRecentRecordBtn;//清除最近搜索历史
	/**
	 * -1 means no filter; these three values are passed unchanged to GetMyCarsFactory on every car
	 * request.
	 */
	private int currentCheckDistance = -1 ; 
	private int currentCheckStatus  = -1; 
	private int currentCheckType  = -1; 
	/**
	 * Dimming overlay shown while any filter popup is open and hidden again by each popup's
	 * dismiss listener.
	 */
	private View myCarPopView;
	/**
	 * isLoadMore decides whether the next MY_CAR response replaces carList or is appended to it;
	 * currentPageIndex is the page number sent, starting at 0.
	 */
	private boolean isLoadMore = false;
	private int currentPageIndex = 0;

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_my_car, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The clicked view's tag is read as an Integer position into carList to pick the owner's
		// phone number.
		case R.id.btnCall:// 点击拨打电话
			reqPermission(new String[] { Manifest.permission.CALL_PHONE },
					new OnPermissionListener() {
						@Override
						public void onDenied() {
							TXToastUtil.getInstatnce().showMessage("请允许添加打电话权限");
						}

						@Override
						public void onGranted() {
							// ACTION_CALL needs CALL_PHONE granted at runtime, so the grant is
							// checked again before the call intent is started.
							if (ActivityCompat
									.checkSelfPermission(
											MyCarsActivity.this,
											android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ carList.get(
														(Integer) v
																.getTag())
														.ownerMobile)));
								MobclickAgent.onEvent(MyCarsActivity.this, "btnCall_MyCarsActivity");
							}
						}
					});
			break;
		case R.id.btnAdd://新增维护我的车辆
			startActivity(new Intent(this, AddMyCarsActvity.class));
			break;
		// Switches into search mode: the toolbar buttons, car list and status views are hidden,
		// and the keyword bar and recent-search panel are shown.
		case R.id.btnSearch://搜索文本列表
			getLocalKeywordCache();//获取最近搜索记录
			btnCancel.setVisibility(View.VISIBLE);
			btnAdd.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			llList.setVisibility(View.GONE);
			viewNoData.setVisibility(View.GONE);
			viewLoadFailed.setVisibility(View.GONE);
			llRecent.setVisibility(View.VISIBLE);
			llKeyWordSearch.setVisibility(View.VISIBLE);
			//如果搜索记录为0
			if(searchList.size()==0) {
				txtNoRecentSearch.setVisibility(View.VISIBLE);
				listRecentSearch.setVisibility(View.GONE);
				txtRecentSearch.setVisibility(View.GONE);
				deleteRecentRecordBtn.setVisibility(View.GONE);
			}else {//有搜索历史
				txtNoRecentSearch.setVisibility(View.GONE);
				listRecentSearch.setVisibility(View.VISIBLE);
				txtRecentSearch.setVisibility(View.VISIBLE);
				deleteRecentRecordBtn.setVisibility(View.VISIBLE);
				recentSearchAdapter.updateData(searchList);
			}
			break;
		case R.id.llDistance://距离
			// Flips the arrow up, shows the overlay, and keeps the window attributes in lp because
			// every dismiss listener writes alpha 1.0 back through lp.
			imgDistance.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			myCarPopView.setAlpha(0.8f);
			myCarPopView.setVisibility(View.VISIBLE);
			cd = new ColorDrawable(0);
			// A transparent background drawable is set so that, together with setOutsideTouchable,
			// an outside touch can dismiss the popup.
			distancePop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			distancePop.showAsDropDown(v);
			break;
		case R.id.llTypes://车型

			imgTypes.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			myCarPopView.setAlpha(0.8f);
			myCarPopView.setVisibility(View.VISIBLE);
			cd = new ColorDrawable(0);
			typesPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			typesPop.showAsDropDown(v);
			break;
		case R.id.llStatus://运输状态
			imgStatus.setImageResource(R.drawable.icon_select_up);
			lp = getWindow().getAttributes();
			myCarPopView.setAlpha(0.8f);
			myCarPopView.setVisibility(View.VISIBLE);
			cd = new ColorDrawable(0);
			statusPop.setBackgroundDrawable(cd);
			getWindow().setAttributes(lp);
			statusPop.showAsDropDown(v);
			break;
			// Clears the history both in memory and in storage, so the next getLocalKeywordCache
			// also finds nothing.
			case R.id.deleteHisBtn:
				txtNoRecentSearch.setVisibility(View.VISIBLE);
				listRecentSearch.setVisibility(View.GONE);
				txtRecentSearch.setVisibility(View.GONE);
				deleteRecentRecordBtn.setVisibility(View.GONE);
				searchList.clear();
				TXShareFileUtil.getInstance().remove("recent_car_search");
				recentSearchAdapter.updateData(searchList);
				break;
		case R.id.btnBack:
			backPage();
			break;
		// Leaves search mode and reloads the first unfiltered-by-keyword page. Clearing the text
		// fires afterTextChanged, which hides llList and shows llRecent again; the MY_CAR success
		// response switches them back.
		case R.id.btnCancel:
			btnCancel.setVisibility(View.GONE);
			btnAdd.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			llKeyWordSearch.setVisibility(View.GONE);
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			editKeyWord.setText("");
			currentPageIndex = 0;
			isLoadMore = false;
			showLoading();
			getMyCars();
			break;
		// The tag holds the row position; the adapter redraws with that row marked for its extra
		// actions.
		case R.id.imgMore://更多
			carsAdapter.setCurrentOperatePosition((Integer)v.getTag());
			carsAdapter.notifyDataSetChanged();
			break;
		case R.id.txtSchedule://下排班
			startActivity(new Intent(this,AddTransportActivity.class));
			break;
		case R.id.txtFollow://跟踪
			MobclickAgent.onEvent(this, "txtFollow_MyCarsActivity");
			TXShareFileUtil.getInstance().getString("TOKEN", "");
			Intent intentFollow = new Intent(this, WebviewActivity.class);
			intentFollow.putExtra("title", "跟踪");
			// The tracking page address is built from the car_num of the row whose position is in
			// the view's tag.
			intentFollow.putExtra("webUrl", Constants.GETURL_TRACK_NEW(carList.get((Integer)v.getTag()).car_num));
			startActivity(intentFollow);
			break;
		case R.id.btnReLoad:
			// A reload fetches car types again and the car list from the first page.
			viewLoadFailed.setVisibility(View.GONE);
			showLoading();
			getMyCarTypes();
			currentPageIndex = 0;
			isLoadMore = false;
			getMyCars();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Runs first so the pull indicator stops for either request tag.
		pullToRefreshListView.onRefreshComplete();
		viewLoadFailed.setVisibility(View.GONE);
		// Responses arrive as a JSONObject and are re-serialised for Gson to map onto the bean
		// classes.
		JSONObject jsonObject = (JSONObject)evt;
		if(requestTag.equals("MY_CAR")){
			System.out.println("=========获取到的车辆列表数据========");
			hideLoading();
			llList.setVisibility(View.VISIBLE);
			llRecent.setVisibility(View.GONE);
			GetCarsResponseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), GetCarsResponseBean.class);
			// Status 1 marks success; any other value shows the server's Msg and leaves carList as
			// it was. Example: page 0 returns 20 cars, giving 20; a pull-up for page 1 returning 5
			// gives 25 because isLoadMore keeps the old rows.
			if(carsResponseBean.Status==1){
				if(!isLoadMore) {
					carList.clear();
				}
				carList.addAll(carsResponseBean.Data);
				carsAdapter.setDataList(carList);
				carsAdapter.notifyDataSetChanged();
				// An empty list after a first-page load shows viewNoData.
				if(carList.size()==0) {
					viewNoData.setVisibility(View.VISIBLE);
				}else {
					viewNoData.setVisibility(View.GONE);
				}
			}else{
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}else if(requestTag.equals("CAR_TYPE")) {
			GetCarTypesResponseBean carTypesResponseBean = new Gson().fromJson(jsonObject.toString(), GetCarTypesResponseBean.class);
			// Rebuilds the names with "全部" first, so types [A, B] become ["全部", A, B] in the type
			// popup.
			if(carTypesResponseBean.Status==1){
				carTypesStrList.clear();
				carTypes = carTypesResponseBean.Data;
				carTypesStrList.add("全部");
				for(int i = 0 ;i < carTypes.size(); i++) {
					carTypesStrList.add(carTypes.get(i).type_name);
				}
				carTypeFiltListAdapter.setDataList(carTypesStrList);
				carTypeFiltListAdapter.notifyDataSetChanged();
			}else{
				TXToastUtil.getInstatnce().showMessage(carTypesResponseBean.Msg);
			}
		}
	}
	

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
		hideLoading();
		pullToRefreshListView.onRefreshComplete();
		// Only car-list failures clear the rows and show the failure view, and only when the
		// no-network view is not already visible, so the two never show together; loading and
		// refresh state end for any tag.
		if(evt.requestTag.equals("MY_CAR")) {
			if(viewNoNetwork.getVisibility()!=View.VISIBLE) {
				carList.clear();
				carsAdapter.notifyDataSetChanged();
				viewLoadFailed.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取本地最近搜索记录
	 */
	private void getLocalKeywordCache() {
		MobclickAgent.onEvent(this, "getLocalKeywordCache_MyCarsActivity");
		// Clears first so stored entries are not added twice on repeated calls.
		searchList.clear();
		String recentSearch = TXShareFileUtil.getInstance().getString("recent_car_search", "");
		Gson gson = new Gson();
		try {
			// Gson returns null for the empty default string, so no stored history leaves
			// searchList empty; malformed JSON is caught and also leaves it empty.
			RecentSearchBean bean = gson.fromJson(recentSearch, RecentSearchBean.class);
			if(bean!=null) {
				searchList.addAll(bean.recentSearch);
				recentSearchAdapter.updateData(searchList);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		//如果搜索记录为0
		if(searchList.size()==0) {
			txtNoRecentSearch.setVisibility(View.VISIBLE);
			listRecentSearch.setVisibility(View.GONE);
			txtRecentSearch.setVisibility(View.GONE);
			deleteRecentRecordBtn.setVisibility(View.GONE);
			viewNoData.setVisibility(View.VISIBLE);
		}else {//有搜索历史
			txtNoRecentSearch.setVisibility(View.GONE);
			listRecentSearch.setVisibility(View.VISIBLE);
			txtRecentSearch.setVisibility(View.VISIBLE);
			viewNoData.setVisibility(View.GONE);
			deleteRecentRecordBtn.setVisibility(View.VISIBLE);
			recentSearchAdapter.updateData(searchList);
		}
	}
	
	/**
	 * 新增搜索记录并保存到本地
	 */
	private void addSearchListToLocal() {
		// Blank keywords and keywords already in the list are not added. Inside the loop the
		// contains test turns true after the first add, so at most one entry is appended per call.
		if(searchList.size()>0){
			for(int i = 0 ; i < searchList.size() ; i++){
				if(!searchList.contains(editKeyWord.getText().toString()) && !editKeyWord.getText().toString().trim().equals("")){
					searchList.add(editKeyWord.getText().toString());
					deleteRecentRecordBtn.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(!editKeyWord.getText().toString().trim().equals(""))
				searchList.add(editKeyWord.getText().toString());
		}
		// When an add brings the list to exactly 10, the oldest entry at index 0 is dropped; for
		// example 9 stored words plus a new one gives 10, and 9 remain.
		if(searchList.size()==10) {//如果搜索记录等于10条 删除第一个 
			searchList.remove(0);
		}
		recentSearchAdapter.notifyDataSetChanged();
		// The whole list is wrapped in RecentSearchBean and stored as JSON, replacing the previous
		// value under the same key.
		RecentSearchBean bean = new RecentSearchBean();
		bean.recentSearch = searchList;
		String recentSearch = new Gson().toJson(bean);
		TXShareFileUtil.getInstance().putString("recent_car_search", recentSearch);
	}
	
	/**
	 * Sends one page request tagged "MY_CAR" using the current filters, page index and trimmed
	 * keyword; the reply is handled in onResponseSuccess or onResponseFailed.
	 */
	private void getMyCars() {
		MobclickAgent.onEvent(this, "getMyCars_MyCarsActivity");
		// Coordinates are read as stored strings; an empty string is sent as 0 instead of being
		// parsed.
		String lonStr = TXShareFileUtil.getInstance().getString("LONGITUDE", "");
		String latStr = TXShareFileUtil.getInstance().getString("LATITUDE", "");
		GetMyCarsFactory getMyCarsFactory = new GetMyCarsFactory();
		getMyCarsFactory.setCarType(currentCheckType);
		getMyCarsFactory.setDistance(currentCheckDistance);
		getMyCarsFactory.setStatus(currentCheckStatus);
		if(!latStr.equals("")){
			getMyCarsFactory.setLat(Double.parseDouble(latStr));
		}else{
			getMyCarsFactory.setLat(0);
		}
		if(!lonStr.equals("")){
			getMyCarsFactory.setLon(Double.parseDouble(lonStr));
		}else{
			getMyCarsFactory.setLon(0);
		}
		getMyCarsFactory.setPageIndex(currentPageIndex);
		getMyCarsFactory.setPageSize(20);
		getMyCarsFactory.setKeyWord(editKeyWord.getText().toString().trim());
		// The address carries the factory's query string plus its parameters after "?", and the
		// same parameters are passed to the request as well.
		String address = getMyCarsFactory.getUrlWithQueryString(Constants.URL_MY_CAR) + "?" + getMyCarsFactory.create().toString();
		ITmsManager.getInstance().makeGetRequest(address, getMyCarsFactory.create(), "MY_CAR");
	}
	
	/**
	 * Requests the vehicle types with tag "CAR_TYPE"; the reply fills the type popup in
	 * onResponseSuccess.
	 */
	private void getMyCarTypes(){
		MobclickAgent.onEvent(this, "getMyCarTypes_MyCarsActivity");
		GetCarTypesFactory gettCarTypesFactory = new GetCarTypesFactory();
		String address = gettCarTypesFactory.getUrlWithQueryString(Constants.URL_CAR_TYPE);
		ITmsManager.getInstance().makeGetRequest(address, gettCarTypesFactory.create(), "CAR_TYPE");
	}
	
	@Override
	public void initData() {
		// Only the type list is requested here; the car list is requested elsewhere, such as by
		// updateView when carList is empty.
		showLoading();
		getMyCarTypes();
	}
	
	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		myCarPopView = findViewById(R.id.myCarPopView);
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		btnBack = (TextView)findViewById(R.id.btnBack);
		
		txtDistance = (TextView)findViewById(R.id.txtDistance);
		
		txtTypes = (TextView)findViewById(R.id.txtTypes);
		
		txtStatus = (TextView)findViewById(R.id.txtStatus);
		
		editKeyWord = (EditText)findViewById(R.id.editKeyWord);
		
		btnCancel = (Button)findViewById(R.id.btnCancel);
		
		imgStatus = (ImageView)findViewById(R.id.imgStatus);
		
		imgTypes = (ImageView)findViewById(R.id.imgTypes);
		
		imgDistance = (ImageView)findViewById(R.id.imgDistance);
		
		llDistance = (LinearLayout)findViewById(R.id.llDistance);
		
		llTypes = (LinearLayout)findViewById(R.id.llTypes);
		
		llStatus = (LinearLayout)findViewById(R.id.llStatus);
		
		llKeyWordSearch = (LinearLayout)findViewById(R.id.llKeyWordSearch); 
		
		llList= (LinearLayout)findViewById(R.id.llList); 
		
		llRecent = (LinearLayout) findViewById(R.id.llRecent);
		
		txtRecentSearch = (TextView)findViewById(R.id.txtRecentSearch);
		
		txtNoRecentSearch = (TextView)findViewById(R.id.txtNoRecentSearch);
		
		listRecentSearch = (ListView)findViewById(R.id.listRecentSearch);
		
		deleteRecentRecordBtn = (TextView)findViewById(R.id.deleteHisBtn);
		
		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(this);
		
		btnSearch = (Button)findViewById(R.id.btnSearch);
		// Places the search button as a 20dp square, right aligned with a 45dp right margin and
		// vertically centred.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)AndroidUtil.dip2px(this, 20), (int)AndroidUtil.dip2px(this, 20));
		lp.setMargins(0, 0, (int)AndroidUtil.dip2px(this, 45), 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		btnSearch.setLayoutParams(lp);

		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page,
		// through the two OnRefreshListener2 callbacks.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));
		pullToRefreshListView.setOnRefreshListener(this);
		
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Subtracts one so that the first car, reported as position 1 by the wrapped list,
				// maps to index 0 in the adapter.
				carsAdapter.setCurrentOperatePosition(position-1);
				carsAdapter.notifyDataSetChanged();
			}

		});
		
		txtTitle.setText("我的车辆");
		txtDistance.setText("距离");
		txtTypes.setText("车型");
		txtStatus.setText("状态");
		btnBack.setVisibility(View.VISIBLE);
		btnSearch.setVisibility(View.VISIBLE);
		deleteRecentRecordBtn.setVisibility(View.GONE);
		btnBack.setOnClickListener(this);
		llDistance.setOnClickListener(this);
		llTypes.setOnClickListener(this);
		llStatus.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		deleteRecentRecordBtn.setOnClickListener(this);	
		
		// The adapter is given carList itself, and later responses pass it again before notifying.
		carsAdapter = new MyCarsAdapter(this);
		carsAdapter.setDataList(carList);
		pullToRefreshListView.setAdapter(carsAdapter);
		
		recentSearchAdapter = new KeywordAdapter(this);
		listRecentSearch.setAdapter(recentSearchAdapter);
		listRecentSearch.setOnItemClickListener(this);
		editKeyWord.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN searches, so one Enter press triggers one request although the
				// key up also arrives. The search runs only when TXVerifyUtil.isEmpty returns
				// false for the box.
				if(keyCode == KeyEvent.KEYCODE_ENTER) {//当按下输入法回车键或确定键时 进行搜索
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if(!TXVerifyUtil.isEmpty(editKeyWord, "关键字")){
							addSearchListToLocal();
							currentPageIndex = 0;
							isLoadMore = false;
							showLoadingAndStay();
							getMyCars();
						}
					}
				}
				// Returning false lets the key event continue to the default handling.
				return false;
			}
		});
		
		editKeyWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box returns to the recent-search panel and reloads the stored
				// history.
				if(s.length()==0) {
					llList.setVisibility(View.GONE);
					llRecent.setVisibility(View.VISIBLE);
					getLocalKeywordCache();
				}
			}
		});
		// The three filter adapters are created before the popups are built because each popup
		// binds its adapter while it is being set up.
		distanceFiltListAdapter = new FiltListAdapter(MyCarsActivity.this);
		statusFiltListAdapter = new FiltListAdapter(MyCarsActivity.this);
		carTypeFiltListAdapter = new FiltListAdapter(MyCarsActivity.this);
		initTypesPop();
		initStatusPop();
		initDistancePop();
	}

	private void initTypesPop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		typesPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView)contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(carTypeFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				typesPop.dismiss();
				txtTypes.setText(carTypesStrList.get(position));
				// Position 0 is "全部" and sends -1; any other position reads the id of carTypes at
				// position-1, so position 2 sends carTypes[1].id.
				if (position == 0) {
					currentCheckType = -1;
				} else {
					currentCheckType = (carTypes.get(position-1).id);
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});
		typesPop.setOutsideTouchable(true);
		typesPop.setFocusable(true);
		typesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgTypes.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}
	
	private void initStatusPop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		statusPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ListView popupWindowLv = (ListView)contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(statusFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				statusPop.dismiss();
				txtStatus.setText(statusStrList.get(position));
				if(position==0){
					//	全部（空闲和运输中）传 -1
					currentCheckStatus = -1;
				}else if(position==1){
					//	空闲状态等于0
					currentCheckStatus = 0;
				}else if(position==2){
					//	运输中状态等于1
					currentCheckStatus = 1;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});
		statusPop.setOutsideTouchable(true);
		statusPop.setFocusable(true);
		// Labels are added in the same order as the positions handled above, so each label matches
		// its status code.
		statusStrList.add("全部");
		statusStrList.add("空闲");
		statusStrList.add("运输中");
		statusFiltListAdapter.setDataList(statusStrList);
		statusFiltListAdapter.notifyDataSetChanged();
		statusPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgStatus.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}
	
	private void initDistancePop() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);
		contentView.setBackgroundColor(Color.WHITE);
		distancePop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		distancePop.setOutsideTouchable(true);
		distancePop.setFocusable(true);
		ListView popupWindowLv = (ListView)contentView.findViewById(R.id.popuWindowsLv);
		popupWindowLv.setAdapter(distanceFiltListAdapter);
		popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				distancePop.dismiss();
				txtDistance.setText(distanceStrList.get(position));
				// Positions follow the labels added below; for example tapping "500m" at position
				// 3 sends 500. A position without a case leaves the last value.
				switch (position) {
				case 0:
					currentCheckDistance = -1;
					break;
				case 1:
					currentCheckDistance = 100;
					break;
				case 2:
					currentCheckDistance = 200;
					break;
				case 3:
					currentCheckDistance = 500;
					break;
				case 4:
					currentCheckDistance = 1000;
					break;
				}
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		});
		distanceStrList.add("全部");
		distanceStrList.add("100m");
		distanceStrList.add("200m");
		distanceStrList.add("500m");
		distanceStrList.add("1000m");
		distanceFiltListAdapter.setDataList(distanceStrList);
		distanceFiltListAdapter.notifyDataSetChanged();
		distancePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				imgDistance.setImageResource(R.drawable.icon_select_down);
				myCarPopView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 根据网络状态刷新View
	 */
	@Override
	public void updateView() {
		// On reconnect, cars are fetched only if none are shown yet; when offline, the no-network
		// view replaces the load-failed view.
		if(TXNetworkUtil.isNetworkConnected(this)) {
			viewNoNetwork.setVisibility(View.GONE);
			if(carList.size()==0) {
				getMyCars();
			}
		}else {
			viewNoNetwork.setVisibility(View.VISIBLE);
			viewLoadFailed.setVisibility(View.GONE);
		}
	}

	/**
	 * 接收事件通知
	 * @param evt
	 */
	@Override
	public void onEventMainThread(Object evt) {
		super.onEventMainThread(evt);
		// Only the string event "refresh_mycar_list" triggers a reload from the first page; other
		// events go to the base class alone.
		if (evt instanceof String) {
			String string = (String) evt;
			if (string.equals("refresh_mycar_list")) {
				currentPageIndex = 0;
				isLoadMore = false;
				showLoading();
				getMyCars();
			}
		}
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at page 0 and replaces the list.
		currentPageIndex = 0;
		isLoadMore = false;
		getMyCars();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up requests the next page, and its results are appended because isLoadMore is
		// true.
		currentPageIndex ++;
		isLoadMore = true;
		getMyCars();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index searchList directly since the recent list is a plain ListView. The word
		// is already stored, so addSearchListToLocal does not add it again before the first-page
		// search runs.
		editKeyWord.setText(searchList.get(position));
		editKeyWord.setSelection(searchList.get(position).length());//光标移到末尾
		addSearchListToLocal();
		currentPageIndex = 0;
		isLoadMore = false;
		showLoadingAndStay();
		getMyCars();
	}

	
}
