/*
 * Response extending BaseBean whose Data groups assignments by order. Each Assgnment carries order
 * totals and a TAList of AssgnmentArea rows with the shipper, receiver, consigner and dispatch
 * progress. Both lists start empty instead of null.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAssgnmentsResponseBean extends BaseBean
{
	public ArrayList<Assgnment> Data=new ArrayList<>();
	/**
	 * Static nested class, so it can be created without an outer response instance.
	 */
	public static class Assgnment implements Serializable{
		public int OrderId;
		public String OrderName;
		public double TALimitTotal;


		public 		String StartTime;
		public  double TPValue;//新增确认发货量
		public ArrayList<AssgnmentArea> TAList=new ArrayList<>();
	}
	/**
	 * Non-static inner class: each instance holds a reference to an enclosing
	 * GetAssgnmentsResponseBean and must be created through one, as in response.new
	 * AssgnmentArea().
	 */
	public class AssgnmentArea implements Serializable{
		public int TAId;
		public String ShipperName;
		public int ReceiverId;
		public String ReceiverName;
		public int ConsignerId;
		public String ConsignerName;
		public String StartTime;
		public String EndTime;
		public double TALimit;
		public int OrderId;
		public String OrderName;
		public int ShipperId;


		public  int dispatchCnt;//派车数量
		public  double dispatchWeight;//已发货量
		public  double EstimateValue;//车均载重

	}

}
