/*
 * Wraps one daily company board record with the Msg text and Status code.
 */
package com.valvitix.app.bean;

public class GetCompanyBoardData {

    public CompanyBoardDataDailyBean Data;
    public String Msg;
    public int Status;

}
