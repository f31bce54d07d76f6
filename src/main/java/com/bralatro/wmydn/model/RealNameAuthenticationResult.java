/*
 * Plain holder for an authentication outcome flag and its message.
 */
package com.bralatro.wmydn.model;

public class RealNameAuthenticationResult {
    // 认证结果
    public boolean success;
    // 认证结果说明
    public String message;
}
