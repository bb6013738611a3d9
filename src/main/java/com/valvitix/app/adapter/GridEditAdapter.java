package com.valvitix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvitix.app.R;
import com.valvitix.app.photoupload.Bimp;
import com.mireno.android.adapter.TXAbsAdapter;

/**
 * Photo grid of the weight dialog: one cell per photo in Bimp.tempSelectBitmap, then an add cell
 * while fewer than MAX_PHOTOS are chosen.
 */
public class GridEditAdapter extends TXAbsAdapter {

	/**
	 * The screen keeps a camera shot only while no photo is chosen, so one photo fills the grid.
	 */
	private static final int MAX_PHOTOS = 1;

	public GridEditAdapter(Context context) {
		super(context);
	}

	/**
	 * Redraws the grid from the shared photo list after it has changed.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		return size < MAX_PHOTOS ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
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
			convertView = getLayoutInflater().inflate(R.layout.item_grid_edit, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imgGridEdit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cell after the last photo is the add cell; the dialog opens the camera from it.
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.image.setImageResource(R.drawable.grid_edit_add);
		} else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
