/*
 * Public-field data holder for a room's current state: status flags, the member count and list,
 * chat entries, and the pinCode and cid strings.
 */
package com.bralatro.wmydn.activity.team.bean;

import java.util.List;

public class RoomStatusBean {
    public String errorMsg;
    public int isNormal;
    public int roomStatus;
    public int needConfirmStart;
    public int isConfirmStart;
    public int needCheck;
    public int currentNum;
    public List<RoomMember> members;
    public List<ChatInfo> chatInfos;
    public String pinCode;
    public String cid;
}
