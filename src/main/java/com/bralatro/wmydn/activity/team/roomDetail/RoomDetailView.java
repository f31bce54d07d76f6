/*
 * Callback contract between RoomDetailPresenter and RoomDetailActivity: one method per request,
 * each given a success flag and message, plus the reply body where used.
 */
package com.bralatro.wmydn.activity.team.roomDetail;

import com.bralatro.wmydn.activity.team.bean.RoomDetailBean;
import com.bralatro.wmydn.activity.team.bean.RoomStatusBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.YunCheckBean;

/**
 * The presenter calls each of these on the main thread from its observers.
 */
public interface RoomDetailView extends LoadingView {

    void onRoomDetail(boolean success, String msg, RoomDetailBean data);

    void onRoomStatus(boolean success, String msg, RoomStatusBean data);

    void onOwnerRoomStatus(boolean success, String msg, RoomStatusBean data);

    void onDeclineStartResult(boolean success, String msg);

    void onConfirmStartResult(boolean success, String msg);

    void onCheckContinued(boolean success, String msg);

    void onLeaveResult(boolean success, String msg);

    void onDisbandResult(boolean success, String msg);

    void onCloudGameCheck(boolean success, String msg, YunCheckBean data);
}
