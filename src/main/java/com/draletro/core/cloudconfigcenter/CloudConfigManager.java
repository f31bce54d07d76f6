/*
 * Obtains the client configuration and the per-access-key server info, choosing among a freshly
 * received JSON string, files cached in app storage and a JSON document embedded in the code.
 * parseConfig accepts a string only when it parses with ret code 0, writes two feature switches
 * into ConfigStore and saves it as config.json; any rejection goes to loadConfig, which tries that
 * file and then the embedded default. Server info takes a parallel path: fetchServerInfo requests
 * it and caches it under a file named from the access key, which loadCachedServerInfo reads back.
 * Access-key lookups read DataCenter2's params at call time, so those must be set first.
 */
package com.draletro.core.cloudconfigcenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.cloudconfigcenter.entity.HotPluginEntity;
import com.draletro.core.cloudconfigcenter.entity.ServerConfigInfo;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.AppContextHolder;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.helper.ConfigStore;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.FileUtils;
import com.draletro.play.utils.HttpClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are bound to one Context, used only to resolve file paths for the cached JSON files;
 * the two static methods need no instance and can run before one exists. Apart from that Context
 * the class keeps no state between calls, so each method rereads params, files or the network
 * every time, and repeated calls repeat their reports and log lines.
 */
public class CloudConfigManager {
    /**
     * Tag passed to every VIULogger.water call here, so log lines from all the configuration paths
     * can be filtered together.
     */
    private static final String TAG = "CloudConfigManager";
    /**
     * Context handed to FileUtils to locate config.json and the server info file; the two switch
     * methods write to ConfigStore through AppContextHolder.getContext() instead, so they do not
     * depend on this field.
     */
    private Context appContext;


    /**
     * Stores the context without checking it; a null context would only surface later, when one of
     * the file methods passes it to FileUtils.
     */
    public CloudConfigManager(Context context) {
        appContext = context;
    }

    /**
     * Parses the embedded default configuration, reports whether that worked, and returns the
     * entity or null. It is the last step of loadConfig, reached only when no readable cached
     * config exists, so its result is what the client runs with when neither the server nor
     * storage supplies a config. Because the string is constant, every call has the same outcome,
     * yet each call builds a new entity and sends a new report.
     */
    public static CloudJsonEntity loadDefaultConfig() {
        // Holds either the parsed entity or null; it is assigned on both branches of the try, so
        // the report below always sees a definite value.
        CloudJsonEntity localRes;
        // Embedded fallback document in the same shape the server sends: a body holding an address
        // array whose entries each carry an accessKey plus endpoint and flag fields, further lists
        // and numeric tuning values, then a ret object whose code is 0. findCurrentAddress scans
        // the address array in order and returns the first entry whose accessKey equals the
        // current one, so when an accessKey appears in more than one entry only the earliest is
        // used. Fields absent from an entry keep the bean's default when Gson maps it.
        String SDK_CONFIG_JSON = "{\n" +
                "    \"body\": {\n" +
                "        \"address\": [\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_01\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_01\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_02\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_02\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_03\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_03\",\n" +
                "                \"appId\": \"APP_ID_2\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_04\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_04\",\n" +
                "                \"appId\": \"APP_ID_2\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_05\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_05\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay_sdk_tvbox\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_06\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_06\",\n" +
                "                \"appId\": \"APP_ID_3\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_07\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_07\",\n" +
                "                \"appId\": \"APP_ID_3\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_08\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_08\",\n" +
                "                \"appId\": \"APP_ID_4\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_09\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_09\",\n" +
                "                \"appId\": \"APP_ID_3\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_10\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_10\",\n" +
                "                \"appId\": \"APP_ID_3\",\n" +
                "                \"bizId\": \"lightplay_sdk_tvbox\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_11\",\n" +
                "                \"accessSecret\": \"ACCESS_KEY_11\",\n" +
                "                \"appId\": \"APP_ID_5\",\n" +
                "                \"bizId\": \"lightplay_sdk\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"10.86.0.105:18108\",\n" +
                "                \"water_url\": \"http://10.86.0.105:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_12\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_12\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay_sdk_sc_iptv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-sciptv-zj.tenant-a.example:18128/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"sciptv-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report-sciptv-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_13\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_13\",\n" +
                "                \"appId\": \"APP_ID_6\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.tenant-b.example/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access.tenant-b.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.tenant-b.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_14\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_14\",\n" +
                "                \"appId\": \"APP_ID_6\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access.tenant-b.example:18108\",\n" +
                "                \"water_url\": \"http://10.86.0.105:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_15\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_15\",\n" +
                "                \"appId\": \"APP_ID_7\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.tenant-b.example/v1/logger?name=hb-tenant-j\",\n" +
                "                \"union_url\": \"203.0.113.1:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.1:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_16\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_16\",\n" +
                "                \"appId\": \"APP_ID_7\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.tenant-b.example/v1/logger?name=hb-tenant-j\",\n" +
                "                \"union_url\": \"203.0.113.1:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.1:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_17\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_17\",\n" +
                "                \"appId\": \"APP_ID_6\",\n" +
                "                \"bizId\": \"lightplay_sdk_sc_iptv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.2:18128/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.2:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.2:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_18\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_18\",\n" +
                "                \"appId\": \"APP_ID_6\",\n" +
                "                \"bizId\": \"lightplay_sdk_js_iptv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.3:18128/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.3:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.3:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_19\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_19\",\n" +
                "                \"appId\": \"APP_ID_6\",\n" +
                "                \"bizId\": \"lightplay_sdk_gd_iptv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.4:18128/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.4:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.4:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_20\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_20\",\n" +
                "                \"appId\": \"APP_ID_8\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_public\",\n" +
                "                \"isUnion\": false,\n" +
                "                \"log_url\": \"http://203.0.113.5:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.6:18084\",\n" +
                "                \"water_url\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_21\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_21\",\n" +
                "                \"appId\": \"APP_ID_8\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_private\",\n" +
                "                \"isUnion\": false,\n" +
                "                \"log_url\": \"http://10.254.254.10:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"10.254.254.10:18084\",\n" +
                "                \"water_url\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_22\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_22\",\n" +
                "                \"appId\": \"APP_ID_9\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": false,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"access.vendor-b.example:18084\",\n" +
                "                \"water_url\": \"http://pl-report.vendor-b.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_23\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_23\",\n" +
                "                \"appId\": \"APP_ID_9\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": false,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"access.vendor-b.example:18084\",\n" +
                "                \"water_url\": \"http://pl-report.vendor-b.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_24\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_24\",\n" +
                "                \"appId\": \"APP_ID_10\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk-tenant-i\",\n" +
                "                \"union_url\": \"203.0.113.7:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.7:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_25\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_25\",\n" +
                "                \"appId\": \"APP_ID_11\",\n" +
                "                \"authUrl\": \"http://beta-05-api-bnd.cloud-vendor.example:18288/v1/api/cauth\",\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isAuth\": true,\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-05-report.cloud-vendor.example:38299/v1/logger?name=lpa-sdk-tenant-c\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-05-union-access.cloud-vendor.example:18308\",\n" +
                "                \"water_url\": \"http://beta-05-pl-report.cloud-vendor.example:18294/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_26\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_26\",\n" +
                "                \"appId\": \"APP_ID_12\",\n" +
                "                \"authUrl\": \"http://203.0.113.8:18108/v1/api/authenticate\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isAuth\": true,\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.vendor.example/v1/logger?name=lpa-sdk-tenant-c\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"203.0.113.8:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.8:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_27\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_27\",\n" +
                "                \"appId\": \"APP_ID_13\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.9:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.9:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.9:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_28\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_28\",\n" +
                "                \"appId\": \"APP_ID_13\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_public\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.9:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.9:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.9:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_29\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_29\",\n" +
                "                \"appId\": \"APP_ID_13\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_private\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://192.168.34.81:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"192.168.34.81:18108\",\n" +
                "                \"water_url\": \"http://192.168.34.81:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_30\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_30\",\n" +
                "                \"appId\": \"APP_ID_14\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.10:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.10:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.10:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_31\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_31\",\n" +
                "                \"appId\": \"APP_ID_14\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_public\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.10:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.10:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.10:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_32\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_32\",\n" +
                "                \"appId\": \"APP_ID_14\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_private\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.11:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.11:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.11:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_33\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_33\",\n" +
                "                \"appId\": \"APP_ID_15\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.12:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.12:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.12:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_34\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_34\",\n" +
                "                \"appId\": \"APP_ID_15\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_public\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.12:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.12:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.12:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_35\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_35\",\n" +
                "                \"appId\": \"APP_ID_13\",\n" +
                "                \"bizId\": \"lightplay_sdk_tv_private\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://203.0.113.12:17080/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"203.0.113.12:18108\",\n" +
                "                \"water_url\": \"http://203.0.113.12:17080//v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_36\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_36\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay_sdk_gd_iptv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-gdiptv-zj.tenant-a.example:18128/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"gdiptv-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report-gdiptv-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_37\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_37\",\n" +
                "                \"appId\": \"APP_ID_16\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-d\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_38\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_38\",\n" +
                "                \"appId\": \"APP_ID_17\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-02-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-02-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-02-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_39\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_39\",\n" +
                "                \"appId\": \"APP_ID_17\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-02-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-02-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-02-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_40\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_40\",\n" +
                "                \"appId\": \"APP_ID_18\",\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-d\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_41\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_41\",\n" +
                "                \"appId\": \"APP_ID_18\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-d\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_42\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_42\",\n" +
                "                \"appId\": \"APP_ID_19\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"lightplay_sdk_tv\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-05-report.cloud-vendor.example:38299/v1/logger?name=lpa-sdk-tenant-d\",\n" +
                "                \"union_url\": \"beta-05-union-access.cloud-vendor.example:18308\",\n" +
                "                \"water_url\": \"http://beta-05-pl-report.cloud-vendor.example:18294/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_43\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_43\",\n" +
                "                \"appId\": \"APP_ID_20\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-f\",\n" +
                "                \"union_url\": \"beta-03-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_44\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_44\",\n" +
                "                \"appId\": \"APP_ID_21\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-f\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_44\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_44\",\n" +
                "                \"appId\": \"APP_ID_21\",\n" +
                "                \"authType\": 2,\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-f\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_46\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_46\",\n" +
                "                \"appId\": \"APP_ID_22\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-g\",\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_47\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_47\",\n" +
                "                \"appId\": \"APP_ID_22\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-g\",\n" +
                "                \"union_url\": \"203.0.113.13:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_48\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_48\",\n" +
                "                \"appId\": \"APP_ID_23\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-02-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_49\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_49\",\n" +
                "                \"appId\": \" APP_ID_24\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"alpha-02-api-bnd.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_50\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_50\",\n" +
                "                \"appId\": \"APP_ID_25\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_51\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_51\",\n" +
                "                \"appId\": \"APP_ID_26\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"lightplay_sdk_android\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-g\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_52\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_52\",\n" +
                "                \"appId\": \"APP_ID_5\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"4\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=tart-cloud\",\n" +
                "                \"union_url\": \"https://203.0.113.14:28108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_53\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_53\",\n" +
                "                \"appId\": \"APP_ID_27\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \" lightplay_sdk_android_micro\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-h\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_54\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_54\",\n" +
                "                \"appId\": \"APP_ID_28\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_55\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_55\",\n" +
                "                \"appId\": \"APP_ID_29\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"beta-02-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_56\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_56\",\n" +
                "                \"appId\": \"APP_ID_30\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_57\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_57\",\n" +
                "                \"appId\": \"APP_ID_31\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_58\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_58\",\n" +
                "                \"appId\": \"APP_ID_32\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"beta-02-union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_59\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_59\",\n" +
                "                \"appId\": \"APP_ID_33\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_60\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_60\",\n" +
                "                \"appId\": \"APP_ID_34\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_61\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_61\",\n" +
                "                \"appId\": \"APP_ID_35\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_62\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_62\",\n" +
                "                \"appId\": \"APP_ID_36\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_63\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_63\",\n" +
                "                \"appId\": \"APP_ID_37\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_64\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_64\",\n" +
                "                \"appId\": \"APP_ID_38\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_65\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_65\",\n" +
                "                \"appId\": \"APP_ID_39\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"APP_ID_1\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"https://report-zj.tenant-a.example:15050/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"https://union-access-zj.tenant-a.example:18112\",\n" +
                "                \"water_url\": \"https://pl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_66\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_66\",\n" +
                "                \"appId\": \"APP_ID_40\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_67\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_67\",\n" +
                "                \"appId\": \"APP_ID_41\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_68\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_68\",\n" +
                "                \"appId\": \"APP_ID_1\",\n" +
                "                \"bizId\": \"lightplay-sdk-onegame\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15051/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"union-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"https://tpl-report-zj.tenant-a.example:18114/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_69\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_69\",\n" +
                "                \"appId\": \"APP_ID_3\",\n" +
                "                \"bizId\": \"lightplay-sdk-onegame\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report-zj.tenant-a.example:15041/v1/logger?name=lpa-sdk\",\n" +
                "                \"union_url\": \"tunion-access-zj.tenant-a.example:18108\",\n" +
                "                \"water_url\": \"http://tpl-report-zj.tenant-a.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_70\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_70\",\n" +
                "                \"appId\": \"APP_ID_42\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_71\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_71\",\n" +
                "                \"appId\": \"APP_ID_43\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_72\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_72\",\n" +
                "                \"appId\": \"APP_ID_44\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_73\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_73\",\n" +
                "                \"appId\": \"APP_ID_44\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_74\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_74\",\n" +
                "                \"appId\": \"APP_ID_45\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_75\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_75\",\n" +
                "                \"appId\": \"APP_ID_46\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_76\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_76\",\n" +
                "                \"appId\": \"APP_ID_47\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_77\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_77\",\n" +
                "                \"appId\": \"APP_ID_47\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_78\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_78\",\n" +
                "                \"appId\": \"APP_ID_46\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_79\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_79\",\n" +
                "                \"appId\": \"APP_ID_48\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_80\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_80\",\n" +
                "                \"appId\": \"APP_ID_45\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_81\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_81\",\n" +
                "                \"appId\": \"APP_ID_49\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://beta-06-report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"beta-06-uacc.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://beta-06-pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_82\",\n" +
                "                \"accessSecret\": \"ACCESS_SECRET_82\",\n" +
                "                \"appId\": \"APP_ID_49\",\n" +
                "                \"authVer\": 3,\n" +
                "                \"bizId\": \"biz-basic\",\n" +
                "                \"isUnion\": true,\n" +
                "                \"log_url\": \"http://report.cloud-vendor.example:38099/v1/logger?name=lpa-sdk-tenant-e\",\n" +
                "                \"needSdkRotate\": true,\n" +
                "                \"union_url\": \"union-access.cloud-vendor.example:18108\",\n" +
                "                \"water_url\": \"http://pl-report.cloud-vendor.example:18094/v1/client/report\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"compatibaleKeyboardCmd\": [],\n" +
                "        \"decoderBlockList\": [\n" +
                "            \"Skyworth-8H20_G2A-bigfish-hi3751\",\n" +
                "            \"HiDPT-Konka Android TV 551-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H18Z_E388A-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H52 G3-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H20_F5-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H48_G20-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H53_F6A-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H29_G320-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H46_V20-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H29_E33A-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H67 V1-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H52 G3-bigfish-hi3751\",\n" +
                "            \"Skyworth-8H23_M7SH-bigfish-hi3751\",\n" +
                "            \"Fiberhome-HG680-KA-Hi3798MV310-bigfish\",\n" +
                "            \"Skyworth-n311-n311-amlogic\",\n" +
                "            \"Skyworth-8H55 M7S-bigfish-hi3751\",\n" +
                "            \"HiSTBAndroidV6-CM201-2-Hi3798MV300-bigfish\",\n" +
                "            \"Mstar-TT358K512-persimmon-mainz\",\n" +
                "            \"Fiberhome-HG680-KA-Hi3798MV300-bigfish\",\n" +
                "            \"haier-HRA962X2_2G_ALI6G-HRA962X2_2G_ALI6G-amlogic\",\n" +
                "            \"SKYWORTH-M301H_CW0_AH-Hi3798MV300-bigfish\",\n" +
                "            \"SKYWORTH-M301H_CW9-Hi3798MV300-bigfish\",\n" +
                "            \"Hisense-VIDAA_TV-msd938_STB-maserati\",\n" +
                "            \"SKYWORTH-8H18Z_E388A-bigfish-hi3751\",\n" +
                "            \"BAOFENG_TV-BAOFENG_TV AML_T962-p392_2g_8g-amlogic\",\n" +
                "            \"Philips-8H94A_P6132-bigfish-hi3751\",\n" +
                "            \"KONKA-Konka Android TV 553-bigfish-hi3751\",\n" +
                "            \"Hisense-VIDAA_TV-hisense848-m7221\"\n" +
                "        ],\n" +
                "        \"exchangeResourceTime\": 20,\n" +
                "        \"exchangeStreamExpire\": 20,\n" +
                "        \"logOpen\": false,\n" +
                "        \"maxDecodeBlockTime\": 10,\n" +
                "        \"networkQuality\": [\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_44\",\n" +
                "                \"condition\": {\n" +
                "                    \"Enable\": true,\n" +
                "                    \"MinFps\": 15,\n" +
                "                    \"RTTDurationMs\": 4000,\n" +
                "                    \"RTTMax\": 120,\n" +
                "                    \"durationMs\": 9000,\n" +
                "                    \"fpsDurationMs\": 1000,\n" +
                "                    \"frequency\": 6,\n" +
                "                    \"rule\": \"OR\"\n" +
                "                },\n" +
                "                \"intervalTime\": 60000,\n" +
                "                \"lossRate\": 300,\n" +
                "                \"rtt\": 80\n" +
                "            }\n" +
                "        ],\n" +
                "        \"qosReportConfig\": [\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_02\",\n" +
                "                \"detailReportEnable\": true,\n" +
                "                \"detailReportUrl\": \"http://fsd-report-zj.tenant-a.example:18096/v1/client/report\",\n" +
                "                \"lagLevel\": [\n" +
                "                    100,\n" +
                "                    200,\n" +
                "                    500\n" +
                "                ],\n" +
                "                \"period\": 60,\n" +
                "                \"periodReportEnable\": true,\n" +
                "                \"periodReportUrl\": \"https://fsf-report-zj.tenant-a.example:18154/v1/client/report\",\n" +
                "                \"uuidLists\": [\n" +
                "                    5,\n" +
                "                    137,\n" +
                "                    2152788\n" +
                "                ]\n" +
                "            },\n" +
                "            {\n" +
                "                \"accessKey\": \"ACCESS_KEY_01\",\n" +
                "                \"detailReportEnable\": true,\n" +
                "                \"detailReportUrl\": \"http://fsd-report-zj.tenant-a.example:18096/v1/client/report\",\n" +
                "                \"lagLevel\": [\n" +
                "                    100,\n" +
                "                    200,\n" +
                "                    500\n" +
                "                ],\n" +
                "                \"period\": 60,\n" +
                "                \"periodReportEnable\": true,\n" +
                "                \"periodReportUrl\": \"https://fsf-report-zj.tenant-a.example:18154/v1/client/report\",\n" +
                "                \"uuidLists\": [\n" +
                "                    5,\n" +
                "                    137,\n" +
                "                    2152788\n" +
                "                ]\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    \"key_name\": \"客户端配置中心\",\n" +
                "    \"ret\": {\n" +
                "        \"code\": 0,\n" +
                "        \"info\": \"\",\n" +
                "        \"msg\": \"success\"\n" +
                "    }\n" +
                "}";
        // Parsing is wrapped so that a syntax error or a type mismatch against the bean fields
        // cannot escape this static helper; any exception becomes a logged null instead.
        try {
            // The anonymous TypeToken subclass captures CloudJsonEntity as a reflective Type; for
            // a non-generic class this yields the same mapping as passing the Class, and the same
            // pattern is repeated for every parse in this file.
            Type type = new TypeToken<CloudJsonEntity>() {
            }.getType();
            // A new Gson with default settings is built for each parse, so JSON keys must match
            // the bean's field names exactly, and keys the bean does not declare are skipped
            // rather than causing an error.
            Gson gson = new Gson();
            // Gson returns null for null or empty input and throws on malformed JSON; with this
            // constant non-empty string the result is an entity unless a value cannot be converted
            // to its bean field type.
            localRes = gson.fromJson(SDK_CONFIG_JSON, type);
        } catch (Exception e) {
            // Turns the exception's stack trace into text so it can travel in the same single log
            // call as the message.
            String traceInfo = VIULogger.toPrintText(e);
            // Logged at level 9, the level the cache and server-info parse failures also use,
            // while parseConfig logs its own rejections at level 6.
            VIULogger.water(9, TAG, "loadAsset config parse error: " + e.getMessage() + "\n" + traceInfo);
            // Explicit null, so that nothing partly built is returned after a failure and the
            // report below records the failure code.
            localRes = null;
        }
        // Exactly one of the two local-file codes is reported per call: success when an entity
        // came back, failed when parsing produced null. Since loadConfig only reaches this method
        // when the cache yielded nothing, each loadConfig call reports either cache success or one
        // of these two codes, never both.
        AppReporter.getInstance().report(localRes != null ? ReportCode.CODE_CONFIG_LOCAL_FILE_SUCCESS : ReportCode.CODE_CONFIG_LOCAL_FILE_FAILED);
        // Null here means no usable configuration exists at all; parseConfig and loadConfig pass
        // it through unchanged, so their callers must handle it.
        return localRes;
    }

    /**
     * Picks the address entry for the access key currently held in DataCenter2's params. It walks
     * the address list from the start and returns the first entry whose accessKey equals that key.
     * Null comes back when the entity or its body is null, when the list is null or empty, when
     * the params or their accessKey are null, or when no entry matches. For example, with entries
     * keyed A, B, B and a current key B, the second entry is returned and the third is never
     * examined.
     */
    public static CloudJsonEntity.BodyBean.AddressBean findCurrentAddress(CloudJsonEntity cloudJsonEntity) {
        // Both guards are needed because Gson leaves body null when the JSON lacks it, and
        // getBody() is dereferenced right after.
        if (cloudJsonEntity != null && cloudJsonEntity.getBody() != null) {
            // Only the address list is read by this lookup; every other part of the body is
            // ignored here.
            List<CloudJsonEntity.BodyBean.AddressBean> addressBeans = cloudJsonEntity.getBody().getAddress();
            // An empty list skips the loop but ends in the same null result as a list with no
            // matching entry.
            if (addressBeans != null && addressBeans.size() != 0) {
                // Index loop in list order, so the order of the JSON array decides which entry
                // wins when keys repeat.
                for (int i = 0; i < addressBeans.size(); i++) {
                    // Each entry is compared in turn against the current access key.
                    CloudJsonEntity.BodyBean.AddressBean currentEnvAccessKeyInfo = addressBeans.get(i);
                    // The params null checks run inside the loop, so when params or their
                    // accessKey are null each entry is skipped and the method ends with null
                    // rather than throwing. equals is called on the current key, so an entry whose
                    // own accessKey is null simply fails to match instead of raising an exception.
                    if (DataCenter2.getInstance().getParams() != null && DataCenter2.getInstance().getParams().accessKey != null &&
                            DataCenter2.getInstance().getParams().accessKey.equals(currentEnvAccessKeyInfo.getAccessKey())) {
                        // Returns on the first match; any later entry with the same key is never
                        // reached.
                        return currentEnvAccessKeyInfo;
                    }
                }
                // Reached when the list had entries but none matched the current key.
                return null;
            }
        }
        // Covers a null entity, a null body and a null address list alike.
        return null;
    }

    /**
     * Accepts a config JSON string, typically the server's response, and returns the entity the
     * client should use. A string that fails to parse, lacks ret, or carries a nonzero ret code is
     * replaced by loadConfig's result, the cached config.json or else the embedded default. An
     * accepted entity has its plugin and file-logger switches written into ConfigStore, is checked
     * for a body, then is serialized and saved as config.json before being returned. A save that
     * throws also falls back to loadConfig, discarding the entity even though it was accepted.
     */
    public CloudJsonEntity parseConfig(String configStr) {
        // Assigned in both the try and the catch, so the checks below always read a definite
        // value.
        CloudJsonEntity cloudJsonEntity;
        try {
            // Same TypeToken and default Gson setup as the embedded parse, so a received string
            // must use the same field names as the default document to be mapped.
            Type type = new TypeToken<CloudJsonEntity>() {
            }.getType();
            Gson gson = new Gson();
            // Null or empty configStr makes Gson return null rather than throw, so a missing
            // response is handled by the same rejection branch below as malformed JSON.
            cloudJsonEntity = (CloudJsonEntity) gson.fromJson(configStr, type);
        } catch (Exception e) {
            // Discards any partial result, so a malformed string is treated exactly like a missing
            // one.
            cloudJsonEntity = null;
            // Only a fixed message goes through VIULogger here; the stack trace is printed to
            // standard error by printStackTrace instead.
            VIULogger.water(6, TAG, "entity inflect exception");
            e.printStackTrace();
        }
        // Prefix logged when the string is rejected; the branch that rejects a missing body logs
        // its own message instead.
        String msg = "loadLocal: ";
        // Acceptance rule: the parse must succeed, ret must be present, and ret.code must be
        // exactly 0. A response with ret code 1 is rejected even if its body is complete, and no
        // switch is updated on this path, so ConfigStore keeps whatever values an earlier accepted
        // config wrote.
        if (cloudJsonEntity == null || cloudJsonEntity.getRet() == null || cloudJsonEntity.getRet().getCode() != 0) {
            VIULogger.water(6, TAG, msg);
            // Falls back to the cached config.json first and then the embedded default; this can
            // still be null when both are unusable.
            cloudJsonEntity = loadConfig();
            return cloudJsonEntity;
        } else {
            // The switches are stored before the body check below, so a response with ret code 0
            // and no body still updates ConfigStore: the plugin switch becomes off with empty uuid
            // rules and the file logger becomes on, even when the entity itself is then replaced
            // by a fallback whose own switch sections are never applied.
            applyHotPluginSwitch(cloudJsonEntity);
            // Runs after the plugin switch; the two write different ConfigStore keys, so neither
            // affects the other's result.
            applyFileLoggerSwitch(cloudJsonEntity);
            // A null body is tolerated only when the params report allowsEmptyConfig; getParams()
            // is dereferenced without a null check here, so params must already be set. When the
            // empty body is allowed, the entity goes on to the save step and config.json is
            // overwritten with a body-less config, which loadCachedConfig later returns as is.
            if (cloudJsonEntity.getBody() == null && !DataCenter2.getInstance().getParams().allowsEmptyConfig()) {
                // Logs the whole entity through its toString, so the ret values of the rejected
                // response are visible.
                msg = "params error" + cloudJsonEntity.toString();
                VIULogger.water(6, TAG, msg);
                // Same fallback as the parse failure, but the switches written above are left as
                // they are.
                cloudJsonEntity = loadConfig();
                return cloudJsonEntity;
            }
            // Serialization and the write share one guard, so an exception from either leads to
            // the fallback after this block instead of escaping to the caller.
            try {
                Gson gson = new Gson();
                // Re-serializes the entity rather than saving configStr itself, so the file holds
                // only the fields the bean maps; keys the bean does not declare are dropped from
                // the cache.
                String jsonData = gson.toJson(cloudJsonEntity);
                // The new-file success code is reported before the write is attempted, so it marks
                // an accepted config, not a completed save.
                AppReporter.getInstance().report(ReportCode.CODE_CONFIG_NEW_FILE_SUCCESS);
                // config.json is the same name loadCachedConfig reads, which is what lets a later
                // fallback see this config.
                String configPath = FileUtils.getFilePath(appContext, "config.json");
                // The boolean result only chooses the log text; a failed write still returns the
                // accepted entity, so the caller cannot tell from the return value that the cache
                // was not updated.
                String writeInfo = FileUtils.writeStringToFile(jsonData, configPath, false) ?
                        "write config file success" : "write config file failed";
                // The write outcome is logged at level 4 whichever way it went.
                VIULogger.water(4, TAG, writeInfo);
                // Normal exit: the entity returned is the one just parsed, with its switches
                // already applied.
                return cloudJsonEntity;
            } catch (Exception e2) {
                // Only the exception message is logged; control then leaves the try and reaches
                // the fallback below.
                VIULogger.water(6, TAG, "write failed:" + e2.getMessage());
            }
            // Reached only when serializing or writing threw; the freshly accepted entity is
            // dropped in favor of the cached or default config.
            cloudJsonEntity = loadConfig();
            return cloudJsonEntity;
        }
    }

    /**
     * Stores whether the plugin process is enabled for the current access key, together with its uuid rules.
     */
    private void applyHotPluginSwitch(CloudJsonEntity jsonInstance) {
        // Starts off, which is what gets stored when the config has no body or no plugin section,
        // or when the per-key list has no entry for the current key.
        boolean isPluginOpen = false;
        // Empty means no uuid rules; it is written on every call, so a value left by an earlier
        // config is overwritten.
        String uuidRules = "";
        // Both checks are needed because the body and the plugin section are each optional in the
        // JSON.
        if (jsonInstance != null && jsonInstance.getBody() != null) {
            // Gson leaves this section null when the JSON omits it.
            HotPluginEntity hotPluginEntity = jsonInstance.getBody().getEnablePluginProcess();
            // Logs the section through its toString, printing null when the section is absent.
            VIULogger.water(9, TAG, "hotPluginEntity: " + hotPluginEntity);
            if (hotPluginEntity != null) {
                // mainSwitch 0 means enablement is decided per access key; any other value, not
                // only 1, enables the plugin for every key with uuid rules ALL. For example,
                // mainSwitch 0 with a list holding keys X and Y enables the plugin only when the
                // current key is X or Y, while mainSwitch 2 enables it for every key.
                if (hotPluginEntity.getMainSwitch() == 0) {//有开关 accessKeySwitch
                    // Per-key list consulted only in this mode; each entry pairs an access key
                    // with its uuid rules.
                    List<HotPluginEntity.AccessKeySwitch> akSwitch = hotPluginEntity.getAccessKeySwitch();
                    // A null or empty list under mainSwitch 0 leaves the plugin off for every key.
                    if (akSwitch != null && akSwitch.size() > 0) {
                        for (HotPluginEntity.AccessKeySwitch obj : akSwitch) {
                            // TextUtils.equals treats two nulls as equal, so a list entry with a
                            // null accessKey matches when the current key is also null.
                            // getParams() is called for each entry and is not null-checked here.
                            if (TextUtils.equals(obj.getAccessKey(), DataCenter2.getInstance().getParams().accessKey)) {
                                isPluginOpen = true;
                                // The uuid rules come from the matching entry alone; a later entry
                                // for the same key never overrides them because of the break
                                // below.
                                uuidRules = obj.getUuidRules();
                                // Stops at the first match, so repeated list entries for one key
                                // resolve to the earliest.
                                break;
                            }
                        }
                    }
                } else {
                    // Any nonzero mainSwitch lands here, so the per-key list is not consulted at
                    // all.
                    isPluginOpen = true;
                    // ALL is the literal stored when the main switch covers every key; readers of
                    // ACCESSKEY_UUID_PATTERN see exactly this string.
                    uuidRules = "ALL";
                }
            }
        }
        // Stored as the strings 1 and 0 rather than a boolean. Both keys are written on every
        // call, so an accepted config that omits the plugin section turns the plugin off again.
        ConfigStore.putValue(AppContextHolder.getContext(), "ACCESSKEY_PLUGIN_ENABLE", isPluginOpen ? "1" : "0");
        // Written alongside the enable flag, so the two keys always describe the same decision.
        ConfigStore.putValue(AppContextHolder.getContext(), "ACCESSKEY_UUID_PATTERN", uuidRules);
        // Logs the key, the uuid from params and the final decision together, to trace which rule
        // applied.
        VIULogger.water(9, TAG, "AK: " + DataCenter2.getInstance().getParams().accessKey +
                ", uuid: " + DataCenter2.getInstance().getParams().uuid +
                ", isPluginEnable: " + isPluginOpen +
                ", uuidRules: " + uuidRules);
    }

    /**
     * Requests server info for the current access key, parses it, caches it on disk and returns
     * it, or returns null when no usable body arrived. http.request returns the response text
     * directly, so the call runs synchronously on the calling thread. The cache file is named from
     * the access key, matching loadCachedServerInfo, so a later read finds what this call stored.
     * Unlike parseConfig, a failure here does not fall back to the cache; callers choose between
     * this method and loadCachedServerInfo themselves.
     */
    public ServerConfigInfo fetchServerInfo() {
        // Connect timeout 1 and retry count 3 are set through the builder; their units and the
        // retry policy belong to HttpClient.
        HttpClient http = new HttpClient.HttpClientBuilder().setConnectTimeout(1).setRetryCount(3).build();
        // The only request parameter is the access key; a null key is put into the map as is.
        Map<String, String> params = new HashMap<>();
        params.put("accessKey", DataCenter2.getInstance().getParams().accessKey);
        // The URL comes from AppConfig; if the returned string is null or empty, Gson maps it to
        // null below and the failure branch runs.
        String configServerInfo = http.request(AppConfig.getInstance().getServerConfigUrl(), params);
        // Logs the raw response at level 9 before parsing, so a malformed response is still
        // visible in the logs.
        VIULogger.water(9, TAG, "receive rsp :" + configServerInfo);

        //1.解析配置文件
        ServerConfigInfo jsonInstance = null;
        // Parsing is guarded so that malformed JSON leaves jsonInstance null and takes the same
        // failure path as an empty response.
        try {
            Type type = new TypeToken<ServerConfigInfo>() {
            }.getType();
            Gson gson = new Gson();
            // Keeps the fields ServerConfigInfo maps and skips any others.
            jsonInstance = gson.fromJson(configServerInfo, type);
        } catch (Exception e) {
            String traceInfo = VIULogger.toPrintText(e);
            // Logs the message together with the stack trace text at level 9 and then continues to
            // the null check.
            VIULogger.water(9, TAG, "loadAsset SERVER_INFO_JSON parse error: " + e.getMessage() + "\n" + traceInfo);
        }

        // Unlike parseConfig there is no ret code check: any response that parses and has a body
        // is accepted. A missing body is reported as a failure and nothing is written, so a file
        // cached earlier for this key is not touched.
        if (jsonInstance == null || jsonInstance.getBody() == null) {
            AppReporter.getInstance().report(ReportCode.CODE_SERVER_CONFIG_FILE_FAILED);
            return null;
        }
        // Caching runs after acceptance and cannot change the return value; it only affects what
        // loadCachedServerInfo finds later.
        try {
            Gson gson = new Gson();
            // Re-serializes the parsed object, so the cached file holds only fields the bean
            // declares.
            String jsonString = gson.toJson(jsonInstance);
            // Success is reported before the write, so it marks an accepted response, not a saved
            // file.
            AppReporter.getInstance().report(ReportCode.CODE_SERVER_CONFIG_FILE_SUCCESS);
            // String concatenation turns a null access key into the text null, giving
            // null-serverInfo.json; loadCachedServerInfo builds the name the same way, so the two
            // stay paired for any key.
            String fileName = DataCenter2.getInstance().getParams().accessKey + "-serverInfo.json";
            // Resolved through the instance Context, the same way loadCachedServerInfo resolves
            // it.
            String configPath = FileUtils.getFilePath(appContext, fileName);
            // The write result only selects the log text; the parsed info is returned either way.
            String writeInfo = FileUtils.writeStringToFile(jsonString, configPath, false) ?
                    "write config file success" : "write config file failed";
            VIULogger.water(4, TAG, writeInfo);
        } catch (Exception e) {
            // A write that throws is logged and swallowed; unlike parseConfig, the fetched info is
            // still returned below.
            VIULogger.water(6, TAG, "write failed:" + e.getMessage());
        }
        // Returned whether or not caching succeeded.
        return jsonInstance;
    }

    /**
     * Fallback chain used by parseConfig: the cached config.json when it exists and parses,
     * otherwise the embedded default. A cached entity is returned without checking its ret code or
     * body, so a body-less config saved earlier under allowsEmptyConfig comes back unchanged. Each
     * call reports either cache success or one of the default loader's two codes.
     */
    public CloudJsonEntity loadConfig() {
        CloudJsonEntity cloudJsonEntity = loadCachedConfig();
        // Any non-null cache is accepted regardless of its contents.
        if (cloudJsonEntity != null) {
            // No code is reported for a missing or unreadable cache; that path is reported only by
            // the default loader.
            AppReporter.getInstance().report(ReportCode.CODE_CONFIG_CACHE_FILE_SUCCESS);
            return cloudJsonEntity;
        }
        // Can be null when the embedded document fails to parse; callers of loadConfig then
        // receive null.
        return loadDefaultConfig();
    }

    /**
     * Reads config.json from app storage and parses it, returning null when the file does not
     * exist or cannot be parsed. Whatever Gson produces is returned without checking ret or body,
     * leaving that to callers.
     */
    public CloudJsonEntity loadCachedConfig() {
        CloudJsonEntity localCache = null;
        // Returning early keeps a first run, before any config was saved, from reading or parsing
        // anything.
        if (!FileUtils.isConfigJsonExists(appContext)) {
            // For callers this null looks the same as a parse failure.
            return null;
        }
        // Same file name parseConfig writes, so this reads back the most recently saved accepted
        // config.
        String configPath = FileUtils.getFilePath(appContext, "config.json");
        // If the read yields null or an empty string, Gson returns null and no parse error is
        // logged.
        String configStr = FileUtils.readFile(configPath);
        try {
            Type type = new TypeToken<CloudJsonEntity>() {
            }.getType();
            Gson gson = new Gson();
            localCache = gson.fromJson(configStr, type);
        } catch (Exception e) {
            String traceInfo = VIULogger.toPrintText(e);
            // Parse failures are logged at level 9, and the method returns the initial null.
            VIULogger.water(9, TAG, "loadCache config parse error: " + e.getMessage() + "\n" + traceInfo);
        }
        return localCache;
    }

    /**
     * Reads the server info cached by fetchServerInfo for the current access key, returning it
     * only when it parses and has a body. Unlike loadCachedConfig there is no existence check, so
     * a missing file reaches the parser through whatever readFile returns. The file name depends
     * on the key at call time, so switching keys reads a different file, and a key never fetched
     * has no cache to return.
     */
    public ServerConfigInfo loadCachedServerInfo() {
        // Stays null unless Gson produces an object.
        ServerConfigInfo cacheInfo = null;
        // Must match the name fetchServerInfo writes; changing one without the other would leave
        // every cached file unread.
        String fileName = DataCenter2.getInstance().getParams().accessKey + "-serverInfo.json";
        // Resolved against the instance Context, as in fetchServerInfo.
        String configPath = FileUtils.getFilePath(appContext, fileName);

        String configServerInfo = FileUtils.readFile(configPath);
        try {
            Type type = new TypeToken<ServerConfigInfo>() {
            }.getType();
            Gson gson = new Gson();
            // Null or empty file content yields null without an exception, which the checks below
            // turn into a null result.
            cacheInfo = gson.fromJson(configServerInfo, type);
        } catch (Exception e) {
            String traceInfo = VIULogger.toPrintText(e);
            // Logged at level 9 with the stack trace text; the method then continues with
            // cacheInfo still null.
            VIULogger.water(9, TAG, "loadAsset SERVER_INFO_JSON parse error: " + e.getMessage() + "\n" + traceInfo);
        }

        // Null covers a missing file, empty content and a parse failure alike.
        if (cacheInfo == null) {
            return null;
        }
        // A parsed object without a body is treated as unusable, the same rule fetchServerInfo
        // applies before it caches anything.
        if (cacheInfo.getBody() == null) {
            return null;
        }

        // Only a parsed object with a non-null body reaches this return.
        return cacheInfo;
    }

    /**
     * Decides whether file logs are uploaded for the current access key and stores the answer in
     * ConfigStore under UPLOAD_FILE_LOGGER. Its default is the reverse of the plugin switch:
     * without a body or an uploadFileLogger section the flag stays on. When the section exists,
     * mainSwitch 1 turns uploads on for every key except those in the black list, and any other
     * value turns them off for all. For example, mainSwitch 1 with black list [K] gives 0 for key
     * K and 1 for key J, while mainSwitch 0 gives 0 for both.
     */
    private void applyFileLoggerSwitch(CloudJsonEntity jsonInstance) {
        //1.默认开启
        boolean isFileLoggerOpen = true;
        // A missing entity or body keeps the default on, so a body-less config accepted under
        // allowsEmptyConfig enables uploads.
        if (jsonInstance != null && jsonInstance.getBody() != null) {
            // The section is optional; Gson leaves it null when the JSON omits it.
            CloudJsonEntity.BodyBean.UploadFileLogger uploadFileLoggerEntity = jsonInstance.getBody().getUploadFileLogger();
            if (uploadFileLoggerEntity != null) {
                // Only the exact value 1 enables uploads here, whereas the plugin switch treats 0
                // as its per-key mode, so the two sections read mainSwitch in opposite ways.
                if (uploadFileLoggerEntity.getMainSwitch() == 1) {//没有开关(mainSwitch=1) 全端生效,反之关闭
                    // Restates the default, so the black list below is the only thing that can
                    // turn uploads off in this branch.
                    isFileLoggerOpen = true;
                    //2. 黑名单，有黑名单则关闭
                    List<String> blackList = uploadFileLoggerEntity.getBlackList();
                    // A null or empty black list leaves uploads on for every key.
                    if (blackList != null && blackList.size() > 0) {
                        // Each listed key is compared against the current one in list order.
                        for (String blackAccessKey : blackList) {
                            // TextUtils.equals matches two nulls, so a null entry in the list
                            // blocks a null current key; getParams() is not null-checked here.
                            if (TextUtils.equals(blackAccessKey, DataCenter2.getInstance().getParams().accessKey)) {
                                isFileLoggerOpen = false;
                                // One match is enough, so the loop stops at the first listed key
                                // equal to the current one.
                                break;
                            }
                        }
                    }
                } else {
                    // Any mainSwitch other than 1, including 0 and negative values, disables
                    // uploads regardless of the black list.
                    isFileLoggerOpen = false;
                }
            }
        }
        // Written on every call as 1 or 0, so each accepted config replaces the value left by the
        // previous one.
        ConfigStore.putValue(AppContextHolder.getContext(), "UPLOAD_FILE_LOGGER", isFileLoggerOpen ? "1" : "0");
        // Logs the key with the final decision, so the effect of the main switch and the black
        // list can be traced.
        VIULogger.water(9, TAG, "AK: " + DataCenter2.getInstance().getParams().accessKey +
                ",isOpenFileLogger: " + isFileLoggerOpen);
    }
}
