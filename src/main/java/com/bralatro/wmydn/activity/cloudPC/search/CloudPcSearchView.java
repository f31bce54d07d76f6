/*
 * Callback the search presenter uses: showSearchResults receives the keyword the request was made
 * for together with its list, which is null on failure, so the implementation can compare that
 * keyword with the current one.
 */
package com.bralatro.wmydn.activity.cloudPC.search;

import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

public interface CloudPcSearchView extends LoadingView {
    void showSearchResults(String keyword, List<SoftwareBean> list);
}
