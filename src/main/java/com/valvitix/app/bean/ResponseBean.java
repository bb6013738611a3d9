/*
 * Serializable pair of a reply message and an int status code.
 */
package com.valvitix.app.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {
	public String Msg;
	public int Status;

	@Override
	public String toString() {
		// Prints e.g. ResponseBean{Msg=ok, Status='1'}, with quotes around Status only.
		return "ResponseBean{" +
				"Msg=" + Msg +
				", Status='" + Status + '\'' +
				'}';
	}
}
