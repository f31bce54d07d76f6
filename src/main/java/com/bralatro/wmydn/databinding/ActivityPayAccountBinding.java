/*
 * Binds the pay-account layout, exposing its root LinearLayout, eight child views, and an included
 * title bar that is wrapped in its own binding. inflate loads the layout and hands it to bind.
 * bind looks up the nine children in a fixed order and builds the binding only if every one is
 * present. Because all fields are final and set once by the private constructor, a returned
 * binding never holds a null child.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityPayAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAliPay;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final LinearLayout btnWechat;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final ImageView ivWechatCheck;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This holds a nested binding rather than a view; its root is the view found under
   * ResourceIds.titleBar.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSkuRemark;

  private ActivityPayAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAliPay, @NonNull TextView btnBuy, @NonNull LinearLayout btnWechat,
      @NonNull ImageView ivAlipayCheck, @NonNull ImageView ivWechatCheck,
      @NonNull RecyclerView recyclerView, @NonNull LayoutCommonTitleBinding titleBar,
      @NonNull TextView tvPrice, @NonNull TextView tvSkuRemark) {
    this.rootView = rootView;
    this.btnAliPay = btnAliPay;
    this.btnBuy = btnBuy;
    this.btnWechat = btnWechat;
    this.ivAlipayCheck = ivAlipayCheck;
    this.ivWechatCheck = ivWechatCheck;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvPrice = tvPrice;
    this.tvSkuRemark = tvSkuRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root while still using parent for
    // layout params. A true attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(LayoutRes.activity_pay_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // id is reassigned before every lookup, so when a break leaves this labeled block it still
    // names the lookup that just failed. Only a run with every child present reaches the return
    // inside the block.
    missingId: {
      id = ResourceIds.btn_aliPay;
      LinearLayout btnAliPay = ViewBindings.findChildViewById(rootView, id);
      if (btnAliPay == null) {
        break missingId;
      }

      id = ResourceIds.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = ResourceIds.btn_wechat;
      LinearLayout btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = ResourceIds.iv_alipay_check;
      ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = ResourceIds.iv_wechat_check;
      ImageView ivWechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatCheck == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      // This lookup is typed as plain View because only its presence is checked here; its inner
      // views are resolved by LayoutCommonTitleBinding.bind.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before tv_price and tv_sku_remark are checked, so whatever it does
      // happens even if one of those later ids turns out to be absent.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = ResourceIds.tv_sku_remark;
      TextView tvSkuRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuRemark == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a LinearLayout, and this
      // happens only after every child lookup has succeeded.
      return new ActivityPayAccountBinding((LinearLayout) rootView, btnAliPay, btnBuy, btnWechat,
          ivAlipayCheck, ivWechatCheck, recyclerView, binding_titleBar, tvPrice, tvSkuRemark);
    }
    // Example: if iv_wechat_check is absent, the first four lookups succeed and the fifth breaks
    // with id equal to ResourceIds.iv_wechat_check. getResourceName then turns that id into its
    // package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
