/*
 * Static helpers shared by the account-screen tests. They read and type into views by id, tap
 * them, wait for a CommonDialog with a given title, and flatten RecyclerView rows into text. Each
 * lookup casts to the expected widget, so a wrong id fails at the call.
 */
package com.bralatro.wmydn.activity.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.resources.ResourceIds;
import com.bralatro.wmydn.Flow;
import com.bralatro.wmydn.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the account screens: texts, input, and the CommonDialog a screen shows. */
public final class Screens {

    /**
     * No instances; every member is static.
     */
    private Screens() {
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    public static void click(View root, int id) {
        Flow.tap(root.findViewById(id));
    }

    /** Waits for the activity's CommonDialog with the title and returns its view. */
    public static View dialog(FragmentActivity activity, String title) {
        // The array cell lets the polling lambda return the view it found.
        View[] found = new View[1];
        Flow.until("the dialog " + title, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Dialogs are matched by title text, so several CommonDialogs can be told apart;
                // only those with a created view are checked.
                if (f instanceof CommonDialog && f.getView() != null
                        && title.equals(text(f.getView(), ResourceIds.tv_title))) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of each row the list shows, a row's TextViews joined by spaces. */
    public static List<String> rows(RecyclerView list) {
        // The list is measured and laid out at a fixed 1080 by 5000 size, so rows exist as
        // children without a window. Only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // trim drops the space that collect appends after the last text.
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not visible are skipped along with their children, so only visible text
        // is joined.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as EditText or Button, count as text and are not descended
        // into.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
