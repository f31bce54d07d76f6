/*
 * Public-field data holder for a member's invite code and invite count, current and next VIP
 * level, and experience points and level thresholds.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 会员信息
 */
public class VipInfoBean {
    public String inviteCode;
    public int inviteAmount;
    public int currentVipLevel;
    public int currentExperiencePoints;
    public int nextVipLevel;
    public int todayExperiencePoints;
    public int currentLevelPointsBegin;
    public int currentLevelPointsEnd;
    public int nextLevelPoints;
}
