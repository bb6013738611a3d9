/*
 * Binds a list of StationInfoList records to traintransportstationitem rows, with the same row
 * logic as TrainTransportAdapter. Each row shows a coloured single-character badge, the station
 * name and a carriage count. setTransportData swaps the backing list and calls
 * notifyDataSetChanged. getView inflates a row only when no recycled view is passed and otherwise
 * reads the cached Wrapper back from the view's tag.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.StationInfoList;

import java.util.ArrayList;
import java.util.List;

public class TrainTransportPiCiStationAdapter extends BaseAdapter{
	private List<StationInfoList> stationInfoDataLists = new ArrayList<StationInfoList>();
	private Context context;
	
	public TrainTransportPiCiStationAdapter(Context context){
		this.context = context;
	}
	/**
	 * Keeps the caller's list rather than a copy. Later edits to it show on the next redraw, and a
	 * null list would break getCount.
	 */
	public void setTransportData(List<StationInfoList> stationList){
		this.stationInfoDataLists = stationList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return stationInfoDataLists.size() > 0? stationInfoDataLists.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int index, View v, ViewGroup p) {
		Wrapper wrapper = null;
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.traintransportstationitem, null);
			wrapper = new Wrapper(v);
			
			wrapper.trainStationSingleName_Txt = wrapper.getTrainStationSingleName_Txt();
			wrapper.trainTransportStation_Txt = wrapper.getTrainTransportStation_Txt();
			
			wrapper.train_Wagon_Txt = wrapper.getTrain_Wagon_Txt();
			v.setTag(wrapper);
		}else{
			wrapper = (Wrapper) v.getTag();
		}
		
		// The colour comes from Constants.TrainColorList at index % 10, so row 13 uses entry 3.
		// The list needs ten entries that Color.parseColor can parse. The colour is applied even
		// when the entry below is null.
		wrapper.trainStationSingleName_Txt.setBackgroundColor(Color.parseColor(Constants.TrainColorList.get(index % 10)));
		StationInfoList stationInfoDataList = stationInfoDataLists.get(index);
		if(stationInfoDataList != null){
			// The first character is taken after trim(). The length check therefore leaves the
			// badge empty for names made only of spaces, while " Xyz" gives "X".
			if(stationInfoDataList.StationName != null 
					&& !stationInfoDataList.StationName.equals("")
					&& stationInfoDataList.StationName.toString().trim().length() >= 1){
				String traninStationAbbreviateName = stationInfoDataList.StationName.toString().trim().substring(0, 1);
				wrapper.trainStationSingleName_Txt.setText(traninStationAbbreviateName);
			}else{
				wrapper.trainStationSingleName_Txt.setText("");
			}
			// The full name is displayed as received, without trimming.
			if(stationInfoDataList.StationName != null 
					&& !stationInfoDataList.StationName.equals("")){
				wrapper.trainTransportStation_Txt.setText(stationInfoDataList.StationName);

			}else{
				wrapper.trainTransportStation_Txt.setText("");
			}
			// Non-positive counts show "0", and positive counts show their decimal text.
			if(stationInfoDataList.CarriageCount > 0){
				wrapper.train_Wagon_Txt.setText(""+stationInfoDataList.CarriageCount);
			}else{
				wrapper.train_Wagon_Txt.setText("0");
			}
		}
		return v;
	}
	
	/**
	 * Holds the three TextViews for one row. Each getter finds its view and stores it in its
	 * field.
	 */
	class Wrapper{
		private View view;
		private TextView trainStationSingleName_Txt,trainTransportStation_Txt,train_Wagon_Txt;
		
		
		private Wrapper(View v){
			this.view = v;
		}

		private TextView getTrainStationSingleName_Txt() {
			trainStationSingleName_Txt = (TextView) view.findViewById(R.id.trainStationSingleName_Txt);
			return trainStationSingleName_Txt;
		}

		private TextView getTrainTransportStation_Txt() {
			trainTransportStation_Txt = (TextView) view.findViewById(R.id.trainTransportStation_Txt);
			return trainTransportStation_Txt;
		}

		private TextView getTrain_Wagon_Txt() {
			train_Wagon_Txt = (TextView) view.findViewById(R.id.train_Wagon_Txt);
			return train_Wagon_Txt;
		}
	}
}
