/*
 * A read-only view of a response's outcome: message, URL, JSON body, status flags, error code,
 * headers and request. Getters marked Nullable may return null.
 */
package app.model;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

public interface ResponseInfo {
    @Nullable
    String getMessage();

    @Nullable
    String getUrl();

    @Nullable
    JSONObject getJson();

    boolean isSuccess();

    boolean isCached();

    @Nullable
    String getErrorCode();

    boolean isRetryable();

    boolean isTimeout();

    boolean isOffline();

    @Nullable
    RequestInfo getRequest();

    @Nullable
    Map<String, Object> getHeaders();
}
