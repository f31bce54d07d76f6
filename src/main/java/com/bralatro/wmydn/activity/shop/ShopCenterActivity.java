/*
 * Hosts a shop screen with three purchase tabs, each a child fragment kept in a list and shown or
 * hidden in a single content container. The intent's type extra picks the starting tab. Selecting
 * a tab swaps the visible fragment, restyles the tab strip and redraws the user header for that
 * tab's kind of membership, using the stored login info. A purchase through confirmAndPay may
 * first show a warning dialog, then passes a real-name check before the presenter submits the
 * order. A successful payment refreshes the global user info, the header and every fragment. Back
 * presses are offered to the current fragment first.
 */
package com.bralatro.wmydn.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.shop.child.DayVipFragment;
import com.bralatro.wmydn.activity.shop.child.NormalVipFragment;
import com.bralatro.wmydn.activity.shop.child.TimeSkuFragment;
import com.bralatro.wmydn.base.BasePayActivity;
import com.bralatro.wmydn.databinding.ActivityShopBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.app.resources.DrawableResources;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.model.SubmitOrderBean;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.TimeUtils;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.RealNameChecker;
import com.bralatro.wmydn.utils.StatusBarUtils;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;

import app.log.LogUtils2;

import toast.ToastUtils;

public class ShopCenterActivity extends BasePayActivity<ActivityShopBinding> implements ShopView {

    private ShopPresenter mPresenter;

    /**
     * Tab fragments in index order: 0 is NormalVipFragment, 1 is TimeSkuFragment and 2 is
     * DayVipFragment. Every tab index in this class is a position in this list.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Starts at -1 so the first selectTab call always sees a change and runs a transaction. It
     * also decides which membership the header describes.
     */
    private int currentTab = -1;

    private Fragment currentFragment;

    /**
     * The raw type extra from the launching intent, read once in initViews.
     */
    private int type;

    private void requestOrder(String shelvesId, int payType, String orderType) {
        mPresenter.createOrder(shelvesId, payType, orderType);
    }

    /**
     * The order is requested only from inside the callback handed to RealNameChecker (with
     * argument 2), so nothing is submitted unless the checker invokes that callback.
     */
    private void requireLoginThenPay(final String shelvesId, final int payType, final String orderType) {
        RealNameChecker.checkRealName(this, 2, () -> requestOrder(shelvesId, payType, orderType));
    }

    /**
     * Returns null for an empty list or an out-of-range tab, including -1 before any tab is
     * selected. Callers rely on instanceof, which is false for null.
     */
    private Fragment getCurrentFragment() {
        if (fragments.isEmpty()) {
            return null;
        }
        if (currentTab < 0 || currentTab >= fragments.size()) {
            return null;
        }

        return fragments.get(currentTab);
    }

    /**
     * All three fragments are added hidden and committed synchronously with commitNow. This means
     * selectTab, called right afterwards, finds them already added and only has to show the
     * target.
     */
    private void setupTabs() {
        fragments.clear();
        fragments.add(new NormalVipFragment());
        fragments.add(new TimeSkuFragment());
        fragments.add(new DayVipFragment());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        for (Fragment fragment : fragments) {
            transaction.add(ResourceIds.shop_content, fragment);
            transaction.hide(fragment);
        }
        transaction.commitNow();

        mBinding.tvTabMember.setOnClickListener(this::onMemberTabClick);
        mBinding.tvTabTime.setOnClickListener(this::onTimeTabClick);
        mBinding.tvTabSvip.setOnClickListener(this::onSvipTabClick);
    }

    private void onMemberTabClick(View view) {
        selectTab(0);
    }

    private void onTimeTabClick(View view) {
        selectTab(1);
    }

    private void onSvipTabClick(View view) {
        selectTab(2);
    }

    /**
     * Uses the same dispatch as onBackPressed: the day-VIP and normal-member fragments handle the
     * press themselves. On the time tab, or with no current fragment, the activity finishes.
     */
    private void onBackClick(View view) {
        Fragment fragment = getCurrentFragment();

        if (fragment instanceof DayVipFragment) {
            ((DayVipFragment) fragment).handleBackPress();
            return;
        }

        if (fragment instanceof NormalVipFragment) {
            ((NormalVipFragment) fragment).handleBackPress();
            return;
        }
        finish();
    }

    /**
     * Runs when the user confirms the warning dialog. It goes through the same real-name check as
     * a purchase made without the dialog.
     */
    private void payAfterConfirm(final String shelvesId, final int payType, final String orderType) {
        requireLoginThenPay(shelvesId, payType, orderType);
    }

    private void selectTimeTab() {
        selectTab(1);
    }

    /**
     * Out-of-range indexes are ignored. Selecting the tab that is already current skips the
     * transaction but still restyles the tabs and header.
     */
    private void selectTab(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }

        if (currentTab != index) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            Fragment targetFragment = fragments.get(index);
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment);
            } else {
                transaction.add(ResourceIds.shop_content, targetFragment);
            }

            // Hides every other added fragment, not only currentFragment, so that only the target
            // is left shown.
            for (Fragment fragment : fragments) {
                if (fragment.isAdded() && fragment != targetFragment) {
                    transaction.hide(fragment);
                }
            }

            // Both fields are set before the header is redrawn, because refreshUserInfo, reached
            // through updateTabStyles, reads currentTab.
            currentFragment = targetFragment;
            currentTab = index;
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved; in that case the change is not kept if the state is later restored.
            transaction.commitAllowingStateLoss();
        }

        updateTabStyles(index);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ShopCenterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected ActivityShopBinding inflateBinding(LayoutInflater inflater) {
        return ActivityShopBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The presenter is created before the tabs, and the inherited payFlow field and mPresenter
        // refer to the same instance.
        payFlow = mPresenter = new ShopPresenter(this);
        StatusBarUtils.applyStatusBarPadding(mBinding.shopTitleBar);
        type = getIntent().getIntExtra("type", 0);

        // Fragments are created only on a fresh start. When state is restored, the list stays
        // empty and the selectTab call below returns at its range check.
        if (savedInstanceState == null) {
            setupTabs();
        }

        // type 0 opens the member tab, 1 the time tab, anything else the day-VIP tab
        int tab = 0;
        if (type != 0) {
            // For example, type 1 gives tab 1, while type 5 or -1 gives tab 2.
            tab = (type == 1) ? 1 : 2;
        }

        selectTab(tab);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
    }

    /**
     * Returns early when the binding is null. Because isVip depends on currentTab, the header's
     * VIP look follows the selected tab.
     */
    private void refreshUserInfo() {
        if (mBinding == null) {
            return;
        }

        // A user is used only when logged in. Otherwise, null sends every branch below to the
        // logged-out, non-VIP look.
        UserBean user = Store.getLoginInfo().isLogin() ? Store.getLoginInfo().userBean : null;

        boolean isVip = isVip(user);

        mBinding.ivHeaderBg.setImageResource(isVip ? DrawableResources.header_bg_vip : DrawableResources.header_bg);
        mBinding.tvShopTitle.setTextColor(Color.parseColor(isVip ? "#FFFFFF" : "#000000"));
        mBinding.back.setImageResource(isVip ? DrawableResources.icon_back_white : DrawableResources.icon_back);

        if (user != null && !TextUtils.isEmpty(user.header)) {
            ImageLoader.loadRounded(mBinding.ivShopUserHead, user.header, DrawableResources.avatar);
        } else {
            mBinding.ivShopUserHead.setImageResource(DrawableResources.avatar);
        }

        String name = "";

        // A phone number takes priority over the nickname and is shown masked. With neither, the
        // fixed label below is shown.
        if (user != null) {
            if (!TextUtils.isEmpty(user.mobile)) {
                name = TextUtil.maskPhoneNumber(user.mobile);
            } else {
                name = ImageLoader.nullToEmpty(user.nickname);
            }
        }

        // Empty names, which includes every logged-out case, fall back to a fixed label.
        name = TextUtils.isEmpty(name) ? "未登录" : name;
        mBinding.tvShopUserName.setText(name);
        mBinding.ivShopVipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        mBinding.ivShopVipIcon.setImageResource(DrawableResources.icon_vip);

        int headerBg;
        String expire;

        // On the time tab, usableGametime is split into hours and minutes; for example, 135 shows
        // as 2 hours and 15 minutes. A null user shows zero.
        if (currentTab == 1) {
            int minutes = user != null ? user.usableGametime : 0;
            expire = minutes / 60 + "小时" + minutes % 60 + "分";
            headerBg = DrawableResources.header_no_vip_bg;
        } else if (currentTab == 2) {
            // Tab 2 checks the unlimited VIP expiry. Every other tab, including -1, falls to the
            // ordinary VIP expiry in the else branch.
            boolean vipActive = user != null && !TextUtils.isEmpty(user.unlimitedVipExpireTime);

            headerBg = vipActive ? DrawableResources.header_vip_bg1 : DrawableResources.header_no_vip_bg;

            expire = vipActive ? "包天会员" + formatVipExpire(user.unlimitedVipExpireTime, null) + "到期" : "您还不是包天会员，开通会员享受专属特权~";
        } else {
            boolean vipActive = user != null && !TextUtils.isEmpty(user.ordinaryVipExpireTime);

            headerBg = vipActive ? DrawableResources.header_vip_bg : DrawableResources.header_no_vip_bg;

            expire = vipActive ? "会员" + formatVipExpire(user.ordinaryVipExpireTime, null) + "到期" : "您还不是会员，开通会员享受专属特权~";
        }

        mBinding.ivShopUserBg.setImageResource(headerBg);
        mBinding.tvShopUserVipTime.setText(expire);

        // Light text is used on the time tab or when the user lacks the VIP kind for this tab;
        // dark text is used otherwise.
        boolean isNormalTab = currentTab == 1 || !isVip;

        mBinding.tvShopUserName.setTextColor(Color.parseColor(isNormalTab ? "#FEFEFE" : "#000000"));
        mBinding.tvShopUserVipTime.setTextColor(Color.parseColor(isNormalTab ? "#E2E2E2" : "#666666"));
    }

    /**
     * VIP here means a non-empty expiry string of the kind matching the tab: unlimited on tab 2,
     * ordinary on every other tab. The date itself is not compared with the current time.
     */
    private boolean isVip(UserBean user) {
        if (user == null) {
            return false;
        }

        if (currentTab == 2) {
            return !TextUtils.isEmpty(user.unlimitedVipExpireTime);
        }

        return !TextUtils.isEmpty(user.ordinaryVipExpireTime);
    }

    /**
     * Passes null as addDays to getLaterDate, then reformats the result as yyyy-MM-dd. An empty
     * result shows "--".
     */
    private String formatVipExpire(String start, String addDays) {
        String formatted = TimeUtils.convertDateFormat(TimeUtils.getLaterDate(start, addDays), "yyyy-MM-dd");
        return TextUtils.isEmpty(formatted) ? "--" : formatted;
    }

    /**
     * The parameter is a tab index, not the intent type. The selected tab gets the accent color
     * and bold typeface (style 1), while the others get gray and normal (style 0).
     */
    private void updateTabStyles(int type) {
        int tabsBg = type == 2 ? DrawableResources.tabs_bg_svip : (type == 1 ? DrawableResources.tabs_bg_time : DrawableResources.tabs_bg_vip);

        mBinding.ivTabsBg.setImageResource(tabsBg);
        mBinding.tvTabMember.setTextColor(type == 0 ? Color.parseColor("#406AA6") : Color.parseColor("#666666"));
        mBinding.tvTabTime.setTextColor(type == 1 ? Color.parseColor("#406AA6") : Color.parseColor("#666666"));
        mBinding.tvTabSvip.setTextColor(type == 2 ? Color.parseColor("#406AA6") : Color.parseColor("#666666"));
        mBinding.tvTabMember.setTypeface(null, type == 0 ? 1 : 0);
        mBinding.tvTabTime.setTypeface(null, type == 1 ? 1 : 0);
        mBinding.tvTabSvip.setTypeface(null, type == 2 ? 1 : 0);

        // Ends by redrawing the header, since the header's content depends on the selected tab.
        refreshUserInfo();
    }

    /**
     * Called after a successful payment. Each fragment type is refreshed through its own method.
     */
    public void refreshFragments() {
        refreshUserInfo();

        for (Fragment fragment : fragments) {
            if (fragment instanceof DayVipFragment) {
                ((DayVipFragment) fragment).onDataRefresh();
            } else if (fragment instanceof NormalVipFragment) {
                ((NormalVipFragment) fragment).refreshIfBound();
            } else if (fragment instanceof TimeSkuFragment) {
                ((TimeSkuFragment) fragment).onRetry();
            }
        }
    }

    /**
     * On the member tab, a logged-in user who already has an ordinary VIP expiry is warned first.
     * The dialog offers buying anyway or jumping to the time tab. Every other case goes straight
     * to the real-name check and the order.
     */
    public void confirmAndPay(String shelvesId, int payType, String orderType) {
        if (currentTab == 0) {
            UserBean user = Store.getLoginInfo().isLogin() ? Store.getLoginInfo().userBean : null;

            if (user != null && !TextUtils.isEmpty(user.ordinaryVipExpireTime)) {
                double duration = Store.getDictConfig().getOrdinaryVipDuration();
                // Whole durations print without a decimal, so 2.0 shows as "2" while 2.5 shows as
                // "2.5".
                String hours = (duration == (long) duration) ? String.valueOf((long) duration) : String.valueOf(duration);

                CommonDialog.showWithRightButton(this, "重要提示", "会员每日仅" + hours + "小时，续费不增加每日时长，仅延长会员期限；建议充值时长包，充多久玩多久，无限制！", "确定购买", () -> payAfterConfirm(shelvesId, payType, orderType), "购买时长", () -> selectTimeTab());
                return;
            }
        }
        requireLoginThenPay(shelvesId, payType, orderType);
    }

    @Override
    public void onPaySuccess(SubmitOrderBean order) {
        String name = order == null ? "" : ImageLoader.nullToEmpty(order.goodsName);
        LogUtils2.log("支付", "【支付】⑤ 结束-购买成功（查单确认）goodsName=" + name);
        ToastUtils.showSuccessToast(name + "购买成功");
        MVPApp.getInstance().refreshGlobalUserInfo();
        refreshFragments();
    }

    /**
     * Same dispatch as onBackClick, but it falls back to the default back handling instead of
     * calling finish.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();

        if (fragment instanceof DayVipFragment) {
            ((DayVipFragment) fragment).handleBackPress();
            return;
        }
        if (fragment instanceof NormalVipFragment) {
            ((NormalVipFragment) fragment).handleBackPress();
            return;
        }

        super.onBackPressed();
    }

    /**
     * On every resume, asks the app to refresh all pages and redraws the header from the stored
     * login info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MVPApp.getInstance().postRefreshAllPages();
        refreshUserInfo();
    }
}
