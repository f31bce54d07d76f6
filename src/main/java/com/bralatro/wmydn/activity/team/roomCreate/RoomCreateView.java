/*
 * Callbacks the room-creation presenter uses to deliver the loaded games and the result of
 * creating a room.
 */
package com.bralatro.wmydn.activity.team.roomCreate;

import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

// com.bralatro.wmydn.activity.team.roomCreate.RoomCreateView
public interface RoomCreateView extends LoadingView {

    void onGamesLoaded(List<TeamGameBean> list);

    void onCreateResult(boolean success, String msg, int roomId);
}
