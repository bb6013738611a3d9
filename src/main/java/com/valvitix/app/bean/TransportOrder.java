package com.valvitix.app.bean;

/**
 * 运输计划 调运计划 合同 运输关系 的对应关系
 */

public class TransportOrder {
    /**
     * ConsignerID and ReceiverID here end in uppercase ID, while most other beans use Id, so the
     * two spellings bind to different keys.
     */
    public int OrderId;//运输关系ID
    public int ConsignerID;//发货单位
    public int ReceiverID;//收货单位
    public int TransOrderID;
    public String TransOrderContract;//合同编号
    public String TransportOrderName;
}
