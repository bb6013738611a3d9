/*
 * Keeps recent search strings in a list that starts empty rather than null.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class RecentSearchBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public ArrayList<String> recentSearch = new ArrayList<String>();

}
