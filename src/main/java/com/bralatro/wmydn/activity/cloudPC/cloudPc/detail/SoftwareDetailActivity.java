/*
 * Shows the detail screen for one software entry. The caller serializes a SoftwareBean to JSON in
 * an intent extra. initViews reads it back, renders it at once through showDetail, and then asks
 * the presenter to fetch a fresh copy by id; the presenter's result arrives through that same
 * showDetail. The play button hands off to the cloud PC launcher, and onDestroy asks the presenter
 * to clear its subscriptions before the activity is torn down.
 */
package com.bralatro.wmydn.activity.cloudPC.cloudPc.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralatro.wmydn.activity.cloudPC.CloudPcLauncher;
import com.bralatro.wmydn.activity.cloudPC.cloudPc.SoftwareBean;
import com.bralatro.wmydn.base.BaseActivity;
import com.bralatro.wmydn.databinding.ActivitySoftwareDetailBinding;
import com.bralatro.wmydn.utils.ImageLoader;

import java.util.List;

public class SoftwareDetailActivity extends BaseActivity<ActivitySoftwareDetailBinding> implements SoftwareDetailView {
    private SoftwareDetailPresenter presenter;

    public static void start(Context context, SoftwareBean software) {
        Intent intent = new Intent(context, SoftwareDetailActivity.class);
        // The bean travels as a JSON string under the "bean" key, which initViews reads back with
        // the same key; if only one side is renamed, the extra comes back missing and the screen
        // closes immediately.
        intent.putExtra("bean", new Gson().toJson(software));
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        presenter = new SoftwareDetailPresenter(this);
        String json = getIntent().getStringExtra("bean");
        SoftwareBean software = new Gson().fromJson(json, SoftwareBean.class);
        // A missing extra makes Gson return null here, so the screen closes instead of showing
        // empty fields.
        if (software == null) {
            finish();
            return;
        }
        // Show the passed-in data first, then refresh it from the server
        showDetail(software);
        // The presenter sends no request for an id of zero or less, so such a bean only ever shows
        // the data passed in.
        presenter.loadDetail(software.id);
    }

    @Override
    public void initListeners() {
        mBinding.back.setOnClickListener(this::onBackClick);
        mBinding.btnPlay.setOnClickListener(this::onPlayClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPlayClick(View view) {
        CloudPcLauncher.startCloudPc(this);
    }

    @Override
    protected ActivitySoftwareDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivitySoftwareDetailBinding.inflate(inflater);
    }

    @Override
    protected void onDestroy() {
        // presenter is assigned only in initViews, so this guard covers a destroy that happens
        // before initViews ran.
        if (presenter != null) presenter.clearSubscriptions();
        super.onDestroy();
    }

    @Override
    public void showDetail(SoftwareBean software) {
        // This runs twice per screen, first with the intent bean and then with the server copy;
        // each call sets every view again, so the second call replaces everything the first one
        // showed.
        if (software == null) return;
        ImageLoader.loadResized(mBinding.ivCover, software.mainImg, 400);
        mBinding.tvName.setText(ImageLoader.nullToEmpty(software.name));
        mBinding.tvVersion.setText(ImageLoader.nullToEmpty(software.version));
        mBinding.tvPackageSize.setText(ImageLoader.nullToEmpty(software.packageSize));
        mBinding.tvUpdateTime.setText(ImageLoader.nullToEmpty(software.softwareUpdateTime));
        // An empty or absent description hides the whole description section rather than showing
        // an empty block.
        if (ImageLoader.nullToEmpty(software.description).isEmpty()) {
            mBinding.llDescription.setVisibility(View.GONE);
        } else {
            mBinding.llDescription.setVisibility(View.VISIBLE);
            mBinding.tvDescription.setText(software.description);
        }
        List<String> screenshots = software.publicImgUrlsList;
        if (screenshots != null && !screenshots.isEmpty()) {
            mBinding.llScreenshot.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on each call, so the server refresh
            // replaces the screenshot row instead of adding to it.
            mBinding.rvScreenshots.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mBinding.rvScreenshots.setAdapter(new SoftwareScreenshotAdapter(screenshots));
        } else {
            mBinding.llScreenshot.setVisibility(View.GONE);
        }
    }
}
