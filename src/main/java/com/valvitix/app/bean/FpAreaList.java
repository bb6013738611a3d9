/*
 * Links an order area id to a plan area type; Serializable so it can be passed in serialized form.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class FpAreaList implements Serializable{
    public int OrderAreaID;
    public int PlanAreaType;//目的区域类型，1: 发货 ,2:收货
}
