/*
 * Base screen class that sets portrait orientation, the keyboard mode and a transparent status
 * bar, then runs the subclass hooks in a fixed order: beforeInit, then the layout from
 * getContentViewLayoutId, then initView. Setting the layout also binds views and wires an optional
 * title bar whose back button closes the screen. Each instance registers with the app object on
 * create, unregisters on destroy, and can show or remove a loading dialog.
 */
package com.peldarix.MVPX.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.peldarix.MVPX.MVPApp;
import com.peldarix.MVPX.R;
import com.peldarix.MVPX.activity.SplashActivity;
import com.peldarix.MVPX.dialog.LoadingDialog;
import com.peldarix.MVPX.utils.KeyboardUtils;
import com.peldarix.MVPX.utils.StatusBarTextUtils;
import com.peldarix.MVPX.utils.StatusBarUtils;
import com.peldarix.MVPX.utils.tool.AndroidWorkaround;

public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    public ImageView mIvBack,mIvRight;
    public TextView mTvRight;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //关闭activity覆盖键盘
        if (this instanceof SplashActivity) {
            // Splash uses pan so the window may shift for the keyboard, while every other screen
            // keeps its layout fixed. Both modes start with the keyboard hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        //设置状态栏透明度
        setStatusBarTransparent();
        // Both super.onCreate and initView receive null, so no saved state is handed on to either
        // of them.
        if (savedInstanceState != null) savedInstanceState = null;
        super.onCreate(savedInstanceState);
        beforeInit();
        // A layout id of 0 skips both setContentView and initView, while the registration below
        // still runs.
        if (getContentViewLayoutId() != 0) {
            setContentView(getContentViewLayoutId());
            initView(savedInstanceState);
        }
        MVPApp.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens inside setContentView, so any subclass that sets its layout this way
        // gets its fields bound before initView.
        ButterKnife.bind(this);
        //解决底部小黑条挡布局问题
        if (!(this instanceof SplashActivity)) {
            if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        //状态栏黑字
        if (findViewById(R.id.fl_layout_white) != null) StatusBarTextUtils.statusBarLightMode(this);
        // The title bar views are optional. Each one stays null when the layout lacks that id, and
        // the setters and the click wiring below check for null.
        mIvBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);
        mIvRight = findViewById(R.id.iv_right);
        mTvRight = findViewById(R.id.tv_right);

        if (mIvBack != null) mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
                finish();
            }
        });
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so the layout's own text stays.
        if (mTitle != null && title != null && title.length() > 0) mTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        if (mTitle != null) mTitle.setText(getString(title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixLeak(this);
        MVPApp.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void beforeInit() {}

    protected abstract int getContentViewLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    //设置页面状态栏
    public void setStatusBarTransparent() {
        StatusBarUtils.setTransparent(this);
    }

    protected void setStatusBarColor(int color) {
        // Passes a default alpha of 112 to the swipe-back colour call.
        setStatusBarColor(color, 112);
    }

    public void setStatusBarColor(int color, int statusBarAlpha) {
        StatusBarUtils.setColorForSwipeBack(this, color, statusBarAlpha);
    }

    public void requestError() {
    }

    public void showLoading() {
        // Dismissing any current dialog first means each call keeps only the newest one in the
        // field. removeLoading keeps the reference, so a later call dismisses that same instance
        // again.
        removeLoading();
        loadingDialog = LoadingDialog.show(this);
    }

    public void removeLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
