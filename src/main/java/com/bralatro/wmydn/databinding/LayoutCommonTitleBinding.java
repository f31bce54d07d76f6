/*
 * Binds a shared title bar. bind takes an already inflated root, finds the back image and the
 * tv_title text by ResourceIds, and wraps them with the root cast to FrameLayout. There is no
 * inflate method here, so the root must be inflated before bind is called.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;

public final class LayoutCommonTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommonTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed lookup breaks out holding the missing view's id.
    // getResourceName then turns that id into the exception text. If back is absent, tv_title is
    // never searched.
    missingId: {
      id = ResourceIds.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCommonTitleBinding((FrameLayout) rootView, back, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
