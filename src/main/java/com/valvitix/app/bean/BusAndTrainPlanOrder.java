/*
 * Rail completion progress for one batch of an order between a consigner and a receiver. Carriage
 * counts are ints and deadweights are doubles for the arrived, in-transit and completed stages,
 * alongside a completion rate and a total deadweight. Nothing here computes CompleteRate or
 * TotalDeadweight; they are stored exactly as they arrive.
 */
package com.valvitix.app.bean;

/**
 * 铁运完成进度
 */
public class BusAndTrainPlanOrder {
    public int ReceiverId;
    public String ReceiverName;
    public int ConsignerId;
    public String ConsigName;
    public int OrderId;
    public int BatchNumber;
    public int TransportType;
    public double ArriageCarriageDeadweight;//到达车箱载重
    public int ArriveCarrivageNum;//到达车箱数量
    public double OnPassageDeadweight;//在途车箱载重
    public int OnPassageCarriageNum;//在途车箱数量
    public double CompleteRate;
    public int CompleteCarriageNum;
    public double CompleteCarriageDeadweight;
    public int batch_carriageID;
    public double TotalDeadweight;

    /**
     * Prints the fields in its own order, not declaration order: OrderId comes after CompleteRate,
     * the in-transit pair comes before the arrived pair, and TransportType comes last. A null name
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "BusAndTrainPlanOrder{" +
                "ReceiverId=" + ReceiverId +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", ConsignerId=" + ConsignerId +
                ", ConsigName='" + ConsigName + '\'' +
                ", BatchNumber=" + BatchNumber +
                ", CompleteRate=" + CompleteRate +
                ", OrderId=" + OrderId +
                ", OnPassageCarriageNum=" + OnPassageCarriageNum +
                ", OnPassageDeadweight=" + OnPassageDeadweight +
                ", ArriveCarrivageNum=" + ArriveCarrivageNum +
                ", ArriageCarriageDeadweight=" + ArriageCarriageDeadweight +
                ", CompleteCarriageNum=" + CompleteCarriageNum +
                ", CompleteCarriageDeadweight=" + CompleteCarriageDeadweight +
                ", batch_carriageID=" + batch_carriageID +
                ", TotalDeadweight=" + TotalDeadweight +
                ", TransportType=" + TransportType +
                '}';
    }
}
