/*
 * Lets the user edit a batch of split plans, received as the intent extra "planList", and submit
 * them together. Each row's planned value, consignor areas, receiver areas, vehicle emission
 * standards and remark are edited through dialogs. The row is found from the clicked view's tag,
 * and each dialog writes into the same Plan objects the adapter displays. Release checks the two
 * cutoff dates and that no planned value is zero. It then posts the whole list as JSON with the
 * tag "BATCH_SPLIT_PLAN", and onResponseSuccess closes the screen when the server reports Status
 * 1.
 */
package com.valvitix.app.activity;

import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.adapter.SplitBatchPlansAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.FpAreaList;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.customer.AlertDialog;
import com.valvitix.app.customer.EditAlertDialog;
import com.valvitix.app.customer.SendRecBatchAddrDialog;
import com.valvitix.app.customer.VehicleStandardAddDialog;
import com.valvitix.app.factory.ReleaseSplitBatchsFactory;
import com.valvitix.app.jsondata.OrderArea;
import com.valvitix.app.jsondata.StanardVehicleBean;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.valvitix.app.utils.ZKStandardVehicleTool;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.mireno.calendar.library.CalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplitBatchPlansActivity extends BaseActivity{

	private TextView txtTitle,btnBack,vehicleOfStandardText ;
	/**
	 * Replaced in initView by the list from the intent, so this initial empty list is discarded;
	 * every dialog and the release request work on that intent list in place.
	 */
	private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	private PopupWindow sendAreaPop,receiverAreaPop;
	
	private FiltListAdapter sendAreaListAdapter,receiverAreaListAdapter;
	private PullToRefreshListView pullToRefreshListView;
	
	private SplitBatchPlansAdapter splitBatchPlansAdapter;
	private Button btnRelease;
	private List<String> sendAreasList = new ArrayList<String>();
	private List<String> receiveAreaList = new ArrayList<String>();
	private TextView txtPlanDate,txtShouHuoPiLiangPlanDate;
	private WindowManager.LayoutParams lp;
	private ColorDrawable cd;
	/**
	 * Both dates are kept as strings, and onClick compares them with compareTo. DateToday uses the
	 * zero-padded yyyy-MM-dd pattern, where lexical order matches chronological order.
	 */
	private String DateTomorrow = DateTimeUtil.getMingTianDate();
	private String DateToday = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
	private String SendTime;
	private String EndTime;
	/**
	 * Row indexes saved when a dialog opens; the send, receive and standard OK callbacks read
	 * these fields to know which plan to update.
	 */
	private int clickXiuGaiRecPosition = 0;
	private int clickXiuGaiSendPodition = 0;
	private int clickXiuVehiclePosition = 0;
	private List<FpAreaList> fpAreaList = new ArrayList<>();
	private List<OrderArea> RcvAreaLists = new ArrayList<>();
	private List<OrderArea> ConsignAreaList = new ArrayList<>();
	/**
	 * Preselected subsets handed to the area dialogs, rebuilt from the row's fpAreaList each time
	 * a dialog opens (type 1 for receiving, type 2 for sending).
	 */
	private List<OrderArea> RcvAreaListFlag = new ArrayList<>();
	private List<OrderArea> SendAreaListFlag = new ArrayList<>();

	/**
	 * StandardList is filled in initView with the four emission standards offered in the dialog;
	 * StandardListFlag holds those already set on the clicked row.
	 */
	private List<StanardVehicleBean> StandardList = new ArrayList<>();
	private List<StanardVehicleBean> StandardListFlag = new ArrayList<>();


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtPlanDate:
				new CalendarDialog(this , R.style.CalendarDialogTheme , new CalendarDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI(String string) {
						SendTime = string;
						txtPlanDate.setText(SendTime);
					}
				}).show();
				break;
			case R.id.btnBack:
				backPage();
				break;
			case R.id.txtShouHuoPiLiangPlanDate:
				new CalendarDialog(this , R.style.CalendarDialogTheme , new CalendarDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI(String string) {
						EndTime = string;
						txtShouHuoPiLiangPlanDate.setText(EndTime);
					}
				}).show();
				break;
			
			case R.id.txtPlanValue:
				// Row index stored on the clicked view by the list, used to pick the Plan to edit.
				int position = (Integer)v.getTag();
				final AlertDialog dialog = new AlertDialog(this, R.style.alert_dialog);
				dialog.setMode(2);
				dialog.show();
				final EditText editValue = (EditText) dialog.findViewById(R.id.editContent);
				// Signed numeric keyboard, so a minus sign can be typed; the value is still parsed
				// as a double.
				editValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				editValue.setFocusable(true);
				editValue.requestFocus();
				// The soft keyboard is requested 100 ms later on the timer's thread, after the
				// dialog has shown; the task cancels its own timer so it runs only once.
				final Timer timer = new Timer();   
                timer.schedule(new TimerTask() {   
                    public void run() {   
                        InputMethodManager inputManager =   
                        (InputMethodManager)editValue.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);   
                        inputManager.showSoftInput(editValue, 0);   
                        timer.cancel();
                    }   
                },100);
				dialog.setAlertDialogListener("取消", "确定", new AlertDialog.DialogInterface() {

					@Override
					public void OnOkClickListener() {
						// Only a non-empty field is parsed; for example "12.5" sets TPValue to
						// 12.5, while an unparseable entry shows a toast and leaves the old value.
						if (!TXVerifyUtil.isEmpty(editValue, "计划量")) {
							// The dialog has already closed itself before this callback runs.
							try {
								planList.get(position).TPValue = Double.parseDouble(editValue.getText().toString().trim());
							} catch (NumberFormatException e) {
								TXToastUtil.getInstatnce().showMessage("计划量格式不正确");
								return;
							}
							splitBatchPlansAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void OnCancelClickListener() {
						dialog.dismiss();
					}
				});
				break;

			case R.id.sendAreaPiLiangText://批量修改发货地

				final int clickSendPosition = (Integer)v.getTag();
				clickXiuGaiSendPodition = clickSendPosition;

				if(planList.get(clickSendPosition).ConsignAreaList!=null){
					System.out.println("====发货地的集合===="+planList.get(clickSendPosition).ConsignAreaList.size());
					// The field takes this row's consignor areas, or an empty list when the row
					// has none, and the dialog shows that.
					ConsignAreaList = planList.get(clickSendPosition).ConsignAreaList;
				}else {
					ConsignAreaList = new ArrayList<OrderArea>();
				}
				System.out.println("====发货地原始数据====下标=="+clickSendPosition+"===="+ConsignAreaList.size());

				// Preselection: for each fpAreaList entry of type 2, every consignor area with the
				// same OrderAreaID is added. If fpAreaList holds {type 2, id 7} and {type 1, id
				// 7}, only the first picks area 7. When the row's list was null, ConsignAreaList
				// is empty and the inner loop never indexes it.
				SendAreaListFlag.clear();
				for(int j=0;j<planList.get(clickSendPosition).fpAreaList.size();j++){
					// This if has no braces, so it governs the whole inner for loop.
					if(planList.get(clickSendPosition).fpAreaList.get(j).PlanAreaType==2)
					for(int i=0;i<ConsignAreaList.size();i++) {
						if (planList.get(clickSendPosition).fpAreaList.get(j).OrderAreaID == planList.get(clickSendPosition).ConsignAreaList.get(i).getOrderAreaID()) {
							SendAreaListFlag.add(planList.get(clickSendPosition).ConsignAreaList.get(i));
						}
					}
				}

				final SendRecBatchAddrDialog SendAddrDialog = new SendRecBatchAddrDialog(this, R.style.alert_dialog);
				SendAddrDialog.setMode(0);
				SendAddrDialog.show();
				SendAddrDialog.setCancelable(false);
				SendAddrDialog.setCanceledOnTouchOutside(false);
				// The dialog gets all of the row's consignor areas plus the subset to show as
				// already chosen.
				SendAddrDialog.setAlertSendRecAddrData(ConsignAreaList,SendAreaListFlag);
				SendAddrDialog.setAlertDialogListener("取消", "确定", new SendRecBatchAddrDialog.DialogInterface() {

					@Override
					public void OnOkClickListener(List<OrderArea> SendAreaList) {

						System.out.println("====最终选择的数据===="+SendAreaList.size());

						// All type 2 entries are removed first and one new entry is appended per
						// chosen area, so the selection replaces the old sending areas while type
						// 1 entries stay.
						deleteOrderArea(planList.get(clickXiuGaiSendPodition).fpAreaList,2);

						for(int i=0;i<SendAreaList.size();i++){
							FpAreaList sendFpAreaList = new FpAreaList();
							sendFpAreaList.PlanAreaType = 2;
							sendFpAreaList.OrderAreaID = SendAreaList.get(i).getOrderAreaID();
							planList.get(clickXiuGaiSendPodition).fpAreaList.add(sendFpAreaList);
						}
						System.out.println("====得到发货地的数据====="+ new Gson().toJson(planList));

						// Passes the same list object back, then refreshes the rows so the new
						// areas show.
						splitBatchPlansAdapter.setDataList(planList);
						splitBatchPlansAdapter.notifyDataSetChanged();
						SendAddrDialog.dismiss();
					}

					@Override
					public void OnCancelClickListener() {
						SendAddrDialog.dismiss();
					}
				});

				break;
			case R.id.receiveAreaPiLiangText:// 批量修改收货地

				final int clickRecPotition = (Integer)v.getTag();
				clickXiuGaiRecPosition = clickRecPotition;

				if(planList.get(clickRecPotition).RcvAreaList!=null){
					// Same rule as the send case: RcvAreaLists takes this row's list, or an
					// empty list when the row has none.
					RcvAreaLists = planList.get(clickRecPotition).RcvAreaList;
				}else {
					RcvAreaLists = new ArrayList<OrderArea>();
				}
				System.out.println("====收货地原始数据===="+RcvAreaLists.size());

				// Mirror of the send case with PlanAreaType 1 and RcvAreaList.
				RcvAreaListFlag.clear();
				for(int j=0;j<planList.get(clickRecPotition).fpAreaList.size();j++){
					if(planList.get(clickRecPotition).fpAreaList.get(j).PlanAreaType==1)
						for(int i=0;i<RcvAreaLists.size();i++) {
							if (planList.get(clickRecPotition).fpAreaList.get(j).OrderAreaID == planList.get(clickRecPotition).RcvAreaList.get(i).getOrderAreaID()) {
								RcvAreaListFlag.add(planList.get(clickRecPotition).RcvAreaList.get(i));
							}
						}
				}

				final SendRecBatchAddrDialog RecAddrDialog = new SendRecBatchAddrDialog(this, R.style.alert_dialog);
				RecAddrDialog.setMode(0);
				RecAddrDialog.show();
				RecAddrDialog.setCancelable(false);
				RecAddrDialog.setCanceledOnTouchOutside(false);
				RecAddrDialog.setAlertSendRecAddrData(RcvAreaLists,RcvAreaListFlag);
				RecAddrDialog.setAlertDialogListener("取消", "确定", new SendRecBatchAddrDialog.DialogInterface() {

					@Override
					public void OnOkClickListener(List<OrderArea> RecAreaList) {

						System.out.println("====最终选择的数据===="+RecAreaList.size());

						// Replaces, rather than merges, the row's receiving areas; type 2 entries
						// are untouched.
						deleteOrderArea(planList.get(clickXiuGaiRecPosition).fpAreaList,1);

                       for(int i=0;i<RecAreaList.size();i++){
						   FpAreaList recFpAreaList = new FpAreaList();
						   recFpAreaList.PlanAreaType = 1;
                           recFpAreaList.OrderAreaID = RecAreaList.get(i).getOrderAreaID();
                           planList.get(clickXiuGaiRecPosition).fpAreaList.add(recFpAreaList);
					   }

					    System.out.println("====得到收货地的数据===="+ new Gson().toJson(planList));

						splitBatchPlansAdapter.setDataList(planList);
						splitBatchPlansAdapter.notifyDataSetChanged();
						RecAddrDialog.dismiss();
					}

					@Override
					public void OnCancelClickListener() {
						RecAddrDialog.dismiss();
					}
				});
				break;

			case R.id.vehicleStandardText:// 批量标准数据

				final int clickvehicleStandardPotition = (Integer)v.getTag();
				clickXiuVehiclePosition = clickvehicleStandardPotition;

				System.out.println("====发货地原始数据====下标=="+clickvehicleStandardPotition+"===="+StandardList.size());

				StandardListFlag.clear();
				// The row's AvailableStandard string is split into standard names. Names are
				// matched against StandardList by getAvailableStandard, not by ID, to decide what
				// shows as selected.
				List<String > AvailableStandardIDS = ZKStandardVehicleTool.string2StandardList(planList.get(clickXiuVehiclePosition).AvailableStandard);

				for(int i=0;i<AvailableStandardIDS.size();i++)
					for(int j=0;j<StandardList.size();j++){
					if(AvailableStandardIDS.get(i).equals(StandardList.get(j).getAvailableStandard())) {
						StandardListFlag.add(StandardList.get(j));
					}
				}


				final VehicleStandardAddDialog StandardDialog = new VehicleStandardAddDialog(this, R.style.alert_dialog);
				StandardDialog.setMode(0);
				StandardDialog.show();
				StandardDialog.setCancelable(false);
				StandardDialog.setCanceledOnTouchOutside(false);
				StandardDialog.setAlertSendRecAddrData(StandardList,StandardListFlag);
				StandardDialog.setAlertDialogListener("取消", "确定", new VehicleStandardAddDialog.DialogInterface() {

					@Override
					public void OnOkClickListener(List<StanardVehicleBean> AbailableStandardList) {

						System.out.println("====最终选择的国标数据===="+AbailableStandardList.size());
						// Builds a comma-joined list of the chosen names; picking 国IV then 国V
						// gives "国IV" and then "国IV,国V". Each step is converted and stored, so the
						// row ends with the full string. An empty selection never enters the loop
						// and leaves AvailableStandard unchanged.
						String AvailableStandardNew = null;
						for(int i=0;i<AbailableStandardList.size();i++){
							StanardVehicleBean stanardVehicleBean = new StanardVehicleBean(AbailableStandardList.get(i).getAvailableStandardID(),AbailableStandardList.get(i).getAvailableStandard());


							if(AvailableStandardNew == null){
								AvailableStandardNew =stanardVehicleBean.getAvailableStandard();
							}else {
								AvailableStandardNew = AvailableStandardNew+","+stanardVehicleBean.getAvailableStandard();
							}

							planList.get(clickXiuVehiclePosition).AvailableStandard = ZKStandardVehicleTool.standardStaring2String(AvailableStandardNew);
						}

						System.out.println("====得到国标数据====="+ new Gson().toJson(planList));

						splitBatchPlansAdapter.setDataList(planList);
						splitBatchPlansAdapter.notifyDataSetChanged();
						StandardDialog.dismiss();
					}

					@Override
					public void OnCancelClickListener() {
						StandardDialog.dismiss();
					}
				});
				break;

			case R.id.batchRemarkValue:
				final int remarkEditPosition = (Integer)v.getTag();
				final EditAlertDialog remarkEditDialog = new EditAlertDialog(this, R.style.alert_dialog);
				remarkEditDialog.setMode(2);
				remarkEditDialog.show();
				final EditText remarkEditValue = (EditText) remarkEditDialog.findViewById(R.id.editContent);
				// The current remark is prefilled so the user edits rather than retypes it.
				remarkEditValue.setText(planList.get(remarkEditPosition).Remark);
				remarkEditValue.setFocusable(true);
				remarkEditValue.requestFocus();
				final Timer rearkTimer = new Timer();
				rearkTimer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager =
								(InputMethodManager)remarkEditValue.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(remarkEditValue, 0);
						rearkTimer.cancel();
					}
				},100);
				remarkEditDialog.setAlertDialogListener("取消", "确定", new EditAlertDialog.DialogInterface() {

					@Override
					public void OnOkClickListener() {
						if (!TXVerifyUtil.isEmpty(remarkEditValue, "备注")) {
							// Same flow as the planned value: an empty remark is rejected, and the
							// dialog has already closed itself.
							planList.get(remarkEditPosition).Remark = remarkEditValue.getText().toString().trim();
							splitBatchPlansAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void OnCancelClickListener() {
						remarkEditDialog.dismiss();
					}
				});
				break;
			case R.id.btnRelease:
				// Checks run in order: the receiving cutoff must not be before the sending cutoff,
				// and then the sending cutoff must not be before today. These are string
				// comparisons of the dates picked in the calendar dialogs.
				if(EndTime.compareTo(SendTime)<0){
					TXToastUtil.getInstatnce().showMessage("收货截止日期不能小于发货截止日期");
				}else if(SendTime.compareTo(DateToday)<0){
					TXToastUtil.getInstatnce().showMessage("发货截止日期不能小于当前日期");
				}else {
					// Stays true only if no row's TPValue equals exactly 0; the first zero stops
					// the scan.
					boolean tPvalueIsZeroFlag = true;
					for(int i=0;i<planList.size();i++){
						if(planList.get(i).TPValue == 0){
							tPvalueIsZeroFlag = false;
							break;
						}
					}

					if(tPvalueIsZeroFlag){
						// The loading indicator shown here is hidden in onResponseSuccess.
						showLoading();
						release();
					}else {
						TXToastUtil.getInstatnce().showMessage("计划量不能为0，请重新设置计划量！");
					}
			}
				break;

		default:
			break;
	
		  }
	}


	/**
	 * Removes every entry of the given PlanAreaType from the list in place. Iterator.remove is
	 * used because removing through the list inside a for-each loop would throw
	 * ConcurrentModificationException.
	 */
	private void deleteOrderArea(List<FpAreaList> areaList, int PlanAreaType) {
		Iterator<FpAreaList> iterator = areaList.iterator();
		while (iterator.hasNext()) {
			FpAreaList fpAreaList = iterator.next();
			if (fpAreaList.PlanAreaType == PlanAreaType) {
				iterator.remove();
			}
		}
	}

	/**
	 * Fills the dates into each plan and posts the whole list; the outcome arrives in
	 * onResponseSuccess or onResponseFailed.
	 */
	private void release() {
		MobclickAgent.onEvent(this, "(release)SelectSplitPlansActivity提交批量拆分计划");
		for (GetPlansResponseBean.Plan plan : planList) {
			// A zero planned value falls back to the plan's ProposalVal before sending.
			if (plan.TPValue == 0) {
				plan.TPValue = plan.ProposalVal;
			}
			// The dates are read from the two text views, which initView and the calendar
			// callbacks keep equal to SendTime and EndTime.
			plan.StartTime = txtPlanDate.getText().toString();
			plan.ArriveTime = txtShouHuoPiLiangPlanDate.getText().toString();
		}
		ReleaseSplitBatchsFactory releaseSplitBatchsFactory = new ReleaseSplitBatchsFactory();
		// corpID comes from shared preferences and is -1 when none was stored.
		String address = releaseSplitBatchsFactory.getUrlWithQueryString((Constants.URL_BATCH_SPLIT_PLAN_AS)) + "?corpID=" + TXShareFileUtil.getInstance().getInt(
				"CORP_ID", -1);
		TXResponseHandler handler = new TXResponseHandler();
		// This tag is what onResponseSuccess checks before parsing the reply.
		handler.setRequestTag("BATCH_SPLIT_PLAN");
		System.out.println("====批量分拆提交的数据===="+new Gson().toJson(planList));
		// The request body is the JSON array of all edited plans.
		ITmsManager.getInstance().requestRemoteData(this, address, new Gson().toJson(planList), handler);

	}

	@Override
	public boolean handleMessage(Message msg) {
			// Returns false without handling the message.
			return false;
	}
	
	@Override
	public void onResponseSuccess(String requestTag, Object evt){
		// The loading indicator is hidden before the tag check, so any successful response clears
		// it.
		hideLoading();
		JSONObject jsonObject = (JSONObject)evt;
		System.out.println("====批量分拆成功===="+jsonObject.toString());
		if (requestTag.equals("BATCH_SPLIT_PLAN")) {
			BaseBean baseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			// Status 1 counts as success: the server message is shown, the page closes, and the
			// shared static refresh flag is set to 1. Any other status only shows the message and
			// keeps the screen open for another try.
			if (baseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
				backPage();
				Constants.PILIANGFENCHAISAVEREFRESHLIST = 1;
			} else {
				TXToastUtil.getInstatnce().showMessage(baseBean.Msg);
			}

		}
	}
	
	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		// The base class handling runs first, then a fixed failure toast is shown.
		super.onResponseFailed(evt);
		System.out.println("====批量分拆失败=====");
		TXToastUtil.getInstatnce().showMessage("批量分拆失败，请稍后再试！");
	}
	
	@Override
	public View inflateContentView() {
		return getLayoutInflater().inflate(
				R.layout.activity_split_batch_plans, null);
	}

	@Override
	public void initData() {

	}


	@Override
	public void initView() {
		// The edited rows come from the "planList" serializable extra and replace the field's
		// initial empty list.
		planList  = (ArrayList<GetPlansResponseBean.Plan>) getIntent().getSerializableExtra("planList");

		// The four emission standards offered, with IDs 3 to 6.
		StanardVehicleBean bean3 = new StanardVehicleBean(3,"国III");
		StanardVehicleBean bean4 = new StanardVehicleBean(4,"国IV");
		StanardVehicleBean bean5 = new StanardVehicleBean(5,"国V");
		StanardVehicleBean bean6 = new StanardVehicleBean(6,"国VI");

		StandardList.add(bean3);
		StandardList.add(bean4);
		StandardList.add(bean5);
		StandardList.add(bean6);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnBack = (TextView) findViewById(R.id.btnBack);

		txtPlanDate = (TextView) findViewById(R.id.txtPlanDate);
		txtShouHuoPiLiangPlanDate = (TextView) findViewById(R.id.txtShouHuoPiLiangPlanDate);

		btnRelease = (Button) findViewById(R.id.btnRelease);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		// Pull-to-refresh is disabled; the footer labels are set only on the loading layout proxy.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.list_footer_pull_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.list_footer_loading));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.list_footer_release_loading));

		txtTitle.setText("批量分拆");
		
		// Both cutoffs default to tomorrow, and SendTime and EndTime start equal to the displayed
		// text, so releasing without picking dates passes the first date check.
		txtPlanDate.setText(DateTomorrow);
		txtShouHuoPiLiangPlanDate.setText(DateTomorrow);
		SendTime = DateTomorrow;
		EndTime = DateTomorrow;
		btnRelease.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setOnClickListener(this);

		txtPlanDate.setOnClickListener(this);
		txtShouHuoPiLiangPlanDate.setOnClickListener(this);


		// The adapter is given the same planList the dialogs modify, so notifyDataSetChanged shows
		// edits without copying.
		splitBatchPlansAdapter = new SplitBatchPlansAdapter(this);
		splitBatchPlansAdapter.setDataList(planList);
		pullToRefreshListView.setAdapter(splitBatchPlansAdapter);
		
		// 初始化发货的筛选内容
		sendAreaListAdapter = new FiltListAdapter(this);

		// 初始化收货的筛选内容
		receiverAreaListAdapter = new FiltListAdapter(this);

	}

	@Override
	public void updateView() {

	}


	@Override
	public boolean handleAsynMsg(Message msg) {
		// Returns false; asynchronous messages are not handled here.
		return false;
	}
}
