/*
 * Holds the web page addresses used for rail, driver, carrier and client features, each a plain
 * string field that stays null until set. A toString lists them all in one line.
 */
package com.valvitix.app.bean;

public class ItmsH5ConfigObj {
    public String railManageUrl;
    /**
     * 铁路运单_火车足迹
     */
    public String railWagonTrack;

    //司机端url
    public String YXUrl;

    //甲方的电子单
    public String JTElecUrl;

    //甲方的订单月度、年度合同
    public String JTOrderUrl;

    //甲方的批次管理
    public String JTBatchUrl;

    //甲方的 煤质统计
    public String JTCoalAnalysisUrl;

    //甲方的 订单
    public String JTBuyOrderUrl;

    //甲方的 物流 运单管理
    public String waybillUrl;

    //甲方的 物流 设备管理
    public String JTEquipManagementUrl;

    //承运商 调度  新建调度
    public String YXDispAddUrl;

    public String JTPlanModuleUrl;

    /**
     * These JT entries follow the same pattern as those above, with one address string each.
     */
    public String JTHomePage;
    public String JTIssuedStatistics;
    public String JTQueuingStatistics;
    public String JTUnloadStatistics;
    public String JTMobileOffice;
    public String JTMessageDetailUrl;

    @Override
    public String toString() {
        // Lists all eighteen fields in declared order, each value wrapped in single quotes. A null
        // field prints as railManageUrl='null', which looks the same as a field holding the text
        // null. A field added to the class is not printed unless it is also added to this string.
        return "ItmsH5ConfigObj{" +
                "railManageUrl='" + railManageUrl + '\'' +
                ", railWagonTrack='" + railWagonTrack + '\'' +
                ", YXUrl='" + YXUrl + '\'' +
                ", JTElecUrl='" + JTElecUrl + '\'' +
                ", JTOrderUrl='" + JTOrderUrl + '\'' +
                ", JTBatchUrl='" + JTBatchUrl + '\'' +
                ", JTCoalAnalysisUrl='" + JTCoalAnalysisUrl + '\'' +
                ", JTBuyOrderUrl='" + JTBuyOrderUrl + '\'' +
                ", waybillUrl='" + waybillUrl + '\'' +
                ", JTEquipManagementUrl='" + JTEquipManagementUrl + '\'' +
                ", YXDispAddUrl='" + YXDispAddUrl + '\'' +
                ", JTPlanModuleUrl='" + JTPlanModuleUrl + '\'' +
                ", JTHomePage='" + JTHomePage + '\'' +
                ", JTIssuedStatistics='" + JTIssuedStatistics + '\'' +
                ", JTQueuingStatistics='" + JTQueuingStatistics + '\'' +
                ", JTUnloadStatistics='" + JTUnloadStatistics + '\'' +
                ", JTMobileOffice='" + JTMobileOffice + '\'' +
                ", JTMessageDetailUrl='" + JTMessageDetailUrl + '\'' +
                '}';
    }
}
