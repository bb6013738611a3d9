/*
 * Binds plan records into summary rows that reuse the transport plan row layout. Each row shows
 * the receiver, completion rate, planned, sent, received and remaining amounts, with a background
 * chosen by the row's place in the list. Every bind hides the date, shipper line, menu and action
 * controls and attaches no click listeners, so these rows carry no actions. The data list is
 * supplied by the activity through setDataList and read by position in getView.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchPlanGroupActvity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class SearchPlansGroupAdapter extends TXAbsAdapter {
	private SearchPlanGroupActvity context;
	private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	private int currentOperatePosition = -1;

	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

	public SearchPlansGroupAdapter(SearchPlanGroupActvity context) {
		super(context);
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so later edits show on the next redraw.
	 */
	public void setDataList(ArrayList<GetPlansResponseBean.Plan> objs) {
		this.planList = objs;
	}

	public void setCurrentOperatePosition(int position) {
		currentOperatePosition = position;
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
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final GetPlansResponseBean.Plan plan = planList.get(position);

		// Inflates only when no recycled view is given; a recycled row's holder comes back from
		// its tag.
		if (v == null) {
			holder = new ViewHolder();

			v = getLayoutInflater().inflate(R.layout.item_transport_plan, null);
			holder.txtPlanName = (TextView) v.findViewById(R.id.txtPlanName);
			holder.txtPlanType = (TextView) v.findViewById(R.id.txtPlanType);
			holder.txtTime = (TextView) v.findViewById(R.id.txtTime);
			holder.txtTPValue = (TextView) v.findViewById(R.id.txtTPValue);
			holder.txtSendFinishValue = (TextView) v.findViewById(R.id.txtSendFinishValue);
			holder.txtOverValue = (TextView) v.findViewById(R.id.txtOverValue);
			holder.txtAnalysis = (TextView) v.findViewById(R.id.txtAnalysis);
			holder.txtEdit = (TextView) v.findViewById(R.id.txtEdit);
			holder.imgMore = (LinearLayout) v.findViewById(R.id.imgMore);
			holder.btnEdit = (Button) v.findViewById(R.id.btnEdit);
			holder.llOperate = (LinearLayout) v.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) v.findViewById(R.id.rlItem);
			holder.acceptOfConsignment = (TextView) v.findViewById(R.id.acceptOfConsignment);
			holder.txtAlreadySendValue = (TextView) v.findViewById(R.id.txtAlreadySendValue);
			holder.acceptOfConsignmentLinear = (LinearLayout) v
					.findViewById(R.id.acceptOfConsignmentLinear);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// A null or empty receiver leaves only the label, so text from a recycled row is never
		// kept.
		if (plan.ReceiverName != null && !plan.ReceiverName.equals("")) {
			holder.txtPlanName.setText("收方：" + (plan.ReceiverName));
		} else {
			holder.txtPlanName.setText("收方：");
		}
		if (plan.CompleteRate != null && !plan.CompleteRate.equals("")) {
			holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
		} else {
			holder.txtPlanType.setText("兑现率:");
		}
		holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);

		// The cast drops the fraction, so 12.9 shows as 12T.
		holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");
		// A zero sent amount is written as "0T" rather than formatted.
		if (plan.hasSendWeight != 0.0) {
			holder.txtSendFinishValue.setText("已发量："
					+ Constants.getDoublePoint(Double.valueOf(plan.hasSendWeight)) + "T");
		} else {
			holder.txtSendFinishValue.setText("已发量：" + "0T");
		}
		holder.txtOverValue.setText("实收量：" + Constants.getDoublePoint(Double.valueOf(plan.dispatchWeight)) + "T");
		holder.txtAlreadySendValue.setText("剩余量：" + Constants.getDoublePoint(Double.valueOf(plan.RemainAmount))
				+ "T");
		// The first row gets a top background, the last a bottom one and the rest a middle one; a
		// list of one gets its own shape.
		if (planList.size() > 1) {
			if (position == 0) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == planList.size() - 1) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.rlItem.setBackgroundResource(R.drawable.bg_white_selector);
			}
		} else if (planList.size() == 1) {
			holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}

		// The shared layout holds controls that only plan rows use; hiding them on every bind
		// keeps recycled rows summary-only, and INVISIBLE keeps the edit button's space where GONE
		// removes the others.
		holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
		holder.acceptOfConsignment.setVisibility(View.GONE);
		holder.imgMore.setVisibility(View.GONE);
		holder.txtAnalysis.setVisibility(View.GONE);
		holder.txtEdit.setVisibility(View.GONE);
		holder.btnEdit.setVisibility(View.INVISIBLE);
		holder.txtTime.setVisibility(View.GONE);

		return v;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView txtPlanName;
		TextView txtPlanType;
		TextView txtTime;
		TextView txtTPValue;
		TextView txtSendFinishValue;
		TextView txtOverValue;
		TextView txtAnalysis;
		TextView txtEdit;
		LinearLayout imgMore;
		Button btnEdit;
		LinearLayout llOperate;
		RelativeLayout rlItem;
		TextView acceptOfConsignment;
		TextView txtAlreadySendValue;

		LinearLayout acceptOfConsignmentLinear;
	}
}
