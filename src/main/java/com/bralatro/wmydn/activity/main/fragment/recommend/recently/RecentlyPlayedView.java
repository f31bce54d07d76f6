package com.bralatro.wmydn.activity.main.fragment.recommend.recently;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameListBean;

import java.util.List;

/**
 * 最近畅玩列表（历史游戏）View
 */
public interface RecentlyPlayedView extends LoadingView {

    /** 显示历史游戏列表 */
    void showRecentlyPlayed(List<GameListBean> dataList);
}
