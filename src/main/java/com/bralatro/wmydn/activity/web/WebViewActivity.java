/*
 * Opens a web page inside the app under a title bar. start appends the given path to a base string
 * resource and passes the URL and title as extras. initViews reads them, sets the WebView's top
 * margin and loads the URL. adjustTopMargin runs again at the start of every page load, so the
 * offset follows the current host as navigation moves between sites.
 */
package com.bralatro.wmydn.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.app.resources.StringResources;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityWebviewBinding;

public class WebViewActivity extends BaseActivity<ActivityWebviewBinding> {

    private String url;

    public static void start(Context context, String url, String title) {
        // The path is appended with no separator added, so the caller must supply any slash that
        // the base string does not end with.
        String fullUrl = context.getString(StringResources.private_url) + url;
        var intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", fullUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected ActivityWebviewBinding inflateBinding(LayoutInflater inflater) {
        return ActivityWebviewBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        // start always sets title; the name extra is read only when title is empty or missing, as
        // with intents not built through start.
        title = TextUtils.isEmpty(title) ? getIntent().getStringExtra("name") : title;
        mBinding.titleBar.tvTitle.setText(title);
        url = getIntent().getStringExtra("url");
        // Runs before the first load so the initial layout already matches the host of the
        // starting URL.
        adjustTopMargin(url);
        setupWebView();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.back.setOnClickListener(this::onBackClicked);
    }

    private void setupWebView() {
        WebSettings ws = mBinding.webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        mBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                adjustTopMargin(url); // 关键：跳转中也会变化
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView, so onPageStarted also fires for it
                // and the margin is recomputed.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden on the first finished load, and nothing in this class
                // shows it again.
                mBinding.progressBar.setVisibility(View.GONE);
                if (url.equals("about:blank")) { // 当前页面网址变为空白页时自动关闭
                    finish();
                }
            }
        });
        mBinding.webview.loadUrl(url);
    }

    private void onBackClicked(View it) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here; the null checks cover teardown when the binding was never
        // created.
        if (mBinding != null && mBinding.webview != null) {
            mBinding.webview.destroy();
        }
        super.onDestroy();
    }

    /** 根据 host 判断是否需要隐藏 toolbar，并调整 WebView 的上边距 */
    private void adjustTopMargin(String url) {
        // Hosts are compared case-insensitively. A page on the base URL's host gets margin 0,
        // while any other host, or a URL with no host such as about:blank, gets the title bar's
        // layout height.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String targetHost = Uri.parse(getString(StringResources.private_url)).getHost();
        boolean isTarget = host != null && host.equalsIgnoreCase(targetHost);
        int toolbarHeight = isTarget ? 0 : mBinding.titleBar.getRoot().getLayoutParams().height;

        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) mBinding.webview.getLayoutParams();
        if (lp.topMargin != toolbarHeight) {   // 避免无用嘚布局刷新
            lp.topMargin = toolbarHeight;
            mBinding.webview.setLayoutParams(lp);
        }
    }
}
