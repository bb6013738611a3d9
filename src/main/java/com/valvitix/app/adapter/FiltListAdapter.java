/*
 * Shows a list of plain strings, one text view per row, reusing recycled rows through a holder.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitix.app.R;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FiltListAdapter extends TXAbsAdapter {
	/**
	 * Replaced by reference in setDataList; getCount treats a null list as zero rows.
	 */
	private List<String> filtList = new ArrayList<String>();
	private Context context;

	public FiltListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setDataList(List<String> filtList2) {
		this.filtList = filtList2;
	}

	@Override
	public int getCount() {
		return filtList != null ? filtList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return filtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String filtItem = filtList.get(position);
		// Inflates and caches the text view only for new rows; recycled rows fetch the cached
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_filt, null);
			holder.txtFilt = (TextView) convertView.findViewById(R.id.txtFilt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtFilt.setText(filtItem);
		return convertView;
	}

	public class ViewHolder {
		TextView txtFilt;
	}

}
