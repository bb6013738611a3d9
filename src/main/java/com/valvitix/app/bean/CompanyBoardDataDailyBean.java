/*
 * Holds a list of per-company CarRailFinishInfo rows for a daily board.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

/**
 *
 * 今日铁运每个电子看板数据
 */

public class CompanyBoardDataDailyBean {
    public ArrayList<CarRailFinishInfo> companyListData;//公司信息

}
