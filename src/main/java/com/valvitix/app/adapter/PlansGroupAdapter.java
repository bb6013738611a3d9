/*
 * An Android list adapter that shows plan rows from a list the activity hands in through
 * setDataList. The list view asks getCount for the number of rows and then calls getView for each
 * visible position. getView inflates a row layout only when no recycled view is passed in, and
 * keeps its child views in a ViewHolder stored as the view's tag. On every call it then writes the
 * receiver, rate and weight figures and a position-dependent background from the Plan at that
 * position, and hides a fixed set of row controls.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.TransportPlanGroupActivity;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class PlansGroupAdapter extends TXAbsAdapter {

	/**
	 * Held by reference, not copied, and swapped out whole by setDataList; getCount treats null as
	 * zero rows, while getItem and getView index it directly.
	 */
	private ArrayList<Plan> planList = new ArrayList<Plan>();
	private int currentOperatePosition = -2;// 当前被点击的订单位置
	private TransportPlanGroupActivity context;
	
	public PlansGroupAdapter(TransportPlanGroupActivity context) {
		super(context);
		this.context = context;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it appear the next
	 * time rows are bound; nothing is redrawn here.
	 */
	public void setDataList(ArrayList<Plan> planList) {
		this.planList = planList;
	}
	
	public void setCurrentOperatePosition(int positions) {
		currentOperatePosition = positions;
	}

	@Override
	public int getCount() {
		return planList != null ? planList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		final Plan plan = planList.get(position);

		// A recycled convertView already carries its ViewHolder in its tag, so the findViewById
		// lookups run only for newly inflated rows.
		if (null == convertView) {
			holder = new ViewHolder();

			convertView = getLayoutInflater().inflate(R.layout.item_transport_plan, null);
			holder.txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
			holder.txtPlanType = (TextView) convertView.findViewById(R.id.txtPlanType);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtTPValue = (TextView) convertView.findViewById(R.id.txtTPValue);// 计划运量
			holder.txtSendFinishValue = (TextView) convertView.findViewById(R.id.txtSendFinishValue);// 已发运量
			holder.txtOverValue = (TextView) convertView.findViewById(R.id.txtOverValue);// 实收量
			holder.txtAnalysis = (TextView) convertView.findViewById(R.id.txtAnalysis);
			holder.txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
			holder.imgMore = (LinearLayout) convertView.findViewById(R.id.imgMore);
			holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
			holder.llOperate = (LinearLayout) convertView.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			holder.txtAlreadySendValue = (TextView) convertView.findViewById(R.id.txtAlreadySendValue);// 剩余量
			holder.acceptOfConsignment = (TextView) convertView.findViewById(R.id.acceptOfConsignment);
			holder.acceptOfConsignmentLinear = (LinearLayout) convertView.findViewById(R.id.acceptOfConsignmentLinear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The label is written even for a null or empty name, so a recycled row never keeps the
		// previous plan's text.
		if (null != plan.ReceiverName && !plan.ReceiverName.equals("")) {
			holder.txtPlanName.setText("收方：" + plan.ReceiverName);
		} else {
			holder.txtPlanName.setText("收方：");
		}
			
		holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);
		
		if (null != plan.CompleteRate && !plan.CompleteRate.equals("")) {
			holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
		} else {
			holder.txtPlanType.setText("兑现率:");
		}
		// The int cast truncates the value, so 12.9 shows as "计划量：12T".
		holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");

		// A zero value is written as a literal "0T" rather than being passed to
		// Constants.getDoublePoint.
		if (plan.hasSendWeight != 0) {
			holder.txtSendFinishValue.setText("已发量："
					+ Constants.getDoublePoint(plan.hasSendWeight) + "T");
		} else {
			holder.txtSendFinishValue.setText("已发量：" + "0T");
		}
		holder.txtOverValue.setText("实收量："
				+ Constants.getDoublePoint(plan.dispatchWeight) + "T");
		holder.txtAlreadySendValue.setText("剩余量："
				+ Constants.getDoublePoint(plan.RemainAmount) + "T");

		// The background gives the group a top, middle and bottom look: with 3 plans, row 0 gets
		// bg_list_top, row 2 gets bg_list_bottom and row 1 is plain white, while a single plan
		// gets bg_list_only_one.
		if (planList.size() > 1) {
			if (position == 0) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == planList.size() - 1) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		} else if (planList.size() == 1) {
			holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}

		// 隐藏接受委托的选项
		holder.acceptOfConsignment.setVisibility(View.GONE);
		// These controls are hidden on every bind, whatever the plan holds, so they stay hidden on
		// recycled rows too.
		holder.acceptOfConsignmentLinear.setVisibility(View.GONE);

		//强制隐藏更多
		holder.imgMore.setVisibility(View.GONE);
		// INVISIBLE keeps the button's space in the layout, while the GONE views around it take up
		// no space.
		holder.btnEdit.setVisibility(View.INVISIBLE);
		holder.txtEdit.setVisibility(View.GONE);
		holder.txtAnalysis.setVisibility(View.GONE);
		holder.txtTime.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no lookups; getView fills the
	 * fields once, when the row is inflated.
	 */
	public class ViewHolder {
		LinearLayout imgMore;
		Button btnEdit;
		LinearLayout llOperate;
		RelativeLayout rlItem;
		TextView txtTime;
		TextView txtPlanName;
		TextView txtPlanType;
		TextView txtTPValue;
		TextView txtSendFinishValue;
		TextView txtOverValue;
		TextView txtAnalysis;
		TextView txtEdit;
		TextView txtAlreadySendValue;
		TextView acceptOfConsignment;
		LinearLayout acceptOfConsignmentLinear;
	}
}
