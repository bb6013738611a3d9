package com.valvitix.app.bean;

/**
 * Request body for adding a dispatch; id fields left unset are sent as 0.
 */
public class NewDispatchAddJavaBean {


    //客户公司 Id
    public int ConginerId;

    //收货公司id
    public int ReceiverId;

    //状态
    public int Status;

    //订单Id  订单号
    public int PId;

    //合同  计划单号
    public int PCId;

    //车辆id
    public int CarId;

    //车牌
    public String CarNum;

    //司机id
    public int DriverId;

    //司机
    public String DriverName;

    //电话
    public String DriverPhone;

    //承运商
    public int ShipperId;

    //派车单号
    public int TAFId;

    //损耗单价补助
    public double LossUnitPrice;

    //运输单价补助
    public double TransUnitPrice;

    //三方  损耗单价补助
    public double LossUnitPrice_Supply;

    //三方  运输单价补助
    public double TransUnitPrice_Supply;

    //三方  派车单号
    public int TAFId_Supply;

    //调度id
    public int TransAssignId;

    //三方   以运代销使用
    public int FPId;

    /**
     * Pairs with ReceiverOrderAreaID to pick the loading and unloading sections.
     */
    public int ConginerOrderAreaID;   //发货段ID

    //收货段ID
    public int ReceiverOrderAreaID;

    //备注
    public String Memo;
}
