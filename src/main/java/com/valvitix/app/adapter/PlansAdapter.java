/*
 * Binds transport plan records to rows of a list whose clicks all go to the hosting
 * TransportPlanActivity. The activity supplies the plans with setDataList and marks a row with
 * setCurrentOperatePosition. For each row, getView writes the order name, completion rate,
 * calorific value, dates, weights and carriers. It chooses which action controls show from the
 * plan type, the stored permission string and today's date. Type 1 rows can slide open an
 * operations panel, and only the row matching currentOperatePosition keeps it open, with the list
 * scrolled so that row is fully on screen.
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
import com.valvitix.app.activity.TransportPlanActivity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.Date;

public class PlansAdapter extends TXAbsAdapter {

    /**
     * Permission codes are read once, when the adapter is built, from the shared file under key
     * PERMISSION; every check below is a plain substring match against this string.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
    private TransportPlanActivity context;

    /**
     * Starts as an empty list so getView has data before setDataList runs; setDataList keeps the
     * caller's list reference itself, and only getCount guards against it being null.
     */
    private ArrayList<Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();

    /**
     * Row whose operations panel should be open; -2 means none has been chosen yet and -1 is
     * written after a requested collapse, and neither equals any real position.
     */
    private int currentOperatePosition = -2;
    /**
     * True when a toggle was asked for and the next bind of that position has not consumed it yet.
     */
    private boolean toggleRequested = false;

    /**
     * Read only by the delayed scroll check, for the list's height and to scroll it.
     */
    private ListView listView = null;

    public PlansAdapter(TransportPlanActivity context, ListView listView) {
        super(context);
        this.context = context;
        this.listView = listView;
    }


    public void setDataList(ArrayList<Plan> planList) {
        this.planList = planList;
    }

    /**
     * Arms a one-shot toggle for the given row: the next bind of that position closes the panel if
     * it finds it open, and opens it if it finds it closed.
     */
    public void setCurrentOperatePosition(int positions) {
        currentOperatePosition = positions;
        toggleRequested = true;
    }

    @Override
    public int getCount() {
        return planList != null ? planList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    /**
     * Builds or reuses a row view and rewrites the state it shows, because a recycled convertView
     * still carries the text, visibility, listeners and tags of the plan it last showed.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        Plan plan = planList.get(position);
        // First use of a row view: inflate it and cache every child lookup in a ViewHolder kept as
        // the view's tag, so recycled views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_transport_plan, null);
            holder.txtPlanName = (TextView) convertView.findViewById(R.id.txtPlanName);
            holder.txtPlanType = (TextView) convertView.findViewById(R.id.txtPlanType);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtTPValue = (TextView) convertView.findViewById(R.id.txtTPValue);
            holder.txtSendFinishValue = (TextView) convertView.findViewById(R.id.txtSendFinishValue);
            holder.txtOverValue = (TextView) convertView.findViewById(R.id.txtOverValue);
            holder.txtAnalysis = (TextView) convertView.findViewById(R.id.txtAnalysis);
            holder.txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
            holder.imgMore = (LinearLayout) convertView.findViewById(R.id.imgMore);
            holder.btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
            holder.llOperate = (LinearLayout) convertView.findViewById(R.id.llOperate);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            holder.txtAlreadySendValue = (TextView) convertView.findViewById(R.id.txtAlreadySendValue);
            holder.acceptOfConsignment = (TextView) convertView.findViewById(R.id.acceptOfConsignment);
            holder.acceptOfConsignmentLinear = (LinearLayout) convertView.findViewById(R.id.acceptOfConsignmentLinear);
            holder.txtContractHotValue = (TextView) convertView.findViewById(R.id.txtContractHotValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtPlanName.setText("订单：" + plan.OrderName);
        //判断是否有兑现率
        if (plan.CompleteRate == null || plan.CompleteRate.equals("")) {
            // A null or empty rate shows the label alone instead of appending the text null.
            holder.txtPlanType.setText("兑现率:");
        } else {
            holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
        }
        holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);
        holder.txtContractHotValue.setVisibility(View.VISIBLE);
        // The cast drops the fraction, so 5500.8 shows as 5500Kcal; a zero value gets the fixed
        // 0Kcal text.
        if (plan != null && plan.PlanCalorificValue != 0) {
            holder.txtContractHotValue.setText("合同热值：" + (int) plan.PlanCalorificValue + "Kcal");
        } else {
            holder.txtContractHotValue.setText("合同热值：0Kcal");
        }
        // PlanType picks the controls: 1 hides the carrier block and uses the expanding panel,
        // while 2 shows the carrier block and the edit button instead. Any other value matches no
        // case and leaves these views as the recycled row had them.
        switch (plan.PlanType) {
            case 1:
                holder.acceptOfConsignmentLinear.setVisibility(View.GONE);//不允许承运
                // The more button needs either the add or the update permission, while the
                // analysis and edit entries each need their own.
                if (authority.contains("App.FPlan.FPlanAdd") || authority.contains("App.FPlan.FPlanUpdate")) {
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
                // Dates are compared as yyyy-MM-dd strings, which are fixed width and zero-padded,
                // so string order matches date order; EndTime keeps only the text before its first
                // T.
                String nowDate = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
                String enDtae = plan.EndTime.split("T")[0];
                // The more button hides only once today is strictly after the end date, so a plan
                // ending today still shows it.
                if (nowDate.compareTo(enDtae) > 0) {
                    holder.imgMore.setVisibility(View.GONE);
                }
                if (currentOperatePosition == position) {//处于某行
                    // The flag is consumed whichever branch runs, so a later plain rebind of this
                    // row, for example from scrolling, cannot collapse the panel.
                    boolean toggle = toggleRequested;
                    toggleRequested = false;
                    if (holder.llOperate.getVisibility() == View.VISIBLE) {
                        // Already open: close it only on an explicit request, and set the position
                        // to -1 so following binds neither reopen it nor treat the row as current.
                        if (toggle) {
                            new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
                            currentOperatePosition = -1;
                        }
                    } else {
                        // Closed but current: open it. This also reopens it on a recycled view
                        // when the current row scrolls back into sight.
                        new AndroidUtil().setShowAnimation(holder.llOperate, 1000);
                        final View finalConvertView = convertView;
                        // The check runs 100 ms later, after this bind has returned and the row
                        // has been placed, so getTop and getBottom give its position inside the
                        // list.
                        parent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int listViewHeight = listView.getHeight();//列表的高度
                                int viewBottom = finalConvertView.getBottom();
                                System.out.println("=====滑动的距离====listView.getHeight=" + listViewHeight + " item.getHeight=" + finalConvertView.getHeight());
                                System.out.println("=====滑动的距离1111====viewBottom=" + viewBottom + " item.getBottom=" + finalConvertView.getBottom());
                                int itemTop = finalConvertView.getTop();
                                if (itemTop < 0) {
                                    // A negative top means the row begins above the list, so
                                    // scrolling by that negative amount moves content down; a top
                                    // of -40 scrolls back 40 px.
                                    listView.smoothScrollBy(itemTop, 300);//顶部被遮住，往回滚动露出整行
                                } else if (viewBottom > listViewHeight) {
                                    // If the bottom passes the list height, scroll by the
                                    // overflow: with height 800 and bottom 950 the list moves 150
                                    // px over 300 ms.
                                    System.out.println("=====滑动的距离2222====scroll offset=" + (viewBottom - listViewHeight));
                                    listView.smoothScrollBy(viewBottom - listViewHeight, 300);//底部超出列表，滚动露出整行
                                }
                            }
                        }, 100);

                    }
                } else {
                    // Every other type 1 row hides its panel, which closes one left open on a
                    // recycled view.
                    new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
                }
                break;
            case 2:
                holder.acceptOfConsignmentLinear.setVisibility(View.VISIBLE);//允许承运
                // Duration 0 hides any panel at once; type 2 rows never open it.
                new AndroidUtil().setHideAnimation(holder.llOperate, 0);
                holder.imgMore.setVisibility(View.GONE);
                // Expired means the end date is before today. INVISIBLE keeps the button's space
                // in the row, and a missing update permission hides it the same way.
                if (plan.EndTime.split("T")[0].compareTo(TXDateUtil.date2Str(new Date(), "yyyy-MM-dd")) < 0) {
                    holder.btnEdit.setVisibility(View.INVISIBLE);//时间过期就隐藏
                } else {
                    if (authority.contains("App.FPlan.FPlanUpdate")) {
                        holder.btnEdit.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnEdit.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
        // A single calendar day shows one date; otherwise the text reads start~end, each cut at
        // the first T.
        if (plan.StartTime.split("T")[0].equals(plan.EndTime.split("T")[0])) {
            holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0]);
        } else {

            holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0] + "~" + plan.EndTime.split("T")[0]);
        }
        // The planned quantity is truncated to a whole number, so 12.9 shows as 12T.
        holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");
        // A zero weight gets the fixed 0T text instead of the formatted value.
        if (plan.hasSendWeight != 0) {
            holder.txtSendFinishValue.setText("已发量：" + Constants.getDoublePoint(plan.hasSendWeight) + "T");
        } else {
            holder.txtSendFinishValue.setText("已发量：0T");
        }
        holder.txtOverValue.setText("实收量：" + Constants.getDoublePoint(
                Double.valueOf(plan.dispatchWeight)) + "T");


        holder.txtAlreadySendValue.setText("剩余量：" + Constants.getDoublePoint(Double.valueOf(
                plan.RemainAmount)) + "T");
        //判断是否有承运方，如果有，判断个数是否大于1
        if (plan.transrelList != null) {
            if (plan.transrelList.size() > 0) {//有承运方
                if (plan.transrelList.size() == 1) {//只有一个承运方
                    // A single carrier is grey, non-clickable text, and removing the listener
                    // clears one left from a multi-carrier plan this view showed before.
                    holder.acceptOfConsignment.setText("承运方：" + plan.transrelList.get(0).getShipperName());
                    holder.acceptOfConsignment.setTextColor(Color.rgb(102, 102, 102));
                    holder.acceptOfConsignment.setClickable(false);
                    holder.acceptOfConsignment.setOnClickListener(null);
                } else {
                    // Several carriers give blue, clickable text naming the first and the total,
                    // for example three carriers read as the first name followed by 等（3）. The row
                    // position is set as the tag.
                    holder.acceptOfConsignment.setTextColor(Color.rgb(33, 150, 243));
                    holder.acceptOfConsignment.setText("承运方：" + plan.transrelList.get(0).getShipperName() + "等" + "（" + plan.transrelList.size() + "）");
                    holder.acceptOfConsignment.setClickable(true);
                    holder.acceptOfConsignment.setOnClickListener(context);
                    holder.acceptOfConsignment.setTag(position);
                }
            } else {//当没有承运方的时候，就把承运方的隐藏掉
                // An empty or missing carrier list hides the block even for type 2 rows,
                // overriding the visibility set in the switch.
                holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
            }
        } else {//当没有承运方的时候，就把承运方的隐藏掉
            holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
        }

        // These controls share the activity as their listener, and each Integer position tag lets
        // the handler, which receives only the clicked View, find the plan.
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
        // Rounded backgrounds depend on place: top for the first row, bottom for the last, plain
        // white between, and a one-item shape when the list holds a single plan.
        if (planList.size() > 1) {
            if (position == 0) {//是否是第一项
                holder.rlItem.setBackgroundResource(R.drawable.bg_list_top);
            } else if (position == planList.size() - 1) {//最后一项
                holder.rlItem.setBackgroundResource(R.drawable.bg_list_bottom);
            } else {
                holder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (planList.size() == 1) {
            holder.rlItem.setBackgroundResource(R.drawable.bg_list_only_one);
        }
        return convertView;
    }

    /**
     * Holds the child views of one inflated row; it is made once per row view and stored as that
     * view's tag.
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
        TextView txtAlreadySendValue;//剩余量字段
        TextView acceptOfConsignment;//承运方
        LinearLayout acceptOfConsignmentLinear;//承运方布局
        TextView txtContractHotValue;//合同热值的控件
    }

}
