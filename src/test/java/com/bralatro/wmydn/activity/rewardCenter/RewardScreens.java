package com.bralatro.wmydn.activity.rewardCenter;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.activity.rewardCenter.fragment.record.RewardRecordFragment;
import com.bralatro.wmydn.store.Store;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the logged-in reward center and the rows its lists show. */
final class RewardScreens {

    private RewardScreens() {
    }

    /** Logs in as player01, waits for the user info the login fetches, and opens the reward center. */
    static RewardCenterActivity open() {
        Flow.login("player01", "abc123");
        Flow.until("the user info", () -> Store.getLoginInfo().userBean != null);
        return Robolectric.buildActivity(RewardCenterActivity.class).setup().get();
    }

    /** The page's fragment: task group 1 or 2, or 3 for the records. */
    static Fragment page(RewardCenterActivity center, int page) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            boolean records = f instanceof RewardRecordFragment;
            if (page == 3 ? records : !records && f.requireArguments().getInt("taskGroup") == page) {
                return f;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The rows the page's list shows once at least count rows are bound. */
    static List<View> rows(Fragment page, int count) {
        RecyclerView list = page.requireView().findViewById(ResourceIds.recyclerView);
        List<View> rows = new ArrayList<>();
        Flow.until(count + " rows", () -> {
            rows.clear();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(ResourceIds.tvTitle) != null) {
                    rows.add(child);
                }
            }
            return rows.size() >= count;
        });
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
