/*
 * Forwards a web page's full-screen custom view requests to the IVideo handler given at
 * construction. When that handler is null, both the show call and the hide call do nothing.
 */
package com.peldarix.MVPX.activity;

import android.view.View;

import com.just.agentweb.IVideo;
import com.just.agentweb.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {
    private IVideo mIVideo;

    public BaseWebChromeClient(IVideo IVideo) {
        mIVideo = IVideo;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mIVideo != null) {
            mIVideo.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mIVideo != null) {
            mIVideo.onHideCustomView();
        }
    }
}
