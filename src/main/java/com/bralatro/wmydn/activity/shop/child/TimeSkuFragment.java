/*
 * Shows time-package products in a horizontal list, tracks one selected product and a payment
 * method, and passes both to ShopCenterActivity on a debounced pay tap. initViews creates the
 * presenter and adapter before it starts loading, so showSkuList always finds skuAdapter set. Each
 * loaded list replaces the contents of skuList, the same list object the adapter holds, and its
 * first item becomes selected. selectSku moves the selected flag from the old item to the new one
 * and refreshes the tips and amount.
 */
package com.bralatro.wmydn.activity.shop.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.activity.shop.adapter.TimeSkuAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentTimeSkuBinding;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pay.PayTypes;
import toast.ToastUtils;

public class TimeSkuFragment extends BaseFragment<FragmentTimeSkuBinding> implements SkuListView {

    private SkuListPresenter mPresenter;
    private TimeSkuAdapter skuAdapter;
    /**
     * TimeSkuAdapter holds this list by reference, so it is refilled in place rather than
     * reassigned.
     */
    private final ArrayList<SkuBean> skuList = new ArrayList<>();
    private SkuBean currentSku;
    private boolean isBackRetain = true;
    /**
     * Defaults to WeChat, and updatePayTypeIcons reads it to decide which of the two check icons
     * is drawn as set.
     */
    private int payType = PayTypes.PAY_TYPE_WX;

    @Override
    protected FragmentTimeSkuBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentTimeSkuBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new SkuListPresenter(this);
        setupRecycler();
        mPresenter.loadSkus();
    }

    private void setupRecycler() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        skuAdapter = new TimeSkuAdapter(skuList);
        mBinding.recyclerView.setAdapter(skuAdapter);
        // The clicked position indexes skuList directly, which matches the rows because the
        // adapter uses the same list.
        skuAdapter.setOnItemClickListener((adapter1, view, position) -> selectSku(position, skuList.get(position)));
    }

    @Override
    public void initListeners() {
        // Runs first so the icons match the default payType before any tap.
        updatePayTypeIcons();
        mBinding.includePayType.btnPayWechat.setOnClickListener(this::onWechatClick);
        mBinding.includePayType.btnPayAlipay.setOnClickListener(this::onAlipayClick);
        mBinding.btnPay.setOnClickListener(new DebouncedClickListener(800L) {
            @Override
            public void onDebouncedClick(View v) {
                // A tap while the user is not logged in is ignored without any message.
                if (!Store.getLoginInfo().isLogin()) {
                    return;
                }
                if (null == currentSku) {
                    ToastUtils.show("请选择时长套餐");
                    return;
                }
                // Only a ShopCenterActivity host can take the payment, and under any other host
                // the tap does nothing. The third argument is a fixed code passed as-is.
                if (getActivity() instanceof ShopCenterActivity) {
                    ((ShopCenterActivity) getActivity()).confirmAndPay(currentSku.id, payType, "11");
                }
            }
        });
    }

    /**
     * Clears the previous item's flag, marks the new item and redraws all rows. It then shows the
     * remark, which is empty when null and has one fixed phrase rewritten, and the price formatted
     * by TextUtil. The position argument is not read.
     */
    public void selectSku(int position, SkuBean sku) {
        if (null != currentSku) {
            currentSku.selected = false;
        }
        currentSku = sku;
        sku.selected = true;
        skuAdapter.notifyDataSetChanged();
        String tips = null == currentSku.remark ? "" : currentSku.remark;
        mBinding.tvSkuTips.setText(tips.replace("云游戏", "云电脑"));
        mBinding.tvAmount.setText(TextUtil.formatDecimal(currentSku.price));
    }

    private void onWechatClick(View v) {
        selectPayType(PayTypes.PAY_TYPE_WX);
    }

    private void onAlipayClick(View v) {
        selectPayType(PayTypes.PAY_TYPE_ALIPAY);
    }

    private void selectPayType(int type) {
        payType = type;
        updatePayTypeIcons();
    }

    private void updatePayTypeIcons() {
        boolean isWechat = payType == PayTypes.PAY_TYPE_WX;
        mBinding.includePayType.ivWechatCheck.setImageResource(isWechat ? DrawableResources.pay_check_s : DrawableResources.pay_uncheck);
        mBinding.includePayType.ivAlipayCheck.setImageResource(isWechat ? DrawableResources.pay_uncheck : DrawableResources.pay_check_s);
    }

    @Override
    public void showSkuList(List<SkuBean> skuList) {
        this.skuList.clear();
        this.skuList.addAll(skuList);
        skuAdapter.notifyDataSetChanged();
        // An empty list leaves currentSku, the tips and the amount as they were.
        if (!this.skuList.isEmpty()) {
            currentSku = this.skuList.get(0);
            selectSku(0, this.skuList.get(0));
        }
    }

    public void onRetry() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MVPApp.getInstance().postRefreshAllPages();
    }
}
