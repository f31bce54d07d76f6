/*
 * Gives typed access to the views of the activity_shop layout, whose root is a FrameLayout. Both
 * inflate methods end in bind, which looks up fourteen child views by id in a fixed order and
 * passes them with the root to the private constructor. A successful bind leaves every field
 * non-null and inside the one tree returned by getRoot. The first id not found stops the lookups
 * and raises a NullPointerException that names it.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityShopBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout rather than looked up by id. getRoot returns this
   * view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivHeaderBg;

  /**
   * Typed as the XUI library's RadiusImageView. The view under iv_shop_user_bg must be that class
   * or a subclass, or the assignment in bind throws ClassCastException; the same holds for
   * ivShopUserHead.
   */
  @NonNull
  public final RadiusImageView ivShopUserBg;

  @NonNull
  public final RadiusImageView ivShopUserHead;

  @NonNull
  public final ImageView ivShopVipIcon;

  @NonNull
  public final ImageView ivTabsBg;

  @NonNull
  public final FrameLayout shopContent;

  @NonNull
  public final FrameLayout shopTitleBar;

  @NonNull
  public final TextView tvShopTitle;

  @NonNull
  public final TextView tvShopUserName;

  @NonNull
  public final TextView tvShopUserVipTime;

  @NonNull
  public final TextView tvTabMember;

  @NonNull
  public final TextView tvTabSvip;

  @NonNull
  public final TextView tvTabTime;

  /**
   * Private, so instances exist only after bind has found all fourteen views.
   */
  private ActivityShopBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ImageView ivHeaderBg, @NonNull RadiusImageView ivShopUserBg,
      @NonNull RadiusImageView ivShopUserHead, @NonNull ImageView ivShopVipIcon,
      @NonNull ImageView ivTabsBg, @NonNull FrameLayout shopContent,
      @NonNull FrameLayout shopTitleBar, @NonNull TextView tvShopTitle,
      @NonNull TextView tvShopUserName, @NonNull TextView tvShopUserVipTime,
      @NonNull TextView tvTabMember, @NonNull TextView tvTabSvip, @NonNull TextView tvTabTime) {
    this.rootView = rootView;
    this.back = back;
    this.ivHeaderBg = ivHeaderBg;
    this.ivShopUserBg = ivShopUserBg;
    this.ivShopUserHead = ivShopUserHead;
    this.ivShopVipIcon = ivShopVipIcon;
    this.ivTabsBg = ivTabsBg;
    this.shopContent = shopContent;
    this.shopTitleBar = shopTitleBar;
    this.tvShopTitle = tvShopTitle;
    this.tvShopUserName = tvShopUserName;
    this.tvShopUserVipTime = tvShopUserVipTime;
    this.tvTabMember = tvTabMember;
    this.tvTabSvip = tvTabSvip;
    this.tvTabTime = tvTabTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind needs. The
    // parent, when given, only supplies the root's layout parameters.
    View root = inflater.inflate(LayoutRes.activity_shop, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since it is dereferenced here. Attaching
      // happens before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // Lookups run in the order written and stop at the first miss. For example, if back through
    // iv_shop_vip_icon are found but iv_tabs_bg is not, id equals ResourceIds.iv_tabs_bg at the
    // break. The eight later ids are never tried, and the five views already found are discarded.
    missingId: {
      id = ResourceIds.back;
      // findChildViewById searches below rootView rather than at it. The result is cast to the
      // declared type on assignment, so a view of another class under this id throws
      // ClassCastException.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.iv_header_bg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_shop_user_bg;
      // A plain ImageView under this id would fail the RadiusImageView cast here, not the null
      // check.
      RadiusImageView ivShopUserBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShopUserBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_shop_user_head;
      RadiusImageView ivShopUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivShopUserHead == null) {
        break missingId;
      }

      id = ResourceIds.iv_shop_vip_icon;
      ImageView ivShopVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShopVipIcon == null) {
        break missingId;
      }

      id = ResourceIds.iv_tabs_bg;
      ImageView ivTabsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabsBg == null) {
        break missingId;
      }

      id = ResourceIds.shop_content;
      FrameLayout shopContent = ViewBindings.findChildViewById(rootView, id);
      if (shopContent == null) {
        break missingId;
      }

      id = ResourceIds.shop_title_bar;
      FrameLayout shopTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (shopTitleBar == null) {
        break missingId;
      }

      id = ResourceIds.tv_shop_title;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = ResourceIds.tv_shop_user_name;
      TextView tvShopUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopUserName == null) {
        break missingId;
      }

      id = ResourceIds.tv_shop_user_vip_time;
      TextView tvShopUserVipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShopUserVipTime == null) {
        break missingId;
      }

      id = ResourceIds.tv_tab_member;
      TextView tvTabMember = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMember == null) {
        break missingId;
      }

      id = ResourceIds.tv_tab_svip;
      TextView tvTabSvip = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSvip == null) {
        break missingId;
      }

      id = ResourceIds.tv_tab_time;
      TextView tvTabTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root class fails this cast even when all
      // fourteen ids were found.
      return new ActivityShopBinding((FrameLayout) rootView, back, ivHeaderBg, ivShopUserBg,
          ivShopUserHead, ivShopVipIcon, ivTabsBg, shopContent, shopTitleBar, tvShopTitle,
          tvShopUserName, tvShopUserVipTime, tvTabMember, tvTabSvip, tvTabTime);
    }
    // Reached only through a break, so id is the first missing id, and getResourceName gives its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
