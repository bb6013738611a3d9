/*
 * Binds vehicle rows for MyCarsActivity. Each row shows plate text, online and transport state,
 * location and type, plus an operate panel that only one row at a time can show. Click targets in
 * the row send events to the activity, tagged with the row position. setCurrentOperatePosition
 * toggles which row's panel is open. The next getView pass animates that panel in and every other
 * row's panel out.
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
import com.valvitix.app.activity.MyCarsActivity;
import com.valvitix.app.bean.CarBean;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class MyCarsAdapter extends TXAbsAdapter {
	
	private ArrayList<CarBean> carList = new ArrayList<CarBean>();
	private MyCarsActivity context;
	/**
	 * -1 means no row has been chosen yet, since it never equals a valid position.
	 */
	private int currentOperatePosition = -1;
	/**
	 * Whether the chosen row's operate panel is shown.
	 */
	private boolean operateShown = false;

	public MyCarsAdapter(MyCarsActivity context) {
		super(context);
		this.context = context;
	}
	
	public void setDataList(ArrayList<CarBean> carList) {
		this.carList = carList;
	}
	
	/**
	 * Tapping the row that is already open closes it, and any other tap opens the tapped row.
	 * Trace: from (-1, false), set(3) gives (3, true); set(3) again gives (3, false); set(3) once
	 * more gives (3, true); set(5) then gives (5, true).
	 */
	public void setCurrentOperatePosition(int position) {
		operateShown = !(position == currentOperatePosition && operateShown);
		currentOperatePosition = position;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CarBean carBean = carList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_my_car, null);
			holder.txtSimplePlate = (TextView) convertView.findViewById(R.id.txtSimplePlate);
			holder.txtPlate = (TextView) convertView.findViewById(R.id.txtPlate);
			holder.txtState = (TextView) convertView.findViewById(R.id.txtState);
			holder.txtCarInfo = (TextView) convertView.findViewById(R.id.txtCarInfo);
			holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
			holder.txtSchedule = (TextView) convertView.findViewById(R.id.txtSchedule);
			holder.txtFollow = (TextView) convertView.findViewById(R.id.txtFollow);
			holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
			holder.btnCall = (Button) convertView.findViewById(R.id.btnCall);
			holder.llOperate = (LinearLayout) convertView.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// IsOnline equal to 1 gives the white-on-brand badge. Any other value gives the grey
		// variant.
		if (carBean.IsOnline == 1) {
			//在线
			holder.txtSimplePlate.setBackgroundResource(R.drawable.icon_brand);
			holder.txtSimplePlate.setTextColor(Color.WHITE);
		}else {
			holder.txtSimplePlate.setBackgroundResource(R.drawable.icon_brand_act);
			holder.txtSimplePlate.setTextColor(Color.GRAY);
		}
		
		// The badge shows the first two characters of car_num. car_num must have at least two
		// characters, or substring throws StringIndexOutOfBoundsException.
		holder.txtSimplePlate.setText(carBean.car_num.substring(0, 2));
		holder.txtPlate.setText(carBean.car_num);
		holder.txtAddress.setText(carBean.LocationInfo);
		holder.txtCarInfo.setText(carBean.car_typename);
		// Only VStatus 1 shows the in-transport label. Every other value falls to the idle label.
		if (carBean.VStatus == 1) {
			//运输中
			holder.txtState.setText("运输中");
			holder.txtState.setBackgroundResource(R.drawable.bg_plan_type_total);
		}else {
			//空闲
			holder.txtState.setText("空闲");
			holder.txtState.setBackgroundResource(R.drawable.bg_plan_type_day);
		}
		
		// The listeners and Integer position tags are set on every bind because recycled rows
		// carry the previous position. The activity, as the single View.OnClickListener, reads the
		// tag to know which row was tapped.
		holder.imgMore.setOnClickListener(context);
		holder.imgMore.setTag(position);
		
		holder.btnCall.setOnClickListener(context);
		holder.btnCall.setTag(position);
		
		holder.txtSchedule.setOnClickListener(context);
		holder.txtSchedule.setTag(position);
		
		holder.txtFollow.setOnClickListener(context);
		holder.txtFollow.setTag(position);
		
		// The chosen row shows its panel while it is toggled on; all other rows are hidden.
		if (currentOperatePosition == position && operateShown) {
			//当前点击的是这一行
			if (holder.llOperate.getVisibility() != View.VISIBLE) {
				//原来是隐藏的，现在要显示
				new AndroidUtil().setShowAnimation(holder.llOperate, 1000);
			}
		}else {
			// Every row that is not the open one gets the hide call on each bind, including rows
			// already hidden. The show path above runs only when the panel is not yet visible, so
			// rebinding an open row does not replay it.
			new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
		}
		
		// The background goes on rlItem, not on the root view, using the same first, last, middle
		// and only-one rule.
		if (carList.size()>1) {
			if (position == 0) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
			}else if(position == carList.size()-1){
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
			}else {
				holder.rlItem.setBackgroundResource(R.drawable.bg_white_selector);
			}
		}else if (carList.size() == 1) {
			holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}
		
		return convertView;
	}

	/**
	 * Caches all views of one item_my_car row, including the operate panel llOperate that the
	 * toggle animates.
	 */
	public class ViewHolder {
		TextView txtSimplePlate;
		TextView txtPlate;
		TextView txtState;
		TextView txtCarInfo;
	    TextView txtAddress;
	    TextView txtSchedule;
	    TextView txtFollow;
	    ImageView imgMore;
	    Button btnCall;
	    LinearLayout llOperate;
	    RelativeLayout rlItem;
	}
}
