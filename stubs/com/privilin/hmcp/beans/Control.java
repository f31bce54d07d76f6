/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.ScreenOrientation;

/**
 * What a team member needs to join a running session: its cid and the owner's pin code.
 */
public class Control {
    public String cid;
    public String pinCode;
    public String accessKeyID;
    public ScreenOrientation orientation;
    public boolean isIPV6;
}
