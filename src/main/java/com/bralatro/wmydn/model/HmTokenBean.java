package com.bralatro.wmydn.model;

/**
 * Carries the keep-alive random code alongside the access token ctoken.
 */
public class HmTokenBean {
    // 保活随机码
    public String random;
    // 优先级
    public int priority;
    // 可玩时长
    public long playingTime;
    // HMY用户id
    public String hmyUid;
    // 访问令牌
    public String ctoken;
}
