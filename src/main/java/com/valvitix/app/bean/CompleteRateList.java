/*
 * One consigner's row: id, name, car count, and the sent, planned and completion-rate figures as
 * doubles.
 */
package com.valvitix.app.bean;

public class CompleteRateList {

    public String consignerName;
    public int consignerId;
    public int carNumebr;
    public double hasSendNumber;
    public double completeRate;
    public double planNumber;
}
