/*
 * Binds the fragment_team_game layout, a FrameLayout root holding a RecyclerView and a
 * SmartRefreshLayout, to typed fields. inflate builds the tree and passes its root to bind. bind
 * looks up the two children in order and either constructs the binding or throws a
 * NullPointerException naming the first id not found.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentTeamGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView gameRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentTeamGameBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView gameRecyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.gameRecyclerView = gameRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens on the next lines, so a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.fragment_team_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamGameBinding bind(@NonNull View rootView) {
    int id;
    // If gameRecyclerView is missing, id still holds its value when the block is left, so the
    // message names it and refreshLayout is never looked up.
    missingId: {
      id = ResourceIds.gameRecyclerView;
      RecyclerView gameRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gameRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast requires fragment_team_game to have a FrameLayout at its top.
      return new FragmentTeamGameBinding((FrameLayout) rootView, gameRecyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
