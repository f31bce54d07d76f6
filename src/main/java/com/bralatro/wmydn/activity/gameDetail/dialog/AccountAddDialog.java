/*
 * Bottom dialog for adding, editing or deleting one saved game account. Each factory method
 * creates, configures and shows it at once, passing either the account to edit or the game id and
 * name for a new one in the arguments bundle. onViewCreated reads these back, and whether
 * currentAccount is null decides which title shows, whether fields are prefilled and whether save
 * creates or updates. Each of the three requests toasts its outcome. On success it also dismisses
 * the dialog and asks the open GameDetailActivity to reload its accounts.
 */
package com.bralatro.wmydn.activity.gameDetail.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.databinding.DialogAccountAddBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.model.RequestBean;
import com.bralatro.wmydn.net.ApiClient;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.ImageLoader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import toast.ToastUtils;

public class AccountAddDialog extends BaseDialogFragment<DialogAccountAddBinding> {

    /**
     * Null in add mode; it is set from the arguments in onViewCreated and cleared in
     * onDestroyView, so it only holds a value while the view exists.
     */
    private AccountBean currentAccount;
    /**
     * Only filled when the dialog is opened through newInstanceForAdd; in edit mode both game
     * fields are null.
     */
    private String gameId;
    private String gameName;

    /**
     * Edit mode; the account goes into the arguments bundle as a Parcelable, so the dialog can
     * read it back in onViewCreated after recreation, and it is shown right away with an empty
     * tag.
     */
    public static AccountAddDialog newInstanceForEdit(FragmentActivity ctx, AccountBean currentAccount) {
        AccountAddDialog dialog = new AccountAddDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("account", currentAccount);
        dialog.setArguments(bundle);
        dialog.show(ctx.getSupportFragmentManager(), "");
        return dialog;
    }

    /**
     * Add mode; no account is stored, so currentAccount will be null and saving calls
     * saveNewAccount with this game id and name.
     */
    public static AccountAddDialog newInstanceForAdd(FragmentActivity ctx, String gameId, String gameName) {
        AccountAddDialog dialog = new AccountAddDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("gameName", gameName);
        dialog.setArguments(bundle);
        dialog.show(ctx.getSupportFragmentManager(), "");
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogAccountAddBinding>.DialogConfig createConfig(BaseDialogFragment<DialogAccountAddBinding>.DialogConfig config) {
        // The back key and taps outside both dismiss without saving, and the dialog sits at the
        // bottom over a dimmed background.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogAccountAddBinding createBinding(LayoutInflater layoutInflater, @Nullable ViewGroup container) {
        return DialogAccountAddBinding.inflate(layoutInflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three keys are read in either mode; the ones the factory did not set come back null.
        gameId = getArguments().getString("gameId");
        gameName = getArguments().getString("gameName");
        currentAccount = getArguments().getParcelable("account");

        // Prefills the remark with the game name, so newInstanceForAdd(ctx, id, "Foo") opens with
        // remark Foo; in edit mode gameName is null and refreshTitleAndFields then writes the
        // account's own remark, so the prefill only lasts in add mode.
        if (null == currentAccount || TextUtils.isEmpty(currentAccount.remark)) {
            mBinding.etRemark.setText(ImageLoader.nullToEmpty(gameName));
        }

        bindClickListeners();
        // Runs after the prefill so that in edit mode the account's values replace it.
        refreshTitleAndFields();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated reads the account again from the arguments if the view is recreated.
        currentAccount = null;
    }

    private void bindClickListeners() {
        mBinding.btnBack.setOnClickListener(this::onBackClicked);
        mBinding.btnClose.setOnClickListener(this::onCloseClicked);
        mBinding.btnDel.setOnClickListener(this::confirmDeleteAccount);
        mBinding.btnSave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Fields are trimmed before checking, so input of only spaces counts as empty; the
                // checks run in the order account, password, remark and stop at the first empty
                // one with its own error toast.
                String account = mBinding.etAccount.getText().toString().trim();
                String password = mBinding.etPassword.getText().toString().trim();
                String remark = mBinding.etRemark.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showErrorToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showErrorToast("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showErrorToast("请输入备注");
                    return;
                }

                // One form serves both modes: with no current account it creates an account tied
                // to the game id and name, otherwise it updates by account id.
                if (null == currentAccount) {
                    saveNewAccount(account,
                            password,
                            remark,
                            gameId,
                            gameName);
                } else {
                    updateAccount(currentAccount.id,
                            account,
                            password,
                            remark);
                }
            }
        });
    }

    /**
     * Back and close both just dismiss, and nothing typed is kept.
     */
    private void onBackClicked(View v) {
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Deletion runs only after the shared confirmation dialog calls back.
     */
    private void confirmDeleteAccount(View v) {
        CommonDialog.showDeleteAccountDialog(getActivity(), () -> {
            deleteCurrentAccount();
        });
    }

    private void deleteCurrentAccount() {
        // In add mode there is no account, so confirming sends no request.
        if (null != currentAccount) {
            deleteAccountById(currentAccount.id);
        }
    }

    private void refreshTitleAndFields() {
        // The two title layouts are toggled so that exactly one of them, add or edit, is visible.
        boolean isEdit = null != currentAccount;
        mBinding.flTitleAdd.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mBinding.flTitleEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (null != currentAccount) {
            mBinding.etAccount.setText(ImageLoader.nullToEmpty(currentAccount.account));
            // The stored password is written back into the field, so saving an edit without
            // retyping sends the same password again.
            mBinding.etPassword.setText(ImageLoader.nullToEmpty(currentAccount.password));
            mBinding.etRemark.setText(ImageLoader.nullToEmpty(currentAccount.remark));
        }
    }

    /**
     * On success it reloads the account list, shows 保存成功 (saved) and dismisses. On a failed result
     * it shows the server message and stays open for another try, and on a transport error it
     * shows 保存失败 (save failed).
     */
    public void saveNewAccount(String account, String password, String remark, String gameId, String gameName) {
        RequestBean requestBean = new RequestBean();
        requestBean.account = account;
        requestBean.password = password;
        requestBean.remark = remark;
        requestBean.yyxGameConfigId = gameId;
        requestBean.yyxGameConfigName = gameName;

        ApiClient.getApi().saveGameAccount(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showErrorToast("保存失败");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result.isSuccess()) {
                            // The reload happens before dismiss and goes through the running
                            // GameDetailActivity, not through this dialog.
                            refreshGameDetail();
                            ToastUtils.showSuccessToast("保存成功");
                            dismiss();
                        } else {
                            ToastUtils.showErrorToast(result.msg);
                        }
                    }

                });
    }

    /**
     * Identifies the account only by userAccountId; the result handling follows saveNewAccount,
     * with 删除成功 (deleted) and 删除失败 (delete failed).
     */
    public void deleteAccountById(String accountId) {
        RequestBean requestBean = new RequestBean();
        requestBean.userAccountId = accountId;

        ApiClient.getApi().deleteGameAccount(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showErrorToast("删除失败");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result.isSuccess()) {
                            refreshGameDetail();
                            ToastUtils.showSuccessToast("删除成功");
                            dismiss();
                        } else {
                            ToastUtils.showErrorToast(result.msg);
                        }
                    }

                });
    }

    /**
     * Same flow as saveNewAccount but keyed by userAccountId; the game id and name are not sent.
     */
    public void updateAccount(String accountId, String account, String password, String remark) {
        RequestBean requestBean = new RequestBean();
        requestBean.userAccountId = accountId;
        requestBean.account = account;
        requestBean.password = password;
        requestBean.remark = remark;

        ApiClient.getApi().updateGameAccount(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showErrorToast("保存失败");
                    }

                    @Override
                    public void onNext(ApiResult<Object> result) {
                        if (result.isSuccess()) {
                            refreshGameDetail();
                            ToastUtils.showSuccessToast("保存成功");
                            dismiss();
                        } else {
                            ToastUtils.showErrorToast(result.msg);
                        }
                    }

                });
    }

    /**
     * Finds the activity through MVPApp.findActivity and calls its loadAccounts to fetch the list
     * again. The instanceof test also covers a null lookup result, in which case nothing is
     * refreshed.
     */
    private void refreshGameDetail() {
        Activity activity = MVPApp.getInstance().findActivity(GameDetailActivity.class);
        if (activity instanceof GameDetailActivity) {
            ((GameDetailActivity) activity).loadAccounts();
        }
    }
}
