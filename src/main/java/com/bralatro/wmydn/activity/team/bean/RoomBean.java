/*
 * Public-field data holder for one row of the room list; RoomListFragment reads id, isFull and
 * hasPswd, treating 1 as set, to decide how a join goes.
 */
package com.bralatro.wmydn.activity.team.bean;

import java.util.List;

public class RoomBean {
    public int id;
    public String title;
    public String mainImg;
    public String gameName;
    public int num;
    public int currentNum;
    public int hasPswd;
    public int isFull;
    public int isOwner;
    public List<RoomMember> members;
}
