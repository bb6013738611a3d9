/*
 * Response that holds rows of searched transport orders. Data is null until set.
 */
package com.valvitix.app.bean;

import java.util.List;

public class GetTransportOrderListWithPageSearchBean {
    public String Msg;
    public int Status;

    public List<GetTransportOrderListWithPageSearch> Data;


}
