/*
 * Binds a list of Dispatch records into rows of the item_dispatch_order layout for
 * SearchTransTaskAllStaticsActivity. That activity also handles the clicks on each row's two
 * buttons. setDataList swaps in the backing list, and getCount and getView read from it. getView
 * reuses row views through a ViewHolder kept in the view's tag. For each row it sets button
 * visibility from the dispatch status and from whether the stored company id matches the receiver
 * or shipper, fills the labelled text fields, and picks a rounded background from the row's place
 * in the list.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchTransTaskAllStaticsActivity;
import com.valvitix.app.bean.Dispatch;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

/**
 * 在途所有列表
 */
public class SearchTransTaskAllStaticsListAdapter extends TXAbsAdapter {
	/**
	 * Backing rows; setDataList may replace this with any list, including null.
	 */
	private ArrayList<Dispatch> dispatchOrders = new ArrayList<Dispatch>();
	/**
	 * Kept as the concrete activity type because it is passed as the click listener for both row
	 * buttons, so the activity must implement View.OnClickListener.
	 */
	private SearchTransTaskAllStaticsActivity context;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public SearchTransTaskAllStaticsListAdapter(SearchTransTaskAllStaticsActivity context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 设置数据
	 * @param dataList
	 */
	public void setDataList(ArrayList<Dispatch> dataList) {
		// Keeps the caller's list by reference, not a copy, and does not itself ask the list view
		// to redraw.
		this.dispatchOrders = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return dispatchOrders != null ? dispatchOrders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dispatchOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position, which is what the
		// button tags carry.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dispatch dispatchOrder = dispatchOrders.get(position);
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in a ViewHolder tag, while
		// a recycled row reads them back. For that reason every field below is set on every call,
		// which clears state left over from the row the view showed before.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_dispatch_order, null);
			viewHolder.txtCarNub = (TextView) convertView.findViewById(R.id.txtCarNub);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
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
		
		// Read from shared storage on every bind; it is -1 when nothing is stored, so a row then
		// matches only if one of its party ids is itself -1.
		int CorpId = TXShareFileUtil.getInstance().getInt("CORP_ID", -1); 
		System.out.println("===========公司外键id==========="+CorpId);
		System.out.println("===========承运商detialsResponseBean.Data.ShipperId==========="+dispatchOrder.ShipperId);
		System.out.println("===========收货方detialsResponseBean.Data.ReceiverId==========="+dispatchOrder.ReceiverId);
		// Both buttons show only for the company's own dispatches with status below 6. At 6 or
		// above, track is always hidden and only collect can show. Example: status 3 with
		// ReceiverId equal to CorpId shows both buttons, and status 7 with ShipperId equal to
		// CorpId shows collect only.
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
		// Picks a shape by position. With 3 rows, row 0 gets the top shape, row 1 plain white and
		// row 2 the bottom shape, and a single row gets the one-item shape. An empty list never
		// gets here, since getCount is then 0.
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
		// Rewritten on each bind because a recycled view may now stand at a different position;
		// the activity's click handler reads the tag to learn which row was pressed.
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
	}
}
