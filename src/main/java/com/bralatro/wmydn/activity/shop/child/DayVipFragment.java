/*
 * Lets the user pick one VIP SKU from a horizontal list, choose a payment type and pay, while
 * showing the selected SKU's saving and a countdown until its offer lapses. initViews creates a
 * VipTwoSkuPresenter and asks it to load SKUs; the presenter answers through showSkuList, which
 * refills the shared skuList, preselects the first entry and starts the countdown. currentSku and
 * payType hold the user's choice, and the pay button hands them to
 * ShopCenterActivity.confirmAndPay. handleBackPress turns the first back press into a retain
 * dialog and the next one into finishing the activity.
 */
package com.bralatro.wmydn.activity.shop.child;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.resources.DrawableResources;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.activity.shop.adapter.VipSkuAdapter;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentDayVipBinding;
import com.bralatro.wmydn.dialog.RetainDialog;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pay.PayTypes;
import toast.ToastUtils;

public class DayVipFragment extends BaseFragment<FragmentDayVipBinding> implements SkuListViewVip2{

    private VipSkuAdapter skuAdapter;
    private VipTwoSkuPresenter mPresenter;
    private final ArrayList<SkuBean> skuList = new ArrayList<>();
    /**
     * One-shot flag: it is cleared when the retain dialog is first shown, so the next back press
     * closes the activity.
     */
    private boolean isBackRetain = true;
    private CountDownTimer countDownTimer;
    private int payType = PayTypes.PAY_TYPE_WX;
    /**
     * Points at an element of skuList, so changing its selected flag changes what VipSkuAdapter
     * draws. It stays null until a list arrives or an item is tapped.
     */
    private SkuBean currentSku;

    @Override
    protected FragmentDayVipBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentDayVipBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter receives this fragment as its view, which is how loaded SKUs come back
        // through showSkuList.
        mPresenter = new VipTwoSkuPresenter(this);
        mBinding.tvAgreement.setText(TextUtil.buildAgreementTextWithColor(
                getActivity(),
                "支付即视为同意《平台服务协议》和《会员服务协议》",
                "#06A6FF"));
        // Without LinkMovementMethod, clickable spans in the agreement text would not react to
        // taps.
        mBinding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        setupRecyclerView();
        mPresenter.loadSkus();
    }

    @Override
    public void initListeners() {
        refreshPayTypeCheck();
        mBinding.includePayType.btnPayWechat.setOnClickListener(this::onWechatClick);
        mBinding.includePayType.btnPayAlipay.setOnClickListener(this::onAlipayClick);
        mBinding.btnPay.setOnClickListener(new DebouncedClickListener(800L) {
            @Override
            public void onDebouncedClick(View v) {
                // A logged-out user gets no feedback here; only a missing SKU produces a toast.
                if (!Store.getLoginInfo().isLogin()) return;
                if (currentSku == null) {
                    ToastUtils.show("请选择会员等级");
                    return;
                }
                // Payment is reached only when the host is ShopCenterActivity. It receives the SKU
                // id, the chosen pay type and the fixed "14"; in any other host the tap does
                // nothing.
                if (getActivity() instanceof ShopCenterActivity) {
                    ((ShopCenterActivity) getActivity()).confirmAndPay(currentSku.id, payType, "14");
                }
            }
        });
    }

    public void handleBackPress() {
        // The dialog needs a SKU for its price, its saving (crossedPrice minus price) and
        // remainTime. With no SKU, the first back press finishes at once.
        if (isBackRetain && currentSku != null) {
            isBackRetain = false;
            RetainDialog.showRetain(getActivity(), currentSku.price,
                    currentSku.crossedPrice - currentSku.price,
                    currentSku.remainTime,
                    DayVipFragment::onRetainDismiss);
        } else {
            getActivity().finish();
        }
    }

    private void setupRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        skuAdapter = new VipSkuAdapter(skuList);
        mBinding.recyclerView.setAdapter(skuAdapter);
        // The tapped position indexes skuList directly, which works because the adapter was built
        // over this same list instance.
        skuAdapter.setOnItemClickListener((adapter, view, position) ->
                selectSku(position, skuList.get(position)));
    }

    public void selectSku(int position, SkuBean bean) {
        // Clearing the old bean's flag before setting the new one keeps at most one SKU marked
        // selected.
        if (currentSku != null) currentSku.selected = false;
        currentSku = bean;
        currentSku.selected = true;
        // A full refresh lets both the old and the new card redraw their backgrounds.
        skuAdapter.notifyDataSetChanged();
        // Position 0 is presented as the limited-time offer and every other position as a coupon.
        // The amount is crossedPrice minus price; e.g. 99 and 69 show ￥30.
        mBinding.ivDiscountType.setImageResource(position == 0 ? DrawableResources.icon_fd : DrawableResources.icon_coupon);
        mBinding.tvDiscountType.setText(position == 0 ? "限时福利特惠" : "优惠券");
        mBinding.tvDiscountPrice.setText("￥" + TextUtil.formatDecimal(bean.crossedPrice - bean.price));
        mBinding.tvAmount.setText(TextUtil.formatDecimal(currentSku.price));
    }

    @Override
    public void showSkuList(List<SkuBean> list) {
        // The list is cleared and refilled rather than replaced, because skuAdapter and the click
        // handler hold this exact ArrayList.
        skuList.clear();
        skuList.addAll(list);
        skuAdapter.notifyDataSetChanged();
        // On an empty list, currentSku, the countdown and the summary keep their previous state;
        // on first load that means nothing is selected.
        if (!skuList.isEmpty()) {
            currentSku = skuList.get(0);
            // remainTime is treated as seconds. Multiplying by 1000L gives milliseconds computed
            // in long arithmetic.
            startCountDown(skuList.get(0).remainTime * 1000L);
            selectSku(0, skuList.get(0));
        }
    }

    private static void onRetainDismiss() {

    }

    private void onWechatClick(View v) { selectPayType(PayTypes.PAY_TYPE_WX); }

    private void onAlipayClick(View v) { selectPayType(PayTypes.PAY_TYPE_ALIPAY); }

    private void selectPayType(int type) {
        payType = type;
        refreshPayTypeCheck();
    }

    private void startCountDown(long millis) {
        // Cancelling first keeps a reload from leaving two timers writing into the same TextView.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long ms) {
                // Splits ms into days, hours, minutes and seconds; e.g. 90061000 ms shows
                // "01天01:01:01后失效".
                long d = ms / 86400000;
                long h = (ms % 86400000) / 3600000;
                long m = (ms % 3600000) / 60000;
                long s = (ms % 60000) / 1000;
                mBinding.tvDiscountCountDown.setText(String.format("%02d天%02d:%02d:%02d后失效", d, h, m, s));
            }
            public void onFinish() {
                mBinding.tvDiscountCountDown.setText("活动已结束");
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions and stops the timer, so no tick is left running
        // against this fragment's views.
        if (mPresenter != null) mPresenter.clearSubscriptions();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the application to post a refresh to all pages.
        MVPApp.getInstance().postRefreshAllPages();
    }

    private void refreshPayTypeCheck() {
        // Only two states exist: any payType other than PAY_TYPE_WX checks the second icon.
        boolean isWx = payType == PayTypes.PAY_TYPE_WX;
        mBinding.includePayType.ivWechatCheck.setImageResource(isWx ? DrawableResources.pay_check_s : DrawableResources.pay_uncheck);
        mBinding.includePayType.ivAlipayCheck.setImageResource(isWx ? DrawableResources.pay_uncheck : DrawableResources.pay_check_s);
    }

    public void onDataRefresh() {
    }
}
