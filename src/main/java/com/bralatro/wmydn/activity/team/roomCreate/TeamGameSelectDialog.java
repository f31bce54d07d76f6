/*
 * Bottom sheet dialog listing team-capable games in a four-column grid; tapping a game hands it to
 * a listener and closes the sheet. newInstance shows the dialog and fills its list in one step.
 * The adapter is created later, in onViewCreated, around the same list object, so data supplied
 * before the view exists still appears. The hosting activity can refresh an open dialog through
 * updateData.
 */
package com.bralatro.wmydn.activity.team.roomCreate;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralatro.wmydn.activity.team.bean.TeamGameBean;
import com.bralatro.wmydn.databinding.DialogTeamGameSelectBinding;
import com.bralatro.wmydn.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

// com.bralatro.wmydn.activity.team.roomCreate.TeamGameSelectDialog
public class TeamGameSelectDialog extends BaseDialogFragment<DialogTeamGameSelectBinding> {

    /**
     * The adapter wraps this exact list, so updateData changes it in place and never replaces it.
     */
    private final List<TeamGameBean> data = new ArrayList<>();
    private TeamGameSelectAdapter adapter;
    private OnGameSelectListener listener;

    public interface OnGameSelectListener {
        void onGameSelected(TeamGameBean bean);
    }

    /**
     * The dialog is shown before its data is set. If the view is not yet created, adapter is null
     * and updateData only fills the list, which onViewCreated then hands to the new adapter.
     */
    public static TeamGameSelectDialog newInstance(FragmentActivity act,
                                                    List<TeamGameBean> list,
                                                    OnGameSelectListener listener) {
        TeamGameSelectDialog dialog = new TeamGameSelectDialog();
        dialog.listener = listener;
        dialog.show(act.getSupportFragmentManager(), "");
        dialog.updateData(list);
        return dialog;
    }

    @Override
    public BaseDialogFragment<DialogTeamGameSelectBinding>.DialogConfig createConfig(
            BaseDialogFragment<DialogTeamGameSelectBinding>.DialogConfig config) {
        // The sheet can be dismissed by back or by tapping outside it, and it dims the screen
        // behind it.
        config.isCanCancel = true;
        config.isCanCanceledOnTouchOutside = true;
        config.isShowDimBg = true;
        config.gravity = Gravity.BOTTOM;
        return config;
    }

    @Override
    protected DialogTeamGameSelectBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogTeamGameSelectBinding.inflate(inflater, container, false);
    }

    public void updateData(List<TeamGameBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Notifies only once a view exists; before that, the filled list is picked up when the
        // adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TeamGameSelectAdapter(data);
        // Four columns per row.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The position is checked against the list so a stale click cannot index out of range. The
        // dialog is dismissed whether or not a game was delivered.
        if (listener != null && position >= 0 && position < data.size()) {
            listener.onGameSelected(data.get(position));
        }
        dismiss();
    }
}
