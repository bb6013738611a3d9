/*
 * Binds a list of TrainPlanOrder records to rows of the trans_allstatics_item_layout layout for a
 * list widget. The owner passes a list to setTransportAllData, which swaps the backing list and
 * calls notifyDataSetChanged. The framework then calls getCount and getView for each visible row.
 * getView inflates a row only when no recycled view is passed in, finds its child views once, and
 * keeps them in a Wrapper stored as the view's tag. A recycled view has its Wrapper read back from
 * that tag, so every row handed back must have been built here. Each row shows carriage counts,
 * tonnages cut to whole tons, and the receiver's name along with its first character.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.bean.TrainPlanOrder;

import java.util.ArrayList;
import java.util.List;

public class TrainAllStaticsElectInforAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount gives 0 before any data arrives. setTransportAllData replaces this
	 * reference with the caller's list rather than copying it, so later edits to that list appear
	 * on the next redraw.
	 */
	private List<TrainPlanOrder> trainPlanOrderList = new ArrayList<TrainPlanOrder>();
	private Context context;

	public TrainAllStaticsElectInforAdapter(Context context) {
		this.context = context;
	}

	public void setTransportAllData(List<TrainPlanOrder> trainrderList) {
		this.trainPlanOrderList = trainrderList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Equivalent to size(): a non-empty list yields its size and an empty one yields 0.
		return trainPlanOrderList.size() > 0 ? trainPlanOrderList.size() : 0;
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
	public View getView(int index, View v, ViewGroup parent) {
		Wrapper wrapper = null;
		// A null v means there is no row to recycle. The row is inflated and its children are
		// looked up once, so later scrolling skips the findViewById calls.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.trans_allstatics_item_layout, null);
			wrapper = new Wrapper(v);

			wrapper.transAllFirstName_Txt = wrapper.getTransAllFirstName_Txt();
			wrapper.allTrans_TxtRecName = wrapper.getAllTrans_TxtRecName();
			wrapper.allTransPlanValue_Txt = wrapper.getAllTransPlanValue_Txt();
			wrapper.tv_data_integrity = wrapper.getTv_data_integrity();
			wrapper.customerProgressBar = wrapper.getCustomerProgressBar();

			wrapper.allTransPlanTonValue = wrapper.getAllTransPlanTonValue();
			wrapper.allTransSendTonValue = wrapper.getAllTransSendTonValue();
			wrapper.allTransRecTonValue = wrapper.getAllTransRecTonValue();

			wrapper.allTransPlanJieValue = wrapper.getAllTransPlanJieValue();
			wrapper.allTransSendJieValue = wrapper.getAllTransSendJieValue();
			wrapper.allTransRecJieValue = wrapper.getAllTransRecJieValue();
			v.setTag(wrapper);
		} else {
			wrapper = (Wrapper) v.getTag();
		}
		// The index stays within 0 to getCount()-1 for framework calls. A null entry skips every
		// setText below, so a recycled row keeps the texts of the order it showed before.
		TrainPlanOrder trainPlanOrder = trainPlanOrderList.get(index);
		if (trainPlanOrder != null) {

			// Counts of zero or below all display as 0 with the suffix. For example, 5 shows "5节"
			// while 0 and -2 both show "0节". The arrived and completed counts below follow the
			// same rule.
			if (trainPlanOrder.OnPassageCarriageNum > 0) {
				wrapper.allTransPlanJieValue.setText(trainPlanOrder.OnPassageCarriageNum + "节");
			} else {
				wrapper.allTransPlanJieValue.setText("0节");
			}
			if (trainPlanOrder.ArriveCarrivageNum > 0) {
				wrapper.allTransSendJieValue.setText(trainPlanOrder.ArriveCarrivageNum + "节");
			} else {
				wrapper.allTransSendJieValue.setText("0节");
			}
			if (trainPlanOrder.CompleteCarriageNum > 0) {
				wrapper.allTransRecJieValue.setText(trainPlanOrder.CompleteCarriageNum + "节");
			} else {
				wrapper.allTransRecJieValue.setText("0节");
			}

			// Shows the first character of the trimmed name. The length check after trim() turns
			// away names made only of spaces: "  Abc" gives "A", while "   " gives an empty text.
			if (trainPlanOrder.ReceiverName != null
					&& !trainPlanOrder.ReceiverName.equals("")
					&& trainPlanOrder.ReceiverName.toString().trim().length() >= 1) {
				String customerFirstName = trainPlanOrder.ReceiverName.trim()
						.toString().substring(0, 1);
				wrapper.transAllFirstName_Txt.setText(customerFirstName);
			} else {
				wrapper.transAllFirstName_Txt.setText("");
			}
			// The full name is shown untrimmed, so a name of only spaces passes this test and is
			// displayed as is.
			if (trainPlanOrder.ReceiverName != null
					&& !trainPlanOrder.ReceiverName.equals("")) {
				wrapper.allTrans_TxtRecName
						.setText(trainPlanOrder.ReceiverName);
			} else {
				wrapper.allTrans_TxtRecName.setText("");
			}
			// If TotalDeadweight is fractional, the int cast drops the fraction, so 12.9 shows as
			// "执行中:12T". Values at or below zero show the fixed "执行中:0T".
			if (trainPlanOrder.TotalDeadweight > 0) {
				wrapper.allTransPlanValue_Txt.setText("执行中:" + (int)trainPlanOrder.TotalDeadweight + "T");
			} else {
				wrapper.allTransPlanValue_Txt.setText("执行中:0T");
			}
			// The on-passage, arrived and completed tonnages below use the same truncation,
			// showing "0T" for zero or less.
			if (trainPlanOrder.OnPassageDeadweight > 0) {
				wrapper.allTransPlanTonValue.setText((int)trainPlanOrder.OnPassageDeadweight + "T");
			} else {
				wrapper.allTransPlanTonValue.setText("0T");
			}
			if (trainPlanOrder.ArriageCarriageDeadweight > 0) {
				wrapper.allTransSendTonValue.setText((int)trainPlanOrder.ArriageCarriageDeadweight + "T");
			} else {
				wrapper.allTransSendTonValue.setText("0T");
			}
			if (trainPlanOrder.CompleteCarriageDeadweight > 0) {
				wrapper.allTransRecTonValue.setText((int)trainPlanOrder.CompleteCarriageDeadweight + "T");
			} else {
				wrapper.allTransRecTonValue.setText("0T");
			}

		}
		return v;
	}

	/**
	 * Caches the row's child views. Each getter looks its view up in the wrapped row and also
	 * stores it in its field, so the assignments in getView store the same reference a second
	 * time.
	 */
	class Wrapper {
		private View view;
		private TextView transAllFirstName_Txt, allTrans_TxtRecName,
				allTransPlanValue_Txt, tv_data_integrity;
		private ProgressBar customerProgressBar;

		private TextView allTransPlanTonValue, allTransSendTonValue,
				allTransRecTonValue;

				private TextView allTransPlanJieValue, allTransSendJieValue,
				allTransRecJieValue;
		

		private Wrapper(View v) {
			this.view = v;
		}

		private TextView getAllTransPlanJieValue() {
			allTransPlanJieValue = (TextView) view
					.findViewById(R.id.allTransPlanJieValue);
			return allTransPlanJieValue;
		}

		private TextView getAllTransSendJieValue() {
			allTransSendJieValue = (TextView) view
					.findViewById(R.id.allTransSendJieValue);
			return allTransSendJieValue;
		}

		private TextView getAllTransRecJieValue() {
			allTransRecJieValue = (TextView) view
					.findViewById(R.id.allTransRecJieValue);
			return allTransRecJieValue;
		}

		private TextView getTransAllFirstName_Txt() {
			transAllFirstName_Txt = (TextView) view
					.findViewById(R.id.transAllFirstName_Txt);
			return transAllFirstName_Txt;
		}

		private TextView getAllTrans_TxtRecName() {
			allTrans_TxtRecName = (TextView) view
					.findViewById(R.id.allTrans_TxtRecName);
			return allTrans_TxtRecName;
		}

		private TextView getAllTransPlanValue_Txt() {
			allTransPlanValue_Txt = (TextView) view
					.findViewById(R.id.allTransPlanValue_Txt);
			return allTransPlanValue_Txt;
		}

		private TextView getTv_data_integrity() {
			tv_data_integrity = (TextView) view
					.findViewById(R.id.tv_data_integrity);
			return tv_data_integrity;
		}

		private ProgressBar getCustomerProgressBar() {
			customerProgressBar = (ProgressBar) view
					.findViewById(R.id.customerProgressBar);
			return customerProgressBar;
		}

		private TextView getAllTransPlanTonValue() {
			allTransPlanTonValue = (TextView) view
					.findViewById(R.id.allTransPlanTonValue);
			return allTransPlanTonValue;
		}

		private TextView getAllTransSendTonValue() {
			allTransSendTonValue = (TextView) view
					.findViewById(R.id.allTransSendTonValue);
			return allTransSendTonValue;
		}

		private TextView getAllTransRecTonValue() {
			allTransRecTonValue = (TextView) view
					.findViewById(R.id.allTransRecTonValue);
			return allTransRecTonValue;
		}
	}
}
