package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

/**
 * The backend stand-in's paths for home, game library and search: the catalog (state "games",
 * "categories", "banners", "ranks"), search history per member ("searchRecords": memberId → words,
 * newest first), recently played per member ("recentPlayed": memberId → game ids, newest first) and
 * the applies for new games ("applies").
 */
final class HomeApi {

    /** How many words a member's search history and the short charts keep. */
    private static final int SHORT_LIST = 10;

    private HomeApi() {
    }

    static void register(Backend backend) {
        backend.on("product/public/yyxBanner/list", (body, user) -> banners(backend));
        backend.on("product/public/yyxConfig/rank", (body, user) -> ranks(backend, body));
        backend.on("product/public/yyxCategory/lastestGameList", (body, user) -> latest(backend, body, Integer.MAX_VALUE));
        backend.on("product/public/yyxConfig/latest", (body, user) -> latest(backend, body, SHORT_LIST));
        backend.on("product/public/yyxConfig/peoplePlay", (body, user) -> peoplePlay(backend, body));
        backend.on("product/public/yyxConfig/search", (body, user) -> search(backend, body, user));
        backend.on("user/public/seach/record", (body, user) -> records(backend, Backend.requireUser(user)));
        backend.on("product/public/yyxCategory/list", (body, user) -> backend.state().getAsJsonArray("categories"));
        backend.on("product/public/yyxCategory/gameList", (body, user) -> categoryPage(backend, body));
        backend.on("user/public/memberCharging/recentPlayed", (body, user) -> recentPlayed(backend, Backend.requireUser(user)));
        backend.on("user/public/apply/save", (body, user) -> apply(backend, body, Backend.requireUser(user)));
    }

    /** The game with this id, or null. */
    static JsonObject game(Backend backend, String id) {
        for (JsonElement e : backend.state().getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The game as GameListBean reads it: its fields plus its category names. */
    private static JsonObject listItem(Backend backend, JsonObject game) {
        JsonObject item = game.deepCopy();
        JsonArray names = new JsonArray();
        StringJoiner joined = new StringJoiner(",");
        for (JsonElement id : game.getAsJsonArray("categoryIds")) {
            for (JsonElement c : backend.state().getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    names.add(c.getAsJsonObject().get("categoryName"));
                    joined.add(c.getAsJsonObject().get("categoryName").getAsString());
                }
            }
        }
        item.add("categoryNameList", names);
        item.addProperty("categoryNames", joined.toString());
        return item;
    }

    /** The games the caller's flags let it see: hmOnly "1" keeps Hm games, showDenuvo "1" adds Denuvo ones. */
    private static List<JsonObject> visibleGames(Backend backend, JsonObject body) {
        boolean hmOnly = "1".equals(Backend.str(body, "hmOnly"));
        boolean showDenuvo = "1".equals(Backend.str(body, "showDenuvo"));
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if ((hmOnly && !"hmy".equals(game.get("defaultStart").getAsString()))
                    || (!showDenuvo && game.get("denuvo").getAsInt() == 1)) {
                continue;
            }
            games.add(game);
        }
        return games;
    }

    private static JsonArray items(Backend backend, List<JsonObject> games, int limit) {
        JsonArray list = new JsonArray();
        for (JsonObject game : games.subList(0, Math.min(limit, games.size()))) {
            list.add(listItem(backend, game));
        }
        return list;
    }

    private static JsonArray banners(Backend backend) {
        List<JsonObject> banners = new ArrayList<>();
        backend.state().getAsJsonArray("banners").forEach(e -> banners.add(e.getAsJsonObject()));
        banners.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        banners.forEach(list::add);
        return list;
    }

    /** The hot chart as HotGameBean reads it, in chart order, skipping games the caller can't see. */
    private static JsonArray ranks(Backend backend, JsonObject body) {
        List<JsonObject> visible = visibleGames(backend, body);
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.state().getAsJsonArray("ranks")) {
            JsonObject game = game(backend, e.getAsJsonObject().get("gameId").getAsString());
            if (game == null || !visible.contains(game)) {
                continue;
            }
            JsonObject hot = new JsonObject();
            for (String field : new String[]{"id", "gameName", "gameDesc", "coverImg", "star", "gameInfoId", "mainImg"}) {
                hot.add(field, game.get(field));
            }
            hot.add("num", e.getAsJsonObject().get("num"));
            list.add(hot);
        }
        return list;
    }

    /** The newest games first (createDate, then id). */
    private static JsonArray latest(Backend backend, JsonObject body, int limit) {
        List<JsonObject> games = visibleGames(backend, body);
        games.sort(Comparator.comparing((JsonObject g) -> g.get("createDate").getAsString())
                .thenComparing(g -> g.get("id").getAsString()).reversed());
        return items(backend, games, limit);
    }

    /** The most played games first. */
    private static JsonArray peoplePlay(Backend backend, JsonObject body) {
        List<JsonObject> games = visibleGames(backend, body);
        games.sort(Comparator.comparingInt((JsonObject g) -> g.get("playCount").getAsInt()).reversed());
        return items(backend, games, SHORT_LIST);
    }

    /** Games whose name holds the words (ignoring case); a member's search goes to the front of their history. */
    private static JsonArray search(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        String words = Backend.str(body, "gameName").trim();
        if (words.isEmpty()) {
            throw new Backend.ApiError(500, "请输入游戏名称");
        }
        if (user != null) {
            JsonArray history = memberList(backend, "searchRecords", user);
            JsonArray updated = new JsonArray();
            updated.add(words);
            for (JsonElement e : history) {
                if (!e.getAsString().equals(words) && updated.size() < SHORT_LIST) {
                    updated.add(e);
                }
            }
            backend.state().getAsJsonObject("searchRecords").add(user.get("memberId").getAsString(), updated);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : visibleGames(backend, body)) {
            if (game.get("gameName").getAsString().toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT))) {
                found.add(game);
            }
        }
        return items(backend, found, Integer.MAX_VALUE);
    }

    private static JsonArray records(Backend backend, JsonObject user) {
        return memberList(backend, "searchRecords", user);
    }

    /** One page of the category's games (1-based currPage), in the catalog's order. */
    private static JsonObject categoryPage(Backend backend, JsonObject body) throws Backend.ApiError {
        int page;
        int size;
        int categoryId;
        try {
            page = Integer.parseInt(Backend.str(body, "currPage"));
            size = Integer.parseInt(Backend.str(body, "pageSize"));
            categoryId = Integer.parseInt(Backend.str(body, "categoryId"));
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(500, "参数错误");
        }
        if (page < 1 || size < 1) {
            throw new Backend.ApiError(500, "参数错误");
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : visibleGames(backend, body)) {
            for (JsonElement id : game.getAsJsonArray("categoryIds")) {
                if (id.getAsInt() == categoryId) {
                    games.add(game);
                }
            }
        }
        return Backend.page(items(backend, games, Integer.MAX_VALUE), body);
    }

    /** The member's recently played games, newest first. */
    private static JsonArray recentPlayed(Backend backend, JsonObject user) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement id : memberList(backend, "recentPlayed", user)) {
            JsonObject game = game(backend, id.getAsString());
            if (game != null) {
                games.add(game);
            }
        }
        return items(backend, games, Integer.MAX_VALUE);
    }

    /** Stores the member's apply for a game that isn't in the catalog yet; the game name is required. */
    private static JsonObject apply(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        if (Backend.str(body, "gameName").trim().isEmpty()) {
            throw new Backend.ApiError(500, "游戏名称不能为空");
        }
        JsonArray applies = backend.state().getAsJsonArray("applies");
        JsonObject apply = new JsonObject();
        apply.addProperty("id", applies.size() + 1);
        apply.add("memberId", user.get("memberId"));
        for (String field : new String[]{"gameName", "appLink", "applyReason", "searchKeyword"}) {
            apply.addProperty(field, Backend.str(body, field));
        }
        applies.add(apply);
        JsonObject result = new JsonObject();
        result.add("id", apply.get("id"));
        return result;
    }

    /** The list kept for the member under the state's key (memberId → list), empty when none. */
    private static JsonArray memberList(Backend backend, String key, JsonObject user) {
        JsonElement list = backend.state().getAsJsonObject(key).get(user.get("memberId").getAsString());
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }
}
