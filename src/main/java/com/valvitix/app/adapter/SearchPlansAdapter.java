/*
 * Binds transport plans to rows inflated from item_transport_plan, showing order name, completion
 * rate, plan dates, planned, sent, received and remaining weights, and each plan's carriers. What
 * a row offers depends on PlanType and on a permission string read once from shared preferences:
 * type 1 rows can expand an operation panel, and type 2 rows show carriers and an edit button. The
 * hosting SearchPlanActvity listens to every action view and reads the row index back from that
 * view's tag. setCurrentOperatePosition marks one type 1 row, and the next bind of that row
 * toggles its panel and, when opening it, scrolls the ListView so the row is in view.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SearchPlanActvity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchPlansAdapter extends TXAbsAdapter {

	private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	/**
	 * Position of the type 1 row whose operation panel is open or about to be toggled, and -1
	 * means no row.
	 */
	private int currentOperatePosition = -1;
	/**
	 * True when a toggle was asked for and the next bind of that position has not consumed it yet.
	 */
	private boolean toggleRequested = false;

	private SearchPlanActvity context;
	private ListView listView;
	/**
	 * Read once when the adapter is built, so later permission changes are not seen, and the
	 * checks below test it with contains on permission names.
	 */
	private String authority = TXShareFileUtil.getInstance().getString(
			"PERMISSION", "");
	public SearchPlansAdapter(SearchPlanActvity c, ListView listView) {
		super(c);
		context = c;
		this.listView = listView;
	}

	public void setDataList(ArrayList<GetPlansResponseBean.Plan> planList) {
		this.planList = planList;
	}

	/**
	 * Only records the request, so nothing changes on screen until the list binds that position
	 * again.
	 */
	public void setCurrentOperatePosition(int position) {
		this.currentOperatePosition = position;
		this.toggleRequested = true;
	}

	@Override
	public int getCount() {
		return planList != null ? planList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return planList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView txtPlanName, txtPlanType, txtTime, txtTPValue,
				txtSendFinishValue, txtOverValue, txtAnalysis, txtEdit,
				acceptOfConsignment;
		RelativeLayout rlItem;
		LinearLayout acceptOfConsignmentLinear,imgMore, llOperate;
		TextView txtAlreadySendValue;
		Button btnEdit;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final GetPlansResponseBean.Plan plan = planList.get(position);

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.item_transport_plan, null);
			holder.txtPlanName = (TextView) convertView
					.findViewById(R.id.txtPlanName);
			holder.txtPlanType = (TextView) convertView
					.findViewById(R.id.txtPlanType);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.txtTPValue = (TextView) convertView
					.findViewById(R.id.txtTPValue);
			holder.txtSendFinishValue = (TextView) convertView
					.findViewById(R.id.txtSendFinishValue);
			holder.txtOverValue = (TextView) convertView
					.findViewById(R.id.txtOverValue);
			holder.txtAnalysis = (TextView) convertView
					.findViewById(R.id.txtAnalysis);
			holder.txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
			holder.imgMore = (LinearLayout) convertView
					.findViewById(R.id.imgMore);
			holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
			holder.llOperate = (LinearLayout) convertView
					.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rlItem);
			holder.acceptOfConsignment = (TextView) convertView
					.findViewById(R.id.acceptOfConsignment);
			holder.txtAlreadySendValue=(TextView) convertView.findViewById(R.id.txtAlreadySendValue);
			holder.acceptOfConsignmentLinear=(LinearLayout)convertView.findViewById(R.id.acceptOfConsignmentLinear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtPlanName.setText("订单：" + plan.OrderName);
		// A null or empty completion rate shows the label alone.
		if(plan.CompleteRate!=null&&!plan.CompleteRate.equals("")){
			holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
		}else{
			holder.txtPlanType.setText("兑现率:");
		}
		
		holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);
		
		// 处理操作部分的显示与隐藏
		switch (plan.PlanType) {
		case 1:{
			holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
			if (authority.contains("App.FPlan.FPlanAdd")
					|| authority.contains("App.FPlan.FPlanUpdate")) {
				holder.imgMore.setVisibility(View.VISIBLE);
			} else {
				holder.imgMore.setVisibility(View.GONE);
			}
			
			if(authority.contains("App.FPlan.FPlanAdd")){
				holder.txtAnalysis.setVisibility(View.VISIBLE);
			}else {
				holder.txtAnalysis.setVisibility(View.GONE);
			}
			if(authority.contains("App.FPlan.FPlanUpdate")){
				holder.txtEdit.setVisibility(View.VISIBLE);
			}else{
				holder.txtEdit.setVisibility(View.GONE);
			}
			holder.btnEdit.setVisibility(View.GONE);
			
			
			// Both values are zero-padded yyyy-MM-dd text, so comparing the strings orders them as
			// dates, and a positive result means the end date is already past and the more button
			// is hidden.
			String time = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
			// Only the part of EndTime before "T" is kept, so the time of day plays no part in the
			// comparison.
			String time1 = plan.EndTime.split("T")[0];

			int compare = time.compareTo(time1);
			if(compare > 0) {
				holder.imgMore.setVisibility(View.GONE);
			}
			
			// Each bind of the marked row reads and clears the flag: an open panel closes and the
			// mark is dropped only when a toggle was asked for, and a closed panel opens. A plain
			// rebind, such as during scrolling, finds the flag cleared and leaves an open panel
			// open.
			if (currentOperatePosition == position) {// 当current..不等于position时，就进行了隐藏
				boolean toggle = toggleRequested;
				toggleRequested = false;
				if (holder.llOperate.getVisibility() == View.VISIBLE) {
					if (toggle) {
						new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
						currentOperatePosition = -1;
					}
				} else {
					new AndroidUtil().setShowAnimation(holder.llOperate, 1000);
					final View finalConvertView = convertView;

					// The delay lets the list lay out the expanded row before its edges are
					// measured.
					parent.postDelayed(new Runnable() {
						@Override
						public void run() {
							int listViewHeight = listView.getHeight();
							int height = finalConvertView.getBottom();
							System.out.println("=====滑动的距离====listView.getHeight=" + listViewHeight + " item.getHeight=" + finalConvertView.getHeight());
							System.out.println("=====滑动的距离1111====viewBottom=" + height + " item.getBottom=" + finalConvertView.getBottom());

							int top = finalConvertView.getTop();
							//如果上边界小于0, 那么说明隐藏了头部, 向下滑动一个负距离
							if (top < 0) {
								listView.smoothScrollBy(top, 300);
							} else if(height > listViewHeight) { //如果指定位置的底部超过了listView的高度,那么需要向上滑动一个正距离,滑动距离是height - listView.getHeight()
								System.out.println("=====滑动的距离2222====scroll offset=" + (height - listViewHeight));
								listView.smoothScrollBy(height - listViewHeight, 300);
							}
						}
					}, 100);
				}
			} else {
				// Every other type 1 row hides its panel, which also closes a panel left open on a
				// recycled row.
				new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
				
			}
		}
			
			break;
		case 2:{
			holder.acceptOfConsignmentLinear.setVisibility(View.VISIBLE);
			
			// A zero duration hides the panel at once for type 2 rows.
			new AndroidUtil().setHideAnimation(holder.llOperate, 0);

			holder.imgMore.setVisibility(View.GONE);
			
			String time=TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
			String time1 = plan.EndTime.split("T")[0];
			
			// Once the end date is past, the edit button turns INVISIBLE whatever the permissions,
			// which keeps its space in the layout.
			if (time1.compareTo(time)<0){
				 holder.btnEdit.setVisibility(View.INVISIBLE);
			}else{
				if(authority.contains("App.FPlan.FPlanUpdate")){
					holder.btnEdit.setVisibility(View.VISIBLE);
				}else{
					holder.btnEdit.setVisibility(View.INVISIBLE);
				}
			}
		}
			break;
		default:
			break;
		}
		
		// A plan that starts and ends on the same day shows one date, and otherwise start and end
		// are joined with "~".
		if (plan.StartTime.split("T")[0].equals(plan.EndTime.split("T")[0])) {
			holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0]);
		} else {
			holder.txtTime.setText("计划日期："+ plan.StartTime.split("T")[0] + "~"+ plan.EndTime.split("T")[0]);
		}
		
		// The cast drops the fraction, so 12.7 shows as 12.
		holder.txtTPValue.setText("计划量：" + (int)plan.TPValue + "T");
		
		
		if (plan.hasSendWeight!=0)
			holder.txtSendFinishValue.setText("已发量：" + Constants.getDoublePoint(plan.hasSendWeight) +"T");
		else
			holder.txtSendFinishValue.setText("已发量：" +0+"T");
		
		holder.txtOverValue.setText("实收量：" + getDoublePoint(plan.dispatchWeight) +"T");
		holder.txtAlreadySendValue.setText("剩余量："+getDoublePoint(plan.RemainAmount)+"T");

		if (plan.transrelList!=null){
			if(plan.transrelList.size()>0){
				// A single carrier is shown in gray with no handler, and the listener is removed
				// because a recycled row may still hold the one set for a multi-carrier plan.
				if (plan.transrelList.size()==1){
					holder.acceptOfConsignment.setText("承运方："+plan.transrelList.get(0).getShipperName());
					holder.acceptOfConsignment.setTextColor(Color.rgb(102, 102, 102));
					holder.acceptOfConsignment.setClickable(false); 
					holder.acceptOfConsignment.setOnClickListener(null);
				}else{
					// Several carriers show the first name and the count, in blue, and clicks go
					// to the activity with this row's position in the tag.
					holder.acceptOfConsignment.setTextColor(Color.rgb(33, 150, 243));
					holder.acceptOfConsignment.setText("承运方："+plan.transrelList.get(0).getShipperName()+"等（"+plan.transrelList.size()+"）");
					holder.acceptOfConsignment.setClickable(true);
					holder.acceptOfConsignment.setOnClickListener(context);
					holder.acceptOfConsignment.setTag(position);
				}
			}else {
				// An empty or null carrier list hides the whole carrier section.
				holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
				
			}
			
		}else{
			holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
		}
		// 操作部分按钮
		holder.txtAnalysis.setOnClickListener(context);
		holder.txtAnalysis.setTag(position);
		holder.txtEdit.setOnClickListener(context);
		holder.txtEdit.setTag(position);
		holder.imgMore.setOnClickListener(context);
		holder.imgMore.setTag(position);
		holder.btnEdit.setOnClickListener(context);
		holder.btnEdit.setTag(position);
		holder.txtPlanName.setOnClickListener(context);
		holder.txtPlanName.setTag(position);

		if (planList.size() > 1) {
			if (position == 0) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == planList.size() - 1) {
				holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.rlItem.setBackgroundResource(R.drawable.bg_white_selector);
			}
		} else if (planList.size() == 1) {
			holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
		}
		return convertView;
	}
	
	/**
	 * Formats with exactly two decimals, so 3.456 becomes "3.46" and 5 becomes "5.00".
	 */
	private String getDoublePoint(Double point){
		DecimalFormat   df   =new   DecimalFormat("0.00");  
		return df.format(point);
	}

}
