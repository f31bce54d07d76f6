/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CheckCloudServiceResult;

import java.util.List;

public interface OnGameIsAliveListener {
    void success(List<CheckCloudServiceResult.ChannelInfo> channelInfos);

    void fail(String errorMessage);
}
