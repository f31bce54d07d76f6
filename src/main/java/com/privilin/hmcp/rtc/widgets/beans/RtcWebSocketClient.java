/*
 * Keeps one signalling WebSocket connection for the RTC side alive and reports its lifecycle and
 * incoming text to an IWebSocketConnectionEvent listener. The constructor starts a private
 * HandlerThread, and its Handler posts the open and message callbacks and schedules reconnect
 * attempts. When the connection closes with code 2, onClose queues mReConnectRunnable, which tears
 * down the old connection, builds a new one through connect and counts the attempt until
 * mReConnectCount is reached; a successful open resets the count. The instance lock guards the
 * current connection, and release stops the thread and clears the listener and handler, after
 * which posted callbacks are dropped.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.websocket.WebSocketConnectionHandler;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.types.WebSocketOptions;

import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.haima.WebSocketSignalClient;

public class RtcWebSocketClient implements WebSocketSignalClient {
    private static final String TAG = "RtcWebSocketClient";
    private static final int PING_TIME_OUT_COUNT_MAX = 5;
    private static final int PING_INTERVAL = 2;
    /**
     * Counts reconnect attempts since the last successful open; it is an AtomicInteger because the
     * connection callbacks touch it as well as mReConnectRunnable on the handler thread.
     */
    private final AtomicInteger mReConnectNum = new AtomicInteger(0);
    private String mHostUri;
    private Context mContext;
    private final RtcWebSocketConnectOptions mOptions;
    private volatile boolean mIsDisconnected = false;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private WebSocketSignalClient.IWebSocketConnectionEvent mEvents;
    /**
     * Runs on the handler thread after mReConnectDelay: it drops the current connection, which
     * also reports onWebSocketDisconnected(0) and clears every pending handler message, opens a
     * fresh one, then counts the attempt.
     */
    private Runnable mReConnectRunnable = new Runnable() {
        @Override
        public void run() {
            innerDisconnect();
            innerConnect();
            mReConnectNum.incrementAndGet();
            if (mEvents != null) {
                mEvents.onWebSocketConnectStatus("RTC Signal WebSocket reconnecting");
            }
        }
    };

    /**
     * Retry settings read by onClose: mReConnectCount caps the attempts per outage, and
     * mReConnectDelay is the wait before each attempt in milliseconds, since it is passed to
     * postDelayed.
     */
    public static class RtcWebSocketConnectOptions {
        public int mReConnectCount = 2;
        public int mReConnectDelay = 1500;
        public int mReHandShakeCount = 2;
        public int mReHandShakeDelay = 1000;

        public int mHeartBeatDelay = 1500;
    }

    private WebSocketConnection webSocketConnection;
    private WebSocketConnectionHandler webSocketHandler = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {
            // A successful open cancels any retry still queued and resets the count, so a later
            // drop gets the full retry budget again.
            if (mReConnectNum.get() > 0) {
                mHandler.removeCallbacks(mReConnectRunnable);
                mReConnectNum.set(0);
            }

            LogUtils.i(TAG, "onOpen:" + mReConnectNum.get());
            if (mHandler != null) {
                // Listener calls are posted so they run on the client's handler thread rather than
                // on the caller's thread; after release the handler is null and the event is
                // dropped.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEvents != null) {
                            mEvents.onWebSocketConnected();
                        }
                    }
                });
            }
        }

        @Override
        public void onMessage(final String payload) {
            LogUtils.d(TAG, "rtc message onMessage " + payload);
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEvents != null) {
                            mEvents.onWebSocketRecvMessage(payload);
                        }
                    }
                });
            }
        }

        @Override
        public void onClose(int code, String reason) {
            // code 2: connection lost, retry until the reconnect limit is reached
            if (code == 2) {
                // Example with the defaults 2 and 1500: a first drop at count 0 queues a retry
                // after 1500 ms, and that retry raises the count to 1; a second drop queues
                // another, and the count becomes 2; a third drop finds 2 >= 2, reports a connect
                // error and resets the count to 0 without retrying.
                if (mReConnectNum.get() >= mOptions.mReConnectCount) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mReConnectRunnable);
                    }
                    if (mEvents != null) {
                        mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connect error");
                    }
                    mReConnectNum.set(0);
                } else {
                    if (mHandler != null) {
                        mHandler.postDelayed(mReConnectRunnable, mOptions.mReConnectDelay);
                    }
                }
            } else {
                // Any other close code goes straight to the listener on the calling thread, with
                // no retry.
                if (mEvents != null) {
                    mEvents.onWebSocketDisconnected(code);
                }
            }
        }
    };

    public RtcWebSocketClient(
            Context context,
            String host,
            RtcWebSocketConnectOptions options,
            IWebSocketConnectionEvent events) {
        this.mContext = context;
        // The suffix begins with '&', so it extends a query string already in host; the combined
        // URI is reused by every connect and reconnect.
        this.mHostUri = host + "&proto=6&act=1";
        mOptions = options;
        mReConnectNum.set(0);
        this.mEvents = events;
        LogUtils.d(TAG, "rtcmessage create mHostUri:" + mHostUri);
        // The looper thread lives for the client's lifetime and is quit only in release.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void setTLSEnabledProtocols(WebSocketOptions options) {
    }

    private void innerDisconnect() {
        LogUtils.d(TAG, "rtcmessage innerDisconnect");
        if (mHandler != null) {
            mHandler.removeCallbacks(mReConnectRunnable);
            // Passing null also drops any connected or message callbacks that were already posted
            // but have not yet run.
            mHandler.removeCallbacksAndMessages(null);
        }
        mIsDisconnected = true;
        // Under the lock shared with connect and sendMessage, the connection is cut and nulled so
        // the next connect builds a new instance.
        synchronized (this) {
            if (webSocketConnection != null) {
                LogUtils.d(TAG, "rtcmessage cutOff");
                webSocketConnection.cutOff(false);
                LogUtils.d(TAG, "rtcmessage cutOff end");
                webSocketConnection = null;
            }
        }
        if (mEvents != null) {
            // Code 0 marks a local teardown; it is reported on every call, including each
            // reconnect, even when no connection existed.
            mEvents.onWebSocketDisconnected(0);
        }
    }

    @Override
    public void connect() {
        if (TextUtils.isEmpty(mHostUri)) {
            return;
        }
        WebSocketConnection connection;
        synchronized (this) {
            // The connection is created lazily under the lock, so concurrent connect calls share
            // one instance.
            if (webSocketConnection == null) {
                webSocketConnection = new WebSocketConnection("rtcmessage", mContext);
            }
            connection = webSocketConnection;
        }

        // When the connection is already up, only the connected event is repeated and no new
        // handshake starts.
        if (connection.isConnected()) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEvents != null) {
                            mEvents.onWebSocketConnected();
                        }
                    }
                });
            }
            mIsDisconnected = false;
            return;
        }
        WebSocketOptions options = new WebSocketOptions();
        options.setAutoPingInterval(PING_INTERVAL);
        options.setAutoPingTimeout(PING_INTERVAL);
        options.setAutoPingTimeoutCountMax(PING_TIME_OUT_COUNT_MAX);
        setTLSEnabledProtocols(options);
        try {
            // A failure here is reported as a connect error, and "connecting" is not reported.
            connection.connect(mHostUri, webSocketHandler, options);
        } catch (WebSocketException e) {
            LogUtils.d(TAG, " rtcmessage connect error = " + e.getMessage());
            e.printStackTrace();
            if (mEvents != null) {
                mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connect error");
            }
            return;
        }
        // The flag is cleared only after connect returns without throwing; the open itself is
        // signalled separately through onOpen.
        mIsDisconnected = false;
        LogUtils.d(TAG, "rtcmessage connect to " + mHostUri);
        if (mEvents != null) {
            mEvents.onWebSocketConnectStatus("RTC Signal WebSocket connecting");
        }
    }

    @Override
    public void disconnect() {
        LogUtils.d(TAG, "rtcmessage disconnect " + mHostUri);
        innerDisconnect();
    }

    void innerConnect() {
        LogUtils.d(TAG, "rtcmessage innerConnect");
        connect();
    }

    public void release() {
        LogUtils.d(TAG, "rtcmessage release");
        innerDisconnect();
        // The listener is cleared only after innerDisconnect, so its final
        // onWebSocketDisconnected(0) still arrives.
        mEvents = null;
        if (mHandlerThread != null) {
            try {
                // quitSafely lets messages that are already due run before the looper stops;
                // delayed ones, such as a queued retry, are discarded.
                mHandlerThread.quitSafely();
            } catch (Exception e) {
                LogUtils.e(TAG, "release HandlerThread error: " + e.getMessage());
            }
        }

        mHandlerThread = null;
        mHandler = null;
        mContext = null;
    }

    @Override
    public void sendMessage(String message) {
        synchronized (this) {
            // A message sent while there is no open connection is discarded, not queued.
            if (webSocketConnection != null && webSocketConnection.isConnected()) {
                LogUtils.d(TAG, "rtcmessage sendMessage " + message);
                webSocketConnection.sendMessage(message);
            }

        }

    }
}
