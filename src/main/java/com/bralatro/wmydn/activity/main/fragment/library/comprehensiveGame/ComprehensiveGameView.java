/*
 * Callbacks the category screen's presenter uses to hand it categories and pages of games, each
 * page tagged with its requested category.
 */
package com.bralatro.wmydn.activity.main.fragment.library.comprehensiveGame;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.CategoryBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.PageBean;

import java.util.List;

public interface ComprehensiveGameView extends LoadingView {

    void showGames(PageBean<GameListBean> page, int categoryId);

    void showCategories(List<CategoryBean> list);
}
