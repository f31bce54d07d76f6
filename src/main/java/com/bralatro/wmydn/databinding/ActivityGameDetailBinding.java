/*
 * Holds typed references to the views of the game detail layout so callers don't repeat id
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by resource id in a fixed order and passes them all to the private constructor.
 * Instances are created only through bind, so every field of a returned instance is set; if any
 * child is absent, bind throws instead of returning a partial object. The view fields are public
 * and final, so the references never change after construction.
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
import com.youth.banner.Banner;
import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;
import com.bralatro.wmydn.widgets.ExpandableTextView;

public final class ActivityGameDetailBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the view it receives to this type, so the layout's top
   * element must be a FrameLayout or bind ends in a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout btnAccount;

  @NonNull
  public final FrameLayout btnOtherVersion;

  @NonNull
  public final LinearLayout btnPlay;

  @NonNull
  public final ImageView ivBg;

  /**
   * RadiusImageView comes from the XUI widget library; the cover and share avatar use it, while
   * back and ivBg are plain ImageViews.
   */
  @NonNull
  public final RadiusImageView ivCover;

  @NonNull
  public final RadiusImageView ivShareAvatar;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final LinearLayout llShareUser;

  @NonNull
  public final LinearLayout llStrategy;

  @NonNull
  public final RecyclerView recyclerViewLabel;

  @NonNull
  public final RecyclerView recyclerViewRecommend;

  @NonNull
  public final RecyclerView recyclerViewStrategy;

  @NonNull
  public final TextView tvAccountText;

  /**
   * Typed to the app's own ExpandableTextView rather than TextView, so its extra methods are
   * reachable without a cast.
   */
  @NonNull
  public final ExpandableTextView tvGameDesc;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGameSubTitle;

  @NonNull
  public final TextView tvHotTag;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvStar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores the references.
   */
  private ActivityGameDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull Banner banner, @NonNull FrameLayout btnAccount, @NonNull FrameLayout btnOtherVersion,
      @NonNull LinearLayout btnPlay, @NonNull ImageView ivBg, @NonNull RadiusImageView ivCover,
      @NonNull RadiusImageView ivShareAvatar, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llRecommend, @NonNull LinearLayout llShareUser,
      @NonNull LinearLayout llStrategy, @NonNull RecyclerView recyclerViewLabel,
      @NonNull RecyclerView recyclerViewRecommend, @NonNull RecyclerView recyclerViewStrategy,
      @NonNull TextView tvAccountText, @NonNull ExpandableTextView tvGameDesc,
      @NonNull TextView tvGameName, @NonNull TextView tvGameSubTitle, @NonNull TextView tvHotTag,
      @NonNull TextView tvPlay, @NonNull TextView tvStar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.back = back;
    this.banner = banner;
    this.btnAccount = btnAccount;
    this.btnOtherVersion = btnOtherVersion;
    this.btnPlay = btnPlay;
    this.ivBg = ivBg;
    this.ivCover = ivCover;
    this.ivShareAvatar = ivShareAvatar;
    this.llBottom = llBottom;
    this.llRecommend = llRecommend;
    this.llShareUser = llShareUser;
    this.llStrategy = llStrategy;
    this.recyclerViewLabel = recyclerViewLabel;
    this.recyclerViewRecommend = recyclerViewRecommend;
    this.recyclerViewStrategy = recyclerViewStrategy;
    this.tvAccountText = tvAccountText;
    this.tvGameDesc = tvGameDesc;
    this.tvGameName = tvGameName;
    this.tvGameSubTitle = tvGameSubTitle;
    this.tvHotTag = tvHotTag;
    this.tvPlay = tvPlay;
    this.tvStar = tvStar;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that bind received, so callers display the layout by adding or showing
   * this view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // container; the caller must add it somewhere for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root, and attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.activity_game_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, whether it came from inflate or was inflated
   * elsewhere; it looks up 23 children.
   */
  @NonNull
  public static ActivityGameDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // A return at the end of the block is the only way out of it without throwing; every break
    // lands on the throw below with id still set.
    missingId: {
      id = ResourceIds.back;
      // The generic result is assigned to the declared type, so a view with this id but a
      // different class fails here with a ClassCastException rather than counting as missing.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ResourceIds.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = ResourceIds.btn_account;
      FrameLayout btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = ResourceIds.btn_other_version;
      FrameLayout btnOtherVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherVersion == null) {
        break missingId;
      }

      id = ResourceIds.btn_play;
      LinearLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = ResourceIds.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = ResourceIds.iv_cover;
      RadiusImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.iv_share_avatar;
      RadiusImageView ivShareAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivShareAvatar == null) {
        break missingId;
      }

      id = ResourceIds.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = ResourceIds.ll_recommend;
      LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      id = ResourceIds.ll_share_user;
      LinearLayout llShareUser = ViewBindings.findChildViewById(rootView, id);
      if (llShareUser == null) {
        break missingId;
      }

      id = ResourceIds.ll_strategy;
      LinearLayout llStrategy = ViewBindings.findChildViewById(rootView, id);
      if (llStrategy == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView_label;
      RecyclerView recyclerViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLabel == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView_recommend;
      RecyclerView recyclerViewRecommend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecommend == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView_strategy;
      RecyclerView recyclerViewStrategy = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStrategy == null) {
        break missingId;
      }

      id = ResourceIds.tv_account_text;
      TextView tvAccountText = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountText == null) {
        break missingId;
      }

      id = ResourceIds.tv_game_desc;
      ExpandableTextView tvGameDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDesc == null) {
        break missingId;
      }

      id = ResourceIds.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = ResourceIds.tv_game_subTitle;
      TextView tvGameSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameSubTitle == null) {
        break missingId;
      }

      id = ResourceIds.tv_hot_tag;
      TextView tvHotTag = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTag == null) {
        break missingId;
      }

      id = ResourceIds.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = ResourceIds.tv_star;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = ResourceIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view. The root cast comes last, so a layout whose
      // top element isn't a FrameLayout passes every lookup before failing here.
      return new ActivityGameDetailBinding((FrameLayout) rootView, back, banner, btnAccount,
          btnOtherVersion, btnPlay, ivBg, ivCover, ivShareAvatar, llBottom, llRecommend,
          llShareUser, llStrategy, recyclerViewLabel, recyclerViewRecommend, recyclerViewStrategy,
          tvAccountText, tvGameDesc, tvGameName, tvGameSubTitle, tvHotTag, tvPlay, tvStar, tvTitle);
    }
    // id holds the first id whose lookup failed, since the lookups stop at the first break. For
    // example, if tv_play is absent, tv_star and tv_title are never checked and the message names
    // tv_play. getResourceName turns the int into the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw int, so the log shows which view
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
