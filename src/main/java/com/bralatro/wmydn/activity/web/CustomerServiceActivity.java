/*
 * Hosts an in-app customer-service page in a WebView and gives the page the logged-in user's
 * identity. setupWebView loads the bundled HTML asset under an https base URL, or the raw asset
 * URL if reading it fails. After each finished page, bindUserToPage calls the page's
 * window.bindUser, or closes the screen when no user is logged in. Web file inputs pass through
 * onShowFileChooser, imagePickerLauncher and handleFileResult, and mFilePathCallback holds the one
 * pending answer. Scripts can close the screen through the NativeBridge object.
 */
package com.bralatro.wmydn.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivityCustomerServiceBinding;
import com.bralatro.wmydn.model.UserBean;
import com.bralatro.wmydn.store.Store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils2;

import toast.ToastUtils;

public class CustomerServiceActivity extends BaseActivity<ActivityCustomerServiceBinding> {

    private static final String SERVICE_HTML = "file:///android_asset/customer_service.html";
    private static final String FAKE_BASE_URL = "https://m.service.example/";

    /**
     * The WebView's pending file-chooser callback; every code path answers it once, with a Uri
     * array or null, and then clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private ActivityResultLauncher<Intent> imagePickerLauncher;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    protected ActivityCustomerServiceBinding inflateBinding(LayoutInflater inflater) {
        return ActivityCustomerServiceBinding.inflate(inflater);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Registered before setupWebView so that imagePickerLauncher exists before any file
        // chooser can be requested; the Activity Result API also requires registration before the
        // activity is started.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleFileResult);
        setupWebView();
    }

    @Override
    public void initListeners() {
        mBinding.titleBar.tvTitle.setText("在线客服");
        mBinding.titleBar.back.setOnClickListener(this::onBackClicked);
    }

    private void setupWebView() {
        WebSettings ws = mBinding.webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setDatabaseEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);

        // Exposes closePage to page scripts as window.NativeBridge; only its @JavascriptInterface
        // methods are reachable from JavaScript.
        mBinding.webview.addJavascriptInterface(new NativeBridge(), "NativeBridge");

        mBinding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // If a chooser request arrives while one is still pending, the old one is first
                // cancelled with null so that it does not stay unanswered.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = callback;
                try {
                    // createIntent builds the picker intent from the page's file-input options;
                    // launching it can throw, for example when no app handles it.
                    Intent intent = params.createIntent();
                    imagePickerLauncher.launch(intent);
                    return true;
                } catch (Exception e) {
                    LogUtils2.logWithThrowable("客服", "拉起图片选择器失败", e);
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                    ToastUtils.show("无法打开图片选择器");
                    return false;
                }
            }
        });

        mBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mBinding.progressBar.setVisibility(View.GONE);
                // Runs after every finished load, including pages reached by navigation, so the
                // user is bound again on each one.
                bindUserToPage();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, whatever its scheme or host, is loaded into this same WebView
                // rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils2.log("客服", "onReceivedError code=" + errorCode
                        + " desc=" + description + " url=" + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils2.log("客服", "onReceivedHttpError status="
                        + errorResponse.getStatusCode()
                        + " url=" + request.getUrl());
            }
        });

        // Loading the asset text with an https base URL gives the page that origin for relative
        // URLs and DOM storage; the fallback keeps the asset's file origin instead.
        String html = readAssetText("customer_service.html");
        if (html == null) {
            LogUtils2.log("客服", "读取客服页资源失败，回退 file:// 加载");
            mBinding.webview.loadUrl(SERVICE_HTML);
            return;
        }
        mBinding.webview.loadDataWithBaseURL(FAKE_BASE_URL, html, "text/html", "UTF-8", null);
    }

    private String readAssetText(String assetName) {
        try (InputStream in = getAssets().open(assetName);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // Copies the asset in 4096-byte chunks and decodes the whole buffer as UTF-8 once at
            // the end, so multibyte characters split across chunks stay intact.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils2.logWithThrowable("客服", "读取 assets/" + assetName + " 失败", e);
            return null;
        }
    }

    private void bindUserToPage() {
        UserBean userBean = Store.getLoginInfo().userBean;
        // A missing user or a memberId of 0 or less counts as logged out, and the screen closes
        // instead of binding.
        if (userBean == null || userBean.memberId <= 0) {
            LogUtils2.log("客服", "未登录（userBean=" + userBean + "），直接退出客服页");
            finish();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // For memberId 123 this gives uniqueId "wm_123" and userId 123; the JSONObject's text
            // form is embedded as a JavaScript object literal in window.bindUser(...).
            json.put("uniqueId", "wm_" + userBean.memberId);
            json.put("platform", "示例平台");
            json.put("userId", userBean.memberId);
        } catch (JSONException e) {
            LogUtils2.logWithThrowable("客服", "构造用户 JSON 失败", e);
            e.printStackTrace();
            return;
        }
        mBinding.webview.evaluateJavascript("window.bindUser(" + json + ")", null);
    }

    private void handleFileResult(ActivityResult result) {
        Uri resultUri = null;
        // Only RESULT_OK with data yields a Uri, taken from getData; a cancelled or empty result
        // answers the page with null, meaning no file was chosen.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            resultUri = result.getData().getData();
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(resultUri == null ? null : new Uri[]{resultUri});
            mFilePathCallback = null;
        }
    }

    private void onBackClicked(View it) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // no history left.
        if (mBinding.webview.canGoBack()) {
            mBinding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A chooser still pending at teardown is cancelled so the page's file input is not left
        // waiting; the WebView is then destroyed before the base class runs.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mBinding != null && mBinding.webview != null) {
            mBinding.webview.destroy();
        }
        super.onDestroy();
    }

    private class NativeBridge {
        @JavascriptInterface
        public void closePage() {
            // JavaScript interface methods are called on a WebView background thread, so finish is
            // posted to the UI thread.
            runOnUiThread(() -> finish());
        }
    }
}
