/*
 * Transport requirement flags held as ints: in-consign-area and receipt required.
 */
package com.valvitix.app.bean;

public class TransportRequire {
    public int IsInConsignArea;
    public int IsReceipt; //是否需要回单
}
