/*
 * Feeds a list view with one row per TrainPlanOrder. Each row is an inflated
 * trans_plan_rain_item_layout showing the sender name, a completion rate with a progress bar,
 * carriage counts, a batch count and tonnages. The owning TransPlanRainActivity supplies data
 * through setTransportData, which triggers a redraw, and it also listens for taps on four sections
 * of every row. getView inflates a row only when none is recycled and caches its child views in a
 * Wrapper stored as the row's tag. On every call it rewrites listeners, position tags and all
 * texts, so a recycled row shows the current order.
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
import com.valvitix.app.activity.TransPlanRainActivity;
import com.valvitix.app.bean.TrainPlanOrder;

import java.util.ArrayList;
import java.util.List;

public class TransPlanRainAdapter extends BaseAdapter{
    /**
     * Starts as an empty list so getCount works before any data arrives. setTransportData replaces
     * this reference with the caller's list instead of copying it.
     */
    private List<TrainPlanOrder> trainPlanOrderList=new ArrayList<TrainPlanOrder>();
    /**
     * The activity serves both as the Context for inflating rows and as the View.OnClickListener
     * for row sections, so it must implement that interface.
     */
    private TransPlanRainActivity context;

    public TransPlanRainAdapter(TransPlanRainActivity context) {
        this.context = context;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so the list view queries getCount and
     * getView again for every visible row.
     */
    public void setTransportData(List<TrainPlanOrder> trainrderList){
        this.trainPlanOrderList=trainrderList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Equals the list size in every case; an empty list yields 0 rows.
        return trainPlanOrderList.size()>0?trainPlanOrderList.size():0;
    }


	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the TrainPlanOrder. Code that needs the
		// order must read trainPlanOrderList at that index.
		return position;
	}


	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow list order and shift whenever the data
		// is replaced.
		return position;
	}
	
	/**
	 * View holder kept as the tag of each inflated row. Each getter looks its view up by id in the
	 * row view, stores it in the matching field and returns it. These lookups run once per
	 * inflated row rather than on every bind.
	 */
	class Wrapper {
        private TextView rain_TxtPlanName;
        private TextView rain_PlanValue;
        private TextView rain_PlanFinishValue;
        private TextView rain_PlanRemainValue;
        private TextView txtTotalBatch;
        private TextView txtTotalValue;
        private LinearLayout train_Disp_Waying_Linear;
        private LinearLayout train_Disp_Arrive_Linear;
        private LinearLayout train_Disp_Leave_Linear;
        private TextView rain_PlanWayingTonValue;
        private TextView rain_PlanArriveTonValue;
        private TextView rain_PlanFinishTonValue;
        private TextView tv_data_integrity;
        private ProgressBar customerProgressBar;
        private LinearLayout txtTotalTrainValue_Linear;
        
        private TextView getTv_data_integrity(){
        	tv_data_integrity=(TextView)view.findViewById(R.id.tv_data_integrity);
        	return tv_data_integrity;
        }
        private ProgressBar getCustomerProgressBar(){
        	customerProgressBar=(ProgressBar)view.findViewById(R.id.customerProgressBar);
        	return customerProgressBar;
        }
        private TextView getRain_PlanWayingTonValue(){
        	 rain_PlanWayingTonValue=(TextView)view.findViewById(R.id.rain_PlanWayingTonValue);
        	 return rain_PlanWayingTonValue;
        }
        private TextView getRain_PlanArriveTonValue(){
        	rain_PlanArriveTonValue=(TextView)view.findViewById(R.id.rain_PlanArriveTonValue);
        	return rain_PlanArriveTonValue;
        }
        private TextView getRain_PlanFinishTonValue(){
        	rain_PlanFinishTonValue=(TextView)view.findViewById(R.id.rain_PlanFinishTonValue);
        	return rain_PlanFinishTonValue;
        }
        private TextView getTxtTotalValuel(){
        	txtTotalValue=(TextView)view.findViewById(R.id.txtTotalValue);
        	return txtTotalValue;
        }
        private TextView getRain_TxtPlanName(){
        	rain_TxtPlanName=(TextView)view.findViewById(R.id.rain_TxtPlanName);
        	return rain_TxtPlanName;
        }
        private TextView getRain_PlanValue(){
        	rain_PlanValue=(TextView)view.findViewById(R.id.rain_PlanValue);
        	return rain_PlanValue;
        }
        private TextView getRain_PlanFinishValue(){
        	rain_PlanFinishValue=(TextView)view.findViewById(R.id.rain_PlanFinishValue);
        	return rain_PlanFinishValue;
        }
        private TextView getRain_PlanRemainValue(){
        	rain_PlanRemainValue=(TextView)view.findViewById(R.id.rain_PlanRemainValue);
        	return rain_PlanRemainValue;
        }
        private TextView getTxtTotalBatch(){
        	txtTotalBatch=(TextView)view.findViewById(R.id.txtTotalBatch);
        	return txtTotalBatch;
        }
        private LinearLayout getTrain_Disp_Waying_Linear(){
        	train_Disp_Waying_Linear=(LinearLayout)view.findViewById(R.id.train_Disp_Waying_Linear);
        	return train_Disp_Waying_Linear;
        }
        private LinearLayout getTrain_Disp_Arrive_Linear(){
        	train_Disp_Arrive_Linear=(LinearLayout)view.findViewById(R.id.train_Disp_Arrive_Linear);
        	return train_Disp_Arrive_Linear;
        }
        private LinearLayout getTrain_Disp_Leave_Linear(){
        	train_Disp_Leave_Linear=(LinearLayout)view.findViewById(R.id.train_Disp_Leave_Linear);
        	return train_Disp_Leave_Linear;
        }
        private LinearLayout getTxtTotalTrainValue_Linear() {
			txtTotalTrainValue_Linear=(LinearLayout)view.findViewById(R.id.txtTotalTrainValue_Linear);
			return txtTotalTrainValue_Linear;
		}
        /**
         * The row the getters search. The constructor sets it, so the getters only work on a
         * Wrapper built around an inflated row.
         */
        private View view;

        private Wrapper(View view) {
            this.view = view;
        }
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Wrapper wrapper;
        // convertView is null when the list has no row to recycle. In that case a new row is
        // inflated and its holder built; otherwise the holder stored in the recycled row's tag is
        // reused.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the list's layout params are not applied to the item
            // layout's root.
            view = mInflater.inflate(R.layout.trans_plan_rain_item_layout, null);
            wrapper = new Wrapper(view);
            wrapper.rain_TxtPlanName=wrapper.getRain_TxtPlanName();
            wrapper.rain_PlanValue=wrapper.getRain_PlanValue();
            wrapper.rain_PlanFinishValue=wrapper.getRain_PlanFinishValue();
            wrapper.rain_PlanRemainValue=wrapper.getRain_PlanRemainValue();
            wrapper.txtTotalBatch=wrapper.getTxtTotalBatch();
            wrapper.train_Disp_Waying_Linear=wrapper.getTrain_Disp_Waying_Linear();
            wrapper.train_Disp_Arrive_Linear=wrapper.getTrain_Disp_Arrive_Linear();
            wrapper.train_Disp_Leave_Linear=wrapper.getTrain_Disp_Leave_Linear();
            wrapper.rain_PlanWayingTonValue=wrapper.getRain_PlanWayingTonValue();
            wrapper.rain_PlanArriveTonValue=wrapper.getRain_PlanArriveTonValue();
            wrapper.rain_PlanFinishTonValue=wrapper.getRain_PlanFinishTonValue();
            wrapper.txtTotalValue=wrapper.getTxtTotalValuel();
            wrapper.tv_data_integrity=wrapper.getTv_data_integrity();
            wrapper.customerProgressBar=wrapper.getCustomerProgressBar();
            wrapper.txtTotalTrainValue_Linear=wrapper.getTxtTotalTrainValue_Linear();
            // Stores the holder so the else branch can cast the tag back to Wrapper. Any
            // convertView passed in must therefore be a row built here.
            view.setTag(wrapper);
        } else {
            wrapper = (Wrapper) view.getTag();
        }
        // the row position is tagged so the activity's click handler knows which item was tapped
        wrapper.train_Disp_Waying_Linear.setOnClickListener(context);
        wrapper.train_Disp_Waying_Linear.setTag(position);
        wrapper.train_Disp_Arrive_Linear.setOnClickListener(context);
        wrapper.train_Disp_Arrive_Linear.setTag(position);
        
        // Listeners and position tags are reset on every call, for new and recycled rows alike,
        // because a recycled row may last have shown another position. All four sections share the
        // one listener and carry the same position.
        wrapper.train_Disp_Leave_Linear.setOnClickListener(context);
        wrapper.train_Disp_Leave_Linear.setTag(position);
        wrapper.txtTotalTrainValue_Linear.setOnClickListener(context);
        wrapper.txtTotalTrainValue_Linear.setTag(position);
        
    	
        // Reads the order directly by position, which stays in range while the list does not
        // change between getCount and getView.
        TrainPlanOrder trainPlanOrder=trainPlanOrderList.get(position);
        // A null entry skips every setText below, so the row keeps whatever text and progress it
        // showed before.
        if(trainPlanOrder!=null){
        	// A null name and an empty name both take the else branch, which shows the label
        	// prefix with nothing after it.
        	if(trainPlanOrder.ConsigName!=null&&!trainPlanOrder.ConsigName.equals("")){
        		wrapper.rain_TxtPlanName.setText("发方："+trainPlanOrder.ConsigName);
        	}else {
        		wrapper.rain_TxtPlanName.setText("发方：");
			}
        	
        	// A rate of zero or below shows 0%. A positive rate such as 87.6 shows the text from
        	// Constants.getDoublePoint and sets the bar to 87, because the cast drops the
        	// fraction.
        	if(trainPlanOrder.CompleteRate>0){
        		wrapper.tv_data_integrity.setText("完成率:"+Constants.getDoublePoint(trainPlanOrder.CompleteRate)+"%");
        		wrapper.customerProgressBar.setProgress((int) trainPlanOrder.CompleteRate);
        	}else {
        		wrapper.tv_data_integrity.setText("完成率:0%");
        		wrapper.customerProgressBar.setProgress(0);
			}
        	
        	
        	// Every field below writes either its value or an explicit zero. The else branches
        	// matter because a recycled row would otherwise keep an earlier order's numbers.
        	// Negative values also display as 0.
        	if(trainPlanOrder.OnPassageCarriageNum>0){
        		wrapper.rain_PlanValue.setText(trainPlanOrder.OnPassageCarriageNum+"节");
        	}else {
        		wrapper.rain_PlanValue.setText("0节");
			}
        	
        	if(trainPlanOrder.ArriveCarrivageNum>0){
        		// Despite its field name, this view shows the arrived carriage count.
        		wrapper.rain_PlanFinishValue.setText(trainPlanOrder.ArriveCarrivageNum+"节");
        	}else {
        		wrapper.rain_PlanFinishValue.setText("0节");
			}
        	
        	if(trainPlanOrder.CompleteCarriageNum>0){
        		// This view shows the completed carriage count as stored in the order; nothing is
        		// subtracted here.
        		wrapper.rain_PlanRemainValue.setText(trainPlanOrder.CompleteCarriageNum+"节");
        	}else {
        		wrapper.rain_PlanRemainValue.setText("0节");
			}
        	
        	if(trainPlanOrder.BatchNumber>0){
        		// The trailing comma is part of the text, so 3 batches reads "累计批次：3,".
        		wrapper.txtTotalBatch.setText("累计批次："+trainPlanOrder.BatchNumber+",");
        	}else {
        		wrapper.txtTotalBatch.setText("累计批次：0,");
			}
        	
        	if(trainPlanOrder.OnPassageDeadweight>0){
        		// Tonnages are cast to int before concatenation, which drops any fraction: 58.9
        		// becomes "58T".
        		wrapper.rain_PlanWayingTonValue.setText((int)trainPlanOrder.OnPassageDeadweight+"T");
        	}else{
        		wrapper.rain_PlanWayingTonValue.setText("0T");
        	}
        	
        	
        	if(trainPlanOrder.ArriageCarriageDeadweight>0){
        		wrapper.rain_PlanArriveTonValue.setText((int)trainPlanOrder.ArriageCarriageDeadweight+"T");
        	}else{
        		wrapper.rain_PlanArriveTonValue.setText("0T");
        	}
        	
        	
        	if(trainPlanOrder.CompleteCarriageDeadweight>0){
        		wrapper.rain_PlanFinishTonValue.setText((int)trainPlanOrder.CompleteCarriageDeadweight+"T");
        	}else {
        		wrapper.rain_PlanFinishTonValue.setText("0T");
			}
        	
        	
        	// The total is truncated the same way, so 120.7 shows as "共计：120T".
        	if(trainPlanOrder.TotalDeadweight>0){
        		wrapper.txtTotalValue.setText("共计："+(int)trainPlanOrder.TotalDeadweight+"T");
        	}else {
        		wrapper.txtTotalValue.setText("共计：0"+"T");
			}
        	
        }
		return view;
	}


}
