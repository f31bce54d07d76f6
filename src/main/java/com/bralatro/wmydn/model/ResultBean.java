/*
 * Plain holder for a boolean result and an accompanying name.
 */
package com.bralatro.wmydn.model;

public class ResultBean {

    public boolean result;
    public String name;

}
