/*
 * Binds a list of TrainPlanPiCi batch records to list rows for TransPlanRainPiCiActivity, one row
 * per record. setTrainPiCiData installs the list and asks the view to redraw, after which getCount
 * and getView read that same list. Each row is inflated once, and its child views are found
 * through the Wrapper holder and kept in the row's tag so recycled rows skip the lookups. Three
 * tappable blocks per row send clicks to the activity and carry the row position as their tag.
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
import com.valvitix.app.activity.TransPlanRainPiCiActivity;
import com.valvitix.app.bean.TrainPlanPiCi;

import java.util.ArrayList;
import java.util.List;

/**
 * 批次列表适配器
 * 
 */
public class TransPlanRainPiCiAdapter extends BaseAdapter{
	/**
	 * 上下文
	 */
	private TransPlanRainPiCiActivity context;
	/**
	 * Starts empty, so getCount gives 0 before any data arrives. setTrainPiCiData replaces the
	 * reference rather than copying, so later changes to the caller's list show up on the next
	 * bind.
	 */
	private List<TrainPlanPiCi> trainPlanPiCiList = new ArrayList<TrainPlanPiCi>();
	/**
	 * The activity is the inflation context and also the click listener for each row's three
	 * blocks, so it has to implement View.OnClickListener.
	 */
	public TransPlanRainPiCiAdapter(TransPlanRainPiCiActivity context) {	
		this.context = context;
	}
	
	/**
	 * Stores the caller's list and calls notifyDataSetChanged so the list view asks for the count
	 * and the rows again. A null list would make the next getCount throw, because it calls size()
	 * on this field.
	 */
	public void setTrainPiCiData(List<TrainPlanPiCi> trainPiCiList){
		this.trainPlanPiCiList = trainPiCiList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// Both arms of the conditional give the list size, so an empty list means no rows.
		return this.trainPlanPiCiList.size() > 0 ? this.trainPlanPiCiList.size():0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position boxed as an Integer, not the record: getItem(3) yields 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Wrapper wrapper = null;
		// Only a fresh row is inflated and searched with findViewById. A recycled convertView
		// already carries its Wrapper in its tag.
		if (convertView == null) {
			//加载布局	
			convertView = LayoutInflater.from(context).inflate(R.layout.trans_plan_rain_elect_batch_item_layout, null);
			wrapper = new Wrapper(convertView);
			wrapper.rain_TxtPiCiPlanName = wrapper.getRain_TxtPiCiPlanName();
			wrapper.customerProgressBar = wrapper.getCustomizedProgressBar();
			wrapper.tv_data_integrity = wrapper.getTv_data_integrity();			
			wrapper.rain_PiCiSendName = wrapper.getRain_PiCiSendName();
			wrapper.rain_PiCiReceiveName = wrapper.getRain_PiCiReceiveName();			
			wrapper.rain_PlanTotalValue = wrapper.getRain_PlanTotalValue();
			wrapper.rain_PlanFinishValue = wrapper.getRain_PlanFinishValue();
			wrapper.rain_PlanRemainValue = wrapper.getRain_PlanRemainValue();		
			wrapper.train_PiCi_Waying_Linear = wrapper.getTrain_PiCi_Waying_Linear();
			wrapper.train_PiCi_Arrive_Linear = wrapper.getTrain_PiCi_Arrive_Linear();
			wrapper.train_PiCi_Leave_Linear = wrapper.getTrain_PiCi_Leave_Linear();
			wrapper.rain_PlanWayingTonValue = wrapper.getRain_PlanWayingTonValue();
			wrapper.rain_PlanArriveTonValue = wrapper.getRain_PlanArriveTonValue();
			wrapper.rain_PlanFinishTonValue = wrapper.getRain_PlanFinishTonValue();
            wrapper.txt_TrainPiCiTotalCarNum = wrapper.getTxt_TrainPiCiTotalCarNum();
			wrapper.txt_TrainPiCiTotalValueNum = wrapper.getTxt_TrainPiCiTotalValueNum();
			// The else branch relies on this tag. Without it the cast gives null and the listener
			// setup below throws.
			convertView.setTag(wrapper);
			
		} else {
			
			wrapper = (Wrapper) convertView.getTag();
		}
		
		// The listener and the position tag are set on every bind, not only at inflation. A
		// recycled row may now stand for another position, and the activity can read the tag to
		// tell which record was tapped.
		wrapper.train_PiCi_Waying_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Waying_Linear.setTag(position);
		wrapper.train_PiCi_Arrive_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Arrive_Linear.setTag(position);
		wrapper.train_PiCi_Leave_Linear.setOnClickListener(context);
		wrapper.train_PiCi_Leave_Linear.setTag(position);	
		
		TrainPlanPiCi trainPlanPiCi = trainPlanPiCiList.get(position);
		// A null entry skips all binding, so the row keeps whatever a recycled view last showed.
		if(trainPlanPiCi != null){
			// Each field below is set in both branches, because a reused row would otherwise keep
			// the previous record's value. A null or empty batch number leaves just the label
			// prefix.
			if(trainPlanPiCi.BatchNumber != null && !trainPlanPiCi.BatchNumber.equals("")){
				wrapper.rain_TxtPiCiPlanName.setText("批次号：" + trainPlanPiCi.BatchNumber);
			}else{
				wrapper.rain_TxtPiCiPlanName.setText("批次号：");
			}
			
			// A zero or negative rate shows an empty bar and 0%. For the bar a positive rate is
			// truncated, so 87.6 becomes progress 87, while the text uses
			// Constants.getDoublePoint.
			if(trainPlanPiCi.CompleteRate > 0 ){
				wrapper.customerProgressBar.setProgress((int)trainPlanPiCi.CompleteRate);
				wrapper.tv_data_integrity.setText("兑现率:"+Constants.getDoublePoint(trainPlanPiCi.CompleteRate) + "%");
			}else{
				wrapper.customerProgressBar.setProgress(0);
				wrapper.tv_data_integrity.setText("兑现率:0%");
			}
			
			if(trainPlanPiCi.StartStationName != null && !trainPlanPiCi.StartStationName.equals("")){
				wrapper.rain_PiCiSendName.setText(trainPlanPiCi.StartStationName);
			}else{
				wrapper.rain_PiCiSendName.setText("");
			}
			if(trainPlanPiCi.EndStationName != null && !trainPlanPiCi.EndStationName.equals("")){
				wrapper.rain_PiCiReceiveName.setText(trainPlanPiCi.EndStationName);
			}else{
				wrapper.rain_PiCiReceiveName.setText("");
			}
						
			// The on-passage count fills rain_PlanTotalValue, the arriving count fills
			// rain_PlanRemainValue, and the completed count fills rain_PlanFinishValue. Zero or
			// negative shows 0节, and 12 shows 12节.
			if(trainPlanPiCi.OnPassageCarriageNum > 0){							
				wrapper.rain_PlanTotalValue.setText(trainPlanPiCi.OnPassageCarriageNum + "节");
			}else{							
				wrapper.rain_PlanTotalValue.setText("0节");
			}
			
			if(trainPlanPiCi.ArriveCarrivageNum > 0){
				wrapper.rain_PlanRemainValue.setText(trainPlanPiCi.ArriveCarrivageNum + "节");
			}else{
				wrapper.rain_PlanRemainValue.setText("0节");
			}
			
			if(trainPlanPiCi.CompleteCarriageNum > 0){
				wrapper.rain_PlanFinishValue.setText(trainPlanPiCi.CompleteCarriageNum + "节");
			}else{
				wrapper.rain_PlanFinishValue.setText("0节");
			}
			
			// The (int) cast truncates instead of rounding, so 1234.9 shows 1234T. Zero or
			// negative shows 0T.
			if(trainPlanPiCi.OnPassageDeadweight > 0){
				wrapper.rain_PlanWayingTonValue.setText((int)trainPlanPiCi.OnPassageDeadweight+"T");
			}else{
				wrapper.rain_PlanWayingTonValue.setText("0T");
			}		
			
			if(trainPlanPiCi.ArriageCarriageDeadweight > 0){
				wrapper.rain_PlanArriveTonValue.setText((int)trainPlanPiCi.ArriageCarriageDeadweight+"T");
			}else{
				wrapper.rain_PlanArriveTonValue.setText("0T");
			}		
			
			if(trainPlanPiCi.CompleteCarriageDeadweight > 0){
				wrapper.rain_PlanFinishTonValue.setText((int)trainPlanPiCi.CompleteCarriageDeadweight+"T");
			}else{
				wrapper.rain_PlanFinishTonValue.setText("0T");
			}
            // The totals follow the same rule: count in 节, and tonnage truncated to T.
            if(trainPlanPiCi.TotalCarriageNum > 0){
                   wrapper.txt_TrainPiCiTotalCarNum.setText(trainPlanPiCi.TotalCarriageNum+"节");
            }else{
                   wrapper.txt_TrainPiCiTotalCarNum.setText("0节");
            }
            if(trainPlanPiCi.TotalCarriageDeadweight > 0){
                 wrapper.txt_TrainPiCiTotalValueNum.setText((int)trainPlanPiCi.TotalCarriageDeadweight + "T");
            }else{
                 wrapper.txt_TrainPiCiTotalValueNum.setText("0T");
            }
	
			
		}
		return convertView;
	}
	/**
	 * ViewHolder类
	 * 
	 */
	class Wrapper {
		
		private View view;
		private TextView rain_TxtPiCiPlanName;//批次号
		private TextView tv_data_integrity;//兑现率     
		private ProgressBar customerProgressBar;// 显示批次进度
		private TextView rain_PiCiSendName;//计划中的批次发站
		private TextView rain_PiCiReceiveName;//计划中的批次到站		
		private TextView rain_PlanTotalValue;//批次在途
		private TextView rain_PlanFinishValue;//批次已成功兑现的
		private TextView rain_PlanRemainValue;//批次待兑现的
		private LinearLayout train_PiCi_Waying_Linear;//批次在途
		private LinearLayout train_PiCi_Arrive_Linear;//批次待兑现
		private LinearLayout train_PiCi_Leave_Linear;//批次已离空
		private TextView rain_PlanWayingTonValue;//批次在途吨数
		private TextView rain_PlanArriveTonValue;//批次待兑现吨数
		private TextView rain_PlanFinishTonValue;//批次已离空吨数	
        private TextView txt_TrainPiCiTotalCarNum;//批次总节数
		private TextView txt_TrainPiCiTotalValueNum;//批次总吨数
	

		
		/**
		 * Keeps the row root. Each getter runs findViewById on it, stores the result in its own
		 * field and returns it, so the lookups happen once per inflated row.
		 */
		private Wrapper(View view) {
			this.view = view;
		}
		private TextView getRain_PlanWayingTonValue(){
			rain_PlanWayingTonValue = (TextView) view.findViewById(R.id.rain_PlanWayingTonValue);
			return rain_PlanWayingTonValue;
		}
       private TextView getRain_PlanArriveTonValue(){
    		rain_PlanArriveTonValue = (TextView) view.findViewById(R.id.rain_PlanArriveTonValue);
    		return rain_PlanArriveTonValue;
    	}  
       
       private TextView getRain_PlanFinishTonValue(){
   		rain_PlanFinishTonValue = (TextView) view.findViewById(R.id.rain_PlanFinishTonValue);
   		return rain_PlanFinishTonValue;
   	}  
       private TextView getTxt_TrainPiCiTotalCarNum() {

            txt_TrainPiCiTotalCarNum = (TextView) view.findViewById(R.id.txt_TrainPiCiTotalCarNum);

            return txt_TrainPiCiTotalCarNum;
      }
      private TextView getTxt_TrainPiCiTotalValueNum() {

          txt_TrainPiCiTotalValueNum = (TextView) view.findViewById(R.id.txt_TrainPiCiTotalValueNum);

          return txt_TrainPiCiTotalValueNum;
    }
		/**
		 * 得到批次号文本
		 * 
		 * @return
		 */
		private TextView getRain_TxtPiCiPlanName() {

			rain_TxtPiCiPlanName = (TextView) view.findViewById(R.id.rain_TxtPiCiPlanName);

			return rain_TxtPiCiPlanName;
		}
		/**
		 * 得到进度条
		 * 
		 * @return
		 */
		private ProgressBar getCustomizedProgressBar() {

			customerProgressBar = (ProgressBar) view.findViewById(R.id.customerProgressBar);

			return customerProgressBar;
		}
		
		/**
		 * 得到兑现率文本
		 * 
		 * @return
		 */
		private TextView getTv_data_integrity() {

			tv_data_integrity = (TextView) view.findViewById(R.id.tv_data_integrity);

			return tv_data_integrity;
		}
		/**
		 * 在途发站
		 * 
		 * @return
		 */
		private TextView getRain_PiCiSendName() {

			rain_PiCiSendName = (TextView) view.findViewById(R.id.rain_PiCiSendName);

			return rain_PiCiSendName;
		}
		/**
		 * 在途到站
		 * 
		 * @return
		 */
		private TextView getRain_PiCiReceiveName() {

			rain_PiCiReceiveName = (TextView) view.findViewById(R.id.rain_PiCiReceiveName);

			return rain_PiCiReceiveName;
		}
		/**
		 * 在途节数
		 * 
		 * @return
		 */
		private TextView getRain_PlanTotalValue() {

			rain_PlanTotalValue = (TextView) view.findViewById(R.id.rain_PlanTotalValue);

			return rain_PlanTotalValue;
		}
		private TextView getRain_PlanFinishValue() {

			rain_PlanFinishValue = (TextView) view.findViewById(R.id.rain_PlanFinishValue);

			return rain_PlanFinishValue;
		}
		/**
		 * 得到待兑现节数
		 * 
		 * @return
		 */
		private TextView getRain_PlanRemainValue() {

			rain_PlanRemainValue = (TextView) view.findViewById(R.id.rain_PlanRemainValue);

			return rain_PlanRemainValue;
		}
		
		
		/**
		 * These three blocks are the click targets that getView wires to the activity.
		 */
		private LinearLayout getTrain_PiCi_Waying_Linear(){
			train_PiCi_Waying_Linear = (LinearLayout) view.findViewById(R.id.train_PiCi_Waying_Linear);

			return train_PiCi_Waying_Linear;
		}
		private LinearLayout getTrain_PiCi_Arrive_Linear(){
			train_PiCi_Arrive_Linear = (LinearLayout) view.findViewById(R.id.train_PiCi_Arrive_Linear);

			return train_PiCi_Arrive_Linear;
		}
		private LinearLayout getTrain_PiCi_Leave_Linear(){
			train_PiCi_Leave_Linear = (LinearLayout) view.findViewById(R.id.train_PiCi_Leave_Linear);

			return train_PiCi_Leave_Linear;
		}		

	}
}
