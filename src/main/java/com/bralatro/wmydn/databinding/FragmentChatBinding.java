/*
 * Binds the fragment_chat layout: a LinearLayout root with a btn_send text view, a chat EditText,
 * a RecyclerView and a tv_chat_empty text view. inflate creates the layout and hands it to bind,
 * which finds btn_send, et_chat, rv_chat and tv_chat_empty in order and throws, naming the first
 * one that is absent. Because every field is final and set only in the private constructor, a
 * binding always refers to the views of the one tree it was built from.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText etChat;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView tvChatEmpty;

  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSend,
      @NonNull EditText etChat, @NonNull RecyclerView rvChat, @NonNull TextView tvChatEmpty) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etChat = etChat;
    this.rvChat = rvChat;
    this.tvChatEmpty = tvChatEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the returned view is the layout root; bind needs that
    // root, not parent.
    View root = inflater.inflate(LayoutRes.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if btn_send and et_chat are found but rv_chat is not, id equals rv_chat at
      // the break and tv_chat_empty is never looked up.
      id = ResourceIds.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = ResourceIds.et_chat;
      EditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = ResourceIds.rv_chat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = ResourceIds.tv_chat_empty;
      TextView tvChatEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvChatEmpty == null) {
        break missingId;
      }

      return new FragmentChatBinding((LinearLayout) rootView, btnSend, etChat, rvChat, tvChatEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
