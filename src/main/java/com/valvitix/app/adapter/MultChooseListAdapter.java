package com.valvitix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvitix.app.R;
import com.mireno.android.adapter.TXAbsAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * String list with a checkbox per row for picking several entries; the checked state is kept by
 * position in getIsSelected().
 */
public class MultChooseListAdapter extends TXAbsAdapter {

	private List<String> dataList;
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public MultChooseListAdapter(Context context) {
		super(context);
	}

	/**
	 * A new list starts with every row unchecked, one map entry per position.
	 */
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
		isSelected.clear();
		for (int i = 0; i < dataList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.item_mult_choose, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtMultChooseName);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.cbMultChoose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtName.setText(dataList.get(position));
		holder.cbox.setChecked(isSelected.get(position));
		return convertView;
	}

	/**
	 * Row views; the list's click listener toggles cbox through the row's tag.
	 */
	public static class ViewHolder {
		public TextView txtName;
		public CheckBox cbox;
	}
}
