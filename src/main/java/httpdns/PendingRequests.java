/*
 * Holds a set of host names and a map of host names to latches.
 */
package httpdns;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

public class PendingRequests {
    private HashSet<String> pendingHosts = new HashSet();
    private HashMap<String, CountDownLatch> latches = new HashMap();
}
