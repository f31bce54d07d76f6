package com.bralatro.wmydn.activity.team.bean;

/**
 * Team Game Info
 */
public class TeamGameBean {
    public int id;
    public String gameName;
    public String coverImg;      // 游戏封面图片
    public int roomAmount;      // 房间数量
    /**
     * Passed as the "num" extra when room creation opens from a game filter.
     */
    public int multiNum;
}
