/*
 * Renders transport assignment rows. Each Assgnment shows its order name, plan total, assigned
 * total, assigned percentage and start date, followed by a nested list of per-shipper area rows
 * inflated inside the row. Buttons are shown or hidden by looking for permission names in a string
 * that is read from shared preferences when the adapter is created. Every button sends its clicks
 * to the hosting activity, which can tell them apart by tag: an Integer row position for the row's
 * edit button, and a "row#area" string for each area's edit and delete buttons.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.Constants;
import com.valvitix.app.R;
import com.valvitix.app.activity.TransAssignmentListActivity;
import com.valvitix.app.bean.GetAssgnmentsResponseBean;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class AssgnmentListAdapter extends TXAbsAdapter {
    private TransAssignmentListActivity context;
    private ArrayList<GetAssgnmentsResponseBean.Assgnment> orderList = new ArrayList<>();
    private int currentOperatePosition = -1;
    /**
     * Read once when the adapter is built, so later permission changes reach the rows only through
     * a new adapter. The checks below use contains, which is a substring match on the whole stored
     * string.
     */
    private String authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
    public AssgnmentListAdapter(TransAssignmentListActivity ctx) {
        super(ctx);
        this.context = ctx;
    }

    public
    void setDataList(ArrayList<GetAssgnmentsResponseBean.Assgnment> orderList) {
        this.orderList = orderList;
    }

    public void setCurrentOperatePosition(int position){
        this.currentOperatePosition = position;
    }

    @Override
    public int getCount() {
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GetAssgnmentsResponseBean.Assgnment orders = orderList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_assgnment, null);
            holder.txtOrderName = (TextView) convertView.findViewById(R.id.txtOrderName);
            holder.txtTotalValue = (TextView) convertView.findViewById(R.id.txtTotalValue);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtDistributionTotal = (TextView) convertView.findViewById(R.id.txtDistributionTotal);
            holder.txtScale = (TextView) convertView.findViewById(R.id.txtScale);
            holder.btnEditParent = (Button) convertView.findViewById(R.id.btnEditParent);
            holder.llOrderAreaList = (LinearLayout) convertView.findViewById(R.id.llOrderAreaList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift;
        // visibility is set on every bind because rows are recycled.
        if (authority.contains("App.TransAssignment.TransAssignUpdate")) {
            holder.btnEditParent.setVisibility(View.VISIBLE);
        }else {
            holder.btnEditParent.setVisibility(View.INVISIBLE);
        }
        holder.txtOrderName.setText(orders.OrderName);
        // The int cast truncates toward zero, so a plan of 12.9 shows as 12T.
        holder.txtTotalValue.setText(((int)orders.TPValue)+"T");

        holder.txtDistributionTotal.setText(((int)orders.TALimitTotal)+"T");
        try {
            // A zero plan total is shown as 0% directly. Otherwise the ratio is scaled to a
            // percentage and truncated; with floating totals, 30 assigned of 40 planned gives 0.75
            // × 100 = 75%.
            if(orders.TPValue == 0){
                holder.txtScale.setText("0%");
            }else {
                holder.txtScale.setText(((int)((orders.TALimitTotal/orders.TPValue) * 100))+"%");
            }
        }catch (Exception e){
            holder.txtScale.setText(((int)((orders.TALimitTotal/orders.TPValue) * 100))+"%");
            e.printStackTrace();
        }
        try {
            // Keeps the text before the first T, so a date-time string with a T separator shows
            // only its date part; a failure in split falls to the catch, which shows StartTime
            // unchanged.
            holder.txtDate.setText(orders.StartTime.split("T")[0]);
        }catch (Exception e){
            holder.txtDate.setText(orders.StartTime);
            e.printStackTrace();
        }
        // One shared layout for all area rows: full width, 40dp tall, with a 1dp top gap,
        // converted to pixels for the screen's density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(context,40));
        lp.setMargins(0, AndroidUtil.dip2px(context,1), 0, 0);
        // Area rows are rebuilt on every bind, so a recycled row first drops the previous
        // assignment's areas.
        holder.llOrderAreaList.removeAllViews();
        for (int i = 0; i < orders.TAList.size(); i++) {
            View areaItem = getLayoutInflater().inflate(R.layout.item_assgnment_area, null);
            // The holder's area fields are overwritten for each area and end up pointing at the
            // last area row; within this loop they refer to the current area only.
            holder.txtAreaName = (TextView) areaItem.findViewById(R.id.txtAreaName);
            holder.txtPlanValue = (TextView) areaItem.findViewById(R.id.txtPlanValue);
            holder.txtPushed = (TextView) areaItem.findViewById(R.id.txtPushed);
            holder.btnEdit = (Button) areaItem.findViewById(R.id.btnEdit);
            holder.btnDelete = (Button) areaItem.findViewById(R.id.btnDelete);

            holder.btnEdit.setOnClickListener(context);
            // The "position#index" tag lets the activity's click handler find both the assignment
            // and the area; for example, 2#0 is the first area of the third row.
            holder.btnEdit.setTag((position)+"#"+(i));
            holder.btnDelete.setOnClickListener(context);
            holder.btnDelete.setTag((position)+"#"+(i));

            holder.txtAreaName.setText(orders.TAList.get(i).ShipperName);
            holder.txtPlanValue.setText(((int)orders.TAList.get(i).TALimit)+"T");
            // The pushed column shows the dispatched weight formatted by Constants.getDoublePoint,
            // then a slash, then the dispatch count.
            holder.txtPushed.setText(Constants.getDoublePoint(Double.valueOf(orders.TAList.get(i).dispatchWeight))+"/"+orders.TAList.get(i).dispatchCnt);
            holder.llOrderAreaList.addView(areaItem,lp);

            if (authority.contains("App.TransAssignment.TransAssignUpdate")) {
                holder.btnEdit.setVisibility(View.VISIBLE);
            }else {
                holder.btnEdit.setVisibility(View.INVISIBLE);
            }
            if (authority.contains("App.TransAssignment.TransAssignDelete")) {
                holder.btnDelete.setVisibility(View.VISIBLE);
            }else {
                holder.btnDelete.setVisibility(View.INVISIBLE);
            }
        }
        holder.btnEditParent.setOnClickListener(context);
        // The row edit button carries the position as an Integer, while the area buttons carry
        // String tags.
        holder.btnEditParent.setTag(position);
        return convertView;
    }

    public class ViewHolder {
        TextView txtOrderName;
        TextView txtTotalValue;
        TextView txtDate;
        TextView txtScale;
        TextView txtDistributionTotal;
        TextView txtAreaName;
        TextView txtPlanValue;
        TextView txtPushed;
        Button btnEdit;
        Button btnDelete;
        Button btnEditParent;
        LinearLayout llOrderAreaList;
    }
}
