/*
 * One feedback entry: an id, the detail text, a picture path, a mobile number and a reply, with
 * both times kept as strings.
 */
package com.valvitix.app.bean;

public class Feedback {
    public int Id;
    public String Detail;
    public String HappenTime;
    public String PicPath;
    public String Mobile;
    public String Reply;
    public String ReplyTime;
}
