/*
 * Binds order rows for OrderShippingActivity. Each order shows its name with a coloured dot that
 * cycles by position, plus one child row per entry of TRList. Add, edit and delete buttons are
 * shown or hidden by checking the permission string read from shared storage when the adapter is
 * created. Every button reports clicks to the activity and carries a tag that identifies the
 * order, and for child rows also the entry.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.OrderShippingActivity;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.bean.GetOrdersResponseBean.Orders;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class OrdersAdapter extends TXAbsAdapter {
	
	private ArrayList<Orders> orderList = new ArrayList<GetOrdersResponseBean.Orders>();
	private OrderShippingActivity context;
	/**
	 * Read once when the adapter is constructed, so changes to the stored PERMISSION value are not
	 * seen until a new adapter is made. The "" default makes every permission check below fail.
	 */
	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

	public OrdersAdapter(OrderShippingActivity context) {
		super(context);
		this.context = context;
	}
	
	public void setDataList(ArrayList<Orders> orderList) {
		this.orderList = orderList;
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
		
		Orders orders = orderList.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_order, null);
			holder.txtOrderName = (TextView) convertView.findViewById(R.id.txtOrderName);
			holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			holder.llOrderAreaList = (LinearLayout) convertView.findViewById(R.id.llOrderAreaList);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The check is a substring match on the whole permission string, not a lookup in a parsed
		// list.
		if (authority.contains("App.TransRel.TransrelAdd")) {
			holder.btnAdd.setVisibility(View.VISIBLE);
		}else {
			holder.btnAdd.setVisibility(View.GONE);
		}
		
		// The dot colour cycles every three rows. For example, position 4 gives 4 % 3 = 1, a green
		// dot, and position 6 gives 0, a yellow dot.
		if (position%3 == 0) {
			holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_yellow_circle, 0, 0, 0);
		}else if (position%3 == 1) {
			holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_circle, 0, 0, 0);
		}else if(position%3 == 2){
			holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_circle, 0, 0, 0);
		}
		holder.txtOrderName.setText("订单名称："+orders.OrderName);
		
		// One LayoutParams is built per bind and given to every area row. Each area row gets full
		// width, a height of dip2px(context, 40) and a top margin of dip2px(context, 1).
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AndroidUtil.dip2px(context, 40));
		lp.setMargins(0, AndroidUtil.dip2px(context, 1), 0, 0);
		
		// A recycled row still holds the previous order's area rows, so without this they would
		// pile up across binds.
		holder.llOrderAreaList.removeAllViews();
		
		// A null TRList leaves the container empty.
		if (orders.TRList != null) {
			for (int i = 0; i < orders.TRList.size(); i++) {
				View areaItem = getLayoutInflater().inflate(R.layout.item_area, null);
				// The holder's area fields are reused as scratch for each inflated child. After
				// the loop they point at the last child's views only.
				holder.txtAreaName = (TextView) areaItem.findViewById(R.id.txtAreaName);
				holder.btnEdit = (Button) areaItem.findViewById(R.id.btnEdit);
				holder.btnDelete = (Button) areaItem.findViewById(R.id.btnDelete);
				holder.btnEdit.setOnClickListener(context);
				// Child buttons are tagged with a String "orderPosition#index", e.g. "2#0" for the
				// first entry of the third order. btnAdd, further down, gets a plain Integer
				// position instead.
				holder.btnEdit.setTag(position+"#"+i);
				holder.btnDelete.setOnClickListener(context);
				holder.btnDelete.setTag(position+"#"+i);
				holder.txtAreaName.setText(orders.TRList.get(i).ShipperName);
				holder.llOrderAreaList.addView(areaItem, lp);
				
				if (authority.contains("App.TransRel.TransrelDelete")) {
					holder.btnDelete.setVisibility(View.VISIBLE);
				}else {
					holder.btnDelete.setVisibility(View.GONE);
				}
				
				if (authority.contains("App.TransRel.TransrelUpdate")) {
					holder.btnEdit.setVisibility(View.VISIBLE);
				}else {
					holder.btnEdit.setVisibility(View.GONE);
				}
			}
		}
		
		holder.btnAdd.setOnClickListener(context);
		holder.btnAdd.setTag(position);
		
		return convertView;
	}

	public class ViewHolder {
		TextView txtOrderName,txtAreaName;
		Button btnEdit,btnDelete,btnAdd;
		LinearLayout llOrderAreaList;
	}
}
