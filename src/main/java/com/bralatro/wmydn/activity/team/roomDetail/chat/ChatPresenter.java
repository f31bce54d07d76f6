/*
 * Sends a chat message for a room and reports the outcome to a ChatView. sendMessage puts the room
 * ID, as a string, and the text into a RequestBean. It runs the listRoomChats call on the IO
 * scheduler and delivers the result on the main thread. The subscription is kept in
 * SubscriptionHolder so that clearSubscriptions can drop it.
 */
package com.bralatro.wmydn.activity.team.roomDetail.chat;

import com.bralatro.wmydn.activity.team.bean.ChatInfo;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter extends SubscriptionHolder {

    private ChatView mView;

    public ChatPresenter(ChatView view) {
        mView = view;
    }

    /** 发送聊天消息 */
    public void sendMessage(int roomId, String content) {
        RequestBean req = new RequestBean();
        req.roomId  = String.valueOf(roomId);
        req.content = content;
        addSubscription(ApiClient.getApi()
                .listRoomChats(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<List<ChatInfo>>>() {
                    @Override public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {
                        // Any error reports failure with a fixed message and no list. The
                        // fragment's busy flag is still cleared, so the user can retry.
                        mView.onChatSent(false, "网络异常", null);
                    }
                    @Override
                    public void onNext(ApiResult<List<ChatInfo>> result) {
                        // The server's success flag, message and list are passed through
                        // unchanged. A failed result shows the server's msg as the error toast.
                        mView.onChatSent(result.isSuccess(), result.msg, result.data);
                    }
                }));
    }
}
