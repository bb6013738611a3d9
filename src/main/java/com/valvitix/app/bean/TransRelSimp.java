/*
 * Reduced transport relation that carries only its plan number string.
 */
package com.valvitix.app.bean;

public class TransRelSimp {
    public String PlanNo;//运输关系编号
}
