/*
 * Binds a list of TrainStationDataList records to trainstationitem rows, each showing a carriage
 * number and its sent weight. setTrainStationData swaps the backing list and calls
 * notifyDataSetChanged. getView then inflates a row only when none is recycled, and keeps the
 * row's two TextViews in a Wrapper stored as the view's tag for reuse.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.bean.TrainStationDataList;

import java.util.ArrayList;
import java.util.List;

public class TrainStationAdapter extends BaseAdapter {
	private List<TrainStationDataList> trainStationList = new ArrayList<TrainStationDataList>();
	private Context context;
	
	public TrainStationAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy. It must not be null, because getCount calls
	 * size() on it directly.
	 */
	public void setTrainStationData(List<TrainStationDataList> list){
		this.trainStationList = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return trainStationList.size();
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
			v = LayoutInflater.from(context).inflate(R.layout.trainstationitem, null);
			wrapper = new Wrapper(v);
			
			wrapper.train_TrainWagonNum_Txt = wrapper.getTrain_TrainWagonNum_Txt();
			wrapper.train_StationSendValue_Txt = wrapper.getTrai_StationSendValue_Txt();
			v.setTag(wrapper);
		}else{
			wrapper = (Wrapper) v.getTag();
		}
		
		// A null entry skips both setText calls, leaving a recycled row showing the values it held
		// before.
		TrainStationDataList trainStationDataList = trainStationList.get(index);
		if(trainStationDataList != null){
			if(trainStationDataList.CarriageNo != null && !trainStationDataList.CarriageNo.equals("")){
				wrapper.train_TrainWagonNum_Txt.setText(trainStationDataList.CarriageNo);
			}else{
				wrapper.train_TrainWagonNum_Txt.setText("");
			}

			// A positive weight is formatted by Constants.getDoublePointYiWei and shown as that
			// result's string form. Zero or negative weights show the fixed text "0.0".
			if(trainStationDataList.CarriageSendWeight > 0){
				wrapper.train_StationSendValue_Txt.setText(""+Constants.getDoublePointYiWei(trainStationDataList.CarriageSendWeight));
			}else{
				wrapper.train_StationSendValue_Txt.setText("0.0");
			}
		}
		return v;
	}

	/**
	 * Holds the two TextViews of one row. Each getter looks its view up in the wrapped row and
	 * stores it in the matching field.
	 */
	class Wrapper{
		private View view;
		private TextView train_TrainWagonNum_Txt,train_StationSendValue_Txt;
		
		public Wrapper(View view){
			this.view = view;
		}

		private TextView getTrain_TrainWagonNum_Txt() {
			train_TrainWagonNum_Txt = (TextView) view.findViewById(R.id.train_TrainWagonNum_Txt);
			return train_TrainWagonNum_Txt;
		}

		private TextView getTrai_StationSendValue_Txt() {
			train_StationSendValue_Txt = (TextView) view.findViewById(R.id.train_StationSendValue_Txt);
			return train_StationSendValue_Txt;
		}
	}
}
