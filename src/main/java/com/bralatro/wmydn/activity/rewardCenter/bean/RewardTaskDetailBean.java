/*
 * Detail payload for one task page: identity and reward, optional copyable text, a demo video,
 * demo image URLs, and nested app and video-account blocks.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

import java.util.List;

/**
 * 奖励任务详情，用于页面渲染
 */
public class RewardTaskDetailBean {

    public String id;
    public String taskName;
    public String taskType;
    public String rewardDuration;
    /** 可复制的内容 */
    public String replicableContent;
    /** 示例视频 */
    public String demoVideo;
    /** 示例图列表 */
    public List<String> demoImageList;

    /** 应用信息 */
    public AppInfo appInfo;
    /** 视频平台账号信息 */
    public VideoAccountInfo videoAccountInfo;

    /**
     * Every field is a string, including the download count and package size, so they are
     * displayed exactly as sent.
     */
    public static class AppInfo {
        public String title;
        public String subtitle;
        public String logoUrl;
        public String downloadCount;
        public String packageSize;
        public String packageUrl;
    }

    /**
     * One account handle field for each video platform.
     */
    public static class VideoAccountInfo {
        public String kwaiAccount;
        public String tiktokAccount;
        public String bilibiliAccount;
        public String tencentVideoAccount;
        public String xhsAccount;
    }
}
