/*
 * Renders one row per day-transport entry in a fragment's list: a name, a trip count and counts
 * for each stage. The owning fragment supplies the data and an isToday flag through setDataList.
 * For data that is not today's, the four in-progress stage columns show a dash and are made
 * unclickable, while the finished count is always shown. Every text cell sends its clicks to the
 * fragment with the row position as its tag, so the fragment's handler can find the entry by
 * position and tell which cell was clicked by its view.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.bean.GetTransPortListDataJavaBean;
import com.valvitix.app.fragment.TransPortFragment;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class DayTransportAdapter extends TXAbsAdapter {

    /**
     * Defaults to true, so rows behave as today's until setDataList passes false.
     */
    private boolean isTodayClick = true;
    private ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList = new ArrayList<GetTransPortListDataJavaBean.DayTransport>();
    private TransPortFragment context;

    public DayTransportAdapter(TransPortFragment ctx) {
        // The base class receives the fragment's activity, so the adapter has to be built while
        // the fragment is attached; otherwise getActivity returns null.
        super(ctx.getActivity());
        this.context = ctx;

    }

    public void setDataList(ArrayList<GetTransPortListDataJavaBean.DayTransport> dayTransportList, boolean isToday) {
        this.dayTransportList = dayTransportList;
        this.isTodayClick = isToday;
        System.out.println("====运输列表中是否为可点击状态====" + isTodayClick);
    }


    @Override
    public int getCount() {
        return dayTransportList != null ? dayTransportList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dayTransportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetTransPortListDataJavaBean.DayTransport dayTransport = dayTransportList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = getLayoutInflater().inflate(R.layout.transportlistitemrevise, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtCarNub = (TextView) convertView.findViewById(R.id.txtCarNub);

            holder.txtZhuang = (TextView) convertView.findViewById(R.id.txtZhuang);
            holder.txtYun = (TextView) convertView.findViewById(R.id.txtYun);
            holder.txtQueue = (TextView) convertView.findViewById(R.id.txtQueue);
            holder.txtXie = (TextView) convertView.findViewById(R.id.txtXie);
            holder.txtWan = (TextView) convertView.findViewById(R.id.txtWan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // IsYourOrder chooses which name to show: the order name for the user's own orders,
        // otherwise the receiver. A null or empty name is cleared so a recycled row does not keep
        // old text.
        if (dayTransport.IsYourOrder) {
            if (dayTransport.OrderName != null && !dayTransport.OrderName.equals("")) {
                holder.txtName.setText(dayTransport.OrderName);
            } else {
                holder.txtName.setText("");
            }
        } else {
            if (dayTransport.ReceiverName != null && !dayTransport.ReceiverName.equals("")) {
                holder.txtName.setText(dayTransport.ReceiverName);
            } else {
                holder.txtName.setText("");
            }
        }
        holder.txtCarNub.setText(" " + dayTransport.totalTrip + "车 ");

        if (isTodayClick) {
            // For numeric totals, + runs left to right, so the two totals are added before the
            // empty string turns the sum into text; for example, 3 and 2 show as 5, not 32.
            holder.txtZhuang.setText(dayTransport.totalLoad + dayTransport.totalNewwork + "" );
            holder.txtYun.setText(dayTransport.totalTransporting + "" );
            holder.txtQueue.setText(dayTransport.totalUnload + "" );
            holder.txtXie.setText(dayTransport.totalUnloading + "");
        } else {
            holder.txtZhuang.setText("-");
            holder.txtYun.setText("-");
            holder.txtQueue.setText("-" );
            holder.txtXie.setText("-");
        }

        // The finished column is filled and left clickable for any day, unlike the four stage
        // columns above.
        holder.txtWan.setText(dayTransport.totalFinished + "");

        // The listener and tag are reset on every bind, because a recycled view's old tag would
        // point at another position.
        holder.txtCarNub.setOnClickListener(context);
        holder.txtCarNub.setTag(position);
        holder.txtName.setOnClickListener(context);
        holder.txtName.setTag(position);
        holder.txtZhuang.setOnClickListener(context);
        holder.txtZhuang.setTag(position);
        holder.txtYun.setOnClickListener(context);
        holder.txtYun.setTag(position);
        holder.txtQueue.setOnClickListener(context);
        holder.txtQueue.setTag(position);
        holder.txtXie.setOnClickListener(context);
        holder.txtXie.setTag(position);
        holder.txtWan.setOnClickListener(context);
        holder.txtWan.setTag(position);

        // These calls come after setOnClickListener because that method makes a view clickable
        // again; reversing the order would leave the stage cells of past days clickable.
        holder.txtZhuang.setClickable(isTodayClick);
        holder.txtYun.setClickable(isTodayClick);
        holder.txtQueue.setClickable(isTodayClick);
        holder.txtXie.setClickable(isTodayClick);

        return convertView;
    }


    public class ViewHolder {
        TextView txtName;
        TextView txtCarNub;
        TextView txtZhuang;
        TextView txtYun;
        TextView txtQueue;
        TextView txtXie;
        TextView txtWan;
    }


}
