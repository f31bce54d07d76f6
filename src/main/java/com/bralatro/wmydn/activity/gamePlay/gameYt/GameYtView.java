/*
 * Callbacks GameYtPresenter uses to deliver a loaded game detail and game token; errors arrive
 * through showError, inherited via LoadingView.
 */
package com.bralatro.wmydn.activity.gamePlay.gameYt;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameTokenBean;

public interface GameYtView extends LoadingView {

    /**
     * 获取游戏详情成功
     * @param detailBean 游戏详情信息
     */
    void onDetailLoaded(GameDetailBean detailBean);

    /**
     * 获取游戏Token成功
     * @param tokenBean 游戏Token信息
     */
    void onTokenLoaded(GameTokenBean tokenBean);

}
