/*
 * Public-field data holder for one help entry's id, title and content.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 帮助内容
 */
public class HelpBean {
    public int id;
    public String title;
    public String content;
}
