/*
 * Converts emission standards between digit codes "3" to "6" and the labels 国III to 国VI, as a list
 * or a string; every method turns an empty or null input into all four standards.
 */
package com.valvitix.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ZKStandardVehicleTool {
	/**
	 * Each digit anywhere in the string adds its label once, always ordered III, IV, V, VI; e.g.
	 * "5,3,5" gives [国III, 国V].
	 */
	public static List<String> string2StandardList(String string) {
		List<String> standard = new ArrayList<String>();
		if (TextUtils.isEmpty(string)) {
			// 默认勾选 3.4.5.6
			standard.add("国III");
			standard.add("国IV");
			standard.add("国V");
			standard.add("国VI");
		} else {
			standard.clear();
			if (string.contains("3")) {
				standard.add("国III");
			}
			if (string.contains("4")) {
				standard.add("国IV");
			}
			if (string.contains("5")) {
				standard.add("国V");
			}
			if (string.contains("6")) {
				standard.add("国VI");
			}
		}
		return standard;
	}
	/**
	 * Swaps labels for digits in place, keeping separators and order; e.g. "国VI,国V" becomes "6,5".
	 */
	public static String standardStaring2String(String stardandString) {
		
		if (TextUtils.isEmpty(stardandString)) {
			// 默认勾选 3.4.5.6
			stardandString="3,4,5,6";
		} else {
			if (stardandString.contains("国III")) {
				stardandString=stardandString.replace("国III", "3");
			}
			if (stardandString.contains("国IV")) {
				stardandString=stardandString.replace("国IV", "4");
			}
			// 先替换国VI，避免被国V误匹配
			if (stardandString.contains("国VI")) {
				stardandString=stardandString.replace("国VI", "6");
			}
			if (stardandString.contains("国V")) {
				stardandString=stardandString.replace("国V", "5");
			}
		}
		return stardandString;
	}
	/**
	 * Swaps each digit for its label in place, keeping separators and order; e.g. "5,3" becomes
	 * "国V,国III".
	 */
	public static String string2StandardString(String string) {
		if (TextUtils.isEmpty(string)) {
			// 默认勾选 3.4.5.6
			string="国III,国IV,国V,国VI";
		} else {
			if (string.contains("3")) {
				string=string.replace("3", "国III");
			}
			if (string.contains("4")) {
				string=string.replace("4", "国IV");
			}
			if (string.contains("6")) {
				string=string.replace("6", "国VI");
			}
			if (string.contains("5")) {
				string=string.replace("5", "国V");
			}
		}
		return string;
	}

}
