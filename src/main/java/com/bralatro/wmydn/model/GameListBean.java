package com.bralatro.wmydn.model;

/**
 * cloudGameId is an int here, while GameDetailBean holds it as a String.
 */
public class GameListBean {
    // 游戏ID
    public String id;
    // 创建时间
    public String createDate;
    // 游戏名称
    public String gameName;
    // 游戏描述
    public String gameDesc;
    // 封面图片
    public String coverImg;
    // 推荐语
    public String recommonDesc;
    // 默认启动参数
    public String defaultStart;
    // 排序
    public int sort;
    //云游戏ID
    public int cloudGameId;
    public String categoryNames;
    // 主图
    public String mainImg;
    public int gameType;
    // 分类名称列表
    public String[] categoryNameList;

}
