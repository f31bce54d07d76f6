package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's paths for team play: the teamable games (state "teamGames"), rooms with
 * owner, members, password and status 1 (preparing) → 2 (waiting for the members to confirm) → 3 (in
 * game), the members' start confirmations, the owner online check (needCheck once the room's
 * checkDueAt has passed; checkOwner moves it on), chat per room, and the owner's pin code and cid
 * that members read from slaveStatus (state "rooms", new ids from "nextRoomId").
 */
final class TeamApi {

    /** How long a preparing room waits before the owner is asked whether he is still there. */
    static final long CHECK_AFTER_MS = 10 * 60 * 1000;

    private TeamApi() {
    }

    static void register(Backend backend) {
        backend.on("product/public/yyxConfig/teamablePage", (body, user) -> gamePage(backend, body));
        backend.on("product/public/yyxConfig/teamableOptions", (body, user) -> games(backend));
        backend.on("user/public/yyxRoom/list", (body, user) -> roomPage(backend, body, user));
        backend.on("user/public/yyxRoom/preparing", (body, user) -> preparing(backend, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/add", (body, user) -> add(backend, body, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/join", (body, user) -> join(backend, body, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/exit", (body, user) -> exit(backend, body, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/dismiss", (body, user) -> rooms(backend).remove(owned(backend, body, user)));
        backend.on("user/public/yyxRoom/detail", (body, user) -> detail(backend, body, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/ownerStatus", (body, user) -> status(backend, body, Backend.requireUser(user), true));
        backend.on("user/public/yyxRoom/slaveStatus", (body, user) -> status(backend, body, Backend.requireUser(user), false));
        backend.on("user/public/yyxRoom/update", (body, user) -> update(backend, body, user));
        backend.on("user/public/yyxRoom/kickOut", (body, user) -> kickOut(backend, body, user));
        backend.on("user/public/yyxRoom/start", (body, user) -> start(backend, body, user));
        backend.on("user/public/yyxRoom/confirmStart", (body, user) -> confirm(backend, body, Backend.requireUser(user), true));
        backend.on("user/public/yyxRoom/cancelStart", (body, user) -> confirm(backend, body, Backend.requireUser(user), false));
        backend.on("user/public/yyxRoom/checkOwner", (body, user) -> checkOwner(backend, body, user));
        backend.on("user/public/yyxRoom/updatePinCode", (body, user) -> pinCode(backend, body, user));
        backend.on("user/public/yyxRoom/ingame", (body, user) -> inGame(backend, body, Backend.requireUser(user)));
        backend.on("user/public/yyxRoom/chat", (body, user) -> chat(backend, body, Backend.requireUser(user)));
    }

    // region games
    private static JsonArray games(Backend backend) {
        JsonArray games = new JsonArray();
        for (JsonElement e : backend.state().getAsJsonArray("teamGames")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            int amount = 0;
            for (JsonObject room : list(rooms(backend))) {
                if (room.get("gameConfigId").getAsInt() == game.get("id").getAsInt() && room.get("roomStatus").getAsInt() == 1) {
                    amount++;
                }
            }
            game.addProperty("roomAmount", amount);
            games.add(game);
        }
        return games;
    }

    private static JsonObject gamePage(Backend backend, JsonObject body) {
        return Backend.page(games(backend), body);
    }

    private static JsonObject game(Backend backend, int id) {
        for (JsonObject game : list(backend.state().getAsJsonArray("teamGames"))) {
            if (game.get("id").getAsInt() == id) {
                return game;
            }
        }
        return null;
    }
    // endregion

    // region rooms
    /** Rooms of the game (gameConfigId) whose title, game name or id contains the keywords, newest first. */
    private static JsonObject roomPage(Backend backend, JsonObject body, JsonObject user) {
        String keywords = Backend.str(body, "keywords").trim();
        String gameConfigId = Backend.str(body, "gameConfigId");
        JsonArray rows = new JsonArray();
        List<JsonObject> rooms = list(rooms(backend));
        for (int i = rooms.size() - 1; i >= 0; i--) {
            JsonObject room = rooms.get(i);
            JsonObject row = roomBean(backend, room, user);
            if (!gameConfigId.isEmpty() && !gameConfigId.equals(room.get("gameConfigId").getAsString())) {
                continue;
            }
            if (!keywords.isEmpty() && !row.get("title").getAsString().contains(keywords)
                    && !row.get("gameName").getAsString().contains(keywords)
                    && !room.get("id").getAsString().equals(keywords)) {
                continue;
            }
            rows.add(row);
        }
        return Backend.page(rows, body);
    }

    private static JsonObject preparing(Backend backend, JsonObject user) {
        JsonObject room = roomOf(backend, memberId(user));
        return room == null || room.get("roomStatus").getAsInt() == 3 ? null : roomBean(backend, room, user);
    }

    private static int add(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject game = game(backend, Backend.number(body, "gameConfigId", 0));
        if (game == null) {
            throw new Backend.ApiError(500, "请选择游戏");
        }
        int num = Backend.number(body, "num", 0);
        if (num < 2 || num > game.get("multiNum").getAsInt()) {
            throw new Backend.ApiError(500, "房间人数不正确");
        }
        notInRoom(backend, user);
        int id = backend.state().get("nextRoomId").getAsInt();
        backend.state().addProperty("nextRoomId", id + 1);
        JsonObject room = new JsonObject();
        room.addProperty("id", id);
        room.addProperty("gameConfigId", game.get("id").getAsInt());
        String title = Backend.str(body, "title").trim();
        room.addProperty("title", title.isEmpty() ? "来不及解释，快加入房间啊！" : title);
        room.addProperty("pswd", Backend.str(body, "pswd").trim());
        room.addProperty("num", num);
        room.addProperty("roomStatus", 1);
        room.addProperty("ownerId", memberId(user));
        room.addProperty("checkDueAt", System.currentTimeMillis() + CHECK_AFTER_MS);
        room.addProperty("pinCode", "");
        room.addProperty("cid", "");
        room.add("members", new JsonArray());
        room.getAsJsonArray("members").add(member(user, 1));
        room.add("chats", new JsonArray());
        rooms(backend).add(room);
        return id;
    }

    private static Object join(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        if (memberOf(room, memberId(user)) != null) {
            return null;
        }
        notInRoom(backend, user);
        if (room.get("roomStatus").getAsInt() != 1) {
            throw new Backend.ApiError(500, "房间已开始游戏");
        }
        if (room.getAsJsonArray("members").size() >= room.get("num").getAsInt()) {
            throw new Backend.ApiError(500, "房间已满员");
        }
        String pswd = room.get("pswd").getAsString();
        if (!pswd.isEmpty() && !pswd.equals(Backend.str(body, "pswd"))) {
            throw new Backend.ApiError(500, "房间密码错误");
        }
        room.getAsJsonArray("members").add(member(user, 2));
        return null;
    }

    private static Object exit(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        JsonObject member = memberOf(room, memberId(user));
        if (member == null) {
            throw new Backend.ApiError(500, "您不在该房间中");
        }
        if (member.get("role").getAsInt() == 1) {
            throw new Backend.ApiError(500, "房主请解散房间");
        }
        room.getAsJsonArray("members").remove(member);
        backToPreparing(room);
        return null;
    }

    private static JsonObject detail(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = find(backend, Backend.str(body, "roomId"));
        String error = room == null ? "房间已解散" : memberOf(room, memberId(user)) == null ? "您已不在该房间中" : null;
        if (error != null) {
            return invalid(error);
        }
        JsonObject bean = roomBean(backend, room, user);
        JsonObject game = game(backend, room.get("gameConfigId").getAsInt());
        bean.addProperty("gameConfigId", room.get("gameConfigId").getAsInt());
        bean.addProperty("teamTutorial", game.get("teamTutorial").getAsString());
        bean.addProperty("roomStatus", room.get("roomStatus").getAsInt());
        bean.addProperty("isNormal", 1);
        bean.addProperty("pswd", bean.get("isOwner").getAsInt() == 1 ? room.get("pswd").getAsString() : "");
        return bean;
    }

    /** The status each member polls: the owner's with the confirmations and the online check, a member's with his own confirmation. */
    private static JsonObject status(Backend backend, JsonObject body, JsonObject user, boolean owner) {
        JsonObject room = find(backend, Backend.str(body, "roomId"));
        JsonObject me = room == null ? null : memberOf(room, memberId(user));
        if (me == null) {
            return invalid(room == null ? "房间已解散" : "您已被移出房间");
        }
        int roomStatus = room.get("roomStatus").getAsInt();
        JsonObject bean = new JsonObject();
        bean.addProperty("isNormal", 1);
        bean.addProperty("roomStatus", roomStatus);
        bean.addProperty("currentNum", room.getAsJsonArray("members").size());
        bean.add("members", publicMembers(room));
        bean.add("chatInfos", room.getAsJsonArray("chats").deepCopy());
        if (owner) {
            boolean allConfirmed = true;
            for (JsonObject member : list(room.getAsJsonArray("members"))) {
                allConfirmed &= member.get("role").getAsInt() == 1 || member.get("confirmed").getAsInt() == 1;
            }
            long due = room.get("checkDueAt").getAsLong();
            bean.addProperty("isConfirmStart", roomStatus == 2 && allConfirmed ? 1 : 0);
            bean.addProperty("needCheck", roomStatus == 1 && due > 0 && System.currentTimeMillis() >= due ? 1 : 0);
        } else {
            bean.addProperty("needConfirmStart", roomStatus == 2 && me.get("confirmed").getAsInt() == 0 ? 1 : 0);
            bean.addProperty("pinCode", room.get("pinCode").getAsString());
            bean.addProperty("cid", room.get("cid").getAsString());
        }
        return bean;
    }

    private static Object update(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = owned(backend, body, user);
        preparingOnly(room);
        String title = Backend.str(body, "title").trim();
        if (title.isEmpty()) {
            throw new Backend.ApiError(500, "请输入房间标题");
        }
        room.addProperty("title", title);
        room.addProperty("pswd", Backend.str(body, "pswd").trim());
        return null;
    }

    private static Object kickOut(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = owned(backend, body, user);
        preparingOnly(room);
        JsonObject member = memberOf(room, Backend.number(body, "slaveMid", 0));
        if (member == null || member.get("role").getAsInt() == 1) {
            throw new Backend.ApiError(500, "该成员不在房间中");
        }
        room.getAsJsonArray("members").remove(member);
        return null;
    }

    private static Object start(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = owned(backend, body, user);
        preparingOnly(room);
        if (room.getAsJsonArray("members").size() < room.get("num").getAsInt()) {
            throw new Backend.ApiError(500, "房间人数未满，无法开始");
        }
        for (JsonObject member : list(room.getAsJsonArray("members"))) {
            member.addProperty("confirmed", 0);
        }
        room.addProperty("roomStatus", 2);
        return null;
    }

    /** A member confirms the start, or declines it, which sends the whole room back to preparing. */
    private static Object confirm(Backend backend, JsonObject body, JsonObject user, boolean yes) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        JsonObject member = memberOf(room, memberId(user));
        if (member == null || room.get("roomStatus").getAsInt() != 2) {
            throw new Backend.ApiError(500, "房间未在等待开始");
        }
        if (yes) {
            member.addProperty("confirmed", 1);
        } else {
            backToPreparing(room);
        }
        return null;
    }

    private static Object checkOwner(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        owned(backend, body, user).addProperty("checkDueAt", System.currentTimeMillis() + CHECK_AFTER_MS);
        return null;
    }

    /** The owner in game hands his pin code and cid on, which the members read from slaveStatus. */
    private static Object pinCode(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = owned(backend, body, user);
        if (room.get("roomStatus").getAsInt() == 1) {
            throw new Backend.ApiError(500, "房间未开始游戏");
        }
        room.addProperty("pinCode", Backend.str(body, "pinCode"));
        room.addProperty("cid", Backend.str(body, "cid"));
        room.addProperty("roomStatus", 3);
        return null;
    }

    private static Object inGame(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        if (memberOf(room, memberId(user)) == null || room.get("roomStatus").getAsInt() == 1) {
            throw new Backend.ApiError(500, "房间未开始游戏");
        }
        room.addProperty("roomStatus", 3);
        return null;
    }

    /** The game of the room the user enters as a team (yungame/login/check): once the owner has started it. */
    static JsonObject entry(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        if (memberOf(room, memberId(user)) == null || room.get("roomStatus").getAsInt() == 1) {
            throw new Backend.ApiError(500, "房间未开始游戏");
        }
        return game(backend, room.get("gameConfigId").getAsInt());
    }

    /** The member ids of the room the user is in, or the user's alone: the players of his game session. */
    static JsonArray players(Backend backend, JsonObject user) {
        JsonObject room = roomOf(backend, memberId(user));
        JsonArray players = new JsonArray();
        if (room == null) {
            players.add(user.get("memberId"));
        } else {
            list(room.getAsJsonArray("members")).forEach(member -> players.add(member.get("memberId")));
        }
        return players;
    }

    private static JsonArray chat(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject room = room(backend, body);
        if (memberOf(room, memberId(user)) == null) {
            throw new Backend.ApiError(500, "您不在该房间中");
        }
        String content = Backend.str(body, "content").trim();
        if (content.isEmpty()) {
            throw new Backend.ApiError(500, "请输入聊天内容");
        }
        JsonObject message = member(user, 0);
        message.remove("role");
        message.remove("confirmed");
        message.addProperty("content", content);
        room.getAsJsonArray("chats").add(message);
        return room.getAsJsonArray("chats").deepCopy();
    }
    // endregion

    // region helpers
    private static JsonArray rooms(Backend backend) {
        return backend.state().getAsJsonArray("rooms");
    }

    private static JsonObject find(Backend backend, String id) {
        for (JsonObject room : list(rooms(backend))) {
            if (room.get("id").getAsString().equals(id)) {
                return room;
            }
        }
        return null;
    }

    private static JsonObject room(Backend backend, JsonObject body) throws Backend.ApiError {
        JsonObject room = find(backend, Backend.str(body, "roomId"));
        if (room == null) {
            throw new Backend.ApiError(500, "房间不存在或已解散");
        }
        return room;
    }

    private static JsonObject owned(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        Backend.requireUser(user);
        JsonObject room = room(backend, body);
        if (room.get("ownerId").getAsLong() != memberId(user)) {
            throw new Backend.ApiError(500, "只有房主可以操作");
        }
        return room;
    }

    private static void preparingOnly(JsonObject room) throws Backend.ApiError {
        if (room.get("roomStatus").getAsInt() != 1) {
            throw new Backend.ApiError(500, "游戏已开始，无法操作");
        }
    }

    private static void notInRoom(Backend backend, JsonObject user) throws Backend.ApiError {
        if (roomOf(backend, memberId(user)) != null) {
            throw new Backend.ApiError(500, "您已在其他房间中，请先离开");
        }
    }

    /** A member left or declined while the start waited: back to preparing, confirmations cleared. */
    private static void backToPreparing(JsonObject room) {
        if (room.get("roomStatus").getAsInt() == 2) {
            room.addProperty("roomStatus", 1);
            for (JsonObject member : list(room.getAsJsonArray("members"))) {
                member.addProperty("confirmed", 0);
            }
        }
    }

    private static JsonObject roomOf(Backend backend, long memberId) {
        for (JsonObject room : list(rooms(backend))) {
            if (memberOf(room, memberId) != null) {
                return room;
            }
        }
        return null;
    }

    private static JsonObject memberOf(JsonObject room, long memberId) {
        for (JsonObject member : list(room.getAsJsonArray("members"))) {
            if (member.get("memberId").getAsLong() == memberId) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject user, int role) {
        JsonObject member = new JsonObject();
        member.addProperty("memberId", memberId(user));
        member.addProperty("nickname", Backend.str(user, "nickname"));
        member.addProperty("header", Backend.str(user, "header"));
        member.addProperty("role", role);
        member.addProperty("confirmed", 0);
        return member;
    }

    private static JsonArray publicMembers(JsonObject room) {
        JsonArray members = room.getAsJsonArray("members").deepCopy();
        members.forEach(m -> m.getAsJsonObject().remove("confirmed"));
        return members;
    }

    /** The room as RoomBean reads it, seen by the user (null when logged out). */
    private static JsonObject roomBean(Backend backend, JsonObject room, JsonObject user) {
        JsonObject game = game(backend, room.get("gameConfigId").getAsInt());
        int current = room.getAsJsonArray("members").size();
        int num = room.get("num").getAsInt();
        JsonObject bean = new JsonObject();
        bean.addProperty("id", room.get("id").getAsInt());
        bean.addProperty("title", room.get("title").getAsString());
        bean.addProperty("mainImg", game.get("mainImg").getAsString());
        bean.addProperty("gameName", game.get("gameName").getAsString());
        bean.addProperty("num", num);
        bean.addProperty("currentNum", current);
        bean.addProperty("hasPswd", room.get("pswd").getAsString().isEmpty() ? 0 : 1);
        bean.addProperty("isFull", current >= num || room.get("roomStatus").getAsInt() != 1 ? 1 : 0);
        bean.addProperty("isOwner", user != null && room.get("ownerId").getAsLong() == memberId(user) ? 1 : 0);
        bean.add("members", publicMembers(room));
        return bean;
    }

    private static JsonObject invalid(String error) {
        JsonObject bean = new JsonObject();
        bean.addProperty("isNormal", 0);
        bean.addProperty("errorMsg", error);
        return bean;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static long memberId(JsonObject user) {
        return user.get("memberId").getAsLong();
    }

    // endregion
}
