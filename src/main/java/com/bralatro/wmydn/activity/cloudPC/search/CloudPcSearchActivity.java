/*
 * Search screen for cloud PC software. Typing is debounced by 300 ms before runSearch sends the
 * trimmed keyword through the presenter, and each non-empty keyword is saved to a history list
 * persisted in MMKV as JSON. Results return through showSearchResults, which drops replies whose
 * keyword no longer matches the current text. Three sections (history, results and no-data) are
 * shown one at a time, chosen from searchKeyword and the two backing lists that the adapters hold
 * by reference.
 */
package com.bralatro.wmydn.activity.cloudPC.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.resources.ResourceIds;
import com.bralatro.wmydn.activity.cloudPC.CloudPcLauncher;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.CloudPcAdapter;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.detail.SoftwareDetailActivity;
import com.bralatro.wmydn.activity.search.adapter.HotSearchWordAdapter;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityCloudPcSearchBinding;
import com.bralatro.wmydn.store.MMKVHelper;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CloudPcSearchActivity extends BaseActivity<ActivityCloudPcSearchBinding> implements CloudPcSearchView {

    /**
     * saveSearchHistory trims the stored history to this many entries, dropping the oldest.
     */
    private static final int HISTORY_MAX_SIZE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the pending search; a
     * new lambda on each keystroke would not match the one already posted.
     */
    private final Runnable searchRunnable = this::runSearch;

    private CloudPcSearchPresenter presenter;
    private HotSearchWordAdapter historyAdapter;
    private CloudPcAdapter resultAdapter;
    /**
     * Holds the trimmed text of the search box, written by afterTextChanged and onClearClick; it
     * starts empty, so the history section is what shows first.
     */
    private String searchKeyword = "";
    /**
     * Both lists are handed to their adapters and only ever mutated in place with clear and
     * addAll, never reassigned, so the adapters keep seeing the current contents.
     */
    private final ArrayList<String> historyList = new ArrayList<>();
    private final ArrayList<SoftwareBean> resultList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudPcSearchActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        presenter = new CloudPcSearchPresenter(this);
        initRecyclerViews();
        initSearchInput();
        refreshHistoryView();
        // With an empty keyword this only clears the results and sets section visibility, without
        // a request; it must run after initRecyclerViews because it uses resultAdapter.
        performSearch("");
    }

    private void initRecyclerViews() {
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(this);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mBinding.recyclerViewHistory.setLayoutManager(flexLayoutManager);
        mBinding.recyclerViewHistory.setMaxHeightDp(70);
        historyAdapter = new HotSearchWordAdapter(historyList);
        mBinding.recyclerViewHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);

        mBinding.recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new CloudPcAdapter(resultList);
        resultAdapter.setShowPlayButton(true);
        mBinding.recyclerViewSearchResult.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(this::onResultItemClick);
        resultAdapter.setOnItemChildClickListener(this::onResultChildClick);
    }

    private void initSearchInput() {
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, " abc " and "abc" are the same keyword, and input
                // made only of spaces counts as empty.
                searchKeyword = s.toString().trim();
                mBinding.btnClear.setVisibility(TextUtils.isEmpty(searchKeyword) ? View.GONE : View.VISIBLE);
                // Debounce: search only once typing pauses
                handler.removeCallbacks(searchRunnable);
                // Example: typing "a", "ab" and "abc" less than 300 ms apart cancels the first two
                // posts, so a single runSearch for "abc" fires 300 ms after the last keystroke.
                handler.postDelayed(searchRunnable, 300);
            }
        });
    }

    @Override
    public void initListeners() {
        mBinding.btnCancel.setOnClickListener(this::onBackClick);
        mBinding.btnClear.setOnClickListener(this::onClearClick);
    }

    private void onHistoryItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position < 0 || position >= historyList.size()) return;
        // setText fires afterTextChanged, so tapping a history entry runs the same debounced
        // search and moves that entry back to the front of the history.
        mBinding.etSearch.setText(historyList.get(position));
        mBinding.etSearch.setSelection(mBinding.etSearch.getText().length());
    }

    private void onResultItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position < 0 || position >= resultList.size()) return;
        SoftwareDetailActivity.start(this, resultList.get(position));
    }

    private void onResultChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only taps on btn_play launch the cloud PC; taps on other child views are ignored.
        if (view.getId() != ResourceIds.btn_play) return;
        CloudPcLauncher.startCloudPc(this);
    }

    private void runSearch() {
        // searchKeyword is read when the runnable fires, not when it was posted, so the latest
        // text is always what gets searched.
        performSearch(searchKeyword);
        if (!TextUtils.isEmpty(searchKeyword)) {
            // History is saved as soon as the search is sent, whether or not it finds anything.
            saveSearchHistory(searchKeyword);
            refreshHistoryView();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        searchKeyword = "";
        // setText("") fires afterTextChanged, which posts the runnable again; removing callbacks
        // after this line cancels that post, and removing them before it would leave the new post
        // in place.
        mBinding.etSearch.setText("");
        handler.removeCallbacks(searchRunnable);
        performSearch("");
    }

    private void performSearch(String keyword) {
        // Old results are cleared before the request; for a non-empty keyword this makes the
        // no-data section show while the request is in flight, until results arrive.
        resultList.clear();
        resultAdapter.notifyDataSetChanged();
        updateResultVisibility();
        if (!TextUtils.isEmpty(keyword)) {
            presenter.search(keyword);
        }
    }

    @Override
    protected ActivityCloudPcSearchBinding inflateBinding(LayoutInflater inflater) {
        return ActivityCloudPcSearchBinding.inflate(inflater);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, including a debounced search, so runSearch
        // cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) presenter.clearSubscriptions();
        super.onDestroy();
    }

    private ArrayList<String> loadSearchHistory() {
        String historyJson = MMKVHelper.getValueByKey("TYPE_CLOUD_PC_SEARCH_HISTORY");
        // Always returns a new list; a missing value or one that fails to parse gives an empty
        // list, so a corrupt stored value is simply overwritten on the next save.
        if (TextUtils.isEmpty(historyJson)) return new ArrayList<>();
        try {
            ArrayList<String> history = new Gson().fromJson(historyJson,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            return history == null ? new ArrayList<>() : history;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    // Moves the keyword to the front (case-insensitive dedupe) and caps the list size
    private void saveSearchHistory(String keyword) {
        ArrayList<String> history = loadSearchHistory();
        // Iterating backwards keeps removal by index safe; going forwards would skip the element
        // that shifts into the removed slot.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).equalsIgnoreCase(keyword)) {
                history.remove(i);
            }
        }
        history.add(0, keyword);
        // Example: with 10 stored entries, adding a new keyword makes 11, and the loop drops the
        // last, oldest one.
        while (history.size() > HISTORY_MAX_SIZE) {
            history.remove(history.size() - 1);
        }
        MMKVHelper.setKeyAndValue("TYPE_CLOUD_PC_SEARCH_HISTORY", new Gson().toJson(history));
    }

    private void refreshHistoryView() {
        historyList.clear();
        historyList.addAll(loadSearchHistory());
        historyAdapter.notifyDataSetChanged();
        // The history section is only touched while the box is empty; otherwise the results or
        // no-data section owns the screen.
        if (searchKeyword.isEmpty()) {
            ImageLoader.setVisible(!historyList.isEmpty(), mBinding.llHotSearch);
        }
    }

    private void updateResultVisibility() {
        // All three sections are hidden first so at most one ends up visible.
        ImageLoader.setVisible(false, mBinding.llHotSearch, mBinding.llSearchResult, mBinding.llNoData);
        if (searchKeyword.isEmpty()) {
            ImageLoader.setVisible(!historyList.isEmpty(), mBinding.llHotSearch);
        } else if (!resultList.isEmpty()) {
            ImageLoader.setVisible(true, mBinding.llSearchResult);
        } else {
            ImageLoader.setVisible(true, mBinding.llNoData);
        }
    }

    @Override
    public void showSearchResults(String keyword, List<SoftwareBean> list) {
        // Ignore stale responses for an outdated keyword
        if (!TextUtils.equals(keyword, searchKeyword)) return;
        // Example: if the reply for "ab" arrives after the user has typed "abc", the keywords
        // differ and the reply is dropped above.
        resultList.clear();
        // The presenter passes null on any failure, which leaves the list empty and shows the
        // no-data section.
        if (list != null) resultList.addAll(list);
        resultAdapter.notifyDataSetChanged();
        updateResultVisibility();
    }
}
