/*
 * Response that inherits BaseBean's status fields; its Data is a list of reason strings that
 * starts empty rather than null.
 */
package com.valvitix.app.bean;

import java.util.ArrayList;

public class GetCancelReasonResponseBean  extends BaseBean{
    public ArrayList<String> Data=new ArrayList<>();


}
