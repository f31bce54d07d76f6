/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.draletro.play.api;

public enum GameType {
    PASS_THROUGH
}
