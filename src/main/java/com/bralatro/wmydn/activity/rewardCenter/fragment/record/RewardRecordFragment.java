/*
 * Shows the paged list of reward records inside the shared reward list fragment. The base class
 * asks loadPage for each page, the presenter fetches it, and showRecords hands the result on to
 * bindPage. The presenter is created in initViews and dropped in cancelRequests, so loadPage
 * relies on initViews having run first.
 */
package com.bralatro.wmydn.activity.rewardCenter.fragment.record;

import com.app.resources.StringResources;
import com.bralatro.wmydn.activity.rewardCenter.RewardListFragment;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardRecordBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.model.PageBean;
import toast.ToastUtils;

public class RewardRecordFragment extends RewardListFragment<RewardRecordBean> implements
        RewardRecordView {

    private RewardRecordPresenter mPresenter;


    @Override
    protected BaseRecyclerAdapter<RewardRecordBean> createAdapter() {
        return new RewardRecordAdapter(list);
    }

    @Override
    protected String getEmptyText() {
        return getString(StringResources.reward_record_empty);
    }

    @Override
    protected void initViews() {
        mPresenter = new RewardRecordPresenter(this);
    }

    @Override
    protected void cancelRequests() {
        if (mPresenter != null) {
            mPresenter.clearSubscriptions();
            mPresenter = null;
        }
    }

    @Override
    protected void loadPage(int currPage, int pageSize) {
        mPresenter.loadPage(currPage, pageSize);
    }

    @Override
    public void showRecords(PageBean<RewardRecordBean> page) {
        // A null page is the presenter's signal that the request failed, and the presenter has
        // already shown a message, so only the base refresh-failure handling runs here.
        if (page == null) {
            onRefreshFailed();
            return;
        }
        bindPage(page); }

    @Override
    public void showMessage(int resId) {
        ToastUtils.showToast(getString(resId));
    }

}
