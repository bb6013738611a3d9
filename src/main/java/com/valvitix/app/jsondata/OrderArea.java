/*
 * Serializable JSON bean pairing a numeric area id with its name; TansRelDisp holds lists of it.
 */
package com.valvitix.app.jsondata;

import java.io.Serializable;

/**
 * 运单区域json
 */

public class OrderArea implements Serializable {
    /** 订单区域id */
    private int OrderAreaID;
    /** 订单区域 */
    private String AreaName;

    public OrderArea(int orderAreaID, String areaName) {
        OrderAreaID = orderAreaID;
        AreaName = areaName;
    }

    /**
     * Leaves the id at 0 and the name null until the setters run.
     */
    public OrderArea() {
    }

    public int getOrderAreaID() {
        return OrderAreaID;
    }

    public void setOrderAreaID(int orderAreaID) {
        OrderAreaID = orderAreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
