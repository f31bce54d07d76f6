/*
 * Screen for creating a team room. It may preselect a game from intent extras, loads the
 * selectable games through RoomCreatePresenter, and lets the user pick one in a bottom dialog. It
 * then checks the member count against the chosen game's multiNum before submitting. The
 * isCreating flag spans the gap between createRoom and onCreateResult to block a second submit. On
 * success it opens RoomDetailActivity with the returned room id and closes itself.
 */
package com.bralatro.wmydn.activity.team.roomCreate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.resources.ColorRes;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityRoomCreateBinding;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toast.ToastUtils;

// com.bralatro.wmydn.activity.team.roomCreate.RoomCreateActivity
public class RoomCreateActivity extends BaseActivity<ActivityRoomCreateBinding> implements RoomCreateView {

    /**
     * submitCreate passes this fixed title for every room it creates.
     */
    private static final String DEFAULT_ROOM_TITLE = "来不及解释，快加入房间啊！";

    private RoomCreatePresenter mPresenter;
    private TeamGameSelectDialog selectDialog;
    private final List<TeamGameBean> gameList = new ArrayList<>();
    private TeamGameBean selectedGame;
    /**
     * Upper bound for the member count, copied from the applied game's multiNum; it stays 0 until
     * a game is applied.
     */
    private int maxNum = 0;
    /**
     * Set just before createRoom and cleared in onCreateResult.
     */
    private boolean isCreating = false;

    @Override
    protected ActivityRoomCreateBinding inflateBinding(LayoutInflater inflater) {
        return ActivityRoomCreateBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new RoomCreatePresenter(this);
        mBinding.titleBar.tvTitle.setText("创建房间");

        // 取外部传入的游戏
        int preGameId = getIntent().getIntExtra("gameConfigId", 0);
        String preGameName = getIntent().getStringExtra("gameName");
        int preNum = getIntent().getIntExtra("num", 0);
        // A game is preselected only when the extra id is positive. A missing "num" extra gives
        // multiNum 0, so maxNum becomes 0 and any count of 2 or more then fails the upper-bound
        // check.
        if (preGameId > 0) {
            TeamGameBean presetGame = new TeamGameBean();
            presetGame.id = preGameId;
            presetGame.gameName = preGameName;
            presetGame.multiNum = preNum;
            applyGame(presetGame);
        }

        // Games are fetched even when one was preset, so the picker has a list to show.
        mPresenter.loadGames();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.back.setOnClickListener(this::onBackClicked);
        mBinding.llSelectGame.setOnClickListener(this::onSelectGameClicked);
        mBinding.btnCreate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Login is checked before any field validation, so a logged-out user sees the
                // login flow rather than input errors.
                if (!Store.getLoginInfo().isLogin()) {
                    OneKeyLoginCoordinator.show(RoomCreateActivity.this);
                    return;
                }
                submitCreate();
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSelectGameClicked(View v) {
        showGamePicker();
    }

    private void submitCreate() {
        if (isCreating) {
            ToastUtils.showInfo("正在提交中，请勿重复点击");
            return;
        }
        if (selectedGame == null) {
            ToastUtils.showError("请选择游戏");
            return;
        }
        // Input is trimmed before parsing, so " 4 " parses as 4.
        String numStr = mBinding.etNum.getText().toString().trim();
        if (TextUtils.isEmpty(numStr)) {
            ToastUtils.showError("请输入房间人数");
            return;
        }
        int num;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            ToastUtils.showError("房间人数不正确");
            return;
        }
        if (num < 2) {
            ToastUtils.showError("房间人数不可少于2人");
            return;
        }
        // With maxNum 5, a count of 1 fails the check above, 6 fails here, and 2 through 5 pass.
        if (num > maxNum) {
            ToastUtils.showError("房间人数不可多于" + maxNum + "人");
            return;
        }
        String pswd = mBinding.etPswd.getText().toString().trim();
        // The flag is raised only after every check passes, so a validation error never blocks the
        // next attempt.
        isCreating = true;
        mPresenter.createRoom(selectedGame.id, selectedGame.gameName,
                num, DEFAULT_ROOM_TITLE, pswd);
    }

    private void showGamePicker() {
        // An empty list triggers a reload instead of opening an empty picker; the user must tap
        // again once games arrive.
        if (gameList.isEmpty()) {
            ToastUtils.showInfo("暂无可组队应用");
            mPresenter.loadGames();
            return;
        }
        // newInstance shows the dialog itself; the reference is kept so onGamesLoaded can refresh
        // a dialog that is already open.
        selectDialog = TeamGameSelectDialog.newInstance(this, gameList, game -> applyGame(game));
    }

    private void applyGame(TeamGameBean game) {
        selectedGame = game;
        maxNum = game.multiNum;
        mBinding.etGameName.setText(game.gameName);
        mBinding.etGameName.setTextColor(getColor(ColorRes.colorBlack));
        // The count is prefilled with the game's maximum.
        mBinding.etNum.setText(String.valueOf(game.multiNum));
        // The count is editable only when the maximum exceeds 2, so a two-player game stays locked
        // at 2.
        mBinding.etNum.setEnabled(maxNum > 2);
        mBinding.ivGameIcon.setVisibility(View.GONE);
    }

    @Override
    public void onGamesLoaded(List<TeamGameBean> list) {
        gameList.clear();
        // A null list, which the presenter sends on any failure, just empties the cached games.
        gameList.addAll(list != null ? list : Collections.emptyList());
        // The open dialog is refreshed only while it is visible; a later picker takes the new
        // gameList when it is created.
        if (selectDialog != null && selectDialog.isVisible()) {
            selectDialog.updateData(gameList);
        }
    }

    @Override
    public void onCreateResult(boolean success, String msg, int roomId) {
        // Cleared on both outcomes, so a failed create can be retried.
        isCreating = false;
        if (success) {
            ToastUtils.showSuccess("创建成功");
            RoomDetailActivity.launch(this, roomId);
            finish();
        } else {
            ToastUtils.showError(msg);
        }
    }
}
