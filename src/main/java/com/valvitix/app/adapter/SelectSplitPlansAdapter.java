/*
 * Shows a list of plans, each row with a checkbox, and keeps which rows are ticked in a static map
 * keyed by row position. Every instance shares that map, and each new adapter replaces it with an
 * empty one. setDataList swaps the list and marks each position unticked. setSelectAll ticks them
 * all and redraws. getView binds one plan's fields to a recycled row, and its checkbox listener
 * flips that position's flag in the map. setDataList must run before rows are drawn, because
 * getView unboxes the flag for its position.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SelectSplitPlansActivity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.mireno.android.adapter.TXAbsAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ====拆分响应：选择可拆分的的Adapter====
 * 
 */
public class SelectSplitPlansAdapter extends TXAbsAdapter {

	private SelectSplitPlansActivity context;

	private ArrayList<Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();

	/**
	 * One flag per row position. It is static, so a getIsSelected caller on any instance sees the
	 * same map.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public SelectSplitPlansAdapter(SelectSplitPlansActivity ctx) {
		super(ctx);
		this.context = ctx;

		isSelected = new HashMap<Integer, Boolean>();
	}

	/**
	 * 全不选
	 */
	private void unSelectAll() {
		// Writes false for positions 0 to size-1 only. Keys at or above the size, left from a
		// longer earlier list, keep their old values.
		for (int i = 0; i < planList.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view after replacing
	 * the data.
	 */
	public void setDataList(ArrayList<Plan> planList) {
		this.planList = planList;
		unSelectAll();
	}

	/**
	 * Unlike setDataList, this redraws so the checkboxes show the new flags at once.
	 */
	public void setSelectAll() {
		for (int i = 0; i < planList.size(); i++) {
			getIsSelected().put(i, true);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Plan plan = planList.get(position);

		// Child views are looked up only when a row is first inflated. A recycled row gets them
		// back from the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.item_select_plan, null);

			holder.txtPlanName = (TextView) convertView
					.findViewById(R.id.txtPlanName);
			holder.txtPlanType = (TextView) convertView
					.findViewById(R.id.txtPlanType);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtTPValue = (TextView) convertView
					.findViewById(R.id.txtTPValue);
			holder.txtOverValue = (TextView) convertView
					.findViewById(R.id.txtOverValue);
			holder.cboxSelectPlan = (CheckBox) convertView
					.findViewById(R.id.cboxSelectPlan);

			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 单独设置checkbox点击事件
		 */
		holder.cboxSelectPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new listener is set on every bind, so the position it captures always matches
				// the plan now shown. Clicking a CheckBox toggles its own checked state, so only
				// the map needs flipping here.
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					setIsSelected(isSelected);
				} else {
					isSelected.put(position, true);
					setIsSelected(isSelected);
				}
			}
		});
		// Unboxing the stored Boolean throws NullPointerException if this position has no entry in
		// the map.
		holder.cboxSelectPlan.setChecked(getIsSelected().get(position));
		holder.txtPlanName.setText("订单：" + plan.OrderName);
		// Plan types other than 1 and 2 change neither the label's text nor its background.
		switch (plan.PlanType) {
		case 1:
			holder.txtPlanType.setText("总计划");
			holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);
			break;
		case 2:
			holder.txtPlanType.setText("日计划");
			holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_day);
			break;
		}

		// Keeps the part of each timestamp before "T". When both dates match, one date is shown;
		// otherwise the row shows "start~end".
		if (plan.StartTime.split("T")[0].equals(plan.EndTime.split("T")[0])) {
			holder.txtTime.setText("计划日期："
					+ plan.StartTime.split("T")[0]);
		} else {
			holder.txtTime.setText("计划日期："
					+ plan.StartTime.split("T")[0] + "~"
					+ plan.EndTime.split("T")[0]);
		}
		
		// 计划量取整显示
		holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");

		// dispatchWeight is shown with two decimals, for example 3.456 becomes "3.46" and 2
		// becomes "2.00".
		holder.txtOverValue.setText("已完成：" + getDoublePoint(plan.dispatchWeight) + "T");
		/**
		 * 设置背景
		 */
		if (planList.size() > 1) {
			// The first, last and middle rows get different backgrounds so the list looks like one
			// rounded block. A single row gets its own background.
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

		return convertView;
	}

	/**
	 * Returns the live shared map, not a copy.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Static, so replacing the map here changes it for every instance.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SelectSplitPlansAdapter.isSelected = isSelected;
	}

	/**
	 * 保留两位小数
	 */
	private String getDoublePoint(Double valueDouble) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(valueDouble);
	}

	/**
	 * Cached in the row's tag so recycled rows skip the findViewById calls.
	 */
	public class ViewHolder {
		public RelativeLayout rlItem;
		public TextView txtPlanName;
		public TextView txtPlanType;
		public TextView txtTime;
		public TextView txtTPValue;
		public TextView txtOverValue;
		public CheckBox cboxSelectPlan;
	}

}
