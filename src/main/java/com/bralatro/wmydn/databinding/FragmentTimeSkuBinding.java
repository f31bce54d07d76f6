/*
 * Binds the fragment_time_sku layout to typed fields: a pay button, a nested pay-type block, a
 * RecyclerView and three text views, all under a FrameLayout root. inflate creates the tree and
 * passes it to bind, which finds each child in a fixed order. The include_pay_type view is handed
 * on to IncludePayTypeBinding.bind, so its four inner views are checked as part of this binding. A
 * missing view at this level gives a NullPointerException naming its id.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentTimeSkuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnPay;

  /**
   * A nested binding rather than a view. The view with id include_pay_type is reachable through
   * includePayType.getRoot().
   */
  @NonNull
  public final IncludePayTypeBinding includePayType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvSkuTips;

  private FragmentTimeSkuBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnPay,
      @NonNull IncludePayTypeBinding includePayType, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAgreement, @NonNull TextView tvAmount, @NonNull TextView tvSkuTips) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.includePayType = includePayType;
    this.recyclerView = recyclerView;
    this.tvAgreement = tvAgreement;
    this.tvAmount = tvAmount;
    this.tvSkuTips = tvSkuTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeSkuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_time_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeSkuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.btn_pay;
      LinearLayout btnPay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = ResourceIds.include_pay_type;
      // Looked up as a plain View, because only its children are typed here. The nested bind below
      // casts it to LinearLayout.
      View includePayType = ViewBindings.findChildViewById(rootView, id);
      if (includePayType == null) {
        break missingId;
      }
      // Runs before the remaining lookups. A missing child inside the pay-type block therefore
      // throws from IncludePayTypeBinding.bind with that child's id, even if a later view here,
      // such as recyclerView, is also missing.
      IncludePayTypeBinding binding_includePayType = IncludePayTypeBinding.bind(includePayType);

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.tv_agreement;
      TextView tvAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = ResourceIds.tv_amount;
      TextView tvAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = ResourceIds.tv_sku_tips;
      TextView tvSkuTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkuTips == null) {
        break missingId;
      }

      // Reached only when every lookup, nested ones included, succeeded.
      return new FragmentTimeSkuBinding((FrameLayout) rootView, btnPay, binding_includePayType,
          recyclerView, tvAgreement, tvAmount, tvSkuTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
