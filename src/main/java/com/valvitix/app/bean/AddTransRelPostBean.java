/*
 * Request body that pairs an order id, a shipper id, a TRID and a plan number with two lists of
 * GetOrdersResponseBean.ConOrderArea entries.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class AddTransRelPostBean {
    /**
     * Both area lists start empty rather than null, so callers can add entries without creating
     * the list first.
     */
    public ArrayList<GetOrdersResponseBean.ConOrderArea> ConOrderAreaList=new ArrayList<>();
    public ArrayList<GetOrdersResponseBean.ConOrderArea> RcvOrderAreaList=new ArrayList<>();
    public int OrderId;
    public int ShipperId;
    public int TRID;
    public String PlanNo;
}
