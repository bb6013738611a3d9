/*
 * Response that holds shipper group rows plus a summary, kept in private fields behind getters and
 * setters.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetShippersTransportStateStatisticByDayJsonBean {
    private int Status;
    private String Msg;
    private List<ShippersGroupList> Data;

    private ShippersGroupSummary shipperSum;

    /**
     * Stores the list and summary references as passed, so later changes the caller makes to that
     * list show through getData.
     */
    public GetShippersTransportStateStatisticByDayJsonBean(int Status,String Msg,List<ShippersGroupList> Data,ShippersGroupSummary shipperSum){
        this.Status=Status;
        this.Msg=Msg;
        this.Data=Data;
        this.shipperSum=shipperSum;
    }

    /**
     * The no-argument form leaves Status at 0, and Msg, Data and shipperSum null, until their
     * setters run.
     */
    public GetShippersTransportStateStatisticByDayJsonBean(){
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public List<ShippersGroupList> getData() {
        return Data;
    }

    public void setData(List<ShippersGroupList> data) {
        Data = data;
    }

    public ShippersGroupSummary getShipperSum() {
        return shipperSum;
    }

    public void setShipperSum(ShippersGroupSummary shipperSum) {
        this.shipperSum = shipperSum;
    }
}
