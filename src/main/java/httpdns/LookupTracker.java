package httpdns;

import httpdns.dns.IpFamily;
import httpdns.util.HttpDnsUtils;

import java.util.HashSet;

public class LookupTracker {

    /**
     * Keys of the lookups that are currently in progress.
     */
    private HashSet<String> inFlight = new HashSet<>();

    /**
     * Releases a lookup previously acquired with {@code #tryAcquire(String, IpFamily)}.
     *
     * @param host   the host to allow for future lookups
     * @param family the family to allow for future lookups
     */
    public void release(String host, IpFamily family) {
        releaseKeyed(host, family, null);
    }

    /**
     * Release the key for future {@code #tryAcquireKeyed(String, IpFamily, String)} access.
     *
     * @param host   the host to allow for future lookups
     * @param family the family to allow for future lookups
     * @param key    the key to allow for future lookups
     */
    public synchronized void releaseKeyed(String host, IpFamily family, String key) {
        String keyed = HttpDnsUtils.buildKey(host, family, key);
        inFlight.remove(keyed);
    }

    /**
     * Checks if the {@code host} can be looked up for IP family {@code family}. If host is
     * already being looked up, this function returns false.
     * If the host is not resolving, this function returns true and will disallow simultaneous
     * queries until a call is made to {@code release(String, IpFamily)}.
     *
     * @param host   the host to mark for lookup
     * @param family the IP family of the lookup
     * @return true if the caller may proceed with a lookup, false otherwise
     */
    public boolean tryAcquire(String host, IpFamily family) {
        return tryAcquireKeyed(host, family, null);
    }

    /**
     * Checks if the {@code host} and given {@code key} can be looked up for IP family {@code family}. If host is
     * already being looked up, this function returns false.
     * If the host is not resolving, this function returns true and will disallow simultaneous
     * queries until a call is made to {@code releaseKeyed(String, IpFamily, String)}.
     *
     * @param host   the host to mark for lookup
     * @param family the IP family of the lookup
     * @param key    the key of the lookup
     * @return true if the caller may proceed with a lookup, false otherwise
     */
    public synchronized boolean tryAcquireKeyed(String host, IpFamily family, String key) {
        String keyed = HttpDnsUtils.buildKey(host, family, key);
        if (family == IpFamily.both) {
            // Blocked only if this lookup or both single-family lookups are running
            String v4 = HttpDnsUtils.buildKey(host, IpFamily.v4, key);
            String v6 = HttpDnsUtils.buildKey(host, IpFamily.v6, key);

            boolean shouldAllow = !inFlight.contains(keyed) && !(inFlight.contains(v4) && inFlight.contains(v6));
            if (shouldAllow) {
                inFlight.add(keyed);
            }
            return shouldAllow;
        } else {
            // Check for specific family, or both.
            String both = HttpDnsUtils.buildKey(host, IpFamily.both, key);

            boolean shouldAllow = !inFlight.contains(keyed) && !inFlight.contains(both);
            if (shouldAllow) {
                inFlight.add(keyed);
            }
            return shouldAllow;
        }
    }
}
