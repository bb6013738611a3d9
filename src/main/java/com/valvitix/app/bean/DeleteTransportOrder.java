/*
 * Holds an integer status, a string Data payload and a message.
 */
package com.valvitix.app.bean;

//删除可用运单后返回的结果
public class DeleteTransportOrder {
    public int Status;
    public String Data;
    public String Msg;


}
