/*
 * Callbacks the presenter uses to deliver the preparing room and the leave and dismiss outcomes.
 */
package com.bralatro.wmydn.activity.team;

import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.base.LoadingView;

public interface TeamView extends LoadingView {
    void onPreparingRoomLoaded(RoomBean room);
    void onLeaveRoomResult(boolean success, String msg);
    void onDismissRoomResult(boolean success, String msg);
}
