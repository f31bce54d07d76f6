/*
 * Shows a bottom sheet while the user waits in a game queue, with a GIF animation, the current
 * queue position, and buttons to leave the queue or open the shop or reward center.
 * showQueueDialog registers the instance in MVPApp.gameQueueDialog, and the overridden close paths
 * reset it. A main-thread Handler reposts a Runnable every three seconds to read the current ball
 * from MVPApp. onDestroyView removes that Runnable so no refresh outlives the view.
 */
package com.bralatro.wmydn.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.app.resources.AnimationResources;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.rewardCenter.RewardCenterActivity;
import com.bralatro.wmydn.activity.shop.ShopCenterActivity;
import com.bralatro.wmydn.databinding.DialogGameQueueBinding;

/**
 * 用户在排队时的信息
 */
public class GameQueueDialog extends BaseDialogFragment<DialogGameQueueBinding> {
    /**
     * Runs only after the user confirms in ExitQueueGameDialog, and calls
     * GameQueueHelper.checkQueueStatus before the dialog closes.
     */
    private void leaveQueue() {
        GameQueueHelper.checkQueueStatus();
        dismiss();
    }

    private void onExitQueueClick(View view) { // 取消排队
        // Type 1 selects the exit-queue prompt text in ExitQueueGameDialog.
        ExitQueueGameDialog.showExitDialog(getActivity(), 1, () -> leaveQueue());
    }

    private void onSpeedClick(View view) {
        openShopCenter();
    }

    /**
     * Speed and mode switch both lead to the same shop page through openShopCenter.
     */
    private void onSwitchModeClick(View view) {
        openShopCenter();
    }

    private void onRewardCenterClick(View view) {
        if (getActivity() == null)
            return;
        RewardCenterActivity.start(getActivity());
        dismiss();
    }

    /**
     * Guards against a detached fragment, where getActivity() returns null. In that case nothing
     * starts and the dialog stays open.
     */
    private void openShopCenter() {
        if (getActivity() == null)
            return;
        ShopCenterActivity.start(getActivity(), 0);
        dismiss();
    }

    public static GameQueueDialog showQueueDialog(FragmentActivity activity) {
        GameQueueDialog dialog = new GameQueueDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        // Lets other code reach the live queue dialog through MVPApp while it is showing.
        MVPApp.getInstance().gameQueueDialog = dialog;
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogGameQueueBinding>.DialogConfig createConfig(BaseDialogFragment<DialogGameQueueBinding>.DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogGameQueueBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogGameQueueBinding.inflate(inflater, container, false);
    }

    /**
     * This close path and onCancel clear MVPApp.gameQueueDialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        MVPApp.getInstance().gameQueueDialog = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        MVPApp.getInstance().gameQueueDialog = null;
    }

    @Override
    public void onDestroyView() {
        // Removing the callback here stops the three-second loop before teardown. run() also
        // returns early if mBinding is null.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(this).asGif().load(AnimationResources.queue_animation).into(mBinding.ivQueueAnimation);
        mBinding.btnExitQueue.setOnClickListener(this::onExitQueueClick);
        // Posted immediately so the first position appears without a three-second wait.
        handler.post(runnable);
        mBinding.btnSpeed.setOnClickListener(this::onSpeedClick);
        mBinding.btnSwitchMode.setOnClickListener(this::onSwitchModeClick);
        mBinding.btnRewardCenter.setOnClickListener(this::onRewardCenterClick);
    }

    /**
     * Field initializers run at construction, so handler and runnable exist before onViewCreated
     * uses them, even though they are declared below it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 每3秒刷新一次当前排队序号
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mBinding == null)
                return;
            // Reschedules only while a current ball exists. Once it is null the loop stops and the
            // last number stays on screen.
            if (MVPApp.getInstance().getCurrentBall() != null) {
                GameBallBean ball = MVPApp.getInstance().getCurrentBall();
                // channelType 2 shows queueNum, and any other value shows freeQueueNum. For
                // example, channelType 1 with freeQueueNum 7 displays "7".
                mBinding.tvCurrentIndex.setText(String.valueOf(ball.channelType == 2 ? ball.queueNum : ball.freeQueueNum));
                handler.postDelayed(this, 3000);
            }

        }
    };
}
