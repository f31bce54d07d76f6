/*
 * Plain game list entry; gameInfoId and num are Object-typed, so they take any JSON type, and Gson
 * parses numbers there as Double.
 */
package com.bralatro.wmydn.model;

public class HotGameBean {
    // 主键id
    public String id;
    // 游戏名称
    public String gameName;
    // 游戏描述
    public String gameDesc;
    // 封面图片
    public String coverImg;
    // 星级
    public String star;

    //游戏信息ID
    public Object gameInfoId;
    public Object num;
    public String mainImg;
}
