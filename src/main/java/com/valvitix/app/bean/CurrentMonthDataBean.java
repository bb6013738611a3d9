/*
 * Response wrapper whose Data is a list of CurrentMonthChartBean daily points.
 */
package com.valvitix.app.bean;

import java.util.List;

public class CurrentMonthDataBean {
    public List<CurrentMonthChartBean> Data;
    public String Msg;
    public int Status;


}
