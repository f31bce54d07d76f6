/*
 * Keeps a WebSocket open to one IP node and measures round-trip time by sending the current
 * millisecond clock as text and timing the reply. start() creates a worker handler thread and an
 * AreaSocketReconnect whose callbacks reconnect or check the socket, then submits the connect task
 * to a cached I/O executor. After the first open, message 2 on the worker thread repeats every
 * pingIntervalMs and either sends a ping or reports a failure. Replies are compared with
 * rttThresholdMs and passed to the RttListener. stop() posts message 3 to quit the worker thread
 * and drop the socket, and releases the reconnect helper.
 */
package com.draletro.play.areaping_socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.network.api.NetworkApi;
import com.draletro.play.areaping.IpNode;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.NetWorkUtils;

import java.net.URI;

import l9.h_2;

/**
 * Measures the round-trip time to one IP node over a WebSocket.
 */

public class IpRttSocket implements Handler.Callback {

    /**
     * Worker looper for ping scheduling and teardown; start() creates it and message 3 releases
     * it.
     */
    private Handler workHandler;
    public interface RttListener {
        void reportRtt(String tag, long rttMs);
        void reportFailure(String tag, String err);

        void reportSlowRtt(String tag, long rtt, long threshold);
    }

    IpNode node;
    private String id;

    /**
     * Period in milliseconds between ping messages; setPingInterval changes it for later
     * rescheduling.
     */
    private int pingIntervalMs = 100;
    private String url;
    /**
     * Replies slower than this many milliseconds go to reportSlowRtt instead of reportRtt.
     */
    private int rttThresholdMs = 200;
    private org.java_websocket.client.WebSocketClient socket;

    /**
     * Guards the socket field so that sending a ping and tearing the socket down do not
     * interleave.
     */
    private final Object lock = new Object();

    /**
     * Written by the socket handlers below and read on the worker thread in handleMessage.
     */
    private volatile boolean connected;
    private RttListener listener;

    private AreaSocketReconnect reconnectHelper;
    /**
     * Set once the ping loop has started for the current run; stop() clears it so that the next
     * open starts the loop again.
     */
    private boolean initialized;

    private synchronized void closeSocket() {
        synchronized (lock) {
            if (socket != null) {
                // Uses 1013, the code for which the overridden three-argument handler below skips
                // notifying the reconnect helper.
                socket.a(1013, "close by code");
                socket = null;
            }
        }
    }

    private void releaseWorkHandler() {
        if (workHandler != null) {
            workHandler.getLooper().quitSafely();
            workHandler = null;
        }
    }

    public String getTag(){
        return "IPRTT" + "_" + id;
    }

    public IpNode getNode(){
        return node;
    }

    private void ensureWorkHandler() {
        if (workHandler == null) {
            HandlerThread workThread = new HandlerThread(this.toString());
            workThread.start();
            workHandler = new Handler(workThread.getLooper(), this);
        }
    }

    synchronized void clearConnection() {
        // Quick check without the lock; the socket is checked again under the lock before use.
        if (socket == null) return;

        VIULogger.water(5,getTag(),"API-> clear connection");

        synchronized (lock) {
            if (socket != null) {
                socket.a(1013, "close by code");
                socket = null;
            }
        }
    }

    public  void start(){
        logInfo("onStart..");
        ensureWorkHandler();
        if (workHandler != null) {
            // Drops a teardown posted by an earlier stop() that has not run yet, so the handler
            // kept by ensureWorkHandler is not released after restarting.
            workHandler.removeMessages(3);
            workHandler.sendEmptyMessage(1);
        }

        // A new helper, with its own looper thread, is made on each start; an earlier one is
        // released only through stop().
        reconnectHelper = new AreaSocketReconnect(id) {

            @Override
            public void requestReconnect() {
                reconnect();
            }

            @Override
            protected void onNetworkRestored() {
                // If the existing socket's r() returns true, no retry is scheduled.
                org.java_websocket.client.WebSocketClient current = socket;
                if (current!=null && current.r()){
                    VIULogger.water(9,getTag(), "current opening , no need reconnect");
                    return;
                }

                VIULogger.water(9,getTag(), "start reconnect FromNetWorkChange");
                if (reconnectHelper!=null){
                    reconnectHelper.cancelReconnect();
                }
            }
        };

        startConnect();
    }



    public synchronized void stop(){
        logInfo("onStop..");
        // Cleared first so that a later start() restarts the ping loop on the next open.
        initialized = false;
        if (workHandler != null) {
            // Pending pings are removed so that none is queued ahead of the teardown message.
            workHandler.removeMessages(2);
            workHandler.sendEmptyMessage(3);
        }

        if (reconnectHelper!=null){
            reconnectHelper.start();
        }

        clearConnection();
    }

    public void setPingInterval(int pingInterval) {
        this.pingIntervalMs = pingInterval;
    }


    public void setListener(RttListener listener) {
        this.listener = listener;
    }

    private void logInfo(String info){
        VIULogger.water(3,getTag(),info);
    }

    public IpRttSocket(IpNode node,String id) {
        this.node = node;
        this.id = id;
    }


    private void sendPing() {

        synchronized (lock) {
            // The payload is the wall-clock time, which the message handler below subtracts from
            // the time the reply arrives.
            long time = System.currentTimeMillis();
            try {
                if (socket != null) {
                    socket.b(String.valueOf(time));
                }
            } catch (i9.h_2 ex) {
                VIULogger.water(3,"IPRTTSocketPingFactory","IPRTTSocketPing WebsocketNotConnectedException: " + ex);
            }
        }
    }


    /**
     * 创建并连接socket
     */
    private Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            // Connects only when no socket exists; reconnect() first clears the old one through
            // clearConnection.
            if (socket == null) {
                VIULogger.water(9, getTag(), "startConnect mURL = " + url + ", flowID = " + DataCenter2.get().getSession().getFlowId());
                try {
                    socket = new org.java_websocket.client.WebSocketClient(new URI(url), new h9.b_2(), null, NetworkApi.headers) {

                        @Override
                        public void a(int code, String reason, boolean remote) {
                            VIULogger.water(9, getTag(), "---WebSocketClient onClose code = " + code
                                    + ", reason = " + reason + ", remote = " + remote + ", flowID = " + DataCenter2.get().getSession().getFlowId());
                            connected = false;

                            if (code == 1013){
                                VIULogger.water(9,getTag(),"close by code,ignore close event");
                                return;
                            }


                            // Any other code goes to the helper, which schedules a delayed retry.
                            if (reconnectHelper!=null){
                                reconnectHelper.onNetworkClosed3(code);
                            }

                        }

                        @Override
                        public void a(h_2 handShakeData) {
                            connected = true;
                            logInfo("---WebSocketClient onOpen status = " + (int) handShakeData.a() + ", message = " + handShakeData.d());

                            VIULogger.water(9, getTag(), "onOpen ping: " + url);

                            // Starts the ping loop only on the first open after start(); later
                            // reopens reuse the loop that is already running.
                            if (!initialized) {
                                schedulePing();
                                initialized = true;
                            }

                            if (reconnectHelper!=null){
                                reconnectHelper.onNetworkConnected3();
                            }
                        }

                        @Override
                        public void a(String message) {
                            // Example: a reply of "1000" read at 1250 ms gives 250 ms, above the
                            // 200 ms default, so it is reported as slow.
                            long ts = Long.parseLong(message);
                            long duration = System.currentTimeMillis() - ts;
                            if (duration > rttThresholdMs) { // rtt 超过阈值之后，报告异常
                                if (listener != null) {
                                    listener.reportSlowRtt("IPRTT", duration, rttThresholdMs);
                                }
                            } else {
                                if (listener != null) {
                                    listener.reportRtt("IPRTT", duration);
                                }
                            }
                        }

                        @Override
                        public void a(Exception ex) {
                            VIULogger.water(9, getTag(), "---WebSocketClient onOpen onError = " + ex.getMessage());
                            connected = false;

                            // A failed connect also goes to the helper's retry scheduling.
                            if (reconnectHelper!=null){
                                reconnectHelper.onNetworkConnectFail3();
                            }
                        }
                    };
                    socket.l();
                } catch (Exception e) {
                    VIULogger.water(6, getTag(), "connect Exception， " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };

    private synchronized boolean startConnect() {
        try {
            if (node == null) {
                logInfo("mIPNode null ,return");
                return false;
            }
            // The URL is recomputed from the node on every connect, reconnects included.
            url = SocketUrls.fromNode(node);

            if (TextUtils.isEmpty(url)) {
                logInfo("socket url null ,return");
                return false;
            }

            VIULogger.water(9,getTag(),"start connect");
            AppExecutors.CachedIO().execute(connectTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true once the task is submitted or after a caught exception; it returns false
        // only for a missing node or URL.
        return true;
    }


    private void schedulePing() {
        // Sends the first ping at once; handleMessage keeps the loop going from then on.
        sendPing();
        if (workHandler != null) {
            workHandler.sendEmptyMessageDelayed(2, pingIntervalMs);
        }
    }

    private synchronized void reconnect() {
        // Skips the attempt while offline, and schedules no further retry here.
        if (NetWorkUtils.isNetworkAvailable() == false) {
            VIULogger.water(9,getTag(), "start reconnect fail, network not avaliable");
            return;
        }

        clearConnection();

        startConnect();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) { //handleMessage init
            logInfo("handleMessage init");

        } else if (what == 2) { //发送ping
            logInfo("start send ping message");
            long startTime = SystemClock.elapsedRealtime();
            if (connected == false) {
                if (listener != null) {
                    listener.reportFailure(getTag(), "socket close , ping failed");
                }
            } else {
                sendPing();
            }

            if (workHandler != null) {
                // Subtracts the time spent in this handler so the cadence stays near
                // pingIntervalMs: with 100 ms and 3 ms spent, the next ping comes 97 ms later.
                workHandler.sendEmptyMessageDelayed(2, pingIntervalMs -
                        (SystemClock.elapsedRealtime() - startTime));
            }
        } else if (what == 3) {
            // Nulls the handler so the ping branch above stops rescheduling, then drops the
            // socket.
            releaseWorkHandler();
            closeSocket();
        }

        return true;
    }
}
