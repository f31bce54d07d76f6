/*
 * Shows the first-run privacy notice, which back press and outside taps cannot close, so the user
 * must answer with one of two buttons. Agree calls the supplied click listener and then closes the
 * dialog. The other button finishes all app activities through MVPApp. The body joins a greeting
 * with the app name and the privacy string, then passes the result to TextUtil.buildAgreementText.
 */
package com.bralatro.wmydn.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.MVPApp;
import com.app.resources.StringResources;
import com.bralatro.wmydn.databinding.DialogFirstPrivacyBinding;
import com.bralatro.wmydn.utils.TextUtil;

/**
 * 隐私政策弹窗
 */
public class FirstPrivacyDialog extends BaseDialogFragment<DialogFirstPrivacyBinding> {
    private View.OnClickListener listener;

    public static FirstPrivacyDialog showPrivacyDialog(FragmentActivity activity, View.OnClickListener listener) {
        FirstPrivacyDialog dialog = new FirstPrivacyDialog();
        // No arguments are set. The listener is assigned after show() and read only when Agree is
        // tapped.
        dialog.show(activity.getSupportFragmentManager(), "normal");
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogFirstPrivacyBinding>.DialogConfig createConfig(BaseDialogFragment<DialogFirstPrivacyBinding>.DialogConfig config) {
        config.isCanCancel = false;
        config.isCanCanceledOnTouchOutside = false;
        config.isShowDimBg = true;
        config.gravity = Gravity.CENTER;
        return config;
    }

    @Override
    protected DialogFirstPrivacyBinding createBinding(LayoutInflater inflater,@Nullable ViewGroup container) {
        return DialogFirstPrivacyBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.tvTitle.setText(StringResources.str_yinsizhengce_title);
        String appname = getString(StringResources.app_name);
        String privacy = getString(StringResources.str_yinsizhengce);
        // Text passed in is 欢迎来到, then the app name, a newline, then the privacy string.
        mBinding.tvContent.setText(TextUtil.buildAgreementText(getActivity(), "欢迎来到" + appname + "\n" + privacy));
        // LinkMovementMethod lets taps on clickable spans in the content reach their handlers.
        // Without it, such links would show but not respond.
        mBinding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        mBinding.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                FirstPrivacyDialog.this.dismiss();
            }
        });
        mBinding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not dismiss the dialog itself; it relies on finishAllActivities
                // closing everything.
                MVPApp.getInstance().finishAllActivities();
            }
        });
    }
}
