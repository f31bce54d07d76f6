package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in's paths for game detail, game accounts, the play queue and the cloud game tokens.
 * State (data/game.json): gameDetails (what a detail adds to the catalog game, with capacity = seats), gameAccounts
 * (per member), chosenAccounts (member → game → account id) and gamePlay (gameInfoId → playing: member ids
 * holding a seat, queue: member ids waiting in order, seatedAt: member id → when the seat was taken). Whenever a
 * seat is free the head of the queue takes it, so a player leaving (here or by a change of the state) moves
 * everyone behind up. Admission, channel and play time follow the play rule (PlayApi); a freed seat's minutes
 * played are spent by it.
 */
final class GameApi {

    private GameApi() {
    }

    static void register(Backend backend) {
        backend.on("product/public/yyxConfig/detail", (body, user) -> detail(backend, Backend.str(body, "id")));
        backend.on("product/public/yyxConfig/recommon", (body, user) -> recommend(backend, Backend.str(body, "gameInfoId")));
        backend.on("product/public/gameAccount/list", (body, user) -> accounts(backend, Backend.requireUser(user),
                Backend.str(body, "yyxGameConfigId")));
        backend.on("product/public/gameAccount/save", (body, user) -> saveAccount(backend, Backend.requireUser(user), body));
        backend.on("product/public/gameAccount/update", (body, user) -> updateAccount(backend, Backend.requireUser(user), body));
        backend.on("product/public/gameAccount/delete", (body, user) -> {
            JsonObject account = ownAccount(backend, Backend.requireUser(user), Backend.str(body, "userAccountId"));
            backend.state().getAsJsonArray("gameAccounts").remove(account);
            return null;
        });
        backend.on("product/public/yyxConfig/chooseAccount", (body, user) -> {
            JsonObject account = ownAccount(backend, Backend.requireUser(user), Backend.str(body, "userAccountId"));
            chosen(backend, user).addProperty(Backend.str(body, "yyxGameConfigId"), account.get("id").getAsString());
            return null;
        });
        backend.on("product/public/yyxConfig/delAccount", (body, user) -> {
            chosen(backend, Backend.requireUser(user)).remove(Backend.str(body, "yyxGameConfigId"));
            return null;
        });
        backend.on("user/public/yungame/login/check", (body, user) -> check(backend, Backend.requireUser(user), body));
        backend.on("user/public/yungame/user/ball", (body, user) -> ball(backend, Backend.requireUser(user), body));
        backend.on("user/public/yungame/queue/exit", (body, user) -> leave(backend, Backend.requireUser(user),
                Backend.str(body, "gameInfoId")));
        backend.on("user/public/yungame/game/exit", (body, user) -> leave(backend, Backend.requireUser(user),
                Backend.str(body, "gameInfoId")));
    }

    // region detail
    /**
     * Every game's detail: the catalog entry (state "games", data/home.json) with its category names and
     * the extras gameDetails holds under its id (strategies, versions, maintenance, accounts, seats);
     * gameDetails entries outside the catalog (versions reached only from another game) stand alone.
     */
    private static List<JsonObject> details(Backend backend) {
        JsonObject extras = backend.state().getAsJsonObject("gameDetails");
        List<JsonObject> list = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (JsonElement e : backend.state().getAsJsonArray("games")) {
            ids.add(Backend.str(e.getAsJsonObject(), "id"));
            list.add(merged(backend, e.getAsJsonObject(), extras.getAsJsonObject(Backend.str(e.getAsJsonObject(), "id"))));
        }
        for (String id : extras.keySet()) {
            if (!ids.contains(id)) {
                list.add(merged(backend, new JsonObject(), extras.getAsJsonObject(id)));
            }
        }
        return list;
    }

    private static JsonObject merged(Backend backend, JsonObject game, JsonObject extra) {
        JsonObject detail = game.deepCopy();
        detail.addProperty("isMaintenance", 0);
        detail.addProperty("shSupport", 0);
        detail.addProperty("hasGameAccountShelves", false);
        detail.addProperty("capacity", 2);
        detail.add("strategyList", new JsonArray());
        detail.add("publicImgUrlsList", new JsonArray());
        if (extra != null) {
            extra.entrySet().forEach(e -> detail.add(e.getKey(), e.getValue()));
        }
        // A game that supports logging in with one's own account starts with the chosen account.
        detail.addProperty("hasAccount", detail.get("shSupport").getAsInt() == 1);
        JsonArray names = new JsonArray();
        if (detail.has("categoryIds")) {
            for (JsonElement id : detail.getAsJsonArray("categoryIds")) {
                for (JsonElement c : backend.state().getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        names.add(c.getAsJsonObject().get("categoryName"));
                    }
                }
            }
        }
        detail.add("categoryNameList", names);
        return detail;
    }

    /** The detail of the game whose field has the value, or null. */
    static JsonObject game(Backend backend, String field, String value) {
        for (JsonObject game : details(backend)) {
            if (Backend.str(game, field).equals(value)) {
                return game;
            }
        }
        return null;
    }

    private static JsonObject detail(Backend backend, String id) throws Backend.ApiError {
        JsonObject game = game(backend, "id", id);
        if (game == null) {
            throw new Backend.ApiError(500, "游戏不存在");
        }
        return game;
    }

    /** Up to six other catalog games sharing a category with this one, as GameListBean reads them. */
    private static JsonArray recommend(Backend backend, String gameInfoId) {
        JsonObject game = game(backend, "gameInfoId", gameInfoId);
        JsonArray list = new JsonArray();
        for (JsonObject other : details(backend)) {
            if (list.size() == 6 || game == null || Backend.str(other, "gameInfoId").equals(gameInfoId)
                    || HomeApi.game(backend, Backend.str(other, "id")) == null) {
                continue;
            }
            for (JsonElement name : other.getAsJsonArray("categoryNameList")) {
                if (game.getAsJsonArray("categoryNameList").contains(name)) {
                    list.add(other);
                    break;
                }
            }
        }
        return list;
    }
    // endregion

    // region game accounts
    private static JsonArray accounts(Backend backend, JsonObject user, String gameInfoId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.state().getAsJsonArray("gameAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("memberId").getAsLong() == user.get("memberId").getAsLong()
                    && Backend.str(account, "yyxGameConfigId").equals(gameInfoId)) {
                list.add(account);
            }
        }
        return list;
    }

    private static JsonObject ownAccount(Backend backend, JsonObject user, String id) throws Backend.ApiError {
        for (JsonElement e : backend.state().getAsJsonArray("gameAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (Backend.str(account, "id").equals(id) && account.get("memberId").getAsLong() == user.get("memberId").getAsLong()) {
                return account;
            }
        }
        throw new Backend.ApiError(500, "账号不存在");
    }

    private static void fill(JsonObject account, JsonObject body) throws Backend.ApiError {
        for (String field : new String[]{"account", "password", "remark"}) {
            if (Backend.str(body, field).isEmpty()) {
                throw new Backend.ApiError(500, "账号、密码和备注不能为空");
            }
            account.addProperty(field, Backend.str(body, field));
        }
    }

    private static Object saveAccount(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        if (game(backend, "gameInfoId", Backend.str(body, "yyxGameConfigId")) == null) {
            throw new Backend.ApiError(500, "游戏不存在");
        }
        JsonArray all = backend.state().getAsJsonArray("gameAccounts");
        long next = 501;
        for (JsonElement e : all) {
            next = Math.max(next, Long.parseLong(Backend.str(e.getAsJsonObject(), "id")) + 1);
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(next));
        account.add("memberId", user.get("memberId"));
        account.addProperty("yyxGameConfigId", Backend.str(body, "yyxGameConfigId"));
        account.addProperty("yyxGameConfigName", Backend.str(body, "yyxGameConfigName"));
        fill(account, body);
        all.add(account);
        return null;
    }

    private static Object updateAccount(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        JsonObject account = ownAccount(backend, user, Backend.str(body, "userAccountId"));
        JsonObject changed = account.deepCopy();
        fill(changed, body);
        changed.entrySet().forEach(e -> account.add(e.getKey(), e.getValue()));
        return null;
    }

    private static JsonObject chosen(Backend backend, JsonObject user) {
        if (!backend.state().has("chosenAccounts")) {
            backend.state().add("chosenAccounts", new JsonObject());
        }
        JsonObject all = backend.state().getAsJsonObject("chosenAccounts");
        String member = user.get("memberId").getAsString();
        if (!all.has(member)) {
            all.add(member, new JsonObject());
        }
        return all.getAsJsonObject(member);
    }
    // endregion

    // region play and queue
    private static JsonObject play(Backend backend, String gameInfoId) {
        JsonObject all = backend.state().getAsJsonObject("gamePlay");
        if (!all.has(gameInfoId)) {
            JsonObject play = new JsonObject();
            play.add("playing", new JsonArray());
            play.add("queue", new JsonArray());
            play.add("seatedAt", new JsonObject());
            all.add(gameInfoId, play);
        }
        JsonObject play = all.getAsJsonObject(gameInfoId);
        // Free seats go to the head of the queue.
        JsonObject game = game(backend, "gameInfoId", gameInfoId);
        int capacity = game == null ? 0 : game.get("capacity").getAsInt();
        JsonArray playing = play.getAsJsonArray("playing");
        JsonArray queue = play.getAsJsonArray("queue");
        while (playing.size() < capacity && queue.size() > 0) {
            JsonElement member = queue.remove(0);
            playing.add(member);
            play.getAsJsonObject("seatedAt").addProperty(member.getAsString(), System.currentTimeMillis());
        }
        return play;
    }

    /** The game the member holds a seat in or queues for, or null. */
    static String gameOf(Backend backend, JsonPrimitive member) {
        for (String gameInfoId : backend.state().getAsJsonObject("gamePlay").keySet()) {
            JsonObject play = play(backend, gameInfoId);
            if (play.getAsJsonArray("playing").contains(member) || play.getAsJsonArray("queue").contains(member)) {
                return gameInfoId;
            }
        }
        return null;
    }

    private static JsonObject check(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        String random = verifiedRandom(user, body);
        if (!Backend.str(body, "roomId").isEmpty()) {
            // Entering as a team: the room's game, outside the public queue; the app enters on channel 2 only,
            // which every user with play time gets here.
            JsonObject team = TeamApi.entry(backend, body, user);
            JsonObject status = new JsonObject();
            status.add("cloudGameConfigId", team.get("id"));
            status.add("gameInfoName", team.get("gameName"));
            status.add("mainImg", team.get("mainImg"));
            status.add("multiNum", team.get("multiNum"));
            status.addProperty("channelType", PlayApi.minutes(user) > 0 ? 2 : 1);
            status.addProperty("remainingTime", PlayApi.minutes(user));
            status.addProperty("random", random);
            return status;
        }
        JsonObject game = game(backend, "gameInfoId", Backend.str(body, "gameInfoId"));
        if (game == null) {
            throw new Backend.ApiError(500, "游戏不存在");
        }
        if (game.get("isMaintenance").getAsInt() == 1) {
            throw new Backend.ApiError(500, "游戏维护中");
        }
        if (PlayApi.minutes(user) <= 0) {
            throw new Backend.ApiError(500, "可用时长不足，请购买时长");
        }
        JsonPrimitive member = user.get("memberId").getAsJsonPrimitive();
        String current = gameOf(backend, member);
        if (current != null) {
            throw new Backend.ApiError(10006, "请勿重复进入游戏");
        }
        String gameInfoId = game.get("gameInfoId").getAsString();
        play(backend, gameInfoId).getAsJsonArray("queue").add(member);
        return status(backend, user, game, random);
    }

    private static JsonObject ball(Backend backend, JsonObject user, JsonObject body) throws Backend.ApiError {
        String random = verifiedRandom(user, body);
        String gameInfoId = gameOf(backend, user.get("memberId").getAsJsonPrimitive());
        if (gameInfoId == null) {
            JsonObject empty = new JsonObject();
            empty.addProperty("random", random);
            return empty;
        }
        return status(backend, user, game(backend, "gameInfoId", gameInfoId), random);
    }

    /**
     * The member's place in the game as YunCheckBean and GameBallBean read it: status 2 with a seat, else 1
     * and the position in the queue, counted in queueNum for a VIP (channel 2) and freeQueueNum otherwise.
     */
    private static JsonObject status(Backend backend, JsonObject user, JsonObject game, String random) {
        JsonObject play = play(backend, game.get("gameInfoId").getAsString());
        JsonPrimitive member = user.get("memberId").getAsJsonPrimitive();
        JsonArray queue = play.getAsJsonArray("queue");
        int position = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).equals(member)) {
                position = i + 1;
            }
        }
        boolean vip = PlayApi.isVip(user);
        JsonObject status = new JsonObject();
        status.add("gameInfoId", game.get("gameInfoId"));
        status.add("gameInfoName", game.get("gameName"));
        status.add("cloudGameId", game.get("cloudGameId"));
        status.add("cloudGameConfigId", game.get("id"));
        status.add("defaultStart", game.get("defaultStart"));
        status.add("mainImg", game.get("mainImg"));
        status.add("ballImg", game.get("coverImg"));
        status.add("gameType", game.get("gameType"));
        status.addProperty("channelType", vip ? 2 : 1);
        status.addProperty("queueNum", vip ? position : 0);
        status.addProperty("freeQueueNum", vip ? 0 : position);
        status.add("freeQueueTotalNum", game.get("capacity"));
        status.addProperty("cloudGameUserStatus", position > 0 ? 1 : 2);
        status.addProperty("remainingTime", PlayApi.minutes(user));
        status.addProperty("random", random);
        return status;
    }

    /** Frees the member's seat or place in the game; the minutes played in a freed seat are spent. */
    private static Object leave(Backend backend, JsonObject user, String gameInfoId) {
        JsonObject play = play(backend, gameInfoId);
        JsonPrimitive member = user.get("memberId").getAsJsonPrimitive();
        JsonElement since = play.getAsJsonObject("seatedAt").remove(member.getAsString());
        if (play.getAsJsonArray("playing").remove(member) && since != null) {
            PlayApi.spend(user, (System.currentTimeMillis() - since.getAsLong()) / 60_000);
        }
        play.getAsJsonArray("queue").remove(member);
        play(backend, gameInfoId);
        return null;
    }

    /** The request's nonce, when it is one the app built for this member; echoed in the answer. */
    private static String verifiedRandom(JsonObject user, JsonObject body) throws Backend.ApiError {
        String random = Backend.str(body, "random");
        String plain = decrypt(random);
        if (plain == null || !plain.startsWith(user.get("memberId").getAsString() + "|")) {
            throw new Backend.ApiError(500, "请求校验失败");
        }
        return random;
    }

    /** The reverse of UserApi.encrypt; null when the value doesn't decrypt. */
    private static String decrypt(String sealed) {
        try {
            byte[] data = Base64.getDecoder().decode(sealed);
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest("bralatro.wmydn.random.v1".getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
    // endregion
}
