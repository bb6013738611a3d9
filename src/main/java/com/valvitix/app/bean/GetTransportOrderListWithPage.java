package com.valvitix.app.bean;

/**
 * A row of the paged transport order list.
 */
public class GetTransportOrderListWithPage {
    public int TAId; //托运单ID

public int TransOrderType; //类型

    public String TransportSN; //运单号

    public double Number;  //总运量

    public double HasFinishWeight; //已完成

    public String ProductUnit; //单位

    public String ProductName; //煤种


    public String ConsignerAddrName; //发站

    public String ConsignerLinkman; //发站联系人

    public String conName ;

    public String recName ;

    public int finishCarCnt;   //已完成车次

    /**
     * Completion rate arrives preformatted as a string, not as a number.
     */
    public String finishedPercent ; //完成率

    public int TransOrderID; //运单ID

    public String ReceiveAddrName;//到站

    public String TransportOrderName; //托运单名称

    public String shipperName;

    public String ReceiverLinkman; //到站联系人

    public String ProductKeyValue; //参数名

    public String ProductValue; //参数值

    public int OrderStatus; //订单状态
    public String StartTime;
    public String EndTime;
    public String orderSN;
    /**
     * String here, although shipper ids are ints elsewhere.
     */
    public String ShipperID;
}
