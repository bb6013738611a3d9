/*
 * Detail of one transport order, combining planned departures, consign and receive areas, product
 * unit and requirements with total, finished and remaining weights and car counts.
 */
package com.valvitix.app.bean;

import java.util.List;

public class TransportOrderInfo {
    public TransportOrderBean transportOrder; //Number:拟定发车次
    public List<ConsignAreaList> ConsignAreaList;
    public List<ReceiveAreaList> ReceiveAreaList;
    public TransportProduct transportProduct;
    public TransportRequire transportRequire;
    public double totalEstimateWeight; //总量
    public double hasFinishWeight; //已完成量
    public int hasSendCars; //已发车数
    public int leftSendCarNum; //剩余车数
    public double leftWeight; //剩余吨位
}
