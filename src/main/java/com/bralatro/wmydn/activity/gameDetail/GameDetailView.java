/*
 * Callbacks a presenter uses to hand loaded data back to the game detail screen: the detail bean,
 * recommended games, a queue check with its launch paths, and the account list. It also extends
 * LoadingView.
 */
package com.bralatro.wmydn.activity.gameDetail;

import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.SteamPathBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.YunCheckBean;

import java.util.List;

public interface GameDetailView extends LoadingView {
    void showGameDetail(GameDetailBean gameDetail);

    void showRecommendList(List<GameListBean> recommendList);

    void onQueueChecked(YunCheckBean yunCheckBean, SteamPathBean steamPathBean);

    void showAccountList(List<AccountBean> accounts);
}
