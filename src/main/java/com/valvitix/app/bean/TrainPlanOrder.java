/*
 * Flat row of car counts and deadweights for one order and batch: on passage, arrived, completed
 * and total. It also holds the completion rate and the consigner and receiver ids and names, with
 * BatchNumber held as an int.
 */
package com.valvitix.app.bean;

// 铁路运输计划 - 运输计划维度 - WAP - 车号拟发情况
public class TrainPlanOrder {
    public double ArriageCarriageDeadweight;
    public int ArriveCarrivageNum;
    public int BatchNumber;
    public double CompleteCarriageDeadweight;
    public int CompleteCarriageNum;
    public double CompleteRate;
    public String ConsigName;
    public int ConsignerId;
    public int OnPassageCarriageNum;
    public double OnPassageDeadweight;
    public int OrderId;
    public int ReceiverId;
    public String ReceiverName;
    public double TotalDeadweight;
    public int batch_carriageID;
}
