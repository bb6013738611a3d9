/*
 * Serializable record of one plan ledger line, linking an order and plan number to a consigner, a
 * receiver and a shipper, with a ledger weight limit, the weight carried so far, and consign and
 * receive OrderArea lists. Values come in through the fifteen-argument constructor or one setter
 * per field, and each getter returns the field unchanged. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding or removing a field changes it and
 * breaks reading objects written before.
 */
package com.valvitix.app.bean;

import com.valvitix.app.jsondata.OrderArea;

import java.io.Serializable;
import java.util.List;

/**
 * 计划台账重量
 */
public class TansRel implements Serializable {
    private String OrderName;// 计划名称
    private int ConsignerId;// 发货单位Id
    private String ConsignerName;// 发货单位名称
    private int ReceiverId;// 收货单位Id
    private String ReceiverName;// 收货单位名称
    private String ShipperName;// 发货人
    /**
     * Nothing here keeps hasTransportWeight within this limit: TALimit 500 and hasTransportWeight
     * 620 are both stored unchanged.
     */
    private double TALimit;// 计划台账重量
    private double hasTransportWeight;// 计划当前已运输的重量
    private int OrderId;
    private int ShipperId;
    private int TRID;
    private String PlanNo;
    /**
     * For Java serialization to succeed, both lists and their OrderArea elements must be
     * serializable; otherwise writeObject throws NotSerializableException.
     */
    private List<OrderArea> ConOrderAreaList;//交运货物及品名
    private List<OrderArea> RcvOrderAreaList;//到达地名称
    private int TAId;//台账id

    /**
     * Fifteen parameters with strings and ints interleaved; the order is orderName, consignerId,
     * consignerName, receiverId, receiverName, shipperName, tALimit, hasTransportWeight, orderId,
     * shipperId, tRID, planNo, conOrderAreaList, rcvOrderAreaList, tAId. Adjacent ints such as
     * orderId and shipperId, or adjacent doubles such as the two weights, can be swapped without a
     * compile error.
     */
    public TansRel(String orderName, int consignerId, String consignerName,
                   int receiverId, String receiverName, String shipperName,
                   double tALimit, double hasTransportWeight, int orderId,
                   int shipperId, int tRID, String planNo,
                   List<OrderArea> conOrderAreaList, List<OrderArea> rcvOrderAreaList, int tAId) {
        super();
        OrderName = orderName;
        ConsignerId = consignerId;
        ConsignerName = consignerName;
        ReceiverId = receiverId;
        ReceiverName = receiverName;
        ShipperName = shipperName;
        TALimit = tALimit;
        this.hasTransportWeight = hasTransportWeight;
        OrderId = orderId;
        ShipperId = shipperId;
        TRID = tRID;
        PlanNo = planNo;
        // Both lists are kept by reference, so later edits to the caller's lists show up here.
        ConOrderAreaList = conOrderAreaList;
        RcvOrderAreaList = rcvOrderAreaList;
        TAId = tAId;
    }

    /**
     * Leaves ints at 0, doubles at 0.0, and strings and lists null.
     */
    public TansRel() {
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public int getConsignerId() {
        return ConsignerId;
    }

    public void setConsignerId(int consignerId) {
        ConsignerId = consignerId;
    }

    public String getConsignerName() {
        return ConsignerName;
    }

    public void setConsignerName(String consignerName) {
        ConsignerName = consignerName;
    }

    public int getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(int receiverId) {
        ReceiverId = receiverId;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getShipperName() {
        return ShipperName;
    }

    public void setShipperName(String shipperName) {
        ShipperName = shipperName;
    }

    public double getTALimit() {
        return TALimit;
    }

    /**
     * Sets the limit only; hasTransportWeight is not checked or adjusted against it.
     */
    public void setTALimit(double tALimit) {
        TALimit = tALimit;
    }

    public double getHasTransportWeight() {
        return hasTransportWeight;
    }

    /**
     * Any value is accepted, including negatives or amounts above TALimit.
     */
    public void setHasTransportWeight(double hasTransportWeight) {
        this.hasTransportWeight = hasTransportWeight;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getShipperId() {
        return ShipperId;
    }

    public void setShipperId(int shipperId) {
        ShipperId = shipperId;
    }

    public int getTRID() {
        return TRID;
    }

    public void setTRID(int tRID) {
        TRID = tRID;
    }

    public String getPlanNo() {
        return PlanNo;
    }

    public void setPlanNo(String planNo) {
        PlanNo = planNo;
    }

    public List<OrderArea> getConOrderAreaList() {
        return ConOrderAreaList;
    }

    /**
     * Replaces the list reference rather than copying its elements.
     */
    public void setConOrderAreaList(List<OrderArea> conOrderAreaList) {
        ConOrderAreaList = conOrderAreaList;
    }

    public List<OrderArea> getRcvOrderAreaList() {
        return RcvOrderAreaList;
    }

    public void setRcvOrderAreaList(List<OrderArea> rcvOrderAreaList) {
        RcvOrderAreaList = rcvOrderAreaList;
    }

    public int getTAId() {
        return TAId;
    }

    /**
     * TAId is separate from TRID and OrderId; each setter touches only its own field.
     */
    public void setTAId(int tAId) {
        TAId = tAId;
    }

}
