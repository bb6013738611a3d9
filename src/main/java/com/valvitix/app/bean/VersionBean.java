/*
 * Adds a string Data payload to the fields inherited from BaseBean.
 */
package com.valvitix.app.bean;

public class VersionBean extends BaseBean {
    public String Data;
}
