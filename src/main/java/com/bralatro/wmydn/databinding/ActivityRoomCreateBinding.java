/*
 * Holds the views of the activity_room_create layout: a LinearLayout root, seven child views found
 * by snake_case ids, and a nested LayoutCommonTitleBinding for the titleBar view. The inflate
 * overloads inflate the layout and hand its root to bind. bind resolves each id in order and
 * builds the nested binding from the titleBar view before calling the private constructor. A
 * missing view stops bind with an exception naming the first absent id.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.app.resources.LayoutRes;

public final class ActivityRoomCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCreate;

  /**
   * Declared as TextView, unlike the three EditText fields, so only TextView methods are available
   * on it without a cast.
   */
  @NonNull
  public final TextView etGameName;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final EditText etPswd;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final LinearLayout llSelectGame;

  /**
   * A nested binding rather than a view; the title bar's children are reached through its fields.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityRoomCreateBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCreate,
      @NonNull TextView etGameName, @NonNull EditText etNum, @NonNull EditText etPswd,
      @NonNull EditText etTitle, @NonNull ImageView ivGameIcon, @NonNull LinearLayout llSelectGame,
      @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etGameName = etGameName;
    this.etNum = etNum;
    this.etPswd = etPswd;
    this.etTitle = etTitle;
    this.ivGameIcon = ivGameIcon;
    this.llSelectGame = llSelectGame;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomCreateBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // id is set before each lookup, so a break leaves it on the failed view. For example, if
    // et_pswd is absent, btn_create, et_game_name and et_num were found and the exception names
    // et_pswd.
    missingId: {
      id = ResourceIds.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = ResourceIds.et_game_name;
      TextView etGameName = ViewBindings.findChildViewById(rootView, id);
      if (etGameName == null) {
        break missingId;
      }

      id = ResourceIds.et_num;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = ResourceIds.et_pswd;
      EditText etPswd = ViewBindings.findChildViewById(rootView, id);
      if (etPswd == null) {
        break missingId;
      }

      id = ResourceIds.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = ResourceIds.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = ResourceIds.ll_select_game;
      LinearLayout llSelectGame = ViewBindings.findChildViewById(rootView, id);
      if (llSelectGame == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      // Fetched as a plain View; its exact type is left to LayoutCommonTitleBinding.bind below.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after every other lookup has succeeded, so the title bar's children are examined
      // last.
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // The nested binding, not the raw title bar view, is stored in titleBar.
      return new ActivityRoomCreateBinding((LinearLayout) rootView, btnCreate, etGameName, etNum,
          etPswd, etTitle, ivGameIcon, llSelectGame, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent. Attaching, when asked for,
    // happens below and requires a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_room_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
