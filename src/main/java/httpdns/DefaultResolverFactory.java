/*
 * Creates resolvers by building a new HttpDnsResolver from the given context, app id and secret on
 * every call.
 */
package httpdns;

import android.content.Context;

import httpdns.dns.DnsResolveListener;

public class DefaultResolverFactory implements ResolverFactory {
    @Override
    public DnsResolveListener createResolver(Context context, String appId, String secret) {
        return new HttpDnsResolver(context, appId, secret);
    }
}
