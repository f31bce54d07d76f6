/*
 * Caches one resolver per app id and creates it through the factory on first request. Later
 * requests for the same app id return the cached instance; if it is an HttpDnsResolver, its secret
 * is replaced and the new context is ignored. A null context or an empty app id gets the shared
 * no-op listener, which is never cached.
 */
package httpdns;

import android.content.Context;

import httpdns.dns.DnsResolveListener;
import httpdns.log.DnsLog;

import java.util.HashMap;

public class ResolverManager {
    private ResolverFactory factory;
    private HashMap<String, DnsResolveListener> resolvers;
    private EmptyDnsListener emptyResolver = new EmptyDnsListener();

    public ResolverManager(ResolverFactory factory) {
        this.factory = factory;
        resolvers = new HashMap<>();
    }

    public DnsResolveListener getResolver(Context context, String appId, String secret) {
        DnsResolveListener httpdns = null;
        if (context == null || appId == null || appId.equals("")) {
            String error = "";
            if (context == null) {
                error = "init httpdns with null context!!";
            }
            DnsLog.error(error);
            return emptyResolver;
        }

        // The context is used only when a new resolver is created.
        httpdns = resolvers.get(appId);
        if (httpdns == null) {
            httpdns = factory.createResolver(context, appId, secret);
            resolvers.put(appId, httpdns);
        } else {
            if (httpdns instanceof HttpDnsResolver) {
                ((HttpDnsResolver) httpdns).setSecret(secret);
            }
        }
        return httpdns;
    }
}
