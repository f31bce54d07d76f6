/*
 * Callbacks through which SearchPresenter delivers history words, the two chart lists and search
 * results to the screen.
 */
package com.bralatro.wmydn.activity.search;

import com.bralatro.wmydn.base.LoadingView;
import com.bralatro.wmydn.model.GameListBean;

import java.util.List;

public interface SearchView extends LoadingView {

    void showHistory(List<String> history);
    void showPeople(List<GameListBean> people);
    void showLatest(List<GameListBean> latest);
    void showSearchResults(List<GameListBean> results);
}
