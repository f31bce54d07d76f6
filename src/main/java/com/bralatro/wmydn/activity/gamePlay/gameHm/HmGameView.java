/*
 * Callbacks the HmGamePresenter invokes on the main thread: game detail, launch info, verified
 * token, and success flag plus message for joining or quitting rooms.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.HmTokenBean;

public interface HmGameView extends LoadingView {
    void showGameDetail(GameDetailBean detail);

    void showLaunchInfo(HmTokenBean tokenBean);

    void showVerifiedToken(HmTokenBean tokenBean);

    void onJoinResult(boolean ok, String msg);

    void onRoomResult(boolean ok, String msg);
}
