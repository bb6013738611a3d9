/*
 * Shows orders as list rows, each with its name, a colored marker and a nested list of shipper
 * rows, each of which has edit and delete buttons. The add, edit and delete buttons are shown or
 * hidden by checking a permission string, which is read once from shared preferences when the
 * adapter is built. Clicks go to the hosting activity: add carries the order position, and edit
 * and delete carry "position#index" so the activity can locate both the order and the shipper
 * entry.
 */
package com.valvitix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SearchOrderShippingActivity;
import com.valvitix.app.bean.GetOrdersResponseBean;
import com.valvitix.app.utils.AndroidUtil;
import com.mireno.android.adapter.TXAbsAdapter;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;

public class SearchOrdersAdapter extends TXAbsAdapter {

    private ArrayList<GetOrdersResponseBean.Orders> orderList = new ArrayList<>();

    private SearchOrderShippingActivity context;
    private String authority;

    public SearchOrdersAdapter(SearchOrderShippingActivity context) {
        super(context);
        // Read once here, so permission changes made later are not seen by this adapter; the
        // default empty string matches no permission and hides every guarded button.
        this.authority = TXShareFileUtil.getInstance().getString("PERMISSION", "");
        this.context = context;
    }

    public void setDataList(ArrayList<GetOrdersResponseBean.Orders> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, but getItem and getView call the list without that check.
        return (orderList != null ? orderList.size() : 0);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GetOrdersResponseBean.Orders orders = orderList.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_order, null);
            holder.txtOrderName = (TextView) convertView.findViewById(R.id.txtOrderName);
            holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
            holder.llOrderAreaList = (LinearLayout) convertView.findViewById(R.id.llOrderAreaList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (authority.contains("App.TransRel.TransrelAdd")) {
            holder.btnAdd.setVisibility(View.VISIBLE);
        } else {
            holder.btnAdd.setVisibility(View.GONE);
        }
        // The marker color cycles by position: 0, 3, 6 get yellow, 1, 4 get green, and 2, 5 get
        // red; for example, position 4 gives 4 % 3 = 1, so green.
        if (position % 3 == 0) {
            holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_yellow_circle, 0, 0, 0);
        } else if (position % 3 == 1) {
            holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_circle, 0, 0, 0);
        } else if (position % 3 == 2) {
            holder.txtOrderName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_circle, 0, 0, 0);
        }
        holder.txtOrderName.setText("订单名称：" + orders.OrderName);

        // One params object is shared by every nested row: full width, 40dp high, with a 1dp top
        // gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(context, 40));
        lp.setMargins(0, AndroidUtil.dip2px(context, 1), 0, 0);
        // A recycled row still holds the previous order's shipper rows, so they are cleared before
        // rebuilding.
        holder.llOrderAreaList.removeAllViews();
        if (orders.TRList != null) {
            for (int i = 0; i < orders.TRList.size(); i++) {
                View itemArea = getLayoutInflater().inflate(R.layout.item_area, null);
                // These holder fields are overwritten on each pass, so after the loop they point
                // at the last shipper row only.
                holder.txtAreaName = (TextView) itemArea.findViewById(R.id.txtAreaName);
                holder.btnEdit = (Button) itemArea.findViewById(R.id.btnEdit);
                holder.btnDelete = (Button) itemArea.findViewById(R.id.btnDelete);
                holder.btnEdit.setOnClickListener(context);
                // A tag such as "2#1" means the order at position 2 and its shipper entry at index
                // 1.
                holder.btnEdit.setTag(position + "#" + i);
                holder.btnDelete.setOnClickListener(context);
                holder.btnDelete.setTag(position + "#" + i);
                holder.txtAreaName.setText(orders.TRList.get(i).ShipperName);
                holder.llOrderAreaList.addView(itemArea, lp);
                if (authority.contains("App.TransRel.TransrelDelete")) {
                    holder.btnDelete.setVisibility(View.VISIBLE);
                } else {
                    holder.btnDelete.setVisibility(View.GONE);
                }
                if (authority.contains("App.TransRel.TransrelUpdate")) {
                    holder.btnEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.btnEdit.setVisibility(View.GONE);
                }
            }
        }


        holder.btnAdd.setOnClickListener(context);
        holder.btnAdd.setTag(position);

        return convertView;
    }

    public class ViewHolder {
        TextView txtOrderName;
        TextView txtAreaName;
        LinearLayout llOrderAreaList;
        Button btnAdd, btnEdit, btnDelete;

    }

}
