package httpdns;

import httpdns.dns.DnsResolveListener;
import httpdns.dns.DnsResult;
import httpdns.dns.IpFamily;
import httpdns.log.DnsLog;

import java.util.ArrayList;

public class EmptyDnsListener implements DnsResolveListener {
    @Override
    public void onEnabledChanged(boolean enabled) {

    }

    @Override
    public void onRetryChanged(boolean enabled) {

    }

    @Override
    public void onPreferIpv6Changed(boolean enabled) {

    }

    @Override
    public void onIpsResolved(ArrayList<String> ipchain, IpFamily family) {

    }

    @Override
    public void onCacheChanged(boolean enabled) {

    }

    @Override
    public DnsResult fallbackResult(String host) {
        DnsLog.warn("init error");
        return DnsResult.empty(host);
    }

}
