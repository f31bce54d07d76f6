/*
 * Gives typed access to the cloud PC search layout. It covers the search input with its clear and
 * cancel controls, and three section containers for hot searches, no data and results. It also
 * covers a history title and two lists, the history one being the app's NoScrollRecyclerView.
 * There is no included title bar, so bind resolves nine plain children. inflate builds the view
 * tree and defers to bind, which either fills the private constructor or throws for the first
 * child it cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.utils.NoScrollRecyclerView;

public final class ActivityCloudPcSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llHotSearch;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final LinearLayout llSearchResult;

  /**
   * Declared as the NoScrollRecyclerView subclass, so the history list's ID must belong to that
   * class in the layout, while the result list only needs to be a RecyclerView.
   */
  @NonNull
  public final NoScrollRecyclerView recyclerViewHistory;

  @NonNull
  public final RecyclerView recyclerViewSearchResult;

  @NonNull
  public final TextView tvHistoryTitle;

  private ActivityCloudPcSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnClear, @NonNull EditText etSearch, @NonNull LinearLayout llHotSearch,
      @NonNull LinearLayout llNoData, @NonNull LinearLayout llSearchResult,
      @NonNull NoScrollRecyclerView recyclerViewHistory,
      @NonNull RecyclerView recyclerViewSearchResult, @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.etSearch = etSearch;
    this.llHotSearch = llHotSearch;
    this.llNoData = llNoData;
    this.llSearchResult = llSearchResult;
    this.recyclerViewHistory = recyclerViewHistory;
    this.recyclerViewSearchResult = recyclerViewSearchResult;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudPcSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudPcSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params during inflation; attaching is done by addView, so one
    // path serves both flag values.
    View root = inflater.inflate(LayoutRes.activity_cloud_pc_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudPcSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its ID.
    int id;
    // Lookups run in field order, and each one sets id before searching, so a break always leaves
    // the failing ID behind.
    missingId: {
      id = ResourceIds.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ResourceIds.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = ResourceIds.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = ResourceIds.ll_hot_search;
      LinearLayout llHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (llHotSearch == null) {
        break missingId;
      }

      id = ResourceIds.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = ResourceIds.ll_search_result;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewHistory;
      // Found as the subclass, so a plain RecyclerView with this ID would fail the implied cast
      // with ClassCastException instead of reaching the null check.
      NoScrollRecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHistory == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewSearchResult;
      RecyclerView recyclerViewSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchResult == null) {
        break missingId;
      }

      id = ResourceIds.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // All nine children exist at this point, and the cast to LinearLayout is the last check; it
      // throws ClassCastException for any other root type.
      return new ActivityCloudPcSearchBinding((LinearLayout) rootView, btnCancel, btnClear, etSearch,
          llHotSearch, llNoData, llSearchResult, recyclerViewHistory, recyclerViewSearchResult,
          tvHistoryTitle);
    }
    // Example: if ll_no_data is missing, the search stops after ll_hot_search and this names
    // ll_no_data. llSearchResult, both lists and the history title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
