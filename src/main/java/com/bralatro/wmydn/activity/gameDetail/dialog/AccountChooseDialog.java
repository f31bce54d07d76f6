/*
 * Bottom dialog that lets the user pick a saved game account, add or edit one, buy one, log in
 * manually or start play. The account list is read from the host GameDetailActivity, and that host
 * must be the activity showing the dialog. The list is shown through AccountListAdapter, and
 * choices are reported back through AccountChooseListener. onViewCreated reads the arguments and
 * list before building the adapter. refreshAccounts re-reads the list after the host changes it,
 * and the layout switches between a populated form and an empty form depending on whether any
 * accounts exist.
 */
package com.bralatro.wmydn.activity.gameDetail.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.adapter.AccountListAdapter;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.payAccount.PayAccountActivity;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.databinding.DialogAccountChooseBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.utils.DebouncedClickListener;

import java.util.ArrayList;

public class AccountChooseDialog extends BaseDialogFragment<DialogAccountChooseBinding> {

    /**
     * Account marked as chosen; starts as the one passed to newInstance and may be null when none
     * was given or no match survives a refresh.
     */
    private AccountBean currentAccount;
    /**
     * Starts empty so the dialog shows its no-account layout if the host activity is unavailable;
     * replaced by the host's list in onViewCreated.
     */
    private ArrayList<AccountBean> accountList = new ArrayList<>();

    private String gameId;
    /**
     * Decides whether the buy-account block (flBuyAccount) is shown.
     */
    private boolean hasGameAccountShelves;
    private AccountListAdapter adapter;
    private GameDetailActivity activity;
    /**
     * Kept only in a field, not in the arguments, so every handler checks it for null before
     * calling it.
     */
    private AccountChooseListener listener;

    public interface AccountChooseListener {
        void onAccountSelected(AccountBean account);

        void onAddAccount();

        void onManualLogin();

        void onPlay(AccountBean account);
    }

    /**
     * Cancelable by back and by touching outside, with a dimmed background, anchored to the bottom
     * of the screen.
     */
    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogAccountChooseBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAccountChooseBinding.inflate(inflater, container, false);
    }

    /**
     * 刷新账号列表
     */
    public void refreshAccounts() {
        // 从 activity 获取最新的账号列表
        this.accountList = activity.getAccountList();

        // 更新适配器
        adapter.notifyDataSetChanged();

        // 更新当前选中账号
        this.currentAccount = GameQueueHelper.findMatchingAccount(currentAccount, accountList);

        // 如果找到匹配的账号，滚动到该位置
        if (currentAccount != null) {
            // The 100 ms delay lets the RecyclerView apply the data change before scrolling; with
            // no match, no scroll is scheduled.
            mBinding.recyclerView.postDelayed(this::scrollToCurrentAccount, 100);
        }

        // 更新界面显示
        updateViewVisibility();
    }

    /**
     * 选择指定账号
     */
    public void selectAccount(AccountBean account) {
        // 取消其他账号的选中状态
        for (AccountBean acc : accountList) {
            // Clears every flag first so only one row shows as selected; the account passed in
            // must be non-null because its flag is set directly.
            acc.selected = false;
        }

        // 设置新的选中账号
        currentAccount = account;
        currentAccount.selected = true;

        // 更新 UI
        adapter.notifyDataSetChanged();
    }


    /**
     * 更新视图显示状态
     */
    private void updateViewVisibility() {
        boolean hasAccounts = !accountList.isEmpty();

        // Two exclusive layouts: with accounts, the title, add button, list and bottom bar show;
        // with none, the add-new-account block and manual login button show instead.
        mBinding.tvTitle.setText(hasAccounts ? "上号助手" : "该游戏需要自备账号才能体验");
        mBinding.btnAccountAdd.setVisibility(hasAccounts ? View.VISIBLE : View.GONE);
        mBinding.llAddNewAccount.setVisibility(hasAccounts ? View.GONE : View.VISIBLE);
        mBinding.recyclerView.setVisibility(hasAccounts ? View.VISIBLE : View.GONE);
        mBinding.llBottom.setVisibility(hasAccounts ? View.VISIBLE : View.GONE);
        mBinding.btnManualLogin.setVisibility(hasAccounts ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the current accountList, so accountList must already be loaded from
        // the activity before this runs.
        adapter = new AccountListAdapter(accountList);
        mBinding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * 列表项点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks the tapped row as the only selected account, then reports it to the listener.
        selectAccount(accountList.get(position));
        if (listener != null) {
            listener.onAccountSelected(currentAccount);
        }
    }


    /**
     * 列表子项点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the edit icon reacts, opening the add dialog in edit mode for that row's account;
        // nothing happens once activity has been cleared.
        if (view.getId() == ResourceIds.iv_edit && activity != null) {
            AccountAddDialog.newInstanceForEdit(activity, accountList.get(position));
        }
    }

    /**
     * 滚动到当前选中账号
     */
    private void scrollToCurrentAccount() {
        // indexOf compares with AccountBean.equals, which that class does not override, so only
        // the same instance is found.
        mBinding.recyclerView.scrollToPosition(accountList.indexOf(currentAccount));
    }

    /**
     * 关闭按钮点击事件
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 购买账号按钮点击事件
     */
    private void onBuyAccountClick(View view) {
        // Opens the purchase screen for this game's id and then closes the dialog.
        PayAccountActivity.start2(activity, gameId);
        dismiss();
    }

    /**
     * 账号添加按钮点击事件
     */
    private void onAccountAddClick(View view) {
        // Unlike manual login, the dialog stays open, so a later refreshAccounts can show the
        // added account.
        if (listener != null) {
            listener.onAddAccount();
        }
    }

    /**
     * 添加账号按钮点击事件
     */
    private void onAddAccountClick(View view) {
        if (listener != null) {
            listener.onAddAccount();
        }
    }

    /**
     * 手动登录按钮点击事件
     */
    private void onManualLoginClick(View view) {
        // Reports manual login and closes the dialog even when no listener is set.
        if (listener != null) {
            listener.onManualLogin();
        }
        dismiss();
    }

    /**
     * 手动登录并开玩按钮点击事件
     */
    private void onManualLoginPlayClick(View view) {
        // Same behaviour as onManualLoginClick: notify, then dismiss.
        if (listener != null) {
            listener.onManualLogin();
        }
        dismiss();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 关闭按钮
        mBinding.ivClose.setOnClickListener(this::onCloseClick);

        // 购买账号
        mBinding.btnBuyAccount.setOnClickListener(this::onBuyAccountClick);

        // 账号添加
        mBinding.btnAccountAdd.setOnClickListener(this::onAccountAddClick);

        // 添加账号
        mBinding.btnAddAccount.setOnClickListener(this::onAddAccountClick);

        // 手动登录
        mBinding.btnManualLogin.setOnClickListener(this::onManualLoginClick);

        // 手动登录并开玩
        mBinding.btnManualLoginPlay.setOnClickListener(this::onManualLoginPlayClick);

        // 一键开玩
        mBinding.btnPlay.setOnClickListener(new DebouncedClickListener() {

            // Debounced so rapid repeat taps give one play request; currentAccount may be null if
            // nothing was chosen.
            @Override
            public void onDebouncedClick(View view) {
                if (listener != null) {
                    listener.onPlay(currentAccount);
                }
                dismiss();
            }
        });
    }

    /**
     * 创建实例并显示
     */
    public static AccountChooseDialog newInstance(GameDetailActivity activity,
                                                  GameDetailBean gameDetail,
                                                  AccountBean selectAccount,
                                                  AccountChooseListener listener) {
        AccountChooseDialog dialog = new AccountChooseDialog();

        Bundle args = new Bundle();
        // Game id, shelf flag and preselected account go in the arguments and are read back in
        // onViewCreated.
        args.putString("gameId", gameDetail.gameInfoId);
        args.putBoolean("hasGameAccountShelves", gameDetail.hasGameAccountShelves);
        args.putParcelable("account", selectAccount);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        // show() commits the fragment asynchronously, so the listener is already set by the time
        // the view is created.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the list and host. refreshAccounts and selectAccount must therefore
        // run only while the view exists.
        currentAccount = null;
        accountList = null;
        activity = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取参数
        gameId = getArguments().getString("gameId");
        hasGameAccountShelves = getArguments().getBoolean("hasGameAccountShelves");
        // The parcelled copy carries no selected flag, because AccountBean does not write it.
        currentAccount = getArguments().getParcelable("account");
        activity = (GameDetailActivity) getActivity();
        // If the host is gone, the initial empty list stays and the empty layout is shown.
        if (activity != null) {
            accountList = activity.getAccountList();
        }

        // 更新界面显示
        mBinding.flBuyAccount.setVisibility(hasGameAccountShelves ? View.VISIBLE : View.GONE);

        // 初始化 RecyclerView
        initRecyclerView();

        // 绑定点击事件
        bindClickListeners();

        // 更新视图可见性
        updateViewVisibility();
    }
}
