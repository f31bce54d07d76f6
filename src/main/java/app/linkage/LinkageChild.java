package app.linkage;

import android.view.View;

/**
 * 联动子级的接口层
 * 是与联动父级中的从级事件的关联接口层
 *
 */
public interface LinkageChild {

    /**
     * 获取联动子级的总个数
     */
    int getCount();

    /**
     * 绑定联动子级中的从级事件
     * @param childView 联动子级的子控件
     * @param position 联动子级控件的索引值
     */
    void bind(View childView, int position);

    /**
     * 释放联动子级中的从级事件
     */
    void release();

    /**
     * 重置联动子级
     */
    void reset();

    /**
     * 联动子级是否可以作为主级事件显示
     */
    boolean canHandle(int choice);

    /**
     * 联动子级是否处于可用的状态
     */
    boolean isActive();

    /**
     * 获取联动子级当前主从状态
     */
    int getState();

}
