/*
 * Picks a fixed avatar drawable for an id. The same id always gives the same avatar, one of ten,
 * and a null or empty id gets the default avatar.
 */
package com.bralatro.wmydn.utils;

import com.app.resources.DrawableResources;

/**
 * 按 id 固定地选出 avatar1–avatar10 中的一个头像；id 为空时用默认头像 avatar。
 */
public class AvatarResolver {

    private AvatarResolver() {
    }

    public static int getAvatarResId(String id) {
        if (id == null || id.isEmpty()) {
            return DrawableResources.avatar;
        }
        int[] avatars = {DrawableResources.avatar1, DrawableResources.avatar2, DrawableResources.avatar3,
                DrawableResources.avatar4, DrawableResources.avatar5, DrawableResources.avatar6,
                DrawableResources.avatar7, DrawableResources.avatar8, DrawableResources.avatar9,
                DrawableResources.avatar10};
        // floorMod keeps the index within 0..9 even when hashCode is negative. For example, a hash
        // of -3 maps to 7.
        return avatars[Math.floorMod(id.hashCode(), avatars.length)];
    }
}
