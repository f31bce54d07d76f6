/*
 * Holds typed references for the activity_html_content layout: a WebView and an included title bar
 * wrapped in its own binding. inflate builds the tree and passes it to bind. bind resolves the
 * title bar first and then the WebView, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityHtmlContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  @NonNull
  public final WebView webview;

  private ActivityHtmlContentBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonTitleBinding titleBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the layout root; attaching is left to
    // the check below.
    View root = inflater.inflate(LayoutRes.activity_html_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its View is handed to
      // LayoutCommonTitleBinding.bind, and the field stores that binding rather than the View.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      id = ResourceIds.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a LinearLayout. Otherwise a
      // ClassCastException is thrown after both lookups succeed.
      return new ActivityHtmlContentBinding((LinearLayout) rootView, binding_titleBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
