/*
 * Binds the dialog_strategy_detail layout, a FrameLayout root holding a close ImageView, a title
 * and a WebView. inflate creates the layout and hands it to bind, which looks up btn_close,
 * tv_title and web_strategy in turn and builds the holder only when all three exist. The WebView
 * reference is exposed as it is, so any page loading or settings are left to the caller.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogStrategyDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnClose is typed as ImageView, matching the view found under btn_close.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webStrategy;

  private DialogStrategyDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView tvTitle, @NonNull WebView webStrategy) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.webStrategy = webStrategy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStrategyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_strategy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStrategyDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ResourceIds.web_strategy;
      WebView webStrategy = ViewBindings.findChildViewById(rootView, id);
      if (webStrategy == null) {
        break missingId;
      }

      return new DialogStrategyDetailBinding((FrameLayout) rootView, btnClose, tvTitle, webStrategy);
    }
    // On failure the resource name, not the raw integer id, goes into the message; for a missing
    // web_strategy, the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
