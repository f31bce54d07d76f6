/*
 * Lists the VIP level rules in a vertical RecyclerView. initViews builds the adapter over the
 * activity-owned list, attaches it and asks VipPresenter for the rules. showRules refills that
 * list in place and notifies the adapter. showVipInfo is a no-op because this screen only uses the
 * rules request. The adapter must exist before showRules runs, which holds because it is created
 * before loadVipRules is called.
 */
package com.bralatro.wmydn.activity.my.viplevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.activity.my.viplevel.adapter.VipRuleAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityVipRuleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP规则页面
 * <p>
 * 该类继承自BaseActivity，用于展示VIP等级规则页面。它负责初始化UI组件、
 * 加载VIP规则数据，并处理用户交互事件。
 */
public class VipRuleActivity extends BaseActivity<ActivityVipRuleBinding> implements VipView {

    // VIP规则适配器
    private VipRuleAdapter adapter;

    // VIP规则数据列表
    private final List<VipRuleBean> list = new ArrayList<>();

    // VIP相关操作的Presenter
    private VipPresenter mPresenter;

    /**
     * Bound to the title bar's back button in initListeners.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 启动VIP规则页面的静态方法
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VipRuleActivity.class));
    }

    /**
     * 初始化视图组件
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 初始化Presenter
        mPresenter = new VipPresenter(this);

        // 初始化适配器
        adapter = new VipRuleAdapter(list);

        // 配置RecyclerView
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached before loadVipRules is called, so a response
        // reaching showRules always finds adapter set.
        mBinding.recyclerView.setAdapter(adapter);

        // 加载VIP规则数据
        mPresenter.loadVipRules();
    }

    /**
     * 设置事件监听器
     */
    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("会员等级指南");
        // 设置返回按钮点击事件
        mBinding.titleBar.back.setOnClickListener(this::onBackClick);
    }

    /**
     * 填充视图绑定对象
     *
     * @param layoutInflater 布局填充器
     * @return ActivityVipRuleBinding对象
     */
    @Override
    protected ActivityVipRuleBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityVipRuleBinding.inflate(layoutInflater);
    }

    /**
     * 显示VIP信息
     *
     * @param vipInfo VIP信息实体
     */
    @Override
    public void showVipInfo(VipInfoBean vipInfo) {
        // 不需要在此页面使用
    }

    /**
     * 显示VIP规则列表
     *
     * @param rules VIP规则列表
     */
    @Override
    public void showRules(List<VipRuleBean> rules) {
        // Clearing first makes each response replace the rows rather than append to them; a null
        // list leaves the screen empty.
        list.clear();
        if (rules != null) {
            list.addAll(rules);
        }
        // notifyDataSetChanged redraws every row, since the whole list may have been replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * 清理资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is created in initViews; clearing it drops the loadVipRules
            // subscription registered there.
            mPresenter.clearSubscriptions();
        }
    }
}
