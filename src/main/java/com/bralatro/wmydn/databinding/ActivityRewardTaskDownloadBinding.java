/*
 * Binds the views of the reward-task download layout to typed fields so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from
 * LayoutRes.activity_reward_task_download and pass its root to bind. bind searches for 19 required
 * children in a fixed order, recording each id before its search. Success ends in the private
 * constructor, which stores the views in final fields; the first absent view ends the search with
 * a NullPointerException that names its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

/**
 * Construction is private, so every instance comes from inflate or bind and carries only view
 * references, never other state.
 */
public final class ActivityRewardTaskDownloadBinding implements ViewBinding {
    /**
     * The view given to bind, returned by getRoot; bind's cast means the layout's top element must
     * be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RoundButton btnInstallApp;

    @NonNull
    public final RoundButton btnSubmit;

    /**
     * Typed with the XUI RadiusImageView class, so the view carrying this id in the layout must be
     * that class or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final com.xuexiang.xui.widget.imageview.RadiusImageView ivDownloadApp;

    @NonNull
    public final LinearLayout llDemoImagesSection;

    @NonNull
    public final LinearLayout llDemoVideo;

    @NonNull
    public final LinearLayout llDemoVideoSection;

    @NonNull
    public final LinearLayout llDownloadApp;

    @NonNull
    public final LinearLayout llExampleImages;

    @NonNull
    public final LinearLayout llScreenshotImages;

    @NonNull
    public final LinearLayout llScreenshotsSection;

    @NonNull
    public final TextView tvDownloadAppDescription;

    @NonNull
    public final TextView tvDownloadAppName;

    @NonNull
    public final TextView tvDownloadAppStats;

    @NonNull
    public final TextView tvReward;

    @NonNull
    public final TextView tvScreenshotLimit;

    @NonNull
    public final TextView tvScreenshotTitle;

    @NonNull
    public final TextView tvTaskTitle;

    /**
     * Filled from ResourceIds.tv_title, an id not spelled like the field, unlike the rest, so a
     * rename of that id has to be carried into bind.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind once all lookups succeeded, which is what makes each public field
     * non-null for the life of the binding.
     */
    private ActivityRewardTaskDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull RoundButton btnInstallApp, @NonNull RoundButton btnSubmit,
            @NonNull com.xuexiang.xui.widget.imageview.RadiusImageView ivDownloadApp,
            @NonNull LinearLayout llDemoImagesSection, @NonNull LinearLayout llDemoVideo,
            @NonNull LinearLayout llDemoVideoSection, @NonNull LinearLayout llDownloadApp,
            @NonNull LinearLayout llExampleImages, @NonNull LinearLayout llScreenshotImages,
            @NonNull LinearLayout llScreenshotsSection, @NonNull TextView tvDownloadAppDescription,
            @NonNull TextView tvDownloadAppName, @NonNull TextView tvDownloadAppStats, @NonNull TextView tvReward,
            @NonNull TextView tvScreenshotLimit, @NonNull TextView tvScreenshotTitle, @NonNull TextView tvTaskTitle,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.back = back;
        this.btnInstallApp = btnInstallApp;
        this.btnSubmit = btnSubmit;
        this.ivDownloadApp = ivDownloadApp;
        this.llDemoImagesSection = llDemoImagesSection;
        this.llDemoVideo = llDemoVideo;
        this.llDemoVideoSection = llDemoVideoSection;
        this.llDownloadApp = llDownloadApp;
        this.llExampleImages = llExampleImages;
        this.llScreenshotImages = llScreenshotImages;
        this.llScreenshotsSection = llScreenshotsSection;
        this.tvDownloadAppDescription = tvDownloadAppDescription;
        this.tvDownloadAppName = tvDownloadAppName;
        this.tvDownloadAppStats = tvDownloadAppStats;
        this.tvReward = tvReward;
        this.tvScreenshotLimit = tvScreenshotLimit;
        this.tvScreenshotTitle = tvScreenshotTitle;
        this.tvTaskTitle = tvTaskTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRewardTaskDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRewardTaskDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true: the parent then only
        // supplies layout params, and the returned root is the layout itself; attaching requires a
        // non-null parent, since addView is invoked on it.
        View root = inflater.inflate(LayoutRes.activity_reward_task_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups happen after any addView, so a layout missing a required view has already
        // been added to parent when bind throws.
        return bind(root);
    }

    @NonNull
    public static ActivityRewardTaskDownloadBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, which is reported below.
        int id;
        // Ids are assigned before each search, so breaking out leaves id equal to the first
        // missing view's id; for example, with back, btnInstallApp and btnSubmit present but
        // ivDownloadApp absent, id is ResourceIds.ivDownloadApp and the remaining lookups never
        // run.
        missingId: {
            id = ResourceIds.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = ResourceIds.btnInstallApp;
            RoundButton btnInstallApp = ViewBindings.findChildViewById(rootView, id);
            if (btnInstallApp == null) {
                break missingId;
            }

            id = ResourceIds.btnSubmit;
            RoundButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = ResourceIds.ivDownloadApp;
            // findChildViewById looks only below rootView and yields null when the id is absent;
            // the result is cast to the declared type, so a mismatched class throws
            // ClassCastException here rather than breaking out.
            com.xuexiang.xui.widget.imageview.RadiusImageView ivDownloadApp = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadApp == null) {
                break missingId;
            }

            id = ResourceIds.llDemoImagesSection;
            LinearLayout llDemoImagesSection = ViewBindings.findChildViewById(rootView, id);
            if (llDemoImagesSection == null) {
                break missingId;
            }

            id = ResourceIds.llDemoVideo;
            LinearLayout llDemoVideo = ViewBindings.findChildViewById(rootView, id);
            if (llDemoVideo == null) {
                break missingId;
            }

            id = ResourceIds.llDemoVideoSection;
            LinearLayout llDemoVideoSection = ViewBindings.findChildViewById(rootView, id);
            if (llDemoVideoSection == null) {
                break missingId;
            }

            id = ResourceIds.llDownloadApp;
            LinearLayout llDownloadApp = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadApp == null) {
                break missingId;
            }

            id = ResourceIds.llExampleImages;
            LinearLayout llExampleImages = ViewBindings.findChildViewById(rootView, id);
            if (llExampleImages == null) {
                break missingId;
            }

            id = ResourceIds.llScreenshotImages;
            LinearLayout llScreenshotImages = ViewBindings.findChildViewById(rootView, id);
            if (llScreenshotImages == null) {
                break missingId;
            }

            id = ResourceIds.llScreenshotsSection;
            LinearLayout llScreenshotsSection = ViewBindings.findChildViewById(rootView, id);
            if (llScreenshotsSection == null) {
                break missingId;
            }

            id = ResourceIds.tvDownloadAppDescription;
            TextView tvDownloadAppDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadAppDescription == null) {
                break missingId;
            }

            id = ResourceIds.tvDownloadAppName;
            TextView tvDownloadAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadAppName == null) {
                break missingId;
            }

            id = ResourceIds.tvDownloadAppStats;
            TextView tvDownloadAppStats = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadAppStats == null) {
                break missingId;
            }

            id = ResourceIds.tvReward;
            TextView tvReward = ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            id = ResourceIds.tvScreenshotLimit;
            TextView tvScreenshotLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenshotLimit == null) {
                break missingId;
            }

            id = ResourceIds.tvScreenshotTitle;
            TextView tvScreenshotTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenshotTitle == null) {
                break missingId;
            }

            id = ResourceIds.tvTaskTitle;
            TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTitle == null) {
                break missingId;
            }

            // The final lookup; reaching the constructor call means all 19 ids resolved to views
            // of the expected types.
            id = ResourceIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView is checked only at this point, after every child was found, so a
            // root that is not a LinearLayout throws ClassCastException even when every child
            // exists.
            return new ActivityRewardTaskDownloadBinding((LinearLayout) rootView, back, btnInstallApp, btnSubmit,
                    ivDownloadApp, llDemoImagesSection, llDemoVideo, llDemoVideoSection, llDownloadApp,
                    llExampleImages, llScreenshotImages, llScreenshotsSection, tvDownloadAppDescription,
                    tvDownloadAppName, tvDownloadAppStats, tvReward, tvScreenshotLimit, tvScreenshotTitle,
                    tvTaskTitle, tvTitle);
        }
        // Only a break gets here; the saved id is converted to its package:type/entry resource
        // name for the message, and getResourceName throws Resources.NotFoundException if the id
        // is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Being unchecked, this surfaces the missing id to callers of inflate or bind at binding
        // time without forcing them to catch anything.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
