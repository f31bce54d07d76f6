/*
 * Gives typed access to the fragment_my layout: its FrameLayout root plus twenty-one child views
 * of ImageView, RadiusImageView, TextView, LinearLayout and RecyclerView types. inflate creates
 * the tree without attaching it, adds it to the container only when asked, then calls bind. bind
 * looks up every child by id in a fixed order and throws on the first one missing, so construction
 * happens only when all twenty-one are found. The object holds only final references, and callers
 * read the views through its public fields.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Every public field is non-null once bind returns, since bind throws before reaching the
 * constructor if any lookup fails; code that reads the fields needs no null checks.
 */
public final class FragmentMyBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;

    /**
     * Declared with the fully qualified android.widget.ImageView; bind casts the found view to
     * this same type, so the element with the btn_copy id must be an ImageView or a subclass of
     * it.
     */
    @NonNull public final android.widget.ImageView btnCopy;
    @NonNull public final TextView cardTimeBtn;
    @NonNull public final TextView cardTimePrice;
    @NonNull public final TextView cardVipBtn;
    @NonNull public final TextView cardVipDesc;
    @NonNull public final TextView cardVipTitle;
    @NonNull public final RadiusImageView ivUserHead;
    @NonNull public final LinearLayout llLogin;
    @NonNull public final LinearLayout llUnLogin;
    @NonNull public final LinearLayout llVipInfo;
    @NonNull public final LinearLayout llVipLevel;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout recyclerViewContainer;
    @NonNull public final TextView tvDayVipTime;
    @NonNull public final TextView tvNormalVipTime;
    @NonNull public final TextView tvTimeTips;
    @NonNull public final TextView tvTodyTime;
    @NonNull public final TextView tvUserId;
    @NonNull public final TextView tvUserName;
    @NonNull public final TextView tvVipLevel;
    @NonNull public final TextView tvVipNextLevel;

    /**
     * Takes the root first, then the twenty-one views in the same order as the field declarations.
     * bind passes them positionally, and thirteen of them are TextViews and five are
     * LinearLayouts, so swapping two of the same type in that call would still compile but wire a
     * field to the wrong view.
     */
    private FragmentMyBinding(
            @NonNull FrameLayout rootView, android.widget.ImageView btnCopy,
            TextView cardTimeBtn, TextView cardTimePrice, TextView cardVipBtn,
            TextView cardVipDesc, TextView cardVipTitle,
            RadiusImageView ivUserHead,
            LinearLayout llLogin, LinearLayout llUnLogin,
            LinearLayout llVipInfo, LinearLayout llVipLevel,
            RecyclerView recyclerView, LinearLayout recyclerViewContainer,
            TextView tvDayVipTime, TextView tvNormalVipTime, TextView tvTimeTips,
            TextView tvTodyTime, TextView tvUserId, TextView tvUserName,
            TextView tvVipLevel, TextView tvVipNextLevel
    ) {
        this.rootView = rootView;

        this.btnCopy = btnCopy;
        this.cardTimeBtn = cardTimeBtn;
        this.cardTimePrice = cardTimePrice;
        this.cardVipBtn = cardVipBtn;
        this.cardVipDesc = cardVipDesc;
        this.cardVipTitle =cardVipTitle;
        this.ivUserHead =ivUserHead;
        this.llLogin= llLogin;
        this.llUnLogin=llUnLogin;
        this.llVipInfo =llVipInfo;
        this.llVipLevel =  llVipLevel;
        this.recyclerView = recyclerView;
        this.recyclerViewContainer = recyclerViewContainer;
        this.tvDayVipTime = tvDayVipTime;
        this.tvNormalVipTime =tvNormalVipTime;
        this.tvTimeTips = tvTimeTips;
        this.tvTodyTime = tvTodyTime;
        this.tvUserId =  tvUserId;
        this.tvUserName =tvUserName;
        this.tvVipLevel =tvVipLevel;
        this.tvVipNextLevel = tvVipNextLevel;
    }

    @NonNull
    public static FragmentMyBinding bind(@NonNull View view) {
        // Reused for every lookup so that, when a check fails, getResourceName(id) reports the id
        // just searched for rather than an earlier one.
        int id;

        // ====== 逐个绑定 ======
        id = ResourceIds.btn_copy;
        // findChildViewById searches beneath the given view and returns null when nothing matches.
        // The cast only checks the type, so a view with the right id but a different class raises
        // ClassCastException instead of the NullPointerException below.
        android.widget.ImageView btnCopy = (android.widget.ImageView) ViewBindings.findChildViewById(view, id);
        if (btnCopy == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.card_time_btn;
        TextView cardTimeBtn = (TextView) ViewBindings.findChildViewById(view, id);
        if (cardTimeBtn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.cardTimePrice;
        TextView cardTimePrice = (TextView) ViewBindings.findChildViewById(view, id);
        if (cardTimePrice == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.card_vip_btn;
        TextView cardVipBtn = (TextView) ViewBindings.findChildViewById(view, id);
        if (cardVipBtn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.card_vip_desc;
        TextView cardVipDesc = (TextView) ViewBindings.findChildViewById(view, id);
        if (cardVipDesc == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.card_vip_title;
        TextView cardVipTitle = (TextView) ViewBindings.findChildViewById(view, id);
        if (cardVipTitle == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.iv_user_head;
        // RadiusImageView comes from the imported com.xuexiang.xui widget package; the element
        // with this id must be that class or a subclass for the cast to succeed.
        RadiusImageView ivUserHead = (RadiusImageView) ViewBindings.findChildViewById(view, id);
        if (ivUserHead == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.ll_login;
        // llLogin and llUnLogin are both required, so bind accepts the layout only when both
        // elements are present together.
        LinearLayout llLogin = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llLogin == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.ll_unLogin;
        LinearLayout llUnLogin = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llUnLogin == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.ll_vip_info;
        LinearLayout llVipInfo = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llVipInfo == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.ll_vip_level;
        LinearLayout llVipLevel = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llVipLevel == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // The same ResourceIds.recyclerView constant is also looked up by the other bindings here.
        // This does not clash, because each search is confined to the subtree of the view passed
        // to bind.
        id = ResourceIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.recyclerViewContainer;
        // recyclerViewContainer is resolved on its own; bind does not check that recyclerView sits
        // inside it, or any other nesting between the views.
        LinearLayout recyclerViewContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (recyclerViewContainer == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_day_vip_time;
        TextView tvDayVipTime = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDayVipTime == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_normal_vip_time;
        TextView tvNormalVipTime = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvNormalVipTime == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_time_tips;
        TextView tvTimeTips = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTimeTips == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_tody_time;
        // tvTodyTime takes its spelling from the constant tv_tody_time. Renaming the field alone
        // would not change which view is found, since the lookup goes by the constant.
        TextView tvTodyTime = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTodyTime == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_user_id;
        TextView tvUserId = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvUserId == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_user_name;
        TextView tvUserName = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvUserName == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_vip_level;
        TextView tvVipLevel = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvVipLevel == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_vip_next_level;
        TextView tvVipNextLevel = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvVipNextLevel == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));


        // The root itself is cast to FrameLayout, so the top element of fragment_my must be a
        // FrameLayout; the views follow in constructor order.
        return new FragmentMyBinding(
                (FrameLayout) view,
                btnCopy,
                cardTimeBtn,
                cardTimePrice,
                cardVipBtn,
                cardVipDesc,
                cardVipTitle,
                ivUserHead,
                llLogin,
                llUnLogin,
                llVipInfo,
                llVipLevel,

                recyclerView,
                recyclerViewContainer,

                tvDayVipTime,
                tvNormalVipTime,
                tvTimeTips,
                tvTodyTime,
                tvUserId,
                tvUserName,
                tvVipLevel,
                tvVipNextLevel
        );
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Passing the container while attachToRoot is false lets the inflater build layout params
        // for the root from it but still return the root itself, which bind requires. With
        // attachToRoot true, the container would be returned instead.
        View root = inflater.inflate(LayoutRes.fragment_my, container, false);
        // When attachToParent is true, container must not be null, because addView is called on it
        // directly; with false, a null container is accepted.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    /**
     * Returns the very view that bind was called with, typed as FrameLayout.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() { return rootView; }
}
