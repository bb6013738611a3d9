/*
 * Sent and received totals with a count, held next to the list of Dispatch rows.
 */
package com.valvitix.app.bean;

import java.util.List;

public class DispatchListSummary {
    public double TotalSend;
    public int TotalCount;
    public double TotalReceive;
    public List<Dispatch> DispList;

}
