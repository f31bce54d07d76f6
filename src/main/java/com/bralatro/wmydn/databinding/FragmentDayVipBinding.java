/*
 * Binds the fragment_day_vip layout under a NestedScrollView root. inflate builds the tree and
 * hands it to bind, which finds nine direct views plus one included layout among the root's
 * descendants. The included layout is wrapped in its own IncludePayTypeBinding, so includePayType
 * is a nested binding rather than a View. bind either returns an instance holding all of these or
 * throws, naming the first ID it could not find. The instance holds no other state.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentDayVipBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout btnPay;

  /**
   * A nested binding built by IncludePayTypeBinding.bind from the included layout's root. Its
   * inner views are reached through it, not through fields of this class.
   */
  @NonNull
  public final IncludePayTypeBinding includePayType;

  @NonNull
  public final ImageView ivDiscountType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDiscountCountDown;

  @NonNull
  public final TextView tvDiscountDesc;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvDiscountType;

  /**
   * Private, so only bind creates instances, and only after every lookup has passed.
   */
  private FragmentDayVipBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout btnPay,
      @NonNull IncludePayTypeBinding includePayType, @NonNull ImageView ivDiscountType,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAgreement, @NonNull TextView tvAmount,
      @NonNull TextView tvDiscountCountDown, @NonNull TextView tvDiscountDesc,
      @NonNull TextView tvDiscountPrice, @NonNull TextView tvDiscountType) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.includePayType = includePayType;
    this.ivDiscountType = ivDiscountType;
    this.recyclerView = recyclerView;
    this.tvAgreement = tvAgreement;
    this.tvAmount = tvAmount;
    this.tvDiscountCountDown = tvDiscountCountDown;
    this.tvDiscountDesc = tvDiscountDesc;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvDiscountType = tvDiscountType;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, then added to parent only if attachToParent is true. In that
    // case parent must be non-null.
    View root = inflater.inflate(LayoutRes.fragment_day_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDayVipBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so it names the failing view when the labeled block is left.
    int id;
    missingId: {
      id = ResourceIds.btn_pay;
      LinearLayout btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = ResourceIds.include_pay_type;
      // Looked up as a plain View because the include's root is handed straight to the nested
      // binding rather than stored.
      View includePayType = ViewBindings.findChildViewById(rootView, id);
      if (includePayType == null) {
        break missingId;
      }
      // The nested bind runs right after the include is found and before the remaining lookups, so
      // it works on the included subtree of this same inflated root.
      IncludePayTypeBinding binding_includePayType = IncludePayTypeBinding.bind(includePayType);

      id = ResourceIds.iv_discount_type;
      ImageView ivDiscountType = ViewBindings.findChildViewById(rootView, id);
      if (ivDiscountType == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = ResourceIds.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_count_down;
      TextView tvDiscountCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountCountDown == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_desc;
      TextView tvDiscountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountDesc == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_price;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = ResourceIds.tv_discount_type;
      TextView tvDiscountType = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountType == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so a root of any other class throws
      // ClassCastException here.
      return new FragmentDayVipBinding((NestedScrollView) rootView, btnPay,
          binding_includePayType, ivDiscountType, recyclerView, tvAgreement, tvAmount,
          tvDiscountCountDown, tvDiscountDesc, tvDiscountPrice, tvDiscountType);
    }
    // Reached only through a break, with id naming the first view not found in field order. For
    // example, if tv_amount and tv_discount_type are both absent, only tv_amount is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
