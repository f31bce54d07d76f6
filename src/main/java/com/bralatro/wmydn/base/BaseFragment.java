/*
 * Lets subclasses supply the view binding and setup steps, and ties them to the fragment's view
 * lifecycle. onCreateView inflates the binding, and onViewCreated runs initViews and then
 * initListeners, so the listener setup can rely on views already being set up. onDestroyView
 * closes any loading dialog and sets the binding back to null. Loading and error display follow
 * BaseActivity.
 */
package com.bralatro.wmydn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bralatro.wmydn.utils.FocusManager;

import toast.ToastUtils;

/**
 * Base of the app's fragments: the binding is inflated in onCreateView, initViews then
 * initListeners run in onViewCreated, and mBinding is null again after onDestroyView.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements LoadingView {

    /**
     * Valid only between onCreateView and onDestroyView; code that runs later, such as a request
     * callback, must check it for null.
     */
    protected VB mBinding;

    protected FocusManager focusManager;

    private LoadingDialog loadingDialog;

    protected abstract VB inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    public abstract void initListeners();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is made here so that onCreateView can return its root view.
        mBinding = inflateBinding(inflater, container, savedInstanceState);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the binding does not hold the old view hierarchy
        // while the fragment lives on.
        mBinding = null;
    }

    @Override
    public void showLoading() {
        // Without a live activity there is no window for the dialog, so the call does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // The dialog is created lazily and reused, which keeps repeated showLoading calls to a
            // single dialog.
            loadingDialog = new LoadingDialog(requireActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable e) {
        dismissLoading();
        // Uses BaseActivity's mapping from exceptions to messages, so fragments and activities
        // show the same text.
        ToastUtils.showError(BaseActivity.errorMessage(e));
    }
}
