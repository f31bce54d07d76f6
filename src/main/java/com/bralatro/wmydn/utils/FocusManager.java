/*
 * A lazily created, process-wide singleton holding a map from views to focus rules, plus constants
 * for direction key codes and focus behaviours.
 */
package com.bralatro.wmydn.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FocusManager {

    // 焦点方向（方向键键码）
    public static final int DIRECTION_UP = 19;
    public static final int DIRECTION_DOWN = 20;
    public static final int DIRECTION_LEFT = 21;
    public static final int DIRECTION_RIGHT = 22;

    // 焦点处理行为
    public static final int BEHAVIOR_DEFAULT = 0; // 默认行为
    public static final int BEHAVIOR_STAY = 1; // 保持焦点
    public static final int BEHAVIOR_CUSTOM = 2; // 自定义回调

    // 单例实例
    private static volatile FocusManager instance;

    // 存储焦点规则
    private final Map<View, Object> focusRules = new HashMap<>();

    private FocusManager() {
    }

    /**
     * 获取单例实例
     * @return FocusManager 实例
     */
    public static FocusManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the lock keeps two threads from creating separate instances.
        if (instance == null) {
            synchronized (FocusManager.class) {
                if (instance == null) {
                    instance = new FocusManager();
                }
            }
        }
        return instance;
    }
}
