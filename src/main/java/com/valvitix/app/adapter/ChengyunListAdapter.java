/*
 * Lists dispatch statistics per shipper in three columns: the shipper name, the plan limit
 * truncated to a whole number, and totalFatCoal as it stands. The row at the position given to
 * setCheckPosition is drawn with a filled background and white text. Every other row gets a
 * transparent background and grey text. A new highlight position takes effect the next time
 * getView runs for the affected rows.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.BaseActivity;
import com.valvitix.app.bean.dispatchStatistic;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChengyunListAdapter extends TXAbsAdapter {

    private List<dispatchStatistic> dispatchDetaillist = new ArrayList<dispatchStatistic>();
    private BaseActivity context;
    /**
     * Defaults to 0, so the first row is highlighted until setCheckPosition is called; a value
     * outside the list highlights no row.
     */
    private int check_position;

    public ChengyunListAdapter(BaseActivity ctx) {
        super(ctx);
        this.context = ctx;

    }


    public void setCheckPosition(int check_position) {
        this.check_position = check_position;
    }




    public void setDataList(List<dispatchStatistic> dispatchDetaillist) {
        this.dispatchDetaillist = dispatchDetaillist;

    }


    @Override
    public int getCount() {
        return dispatchDetaillist != null ? dispatchDetaillist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dispatchDetaillist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        dispatchStatistic dispatchStatisticObj = dispatchDetaillist.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = getLayoutInflater().inflate(R.layout.item_chengyun, null);
            holder.txtName= (TextView) convertView.findViewById(R.id.txtName);
            holder.txtPlanValue= (TextView) convertView.findViewById(R.id.txtPlanValue);
            holder.txtYifa= (TextView) convertView.findViewById(R.id.txtYifa);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(dispatchStatisticObj.shippername);
        // The cast binds tighter than +, so the limit is truncated before it becomes text; for
        // example, 15.8 shows as 15.
        holder.txtPlanValue.setText((int) dispatchStatisticObj.TALimit+"");
        holder.txtYifa.setText(dispatchStatisticObj.totalFatCoal+"");

        // Both branches set the background and all three text colours, because a recycled view may
        // still carry the highlight from another position; the alpha byte 00 in the else branch
        // makes that background fully transparent.
        if (check_position == position) {
            convertView.setBackgroundColor(Color.parseColor("#347ea9"));
            holder.txtName.setTextColor(Color.parseColor("#ffffff"));
            holder.txtPlanValue.setTextColor(Color.parseColor("#ffffff"));
            holder.txtYifa.setTextColor(Color.parseColor("#ffffff"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#00ffffff"));
            holder.txtName.setTextColor(Color.parseColor("#515151"));
            holder.txtPlanValue.setTextColor(Color.parseColor("#515151"));
            holder.txtYifa.setTextColor(Color.parseColor("#515151"));
        }



        return convertView;
    }


    public class ViewHolder {
        TextView txtName;
        TextView txtPlanValue;
        TextView txtYifa;
    }
}
