/*
 * Shows a caller-supplied HTML fragment under a given title in a WebView with JavaScript turned
 * off. start stores the title and HTML in static fields and starts the activity. initViews reads
 * them into the title bar and loadHtml, and onDestroy clears them. Because the fields are static,
 * a later start call replaces the content that any instance reads next.
 */
package com.bralatro.wmydn.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityHtmlContentBinding;

/**
 * Shows an HTML fragment passed through static fields rather than Intent extras; the fields are
 * cleared in onDestroy once the screen finishes, so a recreated screen still shows them.
 */
public class HtmlContentActivity extends BaseActivity<ActivityHtmlContentBinding> {

    private static String sTitle;
    private static String sHtml;

    public static void start(Context context, String title, String html) {
        sTitle = title;
        sHtml = html;
        context.startActivity(new Intent(context, HtmlContentActivity.class));
    }

    @Override
    protected ActivityHtmlContentBinding inflateBinding(LayoutInflater inflater) {
        return ActivityHtmlContentBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mBinding.titleBar.tvTitle.setText(TextUtils.isEmpty(sTitle) ? "" : sTitle);
        loadHtml(sHtml);
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.back.setOnClickListener(this::onBackClicked);
    }

    private void loadHtml(String html) {
        WebSettings ws = mBinding.webview.getSettings();
        ws.setJavaScriptEnabled(false);
        mBinding.webview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Empty or null HTML shows a centred grey placeholder. Otherwise a style block is
        // prepended that caps images at the view width with proportional height and sets the
        // body's text size, line height and margin.
        String wrapped = TextUtils.isEmpty(html)
                ? "<p style='color:#8A86A8;text-align:center;margin-top:40px'>内容为空</p>"
                : "<style>img{max-width:100% !important;height:auto}body{color:#000;font-size:14px;line-height:1.6;margin:12px}</style>" + html;
        // With a null base URL the data loads as about:blank, so relative URLs in the fragment
        // resolve against that.
        mBinding.webview.loadDataWithBaseURL(null, wrapped, "text/html", "UTF-8", null);
    }

    private void onBackClicked(View it) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sTitle = null;
            sHtml = null;
        }
    }
}
