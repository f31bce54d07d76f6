/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ControlInfo;

import java.util.List;

/**
 * Results of the team calls: joining a session (contronPlay) and asking for its pin code.
 */
public interface OnContronListener {
    void contronResult(boolean isSuccess, String msg);

    void pinCodeResult(boolean isSuccess, String cid, String pinCode, String msg);

    void controlDistribute(boolean isSuccess, List<ControlInfo> controlInfos, String msg);

    void controlQuery(boolean isSuccess, List<ControlInfo> controlInfos, String msg);

    void contronLost();
}
