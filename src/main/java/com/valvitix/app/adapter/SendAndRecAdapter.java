/*
 * Shows a fixed ten-row list in which each row has one area text view. Only the view's background
 * is set, according to where the row sits. planList holds the placeholder strings "0" to "9", and
 * only its size is read to pick those backgrounds. The text views get no text from the list.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitix.app.R;

import java.util.ArrayList;
import java.util.List;

public class SendAndRecAdapter extends BaseAdapter {

	private List<String> planList = new ArrayList<String>();
	private Context context;

	public SendAndRecAdapter(Context context) {
		this.context = context;
		// Fills planList with "0" through "9", which is ten entries.
		for (int i = 0; i < 10; i++) {
			planList.add(i+"");
		}
	}
	
	@Override
	public int getCount() {
		// The row count is fixed at 10 and does not follow planList.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Wrapper wrapper = null;
		// A newly inflated row gets a Wrapper that caches its text view in the tag. Recycled rows
		// read the Wrapper back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_selectreceiverandsendarea, null);
			wrapper = new Wrapper(convertView);
			wrapper.sendOrRecAreaText = wrapper.getSendOrRecAreaText();
			convertView.setTag(wrapper);
		} else {
			wrapper = (Wrapper) convertView.getTag();
		}

		/**
		 * 设置背景
		 */
		if (planList.size() > 1) {
			// With ten entries, row 0 gets the top drawable, row 9 the bottom one, and rows 1 to 8
			// the middle one. The single-entry branch below is not reached while the list holds
			// ten.
			if (position == 0) {
				wrapper.sendOrRecAreaText.setBackgroundResource(R.drawable.bg_sendrectop);
			}else if (position == planList.size()-1) {
				wrapper.sendOrRecAreaText.setBackgroundResource(R.drawable.bg_sendrecbottom);
			}else {
				wrapper.sendOrRecAreaText.setBackgroundResource(R.drawable.bg_sendorrectopandbottononlyone);
			}
		}else if(planList.size() == 1){
			wrapper.sendOrRecAreaText.setBackgroundResource(R.drawable.bg_sendrectopandbottom);
		}
											
		return convertView;
	}

	class Wrapper {

		private View view;
		private TextView sendOrRecAreaText;

		private Wrapper(View view) {
			this.view = view;
		}

		/**
		 * Looks up the text view and stores it in the field as well as returning it.
		 */
		private TextView getSendOrRecAreaText() {
			sendOrRecAreaText = (TextView) view.findViewById(R.id.sendOrRecArea);
			return sendOrRecAreaText;
		}
	}
}
