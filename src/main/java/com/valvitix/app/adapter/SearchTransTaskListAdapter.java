/*
 * Fills item_dispatch_order rows from a list of Dispatch records for SearchTransTaskActivity,
 * which receives the clicks on each row's collect and track buttons. The list comes in through
 * setDataList and is read by getCount and getView. getView caches child views in a ViewHolder tag
 * so recycled rows skip the lookups. Each bind sets button visibility from status and company
 * match, writes the labelled waybill, quantity, plate, time and party fields, and adds an
 * exit-time line when one is present.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchTransTaskActivity;
import com.valvitix.app.bean.Dispatch;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class SearchTransTaskListAdapter extends TXAbsAdapter {
	/**
	 * Backing rows; setDataList may replace this with null, which getCount treats as empty.
	 */
	private ArrayList<Dispatch> dispatchOrders = new ArrayList<Dispatch>();
	/**
	 * Held as the activity type so it can serve as the click listener for the row buttons.
	 */
	private SearchTransTaskActivity context;
	
	public SearchTransTaskListAdapter(SearchTransTaskActivity context) {
		super(context);
		this.context = context;
	}
	
	public void setDataList(ArrayList<Dispatch> dataList) {
		// Stores the caller's list itself, so later changes to that list show up here; nothing in
		// this method triggers a redraw.
		this.dispatchOrders = dataList;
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
		// Same id 0 for all rows; the clicked row is found through the position tag on each button
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dispatch dispatchOrder = dispatchOrders.get(position);
		ViewHolder viewHolder = null;
		// Only a brand-new row inflates the layout and looks up its views. A reused row gets its
		// holder back from the tag and must have each field reset below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_dispatch_order, null);
			viewHolder.txtCarNub = (TextView) convertView.findViewById(R.id.txtCarNub);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.downLoadTime= (TextView) convertView.findViewById(R.id.downLoadTime);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.txtLoadAddress = (TextView) convertView.findViewById(R.id.txtLoadAddress);
			viewHolder.txtUnLoadAddress = (TextView) convertView.findViewById(R.id.txtUnLoadAddress);
			viewHolder.btnCollect = (Button) convertView.findViewById(R.id.btnCollect);
			viewHolder.btnTrack = (Button) convertView.findViewById(R.id.btnTrack);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.txtDispatchSN = (TextView) convertView.findViewById(R.id.txtDispatchSN);
			viewHolder.transportValue= (TextView) convertView.findViewById(R.id.transportValue);
			viewHolder.receiveValue = (TextView) convertView.findViewById(R.id.receiveValue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Fetched on each bind; the default -1 applies when no company id has been saved.
		int CorpId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1); 
		
		// Below status 6, both buttons show if the company is receiver or shipper. From 6 up,
		// track stays hidden and collect follows the same company test. Example: status 8 with an
		// unrelated company hides both buttons.
		if (dispatchOrder.DStatus<6) {
			if (dispatchOrder.ReceiverId==CorpId||dispatchOrder.ShipperId==CorpId ) {
				viewHolder.btnTrack.setVisibility(View.VISIBLE);
				viewHolder.btnCollect.setVisibility(View.VISIBLE);
			}else {
				viewHolder.btnTrack.setVisibility(View.INVISIBLE);
				viewHolder.btnCollect.setVisibility(View.INVISIBLE);
			}
		}else {
			viewHolder.btnTrack.setVisibility(View.INVISIBLE);
			if (dispatchOrder.ReceiverId==CorpId||dispatchOrder.ShipperId==CorpId ) {
				viewHolder.btnCollect.setVisibility(View.VISIBLE); 
			}else {
				viewHolder.btnCollect.setVisibility(View.INVISIBLE);
			}
		}
		//运输编号
		if (dispatchOrder.DispatchSN!=null&&!dispatchOrder.DispatchSN.equals("")) {
			viewHolder.txtDispatchSN.setText("运单编号:"+dispatchOrder.DispatchSN);
		}else {
			viewHolder.txtDispatchSN.setText("运单编号:");
		}
		// 发货数量
		viewHolder.transportValue.setText(Constants.getDoublePoint(Double.valueOf(dispatchOrder.SendGross))+"T");
		// 收货数量
		viewHolder.receiveValue.setText(Constants.getDoublePoint(Double.valueOf(dispatchOrder.ReceiveGross))+"T");
		// 车牌号
		if (dispatchOrder.car_num!=null) {
			viewHolder.txtCarNub.setText(dispatchOrder.car_num);
		}else {
			viewHolder.txtCarNub.setText("");
		}
		// 派单时间
		if (dispatchOrder.CreateTimeStr==null || dispatchOrder.CreateTimeStr.equals("")) {
			viewHolder.txtTime.setText("派单时间：");
		}else {
			viewHolder.txtTime.setText("派单时间："+dispatchOrder.CreateTimeStr);
		}
		//离厂时间
		if (dispatchOrder.CompleteTimeStr!=null&&!dispatchOrder.CompleteTimeStr.equals("")&&!dispatchOrder.CompleteTimeStr.equals("0001-01-01 00:00:00")) {
			viewHolder.downLoadTime.setVisibility(View.VISIBLE);
			viewHolder.downLoadTime.setText("出厂时间："+dispatchOrder.CompleteTimeStr);
		}else {
			viewHolder.downLoadTime.setVisibility(View.GONE);
		}
		//发货方
		if(dispatchOrder.CName!=null){
			viewHolder.txtLoadAddress.setText("发货方："+dispatchOrder.CName);
		}else {
			viewHolder.txtLoadAddress.setText("发货方：");
		}
		//承运商
		if(dispatchOrder.SName!=null){
			viewHolder.txtUnLoadAddress.setText("承运商："+dispatchOrder.SName);
		}else {
			viewHolder.txtUnLoadAddress.setText("承运商：");
		}
		//状态
		if (dispatchOrder.NewStatusStr!=null&&!dispatchOrder.NewStatusStr.equals("")) {
			viewHolder.txtStatus.setVisibility(View.VISIBLE);
			viewHolder.txtStatus.setBackgroundResource(R.drawable.bg_plan_type_day);
			viewHolder.txtStatus.setText(dispatchOrder.NewStatusStr);
		}else {
			viewHolder.txtStatus.setVisibility(View.GONE);
			viewHolder.txtStatus.setText("");
		}
		// Row 0 gets the top shape, the last row the bottom shape, rows between them plain white,
		// and a list of exactly one row its own shape.
		if (dispatchOrders.size() > 1) {
			if (position == 0) {
				viewHolder.llItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == dispatchOrders.size() - 1) {
				viewHolder.llItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				viewHolder.llItem.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		} else if (dispatchOrders.size() == 1) {
			viewHolder.llItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}
		// Positions are stored as tags on every bind, since a recycled view's earlier position
		// would be stale.
		viewHolder.btnCollect.setOnClickListener(context);
		viewHolder.btnCollect.setTag(position);
		viewHolder.btnTrack.setOnClickListener(context);
		viewHolder.btnTrack.setTag(position);
		return convertView;
	}
	
	class ViewHolder {
		TextView txtTime; //日期
		TextView txtCarNub;	//车号
		TextView txtStatus;	//状态
		TextView txtLoadAddress;	//发货
		TextView txtUnLoadAddress;	//承运商
		Button btnTrack;	//轨迹
		Button btnCollect; //收藏
		LinearLayout llItem;
		TextView txtDispatchSN;//运单编号
		TextView transportValue;//发货量
		TextView receiveValue;//收货量
		TextView downLoadTime;//离厂时间
	}
}
