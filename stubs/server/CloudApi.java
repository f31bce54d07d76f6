package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** The backend stand-in's paths for cloud PC: the software center's catalog, search and detail. */
final class CloudApi {

    private CloudApi() {
    }

    static void register(Backend backend) {
        backend.on("product/public/software/list", (body, user) -> Backend.page(catalog(backend), body));
        backend.on("product/public/software/search", (body, user) -> search(backend, Backend.str(body, "keywords")));
        backend.on("product/public/software/detail", (body, user) -> detail(backend, Backend.str(body, "id")));
    }

    private static JsonArray catalog(Backend backend) {
        return backend.state().getAsJsonArray("software");
    }

    /** The software whose name holds the keyword, ignoring case. */
    private static JsonArray search(Backend backend, String keyword) {
        JsonArray found = new JsonArray();
        String wanted = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonElement software : catalog(backend)) {
            if (software.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(software);
            }
        }
        return found;
    }

    private static JsonObject detail(Backend backend, String id) throws Backend.ApiError {
        for (JsonElement software : catalog(backend)) {
            if (software.getAsJsonObject().get("id").getAsString().equals(id)) {
                return software.getAsJsonObject();
            }
        }
        throw new Backend.ApiError(500, "软件不存在");
    }
}
