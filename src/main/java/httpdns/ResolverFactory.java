/*
 * Supplies resolver instances for an app id and secret.
 */
package httpdns;

import android.content.Context;

import httpdns.dns.DnsResolveListener;

public interface ResolverFactory {
    DnsResolveListener createResolver(Context context, String appId,  String secret);
}
