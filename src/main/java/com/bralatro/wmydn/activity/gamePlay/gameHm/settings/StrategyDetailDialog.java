/*
 * Bottom-anchored dialog that shows one strategy's title and its HTML content in a WebView with
 * JavaScript switched off. showDialog keeps the strategy in a field and also copies its title and
 * content into the arguments. onViewCreated prefers the arguments and falls back to the field only
 * when there are none. onStart sets the window to 90% of the screen width, and both onStart and
 * onDestroyView log the current display density values.
 */
package com.bralatro.wmydn.activity.gamePlay.gameHm.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;
import com.bralatro.wmydn.databinding.DialogStrategyDetailBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;

import app.log.LogUtils2;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 攻略详情弹窗。
 * <p>上方为攻略标题，中间为 WebView 攻略内容，另有关闭按钮。
 */
public class StrategyDetailDialog extends BaseDialogFragment<DialogStrategyDetailBinding> {
    /**
     * Set by showDialog before the dialog is shown; its title and content are also kept in the
     * arguments so onViewCreated can read them after recreation.
     */
    private GameStrategyAdapter.Strategy bean;

    /**
     * Anchored to the bottom, can be cancelled with back or by touching outside, and dims the
     * background.
     */
    @Override
    public BaseDialogFragment<DialogStrategyDetailBinding>.DialogConfig createConfig(
            BaseDialogFragment<DialogStrategyDetailBinding>.DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogStrategyDetailBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogStrategyDetailBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs the same display metrics as onStart at teardown, so the two entries can be
        // compared.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtils2.log("海马云游戏", "攻略弹窗 onDestroyView: density=" + dm.density + " densityDpi=" + dm.densityDpi + " widthPixels=" + dm.widthPixels);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The width is 90% of the screen in pixels, truncated (1080 px gives 972 px); the
            // height wraps the content.
            int windowWidth = (int) (dm.widthPixels * 0.9f);
            getDialog().getWindow().setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            // Density as seen through the dialog's own root view, logged next to the fragment's
            // density.
            float decorDensity = mBinding.getRoot().getResources().getDisplayMetrics().density;
            String hostInfo = "null";
            // Host details are added only when the activity implements CustomAdapt; otherwise the
            // log shows host=null.
            if (getActivity() instanceof CustomAdapt) {
                CustomAdapt ca = (CustomAdapt) getActivity();
                hostInfo = getActivity().getClass().getSimpleName() + " baseOnWidth=" + ca.isBaseOnWidth() + " sizeInDp=" + ca.getSizeInDp();
            }
            LogUtils2.log("海马云游戏", "攻略弹窗 onStart: density=" + dm.density + " densityDpi=" + dm.densityDpi
                    + " viewDensity=" + decorDensity + " widthPixels=" + dm.widthPixels + " windowWidth=" + windowWidth
                    + " host=" + hostInfo);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // The arguments win whenever they exist, even if a key inside them is missing; bean is
        // read only when there are no arguments at all.
        String title = args != null ? args.getString("title") : bean.title;
        String content = args != null ? args.getString("content") : bean.content;
        // A missing or empty title falls back to the default heading.
        mBinding.tvTitle.setText(TextUtils.isEmpty(title) ? "游戏攻略" : title);
        mBinding.btnClose.setOnClickListener(this::onCloseClick);

        // The transparent background lets the dialog's own background show behind the page.
        mBinding.webStrategy.setBackgroundColor(Color.TRANSPARENT);
        mBinding.webStrategy.getSettings().setJavaScriptEnabled(false);
        loadStrategyContent(content);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void loadStrategyContent(String content) {
        // Empty content shows a centred placeholder. Otherwise a style block is put in front that
        // limits images to the view width and sets the text colour, size and line height.
        String html = TextUtils.isEmpty(content)
                ? "<p style='color:#8A86A8;text-align:center;margin-top:20px'>暂无攻略内容</p>"
                : "<style>img{max-width:100% !important;height:auto}body{color:#000;font-size:13px;line-height:1.6;margin:0}</style>" + content;
        // Loaded as UTF-8 HTML with no base URL and no history URL.
        mBinding.webStrategy.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * 打开攻略详情弹窗。
     */
    public static StrategyDetailDialog showDialog(FragmentActivity activity, GameStrategyAdapter.Strategy bean) {
        StrategyDetailDialog dlg = new StrategyDetailDialog();
        dlg.bean = bean;
        Bundle args = new Bundle();
        args.putString("title", bean.title);
        args.putString("content", bean.content);
        dlg.setArguments(args);
        dlg.show(activity.getSupportFragmentManager(), "");
        return dlg;
    }
}
