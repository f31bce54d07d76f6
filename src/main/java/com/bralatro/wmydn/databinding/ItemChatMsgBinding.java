/*
 * Gathers typed references to one item layout's views, a RadiusImageView avatar and three
 * TextViews for badge, content and nickname, and hands its LinearLayout root to ViewBinding
 * callers through getRoot.
 */
package com.bralatro.wmydn.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class ItemChatMsgBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public RadiusImageView ivAvatar;

  @NonNull
  public TextView tvBadgeMe;

  @NonNull
  public TextView tvContent;

  @NonNull
  public TextView tvNickname;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
