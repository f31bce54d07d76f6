/*
 * Keeps one process-wide helper that feeds download throughput samples into a SpeedController and
 * passes the controller's limit changes on to a single registered IDownloadLimitListener. Samples
 * arrive in two ways: addBytes times the gap since its previous call, and reportSpeed is called by
 * the player status listener for event 2111. Network-state events swap in a WIFI or non-WIFI
 * SpeedConfig through applyNetworkConfig. release() notifies the listener, drops it, releases the
 * controller and clears the singleton, so the next getInstance builds a fresh helper.
 */
package com.draletro.lpestimate.network.speed_adjuster;

import android.os.Bundle;
import android.os.SystemClock;

import com.draletro.core.api.APIFactory;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.AppContextHolder;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.network.api.NetworkApi;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.network.IDownloadLimitListener;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.NetWorkUtils;

import e9.m_2;

public class SpeedAdjusterHelper {

    /**
     * Declared volatile so the double-checked lock in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile SpeedAdjusterHelper instance = null;
    private IDownloadLimitListener limitListener = null;
    private int bytesTransferred = 0;
    /**
     * Set at construction, so the first addBytes call measures the time since the helper was
     * created.
     */
    private long lastAddBytesTime = SystemClock.elapsedRealtime();
    /**
     * The controller calls back through this object, and both methods read limitListener at call
     * time, so a listener set or cleared later takes effect on the next callback.
     */
    private SpeedController speedController = new SpeedController(new SpeedController.Callback() {
        @Override
        public void onLimitChanged(Bundle bundle) {
            if (bundle != null) {
                // Bundle.getInt yields 0 when the key is absent.
                int limitInKbps = bundle.getInt("LimitKbps");
                if (limitListener != null)
                    limitListener.onLimitUpdate(limitInKbps, bundle);
            } else {
                // A null bundle is passed on as -1 with no bundle, the same pair that release()
                // sends.
                if (limitListener != null)
                    limitListener.onLimitUpdate(-1, null);
            }
        }

        @Override
        public int getRealSpeedInKbps() {
            if (limitListener != null)
                return limitListener.getRealSpeedInKbps();

            // With no listener attached, the controller sees a measured speed of 0 kbps.
            return 0;
        }
    });

    public static SpeedAdjusterHelper getInstance() {
        if (instance == null) {
            synchronized (SpeedAdjusterHelper.class) {
                if (instance == null) {
                    instance = new SpeedAdjusterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only NETWORK_WIFI gets the first set of values, and every other state falls to the else
     * branch. For example, on WIFI the limit starts at 800 with max and ceiling at 4000; otherwise
     * it starts at 400 with max 400 and ceiling 800.
     */
    protected SpeedConfig buildConfig() {
        SpeedConfig config = new SpeedConfig();
        String label;
        if (NetWorkUtils.getNetWorkStateNew(AppContextHolder.getContext()) == NetworkApi.NetworkState.NETWORK_WIFI) {
            label = "优先画质";
            config.setInitialLimit(800);
            config.setDecayFactor(0.8);
            config.setMinLimit(0);
            config.setWindowSize(1);
            config.setSampleCount(5);
            config.setIncreaseFactor(1.4);
            config.setDecreaseFactor(1.9);
            config.setThresholdFactor(3.0);
            config.setMaxLimit(4000);
            config.setCeilingLimit(4000);
        } else {
            label = "非WIFI下载";
            config.setInitialLimit(400);
            config.setDecayFactor(0.5);
            config.setMinLimit(0);
            config.setWindowSize(1);
            config.setSampleCount(3);
            config.setIncreaseFactor(1.3);
            config.setDecreaseFactor(1.7);
            config.setThresholdFactor(3.0);
            config.setMaxLimit(400);
            config.setCeilingLimit(800);
        }
        config.setLabel(label);
        return config;
    }

    /**
     * The time in ms since the previous call is passed as the second argument.
     */
    public void addBytes(int size) {
        bytesTransferred += size;
        long now = SystemClock.elapsedRealtime();
        // Milliseconds since the previous addBytes call, or since construction, cast to int.
        int elapsedMs = (int) (now - lastAddBytesTime);
        lastAddBytesTime = now;
        speedController.reportSpeed(size, elapsedMs);
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedController.setSpeedLimit(speedLimit);
    }

    public void reportSpeed(int downloadByteSize, int downloadUseTimeInMs) {
        this.speedController.reportSpeed(downloadByteSize, downloadUseTimeInMs);
    }

    public synchronized void setLimitListener(IDownloadLimitListener limitListener) {
        this.limitListener = limitListener;
    }

    private SpeedAdjusterHelper() {
        // This registration is what routes NetworkStateEvent to onEvent below.
        EventBus.getInstance().register(NetworkStateEvent.class, this);
        // The status listener is attached from a task handed to the main-thread executor together
        // with 3000, not directly in the constructor.
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                APIFactory.createILightPlay().setOnStatusListener(new OnPlayStatusListener() {
                    @Override
                    public void onStatus(int event, int param1, int param2, int param3, String param4) {
                        // 2111: download speed report from the play status callback
                        if (event == 2111) {
                            // param1 and param2 are passed on as bytes and milliseconds, matching
                            // the parameter order of reportSpeed.
                            reportSpeed(param1, param2);
                        }
                    }
                });
            }
        }, 3000);
    }

    public void startAdjuster() {
        this.speedController.startAdjuster();
    }

    /**
     * The steps run in this order: the listener hears -1 with no bundle, it is detached, the
     * controller is released, and the singleton is cleared last.
     */
    public void release() {
        if (limitListener != null)
            limitListener.onLimitUpdate(-1, null);

        if (instance != null) {
            instance.setLimitListener(null);
        }

        if (this.speedController != null) {
            this.speedController.release();
        }

        instance = null;
    }

    public void stopAdjuster() {
        this.speedController.stopAdjuster();
    }

    /**
     * Each call rebuilds the config from the current network state, so it picks the WIFI or
     * non-WIFI values in force at that moment.
     */
    public synchronized void applyNetworkConfig() {
        SpeedConfig config = buildConfig();
        this.speedController.setConfig(config);
    }

    @m_2
    public void onEvent(NetworkStateEvent event) {
        if (event != null) {
            VIULogger.d("SpeedAdjusterHelper", "onNetworkChanged: " + event.state);
            // With no network the controller keeps its previous config; any other state rebuilds
            // it.
            if (event.state != NetworkApi.NetworkState.NETWORK_NONE) {
                applyNetworkConfig();
            }
        }
    }
}
