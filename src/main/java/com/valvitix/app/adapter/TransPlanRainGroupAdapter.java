/*
 * Backs a list view in TransPlanRainGroupActivity with one row per TrainPlanOrder. Each row is a
 * trans_plan_rain_item_layout showing the sender, a completion rate with a progress bar, carriage
 * counts, a batch count and tonnages. The activity pushes data through setTransportData, which
 * asks the list to redraw, and it receives taps from four sections of each row. getView reuses
 * recycled rows through a Wrapper held in the row's tag. It rebinds listeners, position tags and
 * every displayed value on each call.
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
import com.valvitix.app.activity.TransPlanRainGroupActivity;
import com.valvitix.app.bean.TrainPlanOrder;

import java.util.ArrayList;
import java.util.List;

public class TransPlanRainGroupAdapter extends BaseAdapter{
    /**
     * An empty list at start keeps getCount at 0 until data is set. Afterwards this field holds
     * the caller's own list, not a copy.
     */
    private List<TrainPlanOrder> trainPlanOrderList=new ArrayList<TrainPlanOrder>();
    /**
     * Used as the Context for LayoutInflater and as the click listener for row sections, so the
     * activity must implement View.OnClickListener.
     */
    private TransPlanRainGroupActivity context;

    public TransPlanRainGroupAdapter(TransPlanRainGroupActivity context) {
        this.context = context;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so visible rows are rebuilt from the new
     * data through getView.
     */
    public void setTransportData(List<TrainPlanOrder> trainrderList){
        this.trainPlanOrderList=trainrderList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Always the list size; with no orders the list shows no rows.
        return trainPlanOrderList.size()>0?trainPlanOrderList.size():0;
    }


	@Override
	public Object getItem(int position) {
		// Hands back the position as an Integer rather than the TrainPlanOrder. Callers wanting
		// the order must index trainPlanOrderList themselves.
		return position;
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and move when the list is
		// swapped.
		return position;
	}
	
	/**
	 * Holder cached as the tag of an inflated row. Each getter finds one child by id in the row
	 * view, saves it in its field and returns it, so the id lookups happen once per inflated row.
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
         * The row searched by the getters. It is fixed by the constructor, so a Wrapper only works
         * for the row it was built with.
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
        // With no recycled row a new one is inflated and its holder filled. With a recycled row
        // the holder is taken from its tag, which avoids repeating the view lookups.
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // A null parent means the list's layout params are not applied to the item layout's
            // root.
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
            // The tag is read back and cast to Wrapper for recycled rows, so every convertView
            // must be a row built by this method.
            view.setTag(wrapper);
        } else {
            wrapper = (Wrapper) view.getTag();
        }
        // the row position is tagged so the activity's click handler knows which item was tapped
        wrapper.train_Disp_Waying_Linear.setOnClickListener(context);
        wrapper.train_Disp_Waying_Linear.setTag(position);
        wrapper.train_Disp_Arrive_Linear.setOnClickListener(context);
        wrapper.train_Disp_Arrive_Linear.setTag(position);
        
        // Listeners and tags are applied on every call, not only when inflating, because a
        // recycled row may have held another position. The four sections share one listener and
        // all carry the same position.
        wrapper.train_Disp_Leave_Linear.setOnClickListener(context);
        wrapper.train_Disp_Leave_Linear.setTag(position);
        wrapper.txtTotalTrainValue_Linear.setOnClickListener(context);
        wrapper.txtTotalTrainValue_Linear.setTag(position);
        
    	
        // Indexes the list by position, which holds while the list stays the same between getCount
        // and getView.
        TrainPlanOrder trainPlanOrder=trainPlanOrderList.get(position);
        // When the entry is null nothing below runs, and the row keeps its previous texts and
        // progress.
        if(trainPlanOrder!=null){
        	// A null name and an empty name are treated alike: only the label prefix is shown.
        	if(trainPlanOrder.ConsigName!=null&&!trainPlanOrder.ConsigName.equals("")){
        		wrapper.rain_TxtPlanName.setText("发方："+trainPlanOrder.ConsigName);
        	}else {
        		wrapper.rain_TxtPlanName.setText("发方：");
			}
        	
        	// Non-positive rates display 0% with an empty bar. For 42.3 the text comes from
        	// Constants.getDoublePoint and the bar gets 42, because the cast truncates.
        	if(trainPlanOrder.CompleteRate>0){
        		wrapper.tv_data_integrity.setText("完成率:"+Constants.getDoublePoint(trainPlanOrder.CompleteRate)+"%");
        		wrapper.customerProgressBar.setProgress((int) trainPlanOrder.CompleteRate);
        	}else {
        		wrapper.tv_data_integrity.setText("完成率:0%");
        		wrapper.customerProgressBar.setProgress(0);
			}
        	
        	
        	// Each value below is written even when it is zero or negative, as "0节" or "0T". This
        	// stops a recycled row from showing an earlier order's figures.
        	if(trainPlanOrder.OnPassageCarriageNum>0){
        		wrapper.rain_PlanValue.setText(trainPlanOrder.OnPassageCarriageNum+"节");
        	}else {
        		wrapper.rain_PlanValue.setText("0节");
			}
        	
        	if(trainPlanOrder.ArriveCarrivageNum>0){
        		// This view, whatever its name suggests, holds the arrived carriage count.
        		wrapper.rain_PlanFinishValue.setText(trainPlanOrder.ArriveCarrivageNum+"节");
        	}else {
        		wrapper.rain_PlanFinishValue.setText("0节");
			}
        	
        	if(trainPlanOrder.CompleteCarriageNum>0){
        		// This view shows the completed carriage count exactly as the order stores it.
        		wrapper.rain_PlanRemainValue.setText(trainPlanOrder.CompleteCarriageNum+"节");
        	}else {
        		wrapper.rain_PlanRemainValue.setText("0节");
			}
        	
        	if(trainPlanOrder.BatchNumber>0){
        		// The comma is part of the shown text, so 5 batches appear as "累计批次：5,".
        		wrapper.txtTotalBatch.setText("累计批次："+trainPlanOrder.BatchNumber+",");
        	}else {
        		wrapper.txtTotalBatch.setText("累计批次：0,");
			}
        	
        	if(trainPlanOrder.OnPassageDeadweight>0){
        		// Each tonnage is cast to int before the "T" suffix is appended, so 33.8 shows as
        		// "33T".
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
        	
        	
        	// The total is truncated the same way: 250.9 gives "共计：250T", and zero or less gives
        	// "共计：0T".
        	if(trainPlanOrder.TotalDeadweight>0){
        		wrapper.txtTotalValue.setText("共计："+(int)trainPlanOrder.TotalDeadweight+"T");
        	}else {
        		wrapper.txtTotalValue.setText("共计：0"+"T");
			}
        	
        }
		return view;
	}


}
