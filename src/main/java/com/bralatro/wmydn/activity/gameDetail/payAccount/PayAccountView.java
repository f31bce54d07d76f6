/*
 * Callbacks PayAccountPresenter uses to drive the purchase screen, added to the loading and error
 * calls inherited from LoadingView.
 */
package com.bralatro.wmydn.activity.gameDetail.payAccount;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.SubmitOrderBean;

import bean.GameAccountItem;

import java.util.List;

public interface PayAccountView extends LoadingView {
    void showSkuList(List<GameAccountItem> skuList);
    void onOrderSubmitted(int payType, SubmitOrderBean orderBean);
    void onRequestFailed();
    void onPurchaseSuccess();
}
