/*
 * A small stand-in for the closed gamepad library of the cloud-game SDK (com.controller), which
 * is not served and cannot run on a JVM. Only the members the app uses.
 */
package com.controller.input.virtualController.entity;

/**
 * One virtual control layout (gamepad or keys).
 */
public class ProvideVirtualControlEntity {
}
