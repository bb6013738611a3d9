/*
 * Holds one batch row of the rail transport plan viewed by batch. It records the consigner and
 * receiver, the current transport order, contract and relation ids with their daily planned
 * values, and the counts and weights sent, in transport, arrived and qualified so far. It also
 * carries the stations and this run's planned and actual car numbers. Every field is public and
 * carries no logic, and toString is the only method, rendering every field in declaration order.
 */
package com.valvitix.app.bean;

/**
 * 铁路运输计划 - 查询维度 - WAP - 调运批次
 */
public class TrainPlanBatch {
    // 收货单位id
    public int ReceiverId;
    // 收货单位名称
    public String ReceiverName;
    // 发货单位id
    public int ConsignerId;
    // 发货单位名称
    public String ConsignerName;
    // 当前的调运计划明细id
    public int TransportOrderId;
    // 当前的调运计划明细日均计划量
    public double TransportOrderValue;
    // 当前的合同明细id
    public int FPId;
    // 当前的合同明细日均计划量
    public double FPValue;
    // 当前的运输关系明细id
    public int OrderId;
    // 当前的运输关系明细日均计划量
    public double OrderValue;
    // 计划日期截至到当天为止的累计已经发车数
    public int HasSendNumber;
    // 计划日期截至到当天为止的累计已经发货量
    public double HasSendWeight;
    // 计划日期截至到当天为止的累计运输车数
    public int TransportNumber;
    // 计划日期截至到当天为止的累计运输量
    public double TransportWeight;
    // 计划日期截至到当天为止的累计运至车数
    public int ArriveNumber;
    // 计划日期截至到当天为止的运至量
    public double ArriveWeight;
    // 计划日期截至到当天为止的累计合格车数
    public int CompleteNumber;
    // 计划日期截至到当天为止的合格量
    public double CompleteWeight;
    // 运输模式
    public int TransportType;
    // 完成比例
    public double FinishRate;
    // 剩余合同
    public double ContractSurplus;
    // 调运编号(调运顺次表Sn)
    public String TransportSN;
    // 批次号
    public String BatchNumber;
    // 铁路批次日配表id
    public int RailbatchId;
    // 发站名称
    public String StartStationName;
    // 到站名称
    public String EndStationName;
    // 累计拟发车量
    public double TotalStateAfter;//前三排
    /**
     * Cumulative counterpart of FinishNumber, but held as a double like TotalStateAfter, so
     * toString prints a whole count with a decimal point, for example 12.0 rather than 12.
     */
    public double TotalFinishNumber;//前四排
    // 本次拟发车数量
    public int StateAfterNumber;//后三排
    // 本次实发车数量
    public int FinishNumber;//后四排
    // 本次拟装载量
    public double AllCarriageWeight;

    /**
     * Builds text of the form TrainPlanBatch{ReceiverId=3, ReceiverName='X', ...}, wrapping string
     * fields in single quotes and leaving numbers bare.
     */
    @Override
    public String toString() {
        // String concatenation renders a null string field as 'null' instead of throwing, so a
        // partly filled row can still be printed.
        return "TrainPlanBatch{" +
                "ReceiverId=" + ReceiverId +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", ConsignerId=" + ConsignerId +
                ", ConsignerName='" + ConsignerName + '\'' +
                ", TransportOrderId=" + TransportOrderId +
                ", TransportOrderValue=" + TransportOrderValue +
                ", FPId=" + FPId +
                ", FPValue=" + FPValue +
                ", OrderId=" + OrderId +
                ", OrderValue=" + OrderValue +
                ", HasSendNumber=" + HasSendNumber +
                ", HasSendWeight=" + HasSendWeight +
                ", TransportNumber=" + TransportNumber +
                ", TransportWeight=" + TransportWeight +
                ", ArriveNumber=" + ArriveNumber +
                ", ArriveWeight=" + ArriveWeight +
                ", CompleteNumber=" + CompleteNumber +
                ", CompleteWeight=" + CompleteWeight +
                ", TransportType=" + TransportType +
                ", FinishRate=" + FinishRate +
                ", ContractSurplus=" + ContractSurplus +
                ", TransportSN='" + TransportSN + '\'' +
                ", BatchNumber='" + BatchNumber + '\'' +
                ", RailbatchId=" + RailbatchId +
                ", StartStationName='" + StartStationName + '\'' +
                ", EndStationName='" + EndStationName + '\'' +
                ", TotalStateAfter=" + TotalStateAfter +
                ", TotalFinishNumber=" + TotalFinishNumber +
                ", StateAfterNumber=" + StateAfterNumber +
                ", FinishNumber=" + FinishNumber +
                ", AllCarriageWeight=" + AllCarriageWeight +
                '}';
    }
}
