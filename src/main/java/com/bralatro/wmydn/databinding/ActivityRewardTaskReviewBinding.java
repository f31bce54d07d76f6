/*
 * Gives typed, non-null access to the root LinearLayout and 19 child views of the
 * activity_reward_task_review layout. Either inflate overload inflates that layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only once all of them are found. Code that inflated the
 * layout itself can call bind directly. An instance holds nothing but these final references, so
 * it never changes after creation.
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
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot. The public fields can be read directly and cannot be reassigned.
 */
public final class ActivityRewardTaskReviewBinding implements ViewBinding {
  /**
   * This is the same object bind received, narrowed to LinearLayout; it is kept private and
   * exposed only through getRoot.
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
  public final TextView tvCopyContent;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after each argument has been checked against null;
   * the constructor itself copies the references without checks.
   */
  private ActivityRewardTaskReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RoundButton btnCopy, @NonNull RoundButton btnSubmit, @NonNull LinearLayout llCopyItem,
      @NonNull LinearLayout llDemoImagesSection, @NonNull LinearLayout llDemoVideo,
      @NonNull LinearLayout llDemoVideoSection, @NonNull LinearLayout llExampleImages,
      @NonNull LinearLayout llScreenshotsSection, @NonNull ImageView slot1Delete,
      @NonNull AppCompatImageView slot1Image, @NonNull FrameLayout slot1ImageBox,
      @NonNull LinearLayout slot1Placeholder, @NonNull LinearLayout slot1Root,
      @NonNull TextView slot1Title, @NonNull TextView tvCopyContent, @NonNull TextView tvReward,
      @NonNull TextView tvTaskTitle, @NonNull TextView tvTitle) {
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
    this.tvCopyContent = tvCopyContent;
    this.tvReward = tvReward;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Declares LinearLayout instead of View, so callers get LinearLayout methods on the root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of this layout. Children are searched for below it, and it is cast
   * to LinearLayout, so any other root type ends in ClassCastException after all lookups pass.
   */
  @NonNull
  public static ActivityRewardTaskReviewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed. Example:
    // if back and btnCopy are found but btnSubmit is not, id stays ResourceIds.btnSubmit, the
    // sixteen later lookups are skipped, and the exception names that id.
    missingId: {
      id = ResourceIds.back;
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

      // This one view uses the snake_case id tv_title while the field is tvTitle, so renaming that
      // id in the layout has to be matched here.
      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 19 lookups returned non-null views, which is what lets every field
      // carry @NonNull.
      return new ActivityRewardTaskReviewBinding((LinearLayout) rootView, back, btnCopy, btnSubmit,
          llCopyItem, llDemoImagesSection, llDemoVideo, llDemoVideoSection, llExampleImages,
          llScreenshotsSection, slot1Delete, slot1Image, slot1ImageBox, slot1Placeholder,
          slot1Root, slot1Title, tvCopyContent, tvReward, tvTaskTitle, tvTitle);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; it reports a layout that no
    // longer contains a view this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static ActivityRewardTaskReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true needs a non-null parent, since the root is added through
   * parent.addView.
   */
  @NonNull
  public static ActivityRewardTaskReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root; with true it would return
    // parent, which bind could not use. parent still supplies the root's layout params.
    View root = inflater.inflate(LayoutRes.activity_reward_task_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }
}
