/*
 * Plain data holder for one chat entry: the sender's memberId, nickname and header, plus the
 * message content.
 */
package com.bralatro.wmydn.activity.team.bean;

public class ChatInfo {
    public long memberId;
    public String nickname;
    public String header;
    public String content;
}
