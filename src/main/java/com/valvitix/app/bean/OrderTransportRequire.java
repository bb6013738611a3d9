/*
 * Holds one public int flag, IsReceipt, read and written directly.
 */
package com.valvitix.app.bean;

public class OrderTransportRequire{
	/**签收要求*/
	public int IsReceipt;
}
