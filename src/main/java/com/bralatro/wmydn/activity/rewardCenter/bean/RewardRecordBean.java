/*
 * Holds one submitted task record: identity, type, creation and review times, status and reward
 * duration.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

public class RewardRecordBean {
    public String id;
    public String taskName;
    public String taskType;
    public String createTime;
    public String reviewTime;
    public int taskStatus;
    public String rewardDuration;
}
