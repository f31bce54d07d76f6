/*
 * Builds a user account screen with a grid menu, a login or profile header, and VIP and play-time
 * cards, all driven by the login info and user record in Store. initViews creates the presenter
 * and the menu, and initListeners wires the header and card buttons. onResume rebuilds the menu
 * when the login state has changed, then either refreshes the header directly or asks the app to
 * reload global user info. Menu clicks are dispatched by label text, and entries that need an
 * account go through checkLogin first. Redeeming a code flows from the dialog to the presenter and
 * back to onExchangeSuccess, which closes the dialog kept in exchangeDialog.
 */
package com.bralatro.wmydn.activity.main.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.main.MainActivity;
import com.bralatro.wmydn.activity.my.adapter.MyMenuAdapter;
import com.bralatro.wmydn.activity.my.bean.MyMenuItem;
import com.bralatro.wmydn.activity.my.bind.BindHomeActivity;
import com.bralatro.wmydn.activity.my.help.HelpCenterActivity;
import com.bralatro.wmydn.activity.my.history.HistoryActivity;
import com.bralatro.wmydn.activity.my.invite.InviteActivity;
import com.bralatro.wmydn.activity.my.setting.SettingActivity;
import com.bralatro.wmydn.activity.my.viplevel.VipLevelActivity;
import com.bralatro.wmydn.activity.rewardCenter.RewardCenterActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.activity.web.CustomerServiceActivity;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentMyBinding;
import com.bralatro.wmydn.dialog.ApplyGameDialog;
import com.bralatro.wmydn.dialog.BusinessDialog;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.ExchangeDialog;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.TimeUtils;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.ArrayList;

import toast.ToastUtils;

public class MyFragment extends BaseFragment<FragmentMyBinding> implements MyView {

    /**
     * Replaced on every initMenu call, so it always holds the list built for the login state
     * recorded in menuLoginState.
     */
    private MyMenuAdapter menuAdapter;
    //记录登录状态, 用于登录状态变化时重新初始化menu
    private boolean menuLoginState;
    /**
     * Created in initViews; onDestroy checks it for null before use.
     */
    private MyPresenter mPresenter;
    private MainActivity activity;
    /**
     * Kept so onExchangeSuccess can dismiss the dialog; it stays set after dismissal and is
     * overwritten by the next showExchangeDialog call.
     */
    private ExchangeDialog exchangeDialog;

    // ─── 登录判断 ───────────────────────────────────────────

    private boolean checkLogin() {
        // When logged out, opens the one-key login flow and returns false so the caller stops
        // before navigating.
        if (!Store.getLoginInfo().isLogin()) {
            OneKeyLoginCoordinator.show(activity);
            return false;
        }
        return true;
    }

    // ─── 工具方法 ───────────────────────────────────────────

    private String formatTodayTime(UserBean user) {
        // Today's ordinary-VIP time is shown only when the user has ordinary VIP and no unlimited
        // VIP; the minutes are split into hours and minutes, so 135 becomes 2 hours 15 minutes.
        // Any other combination yields "--".
        if (TextUtils.isEmpty(user.unlimitedVipExpireTime) && !TextUtils.isEmpty(user.ordinaryVipExpireTime)) {
            int m = user.todayOrdinaryVipTime;
            return (m / 60) + "小时" + (m % 60) + "分";
        }
        return "--";
    }

    /**
     * Returns "--" for a missing expiry, or for one that TimeUtils returns as empty when
     * converting to yyyy-MM-dd; otherwise it returns the date followed by the expiry suffix.
     */
    private String formatExpireDate(String expireTime) {
        if (TextUtils.isEmpty(expireTime)) return "--";
        String date = TimeUtils.convertDateFormat(expireTime, "yyyy-MM-dd");
        return TextUtils.isEmpty(date) ? "--" : date + "到期";
    }

    /**
     * Null when logged out, even if Store still holds a user record, so callers treat a logged-out
     * user and a missing user the same way.
     */
    @Nullable
    private UserBean getUserBean() {
        if (!Store.getLoginInfo().isLogin()) return null;
        return Store.getLoginInfo().userBean;
    }

    // ─── 弹窗 ───────────────────────────────────────────────

    private void showBusinessDialog() {
        BusinessDialog.newInstance(activity, Store.getDictConfig().getBusinessWechat());
    }

    private void showDownloadDialog() {
        String channel = TextUtils.isEmpty("") ? "" : "?channel=" + "";
        String url = "http://downloads.example" + channel;
        // The link is copied before the dialog opens so the message can tell the user it is
        // already on the clipboard.
        TextUtil.copyToClipboard(activity, url);
        CommonDialog.showSingleButton(activity, "下载APP", "下载链接已复制，请到浏览器打开下载！\n" + url, "确定", null);
    }

    // ─── 菜单 ───────────────────────────────────────────────

    private void initMenu() {
        // Snapshot of the login state used to build this list; onResume compares against it to
        // decide whether to rebuild.
        menuLoginState = Store.getLoginInfo().isLogin();
        ArrayList<MyMenuItem> data = new ArrayList<>();
        data.add(new MyMenuItem("福利中心", DrawableResources.function_icon_reward_center));
        data.add(new MyMenuItem("我的资产", DrawableResources.function_icon_assets));
        data.add(new MyMenuItem("兑换码", DrawableResources.function_icon_exchange));
        // The help center entry is left out while MVPApp reports the cloud computer as displayed.
        if (!MVPApp.isCloudComputerDisplayed()) {
            data.add(new MyMenuItem("帮助中心", DrawableResources.function_icon_help_1));
        }
        data.add(new MyMenuItem("申请上线", DrawableResources.function_icon_apply));
        data.add(new MyMenuItem("绑定账号", DrawableResources.function_icon_bind));
        data.add(new MyMenuItem("设置", DrawableResources.function_icon_settings));
        data.add(new MyMenuItem("商务合作", DrawableResources.function_icon_business));
        // Customer service appears only for logged-in users, which is why a change in login state
        // forces a rebuild.
        if (menuLoginState) {
            data.add(new MyMenuItem("客服", DrawableResources.function_icon_case));
        }
        menuAdapter = new MyMenuAdapter(data);
        // Four items per row.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        mBinding.recyclerView.setAdapter(menuAdapter);
        // The listener reads from this call's local list, which is the same list the adapter
        // holds; the bounds check drops clicks whose position is invalid.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < data.size()) handleMenuItem(data.get(position));
        });
    }

    // ─── 兑换 ───────────────────────────────────────────────

    private void showExchangeDialog() {
        exchangeDialog = ExchangeDialog.showExchangeDialog(activity, this::exchange);
    }

    private void exchange(String content) {
        mPresenter.exchange(content);
    }

    // ─── 点击处理 ────────────────────────────────────────────

    /**
     * 登录按钮点击，跳转登录
     */
    private void onLoginClick(View view) {
        OneKeyLoginCoordinator.show(getActivity());
    }

    /**
     * 复制用户编码
     */
    private void onCopyUserCodeClick(View view) {
        UserBean user = getUserBean();
        if (user == null) return;
        TextUtil.copyToClipboard(getActivity(), String.valueOf(user.userCode));
    }

    /**
     * VIP等级点击，跳转到VIP等级页面
     */
    private void onVipLevelClick(View view) {
        VipLevelActivity.start(getActivity());
    }

    /**
     * 卡片VIP充值
     */
    private void onVipClick(View view) {
        if (Store.getLoginInfo().isLogin()) {
            ShopCenterActivity.start(getActivity(), 0);
        } else {
            OneKeyLoginCoordinator.show(getActivity());
        }
    }

    /**
     * 卡片时长充值
     */
    private void onTimeClick(View view) {
        if (Store.getLoginInfo().isLogin()) {
            ShopCenterActivity.start(getActivity(), 1);
        } else {
            OneKeyLoginCoordinator.show(getActivity());
        }
    }

    /**
     * 处理菜单项点击跳转
     */
    private void handleMenuItem(MyMenuItem item) {
        // Dispatch depends on the exact label text set in initMenu, so a label with no matching
        // case does nothing. Entries that need an account call checkLogin first and return without
        // navigating when it opens login instead.
        if (item == null || item.label == null) return;
        switch (item.label) {
            case "福利中心":
                if (!checkLogin()) return;
                RewardCenterActivity.start(activity);
                break;
            case "兑换码":
                if (!checkLogin()) return;
                showExchangeDialog();
                break;
            case "申请上线":
                if (!checkLogin()) return;
                ApplyGameDialog.newInstance(activity, "");
                break;
            case "绑定账号": {
                if (!checkLogin()) return;
                BindHomeActivity.start(activity);
                break;
            }
            case "邀请好友":
                if (!checkLogin()) return;
                InviteActivity.start(activity);
                break;
            case "帮助中心":
                HelpCenterActivity.start(activity);
                break;
            case "客服":
                if (!checkLogin()) return;
                CustomerServiceActivity.start(activity);
                break;
            case "设置":
                SettingActivity.start(activity);
                break;
            case "下载APP":
                showDownloadDialog();
                break;
            case "会员等级":
                if (!checkLogin()) return;
                VipLevelActivity.start(activity);
                break;
            case "我的资产":
                if (!checkLogin()) return;
                HistoryActivity.start(activity);
                break;
            case "商务合作":
                showBusinessDialog();
                break;
        }
    }

    // ─── 更新显示 ────────────────────────────────────────────

    private void updateTimeCard() {
        if (mBinding == null) return;
        UserBean user = getUserBean();
        // A logged-out user counts as zero minutes.
        int minutes = user != null ? user.usableGametime : 0;
        // Zero or negative remaining time shows the promotional line instead of a minute count.
        if (minutes > 0) {
            mBinding.cardTimePrice.setText("剩余时长：" + minutes + "分钟");
        } else {
            mBinding.cardTimePrice.setText("无需排队秒进云电脑");
        }
    }

    private void updateVipDesc() {
        if (mBinding == null) return;
        // Reads the configured ordinary-VIP daily duration and formats it as hours.
        mBinding.cardVipDesc.setText("每天获得" +
                TimeUtils.formatHours(Store.getDictConfig().getOrdinaryVipDuration()) + "免排时长");
    }

    // ─── 生命周期 ────────────────────────────────────────────

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        mPresenter = new MyPresenter(this);
        initMenu();
    }

    @Override
    protected FragmentMyBinding inflateBinding(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentMyBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // Only the header and card buttons are wired here; menu clicks are wired in initMenu.
        mBinding.llUnLogin.setOnClickListener(this::onLoginClick);
        mBinding.btnCopy.setOnClickListener(this::onCopyUserCodeClick);
        mBinding.llVipLevel.setOnClickListener(this::onVipLevelClick);
        mBinding.cardVipBtn.setOnClickListener(this::onVipClick);
        mBinding.cardTimeBtn.setOnClickListener(this::onTimeClick);
    }

    /**
     * 刷新用户信息显示
     */
    public void refreshUserInfo() {
        // This method is public, so it may run when no binding exists; in that case there is
        // nothing to update.
        if (mBinding == null) return;

        boolean isLogin = Store.getLoginInfo().isLogin();
        mBinding.llLogin.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mBinding.llUnLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mBinding.llVipInfo.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // VIP卡片
        UserBean user = getUserBean();
        // When logged out, user is null, so the card offers to open a membership rather than renew
        // one.
        boolean hasOrdinaryVip = user != null && !TextUtils.isEmpty(user.ordinaryVipExpireTime);
        mBinding.cardVipTitle.setText(hasOrdinaryVip ? "续费会员" : "开通会员");
        mBinding.cardVipBtn.setText(hasOrdinaryVip ? "续费" : "开通");
        mBinding.cardTimeBtn.setText("充值");
        // Both cards are updated before the login check, so a logged-out screen also gets current
        // card text.
        updateTimeCard();
        updateVipDesc();

        if (!isLogin) return;
        user = getUserBean();
        // Guards a logged-in state whose Store user record is still null.
        if (user == null) return;

        // 头像
        if (!TextUtils.isEmpty(user.header)) {
            ImageLoader.loadRounded(mBinding.ivUserHead, user.header, DrawableResources.avatar);
        } else {
            mBinding.ivUserHead.setImageResource(DrawableResources.avatar);
        }

        // 用户名
        String userName = !TextUtils.isEmpty(user.mobile) ? TextUtil.maskPhoneNumber(user.mobile)
                : !TextUtils.isEmpty(user.nickname) ? user.nickname : "";
        // The masked mobile number takes priority over the nickname; with neither, the name is
        // blank.
        mBinding.tvUserName.setText(userName);

        // UID
        mBinding.tvUserId.setText("ID：" + user.userCode);

        // VIP等级
        mBinding.tvVipLevel.setText("V" + user.vipLevel);
        mBinding.tvVipNextLevel.setText(user.nextLevelPoints + "经验升级");

        // 会员时间
        String dayVipTime = formatExpireDate(user.unlimitedVipExpireTime);
        mBinding.tvDayVipTime.setText("畅玩卡 " + dayVipTime);
        String vipTime = formatExpireDate(user.ordinaryVipExpireTime);
        mBinding.tvNormalVipTime.setText("会员 " + vipTime);

        // True when either expiry is missing, for example with ordinary VIP only, and then the
        // today-time line and its tip are shown. When both are missing, the line reads "--"
        // because formatTodayTime requires ordinary VIP.
        boolean vipExpired = TextUtils.isEmpty(user.unlimitedVipExpireTime)
                || TextUtils.isEmpty(user.ordinaryVipExpireTime);
        mBinding.tvTodyTime.setText("今日可用时长 " + formatTodayTime(user));
        mBinding.tvTodyTime.setVisibility(vipExpired ? View.VISIBLE : View.GONE);
        mBinding.tvTimeTips.setVisibility(vipExpired ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the presenter to clear the subscriptions it added through addSubscription, such as
        // exchange requests.
        if (mPresenter != null) mPresenter.clearSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuild only when the login state differs from the snapshot taken by initMenu, for
        // example after logging in on another screen.
        if (Store.getLoginInfo().isLogin() != menuLoginState) initMenu();
        // When logged in, fresh user info is requested through the app-wide refresh; when logged
        // out, there is nothing to fetch, so the header is reset right away.
        if (Store.getLoginInfo().isLogin()) {
            MVPApp.getInstance().refreshGlobalUserInfo();
        } else {
            refreshUserInfo();
        }
    }

    @Override
    public void onExchangeSuccess() {
        ToastUtils.show("兑换成功");
        // Null if a success arrives when no dialog was ever shown.
        if (exchangeDialog != null) exchangeDialog.dismiss();
        MVPApp.getInstance().refreshGlobalUserInfo();
    }
}
