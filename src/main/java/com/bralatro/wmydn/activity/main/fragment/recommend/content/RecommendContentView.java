/*
 * Callbacks the presenter uses to hand each loaded list to the screen on the main thread;
 * showError comes from LoadingView.
 */
package com.bralatro.wmydn.activity.main.fragment.recommend.content;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.BannerBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.HotGameBean;

import java.util.List;

public interface RecommendContentView extends LoadingView {
    void showBanners(List<BannerBean> list);

    void showHotGames(List<HotGameBean> list);

    /**
     * Receives null when loading the latest games fails.
     */
    void showLatestGames(List<GameListBean> list);
}
