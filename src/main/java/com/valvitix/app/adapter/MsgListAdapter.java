/*
 * Turns a list of pushed messages into rows and reuses each row's views through a ViewHolder kept
 * in its tag. setDataList swaps the list by reference without redrawing, so nothing changes on
 * screen until notifyDataSetChanged is called.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.bean.PushMessageBean;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

/**
 * List adapter for messages; each row shows a message's title, content and send time, in the row
 * layout of the message groups (its unread badge stays hidden).
 */
public class MsgListAdapter extends TXAbsAdapter {

	private ArrayList<PushMessageBean> msgList = new ArrayList<PushMessageBean>();

	public MsgListAdapter(Context context) {
		super(context);
	}

	public void setDataList(ArrayList<PushMessageBean> msgList) {
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		// A null list from the caller shows as an empty list instead of failing here.
		return msgList != null ? msgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushMessageBean message = msgList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_msg_group, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			// The message-group layout's count badge is hidden once, when the row is first
			// inflated, and recycled rows keep it hidden.
			convertView.findViewById(R.id.txtMsgCount).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(message.MsgTitle);
		holder.txtContent.setText(message.MsgContent);
		// "2020-05-01T08:30:00" is shown as "2020-05-01 08:30:00".
		holder.txtTime.setText(message.CreateTime.replace("T", " "));
		return convertView;
	}

	class ViewHolder {
		TextView txtTitle;
		TextView txtTime;
		TextView txtContent;
	}
}
