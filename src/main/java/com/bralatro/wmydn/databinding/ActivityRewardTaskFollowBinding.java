/*
 * Holds typed references to the views of the activity_reward_task_follow layout so callers can
 * reach them without their own lookups. An instance comes from inflate, which builds the view tree
 * from LayoutRes.activity_reward_task_follow and passes its root to bind, or from calling bind
 * directly on a tree inflated elsewhere. bind searches under the root for each ResourceIds entry
 * in a fixed order. As soon as one search returns null it stops and throws a NullPointerException
 * naming that resource. Only when all ninety-eight searches succeed does it call the private
 * constructor, and getRoot then returns the LinearLayout the tree was bound from.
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
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityRewardTaskFollowBinding implements ViewBinding {
    /**
     * The view bind was called with, stored after the cast to LinearLayout. getRoot hands it back,
     * and each public field below was found by searching beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the root with ResourceIds.back. Like each public field here it is final and set
     * once in the constructor. If the tree's view is later replaced, this reference still points
     * at the old view.
     */
    @NonNull
    public final ImageView back;

    /**
     * First of the seven RoundButton fields, a widget class from the XUI library. bind assigns the
     * generic lookup result to a RoundButton variable, so the layout must declare this id on a
     * RoundButton or a subclass. Otherwise that assignment throws ClassCastException instead of
     * the missing-view NullPointerException.
     */
    @NonNull
    public final RoundButton btnCopyBilibili;

    @NonNull
    public final RoundButton btnCopyComment;

    @NonNull
    public final RoundButton btnCopyKwai;

    @NonNull
    public final RoundButton btnCopyTencent;

    @NonNull
    public final RoundButton btnCopyTiktok;

    @NonNull
    public final RoundButton btnCopyXhs;

    /**
     * btnSubmit sorts after the btnCopy names. That is why it comes last among the buttons here,
     * in the constructor parameters and in bind's lookup order.
     */
    @NonNull
    public final RoundButton btnSubmit;

    /**
     * The LinearLayout fields start here. Sixteen of them come before the slot groups, each bound
     * from the ResourceIds entry with the same name.
     */
    @NonNull
    public final LinearLayout llBilibiliSlots;

    @NonNull
    public final LinearLayout llCopyBilibili;

    @NonNull
    public final LinearLayout llCopyComment;

    @NonNull
    public final LinearLayout llCopyKwai;

    @NonNull
    public final LinearLayout llCopyTencent;

    @NonNull
    public final LinearLayout llCopyTiktok;

    @NonNull
    public final LinearLayout llCopyXhs;

    @NonNull
    public final LinearLayout llDemoImagesSection;

    @NonNull
    public final LinearLayout llDemoVideo;

    @NonNull
    public final LinearLayout llDemoVideoSection;

    @NonNull
    public final LinearLayout llExampleImages;

    @NonNull
    public final LinearLayout llKwaiSlots;

    @NonNull
    public final LinearLayout llScreenshotsSection;

    @NonNull
    public final LinearLayout llTencentSlots;

    @NonNull
    public final LinearLayout llTiktokSlots;

    @NonNull
    public final LinearLayout llXhsSlots;

    /**
     * Start of ten groups of six views, one group per number from 1 to 10, with the suffixes
     * Delete, Image, ImageBox, Placeholder, Root and Title. Names are ordered as text, so slot10
     * comes before slot1 here and throughout the class. A change to one group must be matched in
     * its field, constructor parameter, assignment and lookup.
     */
    @NonNull
    public final ImageView slot10Delete;

    /**
     * Typed as AppCompatImageView, unlike the plain ImageView of the same group's Delete field.
     * The view under ResourceIds.slot10Image must therefore be an AppCompatImageView or subclass
     * for bind's assignment to succeed.
     */
    @NonNull
    public final AppCompatImageView slot10Image;

    /**
     * The only FrameLayout in each group; the group's other two containers, Placeholder and Root,
     * are LinearLayout.
     */
    @NonNull
    public final FrameLayout slot10ImageBox;

    @NonNull
    public final LinearLayout slot10Placeholder;

    /**
     * Placeholder and Root are bound as separate fields. Whether one contains the other is decided
     * by the layout, not by this class.
     */
    @NonNull
    public final LinearLayout slot10Root;

    /**
     * Title is the only TextView in each slot group.
     */
    @NonNull
    public final TextView slot10Title;

    /**
     * The slot1 group repeats the slot10 pattern with the same six suffixes and the same view
     * types. The groups for slot2 through slot9 that follow do the same, and only their
     * ResourceIds entries differ.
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
    public final ImageView slot3Delete;

    @NonNull
    public final AppCompatImageView slot3Image;

    @NonNull
    public final FrameLayout slot3ImageBox;

    @NonNull
    public final LinearLayout slot3Placeholder;

    @NonNull
    public final LinearLayout slot3Root;

    @NonNull
    public final TextView slot3Title;

    @NonNull
    public final ImageView slot4Delete;

    @NonNull
    public final AppCompatImageView slot4Image;

    @NonNull
    public final FrameLayout slot4ImageBox;

    @NonNull
    public final LinearLayout slot4Placeholder;

    @NonNull
    public final LinearLayout slot4Root;

    @NonNull
    public final TextView slot4Title;

    @NonNull
    public final ImageView slot5Delete;

    @NonNull
    public final AppCompatImageView slot5Image;

    @NonNull
    public final FrameLayout slot5ImageBox;

    @NonNull
    public final LinearLayout slot5Placeholder;

    @NonNull
    public final LinearLayout slot5Root;

    @NonNull
    public final TextView slot5Title;

    @NonNull
    public final ImageView slot6Delete;

    @NonNull
    public final AppCompatImageView slot6Image;

    @NonNull
    public final FrameLayout slot6ImageBox;

    @NonNull
    public final LinearLayout slot6Placeholder;

    @NonNull
    public final LinearLayout slot6Root;

    @NonNull
    public final TextView slot6Title;

    @NonNull
    public final ImageView slot7Delete;

    @NonNull
    public final AppCompatImageView slot7Image;

    @NonNull
    public final FrameLayout slot7ImageBox;

    @NonNull
    public final LinearLayout slot7Placeholder;

    @NonNull
    public final LinearLayout slot7Root;

    @NonNull
    public final TextView slot7Title;

    @NonNull
    public final ImageView slot8Delete;

    @NonNull
    public final AppCompatImageView slot8Image;

    @NonNull
    public final FrameLayout slot8ImageBox;

    @NonNull
    public final LinearLayout slot8Placeholder;

    @NonNull
    public final LinearLayout slot8Root;

    @NonNull
    public final TextView slot8Title;

    @NonNull
    public final ImageView slot9Delete;

    @NonNull
    public final AppCompatImageView slot9Image;

    @NonNull
    public final FrameLayout slot9ImageBox;

    @NonNull
    public final LinearLayout slot9Placeholder;

    @NonNull
    public final LinearLayout slot9Root;

    @NonNull
    public final TextView slot9Title;

    /**
     * The TextView fields begin here. tvCopyComment is the only tvCopy field without a matching
     * Desc field; the other five each have one.
     */
    @NonNull
    public final TextView tvCopyBilibili;

    @NonNull
    public final TextView tvCopyBilibiliDesc;

    @NonNull
    public final TextView tvCopyComment;

    @NonNull
    public final TextView tvCopyKwai;

    @NonNull
    public final TextView tvCopyKwaiDesc;

    @NonNull
    public final TextView tvCopyTencent;

    @NonNull
    public final TextView tvCopyTencentDesc;

    @NonNull
    public final TextView tvCopyTiktok;

    @NonNull
    public final TextView tvCopyTiktokDesc;

    @NonNull
    public final TextView tvCopyXhs;

    @NonNull
    public final TextView tvCopyXhsDesc;

    @NonNull
    public final TextView tvReward;

    @NonNull
    public final TextView tvTaskTitle;

    /**
     * Unlike every other field, this name does not match its id: bind fills it from
     * ResourceIds.tv_title. Renaming either side must keep that pairing in step.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Takes the root plus one argument per public field, in the same name order as the field
     * declarations. bind passes them by position, and many neighbouring parameters share a type. A
     * swapped pair of, say, two LinearLayout arguments would still compile and bind the wrong view
     * to a field.
     */
    private ActivityRewardTaskFollowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView back, @NonNull RoundButton btnCopyBilibili,
            @NonNull RoundButton btnCopyComment, @NonNull RoundButton btnCopyKwai,
            @NonNull RoundButton btnCopyTencent, @NonNull RoundButton btnCopyTiktok,
            @NonNull RoundButton btnCopyXhs, @NonNull RoundButton btnSubmit,
            @NonNull LinearLayout llBilibiliSlots, @NonNull LinearLayout llCopyBilibili,
            @NonNull LinearLayout llCopyComment, @NonNull LinearLayout llCopyKwai,
            @NonNull LinearLayout llCopyTencent, @NonNull LinearLayout llCopyTiktok,
            @NonNull LinearLayout llCopyXhs, @NonNull LinearLayout llDemoImagesSection,
            @NonNull LinearLayout llDemoVideo, @NonNull LinearLayout llDemoVideoSection,
            @NonNull LinearLayout llExampleImages, @NonNull LinearLayout llKwaiSlots,
            @NonNull LinearLayout llScreenshotsSection, @NonNull LinearLayout llTencentSlots,
            @NonNull LinearLayout llTiktokSlots, @NonNull LinearLayout llXhsSlots,
            @NonNull ImageView slot10Delete, @NonNull AppCompatImageView slot10Image,
            @NonNull FrameLayout slot10ImageBox, @NonNull LinearLayout slot10Placeholder,
            @NonNull LinearLayout slot10Root, @NonNull TextView slot10Title,
            @NonNull ImageView slot1Delete, @NonNull AppCompatImageView slot1Image,
            @NonNull FrameLayout slot1ImageBox, @NonNull LinearLayout slot1Placeholder,
            @NonNull LinearLayout slot1Root, @NonNull TextView slot1Title,
            @NonNull ImageView slot2Delete, @NonNull AppCompatImageView slot2Image,
            @NonNull FrameLayout slot2ImageBox, @NonNull LinearLayout slot2Placeholder,
            @NonNull LinearLayout slot2Root, @NonNull TextView slot2Title,
            @NonNull ImageView slot3Delete, @NonNull AppCompatImageView slot3Image,
            @NonNull FrameLayout slot3ImageBox, @NonNull LinearLayout slot3Placeholder,
            @NonNull LinearLayout slot3Root, @NonNull TextView slot3Title,
            @NonNull ImageView slot4Delete, @NonNull AppCompatImageView slot4Image,
            @NonNull FrameLayout slot4ImageBox, @NonNull LinearLayout slot4Placeholder,
            @NonNull LinearLayout slot4Root, @NonNull TextView slot4Title,
            @NonNull ImageView slot5Delete, @NonNull AppCompatImageView slot5Image,
            @NonNull FrameLayout slot5ImageBox, @NonNull LinearLayout slot5Placeholder,
            @NonNull LinearLayout slot5Root, @NonNull TextView slot5Title,
            @NonNull ImageView slot6Delete, @NonNull AppCompatImageView slot6Image,
            @NonNull FrameLayout slot6ImageBox, @NonNull LinearLayout slot6Placeholder,
            @NonNull LinearLayout slot6Root, @NonNull TextView slot6Title,
            @NonNull ImageView slot7Delete, @NonNull AppCompatImageView slot7Image,
            @NonNull FrameLayout slot7ImageBox, @NonNull LinearLayout slot7Placeholder,
            @NonNull LinearLayout slot7Root, @NonNull TextView slot7Title,
            @NonNull ImageView slot8Delete, @NonNull AppCompatImageView slot8Image,
            @NonNull FrameLayout slot8ImageBox, @NonNull LinearLayout slot8Placeholder,
            @NonNull LinearLayout slot8Root, @NonNull TextView slot8Title,
            @NonNull ImageView slot9Delete, @NonNull AppCompatImageView slot9Image,
            @NonNull FrameLayout slot9ImageBox, @NonNull LinearLayout slot9Placeholder,
            @NonNull LinearLayout slot9Root, @NonNull TextView slot9Title,
            @NonNull TextView tvCopyBilibili, @NonNull TextView tvCopyBilibiliDesc,
            @NonNull TextView tvCopyComment, @NonNull TextView tvCopyKwai,
            @NonNull TextView tvCopyKwaiDesc, @NonNull TextView tvCopyTencent,
            @NonNull TextView tvCopyTencentDesc, @NonNull TextView tvCopyTiktok,
            @NonNull TextView tvCopyTiktokDesc, @NonNull TextView tvCopyXhs,
            @NonNull TextView tvCopyXhsDesc, @NonNull TextView tvReward,
            @NonNull TextView tvTaskTitle, @NonNull TextView tvTitle) {
        // Plain reference copies with no checks of their own. The non-null guarantee comes
        // entirely from bind having tested each value before calling here.
        this.rootView = rootView;
        this.back = back;
        this.btnCopyBilibili = btnCopyBilibili;
        this.btnCopyComment = btnCopyComment;
        this.btnCopyKwai = btnCopyKwai;
        this.btnCopyTencent = btnCopyTencent;
        this.btnCopyTiktok = btnCopyTiktok;
        this.btnCopyXhs = btnCopyXhs;
        this.btnSubmit = btnSubmit;
        this.llBilibiliSlots = llBilibiliSlots;
        this.llCopyBilibili = llCopyBilibili;
        this.llCopyComment = llCopyComment;
        this.llCopyKwai = llCopyKwai;
        this.llCopyTencent = llCopyTencent;
        this.llCopyTiktok = llCopyTiktok;
        this.llCopyXhs = llCopyXhs;
        this.llDemoImagesSection = llDemoImagesSection;
        this.llDemoVideo = llDemoVideo;
        this.llDemoVideoSection = llDemoVideoSection;
        this.llExampleImages = llExampleImages;
        this.llKwaiSlots = llKwaiSlots;
        this.llScreenshotsSection = llScreenshotsSection;
        this.llTencentSlots = llTencentSlots;
        this.llTiktokSlots = llTiktokSlots;
        this.llXhsSlots = llXhsSlots;
        this.slot10Delete = slot10Delete;
        this.slot10Image = slot10Image;
        this.slot10ImageBox = slot10ImageBox;
        this.slot10Placeholder = slot10Placeholder;
        this.slot10Root = slot10Root;
        this.slot10Title = slot10Title;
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
        this.slot3Delete = slot3Delete;
        this.slot3Image = slot3Image;
        this.slot3ImageBox = slot3ImageBox;
        this.slot3Placeholder = slot3Placeholder;
        this.slot3Root = slot3Root;
        this.slot3Title = slot3Title;
        this.slot4Delete = slot4Delete;
        this.slot4Image = slot4Image;
        this.slot4ImageBox = slot4ImageBox;
        this.slot4Placeholder = slot4Placeholder;
        this.slot4Root = slot4Root;
        this.slot4Title = slot4Title;
        this.slot5Delete = slot5Delete;
        this.slot5Image = slot5Image;
        this.slot5ImageBox = slot5ImageBox;
        this.slot5Placeholder = slot5Placeholder;
        this.slot5Root = slot5Root;
        this.slot5Title = slot5Title;
        this.slot6Delete = slot6Delete;
        this.slot6Image = slot6Image;
        this.slot6ImageBox = slot6ImageBox;
        this.slot6Placeholder = slot6Placeholder;
        this.slot6Root = slot6Root;
        this.slot6Title = slot6Title;
        this.slot7Delete = slot7Delete;
        this.slot7Image = slot7Image;
        this.slot7ImageBox = slot7ImageBox;
        this.slot7Placeholder = slot7Placeholder;
        this.slot7Root = slot7Root;
        this.slot7Title = slot7Title;
        this.slot8Delete = slot8Delete;
        this.slot8Image = slot8Image;
        this.slot8ImageBox = slot8ImageBox;
        this.slot8Placeholder = slot8Placeholder;
        this.slot8Root = slot8Root;
        this.slot8Title = slot8Title;
        this.slot9Delete = slot9Delete;
        this.slot9Image = slot9Image;
        this.slot9ImageBox = slot9ImageBox;
        this.slot9Placeholder = slot9Placeholder;
        this.slot9Root = slot9Root;
        this.slot9Title = slot9Title;
        this.tvCopyBilibili = tvCopyBilibili;
        this.tvCopyBilibiliDesc = tvCopyBilibiliDesc;
        this.tvCopyComment = tvCopyComment;
        this.tvCopyKwai = tvCopyKwai;
        this.tvCopyKwaiDesc = tvCopyKwaiDesc;
        this.tvCopyTencent = tvCopyTencent;
        this.tvCopyTencentDesc = tvCopyTencentDesc;
        this.tvCopyTiktok = tvCopyTiktok;
        this.tvCopyTiktokDesc = tvCopyTiktokDesc;
        this.tvCopyXhs = tvCopyXhs;
        this.tvCopyXhsDesc = tvCopyXhsDesc;
        this.tvReward = tvReward;
        this.tvTaskTitle = tvTaskTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same LinearLayout on every call, the one bind received. The tree can be handed
     * on without a second inflation.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent generates layout parameters from the root element's
     * layout attributes; the tree is built detached.
     */
    @NonNull
    public static ActivityRewardTaskFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false with the null parent keeps the overload below from calling addView, which
        // would otherwise be made on null.
        return inflate(inflater, null, false);
    }

    /**
     * Main inflate path. parent may be null only when attachToParent is false, because the true
     * branch calls addView on it.
     */
    @NonNull
    public static ActivityRewardTaskFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False stops LayoutInflater from attaching the view itself. With attach set to true,
        // inflate returns the parent rather than the layout's root, and bind needs the layout's
        // own root. The parent is still passed so that, when present, it supplies layout
        // parameters for the root.
        View root = inflater.inflate(LayoutRes.activity_reward_task_follow, parent, false);
        // Attaching happens here, after inflation, so the root joins the parent carrying the
        // layout parameters it was just given.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach and treats attached and detached roots alike. Lookups
        // search only beneath root, so the parent's other children are never matched.
        return bind(root);
    }

    /**
     * Works on a tree inflated elsewhere, but rootView must be a LinearLayout, since it is cast
     * before the constructor call. It must also contain every id searched for below. On success
     * the returned object refers to the existing views; nothing is inflated again.
     */
    @NonNull
    public static ActivityRewardTaskFollowBinding bind(@NonNull View rootView) {
        // Leaves the block with id holding the first view that could not be found.
        int id;
        // The success path returns from inside this labelled block. The code after the block
        // therefore runs only when a lookup has failed and broken out.
        missingId: {
            // id is assigned before each lookup, so that at a break it already names the view
            // being searched for. Moving the assignment after the search would make the error
            // report the previous id.
            id = ResourceIds.back;
            // ViewBindings.findChildViewById searches the views beneath rootView and returns null
            // when none has the id. Its result is generic, so a view of the wrong class surfaces
            // at this assignment as a ClassCastException.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                // Breaking skips every later lookup. If back is absent, for example, no other id
                // is searched and the exception names back even when other ids are missing too.
                break missingId;
            }

            // The RoundButton lookups follow the same three steps: set id, search, break on null.
            id = ResourceIds.btnCopyBilibili;
            RoundButton btnCopyBilibili = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyBilibili == null) {
                break missingId;
            }

            id = ResourceIds.btnCopyComment;
            RoundButton btnCopyComment = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyComment == null) {
                break missingId;
            }

            id = ResourceIds.btnCopyKwai;
            RoundButton btnCopyKwai = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyKwai == null) {
                break missingId;
            }

            id = ResourceIds.btnCopyTencent;
            RoundButton btnCopyTencent = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyTencent == null) {
                break missingId;
            }

            id = ResourceIds.btnCopyTiktok;
            RoundButton btnCopyTiktok = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyTiktok == null) {
                break missingId;
            }

            id = ResourceIds.btnCopyXhs;
            RoundButton btnCopyXhs = ViewBindings.findChildViewById(rootView, id);
            if (btnCopyXhs == null) {
                break missingId;
            }

            // btnSubmit is checked last among the buttons, so it can be reported only when all six
            // btnCopy buttons were found.
            id = ResourceIds.btnSubmit;
            RoundButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            // The LinearLayout lookups run in the same text order as the fields. The first missing
            // container by that order is the one reported.
            id = ResourceIds.llBilibiliSlots;
            LinearLayout llBilibiliSlots = ViewBindings.findChildViewById(rootView, id);
            if (llBilibiliSlots == null) {
                break missingId;
            }

            id = ResourceIds.llCopyBilibili;
            LinearLayout llCopyBilibili = ViewBindings.findChildViewById(rootView, id);
            if (llCopyBilibili == null) {
                break missingId;
            }

            id = ResourceIds.llCopyComment;
            LinearLayout llCopyComment = ViewBindings.findChildViewById(rootView, id);
            if (llCopyComment == null) {
                break missingId;
            }

            id = ResourceIds.llCopyKwai;
            LinearLayout llCopyKwai = ViewBindings.findChildViewById(rootView, id);
            if (llCopyKwai == null) {
                break missingId;
            }

            id = ResourceIds.llCopyTencent;
            LinearLayout llCopyTencent = ViewBindings.findChildViewById(rootView, id);
            if (llCopyTencent == null) {
                break missingId;
            }

            id = ResourceIds.llCopyTiktok;
            LinearLayout llCopyTiktok = ViewBindings.findChildViewById(rootView, id);
            if (llCopyTiktok == null) {
                break missingId;
            }

            id = ResourceIds.llCopyXhs;
            LinearLayout llCopyXhs = ViewBindings.findChildViewById(rootView, id);
            if (llCopyXhs == null) {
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

            id = ResourceIds.llKwaiSlots;
            LinearLayout llKwaiSlots = ViewBindings.findChildViewById(rootView, id);
            if (llKwaiSlots == null) {
                break missingId;
            }

            id = ResourceIds.llScreenshotsSection;
            LinearLayout llScreenshotsSection = ViewBindings.findChildViewById(rootView, id);
            if (llScreenshotsSection == null) {
                break missingId;
            }

            id = ResourceIds.llTencentSlots;
            LinearLayout llTencentSlots = ViewBindings.findChildViewById(rootView, id);
            if (llTencentSlots == null) {
                break missingId;
            }

            id = ResourceIds.llTiktokSlots;
            LinearLayout llTiktokSlots = ViewBindings.findChildViewById(rootView, id);
            if (llTiktokSlots == null) {
                break missingId;
            }

            id = ResourceIds.llXhsSlots;
            LinearLayout llXhsSlots = ViewBindings.findChildViewById(rootView, id);
            if (llXhsSlots == null) {
                break missingId;
            }

            // The slot groups are searched slot10 first, then slot1 through slot9, each in the
            // order Delete, Image, ImageBox, Placeholder, Root, Title. If both slot1Title and
            // slot10Root were missing, slot10Root would be reported because it is reached earlier.
            id = ResourceIds.slot10Delete;
            ImageView slot10Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot10Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot10Image;
            AppCompatImageView slot10Image = ViewBindings.findChildViewById(rootView, id);
            if (slot10Image == null) {
                break missingId;
            }

            id = ResourceIds.slot10ImageBox;
            FrameLayout slot10ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot10ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot10Placeholder;
            LinearLayout slot10Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot10Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot10Root;
            LinearLayout slot10Root = ViewBindings.findChildViewById(rootView, id);
            if (slot10Root == null) {
                break missingId;
            }

            id = ResourceIds.slot10Title;
            TextView slot10Title = ViewBindings.findChildViewById(rootView, id);
            if (slot10Title == null) {
                break missingId;
            }

            // slot1 is searched only after all six slot10 lookups succeed. The slot2 to slot9
            // blocks below mirror it line for line with their own ids.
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

            id = ResourceIds.slot3Delete;
            ImageView slot3Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot3Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot3Image;
            AppCompatImageView slot3Image = ViewBindings.findChildViewById(rootView, id);
            if (slot3Image == null) {
                break missingId;
            }

            id = ResourceIds.slot3ImageBox;
            FrameLayout slot3ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot3ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot3Placeholder;
            LinearLayout slot3Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot3Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot3Root;
            LinearLayout slot3Root = ViewBindings.findChildViewById(rootView, id);
            if (slot3Root == null) {
                break missingId;
            }

            id = ResourceIds.slot3Title;
            TextView slot3Title = ViewBindings.findChildViewById(rootView, id);
            if (slot3Title == null) {
                break missingId;
            }

            id = ResourceIds.slot4Delete;
            ImageView slot4Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot4Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot4Image;
            AppCompatImageView slot4Image = ViewBindings.findChildViewById(rootView, id);
            if (slot4Image == null) {
                break missingId;
            }

            id = ResourceIds.slot4ImageBox;
            FrameLayout slot4ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot4ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot4Placeholder;
            LinearLayout slot4Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot4Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot4Root;
            LinearLayout slot4Root = ViewBindings.findChildViewById(rootView, id);
            if (slot4Root == null) {
                break missingId;
            }

            id = ResourceIds.slot4Title;
            TextView slot4Title = ViewBindings.findChildViewById(rootView, id);
            if (slot4Title == null) {
                break missingId;
            }

            id = ResourceIds.slot5Delete;
            ImageView slot5Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot5Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot5Image;
            AppCompatImageView slot5Image = ViewBindings.findChildViewById(rootView, id);
            if (slot5Image == null) {
                break missingId;
            }

            id = ResourceIds.slot5ImageBox;
            FrameLayout slot5ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot5ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot5Placeholder;
            LinearLayout slot5Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot5Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot5Root;
            LinearLayout slot5Root = ViewBindings.findChildViewById(rootView, id);
            if (slot5Root == null) {
                break missingId;
            }

            id = ResourceIds.slot5Title;
            TextView slot5Title = ViewBindings.findChildViewById(rootView, id);
            if (slot5Title == null) {
                break missingId;
            }

            id = ResourceIds.slot6Delete;
            ImageView slot6Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot6Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot6Image;
            AppCompatImageView slot6Image = ViewBindings.findChildViewById(rootView, id);
            if (slot6Image == null) {
                break missingId;
            }

            id = ResourceIds.slot6ImageBox;
            FrameLayout slot6ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot6ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot6Placeholder;
            LinearLayout slot6Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot6Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot6Root;
            LinearLayout slot6Root = ViewBindings.findChildViewById(rootView, id);
            if (slot6Root == null) {
                break missingId;
            }

            id = ResourceIds.slot6Title;
            TextView slot6Title = ViewBindings.findChildViewById(rootView, id);
            if (slot6Title == null) {
                break missingId;
            }

            id = ResourceIds.slot7Delete;
            ImageView slot7Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot7Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot7Image;
            AppCompatImageView slot7Image = ViewBindings.findChildViewById(rootView, id);
            if (slot7Image == null) {
                break missingId;
            }

            id = ResourceIds.slot7ImageBox;
            FrameLayout slot7ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot7ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot7Placeholder;
            LinearLayout slot7Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot7Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot7Root;
            LinearLayout slot7Root = ViewBindings.findChildViewById(rootView, id);
            if (slot7Root == null) {
                break missingId;
            }

            id = ResourceIds.slot7Title;
            TextView slot7Title = ViewBindings.findChildViewById(rootView, id);
            if (slot7Title == null) {
                break missingId;
            }

            id = ResourceIds.slot8Delete;
            ImageView slot8Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot8Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot8Image;
            AppCompatImageView slot8Image = ViewBindings.findChildViewById(rootView, id);
            if (slot8Image == null) {
                break missingId;
            }

            id = ResourceIds.slot8ImageBox;
            FrameLayout slot8ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot8ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot8Placeholder;
            LinearLayout slot8Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot8Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot8Root;
            LinearLayout slot8Root = ViewBindings.findChildViewById(rootView, id);
            if (slot8Root == null) {
                break missingId;
            }

            id = ResourceIds.slot8Title;
            TextView slot8Title = ViewBindings.findChildViewById(rootView, id);
            if (slot8Title == null) {
                break missingId;
            }

            id = ResourceIds.slot9Delete;
            ImageView slot9Delete = ViewBindings.findChildViewById(rootView, id);
            if (slot9Delete == null) {
                break missingId;
            }

            id = ResourceIds.slot9Image;
            AppCompatImageView slot9Image = ViewBindings.findChildViewById(rootView, id);
            if (slot9Image == null) {
                break missingId;
            }

            id = ResourceIds.slot9ImageBox;
            FrameLayout slot9ImageBox = ViewBindings.findChildViewById(rootView, id);
            if (slot9ImageBox == null) {
                break missingId;
            }

            id = ResourceIds.slot9Placeholder;
            LinearLayout slot9Placeholder = ViewBindings.findChildViewById(rootView, id);
            if (slot9Placeholder == null) {
                break missingId;
            }

            id = ResourceIds.slot9Root;
            LinearLayout slot9Root = ViewBindings.findChildViewById(rootView, id);
            if (slot9Root == null) {
                break missingId;
            }

            id = ResourceIds.slot9Title;
            TextView slot9Title = ViewBindings.findChildViewById(rootView, id);
            if (slot9Title == null) {
                break missingId;
            }

            // The TextView lookups close the sequence, so any of them fails only after all
            // eighty-four container, button and slot lookups have succeeded.
            id = ResourceIds.tvCopyBilibili;
            TextView tvCopyBilibili = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyBilibili == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyBilibiliDesc;
            TextView tvCopyBilibiliDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyBilibiliDesc == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyComment;
            TextView tvCopyComment = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyComment == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyKwai;
            TextView tvCopyKwai = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyKwai == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyKwaiDesc;
            TextView tvCopyKwaiDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyKwaiDesc == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyTencent;
            TextView tvCopyTencent = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyTencent == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyTencentDesc;
            TextView tvCopyTencentDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyTencentDesc == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyTiktok;
            TextView tvCopyTiktok = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyTiktok == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyTiktokDesc;
            TextView tvCopyTiktokDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyTiktokDesc == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyXhs;
            TextView tvCopyXhs = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyXhs == null) {
                break missingId;
            }

            id = ResourceIds.tvCopyXhsDesc;
            TextView tvCopyXhsDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyXhsDesc == null) {
                break missingId;
            }

            // tvReward is the ninety-sixth of ninety-eight lookups. A layout lacking only this id
            // fails after ninety-five searches have already succeeded.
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

            // The one lookup whose id name differs from its variable: ResourceIds.tv_title fills
            // tvTitle.
            id = ResourceIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when no lookup broke out, so every argument is non-null. The cast of
            // rootView to LinearLayout happens here, after all lookups. A root of another type is
            // therefore detected only once every id has been found, and then as a
            // ClassCastException.
            return new ActivityRewardTaskFollowBinding((LinearLayout) rootView, back, btnCopyBilibili,
                    btnCopyComment, btnCopyKwai, btnCopyTencent, btnCopyTiktok, btnCopyXhs,
                    btnSubmit, llBilibiliSlots, llCopyBilibili, llCopyComment, llCopyKwai,
                    llCopyTencent, llCopyTiktok, llCopyXhs, llDemoImagesSection, llDemoVideo,
                    llDemoVideoSection, llExampleImages, llKwaiSlots, llScreenshotsSection,
                    llTencentSlots, llTiktokSlots, llXhsSlots, slot10Delete, slot10Image,
                    slot10ImageBox, slot10Placeholder, slot10Root, slot10Title, slot1Delete,
                    slot1Image, slot1ImageBox, slot1Placeholder, slot1Root, slot1Title, slot2Delete,
                    slot2Image, slot2ImageBox, slot2Placeholder, slot2Root, slot2Title, slot3Delete,
                    slot3Image, slot3ImageBox, slot3Placeholder, slot3Root, slot3Title, slot4Delete,
                    slot4Image, slot4ImageBox, slot4Placeholder, slot4Root, slot4Title, slot5Delete,
                    slot5Image, slot5ImageBox, slot5Placeholder, slot5Root, slot5Title, slot6Delete,
                    slot6Image, slot6ImageBox, slot6Placeholder, slot6Root, slot6Title, slot7Delete,
                    slot7Image, slot7ImageBox, slot7Placeholder, slot7Root, slot7Title, slot8Delete,
                    slot8Image, slot8ImageBox, slot8Placeholder, slot8Root, slot8Title, slot9Delete,
                    slot9Image, slot9ImageBox, slot9Placeholder, slot9Root, slot9Title,
                    tvCopyBilibili, tvCopyBilibiliDesc, tvCopyComment, tvCopyKwai,
                    tvCopyKwaiDesc, tvCopyTencent, tvCopyTencentDesc, tvCopyTiktok,
                    tvCopyTiktokDesc, tvCopyXhs, tvCopyXhsDesc, tvReward, tvTaskTitle, tvTitle);
        }
        // Runs only after a break, with id holding the failed lookup's id. getResourceName turns
        // it into the full package, type and entry name, so the message points at the exact id in
        // the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so no caller ever receives a partly bound object.
        // concat joins the fixed prefix with the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
