/*
 * Presenter callbacks: a page of orders, or null on failure, and account details for a tapped
 * order.
 */
package com.bralatro.wmydn.activity.my.history.order;

import com.bralatro.wmydn.activity.my.bean.AccountInfoBean;
import com.bralatro.wmydn.activity.my.bean.OrderHistoryBean;
import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.PageBean;

public interface OrderHistoryView extends LoadingView {
  void showPage(PageBean<OrderHistoryBean> pageBean);

  void showAccountInfo(AccountInfoBean bean);
}
