/*
 * Transport progress for one waybill under a shipper, a sales contract and a delivery plan, with
 * the receiving and sending companies given by id and name. Car counts are ints and quantities are
 * doubles, paired stage by stage: sent, in transit, arrived and completed. The fields are public
 * and are set directly, and toString is the class's only behaviour.
 */
package com.valvitix.app.bean;

/**
 * 铁运视图更新详情新的接口
 */
public class BusAndTrainPlanOrderNewBean {
    public int ReceiverId;//何电ID
    public String ReceiverName;//何电名字
    public int ConsignerId;//发电ID
    public String ConsignerName;//发电名字
    public int ShipperId;//货主ID
    public String ShipperName;//货主名字
    public int TransportOrderId;//运单ID
    public double TransportOrderValue;//运单总货量total
    public int FPId;//发货计划ID
    public double FPValue;//发货计划货量
    public int OrderId;//购销合同ID
    public double OrderValue;//合同货量
    public int HasSendNumber;//已发车数
    public double HasSendWeight;//已发货量
    public int TransportNumber;//在途中车数
    public double TransportWeight;//在途中车货量
    public int ArriveNumber;//到货数
    public double ArriveWeight;//到货量
    public int CompleteNumber;//完成车数
    public double CompleteWeight;//完成量
    public int TransportType;//下标
    public int HasSendNumberSendGross;//已发车数车辆运输的可以用
    /**
     * ContractSurplus has no comment of its own and is stored as given; nothing here derives it
     * from OrderValue or the sent figures.
     */
    public double ContractSurplus;
    public String TransportSN;//运单编号
    public double FinishRate;//发电发车比货比

    /**
     * Prints every field in declaration order except HasSendNumberSendGross, which does not appear
     * in the output. String fields are quoted, so a null TransportSN prints as TransportSN='null'.
     */
    @Override
    public String toString() {
        return "BusAndTrainPlanOrderNewBean{" +
                "ReceiverId=" + ReceiverId +
                ", ReceiverName='" + ReceiverName + '\'' +
                ", ConsignerId=" + ConsignerId +
                ", ConsignerName='" + ConsignerName + '\'' +
                ", ShipperId=" + ShipperId +
                ", ShipperName='" + ShipperName + '\'' +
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
                ", ContractSurplus=" + ContractSurplus +
                ", TransportSN='" + TransportSN + '\'' +
                ", FinishRate=" + FinishRate +
                '}';
    }
}
