/*
 * Response wrapper whose Data is a HistogramChartBean. The sample in the comment shows Data as an
 * items array, where each entry has an xAxis label, a numeric value, a hasChild flag and its own
 * nested items list.
 */
package com.valvitix.app.bean;

public class CountChartCommonBean {

    /**
     * Data : {"items":[{"xAxis":"未接受","value":1,"hasChild":0,"items":[]},{"xAxis":"今日接受","value":1,"hasChild":0,"items":[]},{"xAxis":"今日作废","value":2,"hasChild":0,"items":[]},{"xAxis":"总计","value":20,"hasChild":0,"items":[]},{"xAxis":"待发货","value":20,"hasChild":0,"items":[]},{"xAxis":"已发货","value":2,"hasChild":0,"items":[]},{"xAxis":"未接受","value":2,"hasChild":0,"items":[]}]}
     * Status : 1
     * Msg :
     */

    public HistogramChartBean Data;
    public int Status;
    public String Msg;


}
