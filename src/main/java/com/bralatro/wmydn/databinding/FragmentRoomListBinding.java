/*
 * Binds the eight child views of a layout with a FrameLayout root into final public fields: image
 * buttons, a text button, a search EditText and its icon, a SmartRefreshLayout, a RecyclerView and
 * a LinearLayout. inflate creates the tree and passes its root to bind. bind looks up each id in
 * order and either calls the private constructor with all of them or throws, naming the first id
 * it could not find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentRoomListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final TextView btnCreateRoom;

    @NonNull
    public final ImageView btnRefresh;

    /**
     * Typed as EditText, so the layout must supply an EditText or a subclass under et_search for
     * bind's cast to succeed.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView roomRecyclerView;

    /**
     * Uses the same ResourceIds.searchBar constant as FragmentRecommendBinding, yet each bind
     * searches only under its own root, so the two holders never share a view.
     */
    @NonNull
    public final LinearLayout searchBar;

    private FragmentRoomListBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClear,
                                    @NonNull TextView btnCreateRoom, @NonNull ImageView btnRefresh,
                                    @NonNull EditText etSearch, @NonNull ImageView ivSearch,
                                    @NonNull SmartRefreshLayout refreshLayout,
                                    @NonNull RecyclerView roomRecyclerView,
                                    @NonNull LinearLayout searchBar) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnCreateRoom = btnCreateRoom;
        this.btnRefresh = btnRefresh;
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.refreshLayout = refreshLayout;
        this.roomRecyclerView = roomRecyclerView;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the returned view is this layout's root. It is added to parent
        // only when attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(LayoutRes.fragment_room_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoomListBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id kept for the error message.
        int id;
        // The labelled block lets each failed lookup jump straight to the throw with id still set
        // to that lookup's id; if btn_clear and et_search are both missing, the message names
        // btn_clear.
        missingId:
        {
            id = ResourceIds.btn_clear;
            ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = ResourceIds.btn_create_room;
            TextView btnCreateRoom = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCreateRoom == null) {
                break missingId;
            }

            id = ResourceIds.btn_refresh;
            ImageView btnRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = ResourceIds.et_search;
            EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = ResourceIds.iv_search;
            ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = ResourceIds.refreshLayout;
            // refreshLayout shares its id constant with the other bindings that have a refresh
            // layout, but this lookup is limited to this root's subtree.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ResourceIds.roomRecyclerView;
            RecyclerView roomRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (roomRecyclerView == null) {
                break missingId;
            }

            id = ResourceIds.searchBar;
            LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned views; the root must be a FrameLayout
            // or the cast throws ClassCastException.
            return new FragmentRoomListBinding((FrameLayout) rootView, btnClear, btnCreateRoom,
                    btnRefresh, etSearch, ivSearch, refreshLayout, roomRecyclerView, searchBar);
        }
        // getResourceName renders the id as package:type/entry, so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
