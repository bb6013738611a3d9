package com.valvitix.app.adapter;

import android.content.Context;

import java.util.List;

/**
 * Keyword list of the search screens (recent searches); rows are drawn as in FiltListAdapter.
 */
public class KeywordAdapter extends FiltListAdapter {

	public KeywordAdapter(Context context) {
		super(context);
	}

	/**
	 * Keeps the caller's list by reference, so a later notifyDataSetChanged shows the keywords
	 * added to it since, and redraws the list at once.
	 */
	public void updateData(List<String> keywordList) {
		setDataList(keywordList);
		notifyDataSetChanged();
	}

}
