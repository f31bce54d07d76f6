/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.widgets.beans;

public enum VirtualOperateType {
    NONE,
    VIRTUAL_KEYBOARD,
    VIRTUAL_STICK_XBOX
}
