/*
 * Data holder for one cloud PC software entry from the list response. The adapter shows mainImg
 * and name, and the whole object is handed to the detail screen when its row is tapped.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc;

import java.util.List;

public class SoftwareBean {

    /**
     * 软件ID
     */
    public long id;
    /**
     * 软件名称
     */
    public String name;
    /**
     * 软件描述
     */
    public String description;
    /**
     * 主图片URL
     */
    public String mainImg;
    /**
     * 公共图片URL列表
     */
    public List<String> publicImgUrlsList;
    /**
     * 排序序号
     */
    public int sequence;
    /**
     * 软件版本
     */
    public String version;
    /**
     * 软件包大小
     */
    public String packageSize;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 软件更新时间
     */
    public String softwareUpdateTime;

}
