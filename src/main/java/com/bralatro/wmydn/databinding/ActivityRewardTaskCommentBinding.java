/*
 * Binds the views of the reward-task comment layout to typed fields so callers can reach them
 * without lookups of their own. Either inflate overload builds the view tree from
 * LayoutRes.activity_reward_task_comment and hands its root to bind. bind resolves every required
 * child by id in a fixed order. Only when all 25 children are found does it call the private
 * constructor, which stores them with the root in final fields; the first missing child stops the
 * lookups and raises a NullPointerException naming its id.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

/**
 * Instances can be obtained only through inflate or bind, because the constructor is private, and
 * they hold no state beyond the view references.
 */
public final class ActivityRewardTaskCommentBinding implements ViewBinding {
    /**
     * Holds the view passed to bind and is exposed through getRoot; bind casts it to LinearLayout,
     * so the layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RoundButton btnCopy;

    @NonNull
    public final RoundButton btnSubmit;

    @NonNull
    public final LinearLayout llCopyItem;

    @NonNull
    public final LinearLayout llDemoImagesSection;

    @NonNull
    public final LinearLayout llDemoVideo;

    @NonNull
    public final LinearLayout llDemoVideoSection;

    @NonNull
    public final LinearLayout llExampleImages;

    @NonNull
    public final LinearLayout llScreenshotsSection;

    /**
     * The slot1 and slot2 fields form two parallel groups of six views each (root, title, image
     * box, image, placeholder, delete), resolved by the same pattern in bind, so a change to one
     * slot's views in the layout has to be mirrored here, in the constructor and in bind.
     */
    @NonNull
    public final ImageView slot1Delete;

    @NonNull
    public final AppCompatImageView slot1Image;

    @NonNull
    public final FrameLayout slot1ImageBox;

    @NonNull
    public final LinearLayout slot1Placeholder;

    @NonNull
    public final LinearLayout slot1Root;

    @NonNull
    public final TextView slot1Title;

    @NonNull
    public final ImageView slot2Delete;

    @NonNull
    public final AppCompatImageView slot2Image;

    @NonNull
    public final FrameLayout slot2ImageBox;

    @NonNull
    public final LinearLayout slot2Placeholder;

    @NonNull
    public final LinearLayout slot2Root;

    @NonNull
    public final TextView slot2Title;

    @NonNull
    public final TextView tvCopyContent;

    @NonNull
    public final TextView tvReward;

    @NonNull
    public final TextView tvTaskTitle;

    /**
     * Filled from the id ResourceIds.tv_title rather than an id spelled like the field, unlike
     * every other field here, so renaming that id must be followed in bind.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, and only after every lookup returned non-null, so each public field is
     * non-null for the binding's whole lifetime.
     */
    private ActivityRewardTaskCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull RoundButton btnCopy, @NonNull RoundButton btnSubmit, @NonNull LinearLayout llCopyItem,
            @NonNull LinearLayout llDemoImagesSection, @NonNull LinearLayout llDemoVideo,
            @NonNull LinearLayout llDemoVideoSection, @NonNull LinearLayout llExampleImages,
            @NonNull LinearLayout llScreenshotsSection, @NonNull ImageView slot1Delete,
            @NonNull AppCompatImageView slot1Image, @NonNull FrameLayout slot1ImageBox,
            @NonNull LinearLayout slot1Placeholder, @NonNull LinearLayout slot1Root, @NonNull TextView slot1Title,
            @NonNull ImageView slot2Delete, @NonNull AppCompatImageView slot2Image,
            @NonNull FrameLayout slot2ImageBox, @NonNull LinearLayout slot2Placeholder,
            @NonNull LinearLayout slot2Root, @NonNull TextView slot2Title, @NonNull TextView tvCopyContent,
            @NonNull TextView tvReward, @NonNull TextView tvTaskTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.back = back;
        this.btnCopy = btnCopy;
        this.btnSubmit = btnSubmit;
        this.llCopyItem = llCopyItem;
        this.llDemoImagesSection = llDemoImagesSection;
        this.llDemoVideo = llDemoVideo;
        this.llDemoVideoSection = llDemoVideoSection;
        this.llExampleImages = llExampleImages;
        this.llScreenshotsSection = llScreenshotsSection;
        this.slot1Delete = slot1Delete;
        this.slot1Image = slot1Image;
        this.slot1ImageBox = slot1ImageBox;
        this.slot1Placeholder = slot1Placeholder;
        this.slot1Root = slot1Root;
        this.slot1Title = slot1Title;
        this.slot2Delete = slot2Delete;
        this.slot2Image = slot2Image;
        this.slot2ImageBox = slot2ImageBox;
        this.slot2Placeholder = slot2Placeholder;
        this.slot2Root = slot2Root;
        this.slot2Title = slot2Title;
        this.tvCopyContent = tvCopyContent;
        this.tvReward = tvReward;
        this.tvTaskTitle = tvTaskTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view bind received, so when inflate was called without attaching,
        // placing this root in a window or parent is left to the caller.
        return rootView;
    }

    @NonNull
    public static ActivityRewardTaskCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is created without parent-derived layout params and stays
        // detached until the caller adds getRoot somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRewardTaskCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true, so the parent only
        // supplies layout params and the returned view is the inflated root rather than the
        // parent. If attachToParent is true, parent must be non-null, because addView is then
        // called on it directly.
        View root = inflater.inflate(LayoutRes.activity_reward_task_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout missing a required view throws only after its
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityRewardTaskCommentBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, which is reported below.
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first absent
        // view in this order; for example, if back and btnCopy exist but btnSubmit does not, id
        // holds ResourceIds.btnSubmit and every later lookup is skipped.
        missingId: {
            id = ResourceIds.back;
            // findChildViewById searches the views below rootView and returns null when none has
            // the id; the result is cast to the declared type, so a view of another class carrying
            // this id fails here with ClassCastException.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = ResourceIds.btnCopy;
            RoundButton btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }

            id = ResourceIds.btnSubmit;
            RoundButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = ResourceIds.llCopyItem;
            LinearLayout llCopyItem = ViewBindings.findChildViewById(rootView, id);
            if (llCopyItem == null) {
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

            id = ResourceIds.llExampleImages;
            LinearLayout llExampleImages = ViewBindings.findChildViewById(rootView, id);
            if (llExampleImages == null) {
                break missingId;
            }

            id = ResourceIds.llScreenshotsSection;
            LinearLayout llScreenshotsSection = ViewBindings.findChildViewById(rootView, id);
            if (llScreenshotsSection == null) {
                break missingId;
            }

            id = ResourceIds.slot1Delete;
            ImageView slot1Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot1Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot1Image;
            AppCompatImageView slot1Image = ViewBindings.findChildViewById(rootView, id);
            if (slot1Image == null) {
                break missingId;
            }

            id = ResourceIds.slot1ImageBox;
            FrameLayout slot1ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot1ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot1Placeholder;
            LinearLayout slot1Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot1Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot1Root;
            LinearLayout slot1Root = ViewBindings.findChildViewById(rootView, id);
            if (slot1Root == null) {
                break missingId;
            }

            id = ResourceIds.slot1Title;
            TextView slot1Title = ViewBindings.findChildViewById(rootView, id);
            if (slot1Title == null) {
                break missingId;
            }

            id = ResourceIds.slot2Delete;
            ImageView slot2Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot2Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot2Image;
            AppCompatImageView slot2Image = ViewBindings.findChildViewById(rootView, id);
            if (slot2Image == null) {
                break missingId;
            }

            id = ResourceIds.slot2ImageBox;
            FrameLayout slot2ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot2ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot2Placeholder;
            LinearLayout slot2Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot2Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot2Root;
            LinearLayout slot2Root = ViewBindings.findChildViewById(rootView, id);
            if (slot2Root == null) {
                break missingId;
            }

            id = ResourceIds.slot2Title;
            TextView slot2Title = ViewBindings.findChildViewById(rootView, id);
            if (slot2Title == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyContent;
            TextView tvCopyContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyContent == null) {
                break missingId;
            }

            id = ResourceIds.tvReward;
            TextView tvReward = ViewBindings.findChildViewById(rootView, id);
            if (tvReward == null) {
                break missingId;
            }

            id = ResourceIds.tvTaskTitle;
            TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTitle == null) {
                break missingId;
            }

            id = ResourceIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all 25 lookups succeeded; the cast of rootView is the last check
            // and throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityRewardTaskCommentBinding((LinearLayout) rootView, back, btnCopy, btnSubmit,
                    llCopyItem, llDemoImagesSection, llDemoVideo, llDemoVideoSection, llExampleImages,
                    llScreenshotsSection, slot1Delete, slot1Image, slot1ImageBox, slot1Placeholder, slot1Root,
                    slot1Title, slot2Delete, slot2Image, slot2ImageBox, slot2Placeholder, slot2Root, slot2Title,
                    tvCopyContent, tvReward, tvTaskTitle, tvTitle);
        }
        // Reached only through a break; getResourceName turns the saved id into its
        // package:type/entry name for the message, and would itself throw
        // Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of inflate or bind need no try block, and a layout
        // lacking any required id fails at bind time instead of when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
