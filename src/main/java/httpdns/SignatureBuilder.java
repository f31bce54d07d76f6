/*
 * Builds signed request parameters for a host. The raw string joins host, app key and an expiry
 * time in seconds with dashes, and a digest of it becomes the signature. With no app key, or when
 * the digest algorithm is unavailable, it returns null.
 */
package httpdns;

import httpdns.util.HttpDnsUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SignatureBuilder {
    private String appKey;
    private long timeOffset = 0L;

    public SignatureBuilder(String appKey) {
        this.appKey = appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public HashMap<String, String> buildAuthParams(String filledHost) {
        if (appKey == null) {
            return null;
        }

        // Expiry is the current time in seconds plus ten minutes and the offset. For example, at
        // 1,000,000 s it is 1,000,600.
        long timeout = System.currentTimeMillis() / 1000 + 10 * 60 + timeOffset;
        String timeoutStr = Long.toString(timeout);

        String raw = filledHost + "-" + appKey + "-" + timeoutStr;

        String sign;
        try {
            sign = HttpDnsUtils.digest(raw);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("", timeoutStr);
        map.put("", sign);
        return map;
    }
}
