/*
 * Shows a room's chat messages in a vertical list and sends new ones. A send click trims the
 * input, refuses empty text, sets a busy flag and asks ChatPresenter to post the message for the
 * room ID given through setRoomId. The presenter answers through onChatSent, which clears the
 * flag. On success it empties the input and passes the returned list to showChats. showChats
 * replaces the whole list, swaps the list for the empty-state text when nothing is left, and
 * scrolls to the newest (last) message. The presenter's subscriptions are cleared when the view is
 * destroyed.
 */
package com.bralatro.wmydn.activity.team.roomDetail.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralatro.wmydn.activity.team.bean.ChatInfo;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentChatBinding;
import com.bralatro.wmydn.store.Store;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtils;

/**
 * 房间聊天 Fragment
 */
public class ChatFragment extends BaseFragment<FragmentChatBinding> implements ChatView {

    private ChatPresenter mPresenter;
    private ChatMsgAdapter chatAdapter;
    /**
     * Handed to ChatMsgAdapter when it is created. showChats clears and refills this same list in
     * place and then notifies the adapter.
     */
    private final List<ChatInfo> chatList = new ArrayList<>();

    /** 房间 ID */
    private int roomId;

    /**
     * Set just before a request and cleared in onChatSent on success or failure, so clicks during
     * a pending send are ignored.
     */
    private boolean isSendingChat = false;

    @Override
    protected FragmentChatBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        return FragmentChatBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new ChatPresenter(this);

        // With no login bean the ID falls back to 0, and the adapter compares each message's
        // memberId against 0.
        long myMemberId = Store.getLoginInfo().loginBean != null
                ? Store.getLoginInfo().loginBean.memberId : 0L;
        chatAdapter = new ChatMsgAdapter(chatList, myMemberId);
        mBinding.rvChat.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.rvChat.setAdapter(chatAdapter);
    }

    // ── 更新聊天信息 ─────────────────────────────────────────────────────────

    public void setRoomId(int roomId) {
        // Not checked anywhere: sendChat uses the last value set, or 0 if this was never called.
        this.roomId = roomId;
    }

    /**
     * 刷新聊天列表
     */
    public void showChats(List<ChatInfo> chats) {
        // Null chats leave the current list as it is, for example a successful send whose result
        // carries no data.
        if (mBinding == null || chats == null) return;
        chatList.clear();
        chatList.addAll(chats);
        chatAdapter.notifyDataSetChanged();
        boolean empty = chatList.isEmpty();
        mBinding.rvChat.setVisibility(empty ? View.GONE : View.VISIBLE);
        mBinding.tvChatEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            // The last index is size minus one, so with 5 messages it scrolls to position 4, the
            // newest.
            mBinding.rvChat.scrollToPosition(chatList.size() - 1);
        }
    }

    // ── ChatView ─────────────────────────────────────────────────────────────

    @Override
    public void onChatSent(boolean success, String message, List<ChatInfo> chats) {
        isSendingChat = false;
        if (success) {
            mBinding.etChat.setText("");
            showChats(chats);
        } else {
            ToastUtils.showError(message);
        }
    }

    // ── 交互 ─────────────────────────────────────────────────────────────────

    @Override
    public void initListeners() {
        mBinding.btnSend.setOnClickListener(this::sendChat);
    }

    private void sendChat(View v) {
        if (isSendingChat) return;
        // The text is trimmed first, so input of only spaces counts as empty and is refused with a
        // warning.
        String content = mBinding.etChat.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showWarning("不可发送空内容");
            return;
        }
        isSendingChat = true;
        mPresenter.sendMessage(roomId, content);
    }

    // ── 生命周期 ──────────────────────────────────────────────────────────────

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending request so its callback no longer reaches this fragment's views.
        if (mPresenter != null) mPresenter.clearSubscriptions();
    }
}
