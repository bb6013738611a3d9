/*
 * Response that holds rows of transport orders. Data is null until set.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetTransportOrderListWithPageBean {
    public String Msg;
    public int Status;

    public List<GetTransportOrderListWithPage> Data;


}
