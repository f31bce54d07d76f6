/*
 * Abstract reconnect scheduler driven by socket lifecycle calls. onNetworkClosed3 and
 * onNetworkConnectFail3 call cancelReconnect, which drops a pending retry and posts a new one on a
 * private handler thread; the delay grows with the retry count, and when it fires the subclass
 * gets requestReconnect. onNetworkConnected3 resets the count and subscribes to network-state
 * events. Any event other than NETWORK_NONE resets the count and calls onNetworkRestored. start()
 * tears down the thread and unsubscribes.
 */
package com.draletro.play.areaping_socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.network.api.NetworkApi;

import e9.m_2;

abstract public class AreaSocketReconnect implements Handler.Callback {
     public String tag = "AreaSocketReconnect";
    int reconnectCount = 0;
    private boolean reconnecting = false;
    private Handler workHandler;

    /**
     * After this the handler is null and is never recreated, so scheduleReconnect only logs and
     * returns.
     */
    public void start(){
        releaseWorkHandler();
        EventBus.getInstance().unregister(NetworkStateEvent.class, this);
    }

    //网络断开 -> onNetworkClosed
    public void onNetworkClosed3(int code){
        VIULogger.water(9,tag,0,"API-> onNetworkClosed(),code" + code);

        cancelReconnect();
    }

    /**
     * Each instance owns a looper thread named after toString(), and handleMessage runs on it.
     */
    public AreaSocketReconnect(String tag){
        this.tag += "_"+tag;

        if (workHandler==null){
            HandlerThread workThread = new HandlerThread(this.toString());
            workThread.start();
            workHandler = new Handler(workThread.getLooper(), this);
        }
    }

    //释放loop
    private void releaseWorkHandler() {
        VIULogger.water(9,tag,"releaseWorkHandle: ");
        if (workHandler != null) {
            workHandler.getLooper().quitSafely();
            workHandler = null;
        }
    }

    //获取延时重连时间
    long getReconnectDelay() {
        // The count indexes the interval table and is clamped to its last entry: with intervals
        // {1, 2, 5} seconds and a count of 7, the delay is 5000 ms.
        int i = reconnectCount;
        long[] steps = NetworkApi.reconnectIntervals;
        int index = i < steps.length ? i : (steps.length - 1);
        return steps[index] * 1000L;
    }

    boolean isReconnecting() {
        return reconnecting;
    }

    public void onNetworkConnectFail3(){
        VIULogger.water(9,tag,0,"API-> onNetworkConnectFail()");
        cancelReconnect();
    }

    public void onNetworkConnected3() {
        VIULogger.water(9,tag,0,"API-> onNetworkConnected()");

        EventBus.getInstance().register(NetworkStateEvent.class, this);

                // Reports how many retries came before this success, then starts counting from
                // zero again.
                if (reconnectCount > 0) {
                    AppReporter.get()
                            .reportEvent(ReportCode.CODE_INIT_PING_RECONNECT_SUCCESS, "", 0,
                                    0, reconnectCount+"", 0L);
                    reconnectCount = 0;
                }
    }

    @m_2
    public void onEvent(NetworkStateEvent networkStateEvent)
    {
        if (networkStateEvent.state != NetworkApi.NetworkState.NETWORK_NONE) {
            VIULogger.water(9,tag,"CB-> onNetworkChanged(),state:"+networkStateEvent.state);
            reconnectCount = 0;
            onNetworkRestored();
        }
    }

    public abstract void requestReconnect();

    synchronized void cancelReconnect() {
        // A retry is removed only if one is marked pending; a new one is scheduled either way.
        if (isReconnecting() && workHandler != null) {
            VIULogger.water(8, tag,0,"removeMessage MSG_RECONNECT");
            workHandler.removeMessages(1);
        }
        scheduleReconnect();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) { //重连
            reconnecting = false;

            VIULogger.water(9,tag,"requestReconnect");
            requestReconnect();
        }
        return true;
    }

    protected abstract void onNetworkRestored() ;


    synchronized void scheduleReconnect() {
        if (workHandler==null){
            VIULogger.water(6,tag,"mWorkHandle null,return");
            return;
        }

        // The delay is read before the count is incremented, so the first retry uses the first
        // interval and the log shows the same value.
        workHandler.sendEmptyMessageDelayed(1, getReconnectDelay());
        VIULogger.water(9, tag,0, String.format("startReconnectDelayMsg(), count:%d,period:%d", Integer.valueOf(this.reconnectCount), Long.valueOf(getReconnectDelay())));

        this.reconnecting = true;
        this.reconnectCount++;
    }

}
