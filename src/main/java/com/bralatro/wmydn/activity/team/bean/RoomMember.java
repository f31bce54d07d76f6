/*
 * Public-field data holder for one room member: memberId, nickname, header and an integer role.
 */
package com.bralatro.wmydn.activity.team.bean;

public class RoomMember {
    public long memberId;
    public String nickname;
    public String header;
    public int role;
}
