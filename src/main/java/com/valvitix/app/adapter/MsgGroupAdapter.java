/*
 * Binds message-group rows for MessageCenterActivity. Each row shows a header chosen by the
 * numeric MsgType, a preview of the group's first message (or a per-type placeholder when there is
 * none), an unread badge, and a background picked by the row's place in the list. The caller
 * supplies the list through setDataList. getView then reads it by position, using a ViewHolder
 * cached in the row's tag so recycled rows skip the findViewById lookups.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.MessageCenterActivity;
import com.valvitix.app.bean.GetMsgGroupResponseBean;
import com.valvitix.app.bean.GetMsgGroupResponseBean.MsgGroupResponse;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class MsgGroupAdapter extends TXAbsAdapter {
	
    private MessageCenterActivity context;
	/**
	 * Starts as an empty list so getCount works before setDataList is called. A later null is
	 * handled by getCount, which returns 0, but getItem and getView index the list directly.
	 */
	private ArrayList<MsgGroupResponse> mGroupList = new ArrayList<GetMsgGroupResponseBean.MsgGroupResponse>();
	
	public MsgGroupAdapter(MessageCenterActivity context) {
        super(context);
        this.context = context;
    }
	
    /**
     * Keeps the caller's list by reference without copying, so later changes the caller makes to
     * it appear on the next bind.
     */
    public void setDataList(ArrayList<MsgGroupResponse> mGroupList) {
		this.mGroupList = mGroupList;
		
	}
    
	@Override
	public int getCount() {
        return mGroupList != null ? mGroupList.size() : 0;
    }

	@Override
	public Object getItem(int position) {
		return mGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		MsgGroupResponse msgGroupResponse = mGroupList.get(position);
		
		ViewHolder holder;
		// A null convertView means a new row must be inflated and its views cached in a
		// ViewHolder. Otherwise the holder stored in the tag of the recycled row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_msg_group, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			holder.txtMsgCount = (TextView) convertView.findViewById(R.id.txtMsgCount);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each known MsgType sets a fixed title, left icon and title colour. Color.parseColor
		// accepts both #RRGGBB (e.g. "#f5a623", fully opaque) and #AARRGGBB (e.g. "#FF01C467",
		// explicit alpha FF). MsgType values outside the listed cases change none of these.
		switch (msgGroupResponse.MsgType) {
		case 1:
			holder.txtTitle.setText("订单消息");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_message, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#f5a623"));
			break;
		case 2:
			holder.txtTitle.setText("调运计划");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plan, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FF01C467"));
			break;
		case 3:
			holder.txtTitle.setText("订单托运");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_order, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FFF53E3E"));
			break;
		case 4:
			holder.txtTitle.setText("承运分配");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_distrib, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FF2196F3"));
			break;
		case 5:
			holder.txtTitle.setText("运单消息");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_waybill, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FF50E3C2"));
			break;
		case 6:
			holder.txtTitle.setText("系统消息");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_news, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FFF5A623"));
			break;
		
		case 9:
			holder.txtTitle.setText("通知消息");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_notification, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#FF2196F3"));
			break;
		case 10:
			holder.txtTitle.setText("运输异常");
			holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_gps, 0, 0, 0);
			holder.txtTitle.setTextColor(Color.parseColor("#DD8FF0"));
			break;
		}
		
		// The preview uses element 0 of MsgList. The time is CreateTime cut at the first "T", so
		// "xT12" shows "x", and a string with no "T" is shown whole.
		if (msgGroupResponse.MsgList != null && msgGroupResponse.MsgList.size()>0) {
			holder.txtContent.setText(msgGroupResponse.MsgList.get(0).MsgTitle);
			holder.txtTime.setText(msgGroupResponse.MsgList.get(0).CreateTime.split("T")[0]);
		}else {
			// With no messages, a placeholder text for the same MsgType set as the header switch
			// is shown instead.
			switch (msgGroupResponse.MsgType) {
			case 1:
				holder.txtContent.setText("当前暂无订单未读消息");
				break;
			case 2:
				holder.txtContent.setText("当前暂无调运计划未读消息");
				break;
			case 3:
				holder.txtContent.setText("当前暂无订单托运未读消息");
				break;
			case 4:
				holder.txtContent.setText("当前暂无承运分配未读消息");
				break;
			case 5:
				holder.txtContent.setText("当前暂无运单未读消息");
				break;
			case 6:
				holder.txtContent.setText("当前暂无系统未读消息");
				break;
				
			case 9:
				holder.txtContent.setText("当前暂无通知未读消息");
				break;
			case 10:
				holder.txtContent.setText("当前暂无运输异常未读消息");
				break;
			}
		}
		
		// The badge shows only for a positive UnreadCnt and is capped in text: 5 shows "5", 150
		// shows "99+", and 0 or a negative count hides it with GONE.
		if (msgGroupResponse.UnreadCnt>0) {
			//有未读消息
			holder.txtMsgCount.setVisibility(View.VISIBLE);
			if (msgGroupResponse.UnreadCnt>99) {
				holder.txtMsgCount.setText("99+");
			}else {
				holder.txtMsgCount.setText(""+msgGroupResponse.UnreadCnt);
			}
		}else {
			holder.txtMsgCount.setVisibility(View.GONE);
		}
		
		// Rows get rounded-corner style backgrounds by position. With 3 rows, position 0 gets the
		// top drawable, 2 the bottom and 1 the middle selector. A single row gets the only-one
		// drawable.
		if (mGroupList.size()>1) {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.bg_list_top);
			}else if(position == mGroupList.size()-1){
				convertView.setBackgroundResource(R.drawable.bg_list_bottom);
			}else {
				convertView.setBackgroundResource(R.drawable.bg_white_selector);
			}
		}else if (mGroupList.size() == 1) {
			convertView.setBackgroundResource(R.drawable.bg_list_only_one);
		}
		
		return convertView;
	}

	/**
	 * Holds the four text views of one inflated row so rebinding avoids repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		
		TextView txtTitle;
		TextView txtTime;
		TextView txtContent;
		TextView txtMsgCount;
	}
}
