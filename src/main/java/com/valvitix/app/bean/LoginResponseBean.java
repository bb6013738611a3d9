/*
 * Response for a login. Data holds the user's id, names, phone, picture, account, token, company
 * id and name, sex and latlng text.
 */
package com.valvitix.app.bean;

public class LoginResponseBean extends BaseBean {
	public LoginResponse Data;


	public class LoginResponse {
		public int ID;
		public String NickName;
		public String Phone;
		public String UserPic;
		public String Account;
		public String Token;
		public int CorpID;
		public int Sex;
		public String latlng;
		public String CorpName;
	}
}
