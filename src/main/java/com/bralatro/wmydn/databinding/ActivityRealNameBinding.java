/*
 * Gives typed access to the views of LayoutRes.activity_real_name: a CardView, two EditText fields
 * and an included title bar wrapped in LayoutCommonTitleBinding. The inflate overloads build the
 * layout and pass its root to bind. bind resolves each view in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class ActivityRealNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnSubmit;

  @NonNull
  public final EditText etCardNumber;

  @NonNull
  public final EditText etName;

  /**
   * Binding for the included title bar; its inner views are reached through this object.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleBar;

  private ActivityRealNameBinding(@NonNull LinearLayout rootView, @NonNull CardView btnSubmit,
      @NonNull EditText etCardNumber, @NonNull EditText etName,
      @NonNull LayoutCommonTitleBinding titleBar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCardNumber = etCardNumber;
    this.etName = etName;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root while parent still supplies
    // layout params. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutRes.activity_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that the first missing view can be reported.
    int id;
    // A break leaves id set to the lookup that failed. For example, if btn_submit is found and
    // et_card_number is absent, the message names et_card_number and etName is never looked up.
    missingId: {
      id = ResourceIds.btn_submit;
      CardView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ResourceIds.et_card_number;
      EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCardNumber == null) {
        break missingId;
      }

      id = ResourceIds.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = ResourceIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleBar = LayoutCommonTitleBinding.bind(titleBar);

      // Reached only after all four views are found; the cast requires a LinearLayout root.
      return new ActivityRealNameBinding((LinearLayout) rootView, btnSubmit, etCardNumber, etName,
          binding_titleBar);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
