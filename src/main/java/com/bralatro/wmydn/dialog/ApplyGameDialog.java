/*
 * Lets a logged-in user ask for a game to be added, using a bottom-anchored dialog with game name,
 * app link and reason fields. For a guest, newInstance starts one-key login instead. Otherwise it
 * stores the search keyword in the arguments, and onViewCreated copies it into searchKey. Submit
 * validates the input, then submitApply posts a RequestBean through ApiClient on an IO thread and
 * reports on the main thread. A clickable span in tvPrivateLink opens the disclaimer page in
 * WebViewActivity.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.web.WebViewActivity;
import com.bralatro.wmydn.databinding.DialogApplyGameBinding;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.TextUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

/**
 * Description: 申请游戏
 */
public class ApplyGameDialog extends BaseDialogFragment<DialogApplyGameBinding> {

    /**
     * Search term that led to this request, sent as searchKeyword. It is set in onViewCreated, so
     * it is filled only once the view exists.
     */
    private String searchKey;

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Game name and reason are required and are checked after trimming, so input that is only
     * whitespace counts as empty. The app link may be blank.
     */
    private void onSubmitClick(View view) {
        String gameName = mBinding.etGameName.getText().toString().trim();
        String appLink = mBinding.etAppLink.getText().toString().trim();
        String reason = mBinding.etReason.getText().toString().trim();
        if (TextUtils.isEmpty(gameName)) {
            ToastUtils.show("输入你想玩的游戏"); return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("申请理由不能为空"); return;
        }
        submitApply(gameName, appLink, reason);
    }

    private void onDisclaimerClick(View view) {
        WebViewActivity.start(getActivity(), "/disclaimer", "免责声明");
    }

    /**
     * Callers must handle a null return: for a guest, the login flow starts and no dialog is
     * created.
     */
    public static ApplyGameDialog newInstance(FragmentActivity activity, String searchKey) {
        if (!Store.getLoginInfo().isLogin()) {
            OneKeyLoginCoordinator.show(activity);
            return null;
        }
        ApplyGameDialog dialog = new ApplyGameDialog();
        Bundle args = new Bundle();
        args.putString("searchKey", searchKey);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    public void submitApply(String gameName, String appLink, String reason) {
        RequestBean params = new RequestBean();
        params.searchKeyword = searchKey;
        params.gameName = gameName;
        params.appLink = appLink;
        params.applyReason = reason;
        ApiClient.getApi().saveApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    // The success toast needs both a successful result and non-null data. Any
                    // other reply shows the server's msg instead.
                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result.isSuccess() && result.data != null) {
                            ToastUtils.show("提交成功");
                        } else {
                            ToastUtils.show(result.msg);
                        }
                    }

                    // In RxJava 1, onCompleted follows onNext only when no error occurs. So the
                    // dialog closes after any server reply, accepted or not, but stays open with
                    // the user's input after an error.
                    @Override
                    public void onCompleted() {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("提交异常");
                    }
                });
    }

    @Override
    protected DialogApplyGameBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogApplyGameBinding.inflate(inflater, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchKey = getArguments().getString("searchKey", "");
        mBinding.btnClose.setOnClickListener(this::onCloseClick);
        mBinding.btnSubmit.setOnClickListener(this::onSubmitClick);
        TextUtil.setClickableText(mBinding.tvPrivateLink, "《免责声明》", this::onDisclaimerClick);
    }
}
