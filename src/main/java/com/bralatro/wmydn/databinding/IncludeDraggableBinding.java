/*
 * Binds a block of four views to typed fields: two images, a DraggableView and a text view. Unlike
 * the fragment bindings, it has no inflate method. Callers pass in a view tree that already
 * exists, and bind checks each child in turn. It throws a NullPointerException naming the first id
 * it cannot find.
 */
package com.bralatro.wmydn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.widgets.DraggableView;

public final class IncludeDraggableBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind does no cast on the root and accepts any container type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView dragCover;

  @NonNull
  public final DraggableView dragView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDragQueue;

  private IncludeDraggableBinding(@NonNull View rootView, @NonNull ImageView dragCover,
      @NonNull DraggableView dragView, @NonNull ImageView ivClose, @NonNull TextView tvDragQueue) {
    this.rootView = rootView;
    this.dragCover = dragCover;
    this.dragView = dragView;
    this.ivClose = ivClose;
    this.tvDragQueue = tvDragQueue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDraggableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.drag_cover;
      ImageView dragCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragCover == null) {
        break missingId;
      }

      id = ResourceIds.dragView;
      // Cast to the app's own DraggableView, so the layout must declare that class for dragView,
      // or a ClassCastException is thrown.
      DraggableView dragView = (DraggableView) ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = ResourceIds.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ResourceIds.tv_drag_queue;
      TextView tvDragQueue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDragQueue == null) {
        break missingId;
      }

      // rootView is passed through uncast, unlike the other bindings here, which all narrow their
      // root.
      return new IncludeDraggableBinding(rootView, dragCover, dragView, ivClose, tvDragQueue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
