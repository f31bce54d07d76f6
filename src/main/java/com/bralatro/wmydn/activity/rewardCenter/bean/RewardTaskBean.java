/*
 * Declares one task entry together with the code values its fields take: integer review statuses,
 * integer group ids and string task types. adsTaskInfo carries the ad-video progress counters.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

/**
 * Status codes are not contiguous: 0, 1 and 2 are review states, and 10 stands apart for no
 * record.
 */
public class RewardTaskBean {

    /** 无记录 */
    public static final int STATUS_NO_RECORD = 10;
    /** 审核通过 */
    public static final int STATUS_APPROVED = 1;
    /** 待审核 / 审核中 */
    public static final int STATUS_PENDING = 0;
    /** 审核不通过 */
    public static final int STATUS_REJECTED = 2;

    /** 限时任务组 */
    public static final int GROUP_LIMITED = 1;
    /** 每日任务组 */
    public static final int GROUP_DAILY = 2;

    /** 下载 */
    public static final String TYPE_DOWNLOAD = "1";
    /** 评价 */
    public static final String TYPE_REVIEW = "2";
    /** 关注账号 */
    public static final String TYPE_FOLLOW = "3";
    /** 视频 */
    public static final String TYPE_VIDEO = "4";
    /** 评论 */
    public static final String TYPE_COMMENT = "5";
    /** 广告视频 */
    public static final String TYPE_AD = "90";
    /** 邀请 */
    public static final String TYPE_INVITE = "91";

    public String id;
    public String taskName;
    public String taskType;
    public String rewardDuration;
    /**
     * A boxed Integer that may be null, so compare it with equals or check for null before
     * unboxing.
     */
    public Integer taskStatus;
    public AdsTaskInfo adsTaskInfo;

    /**
     * Every counter is held as a string, so it must be parsed before it can be compared or used in
     * arithmetic.
     */
    public static class AdsTaskInfo {
        /** 已看视频次数 */
        public String currentVideoAmount;
        /** 广告总次数 */
        public String videoAmount;
        /** 今日已领取数 */
        public String rewardCountToday;
        /** 每日领取次数上限 */
        public String rewardCountPerDay;
        /** 是否有待审核奖励 */
        public boolean hasPendingReward;
    }
}
