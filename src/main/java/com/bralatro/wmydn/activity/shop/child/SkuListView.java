/*
 * Receives SkuListPresenter's loaded product list, with error display inherited from LoadingView.
 */
package com.bralatro.wmydn.activity.shop.child;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.SkuBean;

import java.util.List;

public interface SkuListView extends LoadingView {
    void showSkuList(List<SkuBean> skuList);
}
