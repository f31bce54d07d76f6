/*
 * Holds typed references for the activity_invite layout: five TextViews, an EditText, a
 * LinearLayout, a RecyclerView and the shared title bar binding. bind checks the nine child ids in
 * a fixed order. The first one that is absent stops it with a NullPointerException carrying that
 * id's resource name. Only when all nine are present does it build the binding. Both inflate
 * overloads create the tree from LayoutRes.activity_invite and send it through bind.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnExchange;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final RecyclerView recyclerViewPreview;

  /**
   * This field holds the nested binding of the included title layout. Its views are reached
   * through this object, not as direct fields of this class.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMyCode;

  /**
   * The constructor is private; bind is its only caller and passes values it has already checked
   * for null.
   */
  private ActivityInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopy,
      @NonNull TextView btnExchange, @NonNull TextView btnShare, @NonNull EditText etCode,
      @NonNull LinearLayout llRecord, @NonNull RecyclerView recyclerViewPreview,
      @NonNull LayoutCommonTitleBinding titleBar, @NonNull TextView tvMore,
      @NonNull TextView tvMyCode) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnExchange = btnExchange;
    this.btnShare = btnShare;
    this.etCode = etCode;
    this.llRecord = llRecord;
    this.recyclerViewPreview = recyclerViewPreview;
    this.titleBar = titleBar;
    this.tvMore = tvMore;
    this.tvMyCode = tvMyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root even when a parent is given.
    // The parent then only supplies layout params.
    View root = inflater.inflate(LayoutRes.activity_invite, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the error path after the block name the exact view that
      // was missing, for example etCode if only that one is absent.
      id = ResourceIds.btnCopy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = ResourceIds.btnExchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = ResourceIds.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = ResourceIds.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = ResourceIds.llRecord;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewPreview;
      RecyclerView recyclerViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPreview == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is resolved in the middle of the sequence, so a missing title bar is
      // reported before tvMore or tvMyCode are checked.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = ResourceIds.tvMyCode;
      TextView tvMyCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCode == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only at
      // descendants. A root that is not a LinearLayout throws ClassCastException here.
      return new ActivityInviteBinding((LinearLayout) rootView, btnCopy, btnExchange, btnShare,
          etCode, llRecord, recyclerViewPreview, binding_titleBar, tvMore, tvMyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
