/*
 * Binds dispatch orders into list rows for an OrderManagerActivity, filling vehicle number,
 * dispatch time, waybill number, shipper, carrier, status badge and sent and received weights. The
 * stored company id is compared with each order's receiver and shipper to decide whether the
 * collect and track buttons appear, and the order status narrows that further. The row background
 * is chosen by the row's place in the list. Both buttons pass their clicks to the activity with
 * the row position as a tag.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.OrderManagerActivity;
import com.valvitix.app.bean.Dispatch;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class DispatchOrderListAdapter extends TXAbsAdapter {
	private OrderManagerActivity context;
	/**
	 * Replaced by reference in setDataList; a null list yields zero rows in getCount.
	 */
	private ArrayList<Dispatch> dispatchOrders = new ArrayList<Dispatch>();

	public DispatchOrderListAdapter(OrderManagerActivity context) {
		super(context);
		this.context = context;
	}

	public void setDataList(ArrayList<Dispatch> dispatchOrders2) {
		this.dispatchOrders = dispatchOrders2;
	}

	@Override
	public int getCount() {
		return dispatchOrders != null ? dispatchOrders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dispatchOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so the item id never tells rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Dispatch dispatchOrder = dispatchOrders.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.item_dispatch_order, null);
			holder.txtCarNub = (TextView) convertView
					.findViewById(R.id.txtCarNub);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.txtStatus);
			holder.txtLoadAddress = (TextView) convertView
					.findViewById(R.id.txtLoadAddress);
			holder.txtUnLoadAddress = (TextView) convertView
					.findViewById(R.id.txtUnLoadAddress);
			holder.btnCollect = (Button) convertView
					.findViewById(R.id.btnCollect);
			holder.btnTrack = (Button) convertView.findViewById(R.id.btnTrack);

			holder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			holder.txtDispatchSN = (TextView) convertView
					.findViewById(R.id.txtDispatchSN);
			holder.transportValue = (TextView) convertView
					.findViewById(R.id.transportValue);
			holder.receiveValue = (TextView) convertView
					.findViewById(R.id.receiveValue);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read from shared preferences on every bind; when no company id is stored the default -1
		// is used and matches no order unless an order carries -1.
		int CorpId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1);
		System.out.println("===========1111111==公司外键id===========" + CorpId);
		System.out.println("===========1111111==承运商detialsResponseBean.Data.ShipperId==========="
				+ dispatchOrder.ShipperId);
		System.out.println("===========1111111==收货方detialsResponseBean.Data.ReceiverId==========="
				+ dispatchOrder.ReceiverId);
		// Below status 6, the company must be receiver or shipper to see both buttons. At 6 or
		// above, track is always hidden and collect keeps the same rule. Example: DStatus 7 with
		// ShipperId equal to CorpId shows collect and hides track.
		if (dispatchOrder.DStatus < 6) {
			if (dispatchOrder.ReceiverId == CorpId
					|| dispatchOrder.ShipperId == CorpId) {
				holder.btnTrack.setVisibility(View.VISIBLE);
				holder.btnCollect.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the buttons' space in the layout, so row height does not change
				// between orders.
				holder.btnTrack.setVisibility(View.INVISIBLE);
				holder.btnCollect.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.btnTrack.setVisibility(View.INVISIBLE);
			if (dispatchOrder.ReceiverId == CorpId
					|| dispatchOrder.ShipperId == CorpId) {
				holder.btnCollect.setVisibility(View.VISIBLE);
			} else {
				holder.btnCollect.setVisibility(View.INVISIBLE);
			}
		}

		// Empty values are written explicitly so a recycled row does not keep the previous order's
		// text.
		if (dispatchOrder.car_num != null) {
			holder.txtCarNub.setText(dispatchOrder.car_num);
		} else {
			holder.txtCarNub.setText("");
		}
		// The label is kept even when the time is missing or empty.
		if (dispatchOrder.CreateTimeStr == null
				|| dispatchOrder.CreateTimeStr.equals("")) {
			holder.txtTime.setText("派单时间：");
		} else {
			holder.txtTime.setText("派单时间：" + dispatchOrder.CreateTimeStr);
		}

		// 运单编号
		if (dispatchOrder.DispatchSN != null
				&& !dispatchOrder.DispatchSN.equals("")) {
			holder.txtDispatchSN.setText("运单编号:" + dispatchOrder.DispatchSN);
		} else {
			holder.txtDispatchSN.setText("运单编号:");
		}

		// 显示发货方与收货方数量
		holder.transportValue.setText(Constants
				.getDoublePoint(dispatchOrder.SendGross) + "T");
		holder.receiveValue.setText(Constants
				.getDoublePoint(dispatchOrder.ReceiveGross) + "T");

		if (dispatchOrder.CName != null) {
			holder.txtLoadAddress.setText("发货方：" + dispatchOrder.CName);
		} else {
			holder.txtLoadAddress.setText("发货方：");
		}
		if (dispatchOrder.SName != null) {
			holder.txtUnLoadAddress.setText("承运商：" + dispatchOrder.SName);
		} else {
			holder.txtUnLoadAddress.setText("承运商：");
		}

		// With no status text the badge is GONE and takes no space.
		if (dispatchOrder.NewStatusStr != null
				&& !dispatchOrder.NewStatusStr.equals("")) {
			holder.txtStatus.setVisibility(View.VISIBLE);
			holder.txtStatus.setBackgroundResource(R.drawable.bg_plan_type_day);
			holder.txtStatus.setText(dispatchOrder.NewStatusStr);
		} else {
			holder.txtStatus.setVisibility(View.GONE);
			holder.txtStatus.setText("");
		}

		// Picks a background by position: with three rows the first gets the top drawable, the
		// middle gets white and the last gets the bottom drawable. A single row gets its own
		// drawable.
		if (dispatchOrders.size() > 1) {
			if (position == 0) {
				holder.llItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == dispatchOrders.size() - 1) {
				holder.llItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.llItem.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}
		} else if (dispatchOrders.size() == 1) {
			holder.llItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}

		// The position tag lets the activity's click handler find which order's button was
		// pressed.
		holder.btnCollect.setOnClickListener(context);
		holder.btnCollect.setTag(position);
		holder.btnTrack.setOnClickListener(context);
		holder.btnTrack.setTag(position);

		return convertView;
	}

	class ViewHolder {
		TextView txtCarNub;
		TextView txtLoadAddress;
		TextView txtUnLoadAddress;
		TextView txtTime;
		TextView txtStatus;
		Button btnCollect;

		Button btnTrack;

		LinearLayout llItem;
		TextView txtDispatchSN;

		TextView transportValue;
		TextView receiveValue;

	}
}
