/*
 * Response for a home dashboard. HomeData groups single CData figures and lists of CData figures,
 * each figure a text label, a unit and a numeric value. GetChartDataResponseBean reuses CData for
 * its series.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetHomeDataResponseBean extends BaseBean {
    public HomeData Data;


    public class HomeData {
        /**
         * Single figures such as this one start null until assigned, while every list below starts
         * empty, so only the single figures need a null check.
         */
        public CData AllMonthSend;
        public CData AllPlanNumber;
        public CData AllWeekSend;
        public CData AllYestSend;
        public CData CDataBC;
        public CData CDataBL;
        public CData CDataBR;
        public CData PlanValue;
        public CData RailCDataBC;
        public CData RailCDataBL;
        public CData RailCDataBR;
        public CData RailPlanCarriageNum;
        public CData RailPlanValue;
        public ArrayList<CData> RunningDataTL = new ArrayList<CData>();
        public ArrayList<CData> RunningDataTC = new ArrayList<CData>();
        public ArrayList<CData> RunningDataTR = new ArrayList<CData>();
        public ArrayList<CData> RemainDataTL = new ArrayList<CData>();
        public ArrayList<CData> RemainDataTC = new ArrayList<CData>();
        public ArrayList<CData> RemainDataTR = new ArrayList<CData>();
        public ArrayList<CData> RailDataRA = new ArrayList<CData>();
        public ArrayList<CData> RailDataTA = new ArrayList<CData>();
        public ArrayList<CData> RailDataCo = new ArrayList<CData>();
        public ArrayList<CData> AllSendData = new ArrayList<CData>();
        public ArrayList<CData> AllTransportData = new ArrayList<CData>();
        public ArrayList<CData> AllReceiveData = new ArrayList<CData>();

    }

    /**
     * CData is shared by name with the chart bean. Value defaults to 0.0, and Text and Unit
     * default to null.
     */
    public class CData {
        public String Text;
        public String Unit;
        public double Value;
    }

}
