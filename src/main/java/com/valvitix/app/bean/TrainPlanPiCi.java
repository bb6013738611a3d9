package com.valvitix.app.bean;

/**
 * 压煤顺次线路界面
 */

public class TrainPlanPiCi {
    // 发货单位id
    public int ConsignerId;
    // 发货单位名称
    public String ConsigName;
    // 收货单位id
    public int ReceiverId;
    // 铁路批次日配id
    public int RailBtachId;
    // 发送站名称
    public String StartStationName;
    // 到站名称
    public String EndStationName;
    // 调运编号
    public String BatchNumber;
    // 调运车辆数
    public int TotalCarriageNum;
    // 调运车辆载重
    public double TotalCarriageDeadweight;
    // 运输途中的车辆数
    public int OnPassageCarriageNum;
    // 运输途中的车辆载重
    public double OnPassageDeadweight;
    // 调运完成的车辆数
    public int CompleteCarriageNum;
    // 调运完成的车辆载重
    public double CompleteCarriageDeadweight;
    // 运至的车辆数
    public int ArriveCarrivageNum;
    // 运至的车辆载重
    public double ArriageCarriageDeadweight;
    // 完成率
    public double CompleteRate;
}
