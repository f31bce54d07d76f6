/*
 * A small stand-in for the closed cloud-game SDK (Hm, com.privilin.hmcp), which is not served
 * and cannot run on a JVM. Only the members the app uses. It also plays the cloud service's part
 * in memory: a fixed pool of instances, a first-come queue for users beyond it, live sessions with
 * their cid and team pin code. A renderer and game server are not rebuilt.
 */
package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HmcpManager {

    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";

    /** Cloud instances the service runs at once; a further user waits in the queue. */
    private static final int INSTANCE_COUNT = 1;

    private static HmcpManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    /** Live sessions by cid. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Players waiting for an instance, first come first served. */
    private final List<Object> queue = new ArrayList<>();
    /** Qualities the service streams, lowest first. */
    private final List<ResolutionInfo> resolutions = Arrays.asList(
            new ResolutionInfo("1", "标清", "1280x720"),
            new ResolutionInfo("2", "高清", "1600x900"),
            new ResolutionInfo("3", "超清", "1920x1080"),
            new ResolutionInfo("4", "蓝光", "2560x1440"));
    private String cloudId;
    private int videoViewType;

    private static class Session {
        final String userId;
        Object owner;
        String pinCode;

        Session(String userId, Object owner) {
            this.userId = userId;
            this.owner = owner;
        }
    }

    public static synchronized HmcpManager getInstance() {
        if (instance == null) {
            instance = new HmcpManager();
        }
        return instance;
    }

    /**
     * Checks the access key and channel in bundle and answers on the main looper. The two flags
     * are not needed by the stand-in.
     */
    public void init(Bundle bundle, Context context, OnInitCallBackListener listener,
                     boolean firstFlag, boolean secondFlag) {
        String accessKey = bundle == null ? null : bundle.getString(ACCESS_KEY_ID);
        String channel = bundle == null ? null : bundle.getString(CHANNEL_ID);
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(channel)) {
                listener.fail("accessKeyId 或 channelId 为空");
            } else {
                listener.success();
            }
        });
    }

    public void setVideoViewType(int videoViewType) {
        this.videoViewType = videoViewType;
    }

    /**
     * Answers with the user's live instances (empty when none).
     */
    public void checkPlayingGame(UserInfo userInfo, OnGameIsAliveListener listener) {
        mainHandler.post(() -> {
            if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
                listener.fail("userInfo 为空");
                return;
            }
            List<CheckCloudServiceResult.ChannelInfo> alive = new ArrayList<>();
            for (Map.Entry<String, Session> entry : sessions.entrySet()) {
                if (userInfo.userId.equals(entry.getValue().userId)) {
                    CheckCloudServiceResult.ChannelInfo info = new CheckCloudServiceResult.ChannelInfo();
                    info.cid = entry.getKey();
                    alive.add(info);
                }
            }
            listener.success(alive);
        });
    }

    /** The cid of the session started last, or null when none runs. */
    public String getCloudId() {
        return cloudId;
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return new ArrayList<>(resolutions);
    }

    // ---- the service side, used by HmcpVideoView ----

    /**
     * Gives player an instance and returns its cid. A user who already has a live instance takes
     * it over. When every instance is busy, or others queue ahead, player is queued and null is
     * returned.
     */
    public String openSession(Object player, String userId) {
        for (Map.Entry<String, Session> entry : sessions.entrySet()) {
            if (entry.getValue().userId.equals(userId)) {
                entry.getValue().owner = player;
                queue.remove(player);
                cloudId = entry.getKey();
                return cloudId;
            }
        }
        if (sessions.size() < INSTANCE_COUNT && (queue.isEmpty() || queue.get(0) == player)) {
            queue.remove(player);
            cloudId = UUID.randomUUID().toString().replace("-", "");
            sessions.put(cloudId, new Session(userId, player));
            return cloudId;
        }
        if (!queue.contains(player)) {
            queue.add(player);
        }
        return null;
    }

    /** 1-based queue position of player, 0 when it is not queued. */
    public int queueIndex(Object player) {
        return queue.indexOf(player) + 1;
    }

    public int queueSize() {
        return queue.size();
    }

    /** Frees the instance of cid if player still owns it, and takes player out of the queue. */
    public void closeSession(String cid, Object player) {
        queue.remove(player);
        Iterator<Map.Entry<String, Session>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Session> entry = it.next();
            if (entry.getKey().equals(cid) && entry.getValue().owner == player) {
                it.remove();
                if (cid.equals(cloudId)) {
                    cloudId = null;
                }
            }
        }
    }

    /** A new six-digit pin code that lets team members join cid, or null when cid is not live. */
    public String issuePinCode(String cid) {
        Session session = cid == null ? null : sessions.get(cid);
        if (session == null) {
            return null;
        }
        session.pinCode = String.format("%06d", random.nextInt(1000000));
        return session.pinCode;
    }

    public boolean checkPinCode(String cid, String pinCode) {
        Session session = cid == null ? null : sessions.get(cid);
        return session != null && session.pinCode != null && session.pinCode.equals(pinCode);
    }
}
