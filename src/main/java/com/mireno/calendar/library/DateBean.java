/*
 * Holds one date as string parts. The dialog fills them unpadded, with the month counted from 1.
 */
package com.mireno.calendar.library;

public class DateBean {
    public String day;
    public String month;
    public String year;

}
