/*
 * Callback for a successful redemption; showError comes from LoadingView.
 */
package com.bralatro.wmydn.activity.main.fragment.my;

import com.bralatro.wmydn.base.LoadingView;

public interface MyView extends LoadingView {
    void onExchangeSuccess();
}
