package com.bralatro.wmydn.model;

import java.util.List;

/**
 * These counts are taken as given and not computed here. list stays null until assigned.
 */
public class PageBean<T> {
    //当前页
    public int currPage;
    // 页面容量
    public int pageSize;
    // 总数
    public int totalCount;
    // 总页数
    public int totalPage;
    // 数据列表
    public List<T> list;
}
