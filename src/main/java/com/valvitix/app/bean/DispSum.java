/*
 * Six stage totals, each held twice, as an int count and as a double weight, in the same stage
 * order: loading, unloading, finished, transporting, queue and sum.
 */
package com.valvitix.app.bean;

public class DispSum {
    public int totalLoading;
    public int totalUnloading;
    public int totalFinished;
    public int totalTransporting;
    public int totalQueue;
    public int totalSum;
    public double totalLoadingWeight;
    public double totalUnloadingWeight;
    public double totalFinishedWeight;
    public double totalTransportingWeight;
    public double totalQueueWeight;
    public double totalSumWeight;
}
