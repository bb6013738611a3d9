/*
 * Purchase order row giving consigner and receiver ids and names, category and product.
 */
package com.valvitix.app.bean;

public class v_buyorder {
    public int ConsignerId;
    public int ReceiverId;
    public int CategoryId;
    public int ProductId;
    public String ConsignerCorpName;
    public String ReceiverCorpName;
}
