/*
 * Callback contract for the room list: onRoomsLoaded takes a page of rooms and, when given null,
 * only stops the indicators; onJoinResult reports the outcome of a join request.
 */
package com.bralatro.wmydn.activity.team.fragment.room;

import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface RoomListView extends LoadingView {
    void onRoomsLoaded(PageBean<RoomBean> data);

    void onJoinResult(boolean success, String message);
}
