/*
 * Home-page car transport figures for one order, with the sending and receiving company ids and
 * names. Every value is stored as a String, counts and weights included. Instances are filled
 * either through the twenty-argument constructor or field by field through the setters, and the
 * getters return exactly what was stored, with no parsing or defaults. Any arithmetic on these
 * values has to convert the strings first, and a null or non-numeric value is passed through
 * unchanged.
 */
package com.valvitix.app.bean;

/**
 *
 * 首页汽车运输信息（新接口的bean）
 */

public class DayTransportNew {
    private String totalFatCoal;//精煤热值
    private String ygSendWeight;//计划发货
    private String totalPaid;//应收发重
    private String totalDeductWeight;//扣吨
    private String totalLossWeight;//亏吨重量
    private String totalNewwork;//在途
    private String totalLoad;//已装货物
    private String totalTransporting;//起运
    private String totalUnload;//到货
    private String totalUnloading;//卸货
    private String totalFinished;//完成
    private String totalException;//异常
    private String totalTrip;//总压车
    private String OrderName;//订单名称
    private String OrderId;// 订单号
    private String ReceiverId;//收电公司id
    private String ReceiverName;//收点公司名称
    private String ConginerId;//发电公司id
    private String consignername;//发点公司名称
    private String TPValue;//签发量

    /**
     * Assigns each argument to its field in declaration order. All twenty parameters are Strings,
     * so swapping two of them still compiles and quietly stores values in the wrong fields.
     * Callers must keep this exact order, which ends with orderName, orderId, receiverId,
     * receiverName, conginerId, consignername and TPValue.
     */
    public DayTransportNew(String totalFatCoal, String ygSendWeight, String totalPaid,
                           String totalDeductWeight, String totalLossWeight, String totalNewwork,
                           String totalLoad, String totalTransporting, String totalUnload,
                           String totalUnloading, String totalFinished, String totalException,
                           String totalTrip, String orderName, String orderId, String receiverId,
                           String receiverName, String conginerId, String consignername,String TPValue) {
        this.totalFatCoal = totalFatCoal;
        this.ygSendWeight = ygSendWeight;
        this.totalPaid = totalPaid;
        this.totalDeductWeight = totalDeductWeight;
        this.totalLossWeight = totalLossWeight;
        this.totalNewwork = totalNewwork;
        this.totalLoad = totalLoad;
        this.totalTransporting = totalTransporting;
        this.totalUnload = totalUnload;
        this.totalUnloading = totalUnloading;
        this.totalFinished = totalFinished;
        this.totalException = totalException;
        this.totalTrip = totalTrip;
        // No this. prefix is needed here, because these fields begin with a capital letter and
        // Java names are case-sensitive, so the lowercase parameters do not shadow them.
        // consignername below does need the prefix, since its field and parameter share exactly
        // the same name.
        OrderName = orderName;
        OrderId = orderId;
        ReceiverId = receiverId;
        ReceiverName = receiverName;
        ConginerId = conginerId;
        this.consignername = consignername;
        this.TPValue=TPValue;
    }
    /**
     * Leaves every field null, for callers that fill the object through the setters instead.
     */
    public DayTransportNew(){

    }

    /**
     * The getters and setters from here on read and write the fields directly, one pair per field,
     * with no validation, trimming or conversion.
     */
    public String getTotalFatCoal() {
        return totalFatCoal;
    }

    public void setTotalFatCoal(String totalFatCoal) {
        this.totalFatCoal = totalFatCoal;
    }

    public String getYgSendWeight() {
        return ygSendWeight;
    }

    public void setYgSendWeight(String ygSendWeight) {
        this.ygSendWeight = ygSendWeight;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public String getTotalDeductWeight() {
        return totalDeductWeight;
    }

    public void setTotalDeductWeight(String totalDeductWeight) {
        this.totalDeductWeight = totalDeductWeight;
    }

    public String getTotalLossWeight() {
        return totalLossWeight;
    }

    public void setTotalLossWeight(String totalLossWeight) {
        this.totalLossWeight = totalLossWeight;
    }

    public String getTotalNewwork() {
        return totalNewwork;
    }

    public void setTotalNewwork(String totalNewwork) {
        this.totalNewwork = totalNewwork;
    }

    public String getTotalLoad() {
        return totalLoad;
    }

    public void setTotalLoad(String totalLoad) {
        this.totalLoad = totalLoad;
    }

    public String getTotalTransporting() {
        return totalTransporting;
    }

    public void setTotalTransporting(String totalTransporting) {
        this.totalTransporting = totalTransporting;
    }

    public String getTotalUnload() {
        return totalUnload;
    }

    public void setTotalUnload(String totalUnload) {
        this.totalUnload = totalUnload;
    }

    public String getTotalUnloading() {
        return totalUnloading;
    }

    public void setTotalUnloading(String totalUnloading) {
        this.totalUnloading = totalUnloading;
    }

    public String getTotalFinished() {
        return totalFinished;
    }

    public void setTotalFinished(String totalFinished) {
        this.totalFinished = totalFinished;
    }

    public String getTotalException() {
        return totalException;
    }

    public void setTotalException(String totalException) {
        this.totalException = totalException;
    }

    public String getTotalTrip() {
        return totalTrip;
    }

    public void setTotalTrip(String totalTrip) {
        this.totalTrip = totalTrip;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    /**
     * Keeps the field's own spelling, ConginerId, in the accessor names.
     */
    public String getConginerId() {
        return ConginerId;
    }

    public void setConginerId(String conginerId) {
        ConginerId = conginerId;
    }

    public String getConsignername() {
        return consignername;
    }

    public void setConsignername(String consignername) {
        this.consignername = consignername;
    }

    /**
     * Under the JavaBeans rule, a name whose first two letters are capitals stays as it is, so
     * these accessors expose a property called TPValue rather than tPValue.
     */
    public String getTPValue() {
        return TPValue;
    }
    public void setTPValue(String TPValue) {
        this.TPValue= TPValue;
    }
}
