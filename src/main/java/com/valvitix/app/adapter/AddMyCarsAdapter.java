/*
 * Supplies list rows for choosing cars: each row shows a FreeCar's plate, a short plate badge,
 * type name, driver and a selection icon. The owner hands in the list with setDataList, and the
 * list view then calls getCount and getView. The adapter keeps the exact list reference it was
 * given, so changes made to that list appear on the next redraw. Row backgrounds depend on
 * position, so the first, last, middle and only rows each get their own shape.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.AddMyCarsActvity;
import com.valvitix.app.bean.FreeCar;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class AddMyCarsAdapter extends TXAbsAdapter {
    private AddMyCarsActvity context;
    /**
     * Starts empty so getCount returns 0 before setDataList is called; a null list passed later is
     * also counted as zero rows.
     */
    private ArrayList<FreeCar> carsList = new ArrayList<FreeCar>();

    public AddMyCarsAdapter(AddMyCarsActvity ctx) {
        super(ctx);
        this.context = ctx;
    }

    public
    void setDataList(ArrayList<FreeCar> carsList) {
        this.carsList = carsList;
    }

    @Override
    public int getCount() {
        return carsList != null ? carsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return carsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot in the list rather than the car.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FreeCar addCars = carsList.get(position);
        ViewHolder holder;
        // A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_add_mycar, null);
            holder.txtCarNumber = (TextView) convertView.findViewById(R.id.txtCarNumber);
            holder.cboxSelectPartner = (ImageView) convertView.findViewById(R.id.cboxSelectCar);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
            holder.txtSimplePlate = (TextView)convertView.findViewById(R.id.txtSimplePlate);
            holder.txtCarInfo = (TextView)convertView.findViewById(R.id.txtCarInfo);
            holder.txtCarDriver = (TextView)convertView.findViewById(R.id.txtCarDriver);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge is reset on every bind because a recycled row may still show the previous
        // car's badge; for a null car it stays blank.
        holder.txtSimplePlate.setBackgroundResource(R.drawable.icon_brand);
        holder.txtSimplePlate.setTextColor(Color.WHITE);
        holder.txtSimplePlate.setText("");
        // A null entry skips every field below, so the row keeps whatever text a recycled view
        // last held, apart from the cleared badge.
        if (addCars != null) {
            if (addCars.car_num !=null && !addCars.car_num.equals("")) {
                holder.txtCarNumber.setText(addCars.car_num);
                // Badge shows the first two characters of the plate; a plate of two or fewer
                // characters leaves the badge text empty.
                if (addCars.car_num.length()>2) {
                    holder.txtSimplePlate.setText(addCars.car_num.substring(0,2));
                }
            }else {
                holder.txtCarNumber.setText("");
            }
            if (addCars.car_typename !=null && !addCars.car_typename.equals("")) {
                holder.txtCarInfo.setText(addCars.car_typename);
            }else {
                holder.txtCarInfo.setText("");
            }
            if (addCars.driver_name !=null && !addCars.driver_name.equals("")) {
                // The label prefix is always written; a null or empty driver name leaves only the
                // prefix.
                holder.txtCarDriver.setText("司机："+addCars.driver_name);
            }else {
                holder.txtCarDriver.setText("司机：");
            }
            // The selection drawable is set on every bind, so a reused row never keeps another
            // car's selection state.
            if(addCars.isSelected){
                holder.cboxSelectPartner.setBackgroundResource(R.drawable.icon_select);
            }else {
                holder.cboxSelectPartner.setBackgroundResource(R.drawable.icon_select_act);
            }
        }
        // Example: with three cars, position 0 gets bg_list_top, 2 gets bg_list_bottom and 1 gets
        // bg_white_selector; with one car only bg_list_only_one is used.
        if(carsList.size()>1){
            if(position==0){
                holder.llItem.setBackgroundResource(R.drawable.bg_list_top);
            }else if(position==carsList.size()-1){
                holder.llItem.setBackgroundResource(R.drawable.bg_list_bottom);
            }else{
                holder.llItem.setBackgroundResource(R.drawable.bg_white_selector);
            }
        }else if(carsList.size()==1){
            holder.llItem.setBackgroundResource(R.drawable.bg_list_only_one);
        }

        return convertView;
    }

    /**
     * Caches one row's child views; it is stored in that row's tag.
     */
    class ViewHolder {
        TextView txtCarNumber, txtSimplePlate,txtCarInfo,txtCarDriver;
        ImageView cboxSelectPartner;
        LinearLayout llItem;
    }
}
