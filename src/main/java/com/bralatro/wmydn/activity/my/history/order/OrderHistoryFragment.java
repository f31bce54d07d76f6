/*
 * Shows the user's order records in one list and requests account details when certain orders are
 * tapped. initViews creates the presenter, sets up the list, empty view, fixed footer and click
 * handling, then requests page 1 with a page size of 1000. Pull-to-refresh and load-more are both
 * switched off at setup, and showPage does not change either setting. Item clicks go to the
 * presenter's loadAccountInfo, and its result comes back through showAccountInfo.
 */
package com.bralatro.wmydn.activity.my.history.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app.resources.R;
import com.bralatro.wmydn.activity.my.adapter.OrderHistoryAdapter;
import com.bralatro.wmydn.activity.my.bean.AccountInfoBean;
import com.bralatro.wmydn.activity.my.bean.OrderHistoryBean;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentOrderHistoryBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;
import com.bralatro.wmydn.dialog.AccountInfoDialog;
import com.bralatro.wmydn.model.PageBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class OrderHistoryFragment extends BaseFragment<FragmentOrderHistoryBinding>
    implements OrderHistoryView {


  private final ArrayList<OrderHistoryBean> list = new ArrayList<>();
  private OrderHistoryAdapter adapter;
  private OrderHistoryPresenter mPresenter;
  private int currentPage = 1;
  /**
   * Each request asks for up to 1000 orders. With load-more disabled, page 1 is the only page the
   * fragment requests on its own.
   */
  private final int pageSize = 1000;


  private void initRecyclerView() {
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new OrderHistoryAdapter(list);
    mBinding.recyclerView.setAdapter(adapter);
    IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
    emptyBinding.tvTitle.setText("暂无订单记录");
    adapter.setEmptyView(emptyBinding.getRoot());
    // The footer is set once here, and showPage never adds or removes it.
    adapter.setFooterView(getLayoutInflater().inflate(R.layout.include_history_list_footer, null));
    // The lambda forwards to onItemClick, which reads the tapped row from the same list the
    // adapter displays.
    adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
    mBinding.refreshLayout.setEnableRefresh(false);
    mBinding.refreshLayout.setEnableLoadMore(false);
    mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        mPresenter.loadPage(1, pageSize);
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadPage(currentPage + 1, pageSize);
      }
    });
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // position is used directly as an index into list, which holds only while the adapter has no
    // header rows before the data.
    OrderHistoryBean item = list.get(position);
    if (item == null) return;
    // Account details are only requested for orders of type 15
    if (item.orderType == 15) {
      // orderSn identifies the order to the account-info request. The reply arrives later through
      // showAccountInfo.
      mPresenter.loadAccountInfo(item.orderSn);
    }
  }

  @Override
  public void initListeners() {

  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    mPresenter = new OrderHistoryPresenter(this);
    initRecyclerView();
    mPresenter.loadPage(currentPage, pageSize);
  }

  @Override
  protected @NonNull FragmentOrderHistoryBinding inflateBinding(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup container,
                                                                @Nullable Bundle savedInstanceState) {
    return FragmentOrderHistoryBinding.inflate(inflater, container, false);
  }

  @Override
  public void showPage(PageBean<OrderHistoryBean> pageBean) {
    mBinding.refreshLayout.finishRefresh();
    mBinding.refreshLayout.finishLoadMore();
    // As in the game list, the spinners stop before the null check. A null page from a failed load
    // leaves the current rows in place.
    if (pageBean == null) return;
    // A response with currPage 1 replaces the rows; any later page is appended to them.
    if (pageBean.currPage == 1) list.clear();
    if (pageBean.list != null) list.addAll(pageBean.list);
    adapter.notifyDataSetChanged();
    currentPage = pageBean.currPage;
  }

  @Override
  public void showAccountInfo(AccountInfoBean bean) {
    // The presenter calls this on the main thread, and only with non-null account data.
    AccountInfoDialog.newInstance(getActivity(), bean);
  }
}
