/*
 * Data holder describing a game's queue state and launch identifiers. isEmpty reports true only
 * when gameInfoId, cloudGameId and defaultStart are all null; an empty string still counts as
 * present.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

public class GameBallBean {


    public String gameInfoId;
    public String gameInfoName;
    public String ballImg;
    public int queueNum;
    public int freeQueueNum;
    public int freeQueueTotalNum;
    public int cloudGameUserStatus;
    public String random;

    public String defaultStart;
    public String cloudGameId;
    public String cloudGameConfigId;
    public String mainImg;
    public int channelType;
    public int gameType;

    public boolean isEmpty() {
        return gameInfoId == null && cloudGameId == null && defaultStart == null;
    }
}
