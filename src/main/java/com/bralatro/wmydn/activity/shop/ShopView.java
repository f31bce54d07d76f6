/*
 * Callbacks the shop presenter makes on its screen, in addition to showing and hiding loading.
 */
package com.bralatro.wmydn.activity.shop;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.SubmitOrderBean;

public interface ShopView extends LoadingView {
    void onOrderSubmitted(int payType, SubmitOrderBean order);
    void onRequestFailed();
    void onPaySuccess(SubmitOrderBean order);
}
