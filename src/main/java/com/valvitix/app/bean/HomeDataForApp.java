/*
 * Summary figures for one period: weights, completion count, queue weight and calorific values.
 */
package com.valvitix.app.bean;

public class HomeDataForApp {
	//计划量
	public double PlanWeight;
	
	//已调计划量
	public double HasSendWeight;
	
	//在途量
	public double TransportWeight;

	//到站量
	public double ArriverWeight;
	
	//完成量
	public double CompleteWeight;
	
	//总完成次
	public int CompleteNumber;
	
	//年月日
	public int TransportType;
	
	//计划热值
	public double PlanCalorific;
	
	//完成热值
	public double CompleteCalorific;

	//排队量
	public  double QueueWeight;

	@Override
	public String toString() {
		// Prints every field in declared order. With defaults, every number shows as zero, for
		// example PlanWeight=0.0 and CompleteNumber=0. A new field must be added here too, or it
		// will be left out of the printed form.
		return "HomeDataForApp{" + "PlanWeight=" + PlanWeight + ", HasSendWeight=" + HasSendWeight + ", TransportWeight=" + TransportWeight + ", ArriverWeight=" + ArriverWeight + ", CompleteWeight=" + CompleteWeight + ", CompleteNumber=" + CompleteNumber + ", TransportType=" + TransportType + ", PlanCalorific=" + PlanCalorific + ", CompleteCalorific=" + CompleteCalorific + ", QueueWeight=" + QueueWeight + '}';
	}
}
