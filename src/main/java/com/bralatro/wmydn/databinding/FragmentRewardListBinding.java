/*
 * Wraps a layout whose FrameLayout root holds a RecyclerView and a SmartRefreshLayout, exposing
 * both as final fields. inflate builds the tree and passes its root to bind. bind finds the two
 * children in order and either constructs the holder or throws a NullPointerException naming the
 * missing id.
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

public final class FragmentRewardListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentRewardListBinding(@NonNull FrameLayout rootView,
                                      @NonNull RecyclerView recyclerView,
                                      @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root. It is added to parent
        // afterwards only on request, and a null parent with attachToParent true fails in addView.
        View root = inflater.inflate(LayoutRes.fragment_reward_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardListBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id kept for the error message.
        int id;
        // If recyclerView is missing, the error names it even when refreshLayout is missing too,
        // because the first failed lookup breaks out and id is not updated again.
        missingId:
        {
            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.refreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The FrameLayout cast means a root of another class throws ClassCastException instead
            // of producing a holder.
            return new FragmentRewardListBinding((FrameLayout) rootView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
