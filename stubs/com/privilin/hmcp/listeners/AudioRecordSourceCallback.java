/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.RecordParameter;

public interface AudioRecordSourceCallback {
    void onAudioRecordStart(RecordParameter parameter);

    void onAudioRecordError(String errorMessage);

    void onAudioRecordStop();
}
