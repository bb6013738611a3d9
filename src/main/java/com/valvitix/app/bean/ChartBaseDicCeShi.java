/*
 * A text label paired with a double value, kept private behind getters and setters.
 */
package com.valvitix.app.bean;

public class ChartBaseDicCeShi {
    private String Text;
    private double Value;
    
    public ChartBaseDicCeShi(String Text,double Value){

        this.Text = Text;
        this.Value = Value;
    }
    /**
     * Leaves Text null and Value at 0.0 until the setters are called.
     */
    public ChartBaseDicCeShi(){

    }
    
    public String getText(){
        return Text;
    }
    public  void setText(String Text){
        this.Text=Text;
    }
    public double getValue(){
        return Value;
    }
    public  void setValue(double Value){
        this.Value=Value;
    }
}
