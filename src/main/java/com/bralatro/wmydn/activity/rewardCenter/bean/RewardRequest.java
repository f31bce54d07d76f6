/*
 * Shared request body: each call fills only its own fields, for example fileName for upload URLs
 * and memberImageList for submissions.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

import java.util.List;

public class RewardRequest {
    public String currPage;
    public String pageSize;
    public String taskType;
    public String taskId;
    public String fileName;
    public List<String> memberImageList;
}
