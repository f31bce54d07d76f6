/*
 * Drives reconnect attempts for one connection through timers kept in TimeoutManager, leaving the
 * actual reconnect to a subclass's onReconnectRequest. The per-connection timer's key is built
 * from the class name and the connection-specific log tag, so each subclass and connection has its
 * own. A closed connection also arms a separate cap timer whose key is shared by all instances and
 * which only files a report when it fires. After a successful connection the instance subscribes
 * to NetworkStateEvent so a change of network state restarts the attempts; start undoes that
 * subscription. The enabled flag gates every public entry point.
 */
package com.draletro.core.network.logic.helper;

import android.text.TextUtils;

import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutKeys;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.network.api.NetworkApi;

import eventbus.Subscribe;

import java.util.List;

/**
 * WebSocket 重连定时器
 * <p>
 * 当连接关闭或者连接失败时，startReconnect()启动重连定时器。
 * 调用onNetworkConnected2()或stopReconnect()会停止重连定时器。
 * 网络状态变为非断开时，会重新调用startReconnect()。
 * 再调用startReconnect()会重新计数。
 * 重连间隔取自NetworkApi.RECONNECT_PERIODS，超出后一直使用最后一个值。
 */
public abstract class NetworkReconnector {
    NetworkApi.ConnectionParams connectionParams;
    String logTag = "Reconnect";
    public NetworkReconnector(NetworkApi.ConnectionParams connectionParams) {
        this.connectionParams = connectionParams;
        // Tag embeds the connection params' string form, so both logs and the timer key differ per
        // connection.
        this.logTag = connectionParams + "_Reconnect";
    }

    private void cancelReconnectTimer() {
        TimeoutManager.getInstance().cancel(getTimerKey());
    }

    private void cancelMaxTimeTimer() {
        TimeoutManager.getInstance().cancel(TimeoutKeys.RECONNECT_MAX_TIME_KEY);
    }


    /**
     * Default cap is overridden by the reconnect timeout of the config entry whose access key
     * matches the launch config; the loop does not break, so the last matching entry wins.
     */
    private void startReconnectMaxTimeTimer() {
        long time = TimeoutKeys.DEFAULT_RECONNECT_MAX_TIME;
        CloudJsonEntity.BodyBean bodyBean = CloudConfigCenter.getInstance().getBodyBean();
        if (null != bodyBean && null != bodyBean.getReconnectConfig()) {
            List<CloudJsonEntity.BodyBean.ReconnectConfigBean> reconnectConfigs = bodyBean.getReconnectConfig();
            for (int i = 0; i < reconnectConfigs.size(); i++) {
                CloudJsonEntity.BodyBean.ReconnectConfigBean reconnectConfigBean = reconnectConfigs.get(i);
                if (TextUtils.equals(reconnectConfigBean.getAccessKey(), DataCenter.getInstance().getLaunchConfig().accessKey)) {
                    time = reconnectConfigBean.getReconnectTimeout();
                }
            }
        }
        VIULogger.water(9, logTag, "startReconnectMaxTimeTimer: " + time);
        // Firing only reports, choosing the code by whether the session currently counts as
        // network-connected; it does not stop reconnect attempts.
        TimeoutManager.getInstance().start(TimeoutKeys.RECONNECT_MAX_TIME_KEY, time, new TimeoutCallback() {

            @Override
            public void onTimeout(String timerKey, long time) {
                if (DataCenter.getInstance().getSessionState().isNetworkConnected()) {
                    AppReporter.getInstance().report(ReportCode.CODE_INIT_RECONNECT_TIMEOUT_TIMEOUT, "websocket重连超时");
                } else {
                    AppReporter.getInstance().report(ReportCode.CODE_INIT_RECONNECT_TIMEOUT_NOCONNECT, "websocket重连超时");
                }
            }
        });
    }

    void stopReconnect() {
        if (isReconnecting()) {
            VIULogger.water(8, logTag, 0, "API-> end reconnect");
            cancelReconnectTimer();
        }
    }

    boolean enabled = true;
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        VIULogger.water(8, logTag, 0, "API-> enable reconnect " + enabled);
        // The timer is stopped before the flag changes; re-enabling does not restart attempts, and
        // disabling leaves the cap timer running.
        if (!enabled) { stopReconnect(); }
        this.enabled = enabled;
    }

    /**
     * Resets to idle: stops the attempt timer and cap timer and drops the network-state
     * subscription; reconnectCount is left as it was.
     */
    public void start() {
        if (!enabled) { return; }
        stopReconnect();
        cancelMaxTimeTimer();
        EventBus.getInstance().unregister(NetworkStateEvent.class, this);
    }

    int reconnectCount = 0;
    /**
     * Index clamps to the last entry, so a three-entry table gives entries 0, 1, 2 for counts 0,
     * 1, 2 and entry 2 for count 5; the table must be non-empty or the index becomes -1.
     */
    long getReconnectPeriod() {
        long[] periods = NetworkApi.RECONNECT_PERIODS;
        int index = reconnectCount < periods.length
                ? reconnectCount : periods.length - 1;
        return periods[index] * 1000L;
    }

    String getTimerKey() {
        return TimeoutKeys.buildKey(getClass().getName() + logTag);
    }

    boolean isReconnecting() {
        return TimeoutManager.getInstance().isRunning(getTimerKey());
    }

    void startReconnect() {
        reconnectCount = 0;
        VIULogger.water(8, logTag, 0, "API-> start reconnect");
        startReconnectTimer2();
    }

    /**
     * Cancelling first means at most one attempt timer runs per key. The callback counts the
     * attempt and asks the subclass to reconnect but does not rearm the timer itself.
     */
    void startReconnectTimer2() {
        cancelReconnectTimer();
        long period = getReconnectPeriod();
        VIULogger.water(3, logTag, 0, String.format("startReconnectTimer(), count:%d,period:%d", reconnectCount, period));
        TimeoutManager.getInstance().start(getTimerKey(), period, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerKey, long time) {
                reconnectCount++;
                VIULogger.water(9, logTag, 0, "request reconnect " + reconnectCount);
                onReconnectRequest();
            }
        });
    }

    public abstract void onReconnectRequest();


    public void onNetworkConnected2(long elapsedTime) {
        if (!enabled) { return; }
        VIULogger.water(3, logTag,0, "API-> onNetworkConnected()");
        EventBus.getInstance().register(NetworkStateEvent.class, this);
        // Only reported when at least one attempt fired; the count is not reset here, only in
        // startReconnect.
        if (reconnectCount > 0) {
            AppReporter.getInstance().report(ReportCode.CODE_INIT_RECONNECT_SUCCESS, "", 0, 0, reconnectCount + "", elapsedTime);
        }
        stopReconnect();
        cancelMaxTimeTimer();
    }

    public void onNetworkConnectFail2() {
        if (!enabled) { return; }
        // Skipping while the timer runs keeps a burst of failures from resetting the backoff
        // count.
        if (isReconnecting()) { return; }
        VIULogger.water(3, logTag,0, "API-> onNetworkConnectFail()");
        startReconnect();
    }

    public void onNetworkClosed2() {
        if (!enabled) { return; }
        if (isReconnecting()) { return; }
        VIULogger.water(3, logTag,0, "API-> onNetworkClosed()");
        startReconnect();
        // Only a close arms the cap timer, restarting it on every close that is not already being
        // retried.
        cancelMaxTimeTimer();
        startReconnectMaxTimeTimer();
    }

    @Subscribe
    public void onEvent(NetworkStateEvent networkStateEvent) {
        if (!enabled) { return; }
        // Unlike the close and fail paths there is no isReconnecting check, so any state other
        // than NETWORK_NONE resets the count and restarts the wait from the first period.
        if (networkStateEvent.state != NetworkApi.NetworkState.NETWORK_NONE) {
            VIULogger.water(9, logTag, "CB-> onNetworkChanged(),state:" + networkStateEvent.state);
            startReconnect();
        }
    }
}
