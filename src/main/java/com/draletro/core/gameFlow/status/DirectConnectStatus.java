/*
 * Runs the direct-connect phase: it asks the server for a vPad using the ID and certificate from
 * the direct-connect config, and starts the player once a successful reply arrives. onInit
 * subscribes to network-state events. onStart adds the ACC listener, subscribes to websocket
 * events, applies app settings and sends the first allocation request. A successful reply stores
 * the session, vPad and resource address in the runtime, then calls startPlayback, which sets the
 * shared allocated flag. That flag decides whether a network change sends the request again and
 * whether a reopened websocket reconnects the player. onStop removes every subscription, including
 * the one made in onInit.
 */
package com.draletro.core.gameFlow.status;

import com.google.protobuf.nano.MessageNano;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutKeys;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventManager;
import com.draletro.core.eventsystem.NetworkStateEvent;
import com.draletro.core.eventsystem.WebsocketCloseEvent;
import com.draletro.core.eventsystem.WebsocketOpenedEvent;
import com.draletro.core.gameFlow.GameStatus;
import com.draletro.core.helper.MessageBuilder;
import com.draletro.core.network.NetworkManager;
import com.draletro.core.network.api.NetworkApi.ConnectionParams;
import com.draletro.core.network.api.NetworkApi.NetworkState;
import com.draletro.core.network.api.NetworkError;
import com.draletro.core.network.api.RequestId;
import com.draletro.core.network.callback.NetworkCallback;
import com.draletro.core.network.callback.NetworkListener;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.play.api.ConnectMode;
import com.draletro.play.config.AppConfig;
import com.draletro.play.manager.PlayManager;
import com.draletro.player.Player;
import com.pb.nano.Cloudgame;

import e9.m_2;

public class DirectConnectStatus extends GameStatus implements NetworkListener {
    /**
     * Becomes true only in startPlayback and is never cleared here, so once it is set, no further
     * allocation request is sent.
     */
    boolean allocated = false;
    /**
     * Cleared by the first websocket-open event, so only later opens can trigger a reconnect.
     */
    boolean firstOpen = true;
    /**
     * Replaced each time a request is built, so it always holds the callback for the latest
     * request.
     */
    private NetworkCallback allocCallback;

    @Override
    public void onMessage(ConnectionParams params, int errorCode, String errorDesc, Object object) {

    }

    @m_2
    public void onEvent(NetworkStateEvent event) {
        // A state of NETWORK_NONE is ignored. Any other state resends the allocation request, but
        // only while no allocation has succeeded, so an early failure can be retried when the
        // network comes back.
        if (event.state != NetworkState.NETWORK_NONE) {
            VIULogger.water(9, "GameStatus_direct_scanC", "CB-> onNetworkChanged()," +
                    "state:" + event.state);

            if (allocated == false) {
                sendAllocVPadRequest();
            }
        }
    }

    @m_2
    public void onEvent(WebsocketCloseEvent event) {
        AppReporter.getInstance().report(ReportCode.CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID);
    }

    @m_2
    public void onEvent(WebsocketOpenedEvent event) {
        VIULogger.water(9, getTag(), "on onWebsocketOpened event");
        // The first open event only clears firstOpen. Any later open calls connect again, but only
        // once allocation has succeeded.
        if (firstOpen == false && allocated == true) {
            Player.getInstance().connect();
        }
        firstOpen = false;
    }

    private void sendAllocVPadRequest() {
        allocCallback = new NetworkCallback() {
            @Override
            public void onResponse(int tag, Object object, NetworkError exception) {
                Cloudgame.CGRspAllocVPad rspAllocVPad = (Cloudgame.CGRspAllocVPad) object;
                // A null reply is logged as an empty string before the method returns, and the
                // text is passed through sanitize before it is logged.
                String msg = rspAllocVPad == null ? "" : rspAllocVPad.toString();
                VIULogger.water(9, "GameStatus_direct_scanC",
                        "receive alloc vPad msg " + NonceGenerator.sanitize(msg));
                if (rspAllocVPad == null) {
                    return;
                }
                Cloudgame.CommonResult result = rspAllocVPad.result;
                if (result.errcode == 0) {
                    // When the reply has no gameResource, the method returns without playback.
                    // When gameResource exists but vpadInfo is empty, it skips the session, vPad,
                    // control URL and charge fields but still stores the resource address and
                    // starts playback.
                    if (rspAllocVPad.gameResource == null || rspAllocVPad.gameResource.vpadInfo.length == 0) {
                        VIULogger.water(9, "GameStatus_direct_scanC", "receive padInfo " +
                                "length null");
                        if (rspAllocVPad.gameResource == null) {
                            return;
                        }
                    } else {
                        DataCenter2.getInstance().getRuntime().setSessionId(rspAllocVPad.gameResource.cSessionId);
                        // Only the first vpadInfo entry is used; any others are ignored.
                        DataCenter2.getInstance().getRuntime().setVPadId(rspAllocVPad.gameResource.vpadInfo[0].vpadId);
                        DataCenter2.getInstance().getRuntime().setControlInfoUrl(rspAllocVPad.gameResource.controlInfoUrl);
                        DataCenter2.getInstance().getRuntime().setChargeId(rspAllocVPad.gameResource.chargeId);
                    }
                    // 接收控制server的地址
                    DataCenter2.getInstance().getRuntime().setResourceIp(rspAllocVPad.gameResource.resourceIpv4Address);
                    // The stored port is the segment value times 100, so a segment of 45 gives
                    // port 4500.
                    DataCenter2.getInstance().getRuntime().setResourcePort(rspAllocVPad.gameResource.resourceIpv4Portseg * 100);

                    startPlayback();
                } else {
                    // When errcode is nonzero, the error is reported only if gerrcode maps to a
                    // ReportCode. In every case allocated stays false, so the next network-state
                    // event retries.
                    ReportCode reportCode = ReportCode.getEnum(result.gerrcode,
                            0, false, result.message);
                    if (reportCode != null) {
                        AppReporter.getInstance().report(reportCode.set(reportCode.reportCode(),
                                2201, true, rspAllocVPad.result.message));
                    }
                }
            }

            @Override
            public void onFailure(NetworkError exception) {

            }
        };

        String nonce = RequestId.generate();
        // Integer.parseInt throws NumberFormatException if the configured vPad ID is not a decimal
        // integer, and then no request is sent.
        Cloudgame.CGMessage request = MessageBuilder.buildAllocVPad(nonce,
                Integer.parseInt(DataCenter2.getInstance().getConfig().getDirectConnectInfo().getvPadId()), 0,
                ConnectMode.Remote,
                DataCenter2.getInstance().getConfig().getDirectConnectInfo().getvPadCert());
        // The nonce ties the reply to allocCallback, and TimeoutKeys.ALLOC_VPAD selects the
        // timeout used for this request.
        NetworkManager.getInstance().sendWithTimeout(nonce, 33, MessageNano.toByteArray(request),
                allocCallback, TimeoutKeys.ALLOC_VPAD);
    }

    private void startPlayback() {
        // The flag is set before connect, so network events stop resending the request and later
        // websocket opens know they may reconnect.
        allocated = true;
        Player.getInstance().connect();
    }

    @Override
    public void onTick(long tick) {

    }

    @Override
    public void onInit() {
        EventManager.getInstance().register(NetworkStateEvent.class, this);
    }

    @Override
    public void onStart() {
        // The listeners are registered before sendAllocVPadRequest runs, so events that arrive
        // while the request is in flight are already delivered here.
        NetworkManager.getInstance().addListener(ConnectionParams.ACC, this);
        EventManager.getInstance().register(WebsocketCloseEvent.class, this);
        EventManager.getInstance().register(WebsocketOpenedEvent.class, this);
        PlayManager.getInstance().applySettings(AppConfig.getInstance().getSettings());
        sendAllocVPadRequest();
    }

    @Override
    public void onStop() {
        NetworkManager.getInstance().removeListener(ConnectionParams.ACC, this);
        EventManager.getInstance().unregister(WebsocketCloseEvent.class, this);
        EventManager.getInstance().unregister(WebsocketOpenedEvent.class, this);
        EventManager.getInstance().unregister(NetworkStateEvent.class, this);
    }
}
