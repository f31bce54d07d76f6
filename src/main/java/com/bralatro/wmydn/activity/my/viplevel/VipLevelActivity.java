/*
 * Shows the logged-in user's VIP badge, avatar, name, next-level tip and experience progress.
 * initViews creates a VipPresenter and immediately calls loadVipInfo, and the presenter answers
 * through showVipInfo on the main thread. showRules is left empty because the rules are listed by
 * VipRuleActivity, opened from the rule button. Profile fields come from the stored UserBean and
 * VIP fields from the response; onDestroy clears the presenter's subscriptions.
 */
package com.bralatro.wmydn.activity.my.viplevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityVipLevelBinding;
import com.app.resources.DrawableResources;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.StatusBarUtils;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.List;

/**
 * VIP等级页面
 * 用于展示用户的VIP等级信息和等级进度，并提供查看等级指南的入口
 */
public class VipLevelActivity extends BaseActivity<ActivityVipLevelBinding> implements VipView {

    private VipPresenter mPresenter;

    /**
     * 返回按钮点击事件处理
     * @param view 被点击的视图
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 等级指南按钮点击事件处理
     * @param view 被点击的视图
     */
    private void onRuleClick(View view) {
        VipRuleActivity.start(this);
    }

    /**
     * 启动VIP等级页面的静态方法
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VipLevelActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 初始化Presenter
        mPresenter = new VipPresenter(this);
        StatusBarUtils.applyStatusBarPadding(mBinding.statusBar);
        // 加载VIP信息
        mPresenter.loadVipInfo();
    }

    @Override
    public void initListeners() {
        // 设置返回按钮点击事件
        mBinding.back.setOnClickListener(this::onBackClick);
        // 设置等级指南按钮点击事件
        mBinding.btnRule.setOnClickListener(this::onRuleClick);
    }

    @Override
    protected ActivityVipLevelBinding inflateBinding(LayoutInflater inflater) {
        return ActivityVipLevelBinding.inflate(inflater);
    }

    /**
     * 展示VIP信息的回调方法
     * @param vipInfo VIP信息实体对象
     */
    @Override
    public void showVipInfo(VipInfoBean vipInfo) {
            // 设置VIP等级图片
            int vipIconResId = getResources().getIdentifier("vip_level_v" + vipInfo.currentVipLevel, "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable with the built name (for example
            // vip_level_v3 for level 3) exists, and in that case the badge keeps its previous
            // image.
            if (vipIconResId != 0) {
                mBinding.ivLevelBadge.setImageResource(vipIconResId);
            }

        // 设置用户头像
        UserBean userBean = Store.getLoginInfo().userBean;
        // Without a user or header URL the avatar view is left untouched; otherwise it is loaded
        // rounded, with DrawableResources.avatar passed as the default drawable.
        if (userBean != null && !TextUtils.isEmpty(userBean.header)) {
            ImageLoader.loadRounded(mBinding.ivAvatar, userBean.header, DrawableResources.avatar);
        }

        // 设置用户手机号/昵称
        String displayName = "";
        // Priority is the masked mobile number, then the nickname, then an empty string; setText
        // always runs, so an earlier name is overwritten.
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.mobile)) {
                displayName = TextUtil.maskPhoneNumber(userBean.mobile);
            } else if (!TextUtils.isEmpty(userBean.nickname)) {
                displayName = userBean.nickname;
            }
        }
        mBinding.tvName.setText(displayName);
            // 设置VIP下一等级提示
            mBinding.tvNextTip.setText("需" + vipInfo.nextLevelPoints  + "经验值可升级至V" + (vipInfo.currentVipLevel + 1));

            // 设置进度条
            int progress = 0;
            // Percent is floor(points × 100 / (end + 1)), so 50 of 99 gives 5000 / 100 = 50 and 99
            // of 99 gives 99, meaning a full level reads just under 100; an end of 0 or less
            // leaves progress at 0.
            if (vipInfo.currentLevelPointsEnd > 0) {
                progress = (int) Math.floor((vipInfo.currentExperiencePoints * 100.0) / (vipInfo.currentLevelPointsEnd + 1));
            }
            // Values past the level end are capped, so 250 of 99 computes 250 and is shown as 100.
            mBinding.progressBar.setProgress(Math.min(progress, 100));

            // 设置经验明细
            mBinding.tvPoints.setText(vipInfo.currentExperiencePoints + "/" + vipInfo.currentLevelPointsEnd);
    }

    /**
     * 展示VIP等级规则的回调方法，此页面不展示规则
     * @param rules VIP规则列表
     */
    @Override
    public void showRules(List<VipRuleBean> rules) {
    }

    // 清理资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is created in initViews; clearing it drops the loadVipInfo
            // subscription registered there.
            mPresenter.clearSubscriptions();
        }
    }
}
