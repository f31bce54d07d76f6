/*
 * Keeps an in-memory map from host name to a list of IP address strings, saved as one JSON string
 * in shared preferences. The single instance is made lazily by getInstance. Its constructor queues
 * a background load of the saved map, so lookups return null until that task has run.
 * putDnsCacheList updates the map and queues an asynchronous save of the whole map. The static
 * loadCacheDnsForIptv reads this cache first and falls back to the map held in the cloud
 * configuration.
 */
package com.draletro.core.iptv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.helper.SpUtils;
import com.draletro.play.utils.TaskExecutor;

import events.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class IptvDnsCacheManager {
    private static String TAG = "IPTVCacheManager";
    private static IptvDnsCacheManager instance = null;

    /**
     * Null until the background load or the first put sets it; volatile so a map assigned on the
     * executor thread is seen by callers on other threads.
     */
    private volatile HashMap<String, List<String>> iptvDnsCacheList;

    /**
     * True only when the URL contains the fixed streaming host substring; null and empty URLs give
     * false.
     */
    public static boolean isIptvHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("iptv-zj.streaming.example");
    }

    public static IptvDnsCacheManager getInstance() {
        if (instance == null) {
            VIULogger.water(9, TAG, "API-> createInstance");
            instance = new IptvDnsCacheManager();
        }
        return instance;
    }

    /**
     * The load runs on the executor, so the constructor returns before any saved entries are
     * available.
     */
    private IptvDnsCacheManager() {
        VIULogger.d(TAG, Subscribe.class.getName());

        loadCacheFromSp();
    }

    public void release() {
    }

    public List<String> getDnsCacheList(String host) {
        if (iptvDnsCacheList != null && !iptvDnsCacheList.isEmpty()) {
            return iptvDnsCacheList.get(host);
        }
        return null;
    }

    /**
     * Null or empty lists are ignored, so a host's entry is never replaced by an empty list; a
     * non-empty list replaces the previous one for that key.
     */
    public void putDnsCacheList(String key, List<String> iptvDnsCacheList) {
        if (iptvDnsCacheList == null) {
            return;
        }
        if (iptvDnsCacheList.isEmpty()) {
            return;
        }

        if (this.iptvDnsCacheList == null) {
            this.iptvDnsCacheList = new HashMap<>();
        }
        this.iptvDnsCacheList.put(key, iptvDnsCacheList);
        saveDnsCacheToSp(this.iptvDnsCacheList);
        VIULogger.water(3, "dnstrace", "setIptvDnsCacheList cacheList = " + new Gson().toJson(iptvDnsCacheList)
                + ", iptvDnsCacheList = " + new Gson().toJson(this.iptvDnsCacheList));
    }

    /**
     * The map itself is handed to the task and serialized only when the task runs, so puts made in
     * between are included in what is written.
     */
    private void saveDnsCacheToSp(HashMap<String, List<String>> cacheMap) {
        if (cacheMap == null || cacheMap.isEmpty()) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String cacheData = new Gson().toJson(cacheMap);
                SpUtils.putString(DataCenter2.getInstance().getAppInfo().context, "key_migu_iptv_cache_dns2", cacheData);
                VIULogger.water(3, "dnstrace", "asyncSaveIptvDnsDataToSp cacheData = " + cacheMap);
            }
        });
    }

    private void loadCacheFromSp() {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String cacheData = SpUtils.getString(DataCenter2.getInstance().getAppInfo().context, "key_migu_iptv_cache_dns2");
                if (!TextUtils.isEmpty(cacheData)) {
                    try {
                        // The parsed map replaces the field as a whole; on a parse failure the
                        // field keeps its prior value.
                        iptvDnsCacheList = new Gson().fromJson(cacheData, new TypeToken<HashMap<String, List<String>>>() {
                        }.getType());
                        VIULogger.water(3, "dnstrace", "asyncLoadIptvDnsListFromSp cacheData = " + cacheData);
                    } catch (Exception e) {
                        VIULogger.water(6, TAG, "reflect error");
                    }
                }
            }
        });
    }

    /**
     * Returns the cached addresses for the host, else those from the cloud configuration, else
     * null. For example, with no cached entry and a cloud map holding the host with two addresses,
     * it returns that two-element array. isIPTV only appears in the log lines.
     */
    public static final String[] loadCacheDnsForIptv(String finalHost, boolean isIPTV) {
        List<String> ipList = IptvDnsCacheManager.getInstance().getDnsCacheList(finalHost);
        String[] loadCacheDnsForIPTV = null;
        if (ipList != null && !ipList.isEmpty()) {
            loadCacheDnsForIPTV = ipList.toArray(new String[ipList.size()]);
        }
        VIULogger.water(3, "dnstrace", "CommonDns loadCacheDnsForIPTV1 hostname = " + finalHost
                + ", isIPTV = " + isIPTV + ", loadCacheDnsForIPTV = " + Arrays.toString(loadCacheDnsForIPTV));
        // The cloud map is consulted only when the local cache has no non-empty list for the host.
        if (loadCacheDnsForIPTV == null || loadCacheDnsForIPTV.length == 0) {
            if (CloudConfigCenter.getInstance().getConfig() != null && CloudConfigCenter.getInstance().getConfig().getBody() != null) {
                HashMap<String, List<String>> miguIptvDnsCache2 = CloudConfigCenter.getInstance().getConfig().getBody().getMiguIptvDnsCache2();
                VIULogger.water(3, "dnstrace", "CommonDns loadCacheDnsForIPTV2 hostname = " + finalHost
                        + ", miguIptvDnsCache2 = " + new Gson().toJson(miguIptvDnsCache2));
                if (miguIptvDnsCache2 != null && !miguIptvDnsCache2.isEmpty()) {
                    List<String> strings = miguIptvDnsCache2.get(finalHost);
                    if (strings != null && !strings.isEmpty()) {
                        loadCacheDnsForIPTV = strings.toArray(new String[strings.size()]);
                    }
                }
            }
        }
        VIULogger.water(3, "dnstrace", "CommonDns loadCacheDnsForIPTV3 hostname = " + finalHost
                + ", isIPTV = " + isIPTV + ", loadCacheDnsForIPTV = " + Arrays.toString(loadCacheDnsForIPTV));

        return loadCacheDnsForIPTV;
    }
}
