/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.beans;

import java.util.Map;

/**
 * Extra start parameters handed to the cloud game.
 */
public class IntentExtraData {
    public Map<String, String> stringExtra;
}
