/*
 * Maintains one WebSocket link to the back-end host for the ACC connection, covering address
 * resolution, connect, send, receive and teardown. connect goes straight to connectUrl when a host
 * IP is already known. Otherwise a worker thread first resolves the main and spare domains and
 * records each result in the data center's parse history. connectUrl builds a client whose
 * callbacks are tagged with a sequence number, and doConnectBlocking runs the blocking connect on
 * a dedicated thread guarded by a timeout. connectState moves between IDLE, CONNECTING, CONNECTED
 * and CLOSED, mostly under the static stateLock, and connect errors are forwarded only while the
 * state is still CONNECTING.
 */
package com.draletro.core.network.socket;

import android.os.SystemClock;
import android.text.TextUtils;

import com.draletro.adapter.xrtc.net_checker.NetChecker;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.entity.AddressUseStatus;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.dns.DnsService;
import com.draletro.core.network.api.NetworkApi;
import com.draletro.core.network.http.HttpEvent;
import com.draletro.core.utils.NetUtils;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.ReportUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import draft.WebSocketDraft;
import handshake.HandshakeData;

public class WebSocketConnection2 extends BaseSocket {

    /**
     * Static, so one reconnect thread reference is shared by every instance. It points at the
     * thread doing the blocking connect and is cleared by that thread's finally block, by
     * clearConnection, by retry and by connect.
     */
    private static volatile Thread reconnectThread;
    /**
     * connectUrl creates a new client only when this is null, so a non-null client makes later
     * connectUrl calls reuse it and its URL. The connect thread and timeout compare against it to
     * ignore outcomes of a client that has since been replaced.
     */
    private volatile WebSocketClient webSocketClient;
    /**
     * 连接状态，多线程访问
     */
    private NetworkApi.ConnectState connectState = NetworkApi.ConnectState.IDLE;

    /**
     * Static lock shared by all instances; guards the checks and changes of connectState in send,
     * the connect outcome handlers and the client callbacks.
     */
    public static final Object stateLock = new Object();

    /**
     * Each new client captures ++connectSeq as its seq, and any callback whose seq no longer
     * matches returns early as stale.
     */
    static int connectSeq;   // 每次建链都增1
    /**
     * Last URL built by buildUrl; kept unchanged when connectUrl reuses an existing client.
     */
    String url = "";
    /**
     * Id of the current attempt, rebuilt on every connectUrl call and read by the client callbacks
     * for logs and ConnectionInfo.
     */
    private String connId = "";
    /**
     * True only while the reconnect thread is inside the blocking connect call; retry uses it to
     * choose between a delayed and an immediate reconnect.
     */
    private boolean connecting = false;
    /**
     * Stays true until the first successful connect, so that success is flagged to the listener as
     * the first one, and connectUrl reports the selected domain only before then.
     */
    private boolean firstConnect = true;
    /**
     * Set just before each DNS resolve and read by recordDomainParse to compute the elapsed time
     * it reports.
     */
    private long parseStartTime;
    /**
     * Used after a connect error to probe the back-end host IP and port, with a 3500 ms timeout.
     */
    private NetChecker netChecker = NetChecker.NetCheckerBuilder.newBuilder()
            .name("be wss")
            .code(ReportCode.CODE_BE_WSS_NET_CHECK)
            .timeout(3500L).build();

    /**
     * Joins seq, the current millis and a random value from 0 to 99 with underscores; for seq 4
     * the id looks like 4_<millis>_57.
     */
    private String buildConnId(int seq) {
        Random r = new Random();
        return seq + "_" + System.currentTimeMillis() + "_" + r.nextInt(100);
    }
    @Override
    public NetworkApi.ConnectState getConnectState(){
        return connectState;
    }

    public WebSocketConnection2(){
        super(NetworkApi.ConnectionParams.ACC);
    }
    /**
     * Always returns true; the outcome arrives later through the listener. The reconnect thread
     * reference is dropped here without interrupting that thread.
     */
    @Override
    public synchronized boolean connect() {
        super.connect();
        reconnectThread = null;
        CopyOnWriteArrayList<DomainParseEntity> mDomainParseEntities = DataCenter2.getInstance().getBeDataCenter().getBeParseEntities();
        VIULogger.water(9, "NetworkSocket_areaAcces", "connect: "+(mDomainParseEntities != null ? mDomainParseEntities.toString() : "null"));
        //如果ip已经找到，切换到selected线路进行连接
        if (!TextUtils.isEmpty( DataCenter2.getInstance().getBeDataCenter().getBeHostIp())) {
            connectUrl();
        } else {
            // Clearing the history makes recordDomainParse start a fresh list for this round of
            // resolves.
            DataCenter2.getInstance().getBeDataCenter().setBeParseEntities((CopyOnWriteArrayList<DomainParseEntity>) null);
            parseAddressesAsync();
        }
        return true;
    }

    /**
     * The one-second wait runs on the network pool, so retry does not hold this object's lock
     * while waiting; connectUrl takes the lock itself afterwards.
     */
    private void delayReconnect(){
        VIULogger.water(9, getTag(), "doDelayReconnect");
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1000);
                connectUrl();
            }
        });
    }

    /**
     * 正在执行connect,但是在后续操作中，server 还没有响应过来，主动重试的情况
     * 关闭上次连接，执行一次新的连接
     */
    @Override
    public synchronized void retry() {
        // connecting means the reconnect thread is still blocked. Dropping the client makes that
        // thread's finally block see a different client and skip its outcome report, and a fresh
        // client is built after the delay.
        if (connecting) {
            if (webSocketClient != null) {
                webSocketClient.h();
                webSocketClient = null;
            }
            if (reconnectThread != null) {
                reconnectThread.interrupt();
                reconnectThread = null;
            }
            // Cancelling the timeout stops it from reporting an error for the abandoned attempt,
            // and IDLE lets doConnectBlocking accept the next one.
            TimeoutManager.getInstance().cancel(NetworkApi.CONNECT_TIMEOUT_KEY);
            connectState = NetworkApi.ConnectState.IDLE;
            delayReconnect();
        } else {
            // No blocking connect in progress: tear everything down and rebuild at once.
            // connectUrl sees a null client and creates a new one with the next sequence number.
            clearConnection();
            connectUrl();
        }
    }
    // 根据当前信息返回新的连接地址
    @Override
    public String buildUrl(ConnectionInfo info) {
        String dev_id = DataCenter2.getInstance().getDevice().getDeviceId();
        if (null == info) {
            return AppConfig.getInstance().getBeUrl()
                    + DataCenter2.getInstance().getConfig().urlParams
                    + "&dev_type=" + DataCenter2.getInstance().getConfig().getClientInfo().getDevType()
                    + "&dev_id=" + dev_id;
        } else {
            return AppConfig.getInstance().getBeUrl()
                    + DataCenter2.getInstance().getConfig().urlParams
                    + "&dev_type=" + DataCenter2.getInstance().getConfig().getClientInfo().getDevType()
                    + "&dev_id=" + dev_id
                    + "&conn_id=" + info.connId
                    + "&conn_seq=" + info.seq;
        }
    }
    /**
     * Called from the reconnect thread when r() reports success. It reads and then clears
     * firstConnect, so only the first success is flagged as new. It sets CONNECTED under stateLock
     * and checks released again so that a release during the change does not reach the listener.
     */
    void onConnectSuccess(String conn_id, final int conn_seq) {
        if (released) {
            return;
        }
        boolean isNewConn = firstConnect;
        firstConnect = false;
        VIULogger.water(9, getTag(), "connect successful,curStatus:" + connectState + ",conn_id:" + conn_id);
        synchronized (stateLock) {
            connectState = NetworkApi.ConnectState.CONNECTED;
        }

        if (released) {
            return;
        }

        if (listener != null) {
            ConnectionInfo info = ConnectionInfo.create(conn_seq, conn_id);
            info.firstConnect = isNewConn;
            listener.onConnected(info);
        }
    }
    @Override
    public synchronized void send(final Object data) {
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    if (data == null) {
                        VIULogger.water(6, getTag(), "API-> send fail, data is null");
                        return;
                    }
                    if (webSocketClient == null) {
                        VIULogger.water(6, getTag(), "API-> send fail, socket is null");
                        return;
                    }
                    if (connectState != NetworkApi.ConnectState.CONNECTED) {
                        VIULogger.water(9, getTag(), "API-> send fail, socket is not open, state: " + connectState);
                        return;
                    }
                    byte[] byteArray = (byte[])data;
                    // A failing send is only logged, and connectState is left unchanged.
                    try {
                        webSocketClient.send(byteArray);
                        VIULogger.water(3, getTag(), "API-> send success, length:" + byteArray.length);
                    } catch (Exception e) {
                        VIULogger.water(6, getTag(), "send Exception， " + e.toString());
                    }
                }
            }
        });
    }
    /**
     * Shared failure path for the reconnect thread, the connect timeout and onError. Only a call
     * made while the state is CONNECTING moves it to CLOSED and notifies the listener. Later calls
     * return early, for example a timeout that fires after onError.
     */
    void handleConnectError(String reason, ConnectionInfo info){
        VIULogger.water(6, getTag(), "connect error:" + reason);
        info.firstConnect = firstConnect;
        synchronized (stateLock) {
            if (released) return;
            if (connectState != NetworkApi.ConnectState.CONNECTING) return;
            connectState = NetworkApi.ConnectState.CLOSED;
        }

        if (released) return;

        if (listener != null) {
            listener.onConnectError(reason, info);
        }

        // After the listener is told, the current back-end host IP and port are probed by
        // netChecker.
        if (netChecker != null) {
            DataCenter beDataCenter = DataCenter2.getInstance().getBeDataCenter();
            if (beDataCenter != null) {
                netChecker.check(beDataCenter.getBeHostIp(), AppConfig.getInstance().getBePort());
            }
        }
    }
    /**
     * 加入此次域名解析历史
     *
     */
    private void recordDomainParse(String[] addr, String url, int is_spare_port, boolean is_spare){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VIULogger.water(9, "NetworkSocket_areaAcces", "handleParseDomain: " + url);
        // 加入此次域名解析历史
        DomainParseEntity domainParse = new DomainParseEntity();

        domainParse.setDomainUrl(url);
        domainParse.setIsSpare(is_spare);
        domainParse.setPort(is_spare_port);
        domainParse.setReported(false);
        AddressUseStatus v6Status = new AddressUseStatus();
        v6Status.setConnectType(AddressUseStatus.ConnectType.ipv6);
        AddressUseStatus v4status = new AddressUseStatus();
        v4status.setConnectType(AddressUseStatus.ConnectType.ipv4);
        AddressUseStatus domainStatus = new AddressUseStatus();
        domainStatus.setConnectType(AddressUseStatus.ConnectType.domain);
        domainStatus.setAddress(url);
        long startTime = parseStartTime;
        boolean v4IsAvailable = false;
        if (addr != null && addr.length != 0) {
            domainStatus.setDisable(false);
            for (int i = 0; i < addr.length; i++) {
                if (!TextUtils.isEmpty(addr[i]) && !"null".equalsIgnoreCase(addr[i])) {
                    VIULogger.water(9, "NetworkSocket_areaAcces", "handleParseResult: " + addr[i]);
                    String[] ipStr = addr[i].split("\\.");
                    if (ipStr.length == 4) {
                        v4status.setAddress(addr[i]);
                        v4IsAvailable = true;
                    } else {
                        v6Status.setAddress("[" + addr[i] + "]");
                    }
                }
            }
            // Elapsed time is measured from parseStartTime, so callers set it just before
            // resolving. A result without any IPv4 address is reported separately.
            int spendTime = (int) (System.currentTimeMillis() - startTime);
            AppReporter.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_SUCCESS, String.format("spend tims:%dms", spendTime));
            if (!v4IsAvailable) {
                AppReporter.getInstance().reportCode(ReportCode.CODE_AREA_IPV4_NOT_EXISTS);
            }
        } else {
            // With no addresses at all, the failure is reported and the domain entry is disabled;
            // the IPv4 and IPv6 entries get no address.
            AppReporter.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_FAILED, String.format("spend tims:%dms", (int) (System.currentTimeMillis() - startTime)));
            domainStatus.setDisable(true);
        }
        // Unless IPv6 is preferred, a usable IPv4 address disables the IPv6 entry. With no IPv4,
        // IPv6 stays enabled.
        if (!DataCenter2.getInstance().getConfig().preferIpv6 && v4IsAvailable) {
            v6Status.setDisable(true);
        }
        CopyOnWriteArrayList<AddressUseStatus> addressInfoList = new CopyOnWriteArrayList<>();
        addressInfoList.add(v6Status);
        addressInfoList.add(v4status);
        addressInfoList.add(domainStatus);
        domainParse.setAddressUseStatuses(addressInfoList);
        // A null history, as left by connect, starts a new list, and the list is stored back
        // either way.
        CopyOnWriteArrayList<DomainParseEntity> mDomainParseEntities = DataCenter2.getInstance().getBeDataCenter().getBeParseEntities();
        if(mDomainParseEntities == null){
            mDomainParseEntities = new CopyOnWriteArrayList<>();
        }
        mDomainParseEntities.add(domainParse);
        DataCenter2.getInstance().getBeDataCenter().setBeParseEntities(mDomainParseEntities);
    }


    /**
     * Starts one connect attempt for the current client. Under stateLock it refuses when there is
     * no client or an attempt is already CONNECTING; otherwise it marks CONNECTING. The return
     * value only says whether the attempt was started.
     */
    private boolean doConnectBlocking(final String conn_id, final int seq){
        final WebSocketClient client;
        synchronized (stateLock) {
            if (webSocketClient == null) {
                VIULogger.water(6, getTag(), "API-> doConnectBlocking fail,mWebSocketClient=null" + ",conn_id:" + conn_id);
                return false;
            }

            if (NetworkApi.ConnectState.CONNECTING == connectState) {
                VIULogger.water(6, getTag(), "API-> doConnectBlocking fail,m_status:" + connectState + ",conn_id:" + conn_id);
                return false;
            }

            connectState = NetworkApi.ConnectState.CONNECTING;
        }

        // The captured client lets the thread and the timeout tell later whether webSocketClient
        // has been replaced since this attempt began.
        client = webSocketClient;
        if(reconnectThread != null) {
            // 重连过程中又重连，上次重连的线程已经废了
            VIULogger.water(6, getTag(),"doConnectBlocking1 [ERROR] ThreadName="+Thread.currentThread().getName() + ", mReconnectThread != null");
            // The previous reconnect thread is interrupted and joined, so it has finished before a
            // new one starts; the join blocks the caller until then.
            reconnectThread.interrupt();
            try{
                if (null != reconnectThread){
                    reconnectThread.join();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            VIULogger.water(6, getTag(),"doConnectBlocking2 [ERROR] ThreadName="+Thread.currentThread().getName() + ", mReconnectThread != null");
        }

        reconnectThread = new Thread("reconnect") {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (client == null) {
                    return;
                }

                // The listener hears onConnecting from this thread before the blocking call
                // starts.
                if (listener != null) {
                    listener.onConnecting(ConnectionInfo.create(seq, conn_id));
                }
                try {
                    connecting = true; // 开始connect
                    // The call depends on the client's o() result: while it equals
                    // NOT_YET_CONNECTED the thread calls l(), otherwise s().
                    if (client.o() == ReadyState.NOT_YET_CONNECTED) {
                        VIULogger.water(4, getTag(), "connect start,conn_id:" + conn_id);
                        client.l();
                    } else {
                        VIULogger.water(9, getTag(), "reconnect start,conn_id:" + conn_id);
                        client.s();
                    }
                } catch (Exception ex) {
                    // On an interrupt, such as one from retry, clearConnection or a newer
                    // doConnectBlocking, the thread calls p(), and calls h() when p() returns
                    // false.
                    if (ex instanceof InterruptedException) {
                        VIULogger.water(6, getTag(), "InterruptedException: ,conn_id:" + conn_id);
                        try {
                            //关闭连接
                            boolean isClosedSuccess = client.p();
                            if (!isClosedSuccess) {
                                VIULogger.water(6, getTag(), "阻塞过程被中断，close失败，重新close: ,conn_id:" + conn_id);
                                client.h();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            VIULogger.water(6, getTag(), "reClose Exception， " + e.toString() + ",conn_id:" + conn_id);
                        }
                    }
                    ex.printStackTrace();
                    VIULogger.water(6, getTag(), "connect Exception， " + ex.toString() + ",conn_id:" + conn_id);
                } finally {
                    // Runs after success, failure and interrupt alike. The outcome is reported
                    // only if the captured client is still current; a replaced or cleared client
                    // means the attempt was abandoned, and its result is dropped.
                    connecting = false;
                    reconnectThread = null;
                    if (released) {
                        return;
                    }
                    if (webSocketClient == client) {
                        //清除超时管理
                        TimeoutManager.getInstance().cancel(NetworkApi.CONNECT_TIMEOUT_KEY);
                        // r() decides success. On failure the client's m() text goes into the
                        // error as headers.
                        if (webSocketClient != null && webSocketClient.r()) {
                            onConnectSuccess(conn_id, seq);
                        } else {
                            String headers = client.m();
                            handleConnectError("connect fail, curStatus:" + connectState + ",conn_id:" + conn_id + ",headers: " + headers,
                                    ConnectionInfo.create(seq, conn_id));
                        }
                    }
                }
            }
        };

        reconnectThread.start();
        //开始超时管理
        TimeoutManager.getInstance().cancel(NetworkApi.CONNECT_TIMEOUT_KEY);
        TimeoutManager.getInstance().start(NetworkApi.CONNECT_TIMEOUT_KEY, NetworkApi.CONNECT_TIMEOUT, new TimeoutCallback() {
            @Override
            public void onTimeout(String key, long uploadId) {
                if (released || client == null || client != webSocketClient) {
                    VIULogger.water(6, getTag(), "connect timeout, but it's another one, cur status:" + connectState + ",conn_id:"+conn_id);
                    return;
                }
                handleConnectError("connect timeout, cur status:"+connectState+",conn_id:"+conn_id, ConnectionInfo.create(seq, conn_id));
            }
        });
        return true;
    }
    /**
     * 解析备用地址，加入域名解析历史
     */
    private void connectSpareAddresses() {
        // Resolves each configured spare address in turn on the calling thread. parseStartTime is
        // reset before each one, so every resolve is timed on its own. Entries are recorded with
        // the spare flag and their own port. A null or empty list does nothing.
        List<AreaAccessInfo.BodyBean.AccessInfoBean.SpareAddressBean> spareAddress = AppConfig.getInstance().getSpareAddresses();
        if (spareAddress == null || spareAddress.size() == 0) {
            VIULogger.water(9, "NetworkSocket_areaAcces", "spareAddress null");
            return;
        }
        if (spareAddress.size() > 0) {
            for (int i = 0; i < spareAddress.size(); i++) {
                parseStartTime = System.currentTimeMillis();
                String[] accessAddress = DnsService.getInstance(DataCenter2.getInstance().getConfig().context).resolve(spareAddress.get(i).getAccess_ipv4_address(), NetworkApi.DNS_TIMEOUT);
                recordDomainParse(accessAddress, spareAddress.get(i).getAccess_ipv4_address(), spareAddress.get(i).getAccess_ipv4_port(), true);
            }
        }
    }
    // 清理连接及连接状态
    void clearConnection() {
        VIULogger.water(5, getTag(),"API-> clear connection");
        if (webSocketClient != null) {
            webSocketClient.h();
            webSocketClient = null;
        }

        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
        TimeoutManager.getInstance().cancel(NetworkApi.CONNECT_TIMEOUT_KEY);
        connectState = NetworkApi.ConnectState.IDLE;
    }

    /**
     * Starts a connect with the current client, creating one when none exists. Returns false only
     * when the URL cannot be parsed as a URI.
     */
    public synchronized boolean connectUrl(){
        DataCenter DataCenter = DataCenter2.getInstance().getBeDataCenter();
        // Before the first success, the selected domain is reported once as a failed change.
        // Marking it reported keeps later retries from repeating the report.
        if (DataCenter != null && firstConnect) {
            DomainParseEntity entity = DataCenter.getSelectedDomain();
            if (entity != null && !entity.getReported()) {
                entity.setReported(true);
                String domain = entity.getDomainUrl();
                int port = entity.getPort();
                AppReporter.getInstance().report(ReportCode.CODE_WEBSOCKET_CHANGE_CONNECT_FAILED, domain + ":" + port);
            }
        }

        if (webSocketClient == null) {
            DataCenter2.getInstance().getBeDataCenter().connectBeDomains();
            // For a new client, the id and URL use connectSeq + 1, the same number the client
            // captures below through ++connectSeq. With connectSeq 2, both the id 3_... and the
            // client's seq are 3. An existing client keeps its URL and gets a new id with the
            // current seq.
            connId = buildConnId(connectSeq + 1);
            url = buildUrl(ConnectionInfo.create(connectSeq + 1, connId));
        } else {
            connId = buildConnId(connectSeq);
        }
        VIULogger.water(8, getTag(), "connect, URL:"+url + ",curStatus:"+connectState+",conn_id:"+connId + " mWebSocketClient: " + webSocketClient);
        try {
            final int seq;
            if (webSocketClient == null) {
                seq = ++connectSeq;
                // The callbacks capture seq. Once a newer client raises connectSeq, every callback
                // of this one returns early as stale.
                webSocketClient = new WebSocketClient(new URI(url), new WebSocketDraft(), null, NetworkApi.CONNECT_TIMEOUT) {
                    @Override
                    public void onOpen(HandshakeData serverHandshake) {
                        String headers = this.m();
                        VIULogger.water(9, getTag(), "onOpen() url=" + url + ",conn_id="+connId + ", headers=" + headers);
                        AppReporter.getInstance().report(ReportCode.CODE_BE_WSS_STEP, ReportUtils.buildStep("", HttpEvent.onOpen.toString()));
                        NetUtils.onSocketOpened(DataCenter2.getInstance().getSessionInfo().getId());
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {
                        // Messages reach the listener only for the current seq and only while
                        // CONNECTED, so data arriving before the connect thread marks success is
                        // dropped.
                        if (released) {
                            return;
                        }
                        if (seq != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onMessage(),received last websocket message,conn_id:"+connId);
                            return;
                        }
                        VIULogger.water(3, getTag(), "CB-> onMessage(),curStatus:"+connectState+",conn_id:"+connId);
                        synchronized (stateLock) {
                            if (connectState != NetworkApi.ConnectState.CONNECTED) {
                                return;
                            }
                        }
                        if (released) {
                            return;
                        }
                        if (listener != null) {
                            // Passes the buffer's backing array along with this connection's seq
                            // and id.
                            listener.onMessage(bytes.array(), ConnectionInfo.create(seq, connId));
                        }
                    }

                    // Text frames are ignored; only binary messages are handled.
                    @Override
                    public void onMessage(String message) {
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        NetUtils.onSocketClosed();
                        String headers = this.m();
                        VIULogger.water(9, getTag(), "CB-> onClose:" + String.format(",code:%d,reason:%s,remote:%b,header:%s", code, reason, remote, headers) + ",conn_id:" + connId);
                        if (released) {
                            return;
                        }

                        if (seq != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onClose(),received last websocket message" + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote) + ",conn_id:" + connId);
                            return;
                        }

                        synchronized (stateLock) {
                            if (connectState != NetworkApi.ConnectState.CONNECTED) {
                                return;
                            }

                            VIULogger.water(9, getTag(), "onClose,curStatus:" + connectState + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote) + ",conn_id:" + connId);
                            connectState = NetworkApi.ConnectState.CLOSED;
                        }

                        if (released) {
                            return;
                        }

                        if (listener != null) {
                            listener.onClosed(code, reason, remote, ConnectionInfo.create(seq, connId));
                        }
                        AppReporter.getInstance().report(ReportCode.CODE_BE_WSS_STEP, ReportUtils.buildStep(String.format(",code:%d,reason:%s,remote:%b", code, reason, remote), HttpEvent.onClosed.toString()));
                    }

                    @Override
                    public void onError(Exception ex) {
                        NetUtils.onSocketClosed();
                        if (released) {
                            return;
                        }

                        if (seq != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onError(),received last websocket message:" + ex.getMessage() + ",conn_id:" + connId);
                            return;
                        }

                        ex.printStackTrace();
                        String headers = "";
                        if (webSocketClient != null) {
                            headers = webSocketClient.m();
                        }
                        handleConnectError("onError, curStatus:" + connectState + ",exception:" + ex.getMessage() + ",conn_id:"+connId + ",headers: " + headers, ConnectionInfo.create(seq, connId));
                        AppReporter.getInstance().report(ReportCode.CODE_BE_WSS_STEP, ReportUtils.buildStep("exception: " + ex, HttpEvent.onFailure.toString()));
                    }
                };
            }
            doConnectBlocking(connId, connectSeq);
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *如果DataCenter中没有hostId，开启线程，进行域名解析
     */
    public void parseAddressesAsync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                AppReporter.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_START, AppConfig.getInstance().getBeDomain());
                parseStartTime = System.currentTimeMillis();
                String[] mAddr = DnsService.getInstance(DataCenter2.getInstance().getConfig().context).resolve(AppConfig.getInstance().getBeDomain(), NetworkApi.DNS_TIMEOUT);
                // 加入此次域名解析历史
                recordDomainParse(mAddr, AppConfig.getInstance().getBeDomain(), AppConfig.getInstance().getBePort(), false);
                // 解析备用地址
                connectSpareAddresses();
                connectUrl();
            }
        }).start();
    }

    @Override
    public synchronized void release() {
        super.release();
        clearConnection();
    }
}
