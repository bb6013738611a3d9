/*
 * Response that holds one message list with its unread count and type. Data starts as an empty
 * MsgListResponse, not null.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMsgListResponseBean extends BaseBean {

    public MsgListResponse Data = new MsgListResponse();


    @Override
    public String toString() {
        // If Data were set to null, concatenation would print Data=null instead of throwing.
        return "GetMsgListResponseBean{" + "Data=" + Data + '}';
    }

    public class MsgListResponse implements Serializable {
        public int UnreadCnt;
        public ArrayList<PushMessageBean> MsgList = new ArrayList<PushMessageBean>();
        public int MsgType;


        @Override
        public String toString() {
            // With defaults this prints MsgListResponse{UnreadCnt=0, MsgType=0, MsgList=[]}, and
            // list items print through their own toString.
            return "MsgListResponse{" + "UnreadCnt=" + UnreadCnt + ", MsgType=" + MsgType + ", MsgList=" + MsgList + '}';
        }
    }
}
