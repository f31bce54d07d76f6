/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.utils;

/**
 * Keys of the status callback JSON: {"status": code, "data": ...}.
 */
public class StatusCallbackUtil {
    public static String STATUS = "status";
}
