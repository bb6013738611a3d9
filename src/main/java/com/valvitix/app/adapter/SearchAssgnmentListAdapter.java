/*
 * An Android list adapter for assignment search results. Each row shows an order's name, totals, a
 * percentage and a start date, plus a nested list of area sub-rows that is rebuilt on every bind.
 * Clicks on the row's edit button and on each sub-row's edit and delete buttons go to the owning
 * activity as the click listener. Tags on those buttons identify the row, or the row and the
 * sub-row. Which buttons are shown depends on substrings of a permission string read once when the
 * adapter is created.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchTransAssignmentsActivity;
import com.valvitix.app.bean.GetAssgnmentsResponseBean.Assgnment;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class SearchAssgnmentListAdapter extends TXAbsAdapter {

	private ArrayList<Assgnment> orderList = new ArrayList<Assgnment>();
	private int currentOperatePosition = -1;// 当前被点击的订单位置
	private SearchTransAssignmentsActivity context;
	/**
	 * Read once when the adapter is constructed, so permission changes after that take effect only
	 * in a new adapter; with the empty default, every permission check below fails and the buttons
	 * are made invisible.
	 */
	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

	public SearchAssgnmentListAdapter(SearchTransAssignmentsActivity context) {
		super(context);
		
		this.context = context;
	}

	public void setDataList(ArrayList<Assgnment> orderList) {
		this.orderList = orderList;
	}

	public void setCurrentOperatePosition(int position) {
		currentOperatePosition = position;
	}

	@Override
	public int getCount() {
		return orderList != null ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		final Assgnment orders = orderList.get(position);

		if (null == convertView) {
			holder = new ViewHolder();

			convertView = getLayoutInflater().inflate(R.layout.item_assgnment,
					null);
			holder.txtOrderName = (TextView) convertView.findViewById(R.id.txtOrderName);
			holder.txtTotalValue = (TextView) convertView.findViewById(R.id.txtTotalValue);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtDistributionTotal = (TextView) convertView.findViewById(R.id.txtDistributionTotal);
			holder.txtScale = (TextView) convertView.findViewById(R.id.txtScale);
			holder.btnEditParent = (Button) convertView.findViewById(R.id.btnEditParent);
			holder.llOrderAreaList = (LinearLayout) convertView.findViewById(R.id.llOrderAreaList);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A plain substring test on the stored permission string; INVISIBLE keeps the button's
		// space so the row layout does not shift.
		if (authority.contains("App.TransAssignment.TransAssignUpdate")) {
			holder.btnEditParent.setVisibility(View.VISIBLE);
		} else {
			holder.btnEditParent.setVisibility(View.INVISIBLE);
		}
		
		holder.txtOrderName.setText(orders.OrderName);
		
		holder.txtTotalValue.setText((int) orders.TPValue + "T");
		holder.txtDistributionTotal.setText((int) orders.TALimitTotal + "T");
		
		try {
			// A zero plan value shows "0%"; otherwise the ratio is scaled to a percentage and
			// truncated by the int cast, e.g. 120 out of 120 gives "100%".
			holder.txtScale.setText(orders.TPValue == 0 ? "0%" : (int) (orders.TALimitTotal
					/ orders.TPValue * 100) + "%");
		} catch (Exception e) {
			holder.txtScale.setText((int) (orders.TALimitTotal
					/ orders.TPValue * 100) + "%");
			e.printStackTrace();
		}
		
		try {
			// Only the text before the first "T" is shown, so a date-then-T-then-time value
			// displays its date part; text without a "T" is shown whole, and any exception falls
			// back to the raw value.
			String[] date = orders.StartTime.split("T");
			holder.txtDate.setText(date[0]);
		} catch (Exception e) {
			holder.txtDate.setText(orders.StartTime);
			e.printStackTrace();
		}

		// The sub-rows added below share this one LayoutParams object: 40dp high with a 1dp top
		// margin, converted to pixels through AndroidUtil.dip2px.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtil.dip2px(context, 40));
		lp.setMargins(0, AndroidUtil.dip2px(context, 1), 0, 0);

		// A recycled row still holds the previous order's sub-rows, so without this clear they
		// would pile up on each rebind.
		holder.llOrderAreaList.removeAllViews();
		for (int i = 0; i < orders.TAList.size(); i++) {

			View areaItem = getLayoutInflater().inflate(
					R.layout.item_assgnment_area, null);
			// These holder fields are only loop temporaries; after the loop they point at the last
			// sub-row's views.
			holder.txtAreaName = (TextView) areaItem.findViewById(R.id.txtAreaName);
			holder.txtPlanValue = (TextView) areaItem.findViewById(R.id.txtPlanValue);
			holder.txtPushed = (TextView) areaItem.findViewById(R.id.txtPushed);
			holder.btnEdit = (Button) areaItem.findViewById(R.id.btnEdit);
			holder.btnDelete = (Button) areaItem.findViewById(R.id.btnDelete);
			holder.btnEdit.setOnClickListener(context);
			// The tag joins order position and area index, e.g. "3#1" for the second area of the
			// fourth row, so one listener shared by every sub-row button can tell which order and
			// which area was clicked.
			holder.btnEdit.setTag(position+"#" + i);
			holder.btnDelete.setOnClickListener(context);
			holder.btnDelete.setTag(position+"#" + i);
			
			holder.txtAreaName.setText(orders.TAList.get(i).ShipperName);
			holder.txtPlanValue.setText((int) orders.TAList.get(i).TALimit + "T");
			// Shows the dispatched weight and the dispatch count separated by "/".
			holder.txtPushed.setText(Constants.getDoublePoint(orders.TAList
					.get(i).dispatchWeight) + "/" + orders.TAList.get(i).dispatchCnt);
			holder.llOrderAreaList.addView(areaItem, lp);
			
			if (authority.contains("App.TransAssignment.TransAssignUpdate")) {
				holder.btnEdit.setVisibility(View.VISIBLE);
			} else {
				holder.btnEdit.setVisibility(View.INVISIBLE);
			}
			
			if (authority.contains("App.TransAssignment.TransAssignDelete")) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			} else {
				holder.btnDelete.setVisibility(View.INVISIBLE);
			}
		}

		holder.btnEditParent.setOnClickListener(context);
		// Unlike the String tags on the sub-row buttons, this tag is an Integer position, so a
		// shared click handler can tell the two kinds of button apart by the tag's type.
		holder.btnEditParent.setTag(position);

		return convertView;
	}

	/**
	 * The first seven fields are fixed per row and set when the row is inflated; the area fields
	 * are reassigned for each sub-row during binding.
	 */
	public class ViewHolder {
		TextView txtOrderName;
		TextView txtTotalValue;
		TextView txtDate;
		TextView txtDistributionTotal;
		TextView txtScale;
		LinearLayout llOrderAreaList;
		TextView txtAreaName;
		TextView txtPlanValue;
		TextView txtPushed;
		Button btnEdit;
		Button btnDelete;
		Button btnEditParent;
	}
}
