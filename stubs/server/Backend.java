/*
 * Stand-in for the app's backend (the REST server behind the string resource app_url_address, and the
 * H5 pages behind private_url), which can't be had here. A small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver): its state lives in memory, seeded from the files in stubs/server/data/ (each file
 * adds its top-level keys), and each path
 * of app.api.ApiService that the app calls gets its real logic here. Every API call is a POST with a JSON
 * body and answers the envelope {code, msg, data} with a fixed Content-Length (AuthInterceptor reads a
 * 401 out of such a body). Backend holds the app-wide paths; each area registers its own paths in its
 * class beside this one. Tests and the start command start it with Backend.start().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Backend {

    /** The port that the string resources app_url_address and private_url name. */
    public static final int PORT = 18080;

    /** One API path: the request body and the caller (null when the token is unknown) in, data out. */
    interface Handler {
        Object handle(JsonObject body, JsonObject user) throws ApiError;
    }

    /** An answer with another code than 200, such as 401 or a refusal with its message. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Backend instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private JsonObject state;
    private HttpServer server;

    private Backend() {
        reset();
        handlers.put("user/public/dict/list", (body, user) -> state.getAsJsonObject("dict"));
        handlers.put("user/public/dict/get", (body, user) -> state.getAsJsonObject("dict").get(str(body, "dictName")));
        handlers.put("user/public/appUpdate/check", this::checkAppUpdate);
        handlers.put("user/public/info", (body, user) -> userInfo(requireUser(user)));
        UserApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        GameApi.register(this);
        PlayApi.register(this);
        CloudApi.register(this);
        ShopApi.register(this);
        RewardApi.register(this);
        TeamApi.register(this);
    }

    /** Serves the path with the handler. */
    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
            instance.listen();
        }
        return instance;
    }

    /** Opens a session for the user and returns its token, which the app sends in the token header. */
    String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** Ends every session of the member. */
    void closeSessions(long memberId) {
        sessions.values().removeIf(user -> user.get("memberId").getAsLong() == memberId);
    }

    /** The state, for a test that changes what the server holds (e.g. a newer app version). */
    public JsonObject state() {
        return state;
    }

    /**
     * The cloud service's report that the session started with this cloud token has ended, as the real
     * service reports to its backend (the Hm stand-in, stubs/com/privilin/hmcp, sends it).
     */
    public synchronized void sessionEnded(String ctoken) {
        PlayApi.sessionEnded(this, ctoken);
    }

    /** Reseeds the state from the data file and forgets every session. */
    public synchronized void reset() {
        File dir = dataDir();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("backend data folder: " + dir.getAbsolutePath());
        }
        state = new JsonObject();
        for (File file : files) {
            try {
                JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new IllegalStateException("backend data file: " + file, e);
            }
        }
        sessions.clear();
    }

    /** The data folder: the seed files and the images that the seed data's /img/ URLs name. */
    private static File dataDir() {
        return new File(System.getProperty("backend.data", "stubs/server/data"));
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: port " + PORT, e);
        }
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try (InputStream in = exchange.getRequestBody()) {
            byte[] request = in.readAllBytes();
            if (path.startsWith("files/")) {
                reply(exchange, 200, "application/octet-stream", packageBytes());
                return;
            }
            if (path.startsWith("img/")) {
                File image = new File(dataDir(), new File(path).getName());
                reply(exchange, image.isFile() ? 200 : 404, "image/png", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
                return;
            }
            if (path.startsWith("h5/")) {
                JsonElement page = state.getAsJsonObject("h5Pages").get(path.substring(3));
                reply(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "no such page" : page.getAsString()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("PUT".equals(exchange.getRequestMethod())) {
                int status;
                synchronized (this) {
                    status = RewardApi.receiveUpload(this, path, exchange.getRequestURI().getRawQuery(), request);
                }
                reply(exchange, status, "text/plain", (status == 200 ? "ok" : "bad signature").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                Handler handler = handlers.get(path);
                if (handler == null) {
                    reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String text = new String(request, StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                JsonObject user = sessions.get(exchange.getRequestHeaders().getFirst("token"));
                try {
                    Object data = handler.handle(body, user);
                    answer.addProperty("code", 200);
                    answer.addProperty("msg", "success");
                    answer.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
                } catch (ApiError e) {
                    answer.addProperty("code", e.code);
                    answer.addProperty("msg", e.getMessage());
                    answer.add("data", JsonNull.INSTANCE);
                } catch (RuntimeException e) {
                    // A fault in a handler still gets an answer, so the app's request never hangs.
                    e.printStackTrace();
                    answer.addProperty("code", 500);
                    answer.addProperty("msg", String.valueOf(e));
                    answer.add("data", JsonNull.INSTANCE);
                }
            }
            reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // region app update
    /** The newest version, when its versionCode is above the caller's; null (no update) otherwise. */
    private Object checkAppUpdate(JsonObject body, JsonObject user) {
        JsonObject latest = state.getAsJsonObject("appUpdate");
        int callerVersion = Integer.parseInt(str(body, "versionCode"));
        if (latest.get("versionCode").getAsInt() <= callerVersion) {
            return null;
        }
        JsonObject bean = latest.deepCopy();
        bean.remove("packageFile");
        bean.addProperty("packageUrl", "http://127.0.0.1:" + PORT + "/files/" + latest.get("packageFile").getAsString());
        return bean;
    }

    /** The package's bytes: packageSize megabytes (at least one KiB) of a repeated marker. */
    private byte[] packageBytes() {
        JsonObject latest = state.getAsJsonObject("appUpdate");
        int size = (int) Math.max(1024, Double.parseDouble(latest.get("packageSize").getAsString()) * 1024 * 1024);
        byte[] marker = ("package " + latest.get("versionName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = marker[i % marker.length];
        }
        return bytes;
    }
    // endregion

    // region users
    static JsonObject requireUser(JsonObject user) throws ApiError {
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    /** The user as UserBean reads it: everything but the password. */
    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("pswdMd5");
        return info;
    }
    // endregion

    /** A PageBean of the rows: page currPage (from 1) of pageSize rows, as the request asks (1 and 10 by default). */
    static JsonObject page(JsonArray rows, JsonObject body) {
        int currPage = Math.max(1, number(body, "currPage", 1));
        int pageSize = Math.max(1, number(body, "pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (currPage - 1) * pageSize; i < Math.min(rows.size(), currPage * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currPage", currPage);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", rows.size());
        page.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return page;
    }

    /** The whole number the request holds under the name, or the fallback when it holds none. */
    static int number(JsonObject body, String name, int fallback) {
        try {
            return Integer.parseInt(str(body, name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String str(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
