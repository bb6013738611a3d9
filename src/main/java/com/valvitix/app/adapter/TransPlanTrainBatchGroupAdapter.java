/*
 * Binds a list of TrainPlanBatch records to rows of a list view, showing each batch's stations,
 * batch number, sent and finished totals, a completion-rate bar and per-stage weights and car
 * counts. Data comes in through setTrainPiCiData, which swaps the list and asks the list to
 * redraw; getView then fills one row per position. Child views are looked up once, when a row is
 * inflated, and kept in a Wrapper stored as the row's tag, so recycled rows skip the lookups. The
 * activity is both the inflation context and the click listener for five sections of each row,
 * whose tags carry the row position.
 */
package com.valvitix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.TransPlanTrainBatchGroupNewActivity;
import com.valvitix.app.bean.TrainPlanBatch;

import java.util.ArrayList;
import java.util.List;

public class TransPlanTrainBatchGroupAdapter extends BaseAdapter {

	/**
	 * Also passed to setOnClickListener, so the activity type must implement View.OnClickListener;
	 * it receives clicks from every row.
	 */
	private TransPlanTrainBatchGroupNewActivity context;
	/**
	 * Starts empty so getCount returns 0 until data is set; after that it is the caller's list
	 * itself, not a copy.
	 */
	private List<TrainPlanBatch> trainPlanBatchList = new ArrayList<TrainPlanBatch>();

	public TransPlanTrainBatchGroupAdapter(TransPlanTrainBatchGroupNewActivity context) {
		this.context = context;
	}

	/**
	 * The list reference is stored as given; a null argument is not checked and getCount would
	 * then call size() on null.
	 */
	public void setTrainPiCiData(List<TrainPlanBatch> trainPiCiList) {
		this.trainPlanBatchList = trainPiCiList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// size() is never negative, so this yields size() in every case, and 0 for an empty list.
		return trainPlanBatchList.size() > 0 ? trainPlanBatchList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record; getView reads the TrainPlanBatch straight from the
		// list by position instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Wrapper wrapper = null;
		// A new row is built only when the list offers no recycled view; a recycled view already
		// carries its Wrapper as its tag.
		if (view == null) {
			view = LayoutInflater
					.from(context)
					.inflate(R.layout.trans_plan_rain_pici_item_layout, null);
			// Each getter's return value is dropped; the calls matter only because each one
			// assigns its Wrapper field, and any field whose getter is not called stays null.
			wrapper = new Wrapper(view);
			wrapper.getBatchSendAndRecStationLinear();
			wrapper.getRain_TxtPiCiPlanName();
			wrapper.getCustomizedProgressBar();
			wrapper.getTv_data_integrity();
			wrapper.getRain_PiCiSendName();
			wrapper.getRain_PiCiReceiveName();
			wrapper.getRain_PlanTotalValue();
			wrapper.getRain_PlanFinishValue();
			wrapper.getRain_PlanRemainValue();
			wrapper.getTrain_PiCi_Send_Linear();
			wrapper.getTrain_PiCi_Waying_Linear();
			wrapper.getTrain_PiCi_Arrive_Linear();
			wrapper.getTrain_PiCi_Leave_Linear();
			wrapper.getRain_PlanWayingTonValue();
			wrapper.getRain_PlanArriveTonValue();
			wrapper.getRain_PlanFinishTonValue();
			wrapper.getTxt_TrainPiCiTotalCarNum();
			wrapper.getTxt_TrainPiCiTotalValueNum();

			wrapper.getSendValueTxt();
			wrapper.getSendBatchNumTxt();
			wrapper.getFinishValueTxt();
			wrapper.getFinishBatchNum();
			wrapper.getRain_PlanSendTonValue();
			wrapper.getRain_PlanSendTotalValue();

			view.setTag(wrapper);
		} else {
			wrapper = (Wrapper) view.getTag();
		}
		// Listeners and tags are reset on every call, not only on inflation, because a recycled
		// row may now show another position: a row built for position 0 and reused for position 7
		// gets tag 7, so the click handler reads the current position.
		wrapper.batchSendAndRecStationLinear.setOnClickListener(context);
		wrapper.batchSendAndRecStationLinear.setTag(position);
		wrapper.train_PiCi_Send_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Send_Linear.setTag(position);
		wrapper.train_PiCi_Waying_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Waying_Linear.setTag(position);
		wrapper.train_PiCi_Arrive_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Arrive_Linear.setTag(position);
		wrapper.train_PiCi_Leave_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Leave_Linear.setTag(position);

		// position is below getCount, so it indexes a valid entry of the current list.
		TrainPlanBatch trainPlanBatch = trainPlanBatchList.get(position);
		// For a null entry nothing below runs, so a recycled row keeps the texts of whatever batch
		// it last showed.
		if(trainPlanBatch!=null){

			/**
			 * 设置车站数据
			 */
			if(trainPlanBatch.StartStationName!=null&&!trainPlanBatch.StartStationName.equals("")){
				wrapper.rain_PiCiSendName.setText(trainPlanBatch.StartStationName);
			}else{
				// Clearing rather than skipping keeps a recycled row from showing the previous
				// batch's station; the end station and batch number below follow the same pattern.
				wrapper.rain_PiCiSendName.setText("");
			}

			if(trainPlanBatch.EndStationName!=null&&!trainPlanBatch.EndStationName.equals("")){
				wrapper.rain_PiCiReceiveName.setText(trainPlanBatch.EndStationName);
			}else{
				wrapper.rain_PiCiReceiveName.setText("");
			}

			if(trainPlanBatch.BatchNumber!=null&&!trainPlanBatch.BatchNumber.equals("")){
				// The batch number is shown in parentheses, so "K12" becomes "(K12)".
				wrapper.rain_TxtPiCiPlanName.setText("("+trainPlanBatch.BatchNumber+")");
			}else{
				wrapper.rain_TxtPiCiPlanName.setText("");
			}


			//已发
			if(trainPlanBatch.TotalStateAfter>0){
				// Only positive totals go through Constants.getDoubleDealWithPoint; zero or a
				// negative value shows the literal 0 ton text. The trailing full-width comma joins
				// this text to the car count beside it.
				wrapper.sendValueTxt.setText("已发:"+Constants.getDoubleDealWithPoint(trainPlanBatch.TotalStateAfter)+"吨，");
			}else{
				wrapper.sendValueTxt.setText("已发:0吨，");
			}

			if(trainPlanBatch.StateAfterNumber>0){
				// Car counts are shown as the raw number plus the 节 unit, so 5 becomes "5节，".
				wrapper.sendBatchNumTxt.setText(trainPlanBatch.StateAfterNumber+"节，");
			}else{
				wrapper.sendBatchNumTxt.setText("0节，");
			}

			//已完成
			if(trainPlanBatch.TotalFinishNumber>0){
				wrapper.finishValueTxt.setText("已完成:"+Constants.getDoubleDealWithPoint(trainPlanBatch.TotalFinishNumber)+"吨，");
			}else{
				wrapper.finishValueTxt.setText("已完成:0吨，");
			}

			if(trainPlanBatch.FinishNumber>0){
				wrapper.finishBatchNum.setText(trainPlanBatch.FinishNumber+"节");
			}else{
				wrapper.finishBatchNum.setText("0节");
			}

			/**
			 * 设置批次完成率
			 */
			if(trainPlanBatch.FinishRate > 0){
				// The cast drops the fraction, so a rate of 87.6 sets progress 87 while the label
				// shows the rate formatted by getDoublePoint; ProgressBar clamps a value above its
				// max.
				wrapper.customerProgressBar.setProgress((int)trainPlanBatch.FinishRate);//进度
				wrapper.tv_data_integrity.setText("兑现率:"+Constants.getDoublePoint(trainPlanBatch.FinishRate)+"%");
			}else{
				wrapper.customerProgressBar.setProgress(0);//进度
				wrapper.tv_data_integrity.setText("兑现率:0%");
			}
			//已发
			if(trainPlanBatch.HasSendWeight>0){
				// The empty-string prefix turns the formatted weight into text; unlike the totals
				// above, the stage weights carry no unit.
				wrapper.rain_PlanSendTonValue.setText(""+Constants.getDoubleDealWithPoint(trainPlanBatch.HasSendWeight));
			}else{
				wrapper.rain_PlanSendTonValue.setText("0");
			}
			if(trainPlanBatch.HasSendNumber>0){
				wrapper.rain_PlanSendTotalValue.setText(trainPlanBatch.HasSendNumber+"节");
			}else{
				wrapper.rain_PlanSendTotalValue.setText("0节");
			}
			//在途
			if(trainPlanBatch.TransportWeight>0){
				wrapper.rain_PlanWayingTonValue.setText(""+Constants.getDoubleDealWithPoint(trainPlanBatch.TransportWeight));
			}else{
				wrapper.rain_PlanWayingTonValue.setText("0");
			}
			if(trainPlanBatch.TransportNumber>0){
				// The in-transit car count is written to rain_PlanTotalValue, whose name does not
				// match the stage; the arrived and completed counts below likewise go to
				// rain_PlanRemainValue and rain_PlanFinishValue.
				wrapper.rain_PlanTotalValue.setText(trainPlanBatch.TransportNumber+"节");
			}else{
				wrapper.rain_PlanTotalValue.setText("0节");
			}
			//到达
			if(trainPlanBatch.ArriveWeight>0){
				wrapper.rain_PlanArriveTonValue.setText(""+Constants.getDoubleDealWithPoint(trainPlanBatch.ArriveWeight));
			}else{
				wrapper.rain_PlanArriveTonValue.setText("0");
			}
			if(trainPlanBatch.ArriveNumber>0){
				wrapper.rain_PlanRemainValue.setText(trainPlanBatch.ArriveNumber+"节");
			}else{
				wrapper.rain_PlanRemainValue.setText("0节");
			}
			//完成
			if(trainPlanBatch.CompleteWeight>0){
				wrapper.rain_PlanFinishTonValue.setText(""+Constants.getDoubleDealWithPoint(trainPlanBatch.CompleteWeight));
			}else{
				wrapper.rain_PlanFinishTonValue.setText("0");
			}
			if(trainPlanBatch.CompleteNumber>0){
				wrapper.rain_PlanFinishValue.setText(trainPlanBatch.CompleteNumber+"节");
			}else{
				wrapper.rain_PlanFinishValue.setText("0节");
			}
		}
		return view;
	}
	/**
	 * Holds the child views of one inflated row; being a non-static inner class, each instance
	 * also keeps a reference to the adapter.
	 */
	class Wrapper {

		private TextView finishBatchNum;
		private LinearLayout batchSendAndRecStationLinear;
		private TextView rain_PlanWayingTonValue;
		private TextView rain_PlanArriveTonValue;
		private TextView rain_PlanFinishTonValue;
		private TextView txt_TrainPiCiTotalCarNum;
		private TextView txt_TrainPiCiTotalValueNum;
		private TextView rain_TxtPiCiPlanName;
		private ProgressBar customerProgressBar;
		private TextView tv_data_integrity;
		private TextView rain_PiCiSendName;
		private TextView rain_PiCiReceiveName;
		private TextView rain_PlanTotalValue;
		private TextView rain_PlanFinishValue;
		private TextView rain_PlanRemainValue;
		private LinearLayout train_PiCi_Send_Linear;
		private LinearLayout train_PiCi_Waying_Linear;
		private LinearLayout train_PiCi_Arrive_Linear;
		private LinearLayout train_PiCi_Leave_Linear;

		private TextView sendBatchNumTxt;
		private TextView sendValueTxt;
		private TextView finishValueTxt;
		private TextView rain_PlanSendTonValue;
		private TextView rain_PlanSendTotalValue;

		private View view;

		/**
		 * Keeps the row's root view so the getters can search only within that row.
		 */
		private Wrapper(View view) {
			this.view = view;
		}

		/**
		 * Every getter repeats the findViewById lookup and overwrites its field, so calling one
		 * again after inflation does the search again.
		 */
		private LinearLayout getBatchSendAndRecStationLinear() {
			batchSendAndRecStationLinear = (LinearLayout) view
					.findViewById(R.id.batchSendAndRecStationLinear);
			return batchSendAndRecStationLinear;
		}

		private TextView getRain_PlanWayingTonValue() {
			rain_PlanWayingTonValue = (TextView) view
					.findViewById(R.id.rain_PlanWayingTonValue);
			return rain_PlanWayingTonValue;
		}

		private TextView getRain_PlanArriveTonValue() {
			rain_PlanArriveTonValue = (TextView) view
					.findViewById(R.id.rain_PlanArriveTonValue);
			return rain_PlanArriveTonValue;
		}

		private TextView getRain_PlanFinishTonValue() {
			rain_PlanFinishTonValue = (TextView) view
					.findViewById(R.id.rain_PlanFinishTonValue);
			return rain_PlanFinishTonValue;
		}

		private TextView getTxt_TrainPiCiTotalCarNum() {
			txt_TrainPiCiTotalCarNum = (TextView) view
					.findViewById(R.id.txt_TrainPiCiTotalCarNum);
			return txt_TrainPiCiTotalCarNum;
		}

		private TextView getTxt_TrainPiCiTotalValueNum() {
			txt_TrainPiCiTotalValueNum = (TextView) view
					.findViewById(R.id.txt_TrainPiCiTotalValueNum);
			return txt_TrainPiCiTotalValueNum;
		}

		private TextView getRain_TxtPiCiPlanName() {
			rain_TxtPiCiPlanName = (TextView) view
					.findViewById(R.id.rain_TxtPiCiPlanName);
			return rain_TxtPiCiPlanName;
		}

		/**
		 * The method name differs from the field it fills, customerProgressBar, which getView
		 * uses.
		 */
		private ProgressBar getCustomizedProgressBar() {
			customerProgressBar = (ProgressBar) view
					.findViewById(R.id.customerProgressBar);
			return customerProgressBar;
		}

		private TextView getTv_data_integrity() {
			tv_data_integrity = (TextView) view
					.findViewById(R.id.tv_data_integrity);
			return tv_data_integrity;
		}

		private TextView getRain_PiCiSendName() {
			rain_PiCiSendName = (TextView) view
					.findViewById(R.id.rain_PiCiSendName);
			return rain_PiCiSendName;
		}

		private TextView getRain_PiCiReceiveName() {
			rain_PiCiReceiveName = (TextView) view
					.findViewById(R.id.rain_PiCiReceiveName);
			return rain_PiCiReceiveName;
		}

		private TextView getRain_PlanTotalValue() {
			rain_PlanTotalValue = (TextView) view
					.findViewById(R.id.rain_PlanTotalValue);
			return rain_PlanTotalValue;
		}

		private TextView getRain_PlanFinishValue() {
			rain_PlanFinishValue = (TextView) view
					.findViewById(R.id.rain_PlanFinishValue);
			return rain_PlanFinishValue;
		}

		private TextView getRain_PlanRemainValue() {
			rain_PlanRemainValue = (TextView) view
					.findViewById(R.id.rain_PlanRemainValue);
			return rain_PlanRemainValue;
		}

		private LinearLayout getTrain_PiCi_Send_Linear() {
			train_PiCi_Send_Linear = (LinearLayout) view
					.findViewById(R.id.train_PiCi_Send_Linear);
			return train_PiCi_Send_Linear;
		}

		private LinearLayout getTrain_PiCi_Waying_Linear() {
			train_PiCi_Waying_Linear = (LinearLayout) view
					.findViewById(R.id.train_PiCi_Waying_Linear);
			return train_PiCi_Waying_Linear;
		}

		private LinearLayout getTrain_PiCi_Arrive_Linear() {
			train_PiCi_Arrive_Linear = (LinearLayout) view
					.findViewById(R.id.train_PiCi_Arrive_Linear);
			return train_PiCi_Arrive_Linear;
		}

		private LinearLayout getTrain_PiCi_Leave_Linear() {
			train_PiCi_Leave_Linear = (LinearLayout) view
					.findViewById(R.id.train_PiCi_Leave_Linear);
			return train_PiCi_Leave_Linear;
		}

		/**
		 * These getters fill the views for the sent and finished summary texts written from
		 * TotalStateAfter, StateAfterNumber, TotalFinishNumber and FinishNumber.
		 */
		private TextView getSendValueTxt() {
			sendValueTxt = (TextView) view
					.findViewById(R.id.sendValueTxt);
			return sendValueTxt;
		}
		private TextView getSendBatchNumTxt() {
			sendBatchNumTxt = (TextView) view
					.findViewById(R.id.sendBatchNumTxt);
			return sendBatchNumTxt;
		}
		private TextView getFinishValueTxt() {
			finishValueTxt = (TextView) view
					.findViewById(R.id.finishValueTxt);
			return finishValueTxt;
		}

		private TextView getFinishBatchNum() {
			finishBatchNum = (TextView) view
					.findViewById(R.id.finishBatchNum);
			return finishBatchNum;
		}



		/**
		 * Fills the views showing HasSendWeight and HasSendNumber, the sent stage paired with the
		 * in-transit, arrived and completed views above.
		 */
		private TextView getRain_PlanSendTonValue() {
			rain_PlanSendTonValue = (TextView) view
					.findViewById(R.id.rain_PlanSendTonValue);
			return rain_PlanSendTonValue;
		}

		private TextView getRain_PlanSendTotalValue() {
			rain_PlanSendTotalValue = (TextView) view
					.findViewById(R.id.rain_PlanSendTotalValue);
			return rain_PlanSendTotalValue;
		}
	}


}
