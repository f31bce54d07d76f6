/*
 * Public-field data holder for a help category's id and name.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 帮助分类
 */
public class HelpTypeBean {
    public int id;
    public String name;
}
