/*
 * A small stand-in for the closed cloud-game SDK (LightPlay, com.draletro), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.draletro.core.api;

import android.content.Context;

public class APIFactory {

    private static ILightPlay lightPlay;

    /** The one player of the process. */
    public static synchronized ILightPlay createILightPlay() {
        if (lightPlay == null) {
            lightPlay = new LightPlayStandIn();
        }
        return lightPlay;
    }

    /** The real SDK fetches plug-in updates here; the stand-in has no plug-ins to update. */
    public static void enableHotUpdate(Context context) {
    }
}
