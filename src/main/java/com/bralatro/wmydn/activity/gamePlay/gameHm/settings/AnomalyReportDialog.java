/*
 * Centred dialog where the player types a description of a game problem and submits it with the
 * cid, game info id and game name. showDialog stores those three values in the arguments,
 * replacing nulls with empty strings. onViewCreated reads them back into fields, and submitReport
 * copies them into the request. An empty or whitespace-only description is rejected with a toast.
 * The dialog closes only on the cancel button or a successful server reply, so a failed submission
 * keeps the typed text for another try.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.databinding.DialogAnomalyReportBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.log.LogUtils2;

import toast.ToastUtils;

public class AnomalyReportDialog extends BaseDialogFragment<DialogAnomalyReportBinding> {

    private String cid;
    private String gameInfoId;
    private String gameName;

    /**
     * Can be cancelled with back or by touching outside, and dims the background.
     */
    @Override
    public BaseDialogFragment<DialogAnomalyReportBinding>.DialogConfig createConfig(
            BaseDialogFragment<DialogAnomalyReportBinding>.DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogAnomalyReportBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAnomalyReportBinding.inflate(inflater, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the description field
        // is not covered; the checks skip this when there is no dialog or window yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Values come from showDialog; the empty-string defaults apply only when a key is absent.
        cid = getArguments().getString("cid", "");
        gameInfoId = getArguments().getString("gameInfoId", "");
        gameName = getArguments().getString("gameName", "");

        mBinding.btnCancel.setOnClickListener(this::onCancelClick);
        mBinding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        // The text is trimmed first, so input made only of spaces counts as empty.
        String descText = mBinding.etDescription.getText().toString().trim();
        if (TextUtils.isEmpty(descText)) {
            ToastUtils.show("请输入异常描述");
            return;
        }
        submitReport(descText);
    }

    /**
     * Nulls are stored as empty strings, so the request never carries null for these three fields.
     */
    public static AnomalyReportDialog showDialog(FragmentActivity activity, String cid,
                                                 String gameInfoId, String gameName) {
        AnomalyReportDialog dlg = new AnomalyReportDialog();
        Bundle args = new Bundle();
        args.putString("cid", cid == null ? "" : cid);
        args.putString("gameInfoId", gameInfoId == null ? "" : gameInfoId);
        args.putString("gameName", gameName == null ? "" : gameName);
        dlg.setArguments(args);
        dlg.show(activity.getSupportFragmentManager(), "");
        return dlg;
    }

    private void submitReport(String description) {
        LogUtils2.log("海马云游戏", "【设置】提交异常上报=" + description);
        RequestBean request = new RequestBean();
        request.cid = cid;
        request.gameInfoId = gameInfoId;
        request.gameName = gameName;
        request.description = description;

        ApiClient.getApi().saveAnomalyReport(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only shows a generic retry toast; the throwable goes
                        // to the log.
                        LogUtils2.logWithThrowable("海马云游戏", "【设置】异常上报失败（网络异常）", e);
                        ToastUtils.show("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        // Only success dismisses the dialog; a failure toasts the server msg and
                        // keeps the text in place for another try.
                        if (result.isSuccess()) {
                            LogUtils2.log("海马云游戏", "【设置】异常上报成功");
                            ToastUtils.show("提交成功");
                            dismiss();
                        } else {
                            LogUtils2.log("海马云游戏", "【设置】异常上报失败=" + result.msg);
                            ToastUtils.show(result.msg);
                        }
                    }
                });
    }
}
