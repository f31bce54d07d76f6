/*
 * Binds the fragment_latest_game layout, whose root is itself a SmartRefreshLayout. inflate builds
 * the tree and calls bind, which looks up only the game RecyclerView and reuses the root for
 * refreshLayout. As a result, getRoot and refreshLayout return the same object.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentLatestGameBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView gameRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentLatestGameBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView gameRecyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.gameRecyclerView = gameRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLatestGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached by hand only if attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(LayoutRes.fragment_latest_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLatestGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup. findChildViewById searches the root's descendants and would not match the
      // root, so refreshLayout cannot be found this way.
      id = ResourceIds.gameRecyclerView;
      RecyclerView gameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gameRecyclerView == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // Both the cast above and this one need a SmartRefreshLayout root; any other root class
      // throws ClassCastException.
      return new FragmentLatestGameBinding((SmartRefreshLayout) rootView, gameRecyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
