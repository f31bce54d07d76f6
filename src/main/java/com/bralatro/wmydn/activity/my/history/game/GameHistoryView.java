/*
 * Callback the presenter uses to deliver a page of game records, or null on failure.
 */
package com.bralatro.wmydn.activity.my.history.game;

import com.bralatro.wmydn.activity.my.bean.GameHistoryBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface GameHistoryView extends LoadingView {
  void showPage(PageBean<GameHistoryBean> pageBean);
}
