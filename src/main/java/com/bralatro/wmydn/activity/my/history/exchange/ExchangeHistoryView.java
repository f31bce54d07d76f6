/*
 * Callback through which ExchangeHistoryPresenter delivers exchange records; error display comes
 * from LoadingView.
 */
package com.bralatro.wmydn.activity.my.history.exchange;

import com.bralatro.wmydn.activity.my.bean.ExchangeHistoryBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

public interface ExchangeHistoryView extends LoadingView {

    void showHistory(List<ExchangeHistoryBean> histories);

}
