/*
 * Binds a list of PartnerBean records to rows inflated from item_partner, reusing each inflated
 * row through a ViewHolder kept in its tag. getView fills the name, contact and address texts,
 * picks a background by where the row sits in the list, and rebuilds a strip of small colored tags
 * from the partner's comma-separated type codes. Each row's delete button reports clicks to the
 * hosting SearchPartnersActvity, which reads the row index back from the position stored in the
 * button's tag. setDataList swaps the whole list, and the adapter keeps no other state.
 */
package com.valvitix.app.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.activity.SearchPartnersActvity;
import com.valvitix.app.bean.PartnerBean;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;

public class SearchPartnersAdapter extends TXAbsAdapter {
	private ArrayList<PartnerBean> partnerList = new ArrayList<PartnerBean>();
	private SearchPartnersActvity context;

	/**
	 * Holds the child views found once at inflation, so recycled rows skip findViewById on later
	 * binds.
	 */
	class ViewHolder {
		Button btnDelete;
		TextView txtBussinessName, txtUserInfo, txtAddress;
		LinearLayout llTypes;
		LinearLayout llItem;
	}

	public SearchPartnersAdapter(SearchPartnersActvity c) {
		super(c);
		context = c;
	}

	/**
	 * Stores the given list reference itself; a null list makes getCount report zero rows.
	 */
	public void setDataList(ArrayList<PartnerBean> partnerList) {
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

		ViewHolder holder;
		PartnerBean partnerBean = partnerList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_partner,
					null);
			holder.txtBussinessName = (TextView) convertView
					.findViewById(R.id.txtBussinessName);
			holder.txtUserInfo = (TextView) convertView
					.findViewById(R.id.txtUserInfo);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.btnDelete);
			holder.llTypes = (LinearLayout) convertView
					.findViewById(R.id.llTypes);
			holder.llItem=(LinearLayout) convertView.findViewById(R.id.llItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtBussinessName.setText(partnerBean.corp_short_name);
		holder.txtUserInfo.setText("联系人："+ partnerBean.linkman+ "(" + partnerBean.mobile + ")");
		holder.txtAddress.setText("公司地址："+partnerBean.address);
		
		// With three partners, position 0 gets the top background, position 2 the bottom one and
		// position 1 the plain selector, while a lone partner gets the only-one background.
		if (partnerList.size() > 1) {
			if (position == 0) {
				holder.llItem.setBackgroundResource(R.drawable.bg_list_top);
			} else if (position == partnerList.size() - 1) {
				holder.llItem.setBackgroundResource(R.drawable.bg_list_bottom);
			} else {
				holder.llItem.setBackgroundResource(R.drawable.bg_white_selector);
			}
		}else if (partnerList.size()==1){
            holder.llItem.setBackgroundResource(R.drawable.bg_list_only_one);
	    }
		
		// 操作部分按钮
		holder.btnDelete.setOnClickListener(context);
		// The tag is set on every bind because a recycled row still carries the position it showed
		// before, and the shared listener relies on it to find the partner.
		holder.btnDelete.setTag(position);
		
		// A recycled row still holds the tag views of its previous partner, so they are cleared
		// before new ones are added.
		holder.llTypes.removeAllViews();
		// A value such as "1,2" splits into "1" and "2" and yields two tags, and a value with no
		// comma is handled as one code in the else branch.
		if (partnerBean.typeStr.contains(",")){
			String[] typeStr = partnerBean.typeStr.split(",");//"1,2"
			for (int i=0;i<typeStr.length;i++){
				TextView textView = new TextView(context);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(11);
				textView.setGravity(Gravity.CENTER);
				// Codes 1, 2, 4 and 8 each get their own one-character label and colored
				// background.
				if (typeStr[i].equals("1")){
					textView.setText("信");
					textView.setBackgroundResource(R.drawable.bg_blue_tag);
				}else if (typeStr[i].equals("2")){
					textView.setText("运");
					textView.setBackgroundResource(R.drawable.bg_yellow_tag);
				}else if (typeStr[i].equals("4")){
					textView.setText("发");
					textView.setBackgroundResource(R.drawable.bg_green_tag);
				}else if (typeStr[i].equals("8")){
					textView.setText("收");
					textView.setBackgroundResource(R.drawable.bg_red_tag);
				}
				holder.llTypes.addView(textView);
			}
		}else{
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setTextSize(11);
			textView.setGravity(Gravity.CENTER);
			if (partnerBean.typeStr.equals("1")){
				textView.setText("信");
				textView.setBackgroundResource(R.drawable.bg_blue_tag);
			}else if (partnerBean.typeStr.equals("2")){
				textView.setText("运");
				textView.setBackgroundResource(R.drawable.bg_yellow_tag);
			}else if (partnerBean.typeStr.equals("4")){
				textView.setText("发");
				textView.setBackgroundResource(R.drawable.bg_green_tag);
			}else if (partnerBean.typeStr.equals("8")){
				textView.setText("收");
				textView.setBackgroundResource(R.drawable.bg_red_tag);
			}
			holder.llTypes.addView(textView);
		}
		return convertView;
	}

}
