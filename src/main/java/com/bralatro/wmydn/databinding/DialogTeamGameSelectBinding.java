/*
 * Binds the dialog_team_game_select layout, a FrameLayout root with one RecyclerView. inflate
 * creates the layout and passes it to bind, which finds recyclerView and builds the holder.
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

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogTeamGameSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogTeamGameSelectBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeamGameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent after inflation; when it is false,
    // attaching is left to the caller.
    View root = inflater.inflate(LayoutRes.dialog_team_game_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeamGameSelectBinding bind(@NonNull View rootView) {
    // With a single required view, bind checks it directly instead of using a labelled block; a
    // null lookup throws with the view's resource name.
    int id = ResourceIds.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast means the layout root must be a FrameLayout, or binding fails with a
    // ClassCastException.
    return new DialogTeamGameSelectBinding((FrameLayout) rootView, recyclerView);
  }
}
