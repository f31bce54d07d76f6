/*
 * presignedUrl receives the file upload; filePath is the value that submission later sends back.
 */
package com.bralatro.wmydn.activity.rewardCenter.bean;

public class RewardUploadBean {
    public String presignedUrl;
    public String filePath;
}
