/*
 * Public-field data holder for one invite record; all three fields are strings.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 邀请记录
 */
public class InviteRecordBean {
    public String inviterReward;
    public String inviteeName;
    public String createTime;
}
