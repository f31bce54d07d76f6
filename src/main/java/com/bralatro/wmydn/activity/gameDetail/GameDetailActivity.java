/*
 * Shows one game's detail screen and drives starting, queueing for or returning to its cloud
 * session. GameDetailPresenter loads data for the "gameId" extra and answers through the
 * GameDetailView callbacks; showGameDetail stores the bean that updatePlayButton, selectAccount
 * and launchGameScreen all depend on. The play button's label is derived from the current ball
 * held by MVPApp, and the click handler dispatches on that same label text, so both places must
 * keep identical strings. Accounts are reloaded on each resume, and the selected one is bound per
 * gameInfoId through GameQueueHelper and handed to the game screen. onQueueChecked decides between
 * launching at once and showing the queue dialog.
 */
package com.bralatro.wmydn.activity.gameDetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.app.resources.MVPApp;
import com.app.resources.R;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameLabelAdapter;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameRecommendAdapter;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;
import com.bralatro.wmydn.activity.gameDetail.dialog.AccountAddDialog;
import com.bralatro.wmydn.activity.gameDetail.dialog.AccountChooseDialog;
import com.bralatro.wmydn.activity.gameDetail.dialog.OtherVersionDialog;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.activity.gameDetail.model.GameBallBean;
import com.bralatro.wmydn.activity.gameDetail.model.SteamPathBean;
import com.bralatro.wmydn.activity.gamePlay.GameQueueHelper;
import com.bralatro.wmydn.activity.gamePlay.gameHm.HmGameActivity;
import com.bralatro.wmydn.activity.gamePlay.gameYt.YtGameActivity;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.web.HtmlContentActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityGameDetailBinding;
import com.bralatro.wmydn.dialog.CommonDialog;
import com.bralatro.wmydn.dialog.GameQueueDialog;
import com.bralatro.wmydn.model.GameDetailBean;
import com.bralatro.wmydn.model.GameListBean;
import com.bralatro.wmydn.model.YunCheckBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.AvatarResolver;
import com.bralatro.wmydn.utils.DebouncedClickListener;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.RealNameChecker;
import com.bralatro.wmydn.utils.WindowInsetsPadding;
import com.bralatro.wmydn.widgets.EmailLinkPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameDetailActivity extends BaseActivity<ActivityGameDetailBinding>
        implements GameDetailView {

    private GameDetailPresenter mPresenter;
    /**
     * Main-looper handler used only for the delayed refresh after switching games; onDestroy
     * clears its queue so the pending callback cannot run on a destroyed screen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 数据
    private GameDetailBean gameDetailBean;
    /**
     * Launch paths from the latest queue check; until onQueueChecked runs it is null and
     * launchGameScreen passes a null path.
     */
    private SteamPathBean steamPathBean;
    /**
     * A single list instance that showAccountList refills in place and getAccountList hands out,
     * so holders of the reference see each refill.
     */
    private final ArrayList<AccountBean> accountList = new ArrayList<>();
    /**
     * The account whose selected flag is set; selectAccount clears the previous one first so only
     * one account carries the flag through that path.
     */
    private AccountBean currentAccount;
    /**
     * Kept so showAccountList can refresh the dialog when a new account list arrives while it is
     * resumed.
     */
    private AccountChooseDialog accountChooseDialog;

    @Override
    protected ActivityGameDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityGameDetailBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new GameDetailPresenter(this);
        // gameDetailBean stays null until the presenter calls showGameDetail, and the guarded
        // methods do nothing before then.
        mPresenter.loadGameDetail(getIntent().getStringExtra("gameId"));
        WindowInsetsPadding.applyBottomPaddingInsets(mBinding.llBottom, 30);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
        mBinding.btnOtherVersion.setOnClickListener(this::onOtherVersionClick);

        mBinding.btnPlay.setOnClickListener(new DebouncedClickListener() {

            // Matches the exact strings updatePlayButton writes; the queue label is matched with
            // contains because it carries a changing position, e.g. "排队中 排3位". A label matching
            // none of the branches does nothing.
            private void handlePlayAction(String playLabel) {
                if ("启动云电脑".equals(playLabel)) {
                    mPresenter.startGame();
                } else if ("切换游戏".equals(playLabel)) {
                    CommonDialog.showSwitchGameDialog(GameDetailActivity.this, this::onSwitchConfirmed);
                } else if (playLabel.contains("排队中")) {
                    GameQueueDialog.showQueueDialog(GameDetailActivity.this);
                } else if ("返回游戏".equals(playLabel)) {
                    launchGameScreen();
                }
            }

            // After the user confirms the switch, refreshCloudState tears down the current session
            // and then starts this game.
            private void onSwitchConfirmed() {
                refreshCloudState();
            }

            @Override
            public void onDebouncedClick(View v) {
                // Checks run in order: maintenance first, even for logged-out users, then login,
                // then the real-name check, which gets handlePlayAction as the callback to run.
                String playLabel = mBinding.tvPlay.getText().toString().trim();
                if ("维护中".equals(playLabel)) {
                    showMaintenanceDialog();
                    return;
                }
                if (!Store.getLoginInfo().isLogin()) {
                    OneKeyLoginCoordinator.show(GameDetailActivity.this);
                    return;
                }
                RealNameChecker.checkRealName(GameDetailActivity.this, RealNameChecker.TYPE_GAME, () -> handlePlayAction(playLabel));
            }
        });

        // Opening the account chooser requires login; the chosen action comes back through the
        // listener below.
        mBinding.btnAccount.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!Store.getLoginInfo().isLogin()) {
                    OneKeyLoginCoordinator.show(GameDetailActivity.this);
                    return;
                }
                accountChooseDialog = AccountChooseDialog.newInstance(GameDetailActivity.this,
                        gameDetailBean, currentAccount, new AccountChooseDialog.AccountChooseListener() {
                            @Override
                            public void onPlay(AccountBean accountBean) {
                                // Binding or unbinding the account for this game before
                                // performClick makes the play button run its usual checks and
                                // dispatch with this choice; a null choice plays with no account
                                // bound.
                                currentAccount = accountBean;
                                if (accountBean == null) {
                                    GameQueueHelper.unbindAccount(gameDetailBean.gameInfoId);
                                } else {
                                    GameQueueHelper.bindAccount(gameDetailBean.gameInfoId, accountBean);
                                }
                                mBinding.btnPlay.performClick();
                            }

                            @Override
                            public void onManualLogin() {
                                // Manual login drops the bound account so the play flow runs with
                                // none.
                                currentAccount = null;
                                GameQueueHelper.unbindAccount(gameDetailBean.gameInfoId);
                                mBinding.btnPlay.performClick();
                            }

                            @Override
                            public void onAccountSelected(AccountBean account) {
                                selectAccount(account);
                            }

                            @Override
                            public void onAddAccount() {
                                if (gameDetailBean == null) return;
                                AccountAddDialog.newInstanceForAdd(GameDetailActivity.this,
                                        gameDetailBean.gameInfoId, gameDetailBean.gameName);
                            }
                        });
            }
        });
        // The notice text is shown in a popup anchored to the tapped view.
        mBinding.llShareUser.setOnClickListener(v -> showShareNotice(
                "该内容由网友安装分享，仅供试玩之用，网梦云电脑不承担任何法律责任，如果您喜欢该内容请购买官方正版。网梦云电脑不拥有任何权利，其版权归该内容的合法拥有者所有。如果该内容侵犯了您的版权，请将相关版权证明或授权证明发送至邮箱 service@mail.example，我们将在24小时内删除该内容。",
                v));
    }

    private static void showShareNotice(String text, View anchorView) {
        EmailLinkPopup.showPopup(anchorView, text);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is handed a new intent, it reloads with the new gameId instead
        // of keeping the previous game's data.
        mPresenter.loadGameDetail(intent.getStringExtra("gameId"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume because the ball state and accounts can change while another
        // screen is in front.
        updatePlayButton();
        loadAccounts();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // --- View implementation ---

    @Override
    public void showGameDetail(GameDetailBean bean) {
        // Stored first because the label, account binding and launch code read it and return early
        // while it is null.
        gameDetailBean = bean;

        // 背景图模糊
        ImageLoader.loadBlurred(mBinding.ivBg, bean.mainImg, 50, 25);

        // Banner
        if (bean.publicImgUrlsList != null) {
            mBinding.banner.removeIndicator();
            mBinding.banner.isAutoLoop(true).setLoopTime(3000L);
            mBinding.banner.setAdapter(new BannerImageAdapter<String>(Arrays.asList(bean.publicImgUrlsList)) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    ImageLoader.loadResized(holder.imageView, data, 500);
                }
            });
        }

        ImageLoader.loadResized(mBinding.ivCover, bean.coverImg, 200);
        mBinding.tvGameName.setText(ImageLoader.nullToEmpty(bean.gameName));
        mBinding.tvGameSubTitle.setText(ImageLoader.nullToEmpty(bean.recommonDesc));
        mBinding.tvStar.setText(ImageLoader.nullToEmpty(bean.star));

        // 标签
        mBinding.recyclerViewLabel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerViewLabel.setAdapter(new GameLabelAdapter(Arrays.asList(bean.categoryNameList)));

        // 分享头像
        mBinding.ivShareAvatar.setImageResource(AvatarResolver.getAvatarResId(bean.id));

        // 简介
        mBinding.tvGameDesc.setText(ImageLoader.nullToEmpty(bean.gameDesc));

        // 攻略
        showStrategies(bean.strategyList);

        // 其他版本按钮
        mBinding.btnOtherVersion.setVisibility(
                bean.getVersionList() != null && !bean.getVersionList().isEmpty() ? View.VISIBLE : View.GONE);

        // 更新按钮状态
        updatePlayButton();

        // 切号按钮
        boolean showAccountBtn = bean.hasGameAccountShelves || bean.shSupport == 1;
        // The account button appears when the game has account shelves or shSupport is 1, and the
        // play button switches to the rect background shape in that case.
        mBinding.btnAccount.setVisibility(showAccountBtn ? View.VISIBLE : View.GONE);
        mBinding.btnPlay.setBackgroundResource(
                showAccountBtn ? R.drawable.shape_detail_play_btn_rect : R.drawable.shape_detail_play_btn);

        // With shSupport 1 the account text starts as the unbound label and selectAccount later
        // replaces it with the account name; otherwise it stays a fixed label and the hot tag
        // shows.
        if (bean.shSupport == 1) {
            mBinding.tvHotTag.setVisibility(View.GONE);
            mBinding.tvAccountText.setText("未绑定账号");
        } else {
            mBinding.tvHotTag.setVisibility(View.VISIBLE);
            mBinding.tvAccountText.setText("应用账号");
        }
    }

    @Override
    public void showRecommendList(List<GameListBean> list) {
        // A null or empty list hides the section, and the adapter is built only when there is
        // something to show.
        mBinding.llRecommend.setVisibility(list != null && !list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list != null && !list.isEmpty()) {
            mBinding.recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            GameRecommendAdapter adapter = new GameRecommendAdapter(list);
            mBinding.recyclerViewRecommend.setAdapter(adapter);
            // The handler gets the same list the adapter was built from, so a position maps
            // straight back to the tapped game.
            adapter.setOnItemClickListener((quickAdapter, view, position) -> onRecommendItemClick(list, quickAdapter, view, position));
        }
    }

    @Override
    public void onQueueChecked(YunCheckBean checkBean, SteamPathBean steamPathBean) {
        this.steamPathBean = steamPathBean;
        // The global ball is updated from this check before deciding, so updatePlayButton below
        // reads the new status.
        MVPApp.getInstance().updateBallFromCheck(gameDetailBean.gameInfoId, checkBean);
        // Launch directly when the active channel's count is zero: channelType 1 looks at
        // freeQueueNum and channelType 2 at queueNum, e.g. channelType 2 with queueNum 0 launches
        // even if freeQueueNum is 4. Otherwise any positive count opens the queue dialog; a case
        // matching neither branch, such as channelType 3 with both counts 0, does nothing.
        if (checkBean.freeQueueNum == 0 && checkBean.channelType == 1) {
            // 免排队，直接进入游戏界面
            launchGameScreen();
        } else if (checkBean.queueNum == 0 && checkBean.channelType == 2) {
            launchGameScreen();
        } else if (checkBean.queueNum > 0 || checkBean.freeQueueNum > 0) {
            // 进入排队中弹窗
            MVPApp.getInstance().restartBallRefresh();
            GameQueueDialog.showQueueDialog(this);
            updatePlayButton();
        }
    }

    public void updatePlayButton() {
        if (gameDetailBean == null) return;

        // isCurrPlayGame is true only for a non-empty ball that matches this game by isSameGame.
        GameBallBean gameBallBean = MVPApp.getInstance().getCurrentBall();
        boolean isCurrPlayGame = gameBallBean != null && !gameBallBean.isEmpty() && isSameGame(gameBallBean);

        // Maintenance only blocks when this game is not already the active one, so a user already
        // queued or playing can still return.
        if (!isCurrPlayGame && gameDetailBean.isMaintenance == 1) {
            // 维护中
            mBinding.tvPlay.setText("维护中");
            mBinding.btnPlay.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(49, 57, 75)));
            return;
        }

        // Cleared explicitly because an earlier call may have left the grey maintenance tint on
        // the same button.
        mBinding.btnPlay.setBackgroundTintList(null);
        if (gameBallBean != null && !gameBallBean.isEmpty()) {
            if (!isSameGame(gameBallBean)) {
                mBinding.tvPlay.setText("切换游戏");
            } else {
                // A status other than 1 or 2 leaves the previous label unchanged.
                if (gameBallBean.cloudGameUserStatus == 1) {
                    // Channel type 2 shows queueNum and any other type shows freeQueueNum;
                    // Math.max keeps the shown position at least 1, so a count of 0 renders as
                    // "排队中 排1位".
                    int freeOrWaitNum = gameBallBean.channelType == 2 ? gameBallBean.queueNum : gameBallBean.freeQueueNum;
                    mBinding.tvPlay.setText("排队中 排" + Math.max(1, freeOrWaitNum) + "位");
                } else if (gameBallBean.cloudGameUserStatus == 2) {
                    mBinding.tvPlay.setText("返回游戏");
                }
            }
        } else {
            mBinding.tvPlay.setText("启动云电脑");
        }
    }

    @Override
    public void showAccountList(List<AccountBean> accounts) {
        accountList.clear();
        accountList.addAll(accounts);
        // The earlier choice is re-matched against the fresh list so it survives a reload; with no
        // match the first account is selected, and an empty list keeps whatever
        // findMatchingAccount returned.
        currentAccount = GameQueueHelper.findMatchingAccount(currentAccount, accountList);
        if (!accountList.isEmpty()) {
            selectAccount(currentAccount == null ? accountList.get(0) : currentAccount);
        }
        // 弹窗打开时刷新弹窗列表
        if (accountChooseDialog != null && accountChooseDialog.isResumed()) {
            accountChooseDialog.refreshAccounts();
        }
    }

    public void loadAccounts() {
        mPresenter.loadAccounts();
    }

    public void selectAccount(AccountBean account) {
        // account must not be null, since its selected flag is written directly. Clearing only the
        // previous account's flag keeps one account flagged, and the choice is then bound to this
        // game's gameInfoId once details exist.
        if (currentAccount != null) currentAccount.selected = false;
        currentAccount = account;
        currentAccount.selected = true;
        if (gameDetailBean != null && gameDetailBean.shSupport == 1) {
            mBinding.tvAccountText.setText(ImageLoader.nullToEmpty(account.account));
        }
        if (gameDetailBean != null) {
            GameQueueHelper.bindAccount(gameDetailBean.gameInfoId, account);
        }
    }

    public void showStrategies(List<GameStrategyAdapter.Strategy> strategies) {
        mBinding.llStrategy.setVisibility(strategies != null && !strategies.isEmpty() ? View.VISIBLE : View.GONE);

        if (strategies != null && !strategies.isEmpty()) {
            // Strategies are shown in a two-column grid, and a tap opens that item's title and
            // content in HtmlContentActivity.
            mBinding.recyclerViewStrategy.setLayoutManager(new GridLayoutManager(this, 2));
            GameStrategyAdapter adapter = new GameStrategyAdapter(strategies);
            mBinding.recyclerViewStrategy.setAdapter(adapter);
            adapter.setOnItemClickListener((quickAdapter, view, position) ->
                    onStrategyItemClick(strategies, quickAdapter, view, position));
        }
    }

    // --- Click handlers ---

    private void onRecommendItemClick(List<GameListBean> list, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the same list the adapter was built from.
        // 导航到详情
        launchDetail(this, list.get(position).id);
    }

    private void onStrategyItemClick(List<GameStrategyAdapter.Strategy> list, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        GameStrategyAdapter.Strategy item = list.get(position);
        HtmlContentActivity.start(this, item.title, item.content);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onOtherVersionClick(View v) {
        // Guarded because gameDetailBean is null until details arrive.
        if (gameDetailBean != null && gameDetailBean.getVersionList() != null && !gameDetailBean.getVersionList().isEmpty()) {
            OtherVersionDialog.newInstance(this, gameDetailBean.getVersionList());
        }
    }

    // --- Helper ---

    public ArrayList<AccountBean> getAccountList() {
        // Returns the live field, not a copy, so callers see later refills by showAccountList.
        return accountList;
    }

    private boolean isSameGame(GameBallBean gameBallBean) {
        // A ball counts as this game if either cloudGameId or gameInfoId matches; a null id on the
        // ball side never matches.
        return gameBallBean != null && gameDetailBean != null &&
                ((gameBallBean.cloudGameId != null && gameBallBean.cloudGameId.equals(gameDetailBean.cloudGameId))
                        || (gameBallBean.gameInfoId != null && gameBallBean.gameInfoId.equals(gameDetailBean.gameInfoId)));
    }

    private void showMaintenanceDialog() {
        CommonDialog.showSingleButton(this, "维护中", "当前云电脑正在维护中", "确认", null);
    }

    /**
     * Passes gameId in the extra that initViews and onNewIntent read.
     */
    public static void launchDetail(Context context, String gameId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    private void launchGameScreen() {
        if (gameDetailBean == null) return;
        // defaultStart "hmy" picks HmGameActivity with the hmy path; any other value, including
        // null, picks YtGameActivity with the yutian path. Both receive currentAccount, which may
        // be null.
        if ("hmy".equals(gameDetailBean.defaultStart)) {
            HmGameActivity.startWithSteam(this, gameDetailBean.id,
                    currentAccount, steamPathBean != null ? steamPathBean.hmy : null);
        } else {
            YtGameActivity.start(this, gameDetailBean.id,
                    currentAccount, steamPathBean != null ? steamPathBean.yutian : null);
        }
    }

    private void refreshCloudState() {
        // With no ball there is nothing to tear down. Status 1 cancels the queue and status 2
        // leaves the game; after 500 ms refreshGameStatus hides the loading view and asks the
        // presenter to start this game.
        if (MVPApp.getInstance().getCurrentBall() == null) return;
        showLoading();
        if (MVPApp.getInstance().getCurrentBall().cloudGameUserStatus == 1) {
            GameQueueHelper.cancelQueue();
        }
        if (MVPApp.getInstance().getCurrentBall().cloudGameUserStatus == 2) {
            GameQueueHelper.leaveGame();
        }
        handler.postDelayed(this::refreshGameStatus, 500);
    }

    private void refreshGameStatus() {
        dismissLoading();
        mPresenter.startGame();
    }
}
