/*
 * Dispatch details for a purchase order. It holds ids for the transport assignment and the
 * shipping plan, planned and finished weights, the v_buyorder record, receive and consign
 * order_area lists, the transport requirement and a TransRelSimp relation. All values are stored
 * as received; nothing here derives hasSendCars.
 */
package com.valvitix.app.bean;

import java.util.List;

public class BuyOrderDispExtInfo {
	public int hasSendCars;//SendCarNum+SendTrainNum
	public double totalEstimateWeight;
	public int TAID;//运输分配id
	public int FPID;//发货计划id
	public double FinishWight;//完成运重
	public v_buyorder BuyOrder;//购买合同
	public double PlanWeight;//运输计划的重量
	public List<order_area> OrderRcvAreaList;
	public List<order_area> OrderConAreaList; 
	public OrderTransportRequire orderrequire;
	public int SendCarNum;
	public TransRelSimp TransRel;
}
