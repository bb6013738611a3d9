/*
 * Screen that edits one plan received as the serializable "plan" extra: the user sets an amount,
 * send and receive dates, a remark and the send and receive areas, then submits. initView shows
 * the plan and seeds fpAreaList, SendAreaListFlag and RcvAreaListFlag from the plan's area lists.
 * The area dialogs in onClick then replace one type of entry at a time. On btnRelease, onClick
 * checks the fields, the date order and the amount, shows loading and calls release, which sends
 * query values plus fpAreaList as JSON under the tag EDIT_DAY_PLAN. onResponseSuccess hides
 * loading and, on Status 1, posts a refresh event and leaves.
 */
package com.valvitix.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.adapter.FiltListAdapter;
import com.valvitix.app.bean.BaseBean;
import com.valvitix.app.bean.FpAreaList;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.customer.SendRecAddrDialog;
import com.valvitix.app.factory.EditDayPlanFactory;
import com.valvitix.app.jsondata.OrderArea;
import com.valvitix.app.manager.ITmsManager;
import com.valvitix.app.utils.DateTimeUtil;
import com.mireno.android.http.TXResponseEvent;
import com.mireno.android.http.TXResponseHandler;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXToastUtil;
import com.mireno.android.util.TXVerifyUtil;
import com.mireno.calendar.library.CalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 分拆计划
 */
public class SplitPlanActivity extends BaseActivity {

	private TextView sendAreaText;
	private TextView receiveAreaText;
	private TextView btnBack;
	private TextView txtTitle;
	private Button btnRelease;

	private TextView editPlanValue;
	private EditText remarkValue;
	private TextView txtOrderName;
	private TextView txtRemainValue;
	private TextView txtSuggestValue;
	private TextView txtPlanDate;
	private TextView txtPlanEndDate;

	/**
	 * Set from the intent in initView and read by every date check, area dialog and release, so it
	 * must be non-null before any click.
	 */
	private GetPlansResponseBean.Plan plan;
	private List<String> sendAreasList = new ArrayList<String>();
	private List<String> receiveAreaList = new ArrayList<String>();
	
	// 开始时间
	private String SendTime = DateTimeUtil.getMingTianDate();
	// 结束时间
	private String ArriveTime = DateTimeUtil.getMingTianDate();
	// 当天日期
	private String DateTime = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
	/**
	 * Fallback written into either date label when a picked date is rejected.
	 */
	private String MingTianTime = DateTimeUtil.getMingTianDate();
	private FiltListAdapter sendAreaListAdapter;
	private PopupWindow sendAreaPop;
	private FiltListAdapter receiverAreaListAdapter;
	private PopupWindow receiverAreaPop;
	// 交货区域
	private List<FpAreaList> fpAreaList = new ArrayList<>();
	private FpAreaList sendFpAreaObj;
	private FpAreaList receiveFpAreaObj;

	private ColorDrawable cd;
	private  WindowManager.LayoutParams lp;
	
	/**
	 * Current receive-area selection; passed to the dialog together with plan.RcvAreaList and
	 * replaced by the dialog's result on OK.
	 */
	private List<OrderArea> RcvAreaListFlag = new ArrayList<OrderArea>();
	/**
	 * Current send-area selection; handled like RcvAreaListFlag but with plan.ConsignAreaList.
	 */
	private List<OrderArea> SendAreaListFlag = new ArrayList<OrderArea>();
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtPlanDate:// 发货设置截止日期
			final CalendarDialog calendarDialog = new CalendarDialog(SplitPlanActivity.this,
					R.style.CalendarDialogTheme, new CalendarDialog.PriorityListener() {

						@Override
						public void refreshPriorityUI(String string) {
							System.out.println("====开始明天的时间====" + MingTianTime);
							// Plan times are cut at the first "T" to keep the part before it, and
							// the pick is kept only if it falls from the start date to the end
							// date, both inclusive. String compareTo matches date order only while
							// both sides share a zero-padded year-month-day layout. SendTime then
							// copies the label, so a rejected pick leaves SendTime at
							// MingTianTime.
							if (string.compareTo(plan.EndTime.split("T")[0]) <= 0
									&& string.compareTo(plan.StartTime.split("T")[0]) >= 0) {
								txtPlanDate.setText(string);
							} else {
								txtPlanDate.setText(MingTianTime);
								TXToastUtil.getInstatnce().showMessage("发货日期应该在订单起始日期和结束日期之间！");
							}
							// 日期赋值给开始时间
							SendTime = txtPlanDate.getText().toString();
							System.out.println("====选择的开始时间====" + SendTime);
						}
					});
			calendarDialog.show();
			break;
		case R.id.btnBack:
			backPage();
			break;

		case R.id.txtPlanEndDate:// 收货设置截止日期
			final CalendarDialog calendarEndDialog = new CalendarDialog(SplitPlanActivity.this,
					R.style.CalendarDialogTheme, new CalendarDialog.PriorityListener() {

						@Override
						public void refreshPriorityUI(String string) {
							System.out.println("=====结束明天的时间====" + MingTianTime);
							// Only the lower bound is tested: a pick before the plan's start date
							// is replaced by MingTianTime, any other pick is kept, and ArriveTime
							// then copies the label.
							if (string.compareTo(plan.StartTime.split("T")[0]) < 0) {
								txtPlanEndDate.setText(MingTianTime);
								TXToastUtil.getInstatnce().showMessage("收货日期应该在订单起始日期和结束日期之间！");
							} else {
								txtPlanEndDate.setText(string);
							}

							// 日期赋值给结束时间
							ArriveTime = txtPlanEndDate.getText().toString();
							System.out.println("====选择的结束时间====" + ArriveTime);
						}
					});
			calendarEndDialog.show();
			break;
		case R.id.sendAreaText:// 发货地
			// An absent or empty ConsignAreaList shows a toast and exits the switch without
			// opening the dialog.
			if (plan.ConsignAreaList==null||plan.ConsignAreaList.size()==0) {
				TXToastUtil.getInstatnce().showMessage("发货地为空");
				break;
			}
			final SendRecAddrDialog sendAddrDialog = new SendRecAddrDialog(SplitPlanActivity.this,
					R.style.alert_dialog);
			sendAddrDialog.setMode(0);
			sendAddrDialog.show();
			// With back presses and outside touches disabled, the dialog closes only through its
			// two buttons.
			sendAddrDialog.setCancelable(false);
			sendAddrDialog.setCanceledOnTouchOutside(false);
			sendAddrDialog.setAlertSendRecAddrData(plan.ConsignAreaList, SendAreaListFlag);
			sendAddrDialog.setAlertDialogListener("取消", "确定", new SendRecAddrDialog.DialogInterface() {
				@Override
				public void OnOkClickListener(List<OrderArea> SendOrRcvAreaList) {
					System.out.println("====最终选择发货地的数据====" + SendOrRcvAreaList.size());
					// The returned list replaces the selection. deleteOrderArea then drops every
					// type 2 entry before the loop adds one per chosen area, so repeated OKs never
					// pile up duplicates. Example: with 2 send and 1 receive entries, choosing 1
					// send area leaves 1 + 1 = 2 entries.
					SendAreaListFlag = SendOrRcvAreaList;
					deleteOrderArea(fpAreaList, 2);
					StringBuffer nameBuffer = new StringBuffer();
					for (int i = 0; i < SendAreaListFlag.size(); i++) {
						nameBuffer.append(SendAreaListFlag.get(i).getAreaName() + ",");
						FpAreaList fpAreaListObj = new FpAreaList();
						fpAreaListObj.PlanAreaType = 2;
						fpAreaListObj.OrderAreaID = SendAreaListFlag.get(i).getOrderAreaID();
						fpAreaList.add(fpAreaListObj);
					}
					// An empty selection skips the label update, so the old names stay shown
					// although fpAreaList holds no type 2 entries. Otherwise the trailing comma is
					// cut, so "A,B," becomes "A,B".
					if (nameBuffer.length() > 0){
						sendAreaText.setText(nameBuffer.deleteCharAt(nameBuffer.length() - 1).toString());
					}
					sendAddrDialog.dismiss();
				}

				@Override
				public void OnCancelClickListener() {
					sendAddrDialog.dismiss();
				}
			});
			break;
		case R.id.receiveAreaText:// 收货地
			if (plan.RcvAreaList==null||plan.RcvAreaList.size()==0) {
				TXToastUtil.getInstatnce().showMessage("收货地为空");
				break;
			}
			final SendRecAddrDialog RecAddrDialog = new SendRecAddrDialog(SplitPlanActivity.this,
					R.style.alert_dialog);
			RecAddrDialog.setMode(0);
			RecAddrDialog.show();
			RecAddrDialog.setCancelable(false);
			RecAddrDialog.setCanceledOnTouchOutside(false);
			RecAddrDialog.setAlertSendRecAddrData(plan.RcvAreaList, RcvAreaListFlag);
			RecAddrDialog.setAlertDialogListener("取消", "确定", new SendRecAddrDialog.DialogInterface() {

				@Override
				public void OnOkClickListener(List<OrderArea> SendOrRcvAreaList) {

					System.out.println("==========最终选择收货地的数据=========" + SendOrRcvAreaList.size());
					RcvAreaListFlag = SendOrRcvAreaList;
					// Same replacement as the send dialog but for type 1, so send entries stay as
					// they are.
					deleteOrderArea(fpAreaList, 1);
					StringBuffer nameBuffer = new StringBuffer();
					for (int i = 0; i < RcvAreaListFlag.size(); i++) {
						nameBuffer.append(RcvAreaListFlag.get(i).getAreaName() + ",");
						FpAreaList fpAreaListObj = new FpAreaList();
						fpAreaListObj.PlanAreaType = 1;
						fpAreaListObj.OrderAreaID = RcvAreaListFlag.get(i).getOrderAreaID();
						fpAreaList.add(fpAreaListObj);
					}
					if (nameBuffer.length() > 0) {
						receiveAreaText.setText(nameBuffer.deleteCharAt(nameBuffer.length() - 1).toString());
					}

					RecAddrDialog.dismiss();
				}

				@Override
				public void OnCancelClickListener() {
					RecAddrDialog.dismiss();
				}
			});

			break;
		case R.id.btnRelease:
			// The isEmpty checks run left to right, and the && chain stops at the first empty
			// field.
			if (!TXVerifyUtil.isEmpty(editPlanValue, "计划量")
					&& !TXVerifyUtil.isEmpty(txtPlanDate, "发货截止")
					&& !TXVerifyUtil.isEmpty(txtPlanEndDate, "收货截止")) {
				// Dates are reread from the labels so the checks use what is shown. The first
				// failing check shows its toast and the break leaves the switch. The order is:
				// send after plan end, send before plan start, receive before plan start, receive
				// before send, and send before today (DateTime).
				SendTime = txtPlanDate.getText().toString();
				ArriveTime = txtPlanEndDate.getText().toString();
				System.out.println("====开始时间====" + SendTime + "====截止时间====" + ArriveTime);
				if (SendTime.compareTo(plan.EndTime.split("T")[0]) > 0) {
					TXToastUtil.getInstatnce().showMessage("发货日期不能大于订单结束日期");
					break;
				} else if (SendTime.compareTo(plan.StartTime.split("T")[0]) < 0) {
					TXToastUtil.getInstatnce().showMessage("发货日期不能小于订单起始日期");
					break;
				} else if (ArriveTime.compareTo(plan.StartTime.split("T")[0]) < 0) {
					TXToastUtil.getInstatnce().showMessage("收货日期不能小于订单起始日期");
					break;
				} else if (ArriveTime.compareTo(SendTime) < 0) {
					TXToastUtil.getInstatnce().showMessage("收货日期不能小于发货日期");
					break;
				} else if (SendTime.compareTo(DateTime) < 0) {
					TXToastUtil.getInstatnce().showMessage("发货日期不能小于当天日期");
					break;
				}
				// Zero in any form ("0", "00") and negative values are rejected.
				String planValueText = editPlanValue.getText().toString().trim();
				// Leading zeros such as "05" pass this check, and release parses them as 5.
				if (planValueText.matches("0+") || planValueText.startsWith("-")) {
					TXToastUtil.getInstatnce().showMessage("计划量不能为0，请重新设置计划量！");
					break;
				}
				// Loading is shown before release because release hides it on a parse failure, and
				// onResponseSuccess hides it once a reply arrives.
				showLoading();
				release();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Removes matches in place through iterator.remove, which avoids the
	 * ConcurrentModificationException that calling remove on an ArrayList inside this loop would
	 * raise. Type 2 marks send areas and type 1 marks receive areas, as assigned in initView and
	 * in the dialogs.
	 */
	private void deleteOrderArea(List<FpAreaList> hashSet, int PlanAreaType) {
		for (Iterator<FpAreaList> iterator = hashSet.iterator(); iterator.hasNext(); ) {
			FpAreaList fpAreaList = iterator.next();
			if (fpAreaList.PlanAreaType == PlanAreaType) {
				iterator.remove();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onResponseSuccess(String requestTag, Object evt) {
		// Loading is hidden before the tag check, so every successful reply clears it.
		hideLoading();
		JSONObject jsonObject = (JSONObject) evt;
		// EDIT_DAY_PLAN is the tag set in release; evt is cast to JSONObject and mapped to
		// BaseBean with Gson.
		if (requestTag.equals("EDIT_DAY_PLAN")) {
			BaseBean carsResponseBean = new Gson().fromJson(jsonObject.toString(), BaseBean.class);
			if (carsResponseBean.Status == 1) {
				TXToastUtil.getInstatnce().showMessage("修改成功");
				// Posts the plain string "refresh_plan_list" on the default EventBus before
				// leaving, so any subscriber to String events receives it.
				EventBus.getDefault().post("refresh_plan_list");
				backPage();
			} else {
				TXToastUtil.getInstatnce().showMessage(carsResponseBean.Msg);
			}
		}
	}

	@Override
	public void onResponseFailed(TXResponseEvent evt) {
		super.onResponseFailed(evt);
	}

	@Override
	public View inflateContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_split_plan, null);
	}

	private void release() {
		MobclickAgent.onEvent(this, "release_SplitPlanActivity");
		EditDayPlanFactory editDayPlanFactory = new EditDayPlanFactory();
		editDayPlanFactory.setOrderId(plan.OrderID);
		// Blank or whitespace-only remarks are sent as the empty string; any other remark is
		// trimmed.
		if (remarkValue.getText().toString() != null && remarkValue.getText().toString().trim().length() > 0) {
			editDayPlanFactory.setRemark(remarkValue.getText().toString().trim());
		} else {
			editDayPlanFactory.setRemark("");
		}
		// Both dates are taken from the labels as trimmed text, in whatever layout the labels
		// show.
		editDayPlanFactory.setPlanDate(txtPlanDate.getText().toString().trim());
		editDayPlanFactory.setArriveTime(txtPlanEndDate.getText().toString().trim());
		// 计划id
		editDayPlanFactory.setPlanId(plan.PlanID);
		// Non-digits or a value beyond int range hide the loading view, show a message and send
		// nothing.
		try {
			editDayPlanFactory.setTPValue(Integer.parseInt(editPlanValue.getText().toString()));
		} catch (NumberFormatException e) {
			hideLoading();
			TXToastUtil.getInstatnce().showMessage("请输入正确的计划量");
			return;
		}
		// The URL joins the factory's URL and the text of its create() output with "?", and the
		// request body is fpAreaList serialized by Gson.
		String address = editDayPlanFactory.getUrlWithQueryString(Constants.URL_EDIT_DAY_PLAN) + "?"
				+ editDayPlanFactory.create().toString();
		TXResponseHandler handler = new TXResponseHandler();
		// onResponseSuccess uses this tag to recognize the reply.
		handler.setRequestTag("EDIT_DAY_PLAN");
		System.out.println("====订单分拆提交的数据==========" + new Gson().toJson(fpAreaList));
		ITmsManager.getInstance().requestRemoteData(this, address, new Gson().toJson(fpAreaList), handler);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// The code below dereferences plan, so the starting intent must carry a "plan" extra.
		plan = (GetPlansResponseBean.Plan) getIntent().getSerializableExtra("plan");
		// Starting from a fresh list means the areas sent later begin as the plan's own areas,
		// rebuilt below.
		fpAreaList = new ArrayList<>();
		btnBack = (TextView) findViewById(R.id.btnBack);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtOrderName = (TextView) findViewById(R.id.txtOrderName);
		txtRemainValue = (TextView) findViewById(R.id.txtRemainValue);
		txtSuggestValue = (TextView) findViewById(R.id.txtSuggestValue);
		txtPlanDate = (TextView) findViewById(R.id.txtPlanDate);
		txtPlanDate.setText(SendTime);
		txtPlanEndDate = (TextView) findViewById(R.id.txtPlanEndDate);
		txtPlanEndDate.setText(ArriveTime);
		sendAreaText = (TextView) findViewById(R.id.sendAreaText);
		receiveAreaText = (TextView) findViewById(R.id.receiveAreaText);
		editPlanValue = (EditText) findViewById(R.id.editPlanValue);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		remarkValue = (EditText) findViewById(R.id.remarkValue);
		txtTitle.setText("分拆计划");

		txtOrderName.setText(plan.OrderName);
		txtRemainValue.setText("" + plan.RemainAmount);
		// The (int) cast drops any fraction before the value is shown.
		txtSuggestValue.setText("" + (int) plan.ProposalVal);
		if (plan.Remark == null || plan.Remark.equals("")) {
			remarkValue.setText("");
		} else {
			remarkValue.setText(plan.Remark);
		}
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnRelease.setVisibility(View.VISIBLE);
		btnRelease.setOnClickListener(this);
		txtPlanDate.setOnClickListener(this);
		txtPlanEndDate.setOnClickListener(this);
		sendAreaText.setOnClickListener(this);
		receiveAreaText.setOnClickListener(this);

		sendAreaListAdapter = new FiltListAdapter(this);
		receiverAreaListAdapter = new FiltListAdapter(this);

		// Each consign area goes to three places: the dialog selection list, a type 2 fpAreaList
		// entry and the label. Areas with a null or empty name still get an entry but add nothing
		// to the label. Pressing release without opening the dialogs therefore submits the plan's
		// original areas.
		SendAreaListFlag.clear();
		if (plan.ConsignAreaList != null && plan.ConsignAreaList.size() > 0) {
			StringBuffer nameBuffer = new StringBuffer();
			for (int i = 0; i < plan.ConsignAreaList.size(); i++) {
				SendAreaListFlag.add(plan.ConsignAreaList.get(i));
				sendFpAreaObj = new FpAreaList();
				sendFpAreaObj.OrderAreaID = plan.ConsignAreaList.get(i).getOrderAreaID();
				sendFpAreaObj.PlanAreaType = 2;
				fpAreaList.add(sendFpAreaObj);
				if (plan.ConsignAreaList.get(i).getAreaName() != null&&!plan.ConsignAreaList.get(i).getAreaName().equals("")) {
					nameBuffer.append(plan.ConsignAreaList.get(i).getAreaName() + ",");
				}
			}
			// When no area had a usable name, the label is set empty.
			if (nameBuffer.length() > 0){
				sendAreaText.setText(nameBuffer.deleteCharAt(nameBuffer.length() - 1).toString());
			}else {
				sendAreaText.setText("");
			}
		}

		// Receive areas repeat the same seeding with type 1.
		RcvAreaListFlag.clear();
		if (plan.RcvAreaList != null && plan.RcvAreaList.size() > 0) {
			StringBuffer nameBuffer = new StringBuffer();
			for (int i = 0; i < plan.RcvAreaList.size(); i++) {
				RcvAreaListFlag.add(plan.RcvAreaList.get(i));
				receiveFpAreaObj = new FpAreaList();
				receiveFpAreaObj.OrderAreaID = plan.RcvAreaList.get(i).getOrderAreaID();
				receiveFpAreaObj.PlanAreaType = 1;
				fpAreaList.add(receiveFpAreaObj);
				if (plan.RcvAreaList.get(i).getAreaName() != null&&!plan.RcvAreaList.get(i).getAreaName().equals("")) {
					nameBuffer.append(plan.RcvAreaList.get(i).getAreaName() + ",");
				}
			}
			if (nameBuffer.length() > 0){
				receiveAreaText.setText(nameBuffer.deleteCharAt(nameBuffer.length() - 1).toString());
			}else {
				receiveAreaText.setText("");
			}
		}
	}

	@Override
	public void updateView() {
	}

	@Override
	public boolean handleAsynMsg(Message msg) {
		return false;
	}
}
