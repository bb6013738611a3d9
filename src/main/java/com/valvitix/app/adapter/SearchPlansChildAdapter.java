/*
 * Binds a list of plan records into ListView rows, rebuilding each row's labels, visibility and
 * click targets on every bind. Every tappable control reports to the owning activity, which reads
 * the row index from the view's tag. Calling setCurrentOperatePosition arms a one-shot toggle that
 * only takes effect when getView next binds that row, so a redraw has to follow the call. On that
 * bind the row's operate panel opens or closes, and an opened row is then scrolled fully into
 * view. Which actions appear depends on the plan type, the plan's end date and the permission text
 * read when the adapter is built.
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
import com.valvitix.app.activity.SearchPlanChildActvity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchPlansChildAdapter extends TXAbsAdapter {
	private SearchPlanChildActvity context;
	private ArrayList<GetPlansResponseBean.Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();
	/**
	 * Index of the row whose operate panel is chosen; -1 means none, and it returns to -1 when a
	 * toggle collapses an open panel.
	 */
	private int currentOperatePosition = -1;
	/**
	 * True when a toggle was asked for and the next bind of that position has not consumed it yet.
	 */
	private boolean toggleRequested = false;
	private ListView listView;

	/**
	 * Read once at construction, so permissions stored later are not seen by this adapter; checks
	 * below use contains, so any text holding the name as a substring counts.
	 */
	private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");

	public SearchPlansChildAdapter(SearchPlanChildActvity context, ListView list) {
		super(context);
		this.context = context;
		this.listView = list;
	}

	/**
	 * Keeps the caller's list by reference, so later edits to it appear on the next redraw.
	 */
	public void setDataList(ArrayList<GetPlansResponseBean.Plan> objs) {
		this.planList = objs;
	}

	/**
	 * Only records the choice; nothing changes on screen until the list redraws that row.
	 */
	public void setCurrentOperatePosition(int position) {
		currentOperatePosition = position;
		toggleRequested = true;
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

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		final GetPlansResponseBean.Plan plan = planList.get(position);

		// A recycled row keeps whatever its last bind set, which is why visibility is assigned
		// again further down.
		if (v == null) {
			holder = new ViewHolder();

			v = getLayoutInflater().inflate(R.layout.item_transport_plan, null);
			holder.txtPlanName = (TextView) v.findViewById(R.id.txtPlanName);
			holder.txtPlanType = (TextView) v.findViewById(R.id.txtPlanType);
			holder.txtTime = (TextView) v.findViewById(R.id.txtTime);
			holder.txtTPValue = (TextView) v.findViewById(R.id.txtTPValue);
			holder.txtSendFinishValue = (TextView) v.findViewById(R.id.txtSendFinishValue);
			holder.txtOverValue = (TextView) v.findViewById(R.id.txtOverValue);
			holder.txtAnalysis = (TextView) v.findViewById(R.id.txtAnalysis);
			holder.txtEdit = (TextView) v.findViewById(R.id.txtEdit);
			holder.imgMore = (LinearLayout) v.findViewById(R.id.imgMore);
			holder.btnEdit = (Button) v.findViewById(R.id.btnEdit);
			holder.llOperate = (LinearLayout) v.findViewById(R.id.llOperate);
			holder.rlItem = (RelativeLayout) v.findViewById(R.id.rlItem);
			holder.acceptOfConsignment = (TextView) v.findViewById(R.id.acceptOfConsignment);
			holder.txtAlreadySendValue = (TextView) v.findViewById(R.id.txtAlreadySendValue);
			holder.acceptOfConsignmentLinear = (LinearLayout) v
					.findViewById(R.id.acceptOfConsignmentLinear);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Final copy so the delayed scroll task can measure this row after layout.
		final View item = v;

		holder.txtPlanName.setText("订单：" + (plan.OrderName));
		if (plan.CompleteRate != null && !plan.CompleteRate.equals("")) {
			holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
		} else {
			holder.txtPlanType.setText("兑现率:");
		}
		holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);

		// Type 1 rows get the permission-driven menu and panel; type 2 rows get the shipper line
		// and edit button; other values leave those controls as the recycled row had them.
		switch (plan.PlanType) {
		case 1:
			holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
			if ((authority.contains("App.FPlan.FPlanUpdate")
					|| authority.contains("App.FPlan.FPlanAdd"))) {
				holder.imgMore.setVisibility(View.VISIBLE);
			} else {
				holder.imgMore.setVisibility(View.GONE);
			}

			if (authority.contains("App.FPlan.FPlanAdd")) {
				holder.txtAnalysis.setVisibility(View.VISIBLE);
			} else {
				holder.txtAnalysis.setVisibility(View.GONE);
			}
			if (authority.contains("App.FPlan.FPlanUpdate")) {
				holder.txtEdit.setVisibility(View.VISIBLE);
			} else {
				holder.txtEdit.setVisibility(View.GONE);
			}
			holder.btnEdit.setVisibility(View.GONE);
			// 计划结束日期早于当前日期时，隐藏菜单
			String time = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
			// Dates are compared as yyyy-MM-dd text, whose order matches calendar order; the part
			// of EndTime before "T" is its date, and a past end date hides the menu even when
			// permissions allow it.
			if (time.compareTo(plan.EndTime.split("T")[0]) > 0) {
				holder.imgMore.setVisibility(View.GONE);
			}

			// The first redraw of the chosen row after a tap toggles its panel, so a second tap on
			// the same row collapses it; later redraws leave it open.
			if (currentOperatePosition == position) {
				// The flag is cleared here so only the first redraw after a tap toggles; scrolling
				// and other rebinds then leave the panel as it is.
				boolean toggle = toggleRequested;
				toggleRequested = false;
				// An open panel closes only when a toggle is pending, which also clears the
				// selection; a closed panel opens whether or not the flag was set.
				if (holder.llOperate.getVisibility() == View.VISIBLE) {
					if (toggle) {
						new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
						currentOperatePosition = -1;
					}
				} else {
					new AndroidUtil().setShowAnimation(holder.llOperate, 1000);
					// 展开后滚动列表，使该项完整可见
					parent.postDelayed(new Runnable() {
						@Override
						public void run() {
							int listViewH = listView.getHeight();
							int itemBottom = item.getBottom();
							System.out.println("=====滑动的距离====listView.getHeight=" + listViewH
									+ " item.getHeight=" + item.getHeight());
							System.out.println("=====滑动的距离1111====viewBottom=" + itemBottom
									+ " item.getBottom=" + item.getBottom());

							// A negative top means the row is clipped above, so the list scrolls
							// up by that amount; otherwise a bottom past the list's height scrolls
							// down by the overflow, e.g. height 800 and bottom 950 scroll 150 px
							// over 300 ms.
							int top = item.getTop();
							if (top < 0) {
								listView.smoothScrollBy(top, 300);
							} else if (itemBottom > listViewH) {

								System.out.println("=====滑动的距离2222====scroll offset="
										+ (itemBottom - listViewH));
								listView.smoothScrollBy(itemBottom - listViewH, 300);

							}

						}
					}, 100);

				}
			} else {
				// Rows other than the chosen one collapse, so at most one panel stays open.
				new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
			}

			break;
		case 2:
			holder.acceptOfConsignmentLinear.setVisibility(View.VISIBLE);
			// Duration 0 hides the panel with no visible animation.
			new AndroidUtil().setHideAnimation(holder.llOperate, 0);
			holder.imgMore.setVisibility(View.GONE);

			// An end date before today makes the button INVISIBLE, which keeps its space in the
			// layout, unlike GONE.
			if ((plan.EndTime.split("T")[0]).compareTo(TXDateUtil
					.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
				holder.btnEdit.setVisibility(View.INVISIBLE);
			} else if (authority.contains("App.FPlan.FPlanUpdate")) {
				holder.btnEdit.setVisibility(View.VISIBLE);
			} else {
				holder.btnEdit.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		// A plan starting and ending on the same date shows one date; otherwise it shows a
		// start~end range.
		if (plan.StartTime.split("T")[0].equals(plan.EndTime.split("T")[0])) {
			holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0]);
		} else {
			holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0] + "~"
					+ plan.EndTime.split("T")[0]);
		}
		// The cast drops the fraction, so 12.9 shows as 12T.
		holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");

		// A zero amount is written as "0T" instead of going through the formatter.
		if (plan.hasSendWeight != 0.0) {
			holder.txtSendFinishValue.setText("已发量："
					+ Constants.getDoublePoint(Double.valueOf(plan.hasSendWeight)) + "T");
		} else {
			holder.txtSendFinishValue.setText("已发量：" + "0T");
		}
		holder.txtOverValue.setText("实收量：" + getDoublePoint(Double.valueOf(plan.dispatchWeight)) + "T");
		holder.txtAlreadySendValue.setText("剩余量：" + getDoublePoint(Double.valueOf(plan.RemainAmount)) + "T");

		// One shipper gives plain grey text with no listener; several give blue text naming the
		// first plus the count, e.g. three become "等（3）", and a tap sends the position to the
		// activity; a null or empty list hides the line.
		if (plan.transrelList != null) {
			if (plan.transrelList.size() > 0) {
				if (plan.transrelList.size() == 1) {
					holder.acceptOfConsignment.setText("承运方："
							+ plan.transrelList.get(0).getShipperName());
					holder.acceptOfConsignment.setTextColor(Color.rgb(102, 102, 102));
					holder.acceptOfConsignment.setClickable(false);
					holder.acceptOfConsignment.setOnClickListener(null);
				} else {
					holder.acceptOfConsignment.setTextColor(Color.rgb(33, 150, 243));
					holder.acceptOfConsignment.setText("承运方："
							+ plan.transrelList.get(0).getShipperName() + "等（"
							+ plan.transrelList.size() + "）");
					holder.acceptOfConsignment.setClickable(true);
					holder.acceptOfConsignment.setOnClickListener(context);
					holder.acceptOfConsignment.setTag(position);
				}
			} else {
				holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
			}
		} else {
			holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
		}

		// Tags are reset on every bind because a recycled view may now show a different position.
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

		// The first row gets a top background, the last a bottom one and the rest a middle one; a
		// list of one gets its own shape.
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

		return v;
	}

	/**
	 * Formats with two decimals, e.g. 3.456 becomes "3.46" and 0 becomes "0.00".
	 */
	private String getDoublePoint(Double point) {
		DecimalFormat df = new DecimalFormat("0.00");
		String result = df.format(point);
		return result;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView txtPlanName;
		TextView txtPlanType;
		TextView txtTime;
		TextView txtTPValue;
		TextView txtSendFinishValue;
		TextView txtOverValue;
		TextView txtAnalysis;
		TextView txtEdit;
		LinearLayout imgMore;
		Button btnEdit;
		LinearLayout llOperate;
		RelativeLayout rlItem;
		TextView acceptOfConsignment;
		TextView txtAlreadySendValue;
		LinearLayout acceptOfConsignmentLinear;
	}
}
