/*
 * Collects the seventeen child views of a layout with a LinearLayout root into final public
 * fields: text buttons, image views, a RadiusImageView, footer and tutorial containers, a member
 * RecyclerView and several TextViews. inflate builds the view tree and delegates to bind. bind
 * looks each child up in a fixed sequence; on the first null it stops and throws an exception
 * naming that id, otherwise it passes all seventeen views to the private constructor. Every lookup
 * and cast happens once, at bind time, so later code reads the fields without searching again.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentRoomInfoBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot with the narrowed LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as TextView, so the view under this id must be a TextView or a subclass; the same
     * applies to btnExit and btnStart.
     */
    @NonNull
    public final TextView btnDismiss;

    @NonNull
    public final TextView btnExit;

    @NonNull
    public final TextView btnStart;

    @NonNull
    public final ImageView ivCopy;

    @NonNull
    public final ImageView ivEditRoom;

    @NonNull
    public final ImageView ivLock;

    /**
     * Typed as RadiusImageView rather than ImageView, so bind's cast requires that class or a
     * subclass in the layout.
     */
    @NonNull
    public final RadiusImageView ivRoomImg;

    /**
     * Both footer containers are bound unconditionally. Nothing in this file changes visibility,
     * so showing or hiding either footer is left to the code that uses this holder.
     */
    @NonNull
    public final LinearLayout llFooterMember;

    @NonNull
    public final LinearLayout llFooterOwner;

    @NonNull
    public final LinearLayout llTutorial;

    @NonNull
    public final RecyclerView rvMembers;

    @NonNull
    public final TextView tvGameName;

    @NonNull
    public final TextView tvPreparing;

    @NonNull
    public final TextView tvRoomId;

    @NonNull
    public final TextView tvRoomTitle;

    @NonNull
    public final TextView tvTutorialContent;

    @NonNull
    public final TextView tvTutorialTitle;

    /**
     * Only bind calls this, once every lookup has returned a non-null view.
     */
    private FragmentRoomInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDismiss,
                                    @NonNull TextView btnExit, @NonNull TextView btnStart,
                                    @NonNull ImageView ivCopy, @NonNull ImageView ivEditRoom,
                                    @NonNull ImageView ivLock, @NonNull RadiusImageView ivRoomImg,
                                    @NonNull LinearLayout llFooterMember,
                                    @NonNull LinearLayout llFooterOwner,
                                    @NonNull LinearLayout llTutorial, @NonNull RecyclerView rvMembers,
                                    @NonNull TextView tvGameName, @NonNull TextView tvPreparing,
                                    @NonNull TextView tvRoomId, @NonNull TextView tvRoomTitle,
                                    @NonNull TextView tvTutorialContent, @NonNull TextView tvTutorialTitle) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnExit = btnExit;
        this.btnStart = btnStart;
        this.ivCopy = ivCopy;
        this.ivEditRoom = ivEditRoom;
        this.ivLock = ivLock;
        this.ivRoomImg = ivRoomImg;
        this.llFooterMember = llFooterMember;
        this.llFooterOwner = llFooterOwner;
        this.llTutorial = llTutorial;
        this.rvMembers = rvMembers;
        this.tvGameName = tvGameName;
        this.tvPreparing = tvPreparing;
        this.tvRoomId = tvRoomId;
        this.tvRoomTitle = tvRoomTitle;
        this.tvTutorialContent = tvTutorialContent;
        this.tvTutorialTitle = tvTutorialTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root; at this point parent,
        // when present, is used only for layout params.
        View root = inflater.inflate(LayoutRes.fragment_room_info, parent, false);
        // Requires a non-null parent when true, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoomInfoBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id kept for the error message.
        int id;
        // id is written before every lookup, so when a break fires it still holds the id that
        // failed. With several views missing, only the earliest in this order is reported; for
        // example, if iv_lock and tv_room_id are both absent, the message names iv_lock.
        missingId:
        {
            id = ResourceIds.btn_dismiss;
            // findChildViewById returns null rather than throwing when the id is absent, which is
            // what these null checks rely on.
            TextView btnDismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = ResourceIds.btn_exit;
            TextView btnExit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = ResourceIds.btn_start;
            TextView btnStart = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStart == null) {
                break missingId;
            }

            id = ResourceIds.iv_copy;
            ImageView ivCopy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = ResourceIds.iv_edit_room;
            ImageView ivEditRoom = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivEditRoom == null) {
                break missingId;
            }

            id = ResourceIds.iv_lock;
            ImageView ivLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = ResourceIds.iv_room_img;
            // A view of a different class under this id throws ClassCastException here, before the
            // null check runs, so a type mismatch fails differently from an absent view.
            RadiusImageView ivRoomImg = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRoomImg == null) {
                break missingId;
            }

            id = ResourceIds.ll_footer_member;
            LinearLayout llFooterMember = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFooterMember == null) {
                break missingId;
            }

            id = ResourceIds.ll_footer_owner;
            LinearLayout llFooterOwner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFooterOwner == null) {
                break missingId;
            }

            id = ResourceIds.ll_tutorial;
            LinearLayout llTutorial = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llTutorial == null) {
                break missingId;
            }

            id = ResourceIds.rv_members;
            // Binding the RecyclerView only supplies the reference; no adapter or layout manager
            // is set here.
            RecyclerView rvMembers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvMembers == null) {
                break missingId;
            }

            id = ResourceIds.tv_game_name;
            TextView tvGameName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGameName == null) {
                break missingId;
            }

            id = ResourceIds.tv_preparing;
            TextView tvPreparing = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPreparing == null) {
                break missingId;
            }

            id = ResourceIds.tv_room_id;
            TextView tvRoomId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRoomId == null) {
                break missingId;
            }

            id = ResourceIds.tv_room_title;
            TextView tvRoomTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRoomTitle == null) {
                break missingId;
            }

            id = ResourceIds.tv_tutorial_content;
            TextView tvTutorialContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialContent == null) {
                break missingId;
            }

            id = ResourceIds.tv_tutorial_title;
            TextView tvTutorialTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTutorialTitle == null) {
                break missingId;
            }

            // The root cast to LinearLayout is done last, so a mismatched root is only detected
            // after every child lookup has passed.
            return new FragmentRoomInfoBinding((LinearLayout) rootView, btnDismiss, btnExit,
                    btnStart, ivCopy, ivEditRoom, ivLock, ivRoomImg, llFooterMember, llFooterOwner,
                    llTutorial, rvMembers, tvGameName, tvPreparing, tvRoomId, tvRoomTitle,
                    tvTutorialContent, tvTutorialTitle);
        }
        // Reached only through a break; getResourceName converts the numeric id into a
        // package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException, so callers that handle a missing-view
        // failure must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
