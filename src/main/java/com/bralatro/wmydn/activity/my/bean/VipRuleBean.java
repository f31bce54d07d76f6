/*
 * One VIP level rule: the level number, its name, and the bounds of its point range.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * VIP 等级规则
 */
public class VipRuleBean {
    public int level;
    public String levelName;
    public int pointsBegin;
    public int pointsEnd;
}
