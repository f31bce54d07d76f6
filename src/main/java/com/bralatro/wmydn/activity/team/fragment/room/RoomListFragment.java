/*
 * Lists team rooms with paging, keyword or game filtering, room creation and joining. initViews
 * wires the search box and the list, then loads page 1. Each request sends the current keywords
 * and gameConfigId to RoomListPresenter, and onRoomsLoaded replaces or appends rows and uses
 * totalPage to switch load-more on or off. Joining checks login, then real name, then whether the
 * room is full or has a password, before the presenter request. joinedRoomId keeps the room so
 * onJoinResult can open RoomDetailActivity for it. Every resume after the first reloads page 1.
 */
package com.bralatro.wmydn.activity.team.fragment.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.activity.team.adapter.RoomListAdapter;
import com.bralatro.wmydn.activity.team.bean.RoomBean;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.activity.team.dialog.RoomPasswordDialog;
import com.bralatro.wmydn.activity.team.roomCreate.RoomCreateActivity;
import com.bralatro.wmydn.activity.team.roomDetail.RoomDetailActivity;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentRoomListBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.PageBean;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.FocusManager;
import com.bralatro.wmydn.utils.RealNameChecker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import toast.ToastUtils;

public class RoomListFragment extends BaseFragment<FragmentRoomListBinding> implements RoomListView {

    /**
     * Created in initViews; refresh checks it for null so that outside calls made before view
     * creation do nothing.
     */
    private RoomListPresenter mPresenter;
    private RoomListAdapter roomAdapter;
    /**
     * Shared by reference with RoomListAdapter and changed only in onRoomsLoaded; adapter
     * positions index straight into it.
     */
    private final List<RoomBean> roomList = new ArrayList<>();

    /**
     * Skips the reload on the first onResume, because initViews has already requested page 1.
     */
    private boolean isFirstResume = true;

    private static final int PAGE_SIZE = 20;
    /**
     * Last page the server returned; onLoadMore asks for currentPage + 1, and a failed load leaves
     * this value unchanged.
     */
    private int currentPage = 1;
    /**
     * Search text sent with every request; the initial empty string is sent when no keyword is
     * set.
     */
    private String keywords = "";
    /**
     * 0 means no game filter; only setGameFilter assigns a game id, and searching or clearing
     * resets it.
     */
    private int gameConfigId = 0;
    /**
     * Player count of the selected game; it is used only when gameConfigId > 0 to prefill room
     * creation, and searching or clearing does not reset it.
     */
    private int multiNum = 0;

    //current clicked join button room id
    private int joinedRoomId = 0;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new RoomListPresenter(this);
        focusManager = FocusManager.getInstance();
        initSearch();
        initRecycler();
        loadRooms(1);
    }

    @Override
    protected FragmentRoomListBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentRoomListBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        mBinding.btnCreateRoom.setOnClickListener(this::onCreateRoomClick);
        mBinding.btnRefresh.setOnClickListener(this::onRefreshClick);
    }

    /**
     * Public entry for host code; it does nothing until both the binding and the presenter exist,
     * so a call before initViews is ignored.
     */
    public void refresh() {
        if (mBinding != null && mPresenter != null) {
            reloadFirstPage();
        }
    }

    /**
     * set game filter and refresh the room list
     */
    public void setGameFilter(TeamGameBean game) {
        if (game == null) {
            return;
        }
        // The game's name doubles as the keyword, so requests carry both the name and the id.
        gameConfigId = game.id;
        keywords = game.gameName;
        multiNum = game.multiNum;
        // Setting the text fires afterTextChanged, which shows btnClear when the name is not
        // empty.
        mBinding.etSearch.setText(game.gameName);
        reloadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as coming back from RoomCreateActivity or RoomDetailActivity, reload
        // page 1 through refresh.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        refresh();
    }

    private void onRefreshClick(View v) {
        reloadFirstPage();
    }

    /* ==================== UI Init ==================== */

    private void initSearch() {
        mBinding.etSearch.setOnEditorActionListener(this::onSearchAction);
        mBinding.ivSearch.setOnClickListener(this::onSearchClick);
        mBinding.btnClear.setOnClickListener(this::onClearClick);

        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows the text: hidden when it is empty and shown otherwise,
                // including text set by setGameFilter or resetSearch.
                mBinding.btnClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action starts a search; returning false leaves other actions to
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchByKeyword();
            return true;
        }
        return false;
    }

    private void onSearchClick(View v) {
        searchByKeyword();
    }

    private void onClearClick(View v) {
        resetSearch();
    }

    private void onCreateRoomClick(View v) {
        // Creating a room waits for the real-name check; openCreateRoom runs as its callback.
        RealNameChecker.checkRealName(getActivity(), RealNameChecker.TYPE_GAME, this::openCreateRoom);
    }

    private void initRecycler() {
        roomAdapter = new RoomListAdapter(roomList);
        mBinding.roomRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.roomRecyclerView.setAdapter(roomAdapter);

        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无房间");
        roomAdapter.setEmptyView(emptyBinding.getRoot());

        // Child clicks reach onJoinClick, which acts only on btn_join with an in-range position.
        roomAdapter.setOnItemChildClickListener(this::onJoinClick);

        // 下拉刷新与加载更多
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRooms(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRooms(currentPage + 1);
            }
        });
    }

    private void onJoinClick(BaseQuickAdapter adapter, View view, int position) {
        // Other child views and out-of-range positions return here, before roomList is indexed.
        if (view.getId() != ResourceIds.btn_join || position < 0 || position >= roomList.size()) {
            return;
        }
        checkLoginAndJoin(roomList.get(position));
    }

    /* ==================== Data Load ==================== */

    private void loadRooms(int page) {
        // Every page request carries the current filters, so load-more pages match the search that
        // produced page 1.
        mPresenter.loadRooms(page, PAGE_SIZE, keywords, gameConfigId);
    }

    private void searchByKeyword() {
        // A typed search drops any game filter, so results depend on the keyword alone.
        gameConfigId = 0;
        keywords = mBinding.etSearch.getText().toString().trim();
        reloadFirstPage();
    }

    private void resetSearch() {
        gameConfigId = 0;
        keywords = "";
        // Clearing the text also hides btnClear through the watcher.
        mBinding.etSearch.setText("");
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // currentPage is reset before the response arrives; if page 1 then fails, the next
        // load-more asks for page 2.
        currentPage = 1;
        loadRooms(1);
    }

    /* ==================== Login & Real Name Check ==================== */

    private void openCreateRoom() {
        Intent intent = new Intent(getActivity(), RoomCreateActivity.class);

        // Only a game picked through setGameFilter prefills the form. Example: after a keyword
        // search gameConfigId is 0, so RoomCreateActivity opens with no extras.
        if (gameConfigId > 0) {
            intent.putExtra("gameConfigId", gameConfigId).putExtra("gameName", keywords).putExtra("num", multiNum);
        }
        startActivity(intent);
    }

    private void checkLoginAndJoin(RoomBean room) {
        if (room == null) {
            return;
        }
        // Login is checked first; when logged out, the login flow opens and the join stops there,
        // with no retry here after login.
        if (!Store.getLoginInfo().isLogin()) {
            OneKeyLoginCoordinator.show(getActivity());
            return;
        }
        // joinRoom runs only from the real-name callback.
        RealNameChecker.checkRealName(getActivity(), RealNameChecker.TYPE_GAME, () -> joinRoom(room));
    }

    /* ==================== Join Flow ==================== */

    private void joinRoom(RoomBean room) {
        // The full and password flags are compared with == 1, so any other value counts as not
        // set.
        if (room.isFull == 1) {
            ToastUtils.showError("房间已满员");
            return;
        }
        if (room.hasPswd == 1) {
            // Stored before the dialog so onJoinResult knows the room; cancelling the dialog sends
            // no request.
            joinedRoomId = room.id;
            RoomPasswordDialog.showPasswordDialog(getActivity(), room.id, password -> joinRoomWithPassword(room, password));
            return;
        }

        joinedRoomId = room.id;
        // Without a password, an empty string is sent.
        mPresenter.joinRoom(room.id, "");
    }

    private void joinRoomWithPassword(RoomBean room, String password) {
        // Runs from the dialog listener with the trimmed, non-empty password.
        mPresenter.joinRoom( room.id, password);
    }

    @Override
    public void onJoinResult(boolean success, String message) {
        // Success opens the detail screen for joinedRoomId; failure shows the presenter's message
        // as a warning.
        if (success) {
            ToastUtils.showSuccess("加入成功");

            Intent intent = new Intent(getActivity(), RoomDetailActivity.class);
            intent.putExtra("roomId", joinedRoomId);
            startActivity(intent);
        } else {
            ToastUtils.showWarning(message);
        }
    }

    /* ==================== Data Callbacks ==================== */

    @Override
    public void onRoomsLoaded(PageBean<RoomBean> data) {
        // Both indicators stop before the null check, so a failure also ends the spinner.
        mBinding.refreshLayout.finishRefresh();
        mBinding.refreshLayout.finishLoadMore();

        if (data == null) {
            return;
        }

        // Page 1 clears the rows and the footer and re-enables load-more; the last-page check
        // below may turn it off again.
        if (data.currPage == 1) {
            roomList.clear();
            roomAdapter.removeAllFooterView();
            mBinding.refreshLayout.setEnableLoadMore(true);
        }

        int startPosition = roomList.size();
        // A null list adds no rows but still advances paging.
        List<RoomBean> newList = (data.list == null) ? Collections.emptyList() : data.list;
        roomList.addAll(newList);

        if (data.currPage == 1) {
            roomAdapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows, a second page of 15 calls notifyItemRangeInserted(20, 15).
            roomAdapter.notifyItemRangeInserted(startPosition, newList.size());
        }

        currentPage = data.currPage;
        // Example: currPage 3 with totalPage 3 is the last page, so load-more turns off and, if
        // any rows exist, the end footer is added.
        boolean isLastPage = currentPage >= data.totalPage;
        mBinding.refreshLayout.setEnableLoadMore(!isLastPage);

        // No footer on an empty list, so the empty view stands alone.
        if (isLastPage && !roomList.isEmpty()) {
            roomAdapter.setFooterView(getLayoutInflater().inflate(LayoutRes.include_list_footer_big_bottom, null));
        }
    }
}
