/*
 * Binds each saved game account to a list row, showing its remark and account name, a fixed masked
 * password and a check icon whose visibility follows the selected flag, and registers the edit
 * icon for the adapter's child click handling.
 */
package com.bralatro.wmydn.activity.gameDetail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.gameDetail.model.AccountBean;
import com.bralatro.wmydn.adapter.BaseRecyclerAdapter;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class AccountListAdapter extends BaseRecyclerAdapter<AccountBean> {
    public AccountListAdapter(List<AccountBean> data) {
        super(LayoutRes.item_account_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AccountBean item) {
        helper.setText(ResourceIds.tv_name, ImageLoader.nullToEmpty(item.remark));
        helper.setText(ResourceIds.tv_account, "账号：" + ImageLoader.nullToEmpty(item.account));
        // The stored password is never put into the row; the mask is a constant string.
        helper.setText(ResourceIds.tv_pwd, "密码：**********");
        helper.setGone(ResourceIds.iv_check, item.selected);
        helper.addOnClickListener(ResourceIds.iv_edit);
    }
}
