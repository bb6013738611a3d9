/*
 * Response grouping push messages by MsgType, each group with its unread count. Data and every
 * MsgList start empty.
 */
package com.valvitix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMsgGroupResponseBean extends BaseBean {

    public ArrayList<MsgGroupResponse> Data = new ArrayList<MsgGroupResponse>();


    public class MsgGroupResponse implements Serializable {
        public int UnreadCnt;
        public ArrayList<PushMessageBean> MsgList = new ArrayList<PushMessageBean>();
        public int MsgType;
    }
}
