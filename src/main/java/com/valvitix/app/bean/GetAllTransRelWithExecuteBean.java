/*
 * Response wrapper whose Data is a list of TransrelBean records, next to a status and a message.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetAllTransRelWithExecuteBean
{

	/**
	 * Status : 1
	 * Msg :
	 */

	public int Status;
	public String Msg;
	public List<TransrelBean> Data;
}
