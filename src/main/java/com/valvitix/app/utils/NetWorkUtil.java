/*
 * Reports whether the active network is available, returning false when ConnectivityManager
 * reports no active network.
 */
package com.valvitix.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	
	/**
	 * 判断网络是否可用
	 */
	public static boolean isOpenNetwork(Context context) {
		boolean isOpen = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null with no active network, so false is returned without
		// further checks.
		if (info != null) {
			info.getType();
			// Reuses info from the single query of the active network.
			isOpen = info.isAvailable();
		}
		return isOpen;
	}

}
