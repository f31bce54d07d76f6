/*
 * Bottom dialog listing other versions of a game, passed in as a parcelable list of
 * GameVersionBean. Tapping a row opens GameDetailActivity for that row's gameConfigId and closes
 * this dialog. The close icon only dismisses it.
 */
package com.bralatro.wmydn.activity.gameDetail.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralatro.wmydn.activity.gameDetail.GameDetailActivity;
import com.bralatro.wmydn.activity.gameDetail.adapter.OtherVersionAdapter;
import com.bralatro.wmydn.databinding.DialogOtherVersionBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;
import com.bralatro.wmydn.model.GameVersionBean;

import java.util.ArrayList;

public class OtherVersionDialog extends BaseDialogFragment<DialogOtherVersionBinding> {


    private ArrayList<GameVersionBean> list;
    private OtherVersionAdapter adapter;


    /**
     * Cancelable by back and by touching outside, with a dimmed background.
     */
    @Override
    public DialogConfig createConfig(DialogConfig config) {
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM; // 设置显示在底部
        return config;
    }


    @Override
    protected DialogOtherVersionBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogOtherVersionBinding.inflate(inflater, container, false);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Stores the list in the arguments so onViewCreated can read it back, then shows the dialog at
     * once.
     */
    public static OtherVersionDialog newInstance(FragmentActivity activity, ArrayList<GameVersionBean> list) {
        OtherVersionDialog dialog = new OtherVersionDialog();
        Bundle args = new Bundle();

        args.putParcelableArrayList("list", list);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "");
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list comes back from the arguments, and the item click handler later indexes into
        // this same field.
        list = getArguments().getParcelableArrayList("list");


        //关闭
        mBinding.ivClose.setOnClickListener(v -> onCloseClick(v));

        adapter = new OtherVersionAdapter(list);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the chosen version's detail screen first, then dismisses this dialog.
                GameDetailActivity.launchDetail(getActivity(), list.get(position).gameConfigId);
                dismiss();
            }
        });

    }
}
