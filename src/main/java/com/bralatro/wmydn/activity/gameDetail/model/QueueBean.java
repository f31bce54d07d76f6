/*
 * Plain data holder for a game's queue and free-play counts. freeQueueTotalNum is a boxed Integer,
 * so unlike the other counts it can be null.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

public class QueueBean {

    public String gameInfoName;
    public String cloudGameConfigId;
    public String defaultStart;
    public Integer  freeQueueTotalNum; //免费次数总数
    public int freeQueueNum;
    public int queueNum;
    public String cloudGameId;
    public String mainImg;
    public int channelType;
    public int gameType;
}
