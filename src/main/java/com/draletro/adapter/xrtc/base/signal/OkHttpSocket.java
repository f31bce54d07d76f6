/*
 * Adapts an OkHttp WebSocket to the SignalSocket interface. The constructor picks a client and
 * builds a GET request from the URI, and connect() opens the socket with the shared wsListener.
 * That listener forwards text frames, and binary frames decoded as UTF-8, to the registered
 * SignalSocket.Listener, and it keeps the state field up to date. send() writes only while state
 * is Connected. The closing, closed and failure callbacks all return state to Disconnect, and the
 * closing and closed callbacks report onClose only on the first transition.
 */
package com.draletro.adapter.xrtc.base.signal;

import com.draletro.adapter.xrtc.base.util.LogUtil;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.http.HttpReportFactory;
import com.draletro.play.utils.ClientProvider;
import com.draletro.play.utils.ReportingWebSocketListener;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OkHttpSocket implements SignalSocket {

    private final OkHttpClient client;
    private final Request request;
    /**
     * Null until connect() runs; disconnect() dereferences it, so connect() must come first.
     */
    private WebSocket socket;
    private SignalSocket.Listener listener;
    /**
     * Set to Connecting in connect(), to Connected in onOpen, and back to Disconnect by the
     * closing, closed and failure callbacks.
     */
    private SocketState state = SocketState.Disconnect;

    @Override
    public void disconnect() {
        LogUtil.d("OkHttpSocket", "OkHttpSocket disconnect.");
        // 1000 is the WebSocket normal-closure status; the state change and the onClose report are
        // left to wsListener's callbacks.
        socket.close(1000, "close..");
    }

    @Override
    public void send(String s) {
        // Anything sent before onOpen, or after a close or failure, is discarded without notice.
        if (state == SocketState.Connected) {
            socket.send(s);
        }
    }

    @Override
    public void setListener(SignalSocket.Listener l) {
        listener = l;
    }

    public OkHttpSocket(URI uri) {
        String wsStr = uri.toString();
        ClientProvider clientProvider = ClientProvider.getInstance();
        // secure sockets get a client that reports the connection steps
        if (wsStr.startsWith("wss")) {
            client = clientProvider.buildClient(
                    HttpReportFactory.create("signal wss", ReportCode.CODE_SIGNAL_WSS_STEP), null, null);
        } else {
            client = clientProvider.getClient();
        }
        // OkHttp's Request.Builder.url accepts ws and wss strings and maps them to http and https
        // for the handshake.
        request = new Request.Builder().get().url(wsStr).build();
    }

    @Override
    public void connect() {
        LogUtil.d("OkHttpSocket", "OkHttpSocket connect.. ");
        socket = client.newWebSocket(request, wsListener);
        state = SocketState.Connecting;
    }

    /**
     * The open, closing, closed and failure overrides call super first, so the reporting base
     * class sees each step before state changes or the listener is called.
     */
    private final WebSocketListener wsListener
            = new ReportingWebSocketListener("signal wss", ReportCode.CODE_SIGNAL_WSS_STEP) {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (listener != null) {
                listener.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames reach the listener through the same onMessage(String) as text frames.
            String msgText = bytes.utf8();
            if (listener != null) {
                listener.onMessage(msgText);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // This check makes onClose fire once even when both onClosing and onClosed arrive for
            // one connection.
            if (state != SocketState.Disconnect) {
                state = SocketState.Disconnect;
                if (listener != null) {
                    listener.onClose();
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            if (state != SocketState.Disconnect) {
                state = SocketState.Disconnect;
                if (listener != null) {
                    listener.onClose();
                }
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            // Yields for example "Throwable: [t = timeout], response is NULL" when there is no
            // HTTP response; otherwise the response code and message are appended.
            StringBuilder sb = new StringBuilder("Throwable: [t = ");
            sb.append(t.getMessage()).append("]");
            if (response != null) {
                sb.append(", response: [code = ").append(response.code());
                sb.append(", msg = ").append(response.message()).append("]");
            } else {
                sb.append(", response is NULL");
            }
            String m = sb.toString();
            if (listener != null) {
                listener.onError(m);
            }
            // A failure reports onError only, never onClose, and state is reset after the listener
            // has run.
            state = SocketState.Disconnect;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            LogUtil.d("OkHttpSocket", "OkHttpSocket onOpen, response:" + response.code());
            state = SocketState.Connected;
            if (listener != null) listener.onOpen();
        }
    };
}
