/*
 * Carries the details of a response and has no setters of its own; the private constructor means
 * instances come only from the nested Builder. The Builder collects values through chainable
 * setters, and build copies all ten into a new instance. Objects that were never set stay null,
 * and flags that were never set stay false.
 */
package app.model;

import com.vendor.meta.Tag;

import java.util.Map;

import org.json.JSONObject;

@Tag(ids = {0, 92, 93, 94, 95, 96, 1776})
public class DefaultResponseInfo implements ResponseInfo {
    private String message;
    private boolean success;
    // Holds the same map reference that was given to Builder.setHeaders; build does not copy the
    // map.
    private Map<String, Object> headers;
    private boolean offline;
    private JSONObject json;
    private boolean timeout;
    private String errorCode;
    private boolean retryable;
    private boolean cached;
    private String url;

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean isCached() {
        return this.cached;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public boolean isTimeout() {
        return this.timeout;
    }

    @Override
    public boolean isOffline() {
        return this.offline;
    }

    @Override
    public RequestInfo getRequest() {
        return null;
    }

    @Override
    public Map<String, Object> getHeaders() {
        return this.headers;
    }

    // Private so that Builder.build is the only way to create an instance.
    private DefaultResponseInfo() {
    }

    @Tag(ids = {0, 92, 93, 94, 95, 96, 1974})
    public static class Builder {
        private String message;
        private boolean success;
        private Map<String, Object> headers;
        private boolean offline;
        private JSONObject json;
        private boolean timeout;
        private String errorCode;
        private boolean retryable;
        private boolean cached;
        private String url;

        public Builder() {
        }

        // Each call returns a new instance, so one Builder can produce several responses. Later
        // setter calls do not change instances already built, except through the shared headers
        // map and JSONObject.
        public DefaultResponseInfo build() {
            DefaultResponseInfo result = new DefaultResponseInfo();
            result.message = this.message;
            result.success = this.success;
            result.headers = this.headers;
            result.cached = this.cached;
            result.json = this.json;
            result.offline = this.offline;
            result.errorCode = this.errorCode;
            result.retryable = this.retryable;
            result.timeout = this.timeout;
            result.url = this.url;
            return result;
        }

        // Returns this so the setters can be chained; every setter below does the same.
        public Builder setJson(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        public Builder setCached(boolean cached) {
            this.cached = cached;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
