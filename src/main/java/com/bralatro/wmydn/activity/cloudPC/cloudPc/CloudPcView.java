/*
 * Contract through which the presenter delivers the software list.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc;

import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

public interface CloudPcView extends LoadingView {

    void showSoftwareList(List<SoftwareBean> data);

}
