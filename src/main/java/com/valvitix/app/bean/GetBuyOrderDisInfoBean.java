/*
 * Response wrapper carrying a single BuyOrderDispExtInfo payload, with a status and a message.
 */
package com.valvitix.app.bean;

public class GetBuyOrderDisInfoBean
{

	public int Status;
	public String Msg;
	public BuyOrderDispExtInfo Data;
}
