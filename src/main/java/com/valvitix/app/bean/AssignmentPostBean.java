/*
 * Flat request body naming an order and a shipper by id and name, with the limit and start time
 * kept as strings.
 */
package com.valvitix.app.bean;

public class AssignmentPostBean {
    public int OrderId;
    public String OrderName;
    public int ShipperId;
    public String ShipperName;
    public String TALimit;
    public String StartTime;

}
