/*
 * Shows the user's exchange records as a list, with an empty-state view and a footer. initViews
 * creates the presenter, builds the list and requests the history once. showHistory replaces the
 * rows in place. Nothing reloads the history after that first request.
 */
package com.bralatro.wmydn.activity.my.history.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.resources.R;
import com.bralatro.wmydn.activity.my.adapter.ExchangeHistoryAdapter;
import com.bralatro.wmydn.activity.my.bean.ExchangeHistoryBean;
import com.bralatro.wmydn.base.BaseFragment;
import com.bralatro.wmydn.databinding.FragmentExchangeHistoryBinding;
import com.bralatro.wmydn.databinding.IncludeListEmptyBinding;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistoryFragment extends BaseFragment<FragmentExchangeHistoryBinding> implements ExchangeHistoryView {

    private ExchangeHistoryPresenter mPresenter;
    private ExchangeHistoryAdapter adapter;
    /**
     * Shared with the adapter as its data, so it is only cleared and refilled, never reassigned.
     */
    private final ArrayList<ExchangeHistoryBean> list = new ArrayList<>();

    private void initList() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExchangeHistoryAdapter(list);

        mBinding.recyclerView.setAdapter(adapter);

        IncludeListEmptyBinding emptyBinding = IncludeListEmptyBinding.inflate(getLayoutInflater());
        emptyBinding.tvTitle.setText("暂无兑换记录");
        adapter.setEmptyView(emptyBinding.getRoot());
        // The footer is added under the rows.
        adapter.setFooterView(getLayoutInflater().inflate(R.layout.include_history_list_footer, null));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPresenter = new ExchangeHistoryPresenter(this);
        // The adapter must exist before loadHistory, because showHistory calls
        // notifyDataSetChanged on it.
        initList();

        mPresenter.loadHistory();
    }

    @Override
    public void initListeners() {

    }

    @NonNull
    @Override
    protected FragmentExchangeHistoryBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentExchangeHistoryBinding.inflate(inflater, container, false);
    }

    @Override
    public void showHistory(List<ExchangeHistoryBean> list) {
        // A null list clears the rows and brings up the empty view.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

}
