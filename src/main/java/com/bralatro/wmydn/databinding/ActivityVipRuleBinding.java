/*
 * Wraps the VIP rule screen layout, a LinearLayout root holding a RecyclerView and a nested title
 * bar binding, in a typed holder. The inflate overloads inflate the layout detached, optionally
 * attach it, and pass the root to bind. bind looks up the list and then the title bar, binds the
 * title bar through its own class, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityVipRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holding the title bar as a binding gives typed access to its inner views and checks them when
   * this holder is built.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityVipRuleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root; if it were true, it would return
    // the parent instead.
    View root = inflater.inflate(LayoutRes.activity_vip_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipRuleBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.recyclerView;
      // The list is checked first, so a layout missing both views reports recyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any required view missing inside the title bar fails in LayoutCommonTitleBinding.bind
      // instead of in the block below.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityVipRuleBinding((LinearLayout) rootView, recyclerView, binding_titleBar);
    }
    // id holds the failing lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
