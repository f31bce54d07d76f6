/*
 * Plain holder for cloud game check data: ids, start settings, remaining time, queue counts, a
 * ball image and a random code; multiNum is text while the queue counts are ints.
 */
package com.bralatro.wmydn.model;

public class YunCheckBean {

    public String cloudGameId;
    public String cloudGameConfigId;
    public int channelType;
    public int gameType;
    public String defaultStart;
    // 游戏名称
    public String gameInfoName;
    public String mainImg;
    public long remainingTime;
    public String vendor;

    // 付费队列
    public int queueNum;
    // 免费队列
    public int freeQueueNum;
    // 免费队列配置可承载总数
    public int freeQueueTotalNum;
    public String multiNum;
    // 悬浮球图片
    public String ballImg;
    // 随机码
    public String random;
}
