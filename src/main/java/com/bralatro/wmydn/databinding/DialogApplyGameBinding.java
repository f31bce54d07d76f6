/*
 * Binds the apply-game dialog: a FrameLayout root holding a btnClose ImageView, a btnSubmit
 * CardView, three EditTexts and a tvPrivateLink TextView. inflate builds the layout and hands it
 * to bind, which resolves the six children by id in declaration order. The first lookup that
 * returns null ends binding with a NullPointerException naming that id, so a returned binding has
 * no null fields.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class DialogApplyGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Each binding types its field after its own layout. btn_submit is a CardView in this layout,
   * while the anomaly-report binding looks up the same id as a TextView.
   */
  @NonNull
  public final CardView btnSubmit;

  @NonNull
  public final EditText etAppLink;

  @NonNull
  public final EditText etGameName;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final TextView tvPrivateLink;

  /**
   * The constructor is private, so instances come only from bind.
   */
  private DialogApplyGameBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull CardView btnSubmit, @NonNull EditText etAppLink, @NonNull EditText etGameName,
      @NonNull EditText etReason, @NonNull TextView tvPrivateLink) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.etAppLink = etAppLink;
    this.etGameName = etGameName;
    this.etReason = etReason;
    this.tvPrivateLink = tvPrivateLink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApplyGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and the flag is applied by addView below, which throws if
    // the flag is true and parent is null.
    View root = inflater.inflate(LayoutRes.dialog_apply_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplyGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Suppose et_reason is missing. The lookups from btn_close through et_game_name succeed, id is
    // left at et_reason, and the break skips to the error path.
    missingId: {
      id = ResourceIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ResourceIds.btn_submit;
      CardView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ResourceIds.et_app_link;
      EditText etAppLink = ViewBindings.findChildViewById(rootView, id);
      if (etAppLink == null) {
        break missingId;
      }

      id = ResourceIds.et_game_name;
      EditText etGameName = ViewBindings.findChildViewById(rootView, id);
      if (etGameName == null) {
        break missingId;
      }

      id = ResourceIds.et_reason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = ResourceIds.tv_private_link;
      TextView tvPrivateLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateLink == null) {
        break missingId;
      }

      // This is reached only after all six lookups succeed. The cast requires the root to be a
      // FrameLayout.
      return new DialogApplyGameBinding((FrameLayout) rootView, btnClose, btnSubmit, etAppLink,
          etGameName, etReason, tvPrivateLink);
    }
    // The int id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
