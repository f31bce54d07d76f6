/*
 * Wraps the fragment_order_history layout: inflate creates its FrameLayout root and passes it to
 * bind, which finds the RecyclerView and the SmartRefreshLayout by id and throws if either is
 * absent. The resulting binding exposes both as non-null final fields, and getRoot returns the
 * view that bind received.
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

/** ============================================================================
filename: fragment_order_history.xml
视图id：
recyclerView：RecyclerView
refreshLayout：SmartRefreshLayout
============================================================================== */
public final class FragmentOrderHistoryBinding implements ViewBinding {

    @NonNull private final FrameLayout rootView;

    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SmartRefreshLayout refreshLayout;

    private FragmentOrderHistoryBinding(
            @NonNull FrameLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static FragmentOrderHistoryBinding bind(@NonNull View view) {
        int id;

        id = ResourceIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        // Lookups run in order, so a layout missing both views reports only recyclerView; the
        // message carries the full resource name from getResourceName.
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ResourceIds.refreshLayout;
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root is cast to FrameLayout, so fragment_order_history must have a FrameLayout as
        // its top element, or a ClassCastException is thrown here.
        return new FragmentOrderHistoryBinding(
                (FrameLayout) view,
                recyclerView,
                refreshLayout
        );
    }

    @NonNull
    public static FragmentOrderHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the inflated root itself comes back for bind, and parent, if
        // given, only shapes its layout params. Attaching is done by hand below and requires a
        // non-null parent.
        View root = inflater.inflate(LayoutRes.fragment_order_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
