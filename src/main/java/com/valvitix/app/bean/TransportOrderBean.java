/*
 * Holds one double, Number, which TransportOrderInfo reads as planned departures.
 */
package com.valvitix.app.bean;

public class TransportOrderBean {
    public double Number;
}
