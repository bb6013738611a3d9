/*
 * Shows CarBean vehicles in item_my_car rows for SelectCarsActivity, reusing row views through a
 * ViewHolder tag. Each row carries a two-character plate badge coloured by online state, the full
 * plate, location, vehicle type and an in-transit or idle label. The more icon and call button are
 * hidden on every row. Each row also gets a rounded background chosen by its position.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SelectCarsActivity;
import com.valvitix.app.bean.CarBean;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class SelectCarAdapter extends TXAbsAdapter {
	private SelectCarsActivity context;
	private int currentOperatePosition = -1;
	private ArrayList<CarBean> carList = new ArrayList<CarBean>();
	
	public SelectCarAdapter(SelectCarsActivity context) {
		super(context);
		this.context = context;
	}
	
	public void setDataList(ArrayList<CarBean> carList) {
		// Keeps the given list by reference; a null list makes getCount return 0.
		this.carList = carList;
	}
	
	public void setCurrentOperatePosition(int currentOperatePosition) {
		this.currentOperatePosition = currentOperatePosition;
	}

	@Override
	public int getCount() {
		return carList != null ? carList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBean carBean = carList.get(position);
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; reused rows read the cached
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_my_car, null);
			holder.txtSimplePlate = (TextView) convertView.findViewById(R.id.txtSimplePlate);
			holder.txtPlate = (TextView) convertView.findViewById(R.id.txtPlate);
			holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
			holder.txtCarInfo = (TextView) convertView.findViewById(R.id.txtCarInfo);
			holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
			holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
			holder.btnCall = (Button) convertView.findViewById(R.id.btnCall);
			holder.llOperate = (LinearLayout) convertView.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// IsOnline equal to 1 gives the icon_brand badge with white text; any other value gives
		// icon_brand_act with gray text.
		if (carBean.IsOnline==1) {
			holder.txtSimplePlate.setBackgroundResource(R.drawable.icon_brand);
			holder.txtSimplePlate.setTextColor(Color.WHITE);
		}else {
			holder.txtSimplePlate.setBackgroundResource(R.drawable.icon_brand_act);
			holder.txtSimplePlate.setTextColor(Color.GRAY);
		}
		
		// The badge shows the first two characters of car_num, so car_num must be non-null and at
		// least two characters long, or substring throws.
		holder.txtSimplePlate.setText(carBean.car_num.substring(0, 2));
		holder.txtPlate.setText(carBean.car_num);
		holder.txtAddress.setText(carBean.LocationInfo);
		holder.txtCarInfo.setText(carBean.car_typename);
		
		// Only VStatus 1 counts as in transit (运输中); every other value, 0 or unknown codes alike,
		// is shown as idle (空闲).
		if (carBean.VStatus==1) {
			holder.txtState.setText("运输中");
			holder.txtState.setBackgroundResource(R.drawable.bg_plan_type_total);
		} else {
			holder.txtState.setText("空闲");
			holder.txtState.setBackgroundResource(R.drawable.bg_plan_type_day);
		}
		
		// Hidden on every row, so this list offers no per-row more or call action.
		holder.imgMore.setVisibility(View.GONE);
		holder.btnCall.setVisibility(View.GONE);
		// Middle rows use bg_white_selector, while the first and last rows take the top and bottom
		// shapes. A one-item list uses bg_list_only_one.
		if (carList.size() > 1) {
			if (position == 0) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == carList.size() - 1) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.rlItem.setBackgroundResource(R.drawable.bg_white_selector);
			}
		} else if (carList.size() == 1) {
			holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}
		return convertView;
	}
	
	public class ViewHolder {
		RelativeLayout rlItem;
		TextView txtSimplePlate;
		TextView txtPlate;
		TextView txtState;
		TextView txtCarInfo;
		TextView txtAddress;
		ImageView imgMore;
		LinearLayout llOperate;
		Button btnCall;
	}
}
