/*
 * One dispatch record: ids and names for the shipper, consigner and receiver, the car number, sent
 * and received gross weights, a focus flag and a status code. Times are kept as preformatted
 * strings. The class implements Serializable so instances can be passed in serialized form.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class Dispatch
    implements Serializable
{

    public int DId;
    public  String DispatchSN;
    public  String SName;
    public int ShipperId;
    public double SendGross;
    public double ReceiveGross;
    public  int IsFocus;
    public  String car_num;
    public  String CName;
    public  int ConginerId;
    public  int DStatus;
    public  String DispatchTime;//运输计划预计发车时间
    public  String DispatchTimeStr;//完成时间
    public String NewStatusStr;
    public String CreateTimeStr;
    public String CompleteTimeStr;
    public String ConsignerAreaName;
    public String ReceiverAreaName;
    public  int ReceiverId;
}
