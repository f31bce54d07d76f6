/*
 * Gives typed access to the help center layout's tab bar, list and shared title bar. bind looks up
 * the three children in order and wraps the title bar view in its own LayoutCommonTitleBinding.
 * Callers therefore reach the title widgets through a nested binding rather than a plain view. The
 * inflate overloads only create the tree and defer to bind.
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

import com.flyco.tablayout.CommonTabLayout;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityHelpCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTabLayout commonTabLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the nested binding built from the title bar view, not the view itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityHelpCenterBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTabLayout commonTabLayout, @NonNull RecyclerView recyclerView,
      @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.commonTabLayout = commonTabLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached by hand, then bound; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ResourceIds.commonTabLayout;
      CommonTabLayout commonTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Only the title bar view's presence is checked here; anything the nested bind throws is not
      // caught and leaves this method as is.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      return new ActivityHelpCenterBinding((LinearLayout) rootView, commonTabLayout, recyclerView,
          binding_titleBar);
    }
    // Names the first missing id; for example, if recyclerView is absent, titleBar is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
