/*
 * Modal loading indicator shown through the activity's support fragment manager under the tag
 * "loading". It returns the instance so the caller can dismiss it later.
 */
package com.peldarix.MVPX.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.peldarix.MVPX.R;

public class LoadingDialog extends BaseDialogFragment {

    public static LoadingDialog show(FragmentActivity activity) {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(activity.getSupportFragmentManager(), "loading");
        return loadingDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and it ignores the container passed in.
        View view = inflater.inflate(R.layout.dialog_loading, null);
        return view;
    }

    @Override
    public DialogSetting setGravity(DialogSetting setting) {
        // This dialog can be cancelled, but not by touching outside it. It shows a dimmed
        // background and is centred.
        setting.isCanCancel = true;
        setting.isCanCanceledOnTouchOutside = false;
        setting.isShowDimBg = true;
        setting.gravity = Gravity.CENTER;
        return setting;
    }
}
