/*
 * Plain data holder for two user ids and a token, with no behavior.
 */
package com.bralatro.wmydn.model;

public class GameTokenBean {
    // 用户ID
    public String userid;
    // 厂商用户ID
    public String app_userid;
    // 令牌
    public String token;
}
