/*
 * Renders transport plans as list rows for the hosting TransportPlanChildActivity, which receives
 * every row click. The activity passes the plans through setDataList and flags one row through
 * setCurrentOperatePosition. getView fills each row with plan figures and carrier details, then
 * shows or hides actions by plan type, the saved permission string and whether the plan's end date
 * has passed. For type 1 plans, only the flagged row shows an animated operations panel, and the
 * list scrolls so the whole opened row can be seen.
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
import com.valvitix.app.activity.TransportPlanChildActivity;
import com.valvitix.app.bean.GetPlansResponseBean;
import com.valvitix.app.bean.GetPlansResponseBean.Plan;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXDateUtil;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.Date;

public class PlansChildAdapter extends TXAbsAdapter {

    /**
     * Loaded once at construction from the shared file key PERMISSION; the visibility rules test
     * it with substring matches.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
    private TransportPlanChildActivity context;

    /**
     * An empty list until setDataList replaces it with the caller's own list object; only getCount
     * copes with that object being null.
     */
    private ArrayList<Plan> planList = new ArrayList<GetPlansResponseBean.Plan>();

    /**
     * Position whose panel is meant to be open. -2 before any choice and -1 after a requested
     * close both lie outside the valid row range.
     */
    private int currentOperatePosition = -2;
    /**
     * True when a toggle was asked for and the next bind of that position has not consumed it yet.
     */
    private boolean toggleRequested = false;

    /**
     * Needed only inside the delayed scroll check, for the list height and the scroll call.
     */
    private ListView listView = null;

    public PlansChildAdapter(TransportPlanChildActivity context, ListView listView) {
        super(context);
        this.context = context;
        this.listView = listView;
    }


    public void setDataList(ArrayList<Plan> planList) {
        this.planList = planList;
    }

    /**
     * Sets the target row and a one-shot flag, so the next bind of that row flips its panel: an
     * open panel closes and a closed one opens.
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
        // No null guard here, in contrast with getCount.
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indexes and change when the list is reordered or resized.
        return position;
    }

    /**
     * Reuses or inflates a row and resets everything it displays, since a recycled view keeps the
     * text, visibility, listeners and tags of its previous plan.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        Plan plan = planList.get(position);
        // Newly inflated rows get a ViewHolder with all child lookups, tagged onto the view so
        // later reuse skips the lookups.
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
            // With no rate, only the label is shown, so null is never printed.
            holder.txtPlanType.setText("兑现率:");
        } else {
            holder.txtPlanType.setText("兑现率:" + plan.CompleteRate);
        }
        holder.txtPlanType.setBackgroundResource(R.drawable.bg_plan_type_total);
        holder.txtContractHotValue.setVisibility(View.VISIBLE);
        // Casting to int drops decimals, for example 4800.6 becomes 4800Kcal; zero prints the
        // fixed 0Kcal text.
        if (plan != null && plan.PlanCalorificValue != 0) {
            holder.txtContractHotValue.setText("合同热值：" + (int) plan.PlanCalorificValue + "Kcal");
        } else {
            holder.txtContractHotValue.setText("合同热值：0Kcal");
        }
        // Type 1 uses the expanding panel with no carrier block, and type 2 uses the carrier block
        // plus the edit button; other values change none of these views, so they keep the recycled
        // row's state.
        switch (plan.PlanType) {
            case 1:
                holder.acceptOfConsignmentLinear.setVisibility(View.GONE);//不允许承运
                // Add or update permission reveals the more button, and each permission separately
                // reveals its own entry in the panel.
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
                // Equal-width yyyy-MM-dd strings sort the same way as dates, so compareTo orders
                // them correctly; the end date is the EndTime text before its first T.
                String nowDate = TXDateUtil.date2Str(new Date(), "yyyy-MM-dd");
                String enDtae = plan.EndTime.split("T")[0];
                // The more button goes only after the end date is past, and is still shown on the
                // end date itself.
                if (nowDate.compareTo(enDtae) > 0) {
                    holder.imgMore.setVisibility(View.GONE);
                }
                if (currentOperatePosition == position) {//处于某行
                    // Reading and clearing the flag together means a later rebind without a
                    // request, such as from scrolling, leaves an open panel open.
                    boolean toggle = toggleRequested;
                    toggleRequested = false;
                    if (holder.llOperate.getVisibility() == View.VISIBLE) {
                        // Open panel plus a pending request: close it and store -1, so this row
                        // stops counting as current on later binds.
                        if (toggle) {
                            new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
                            currentOperatePosition = -1;
                        }
                    } else {
                        // Closed panel on the current row: open it, including on a reused view
                        // when the row comes back into view.
                        new AndroidUtil().setShowAnimation(holder.llOperate, 1000);
                        final View finalConvertView = convertView;
                        // Deferred 100 ms so that, after this bind returns and the row is laid
                        // out, its top and bottom give its place inside the list.
                        parent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int listViewHeight = listView.getHeight();//列表的高度
                                int viewBottom = finalConvertView.getBottom();
                                int itemTop = finalConvertView.getTop();
                                if (itemTop < 0) {
                                    // Top -30 means 30 px are cut off above, and scrolling by -30
                                    // brings them back.
                                    listView.smoothScrollBy(itemTop, 300);//顶部被遮住，往回滚动露出整行
                                } else if (viewBottom > listViewHeight) {
                                    // Bottom overflow is scrolled away: a list 700 high with the
                                    // row's bottom at 760 scrolls 60 px over 300 ms.
                                    listView.smoothScrollBy(viewBottom - listViewHeight, 300);//底部超出列表，滚动露出整行
                                }
                            }
                        }, 100);

                    }
                } else {
                    // Non-current type 1 rows close their panel, which covers one left open on a
                    // recycled view.
                    new AndroidUtil().setHideAnimation(holder.llOperate, 1000);
                }
                break;
            case 2:
                holder.acceptOfConsignmentLinear.setVisibility(View.VISIBLE);//允许承运
                // Type 2 never shows the panel, so any panel is hidden immediately with zero
                // duration.
                new AndroidUtil().setHideAnimation(holder.llOperate, 0);
                holder.imgMore.setVisibility(View.GONE);
                // Past means the end date is earlier than today. Both a past plan and missing
                // update permission make the button INVISIBLE, which still occupies its space.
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
        // Start and end on the same day print one date; different days print start~end.
        if (plan.StartTime.split("T")[0].equals(plan.EndTime.split("T")[0])) {
            holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0]);
        } else {

            holder.txtTime.setText("计划日期：" + plan.StartTime.split("T")[0] + "~" + plan.EndTime.split("T")[0]);
        }
        // Truncation turns 20.7 into 20T.
        holder.txtTPValue.setText("计划量：" + (int) plan.TPValue + "T");
        // Zero prints the literal 0T, skipping the formatter.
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
                    // One carrier is shown as grey, inert text; clearing the listener removes any
                    // left by a multi-carrier plan this view showed earlier.
                    holder.acceptOfConsignment.setText("承运方：" + plan.transrelList.get(0).getShipperName());
                    holder.acceptOfConsignment.setTextColor(Color.rgb(102, 102, 102));
                    holder.acceptOfConsignment.setClickable(false);
                    holder.acceptOfConsignment.setOnClickListener(null);
                } else {
                    // Multiple carriers become blue and clickable, showing the first name and the
                    // count, for example two read as the first name followed by 等（2）. The position
                    // is stored as the tag.
                    holder.acceptOfConsignment.setTextColor(Color.rgb(33, 150, 243));
                    holder.acceptOfConsignment.setText("承运方：" + plan.transrelList.get(0).getShipperName() + "等" + "（" + plan.transrelList.size() + "）");
                    holder.acceptOfConsignment.setClickable(true);
                    holder.acceptOfConsignment.setOnClickListener(context);
                    holder.acceptOfConsignment.setTag(position);
                }
            } else {//当没有承运方的时候，就把承运方的隐藏掉
                // Without carriers, the block is hidden, which also overrides the visible state
                // type 2 set earlier.
                holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
            }
        } else {//当没有承运方的时候，就把承运方的隐藏掉
            holder.acceptOfConsignmentLinear.setVisibility(View.GONE);
        }

        // The activity is the single click listener, so each control's Integer position tag is how
        // the handler, which receives only the View, tells rows apart.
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
        // Background follows position: top shape for the first row, bottom shape for the last,
        // white in between, and a one-item shape for a single plan.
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
     * Holds one row's child views; built once per inflated view and kept in its tag.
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
