/*
 * Callback the latest-games presenter uses to hand its list, or null on failure, to the screen.
 */
package com.bralatro.wmydn.activity.main.fragment.library.latestGame;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameListBean;

import java.util.List;

public interface LatestGameView extends LoadingView {

    void showLatestGames(List<GameListBean> list);
}
