/*
 * Binds the home advertisement dialog: a FrameLayout root holding an ImageView field named cvCard
 * and a close ImageView. inflate builds the tree and calls bind. bind returns a binding only when
 * both cv_card and iv_close are found, and otherwise throws with the missing id's resource name.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogHomeAdvertiseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cvCard;

  @NonNull
  public final ImageView ivClose;

  private DialogHomeAdvertiseBinding(@NonNull FrameLayout rootView, @NonNull ImageView cvCard,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.cvCard = cvCard;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is attached to parent only when attachToParent is true, which then requires a
   * non-null parent. Either way the binding wraps the inflated root.
   */
  @NonNull
  public static DialogHomeAdvertiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_home_advertise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeAdvertiseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // cv_card is checked before iv_close, so if both are absent the exception names cv_card.
    missingId: {
      id = ResourceIds.cv_card;
      ImageView cvCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCard == null) {
        break missingId;
      }

      id = ResourceIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; any other root type fails this cast with a
      // ClassCastException.
      return new DialogHomeAdvertiseBinding((FrameLayout) rootView, cvCard, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
