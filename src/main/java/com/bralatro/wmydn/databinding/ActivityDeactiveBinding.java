/*
 * Gives typed access to the deactivation layout, which holds only the apply button and the
 * included title bar. Both inflate overloads lead to bind. bind finds the two children under the
 * root, wraps the title bar in its own binding, and either builds the object or throws naming the
 * missing ID.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityDeactiveBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyDeactive;

  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityDeactiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyDeactive, @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.btnApplyDeactive = btnApplyDeactive;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeactiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the explicit addView below adds the view only on request and
    // needs a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_deactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeactiveBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Checked first, so when both children are missing the message names btn_apply_deactive.
      id = ResourceIds.btn_apply_deactive;
      TextView btnApplyDeactive = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDeactive == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // The cast is the last step, so a root of another type throws ClassCastException only after
      // both lookups succeed.
      return new ActivityDeactiveBinding((LinearLayout) rootView, btnApplyDeactive,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
