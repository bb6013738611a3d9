/*
 * Plain JSON bean describing one transport entry waiting for dispatch: the order and plan, the
 * consigner, receiver and shipper by id and name, several numeric fields, and two lists of
 * OrderArea. Values enter either through the full constructor, whose fifteen parameters follow the
 * field order, or through the no-argument constructor and the setters; the getters hand the stored
 * values back unchanged.
 */
package com.valvitix.app.jsondata;

import java.util.List;

/**
 * 待调度运输的json
 */
public class TansRelDisp {

    private int SendCarNum;
    private double LeftWeight;
    private String OrderName;
    private int ConsignerId;
    private String ConsignerName;
    private int ReceiverId;
    private String ReceiverName;
    private String ShipperName;
    private double TALimit;
    private int OrderId;
    private int ShipperId;
    private int TRID;
    private String PlanNo;
    /**
     * 运单区域的列表
     */
    private List<OrderArea> ConOrderAreaList;
    /**
     * Holds the same OrderArea element type as ConOrderAreaList but is set and read separately;
     * either list may be null when the no-argument constructor was used and no setter ran.
     */
    private List<OrderArea> RcvOrderAreaList;

    public TansRelDisp(int sendCarNum, double leftWeight, String orderName, int consignerId, String consignerName, int receiverId, String receiverName, String shipperName, double TALimit, int orderId, int shipperId, int TRID, String planNo, List<OrderArea> conOrderAreaList, List<OrderArea> rcvOrderAreaList) {
        SendCarNum = sendCarNum;
        LeftWeight = leftWeight;
        OrderName = orderName;
        ConsignerId = consignerId;
        ConsignerName = consignerName;
        ReceiverId = receiverId;
        ReceiverName = receiverName;
        ShipperName = shipperName;
        // this. is needed here and for TRID because each parameter has the same name as its field;
        // a plain assignment would only reassign the parameter, while the other fields differ from
        // their parameters by the capital letter.
        this.TALimit = TALimit;
        OrderId = orderId;
        ShipperId = shipperId;
        this.TRID = TRID;
        PlanNo = planNo;
        // The lists are kept as the references passed in, not copied.
        ConOrderAreaList = conOrderAreaList;
        RcvOrderAreaList = rcvOrderAreaList;
    }

    /**
     * Leaves the numbers at 0 and the strings and lists null.
     */
    public TansRelDisp() {
    }

    public int getSendCarNum() {
        return SendCarNum;
    }

    public void setSendCarNum(int sendCarNum) {
        SendCarNum = sendCarNum;
    }

    public double getLeftWeight() {
        return LeftWeight;
    }

    public void setLeftWeight(double leftWeight) {
        LeftWeight = leftWeight;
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

    public void setTALimit(double TALimit) {
        this.TALimit = TALimit;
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

    public void setTRID(int TRID) {
        this.TRID = TRID;
    }

    public String getPlanNo() {
        return PlanNo;
    }

    public void setPlanNo(String planNo) {
        PlanNo = planNo;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * object.
     */
    public List<OrderArea> getConOrderAreaList() {
        return ConOrderAreaList;
    }

    public void setConOrderAreaList(List<OrderArea> conOrderAreaList) {
        ConOrderAreaList = conOrderAreaList;
    }

    public List<OrderArea> getRcvOrderAreaList() {
        return RcvOrderAreaList;
    }

    public void setRcvOrderAreaList(List<OrderArea> rcvOrderAreaList) {
        RcvOrderAreaList = rcvOrderAreaList;
    }
}
