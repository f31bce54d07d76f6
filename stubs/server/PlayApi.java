package server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The backend stand-in's paths for the cloud game screens: the play tokens the Hm SDK is started
 * with. A token carries the play time in milliseconds that the caller has left (no ctoken when none
 * is left), and echoes the request's random nonce, which the app checks. The LightPlay access token
 * (yungame/getYumGameAccountAndToken) has the form "yt1.<millis>.<random>": the user's remaining play
 * time in milliseconds (usableGametime minutes) and a random part; the LightPlay game server counts
 * that time down (stubs/com/draletro/core/api/LightPlayStandIn.java).
 */
final class PlayApi {

    private PlayApi() {
    }

    static void register(Backend backend) {
        backend.on("user/public/yungame/hmy/getCtokenAndTime", (body, user) ->
                token(Backend.requireUser(user), body, user.get("usableGametime").getAsLong() * 60_000L));
        backend.on("user/public/yungame/hmy/cloudComputer/getCtoken", (body, user) ->
                token(Backend.requireUser(user), body, user.get("currentRemainTime").getAsLong() * 1000L));
        backend.on("user/public/yungame/getYumGameAccountAndToken", (body, user) -> ytToken(Backend.requireUser(user)));
        backend.on("user/public/anomalyReport/save", (body, user) -> report(backend, Backend.requireUser(user), body));
    }

    /** The LightPlay account of the user (GameTokenBean), for a user with play time left. */
    private static JsonObject ytToken(JsonObject user) throws Backend.ApiError {
        if (user.get("usableGametime").getAsLong() <= 0) {
            throw new Backend.ApiError(500, "可用时长不足，请购买时长");
        }
        JsonObject token = new JsonObject();
        token.addProperty("userid", user.get("memberId").getAsString());
        token.addProperty("app_userid", "yt" + user.get("memberId").getAsString());
        token.addProperty("token", "yt1." + user.get("usableGametime").getAsLong() * 60_000L + "." + UUID.randomUUID());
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
