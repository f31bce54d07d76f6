/*
 * Contract the detail presenter calls back into: showDetail for fetched data, plus the inherited
 * showError used on request errors.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc.detail;

import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.base.LoadingView;

public interface SoftwareDetailView extends LoadingView {
    void showDetail(SoftwareBean software);
}
