/*
 * Lists the plans in a batch and shows each plan's order name, remaining amount, planned or
 * proposed value, remark, vehicle standards, and send and receive area names. getView also changes
 * the plan: when fpAreaList is null or empty, it fills it with one entry per consign area (type 2)
 * and per receive area (type 1). After that, the plan's next bind shows only the areas whose
 * OrderAreaID matches an fpAreaList entry. Clicks on the value, remark, area and standard views go
 * to the activity, which reads the row position from each view's tag.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.SplitBatchPlansActivity;
import com.valvitix.app.bean.FpAreaList;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.valvitix.app.utils.ZKStandardVehicleTool;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ====拆分相应：批次里面显示计划的的Adapter====
 *
 */
public class SplitBatchPlansAdapter extends TXAbsAdapter {

	private SplitBatchPlansActivity context;
	private ArrayList<Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	
	/**
	 * Scratch objects created for each area while fpAreaList is built. They only ever hold the
	 * last area processed.
	 */
	private FpAreaList fpSendAreaObj;
	private FpAreaList fpReceiveAreaObj;
	private List<String> fpVehicleStandard;

	public SplitBatchPlansAdapter(SplitBatchPlansActivity ctx) {
		super(ctx);
		this.context = ctx;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view.
	 */
	public void setDataList(ArrayList<Plan> planList) {
		this.planList = planList;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Plan plan = planList.get(position);

		// Child views are found only when a row is first inflated. A recycled row takes them from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.item_split_plan, null);

			holder.txtOrderName = (TextView) convertView
					.findViewById(R.id.txtOrderName);
			holder.txtRemainValue = (TextView) convertView
					.findViewById(R.id.txtRemainValue);
			holder.txtPlanValue = (TextView) convertView
					.findViewById(R.id.txtPlanValue);
			holder.sendAreaPiLiangText = (TextView) convertView
					.findViewById(R.id.sendAreaPiLiangText);
			holder.receiveAreaPiLiangText = (TextView) convertView
					.findViewById(R.id.receiveAreaPiLiangText);
			holder.batchRemarkValue = (TextView) convertView
					.findViewById(R.id.batchRemarkValue);
			holder.vehicleStandardText = (TextView) convertView
					.findViewById(R.id.vehicleStandardText);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty remark sets blank text, so a recycled row does not keep the previous
		// plan's remark.
		if (plan.Remark != null && !plan.Remark.equals("")) { // 这里是填写过备注的
			holder.batchRemarkValue.setText(plan.Remark);
		}else { // 从来没有填过的备注
			holder.batchRemarkValue.setText("");
		}																										
																															
		String standardString = null;

		// Joins the standards with commas, for example ["A","B"] gives "A,B". An empty list leaves
		// standardString null.
		List<String> StandardList = ZKStandardVehicleTool.string2StandardList(plan.AvailableStandard);

		for (int i = 0; i < StandardList.size(); i++) {
			if (standardString == null) {
				standardString = StandardList .get(i);
			} else {
				standardString += "," + StandardList .get(i);
			}
		}
		
		holder.vehicleStandardText.setText(standardString);			
		holder.txtOrderName.setText(plan.OrderName);
		// Adds a "T" suffix to the formatted remaining amount.
		holder.txtRemainValue.setText(Constants.getDoublePoint(plan.RemainAmount)+ "T");
		
		// Both casts truncate, for example 12.7 becomes 12.
		int suggestValue = (int) plan.ProposalVal;
		int planValue = (int) plan.TPValue;
		
		/**
		 * 计划值为0时显示系统推荐值，否则显示已选的计划值
		 */
		if (plan.TPValue == 0) {

			// The zero test uses the raw TPValue. A TPValue of 0.4 is not zero, so the row shows
			// "0T" in green.
			holder.txtPlanValue.setText(suggestValue+ "T");
			holder.txtPlanValue.setTextColor(Color.rgb(153, 153, 153));

		}else {
			
			holder.txtPlanValue.setText(planValue+ "T");
			holder.txtPlanValue.setTextColor(Color.rgb(47, 195, 61)); // 绿色

		}
		
		// A plan that already has selected areas shows only those areas.
		if (plan.fpAreaList != null && plan.fpAreaList.size()>0) {

			StringBuffer sendStringBuffer = new StringBuffer();
			StringBuffer recStringBuffer = new StringBuffer();
			
			for (int i = 0; i < plan.fpAreaList.size(); i++) { // 遍历fpAreaList
				// Type 2 entries are matched against ConsignAreaList and type 1 against
				// RcvAreaList, by OrderAreaID. Areas with null or empty names are skipped, and
				// entries of any other type add nothing.
				if (plan.fpAreaList.get(i).PlanAreaType == 2) { // 2表示一个fpAreaList对象是发货对象
					for (int j = 0; j < plan.ConsignAreaList.size(); j++) { // 遍历发货区域
						
						if (plan.fpAreaList.get(i).OrderAreaID == plan.ConsignAreaList.get(j).getOrderAreaID() && plan.ConsignAreaList.get(j).getAreaName() != null && !plan.ConsignAreaList.get(j).getAreaName().equals("")) { // 两个id相等就是同一个区域
							sendStringBuffer.append(plan.ConsignAreaList.get(j).getAreaName()
									+"，");
						}
					}
				}else if (plan.fpAreaList.get(i).PlanAreaType == 1) {
					
					for (int j = 0; j < plan.RcvAreaList.size(); j++) { // 遍历收货区域
						
						if (plan.fpAreaList.get(i).OrderAreaID == plan.RcvAreaList.get(j).getOrderAreaID()  && plan.RcvAreaList.get(j).getAreaName() != null && !plan.RcvAreaList.get(j).getAreaName().equals("")) { // 两个id相等就是同一个区域
							recStringBuffer.append(plan.RcvAreaList.get(j).getAreaName()
									+"，");
						}
						
					}
				}
			}
			
			// Drops the trailing separator, for example "A，B，" becomes "A，B". An empty buffer
			// gives blank text.
			if (sendStringBuffer.length() > 0) {
				holder.sendAreaPiLiangText.setText(sendStringBuffer.deleteCharAt(
						sendStringBuffer.length() - 1)
						.toString());
			}else {
				holder.sendAreaPiLiangText.setText("");
			}
			
			if (recStringBuffer.length() > 0) {
				holder.receiveAreaPiLiangText.setText(recStringBuffer.deleteCharAt(
						recStringBuffer.length() - 1)
						.toString());
			}else {
				holder.receiveAreaPiLiangText.setText("");
			}
           
		}else { 
			
			System.out.println("====编辑之后执行的这里吗？====");
			
			// Builds fpAreaList from every consign and receive area, including areas with empty
			// names, which are just not displayed. The next bind of this plan therefore takes the
			// matching branch above.
			plan.fpAreaList =  new ArrayList<FpAreaList>();

			if (plan.ConsignAreaList != null && plan.ConsignAreaList.size() > 0) {

				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < plan.ConsignAreaList.size(); i++) {
					if (plan.ConsignAreaList.get(i).getAreaName() != null && !plan.ConsignAreaList.get(i).getAreaName().equals("")) {
						stringBuffer.append(plan.ConsignAreaList.get(i)
								.getAreaName() + "，");
					}

					fpSendAreaObj = new FpAreaList();
					fpSendAreaObj.PlanAreaType = 2;
					fpSendAreaObj.OrderAreaID = plan.ConsignAreaList.get(i)
							.getOrderAreaID();
					// The duplicate check relies on FpAreaList's equals. With the default identity
					// equals, each new object is added.
					if (!plan.fpAreaList.contains(fpSendAreaObj)) {
						plan.fpAreaList.add(fpSendAreaObj);
					}

				}
				if (stringBuffer.length() > 0) {
					holder.sendAreaPiLiangText.setText(stringBuffer
							.deleteCharAt(stringBuffer.length() - 1).toString());
				}else {
					holder.sendAreaPiLiangText.setText("");
				}
			} else {
				holder.sendAreaPiLiangText.setText("");
			}

			if (plan.RcvAreaList != null && plan.RcvAreaList.size() > 0) {

				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < plan.RcvAreaList.size(); i++) {
					if (plan.RcvAreaList.get(i).getAreaName() != null && !plan.RcvAreaList.get(i).getAreaName().equals("")) {
						stringBuffer.append(plan.RcvAreaList.get(i)
								.getAreaName() + "，");
					}

					fpReceiveAreaObj = new FpAreaList();
					fpReceiveAreaObj.PlanAreaType = 1;
					fpReceiveAreaObj.OrderAreaID = plan.RcvAreaList.get(i)
							.getOrderAreaID();
					if (!plan.fpAreaList.contains(fpReceiveAreaObj)) {
						plan.fpAreaList.add(fpReceiveAreaObj);
					}

				}
				if (stringBuffer.length() > 0) {
					holder.receiveAreaPiLiangText.setText(stringBuffer
							.deleteCharAt(stringBuffer.length() - 1).toString());
				}else {
					holder.receiveAreaPiLiangText.setText("");
				}
			}else {
				holder.receiveAreaPiLiangText.setText("");
			}

		}


		// Prints the whole list as JSON on every row bind.
		System.out.println("====json对象====" + new Gson().toJson(planList));

		// The activity itself is the click listener. The position in each view's tag tells it
		// which plan was tapped.
		holder.txtPlanValue.setOnClickListener(context);
		holder.txtPlanValue.setTag(position); // 供SplitBatchPlansActivity获取position
		holder.batchRemarkValue.setOnClickListener(context);
		holder.batchRemarkValue.setTag(position); // 供SplitBatchPlansActivity获取position
		
		// Click handling is attached only when areas exist. Otherwise the listener and tag are
		// cleared, so a recycled row does not keep those from its earlier plan.
		if (plan.ConsignAreaList != null && plan.ConsignAreaList.size() > 0) {
			// Area clicks are wired only when the plan has areas. Otherwise the listener and tag
			// are cleared so a recycled row does not keep them.
			holder.sendAreaPiLiangText.setOnClickListener(context);
			holder.sendAreaPiLiangText.setTag(position);
		} else {
			holder.sendAreaPiLiangText.setOnClickListener(null);
			holder.sendAreaPiLiangText.setTag(null);
		}
		if (plan.RcvAreaList != null && plan.RcvAreaList.size() > 0) {
			holder.receiveAreaPiLiangText.setOnClickListener(context);
			holder.receiveAreaPiLiangText.setTag(position);
		} else {
			holder.receiveAreaPiLiangText.setOnClickListener(null);
			holder.receiveAreaPiLiangText.setTag(null);
		}
		
		// The standard view is always clickable, even when the plan has no standards.
		holder.vehicleStandardText.setOnClickListener(context);
		holder.vehicleStandardText.setTag(position);
		return convertView;
	}

	class ViewHolder {
		
		TextView txtOrderName;
		TextView txtRemainValue;
		TextView txtPlanValue;
		TextView sendAreaPiLiangText;
		TextView receiveAreaPiLiangText;
		TextView batchRemarkValue;
		TextView vehicleStandardText;
	}

}
