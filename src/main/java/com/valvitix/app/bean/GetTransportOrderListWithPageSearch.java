package com.valvitix.app.bean;

/**
 * Search result row; a subset of the GetTransportOrderListWithPage fields.
 */
public class GetTransportOrderListWithPageSearch {
    public String ConsignerAddrName; //开始站点

    public String ConsignerLinkman; //开始站点联系人

   public String TransportSN; //运单号

    public String ProductUnit; //单位

    public String ProductName; //煤种



    public int finishCarCnt;   //已完成车次

    public String finishedPercent ; //完成率



    public String ReceiveAddrName;//到站

    public String TransportOrderName; //托运单名称



    public String ReceiverLinkman; //到站联系人




    public double Number;  //总运量

    public double HasFinishWeight; //已完成

    public String StartTime;
    public String EndTime;

    public int OrderStatus; //订单状态

    public int TransOrderType; //类型

    public int TAId; //托运单ID

   public int TransOrderID; //运单ID



}
