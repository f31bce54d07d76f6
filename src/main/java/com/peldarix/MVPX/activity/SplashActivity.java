/*
 * Launch screen that gates entry on privacy consent. If the stored hasPrivacy flag is set, it
 * opens the web screen for the app URL after 2000 ms. Otherwise it shows the privacy dialog,
 * stores the flag when the user agrees, and moves on. The isIn flag means the web screen starts at
 * most once, and not at all when this screen was only brought to front.
 */
package com.peldarix.MVPX.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.peldarix.MVPX.R;
import com.peldarix.MVPX.base.BaseActivity;
import com.peldarix.MVPX.dialog.PrivacyDialog;
import com.peldarix.MVPX.utils.SPUtils;

public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLogin = false;
    private boolean isIn;

    @Override
    protected void beforeInit() {
        super.beforeInit();
        // A relaunch that only brings an existing task forward finishes at once. BaseActivity
        // still calls initView afterwards, and setting isIn here turns the delayed or dialog path
        // into a no-op.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            isIn = true;
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (SPUtils.get(this, "hasPrivacy", false)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMainActivity();
                }
            }, 2000);
        } else {
            PrivacyDialog.show(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(SplashActivity.this, "hasPrivacy", true);
                    toMainActivity();
                }
            });
        }
    }

    private void toMainActivity() {
        // This guard stops a second start, for example when the delayed post and the agree click
        // both reach this method.
        if (isIn) return;
        CommonWebActivity.start(this,getString(R.string.app_url_address),"");
        finish();
        isIn=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭定时器
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_splash;
    }
}
