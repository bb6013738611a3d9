/*
 * Binds a list of per-day transport records into rows for a TransportChildsActivity. Each row
 * shows a name, a trip count, four stage counts and a finished count. When the flag from
 * setDataList is false, the four stage counts are replaced by dashes and their cells stop taking
 * taps. Every text cell sends its clicks to the activity and carries the row position as its tag,
 * so the activity can find which record was tapped.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.TransportChildsActivity;
import com.valvitix.app.bean.GetTransPortListDataJavaBean;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class DayTransportChildsAdapter extends TXAbsAdapter {
	private TransportChildsActivity context;
	/**
	 * Starts empty and is replaced by reference in setDataList; getCount treats a null list as
	 * zero rows.
	 */
	private ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList = new ArrayList<GetTransPortListDataJavaBean.DayTransport>();
	/**
	 * Defaults to true, so stage counts are shown and tappable until setDataList passes false.
	 */
	private boolean isTodayClick = true;

	public DayTransportChildsAdapter(TransportChildsActivity context) {
		super(context);
		this.context = context;
	}

	public void setDataList(ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList,
			boolean isTodayClick) {
		this.dayTransportList = dayTransportList;
		this.isTodayClick = isTodayClick;
		System.out.println("====集团运输子电厂运输列表中是否为可点击状态====" + this.isTodayClick);
	}

	@Override
	public int getCount() {
		return dayTransportList != null ? dayTransportList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dayTransportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final GetTransPortListDataJavaBean.DayTransport dayTransport = dayTransportList.get(position);
		// Reuses a recycled row when one is given; the holder stored in the row's tag saves
		// repeating the findViewById lookups on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.transportlistitemrevise, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtCarNub = (TextView) convertView
					.findViewById(R.id.txtCarNub);
			holder.txtZhuang = (TextView) convertView
					.findViewById(R.id.txtZhuang);
			holder.txtYun = (TextView) convertView.findViewById(R.id.txtYun);
			holder.txtQueue = (TextView) convertView.findViewById(R.id.txtQueue);
			holder.txtXie = (TextView) convertView.findViewById(R.id.txtXie);
			holder.txtWan = (TextView) convertView.findViewById(R.id.txtWan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtName.setText(dayTransport.OrderName);
		holder.txtCarNub.setText(" " + dayTransport.totalTrip + "车 ");

		if (isTodayClick) {// 可点击
			// The addition runs left to right before the empty string is appended, so if both
			// fields are numbers they are summed first: 3 and 2 show "5", not "32".
			holder.txtZhuang
			.setText((dayTransport.totalLoad + dayTransport.totalNewwork + "" )  );
			holder.txtYun.setText(dayTransport.totalTransporting + "");
			holder.txtQueue.setText(dayTransport.totalUnload+"");
			holder.txtXie.setText(dayTransport.totalUnloading+"");
		} else {// 不可点击
			// Only the four stage cells are blanked; the finished count below is written in both
			// branches.
			holder.txtZhuang.setText("-");
			holder.txtYun.setText("-");
			holder.txtQueue.setText("-");
			holder.txtXie.setText("-");
		}
		holder.txtWan.setText(dayTransport.totalFinished + "");

		// Tags are reset on every bind because recycled views still hold the previous row's
		// position.
		holder.txtCarNub.setOnClickListener(context);
		holder.txtCarNub.setTag(position);
		holder.txtName.setOnClickListener(context);
		holder.txtName.setTag(position);
		holder.txtZhuang.setOnClickListener(context);
		holder.txtZhuang.setTag(position);
		holder.txtYun.setOnClickListener(context);
		holder.txtYun.setTag(position);
		holder.txtQueue.setOnClickListener(context);
		holder.txtQueue.setTag(position);
		holder.txtXie.setOnClickListener(context);
		holder.txtXie.setTag(position);
		holder.txtWan.setOnClickListener(context);
		holder.txtWan.setTag(position);

		// This must come after setOnClickListener, which makes a view clickable again; setting it
		// here disables taps on the four stage cells when the flag is false, while name, trip
		// count and finished stay tappable.
		holder.txtZhuang.setClickable(isTodayClick);
		holder.txtYun.setClickable(isTodayClick);
		holder.txtQueue.setClickable(isTodayClick);
		holder.txtXie.setClickable(isTodayClick);

		return convertView;
	}

	/**
	 * Caches the row's text views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		TextView txtName;
		TextView txtCarNub;
		TextView txtWan;
		TextView txtYun;
		TextView txtZhuang;
		TextView txtQueue;
		TextView txtXie;
	}
}
