/*
 * Binds the fragment_comprehensive_game layout, which holds two RecyclerViews and a
 * SmartRefreshLayout under a LinearLayout root. inflate creates the tree and delegates to bind.
 * bind looks up the three views in field order and either builds an instance from them or throws,
 * naming the first ID not found.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentComprehensiveGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final RecyclerView gameRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so instances come only from bind, after all three lookups have returned non-null.
   */
  private FragmentComprehensiveGameBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull RecyclerView gameRecyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.gameRecyclerView = gameRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComprehensiveGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below, so the same layout root
    // reaches bind either way.
    View root = inflater.inflate(LayoutRes.fragment_comprehensive_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComprehensiveGameBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed. For instance, if gameRecyclerView is absent,
    // the message names gameRecyclerView even when refreshLayout is also missing.
    missingId: {
      id = ResourceIds.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.gameRecyclerView;
      RecyclerView gameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gameRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentComprehensiveGameBinding((LinearLayout) rootView, categoryRecyclerView,
          gameRecyclerView, refreshLayout);
    }
    // Converts the ID kept in id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
