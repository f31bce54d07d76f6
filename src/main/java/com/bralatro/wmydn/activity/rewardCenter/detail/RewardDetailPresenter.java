/*
 * Loads one task's detail and submits proof screenshots for it, reporting the results to a
 * RewardDetailView on the main thread. To submit, the presenter takes each image in turn: it
 * requests a presigned URL for the file name, PUTs the file there and keeps the server path. It
 * then sends all the paths in a single submit call. Expected business failures become
 * RewardTaskException, which shows a message and calls hideProgress; other errors go to showError.
 * Subscriptions are registered through addSubscription.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail;

import android.text.TextUtils;

import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRequest;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardSubmitBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardTaskDetailBean;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardUploadBean;
import com.bralatro.wmydn.base.SubscriptionHolder;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.net.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import upload.FileUploader;

public class RewardDetailPresenter extends SubscriptionHolder {

    private final RewardDetailView mView;

    public RewardDetailPresenter(RewardDetailView view) {
        mView = view;
    }

    /**
     * On success the view receives the detail. On a failed response it receives the server msg, or
     * default text, followed by showTaskDetail(null), so the view must accept null. Network errors
     * go only to showError.
     */
    public void loadTaskDetail(String taskType, String taskId) {
        RewardRequest req = new RewardRequest();
        req.taskType = taskType;
        req.taskId = taskId;
        addSubscription(ApiClient.getApi()
                .getTaskDetail(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<RewardTaskDetailBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onNext(ApiResult<RewardTaskDetailBean> res) {
                        if (res != null && res.isSuccess() && res.data != null) {
                            mView.showTaskDetail(res.data);
                        } else {
                            if (res != null && !TextUtils.isEmpty(res.msg)) {
                                mView.showErrorMessage(res.msg);
                            } else {
                                mView.showErrorMessage("任务详情加载失败");
                            }
                            mView.showTaskDetail(null);
                        }
                    }
                }));
    }

    /**
     * A null or empty list skips uploading and submits an empty image list. Otherwise concatMap
     * uploads the files one at a time in list order, toList waits for all of them, and the submit
     * runs only if every upload succeeded; the first error aborts the chain. Example: [a, b]
     * uploads a, then b, then submits [pathA, pathB].
     */
    public void submitWithImages(String taskType, String taskId, List<String> imagePaths) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            subscribeSubmit(submitRewardRequest(taskType, taskId, new ArrayList<>()));
            return;
        }

        // 逐张上传截图，收集上传后的文件路径再提交
        subscribeSubmit(Observable.from(imagePaths)
                .concatMap(path -> uploadImage(path))
                .toList()
                .flatMap(list -> submitTask(taskType, taskId, list)));
    }

    /**
     * Gets the upload info, then PUTs the file, and emits the server-side filePath.
     */
    private Observable<String> uploadImage(String filePath) {
        return fetchUploadInfo(filePath)
                .flatMap(info -> uploadToPresigned(filePath, info));
    }

    private Observable<Boolean> submitTask(String taskType, String taskId, List<String> list) {
        return submitRewardRequest(taskType, taskId, list);
    }

    /**
     * fromCallable delays the blocking upload until subscription instead of running it while the
     * chain is being built.
     */
    private Observable<Boolean> putFileObservable(String presignedUrl, String filePath) {
        return Observable.fromCallable(() -> putFileToUrl(presignedUrl, filePath));
    }

    /**
     * Any upload exception is replaced by a RewardTaskException, so the subscriber shows a retry
     * message rather than calling showError.
     */
    private static Boolean putFileToUrl(String presignedUrl, String filePath) throws Exception {
        try {
            FileUploader.upload(presignedUrl, new File(filePath));
            return true;
        } catch (Exception e) {
            throw new RewardTaskException(null, "截图上传失败，请重试");
        }
    }

    /**
     * defer postpones building the request until the chain subscribes for this file.
     */
    private Observable<RewardUploadBean> fetchUploadInfo(String filePath) {
        return Observable.defer(() -> requestUploadInfo(filePath));
    }

    private static Observable requestUploadInfo(String filePath) {
        RewardRequest req = new RewardRequest();
        req.fileName = new File(filePath).getName();
        return ApiClient.getApi().getUploadPresignedUrl(req)
                .flatMap(res -> checkUploadInfo(res));
    }

    /**
     * The upload info is accepted only if the call succeeded and both presignedUrl and filePath
     * are non-empty; otherwise the chain errors with the server msg, or with the default text when
     * msg is empty.
     */
    private static Observable checkUploadInfo(ApiResult<RewardUploadBean> res) {
        if (res != null && res.isSuccess() && res.data != null
                && !TextUtils.isEmpty(res.data.presignedUrl)
                && !TextUtils.isEmpty(res.data.filePath)) {
            return Observable.just(res.data);
        }
        return Observable.error(new RewardTaskException(
                res == null ? null : res.msg, "获取上传地址失败"));
    }

    /**
     * Emits the server path from the upload info once the PUT completes; a failed PUT errors
     * instead.
     */
    private Observable<String> uploadToPresigned(String filePath, RewardUploadBean info) {
        return putFileObservable(info.presignedUrl, filePath)
                .map(ok -> extractFilePath(info, ok));
    }

    private static String extractFilePath(RewardUploadBean info, Boolean ok) {
        return info.filePath;
    }

    private Observable<Boolean> submitRewardRequest(String taskType, String taskId, List<String> memberImageList) {
        RewardRequest req = new RewardRequest();
        req.taskType = taskType;
        req.taskId = taskId;
        req.memberImageList = memberImageList;
        return ApiClient.getApi().submitTaskRecord(req)
                .flatMap(res -> checkSubmitResult(res));
    }

    /**
     * There are two failure levels: the call itself fails (null, or not isSuccess), or the call
     * succeeds but data reports suc false. A success with null data still counts as submitted.
     */
    private static Observable checkSubmitResult(ApiResult<RewardSubmitBean> res) {
        if (res == null || !res.isSuccess()) {
            return Observable.error(new RewardTaskException(
                    res == null ? null : res.msg, "提交失败，请稍后重试"));
        }
        if (res.data != null && !res.data.suc) {
            return Observable.error(new RewardTaskException(
                    res.data.msg, "提交失败，请稍后重试"));
        }
        return Observable.just(true);
    }

    /**
     * Every submission chain ends here, doing its work on io and delivering callbacks on the main
     * thread. A RewardTaskException is an expected failure, so its message is shown and progress
     * is hidden; hideProgress is called only on this path, and anything else goes to showError.
     */
    private void subscribeSubmit(Observable<Boolean> observable) {
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RewardTaskException) {
                            mView.showErrorMessage(e.getMessage());
                            mView.hideProgress();
                        } else {
                            mView.showError(e);
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // Each chain ends in one submit response, so this runs once when the
                        // submission succeeds.
                        mView.onRewardSubmitted();
                    }
                }));
    }

    /**
     * The message is the server text when that text is non-empty; for example, a null or empty msg
     * yields the fallback text.
     */
    private static class RewardTaskException extends RuntimeException {
        RewardTaskException(String message, String fallback) {
            super(TextUtils.isEmpty(message) ? fallback : message);
        }
    }
}
