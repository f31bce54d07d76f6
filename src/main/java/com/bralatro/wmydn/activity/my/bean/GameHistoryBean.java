/*
 * Public-field data holder for one game session. GameHistoryAdapter shows gameName,
 * chargingStartTime, and gameConsumeTime divided by 60 as minutes.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 游戏记录
 */
public class GameHistoryBean {
    public String id;
    public String memberId;
    public String gid;
    public String gameName;
    public String gameInfoId;
    public double gameConsumeTime;
    public String chargingCreateTime;
    public String chargingStartTime;
    public String chargingEndTime;
}
