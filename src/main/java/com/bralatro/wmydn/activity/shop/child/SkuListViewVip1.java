/*
 * Receives VipOneSkuPresenter's type "1" product list, with error display inherited from
 * LoadingView.
 */
package com.bralatro.wmydn.activity.shop.child;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.SkuBean;

import java.util.List;

public interface SkuListViewVip1 extends LoadingView {
    void showSkuList(List<SkuBean> skuList);
}
