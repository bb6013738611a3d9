/*
 * Builds list rows for picking partner companies from PartnerBean entries. Each row shows the
 * short name, contact with phone, address, a selection icon and a strip of small coloured tags
 * built from typeStr. setDataList hands in the list and getView binds one entry. The row
 * background depends on whether the row is first, last, middle or the only one. The tag strip is
 * rebuilt on every bind from new TextViews that use the activity as their context.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.AddPartnersActvity;
import com.valvitix.app.bean.PartnerBean;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class AddPartnersAdapter extends TXAbsAdapter {
    private AddPartnersActvity context;
    /**
     * Initially empty so nothing shows before setDataList; a null list also counts as zero rows.
     */
    private ArrayList<PartnerBean> partnerList = new ArrayList<PartnerBean>();

    public AddPartnersAdapter(AddPartnersActvity ctx) {
        super(ctx);
        this.context = ctx;
    }

    public
    void setDataList(ArrayList<PartnerBean> partnerList) {
        this.partnerList = partnerList;
    }

    @Override
    public int getCount() {
        return partnerList != null ? partnerList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return partnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PartnerBean partnerBean = partnerList.get(position);
        ViewHolder holder;
        // Recycled rows bring their ViewHolder in the tag, so the view lookups happen only once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_add_partner, null);
            holder.txtBussinessName = (TextView) convertView.findViewById(R.id.txtBussinessName);
            holder.txtUserInfo = (TextView) convertView.findViewById(R.id.txtUserInfo);
            holder.txtAddress = (TextView)convertView.findViewById(R.id.txtAddress);
            holder.cboxSelectPartner = (ImageView) convertView.findViewById(R.id.cboxSelectPartner);
            holder.llTypes = (LinearLayout) convertView.findViewById(R.id.llTypes);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is set in both branches so a reused row does not keep the previous partner's
        // selection.
        if(partnerBean.isSelected){
            holder.cboxSelectPartner.setBackgroundResource(R.drawable.icon_select);
        }else {
            holder.cboxSelectPartner.setBackgroundResource(R.drawable.icon_select_act);
        }
        holder.txtBussinessName.setText(partnerBean.corp_short_name);
        // String concatenation turns a null linkman, mobile or address into the text null instead
        // of failing.
        holder.txtUserInfo.setText("联系人："+partnerBean.linkman+"("+partnerBean.mobile+")");
        holder.txtAddress.setText("公司地址："+partnerBean.address);
        // Example: with four partners, position 0 is bg_list_top, 3 is bg_list_bottom, and 1 and 2
        // are bg_white_selector; a single partner gets bg_list_only_one.
        if(partnerList.size()>1){
            if(position==0){
                holder.llItem.setBackgroundResource(R.drawable.bg_list_top);
            }else if(position==partnerList.size()-1){
                holder.llItem.setBackgroundResource(R.drawable.bg_list_bottom);
            }else{
                holder.llItem.setBackgroundResource(R.drawable.bg_white_selector);
            }
        }else if(partnerList.size()==1){
            holder.llItem.setBackgroundResource(R.drawable.bg_list_only_one);
        }
        // Clears the tags from the partner this recycled row showed before; without it, tags would
        // pile up as the list scrolls.
        holder.llTypes.removeAllViews();
        // typeStr is read as a comma-separated list of codes. With a comma, each piece becomes a
        // tag; otherwise the whole string is one code. For example, "1,4" yields two tags, one for
        // code 1 and one for code 4. typeStr must be non-null because contains is called on it
        // directly.
        if(partnerBean.typeStr.contains(",")){
            String[] typeStr = partnerBean.typeStr.split(",");
            for(int i = 0;i<typeStr.length;i++){
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(11);
                textView.setGravity(Gravity.CENTER);
                // Codes 1, 2, 4 and 8 each choose one label and tag drawable. Any other piece,
                // including an empty one from ",,", still adds a tag with no text and no
                // background.
                if(typeStr[i].equals("1")){
                    textView.setText("信");
                    textView.setBackgroundResource(R.drawable.bg_blue_tag);
                }else if(typeStr[i].equals("2")){
                    textView.setText("运");
                    textView.setBackgroundResource(R.drawable.bg_yellow_tag);
                }else if(typeStr[i].equals("4")){
                    textView.setText("发");
                    textView.setBackgroundResource(R.drawable.bg_green_tag);
                }else if(typeStr[i].equals("8")){
                    textView.setText("收");
                    textView.setBackgroundResource(R.drawable.bg_red_tag);
                }
                holder.llTypes.addView(textView);
            }

        }else {
            // Uses the same styling and code mapping as the loop above, applied to a single code,
            // so any change to the mapping has to be made in both places.
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            if(partnerBean.typeStr.equals("1")){
                textView.setText("信");
                textView.setBackgroundResource(R.drawable.bg_blue_tag);
            }else if(partnerBean.typeStr.equals("2")){
                textView.setText("运");
                textView.setBackgroundResource(R.drawable.bg_yellow_tag);
            }else if(partnerBean.typeStr.equals("4")){
                textView.setText("发");
                textView.setBackgroundResource(R.drawable.bg_green_tag);
            }else if(partnerBean.typeStr.equals("8")){
                textView.setText("收");
                textView.setBackgroundResource(R.drawable.bg_red_tag);
            }
            holder.llTypes.addView(textView);
        }
        return convertView;
    }

    /**
     * Holds one row's views; llTypes is the container that is refilled with tags on each bind.
     */
    class ViewHolder {
        TextView txtBussinessName, txtUserInfo,txtAddress;
        ImageView cboxSelectPartner;
        LinearLayout llTypes,llItem;
    }
}
