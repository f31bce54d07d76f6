/*
 * Screen for buying a game account: it receives a game config id through the "gameId" extra, asks
 * PayAccountPresenter to load the purchasable packages, shows them in a horizontal list, and lets
 * the user pick one package and one of two pay types. The activity owns the selection state
 * (skuList, currentSku, payType), which the adapter renders and the buy button reads. The
 * presenter reports back through PayAccountView with showSkuList and onPurchaseSuccess. initViews
 * creates the presenter and the adapter before loadSkus fires, so showSkuList always finds
 * skuAdapter set.
 */
package com.bralatro.wmydn.activity.gameDetail.payAccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.activity.gameDetail.payAccount.adapter.AccountSkuListAdapter;
import com.bralatro.wmydn.base.BasePayActivity;
import com.bralatro.wmydn.databinding.ActivityPayAccountBinding;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.RealNameChecker;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pay.PayTypes;

import app.log.LogUtils2;

import toast.ToastUtils;

import bean.GameAccountItem;

public class PayAccountActivity extends BasePayActivity<ActivityPayAccountBinding> implements PayAccountView {

    private PayAccountPresenter mPresenter;

    /**
     * The same list instance is handed to the adapter in setupSkuList; showSkuList refills it in
     * place rather than replacing it, so the adapter keeps seeing the current data.
     */
    private final ArrayList<GameAccountItem> skuList = new ArrayList<>();
    private AccountSkuListAdapter skuAdapter;
    /**
     * Package chosen for purchase; it stays null until a list arrives or the user taps an item,
     * and the buy handler refuses to go on while it is null.
     */
    private GameAccountItem currentSku;
    private int payType = PayTypes.PAY_TYPE_WX;

    /**
     * Sets payType and swaps both check icons so the one matching the type shows the selected
     * drawable: PAY_TYPE_ALIPAY selects the Alipay icon and clears the WeChat one, and a value
     * matching neither constant leaves both cleared.
     */
    private void selectPayType(int type) {
        payType = type;
        mBinding.ivAlipayCheck.setImageResource(
                type == PayTypes.PAY_TYPE_ALIPAY
                        ? DrawableResources.pay_check_s
                        : DrawableResources.pay_check_n
        );
        mBinding.ivWechatCheck.setImageResource(
                type == PayTypes.PAY_TYPE_WX
                        ? DrawableResources.pay_check_s
                        : DrawableResources.pay_check_n
        );
    }

    /**
     * Moves the selection flag to the package at index; the old package is unflagged first so at
     * most one item renders as checked. Only an index in [0, size) changes currentSku, refreshes
     * the adapter and updates the remark and price text, with the price formatted by
     * TextUtil.formatDecimal from its double value.
     */
    private void selectSku(int index) {
        if (currentSku != null) currentSku.selected = false;
        if (index < skuList.size() && index >= 0) {
            currentSku = skuList.get(index);
            currentSku.selected = true;
            skuAdapter.notifyDataSetChanged();
            mBinding.tvSkuRemark.setText(ImageLoader.nullToEmpty(currentSku.remark));
            mBinding.tvPrice.setText(TextUtil.formatDecimal(currentSku.price.doubleValue()));
        }
    }

    private void setupSkuList() {
        skuAdapter = new AccountSkuListAdapter(skuList);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(skuAdapter);
        // The tap position is an adapter position, which maps straight into skuList because the
        // adapter is backed by that list.
        skuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectSku(position);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAliPayClick(View v) {
        selectPayType(PayTypes.PAY_TYPE_ALIPAY);
    }

    private void onWechatClick(View v) {
        selectPayType(PayTypes.PAY_TYPE_WX);
    }

    /**
     * The id travels under the "gameId" key, the same key initViews reads back.
     */
    public static void start2(Context context, String yyxGameConfigId) {
        Intent intent = new Intent(context, PayAccountActivity.class);
        intent.putExtra("gameId", yyxGameConfigId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new PayAccountPresenter(this);
        // The presenter doubles as the base class's payFlow; it is assigned before loadSkus, so it
        // is in place before any request completes.
        this.payFlow = mPresenter;
        mBinding.titleBar.tvTitle.setText("购买账号");
        setupSkuList();
        selectPayType(PayTypes.PAY_TYPE_WX);
        String gameId = getIntent().getStringExtra("gameId");
        mPresenter.loadSkus(gameId);
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
        mBinding.btnAliPay.setOnClickListener(this::onAliPayClick);
        mBinding.btnWechat.setOnClickListener(this::onWechatClick);
        // Buy requires a selected package, then defers submission to the callback given to
        // RealNameChecker.checkRealName. submitOrder runs only from there, with the package id as
        // a string and the current payType.
        mBinding.btnBuy.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (currentSku == null) {
                    ToastUtils.showError("请先选择账号套餐");
                    return;
                }
                LogUtils2.log("支付", "【支付】用户点击立即支付，payType=" + payType + " skuId=" + currentSku.id);
                RealNameChecker.checkRealName(PayAccountActivity.this, 2, ()-> {
                    submitPurchase();
                });
            }

            private void submitPurchase() {
                mPresenter.submitOrder(String.valueOf(currentSku.id), payType);
            }
        });
    }

    @Override
    protected ActivityPayAccountBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPayAccountBinding.inflate(inflater);
    }

    @Override
    public void onPurchaseSuccess() {
        finish();
    }

    @Override
    public void showSkuList(List<GameAccountItem> skuList) {
        this.skuList.clear();
        this.skuList.addAll(skuList);
        skuAdapter.notifyDataSetChanged();
        // Auto-selects the first package so the price and remark fields fill without a tap; an
        // empty result selects nothing.
        if (!this.skuList.isEmpty()) selectSku(0);
    }
}
