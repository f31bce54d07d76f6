/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp;

/**
 * SDK log switches; the app turns them off before init.
 */
public class Constants {
    public static boolean IS_DEBUG = true;
    public static boolean IS_ERROR = true;
    public static boolean IS_INFO = true;
}
