/*
 * Supplies the three fragments of the main tab pager: home, plan and transport. The home tab
 * becomes the group home screen when the stored permission string contains "IsGroup", and the
 * regular home screen otherwise. The permission is read once when the adapter is constructed, and
 * the tab count comes from FRAGMENT_ARRAY.
 */
package com.valvitix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvitix.app.fragment.BaseFragment;
import com.valvitix.app.fragment.HomeFragmentNew;
import com.valvitix.app.fragment.HomeGroupFragment;
import com.valvitix.app.fragment.PlanFragmentNew;
import com.valvitix.app.fragment.TransPortFragment;
import com.mireno.android.util.TXShareFileUtil;

public class MainTabsFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * 首页
	 */
	public static final int FRAGMENT_HOME = 0;
	/**
	 * 计划
	 */
	public static final int FRAGMENT_PLAN = 1;
	/**
	 * 运输
	 */
	public static final int FRAGMENT_TRANSPORT = 2;

	public static final int[] FRAGMENT_ARRAY = new int[] { FRAGMENT_HOME,
			FRAGMENT_PLAN, FRAGMENT_TRANSPORT };

	/**
	 * Read once per adapter instance, so later permission changes only take effect with a new
	 * adapter; an empty default selects the regular home screen.
	 */
	private String authority = TXShareFileUtil.getInstance().getString(
			"PERMISSION", "");

	public MainTabsFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// A position outside 0 to 2 matches no case and returns null.
		switch (position) {
		case FRAGMENT_HOME:
			// A substring match: any permission string containing "IsGroup" counts as a group
			// account.
			if (authority.contains("IsGroup")) {// 如果为集团账号

				fragment = new HomeGroupFragment();
			} else {// 其他账号

				fragment = new HomeFragmentNew();
			}
			break;
		case FRAGMENT_PLAN:
			fragment = new PlanFragmentNew();
			break;
		case FRAGMENT_TRANSPORT:
			fragment = new TransPortFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return FRAGMENT_ARRAY.length;
	}

}
