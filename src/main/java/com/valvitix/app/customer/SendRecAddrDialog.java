/*
 * Lets the user pick one or more send or receive areas from a list and returns the chosen set
 * through DialogInterface when OK is pressed. The caller supplies the full area list and the
 * current selection through setAlertSendRecAddrData. The dialog copies the selection into its own
 * list and marks matching rows in the adapter's flag array, and each row tap then toggles both the
 * flag and the copied list. The mode is applied once in onCreate, so setMode must come before the
 * dialog is first shown, while the setters that touch views or the adapter need onCreate to have
 * run.
 */
package com.valvitix.app.customer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SplitPlanActivity;
import com.valvitix.app.jsondata.OrderArea;
import com.mireno.android.util.TXToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendRecAddrDialog extends Dialog {

	public static final int MODE_TWO_BUTTON = 0;
	public static final int MODE_ONE_BUTTON = 1;
	public static final int MODE_EDIT = 2;

	private TextView mTvMessage;
	private Button mBtnOk;
	private Button mBtnNo;
	private DialogInterface mDialogInterface;
	private int mCurrentMode = MODE_TWO_BUTTON;
	private View mViewBtnDivider;
	private TextView mTvTitle;
	private LinearLayout llEdit;
	/**
	 * Set only by the themed constructor; with the Context-only constructor it stays null, and
	 * getView inflates and reads colours through the dialog's own context instead.
	 */
	private SplitPlanActivity mContext;
	private ListView sendRecAddrListView;
	private MySendRecAddrAdapter addrAdapter;
	/**
	 * The working selection holds copies of OrderArea with only ID and name, is edited by row
	 * taps, and is passed to OnOkClickListener as this same list object.
	 */
	private List<OrderArea> finishSendOrRcvAreaList=new ArrayList<OrderArea>();


	public void setMode(int mode) {
		this.mCurrentMode = mode;
	}

	public SendRecAddrDialog(SplitPlanActivity context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public SendRecAddrDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendrecaddr_dialog_alert);
		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnOk = (Button) findViewById(R.id.btn_yes);
		mBtnNo = (Button) findViewById(R.id.btn_no);
		mViewBtnDivider = findViewById(R.id.view_divider);
		llEdit = (LinearLayout) findViewById(R.id.llEdit);
		sendRecAddrListView = (ListView) findViewById(R.id.sendRecAddrListView);

		addrAdapter = new MySendRecAddrAdapter();
		sendRecAddrListView.setAdapter(addrAdapter);
		sendRecAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addrAdapter.setClickFlag(position);
			}
		});

		switch (mCurrentMode) {
		case MODE_TWO_BUTTON:
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_sendrecarea_positive);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_negative);
			break;
		case MODE_ONE_BUTTON:
			mBtnNo.setVisibility(View.GONE);
			mViewBtnDivider.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_only_one);
			break;
		case MODE_EDIT:
			mBtnOk.setVisibility(View.VISIBLE);
			mBtnNo.setVisibility(View.VISIBLE);
			llEdit.setVisibility(View.VISIBLE);
			mViewBtnDivider.setVisibility(View.VISIBLE);
			mTvMessage.setVisibility(View.GONE);
			mBtnOk.setBackgroundResource(R.drawable.dialog_btn_negative);
			mBtnNo.setBackgroundResource(R.drawable.dialog_btn_positive);
			break;
		default:
			break;
		}
		// OK acts only when a listener is set: with an empty selection it shows a toast and keeps
		// the dialog open, otherwise it hands over the selection and dismisses. Without a listener
		// a click does nothing.
		mBtnOk.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				System.out.println("========="+"最终选择的数据"+"========="+finishSendOrRcvAreaList.size());
				if (mDialogInterface != null) {
					if(finishSendOrRcvAreaList.size()>0) {
						mDialogInterface.OnOkClickListener(finishSendOrRcvAreaList);
						dismiss();
					}else {
						TXToastUtil.getInstatnce().showMessage("发收货地为必选项！");
					}
				}
			}
		});
		mBtnNo.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
				if (mDialogInterface != null) {
					mDialogInterface.OnCancelClickListener();
				}
			}
		});
	}

	public void setMessage(String msg) {
		mTvMessage.setText(msg);
	}

	// 设置对话框标题
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * Call after onCreate, since the adapter is created there. The previous working selection is
	 * discarded and rebuilt from copies, so row taps never change the caller's list; an ID with no
	 * matching row stays selected but shows no check mark.
	 */
	public void setAlertSendRecAddrData(List<OrderArea> consignAreaList, List<OrderArea> sendOrRcvAreaLists) {
		System.out.println("========="+"原来选中的数据"+"=========="+sendOrRcvAreaLists.size());
		addrAdapter.setSendRecAddrData(consignAreaList);
		finishSendOrRcvAreaList.clear();
		for(int i=0;i<sendOrRcvAreaLists.size();i++){
			OrderArea orderArea=new OrderArea();
			orderArea.setOrderAreaID(sendOrRcvAreaLists.get(i).getOrderAreaID());
			orderArea.setAreaName(sendOrRcvAreaLists.get(i).getAreaName());
			finishSendOrRcvAreaList.add(orderArea);
		}
		// Must follow setSendRecAddrData, which resets every flag to false; for example, rows with
		// IDs 5, 7, 9 and a previous selection of 7 give flags false, true, false.
		addrAdapter.setSlectFlag(finishSendOrRcvAreaList);
		addrAdapter.notifyDataSetChanged();
	}

	public void setAlertDialogListener(String btn_left_txt, String btn_right_txt, DialogInterface dialogInterface) {
		this.mDialogInterface = dialogInterface;
		mBtnOk.setText(btn_right_txt);
		mBtnNo.setText(btn_left_txt);
	}

	public interface DialogInterface {
		public void OnOkClickListener(List<OrderArea> finishSendOrRcvAreaList);

		public void OnCancelClickListener();
	}

	/**
	 * Holds the rows and a parallel boolean array with one flag per row recording which rows are
	 * checked; the array must match the row count because getView indexes it by position.
	 */
	class MySendRecAddrAdapter extends BaseAdapter{

		private boolean[] clickFlag;
		private List<OrderArea> consignSendRecAreaLists=new ArrayList<OrderArea>();

		private void setSendRecAddrData(List<OrderArea> consignSendRecAreaList) {
			this.consignSendRecAreaLists = consignSendRecAreaList;

			// For a null or empty list the flag array is not rebuilt, so it keeps its earlier size
			// or stays null.
			if(consignSendRecAreaLists!=null && consignSendRecAreaLists.size()>0) {
				clickFlag = new boolean[consignSendRecAreaLists.size()];
				for (int i = 0; i < this.clickFlag.length; i++)
					clickFlag[i] = false;
			}
		}

		/**
		 * Example, continuing rows 5, 7, 9 with 7 checked: tapping position 0 sets its flag and
		 * appends a copy of area 5, giving a selection of 7, 5. Tapping position 1 then clears its
		 * flag and removes every entry with ID 7, leaving 5.
		 */
		private void setClickFlag(int position) {
			if(clickFlag!=null && clickFlag.length>0) {
				if (clickFlag[position]) {
					clickFlag[position] = false;
					deleteOrderArea(finishSendOrRcvAreaList, consignSendRecAreaLists.get(position).getOrderAreaID());
				} else {
					OrderArea orderArea=new OrderArea();
					orderArea.setAreaName(consignSendRecAreaLists.get(position).getAreaName());
					orderArea.setOrderAreaID(consignSendRecAreaLists.get(position).getOrderAreaID());
					finishSendOrRcvAreaList.add(orderArea);
					clickFlag[position] = true;
				}
			}

			for(int i=0;i<finishSendOrRcvAreaList.size();i++){
				System.out.println("========选择的数据======"+finishSendOrRcvAreaList.get(i).getAreaName());
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Removes through the iterator so the list can change while it is walked; every entry with
		 * the given ID goes, not only the first.
		 */
		private void deleteOrderArea(List<OrderArea> orderAreaList,int orderId){
			Iterator  iterator = orderAreaList.iterator();
			while(iterator.hasNext()) {
				OrderArea s = (OrderArea) iterator.next();
				if (s.getOrderAreaID()==orderId) {
					iterator.remove();
				}
			}
		}

		/**
		 * Only ever sets flags to true and relies on the earlier reset; each row's ID is compared
		 * with each selected ID.
		 */
		private void setSlectFlag(List<OrderArea> sendOrRcvAreaList){
			if(clickFlag!=null && clickFlag.length>0) {
				for (int j = 0; j < consignSendRecAreaLists.size(); j++) {
					for (int i = 0; i < sendOrRcvAreaList.size(); i++) {
						if (sendOrRcvAreaList.get(i).getOrderAreaID() == consignSendRecAreaLists.get(j).getOrderAreaID()) {
							clickFlag[j] = true;
						}
					}
				}
			}
		}

		@Override
		public int getCount() {
			return consignSendRecAreaLists.size() > 0 ? consignSendRecAreaLists.size() : 0;
		}

		/**
		 * Returns the position itself rather than the OrderArea at it.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			Context context = mContext != null ? mContext : getContext();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.sendrecareaitem, null);
				viewHolder = new ViewHolder(convertView);
				viewHolder.sendRecAddrText = viewHolder.getSendRecAddrText();
				viewHolder.sendRecAddrsselector = viewHolder.getSendRecAddrsselector();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Checked rows get the highlight colour and a visible selector, and unchecked rows get
			// the plain colour with the selector removed from layout. Both branches set every
			// property because a recycled row may carry the other state.
			if (clickFlag[position]) {
				viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF2E9CF3));
				viewHolder.sendRecAddrsselector.setVisibility(View.VISIBLE);
			} else {
				viewHolder.sendRecAddrText.setTextColor(context.getResources().getColor(R.color.color_FF333333));
				viewHolder.sendRecAddrsselector.setVisibility(View.GONE);
			}
			// A null or empty name shows as empty text, so a recycled row never keeps an earlier
			// row's name.
			if (consignSendRecAreaLists.get(position).getAreaName() != null && !consignSendRecAreaLists.get(position).getAreaName().equals("")) {
				viewHolder.sendRecAddrText.setText(consignSendRecAreaLists.get(position).getAreaName());
			} else {
				viewHolder.sendRecAddrText.setText("");
			}
			return convertView;
		}

		/**
		 * Stored as the row view's tag so a recycled row reuses its looked-up children; each
		 * getter finds its child, caches it in the field and returns it.
		 */
		class ViewHolder {

			private View view;
			private TextView sendRecAddrText;
			private TextView sendRecAddrsselector;

			private ViewHolder(View view) {
				this.view = view;
			}

			private TextView getSendRecAddrText() {
				sendRecAddrText = (TextView) view.findViewById(R.id.sendRecAddrText);
				return sendRecAddrText;
			}

			private TextView getSendRecAddrsselector() {
				sendRecAddrsselector = (TextView) view.findViewById(R.id.sendRecAddrsselector);
				return sendRecAddrsselector;
			}
		}
	}
}
