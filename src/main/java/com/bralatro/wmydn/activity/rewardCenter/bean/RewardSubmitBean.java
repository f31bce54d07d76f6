/*
 * If suc is false, the presenter turns the submission into an error that shows msg.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

/**
 * 奖励提交状态响应，data 为该对象时表示业务请求是否成功
 */
public class RewardSubmitBean {
    public boolean suc;
    public String msg;
}
