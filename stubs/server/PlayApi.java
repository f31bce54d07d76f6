package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * The backend stand-in's paths for the cloud game screens: the play tokens the Hm SDK is started
 * with, and the play rule every play path asks. A token carries the play time in milliseconds that
 * the caller has left (no ctoken when none is left), and echoes the request's random nonce, which
 * the app checks. The LightPlay access token (yungame/getYumGameAccountAndToken) has the form
 * "yt1.<millis>.<random>": the user's play time in milliseconds and a random part; the LightPlay game
 * server counts that time down (stubs/com/draletro/core/api/LightPlayStandIn.java). A cloud PC token's
 * session is kept under state "cloudPcSessions" (ctoken → memberId, since) until the cloud service
 * reports its end (Backend.sessionEnded), which takes the seconds played off currentRemainTime. A game
 * token's session without a seat (a team game; a seat's minutes are spent when it is freed) is kept
 * under "gameSessions" the same way with its players (the owner's room members), and its end spends
 * the minutes played by the play rule for each of them.
 */
final class PlayApi {

    private PlayApi() {
    }

    static void register(Backend backend) {
        backend.on("user/public/yungame/hmy/getCtokenAndTime", (body, user) -> gameToken(backend, Backend.requireUser(user), body));
        backend.on("user/public/yungame/hmy/cloudComputer/getCtoken", (body, user) -> cloudPcToken(backend, Backend.requireUser(user), body));
        backend.on("user/public/yungame/getYumGameAccountAndToken", (body, user) -> ytToken(Backend.requireUser(user)));
        backend.on("user/public/anomalyReport/save", (body, user) -> report(backend, Backend.requireUser(user), body));
    }

    // region the play rule
    /*
     * One rule for admission, channel and the tokens' play time, from what the user info shows: a VIP
     * runs while its expiry is later than now. An unlimited VIP plays until it ends, an ordinary VIP has
     * today's VIP minutes (todayOrdinaryVipTime, 今日可用时长); every user has his remaining minutes
     * (usableGametime) besides. VIP time plays on the VIP channel (2), the remaining minutes on the free
     * one (1); a user with neither is not admitted.
     */

    /** Whether the user plays on VIP time now (channel 2). */
    static boolean isVip(JsonObject user) {
        return vipMinutes(user) > 0;
    }

    /** All the minutes the user may play now. */
    static long minutes(JsonObject user) {
        return vipMinutes(user) + Backend.number(user, "usableGametime", 0);
    }

    /** The minutes played come off today's VIP minutes first, then off the remaining ones; an unlimited VIP's time runs off by itself. */
    static void spend(JsonObject user, long played) {
        if (minutesUntil(user, "unlimitedVipExpireTime") > 0) {
            return;
        }
        long rest = played;
        if (minutesUntil(user, "ordinaryVipExpireTime") > 0) {
            long today = Backend.number(user, "todayOrdinaryVipTime", 0);
            user.addProperty("todayOrdinaryVipTime", Math.max(0, today - rest));
            rest = Math.max(0, rest - today);
        }
        user.addProperty("usableGametime", Math.max(0, Backend.number(user, "usableGametime", 0) - rest));
    }

    private static long vipMinutes(JsonObject user) {
        long unlimited = minutesUntil(user, "unlimitedVipExpireTime");
        if (unlimited > 0) {
            return unlimited;
        }
        return minutesUntil(user, "ordinaryVipExpireTime") > 0 ? Backend.number(user, "todayOrdinaryVipTime", 0) : 0;
    }

    /** Whole minutes from now to the expiry ("yyyy-MM-dd HH:mm:ss") in the field; 0 when it is empty, unreadable or past. */
    private static long minutesUntil(JsonObject user, String field) {
        try {
            long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(Backend.str(user, field)).getTime();
            return Math.max(0, (expiry - System.currentTimeMillis()) / 60_000);
        } catch (ParseException e) {
            return 0;
        }
    }
    // endregion

    /** The game token for the minutes left; a session without a game seat is kept until the cloud service ends it. */
    private static JsonObject gameToken(Backend backend, JsonObject user, JsonObject body) {
        JsonObject token = token(user, body, minutes(user) * 60_000L);
        JsonObject session = GameApi.gameOf(backend, user.get("memberId").getAsJsonPrimitive()) == null
                ? keep(backend, "gameSessions", token, user) : null;
        if (session != null) {
            session.add("players", TeamApi.players(backend, user));
        }
        return token;
    }

    /** The cloud PC token for the PC time left (seconds), its session kept until the cloud service ends it. */
    private static JsonObject cloudPcToken(Backend backend, JsonObject user, JsonObject body) {
        JsonObject token = token(user, body, user.get("currentRemainTime").getAsLong() * 1000L);
        keep(backend, "cloudPcSessions", token, user);
        return token;
    }

    /** Keeps the token's session under the kind; null when the token has no ctoken. */
    private static JsonObject keep(Backend backend, String kind, JsonObject token, JsonObject user) {
        if (!token.has("ctoken")) {
            return null;
        }
        JsonObject session = new JsonObject();
        session.add("memberId", user.get("memberId"));
        session.addProperty("since", System.currentTimeMillis());
        sessions(backend, kind).add(token.get("ctoken").getAsString(), session);
        return session;
    }

    /**
     * The session of the cloud token has ended: a cloud PC session's seconds come off the PC time, a
     * game session's minutes are spent for each of its players (a team room's members join the owner's session).
     */
    static void sessionEnded(Backend backend, String ctoken) {
        JsonElement pc = sessions(backend, "cloudPcSessions").remove(ctoken);
        JsonObject user = pc == null ? null : UserApi.find(backend, "memberId", Backend.str(pc.getAsJsonObject(), "memberId"));
        if (user != null) {
            long played = (System.currentTimeMillis() - pc.getAsJsonObject().get("since").getAsLong()) / 1000;
            user.addProperty("currentRemainTime", Math.max(0, user.get("currentRemainTime").getAsLong() - played));
        }
        JsonElement game = sessions(backend, "gameSessions").remove(ctoken);
        if (game != null) {
            long played = (System.currentTimeMillis() - game.getAsJsonObject().get("since").getAsLong()) / 60_000;
            for (JsonElement player : game.getAsJsonObject().getAsJsonArray("players")) {
                user = UserApi.find(backend, "memberId", player.getAsString());
                if (user != null) {
                    spend(user, played);
                }
            }
        }
    }

    private static JsonObject sessions(Backend backend, String kind) {
        if (!backend.state().has(kind)) {
            backend.state().add(kind, new JsonObject());
        }
        return backend.state().getAsJsonObject(kind);
    }

    /** The LightPlay account of the user (GameTokenBean), for a user with play time left. */
    private static JsonObject ytToken(JsonObject user) throws Backend.ApiError {
        if (minutes(user) <= 0) {
            throw new Backend.ApiError(500, "可用时长不足，请购买时长");
        }
        JsonObject token = new JsonObject();
        token.addProperty("userid", user.get("memberId").getAsString());
        token.addProperty("app_userid", "yt" + user.get("memberId").getAsString());
        token.addProperty("token", "yt1." + minutes(user) * 60_000L + "." + UUID.randomUUID());
        return token;
    }

    /** Keeps the report under state "anomalyReports"; a report without a description is refused. */
    private static Object report(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        if (Backend.str(body, "description").trim().isEmpty()) {
            throw new Backend.ApiError(500, "请输入异常描述");
        }
        JsonObject report = body.deepCopy();
        report.add("memberId", user.get("memberId"));
        if (!backend.state().has("anomalyReports")) {
            backend.state().add("anomalyReports", new com.google.gson.JsonArray());
        }
        backend.state().getAsJsonArray("anomalyReports").add(report);
        return null;
    }

    /** The play time left, with a ctoken only while some is left (the app ends the start without one). */
    private static JsonObject token(JsonObject user, JsonObject body, long playingTime) {
        JsonObject token = new JsonObject();
        if (playingTime > 0) {
            token.addProperty("ctoken", UUID.randomUUID().toString());
        }
        token.addProperty("hmyUid", "hmy" + user.get("memberId").getAsString());
        token.addProperty("playingTime", playingTime);
        token.addProperty("priority", 0);
        token.addProperty("random", Backend.str(body, "random"));
        return token;
    }
}
