/*
 * Response carrying named chart series. Data is null until assigned, while each series list starts
 * empty.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetChartDataResponseBean extends BaseBean {
    public ArrayList<ChartData> Data;

    public class ChartData {
        public ArrayList<GetHomeDataResponseBean.CData> DataSource = new ArrayList<>();
        public String Name;
    }
}
