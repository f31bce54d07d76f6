/*
 * Public-field data holder for a room's full details, with its member list, password and status
 * flags. roomStatus starts at 1 when no other value is assigned, while every other int field
 * defaults to 0.
 */
package com.bralatro.wmydn.activity.team.bean;

import java.util.List;

public class RoomDetailBean {
    public String title;
    public String teamTutorial;
    public String mainImg;
    public String gameName;
    public int gameConfigId;

    public String errorMsg;

    public int id;

    public int currentNum;
    public int num;
    public int roomStatus = 1;

    public int hasPswd;
    public int isFull;
    public int isOwner;
    public int isNormal;

    public String pswd;

    public List<RoomMember> members;
}
