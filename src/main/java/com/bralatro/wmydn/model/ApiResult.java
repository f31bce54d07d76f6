/*
 * Generic response envelope holding a payload, a message and a status code; success means code is
 * exactly 200.
 */
package com.bralatro.wmydn.model;

/**
 * @desc : 接口返回最外层Bean
 */
public class ApiResult<T> {

    public T data;
    public String msg;
    public int code;

    /**
     * @desc :是否成功
     */
    public boolean isSuccess() {
        return code == 200;
    }

}
