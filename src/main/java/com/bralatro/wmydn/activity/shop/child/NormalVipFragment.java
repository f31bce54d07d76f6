/*
 * Offers the ordinary VIP SKUs in a horizontal list with a payment-type choice, a pay button, a
 * countdown for the selected offer and a line stating the daily time grant read from the
 * dictionary config. initViews wires a VipOneSkuPresenter, whose result arrives in showSkuList;
 * that method refills skuList, makes the first SKU current and starts its countdown. selectSku
 * keeps currentSku, the adapter's selected flags and the price summary in step. refreshIfBound
 * lets outside callers refresh the grant text without touching a view that does not exist yet.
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
import com.bralatro.wmydn.databinding.FragmentNormalVipBinding;
import com.bralatro.wmydn.dialog.RetainDialog;
import com.bralatro.wmydn.model.SkuBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.TimeUtils;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import pay.PayTypes;
import toast.ToastUtils;

public class NormalVipFragment extends BaseFragment<FragmentNormalVipBinding> implements SkuListViewVip1 {

    private VipSkuAdapter skuAdapter;
    private VipOneSkuPresenter mPresenter;
    private final ArrayList<SkuBean> skuList = new ArrayList<>();
    /**
     * Set false once the retain dialog has shown, so the retain offer appears at most once per
     * fragment instance.
     */
    private boolean isBackRetain = true;
    private CountDownTimer countDownTimer;
    private int payType = PayTypes.PAY_TYPE_WX;
    /**
     * Holds the same bean object that sits in skuList, which is why toggling its selected flag is
     * enough for the adapter.
     */
    private SkuBean currentSku;

    @Override
    protected FragmentNormalVipBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentNormalVipBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Passing this fragment as the view is how loadSkus delivers its list back to showSkuList.
        mPresenter = new VipOneSkuPresenter(this);
        mBinding.tvAgreement.setText(TextUtil.buildAgreementTextWithColor(
                getActivity(),
                "支付即视为同意《平台服务协议》和《会员服务协议》",
                "#06A6FF"));
        mBinding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        setupRecyclerView();
        // The grant text is filled before SKUs load, since it depends only on the dictionary
        // config.
        refreshDiscountDesc();
        mPresenter.loadSkus();
    }

    public void refreshIfBound() {
        // mBinding is null before the view is inflated, so calls that arrive early are ignored;
        // initViews fills the text later anyway.
        if (mBinding == null) return;
        refreshDiscountDesc();
    }

    @Override
    public void initListeners() {
        refreshPayTypeCheck();
        mBinding.includePayType.btnPayWechat.setOnClickListener(this::onWechatClick);
        mBinding.includePayType.btnPayAlipay.setOnClickListener(this::onAlipayClick);
        mBinding.btnPay.setOnClickListener(new DebouncedClickListener(800L) {
            @Override
            public void onDebouncedClick(View v) {
                if (!Store.getLoginInfo().isLogin()) return;
                if (currentSku == null) {
                    ToastUtils.show("请选择会员等级");
                    return;
                }
                // confirmAndPay runs only under ShopCenterActivity; it gets the SKU id, the chosen
                // payType and the fixed "14".
                if (getActivity() instanceof ShopCenterActivity) {
                    ((ShopCenterActivity) getActivity()).confirmAndPay(currentSku.id, payType, "14");
                }
            }
        });
    }

    public void handleBackPress() {
        // The first back press with a SKU shows the retain dialog, with the saving as crossedPrice
        // minus price. Any later press, or a press with no SKU, finishes the activity.
        if (isBackRetain && currentSku != null) {
            isBackRetain = false;
            RetainDialog.showRetain(getActivity(), currentSku.price,
                    currentSku.crossedPrice - currentSku.price,
                    currentSku.remainTime,
                    NormalVipFragment::onRetainDismiss);
        } else {
            getActivity().finish();
        }
    }

    private void setupRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        skuAdapter = new VipSkuAdapter(skuList);
        mBinding.recyclerView.setAdapter(skuAdapter);
        // The position is used against skuList because the adapter wraps that same list.
        skuAdapter.setOnItemClickListener((adapter, view, position) ->
                selectSku(position, skuList.get(position)));
    }

    public void selectSku(int position, SkuBean bean) {
        // Unflagging the previous SKU first keeps the single-selection rule across taps.
        if (currentSku != null) currentSku.selected = false;
        currentSku = bean;
        currentSku.selected = true;
        skuAdapter.notifyDataSetChanged();
        // Position 0 is labelled as the limited-time offer and any other position as a coupon;
        // e.g. crossedPrice 199 and price 159 show ￥40 off.
        mBinding.ivDiscountType.setImageResource(position == 0 ? DrawableResources.icon_fd : DrawableResources.icon_coupon);
        mBinding.tvDiscountType.setText(position == 0 ? "限时福利特惠" : "优惠券");
        mBinding.tvDiscountPrice.setText("￥" + TextUtil.formatDecimal(bean.crossedPrice - bean.price));
        mBinding.tvAmount.setText(TextUtil.formatDecimal(currentSku.price));
    }

    @Override
    public void showSkuList(List<SkuBean> list) {
        // The list is refilled in place because the adapter holds a reference to this ArrayList.
        skuList.clear();
        skuList.addAll(list);
        skuAdapter.notifyDataSetChanged();
        // An empty result leaves currentSku and the timer untouched, so after the first load the
        // pay button still asks for a selection.
        if (!skuList.isEmpty()) {
            currentSku = skuList.get(0);
            // remainTime is read as seconds and scaled to milliseconds as a long.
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
        // Only one timer may drive tvDiscountCountDown, so a previous one is cancelled before a
        // reload starts another.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long ms) {
                // For example, 3661000 ms gives d=0, h=1, m=1, s=1 and shows "00天01:01:01后失效".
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
        // Releases the presenter's subscriptions and cancels the timer so neither keeps working
        // once the fragment is gone.
        if (mPresenter != null) mPresenter.clearSubscriptions();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this page asks the application to post a refresh for all pages.
        MVPApp.getInstance().postRefreshAllPages();
    }

    private void refreshDiscountDesc() {
        // The ordinary-VIP duration from the dictionary config is formatted by
        // TimeUtils.formatHours into the daily grant sentence.
        String dur = TimeUtils.formatHours(Store.getDictConfig().getOrdinaryVipDuration());
        mBinding.tvDiscountDesc.setText("每日赠送" + dur + "时长·速进云电脑");
    }

    private void refreshPayTypeCheck() {
        // Any payType other than PAY_TYPE_WX is drawn as the second option being checked.
        boolean isWx = payType == PayTypes.PAY_TYPE_WX;
        mBinding.includePayType.ivWechatCheck.setImageResource(isWx ? DrawableResources.pay_check_s : DrawableResources.pay_uncheck);
        mBinding.includePayType.ivAlipayCheck.setImageResource(isWx ? DrawableResources.pay_uncheck : DrawableResources.pay_check_s);
    }
}
