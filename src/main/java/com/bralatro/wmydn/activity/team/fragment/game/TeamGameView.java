/*
 * Callback contract for TeamGamePresenter; onGamesLoaded receives null when loading fails.
 */
package com.bralatro.wmydn.activity.team.fragment.game;

import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface TeamGameView extends LoadingView {
    void onGamesLoaded(PageBean<TeamGameBean> data);
}
