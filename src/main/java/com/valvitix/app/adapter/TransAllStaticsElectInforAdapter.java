/*
 * Feeds a list of receiver transport orders into list rows, each showing the receiver's first
 * character, full name, plan amount, four tonnage figures, calorific value and sulphur. The host
 * activity calls setTransportAllData to swap in a new list and a today flag, which triggers a
 * redraw through getView. Each row caches its child views in a Wrapper stored as the row's tag, so
 * a recycled row skips the lookups. The receiver-name text and the coal-quality block send clicks
 * to the activity and carry the row position as their tag.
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
import com.valvitix.app.activity.TransportAllStaticsActivity;
import com.valvitix.app.bean.TransportNewsPlanOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有接收人的电子信息
 */
public class TransAllStaticsElectInforAdapter extends BaseAdapter {
	/**
	 * The activity also serves as the click listener for every row's name text and coal-quality
	 * block.
	 */
	private TransportAllStaticsActivity context;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives. The list is replaced
	 * by reference, not copied.
	 */
	private List<TransportNewsPlanOrder> transportNewsPlanOrderList = new ArrayList<TransportNewsPlanOrder>();
	/**
	 * Defaults to true, so rows show today's transport and arrive weights until a caller passes
	 * false.
	 */
	private boolean isTodayClick = true;

	public TransAllStaticsElectInforAdapter(TransportAllStaticsActivity context) {

		this.context = context;
	}

	/**
	 * 给所有接收人的电子信息赋值，能根据判断是否是今天还是今天以前的数据
	 * 
	 * @param trainrderList
	 * @param isToday
	 *            true 代表今天。 false 代表今天以前
	 */
	public void setTransportAllData(List<TransportNewsPlanOrder> trainrderList, boolean isToday) {
		// The list is stored as the caller's own object, so later changes to it appear on the next
		// redraw.
		this.transportNewsPlanOrderList = trainrderList;
		isTodayClick = isToday;
		// Redraws visible rows with the new list and flag.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the list size, which is 0 for an empty list.
		return transportNewsPlanOrderList.size() > 0 ? transportNewsPlanOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the order; callers fetch orders from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Wrapper wrapper;
		View view = convertView;
		// Only a freshly inflated row performs findViewById lookups. A recycled row reuses the
		// Wrapper saved in its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.trans_allstatics_electinfor_item_layout, null);
			wrapper = new Wrapper(view);
			wrapper.transAllFirstName_Txt = wrapper.getTransAllFirstName_Txt();

			wrapper.allTrans_TxtRecName = wrapper.getAllTrans_TxtRecName();

			wrapper.allTransPlanValue_Txt = wrapper.getAllTransPlanValue_Txt();

			wrapper.tv_data_integrity = wrapper.getTv_data_integrity();

			wrapper.customerProgressBar = wrapper.getCustomerProgressBar(); // 获取自定义进度条
			// 下面的参数有计划量，确认量，实运量，未确认量
			wrapper.allTransPlanTonValue = wrapper.getAllTransPlanTonValue();
			wrapper.allTransSendTonValue = wrapper.getAllTransSendTonValue();
			wrapper.allTransRecTonValue = wrapper.getAllTransRecTonValue();
			wrapper.allTransPlanWaitRecTonValue = wrapper.getAllTransPlanWaitRecTonValue();

			wrapper.hotValue_Txt = wrapper.getHotValue_Txt();

			wrapper.S_Value_Txt = wrapper.getS_Value_Txt();

			wrapper.coalQuality_Linear = wrapper.getCoalQuality_Linear();
			view.setTag(wrapper);
		} else {
			wrapper = (Wrapper) view.getTag();
		}
		// Listener and tag are set on every call, including recycled rows, so the tag always holds
		// the current position rather than the row's previous one.
		wrapper.allTrans_TxtRecName.setOnClickListener(context);
		wrapper.allTrans_TxtRecName.setTag(position);

		wrapper.coalQuality_Linear.setOnClickListener(context);
		wrapper.coalQuality_Linear.setTag(position);
		// The position is assumed to be within the list.
		TransportNewsPlanOrder transportNewsPlanOrder = transportNewsPlanOrderList.get(position);
		if (transportNewsPlanOrder != null) {
			if (transportNewsPlanOrder.ReceiverName != null && !transportNewsPlanOrder.ReceiverName.equals("")) {
				// Shows the first character of the trimmed name, e.g. "  Wang" gives "W". A name
				// of only spaces trims to length 0 and shows nothing.
				if (transportNewsPlanOrder.ReceiverName.toString().trim().length() >= 1) {
					wrapper.transAllFirstName_Txt.setText(transportNewsPlanOrder.ReceiverName.trim().toString()
							.substring(0, 1));
				} else {
					wrapper.transAllFirstName_Txt.setText("");
				}
			} else {
				wrapper.transAllFirstName_Txt.setText("");
			}
			if (transportNewsPlanOrder.ReceiverName != null && !transportNewsPlanOrder.ReceiverName.equals("")) {

				wrapper.allTrans_TxtRecName.setText(transportNewsPlanOrder.ReceiverName);
			} else {
				wrapper.allTrans_TxtRecName.setText("");
			}
			// Zero or negative amounts print as a plain "0" instead of going through the
			// formatter. The weight fields below follow the same rule.
			if (transportNewsPlanOrder.FPValue > 0) {
				wrapper.allTransPlanValue_Txt.setText("计划量:"
						+ com.valvitix.app.Constants.getDoubleDealWithPoint(transportNewsPlanOrder.FPValue));
			} else {
				wrapper.allTransPlanValue_Txt.setText("计划量:0");
			}
			if (transportNewsPlanOrder.HasSendWeight > 0) {
				wrapper.allTransSendTonValue.setText(""
						+ com.valvitix.app.Constants.getDoubleDealWithPoint(transportNewsPlanOrder.HasSendWeight));
			} else {
				wrapper.allTransSendTonValue.setText("0");
			}
			// Transport and arrive weights are shown only for today's data. For earlier data both
			// fields show "-", while the sent and complete weights are shown either way.
			if (isTodayClick) {
				if (transportNewsPlanOrder.TransportWeight > 0) {
					wrapper.allTransPlanTonValue.setText(""
							+ com.valvitix.app.Constants.getDoubleDealWithPoint(transportNewsPlanOrder.TransportWeight));
				} else {
					wrapper.allTransPlanTonValue.setText("0");
				}
				if (transportNewsPlanOrder.ArriveWeight > 0) {
					wrapper.allTransPlanWaitRecTonValue.setText(""
							+ com.valvitix.app.Constants.getDoubleDealWithPoint(transportNewsPlanOrder.ArriveWeight));
				} else {
					wrapper.allTransPlanWaitRecTonValue.setText("0");
				}
			} else {
				wrapper.allTransPlanTonValue.setText("-");
				wrapper.allTransPlanWaitRecTonValue.setText("-");
			}
			if (transportNewsPlanOrder.CompleteWeight > 0) {
				wrapper.allTransRecTonValue.setText(""
						+ com.valvitix.app.Constants.getDoubleDealWithPoint(transportNewsPlanOrder.CompleteWeight));
			} else {
				wrapper.allTransRecTonValue.setText("0");
			}
			// Calorific value gets a "kcal" suffix. A value of 0 or below shows "0kcal".
			if (transportNewsPlanOrder.CompleteCalorificValue > 0) {
				wrapper.hotValue_Txt.setText(com.valvitix.app.Constants
					.getDoubleDealWithPoint(transportNewsPlanOrder.CompleteCalorificValue) + "kcal");
			} else {
				wrapper.hotValue_Txt.setText("0kcal");
			}
			// Sulphur uses getDoublePoint instead of getDoubleDealWithPoint and adds a "%" suffix,
			// e.g. "0%" when the value is not positive.
			if (transportNewsPlanOrder.CompleteSulphurValue > 0) {
				wrapper.S_Value_Txt.setText(Constants.getDoublePoint(transportNewsPlanOrder.CompleteSulphurValue) + "%");
			} else {
				wrapper.S_Value_Txt.setText("0%");
			}
		}
		return view;
	}

	/**
	 * Holds one row's child views so findViewById runs once per inflated row. Each getter looks up
	 * its view inside the row, stores it in the matching field and returns it.
	 */
	class Wrapper {
		private TextView transAllFirstName_Txt;
		private TextView allTrans_TxtRecName;
		private TextView allTransPlanValue_Txt;
		private TextView tv_data_integrity;
		private ProgressBar customerProgressBar;
		private TextView allTransPlanTonValue;
		private TextView allTransSendTonValue;
		private TextView allTransRecTonValue;
		private TextView allTransPlanWaitRecTonValue;
		private TextView hotValue_Txt;
		private TextView S_Value_Txt;
		private LinearLayout coalQuality_Linear;
		private View view;

		/**
		 * Keeps the inflated row that all getters search for their child views.
		 */
		private Wrapper(View view) {
			this.view = view;
		}

		private TextView getTransAllFirstName_Txt() {
			transAllFirstName_Txt = (TextView) view.findViewById(R.id.transAllFirstName_Txt);
			return transAllFirstName_Txt;
		}

		private TextView getAllTrans_TxtRecName() {
			allTrans_TxtRecName = (TextView) view.findViewById(R.id.allTrans_TxtRecName);
			return allTrans_TxtRecName;
		}

		private TextView getAllTransPlanValue_Txt() {
			allTransPlanValue_Txt = (TextView) view.findViewById(R.id.allTransPlanValue_Txt);
			return allTransPlanValue_Txt;
		}

		private TextView getTv_data_integrity() {
			tv_data_integrity = (TextView) view.findViewById(R.id.tv_data_integrity);
			return tv_data_integrity;
		}

		private ProgressBar getCustomerProgressBar() {
			customerProgressBar = (ProgressBar) view.findViewById(R.id.customerProgressBar);
			return customerProgressBar;
		}

		private TextView getAllTransPlanTonValue() {
			allTransPlanTonValue = (TextView) view.findViewById(R.id.allTransPlanTonValue);
			return allTransPlanTonValue;
		}

		private TextView getAllTransSendTonValue() {
			allTransSendTonValue = (TextView) view.findViewById(R.id.allTransSendTonValue);
			return allTransSendTonValue;
		}

		private TextView getAllTransRecTonValue() {
			allTransRecTonValue = (TextView) view.findViewById(R.id.allTransRecTonValue);
			return allTransRecTonValue;
		}

		private TextView getAllTransPlanWaitRecTonValue() {
			allTransPlanWaitRecTonValue = (TextView) view.findViewById(R.id.allTransPlanWaitRecTonValue);
			return allTransPlanWaitRecTonValue;
		}

		private TextView getHotValue_Txt() {
			hotValue_Txt = (TextView) view.findViewById(R.id.hotValue_Txt);
			return hotValue_Txt;
		}

		private TextView getS_Value_Txt() {
			S_Value_Txt = (TextView) view.findViewById(R.id.S_Value_Txt);
			return S_Value_Txt;
		}

		private LinearLayout getCoalQuality_Linear() {
			coalQuality_Linear = (LinearLayout) view.findViewById(R.id.coalQuality_Linear);
			return coalQuality_Linear;
		}

	}

}
