/*
 * Holds two string values, hmy and yutian, with no behaviour.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

public class SteamPathBean {

    public String hmy;

    public String yutian;
}
