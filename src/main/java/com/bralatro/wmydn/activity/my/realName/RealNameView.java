package com.bralatro.wmydn.activity.my.realName;

import com.bralatro.wmydn.base.LoadingView;

/**
 * 实名认证页面的视图接口
 * 定义实名认证页面需要的视图方法
 */
public interface RealNameView extends LoadingView {
    /**
     * 实名认证提交成功
     */
    void onAuthSuccess();
}
