/*
 * Lists game records page by page in a RecyclerView backed by the list field. initViews creates
 * the presenter, sets up the list and refresh layout, then requests page 1; later pages are
 * requested by the load-more listener. Results come back through showPage, which replaces or
 * appends rows, stores the returned page number and uses totalPage to decide whether load-more
 * stays on and whether the end-of-list footer is shown.
 */
package com.bralatro.wmydn.activity.my.history.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.resources.R;
import com.bralatro.wmydn.activity.my.adapter.GameHistoryAdapter;
import com.bralatro.wmydn.activity.my.bean.GameHistoryBean;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentGameHistoryBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.model.PageBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class GameHistoryFragment extends BaseFragment<FragmentGameHistoryBinding>
    implements GameHistoryView {


  /**
   * The fragment owns this list and hands it to the adapter, so showPage changes it in place and
   * then notifies the adapter rather than passing a new list.
   */
  private final ArrayList<GameHistoryBean> list = new ArrayList<>();
  private GameHistoryAdapter adapter;
  private GameHistoryPresenter mPresenter;
  /**
   * Last page number confirmed by the server. It changes only in showPage, so after a failed
   * load-more it is unchanged and the next attempt asks for the same page again.
   */
  private int currentPage = 1;
  private final int pageSize = 10;


  private void initRecyclerView() {
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new GameHistoryAdapter(list);
    mBinding.recyclerView.setAdapter(adapter);
    IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
    emptyBinding.tvTitle.setText("暂无游戏记录");
    adapter.setEmptyView(emptyBinding.getRoot());
    // setEnableRefresh(false) is set once here. setEnableLoadMore is reset on every showPage.
    mBinding.refreshLayout.setEnableRefresh(false);
    mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        // Page 1 comes back with currPage 1, so showPage clears the old rows before adding the new
        // ones.
        mPresenter.loadPage(1, pageSize);
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, after page 2 has been shown currentPage is 2, so this requests page 3.
        mPresenter.loadPage(currentPage + 1, pageSize);
      }
    });
  }

  @Override
  public void initListeners() {

  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    // The presenter is created before initRecyclerView so the listeners installed there always
    // have a presenter to call.
    mPresenter = new GameHistoryPresenter(this);
    initRecyclerView();
    mPresenter.loadPage(currentPage, pageSize);
  }

  @Override
  protected @NonNull FragmentGameHistoryBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup container,
                                                               @Nullable Bundle savedInstanceState) {
    return FragmentGameHistoryBinding.inflate(inflater, container, false);
  }

  @Override
  public void showPage(PageBean<GameHistoryBean> pageBean) {
    // Both spinners stop before the null check, so a failed request, which the presenter reports
    // as null, still ends the loading animation.
    mBinding.refreshLayout.finishRefresh();
    mBinding.refreshLayout.finishLoadMore();
    if (pageBean == null) return;
    if (pageBean.currPage == 1) list.clear();
    if (pageBean.list != null) list.addAll(pageBean.list);
    adapter.notifyDataSetChanged();
    currentPage = pageBean.currPage;
    // For example, with totalPage 3, loading page 3 sets currentPage to 3 and isLastPage to true,
    // which turns load-more off. If the server reports totalPage 0, page 1 already counts as the
    // last page.
    boolean isLastPage = currentPage >= pageBean.totalPage;
    mBinding.refreshLayout.setEnableLoadMore(!isLastPage);
    // The end-of-list footer is only shown once the last page of a non-empty list is loaded
    if (isLastPage && !list.isEmpty()) {
      adapter.setFooterView(getLayoutInflater().inflate(R.layout.include_history_list_footer, null));
    } else {
      adapter.removeAllFooterView();
    }
  }
}
