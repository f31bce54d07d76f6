/*
 * Pairs a menu label with a drawable resource id for MyMenuAdapter to bind.
 */
package com.bralatro.wmydn.activity.my.bean;

/**
 * 个人中心菜单项
 */
public class MyMenuItem {
    public String label;
    public int iconRes;

    public MyMenuItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
