package com.bralatro.wmydn.activity.my.viplevel;

import com.bralatro.wmydn.activity.my.bean.VipInfoBean;
import com.bralatro.wmydn.activity.my.bean.VipRuleBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

/**
 * VIP页面视图接口
 * 定义VIP页面需要实现的视图方法
 * 继承LoadingView，复用加载状态显示逻辑
 */
public interface VipView extends LoadingView {

    /**
     * 显示VIP信息
     * @param vipInfo VIP信息实体对象，包含用户VIP等级、经验值等信息
     */
    void showVipInfo(VipInfoBean vipInfo);

    /**
     * 显示VIP规则
     * @param rules VIP规则列表
     */
    void showRules(List<VipRuleBean> rules);
}
