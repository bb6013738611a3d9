package com.valvitix.app.bean;

/**
 * Field names are matched to their keys, so they must not be renamed; the status codes for
 * TransportOrderStatus are listed beside that field.
 */
public class TransportNewsPlanOrder {
    //发货单位id
    public int ConsignerId;
    //发货单位名称
    public String ConsignerName;
    //收货单位id
    public int ReceiverId;
    //收货单位名称
    public String ReceiverName;
    //计划id
    public int OrderId;
    //计划名称
    public String OrderName;
    //调运编号
    public String TransportSN;
    //调运计划编号
    public int TransportOrderId;
    //调运计划量
    public double TransportOrderValue;
    //调运计划状态(0未开启；1进行中；2已关闭；3维护中；)
    public int TransportOrderStatus;
    //合同id
    public int FPId;
    //合同量
    public double FPValue;
    //运输计划量
    public double TransportWeight;
    //运输拟发量
    public double HasSendWeight;
    //本次运输量
    public double ArriveWeight;
    //大卡值
    public double CompleteCalorificValue;
    //硫怕值
    public double CompleteSulphurValue;
    //到货合格量
    public double CompleteWeight;
}
