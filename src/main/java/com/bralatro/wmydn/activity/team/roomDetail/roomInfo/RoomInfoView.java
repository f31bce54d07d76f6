/*
 * Callbacks through which RoomInfoPresenter reports kick, start and update results, each as a
 * success flag and a message.
 */
package com.bralatro.wmydn.activity.team.roomDetail.roomInfo;

import com.bralatro.wmydn.base.LoadingView;

public interface RoomInfoView extends LoadingView {
    void onMemberKicked(boolean success, String msg);
    void onRoomStarted(boolean success, String msg);
    void onRoomUpdated(boolean success, String msg);
}
