/*
 * Callbacks HelpPresenter uses to deliver help types, a type's articles and a single article to
 * the screen; showError comes from LoadingView.
 */
package com.bralatro.wmydn.activity.my.help;

import com.bralatro.wmydn.activity.my.bean.HelpBean;
import com.bralatro.wmydn.activity.my.bean.HelpTypeBean;
import com.bralatro.wmydn.base.LoadingView;

import java.util.List;

public interface HelpView extends LoadingView {

    void openDetail(HelpBean bean);

    void showTypes(List<HelpTypeBean> types);

    void showList(List<HelpBean> list);

}
