/*
 * Callback contract from ChatPresenter to ChatFragment: one call per send, carrying the success
 * flag, the server message and the returned chat list.
 */
package com.bralatro.wmydn.activity.team.roomDetail.chat;

import com.bralatro.wmydn.activity.team.bean.ChatInfo;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

/**
 * 聊天 View 接口
 */
public interface ChatView extends LoadingView {
    void onChatSent(boolean success, String message, List<ChatInfo> chatList);
}
