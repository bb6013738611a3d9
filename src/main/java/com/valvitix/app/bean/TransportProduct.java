/*
 * Product descriptor that carries only its unit as text.
 */
package com.valvitix.app.bean;

public class TransportProduct {
    public String ProductUnit;
}
