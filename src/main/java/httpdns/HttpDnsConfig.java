/*
 * Holds one app's resolver server list, along with its scheme, timeout, executor and availability
 * flags. The server list, the rotation indexes, the region, the update time and the enabled flag
 * are persisted to SharedPreferences under the app id. The constructor loads that state, and every
 * change through confirmServer, updateServers or setEnabled writes it back. Callers cycle servers
 * in a fixed order: rotateServer moves past a failing server, confirmServer records a working one,
 * and the pair of indexes tells when a full lap has failed.
 */
package httpdns;

import android.content.Context;
import android.content.SharedPreferences;

import httpdns.dns.DefaultServers;
import httpdns.util.ExecutorProvider;
import httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public class HttpDnsConfig {
    /**
     * Persisted, unlike paused and blocked, which last only for this object's lifetime.
     */
    private boolean enabled = true;

    private Context context;
    private String appId;

    private String[] defaultServers = DefaultServers.SERVER_IPS;
    /**
     * Null means the port is derived from the scheme by defaultPort.
     */
    private int[] defaultPorts = null;

    /**
     * Overwritten by loadPrefs in the public constructor.
     */
    private String[] serverIps = defaultServers;
    private int[] ports = null;
    private String scheme = "http://";
    /**
     * Index of the last server confirmed as working. rotateServer compares against it to detect a
     * completed lap.
     */
    private int lastIndex = 0;
    /**
     * Index of the server now in use, shared by getCurrentServer and getCurrentPort.
     */
    private int currentIndex = 0;
    private String region = null;
    /**
     * Epoch milliseconds of the last change to a non-default list; 0 until then.
     */
    private long lastUpdatedTime = 0;
    private int timeout = 15_000;

    protected ExecutorService executor = ExecutorProvider.get();

    private boolean paused;
    private boolean blocked = false;
    private boolean ipv6Only = false;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isIpv6Only() {
        return ipv6Only;
    }

    public void setIpv6Only(boolean ipv6Only) {
        this.ipv6Only = ipv6Only;
    }

    /**
     * Lookups are allowed only when enabled and neither paused nor blocked.
     */
    public boolean isAvailable() {
        return enabled && !paused && !blocked;
    }

    public String[] getServerIps() {
        return serverIps;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setHttps(boolean b) {
        scheme = b ? "https://" : "http://";
    }

    public String getScheme() {
        return scheme;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns null instead of throwing when the index is outside the list, for example when a
     * persisted index exceeds a shorter list.
     */
    public String getCurrentServer() {
        if (serverIps != null && currentIndex < serverIps.length && currentIndex >= 0) {
            return serverIps[currentIndex];
        }
        return null;
    }

    public String getRegion() {
        return region;
    }

    public int getDefaultServerCount() {
        if (defaultServers == null) {
            return 0;
        }
        return defaultServers.length;
    }

    /**
     * Falls back to the scheme's port when no port list exists or when it is shorter than the
     * index.
     */
    public int getCurrentPort() {
        if (ports == null || currentIndex >= ports.length || currentIndex < 0) {
            return defaultPort();
        }
        return ports[currentIndex];
    }

    /**
     * The context must be non-null, because loadPrefs opens SharedPreferences through it right
     * away.
     */
    public HttpDnsConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;

        loadPrefs(context, this);
    }

    private HttpDnsConfig() {
    }

    /**
     * Advances only if the caller names the current server and port, so reports about a server
     * that was already rotated away are ignored. The index wraps to 0 at the end. Example: with
     * three servers, lastIndex 0 and currentIndex 2, rotating moves to 0 and returns true, meaning
     * every server has been tried. The index is not persisted here.
     */
    public boolean rotateServer(String serverIp, int port) {
        if (serverIps == null) {
            return false;
        }

        if (!serverIp.equals(serverIps[currentIndex])) {
            return false;
        }

        if (ports != null && ports[currentIndex] != port) {
            return false;
        }

        currentIndex = currentIndex + 1;
        if (currentIndex >= serverIps.length) {
            currentIndex = 0;
        }

        // True once the rotation is back at the last confirmed server
        return currentIndex == lastIndex;
    }

    /**
     * Accepts only the current server and port. It then makes that server the new lap start and
     * persists the state.
     */
    public boolean confirmServer(String serverIp, int port) {
        if (serverIps == null) {
            return false;
        }

        if (!serverIps[currentIndex].equals(serverIp)) {
            return false;
        }

        if (ports != null && ports[currentIndex] != port) {
            return false;
        }

        lastIndex = currentIndex;
        savePrefs(context, this);
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        savePrefs(context, this);
    }

    /**
     * Because this goes through updateServerList, the region is kept. Since the list then equals
     * the defaults, lastUpdatedTime is left unchanged.
     */
    public void resetToDefault() {
        if (defaultServers != null) {
            updateServerList(defaultServers, defaultPorts);
        }
    }

    /**
     * 86400000 ms is 24 hours. While lastUpdatedTime is still 0, any non-empty list counts as
     * stale.
     */
    public boolean isServersStale() {
        return System.currentTimeMillis() - lastUpdatedTime >= 86400000L && serverIps != null && serverIps.length > 0;
    }

    /**
     * Returns false without changes when both arrays already match; Arrays.equals treats two nulls
     * as equal. Otherwise it replaces region, servers and ports, restarts rotation at index 0 and
     * persists the result.
     */
    public boolean updateServers(String region, String[] servers, int[] newPorts) {
        if (isSameServers(serverIps, ports, servers, newPorts)) {
            return false;
        }

        this.region = region;
        serverIps = servers;
        ports = newPorts;

        lastIndex = 0;
        currentIndex = 0;

        if (!Arrays.equals(serverIps, defaultServers)) {
            lastUpdatedTime = System.currentTimeMillis();
        }

        savePrefs(context, this);

        return true;
    }

    private int defaultPort() {
        if (scheme.equals("http://")) {
            return 80;
        } else {
            return 443;
        }
    }

    public boolean updateServerList(String[] servers, int[] ports) {
        return updateServers(region, servers, ports);
    }

    /**
     * Copies the server and port arrays but shares the context and executor. The private
     * constructor skips loadPrefs, and paused, blocked and ipv6Only stay false. Since equals
     * ignores those three flags, the copy still compares equal to the original.
     */
    public HttpDnsConfig copy() {
        HttpDnsConfig status = new HttpDnsConfig();
        status.context = this.context;
        status.enabled = this.enabled;

        status.appId = this.appId;
        status.scheme = this.scheme;
        status.region = this.region;
        status.serverIps = this.serverIps == null ? null : Arrays.copyOf(serverIps, serverIps.length);
        status.ports = this.ports == null ? null : Arrays.copyOf(ports, ports.length);

        status.lastIndex = this.lastIndex;
        status.currentIndex = this.currentIndex;

        status.lastUpdatedTime = this.lastUpdatedTime;
        status.timeout = this.timeout;

        status.executor = this.executor;
        status.defaultServers = defaultServers;
        status.defaultPorts = defaultPorts;

        return status;
    }

    /**
     * The preferences file is named by the app id; a null id becomes the file "null". The call to
     * commit writes synchronously.
     */
    private static void savePrefs(Context context, HttpDnsConfig status) {
        SharedPreferences prefs = context.getSharedPreferences(status.getAppId() + "", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("serverIps", HttpDnsUtils.stringArrayToString(status.serverIps));
        editor.putString("ports", HttpDnsUtils.intArrayToString(status.ports));
        editor.putInt("current", status.currentIndex);
        editor.putInt("last", status.lastIndex);
        editor.putLong("servers_last_updated_time", status.lastUpdatedTime);
        editor.putString("region", status.region);

        editor.putBoolean("enable", status.enabled);
        editor.commit();
    }

    /**
     * When nothing is stored, the defaults are used: the built-in server list, no region, index 0
     * and enabled true.
     */
    private static void loadPrefs(Context context, HttpDnsConfig status) {
        SharedPreferences prefs = context.getSharedPreferences(status.getAppId() + "", Context.MODE_PRIVATE);
        status.serverIps = HttpDnsUtils.stringToStringArray(prefs.getString("serverIps", HttpDnsUtils.stringArrayToString(DefaultServers.SERVER_IPS)));
        status.ports = HttpDnsUtils.stringToIntArray(prefs.getString("ports", null));

        status.currentIndex = prefs.getInt("current", 0);
        status.lastIndex = prefs.getInt("last", 0);
        status.lastUpdatedTime = prefs.getLong("servers_last_updated_time", 0);
        status.region = prefs.getString("region", null);

        status.enabled = prefs.getBoolean("enable", true);
    }

    private boolean isSameServers(String[] ips1, int[] ports1, String[] ips2, int[] ports2) {
        return Arrays.equals(ips1, ips2) && Arrays.equals(ports1, ports2);
    }

    /**
     * Leaves out paused, blocked and ipv6Only, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpDnsConfig that = (HttpDnsConfig) o;
        return enabled == that.enabled &&
                lastIndex == that.lastIndex &&
                currentIndex == that.currentIndex &&
                lastUpdatedTime == that.lastUpdatedTime &&
                timeout == that.timeout &&
                HttpDnsUtils.objectsEqual(context, that.context) &&
                Arrays.equals(defaultServers, that.defaultServers) &&
                Arrays.equals(defaultPorts, that.defaultPorts) &&
                HttpDnsUtils.objectsEqual(appId, that.appId) &&
                HttpDnsUtils.objectsEqual(scheme, that.scheme) &&
                Arrays.equals(serverIps, that.serverIps) &&
                Arrays.equals(ports, that.ports) &&
                HttpDnsUtils.objectsEqual(region, that.region) &&
                HttpDnsUtils.objectsEqual(executor, that.executor);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(context, enabled, appId, scheme, lastIndex, currentIndex, region, lastUpdatedTime, timeout, executor);
        result = 31 * result + Arrays.hashCode(defaultServers);
        result = 31 * result + Arrays.hashCode(defaultPorts);
        result = 31 * result + Arrays.hashCode(serverIps);
        result = 31 * result + Arrays.hashCode(ports);
        return result;
    }
}
