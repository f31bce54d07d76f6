/*
 * Binds the include_list_footer_big_bottom layout, a LinearLayout with one tv_title TextView, to
 * typed fields. The short inflate forwards to the full one with no parent and no attach. The full
 * one inflates detached, adds to parent when asked, and calls bind. bind either returns the
 * binding or throws a NullPointerException naming the missing id.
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

public final class IncludeListFooterBigBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private IncludeListFooterBigBottomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeListFooterBigBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null and false, so the root is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeListFooterBigBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.include_list_footer_big_bottom, parent, false);
    // When true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeListFooterBigBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only one lookup, so tv_title is the only id the error can name; the root must be a
      // LinearLayout for this cast.
      return new IncludeListFooterBigBottomBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
