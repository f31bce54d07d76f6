/*
 * Measures round-trip times to a list of probe nodes, then turns them into a quality report and a
 * small on-disk cache. fetchDialPoints posts the device identity to the probe URL, parses the
 * reply into dialPointEntity and calls startPing, which hands the nodes to AreaPingManager and
 * schedules a repeating timeout. Callers feed RTT values through recordSample into the current
 * RttSampler, and each timeout turns those values into one sample for the node being pinged before
 * moving to the next node. When every node has had its turn, or when stopCollect is called with
 * samples in hand, uploadReport sends the report and merges the samples into the cache file.
 */
package com.draletro.core.datareport.qualityReport.collection;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.entity.CacheIpRttBean;
import com.draletro.core.datacenter.entity.DialPointEntity;
import com.draletro.core.datareport.qualityReport.QualityReportDataCenter;
import com.draletro.core.datareport.qualityReport.QualityReportSender;
import com.draletro.core.datareport.qualityReport.entity.RttReportData;
import com.draletro.core.datareport.qualityReport.helper.QualityReportHelper;
import com.draletro.core.datareport.qualityReport.math.PercentileCalculator;
import com.draletro.core.dns.CommonDns;
import com.draletro.play.areaping_socket.AreaPingManager;
import com.draletro.play.areaping_socket.IpRttSocket;
import com.draletro.play.config.AppConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.FileUtils;
import com.draletro.play.utils.HttpCallback;
import com.draletro.play.utils.HttpClient;
import com.draletro.play.utils.HttpHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiAreaRttCollector {
    private static final String TAG = "muti_area_rtt";
    private static final String KEY_OP_COLLECTION_TICKER = "QualityReportCollection_";
    /**
     * True from startPing until the last timeout or stopCollect; it decides whether stopCollect
     * stops the pings and uploads.
     */
    private boolean collecting=false;
    private boolean debugMode=false,enabled=true;

    /**
     * Holds the last parsed probe reply; uploadReport also reads its client info to build cache
     * entries, so no sample reaches the cache while it is null.
     */
    private DialPointEntity dialPointEntity=null;
    /**
     * Counts the nodes still waiting for their timeout; it starts at the node count and reaches
     * zero when the final node is done.
     */
    private int pendingCount;
    /**
     * Replaced by a new report on each startPing, so samples from an earlier run are not carried
     * over.
     */
    private volatile RttReportData reportData = new RttReportData();

    /**
     * Holds the RTT values of the node now being measured; it is swapped for a fresh one after
     * each node's sample is taken.
     */
    private volatile RttSampler sampler = new RttSampler();

    public void fetchDialPoints(){
        VIULogger.water(3 ,TAG,"start");

        HttpClient httpClient = new HttpClient.HttpClientBuilder()
                .setRetryCount(3)
                .setDns(new CommonDns())
                .build();
        String url = AppConfig.getInstance().getProbeUrl();
        // The form carries the device identity; uuid and ugid become strings by appending an empty
        // string.
        HashMap<String, String> text = new HashMap<>();
        text.put("uuid", DataCenter2.getInstance().getAccessInfo().uuid+"");
        text.put("ugid", DataCenter2.getInstance().getDeviceInfo().getUgid()+"");
        text.put("flow_id", DataCenter2.getInstance().getDeviceInfo().getFlowId());
        httpClient.postForm(url, text, new HttpCallback() {
            @Override
            public HttpHeaders getHeaders() {
                return null;
            }

            @Override
            public void onSuccess(String response, long httpCostTime) {
                VIULogger.water(9,TAG,"RSP:"+response);
                Gson gson = new Gson();
                try {
                    // A parse exception only prints the stack trace and returns, so no pinging
                    // starts and dialPointEntity keeps its previous value.
                    dialPointEntity = gson.fromJson(response, new com.google.gson.reflect.TypeToken<DialPointEntity>() {
                    }.getType());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                if(dialPointEntity ==null){
                    VIULogger.water(6,TAG,"");
                    return ;
                }
                // Reached only with a parsed, non-null reply; startPing still checks that the body
                // holds at least one dial point.
                startPing();
            }

            @Override
            public void onError(int retCode, String retMessage) {
                VIULogger.water(6,TAG,"Error:"+retMessage);
            }
        });
    }

    private void startPing() {

        if(dialPointEntity==null||dialPointEntity.getBody()==null||dialPointEntity.getBody().getDialPoints()==null||dialPointEntity.getBody().getDialPoints().isEmpty()){
            VIULogger.water(6,TAG,"dialPoint null , return");
            return;
        }
        //转化调度结果获取nodelist信息
        List<DialPointEntity.BodyBean.DialPointsBean> nodesList = AreaPingManager.toNodes(dialPointEntity.getBody().getDialPoints());
        // The node list goes to AreaPingManager, and its size sets how many timeouts are needed
        // before the run ends.
        AreaPingManager.getInstance().setNodes(nodesList);
        pendingCount=nodesList.size();
        reportData = new RttReportData();
        reportData.setDebug(debugMode);
        collecting=true;
        // The timer key is a fixed string, so stopCollect can cancel it with the same key; 10*1000
        // and the node count are passed to TimeoutManager.
        TimeoutManager.getInstance().schedule(
                KEY_OP_COLLECTION_TICKER + TAG,
                10*1000,
                pendingCount,
                new TimeoutCallback() {
                    @Override
                    public void onTimeout(String tag, long callNo) {
                        IpRttSocket current = AreaPingManager.getInstance().getCurrentSocket();
                        // Takes the 95th percentile of the values recorded since the last swap,
                        // passing 999 as given; it is computed even when there is no current
                        // socket.
                        int rtt = sampler.percentileCalc.calculate(999,0.95f);
                        if(current!=null){
                            RttReportData.RttSample rttSample = new RttReportData.RttSample(current.getNode().getIp(), current.getNode().getPort(), rtt, System.currentTimeMillis() / 1000);
                            VIULogger.water(9,TAG,"onTrigger: " +rttSample);
                            reportData.samples.add(rttSample);
                            // A new sampler starts the next node empty; with no current socket the
                            // old values stay and count toward the next node's percentile.
                            sampler=new RttSampler();
                        }
                        // For example, with 3 nodes the first two timeouts call pingNext, and the
                        // third uploads, stops all pings and clears collecting.
                        pendingCount--;
                        if(pendingCount ==0){
                            uploadReport(reportData ,System.currentTimeMillis(), reportData.getTotalCount());
                            AreaPingManager.getInstance().stopAll();
                            collecting=false;
                        }else{
                            AreaPingManager.getInstance().pingNext();
                        }
                    }
                });
    }
    /**
     * Ends a run early: it cancels the timer, stops pinging if a run is active and uploads the
     * samples taken so far, skipping the upload when there are none.
     */
    public void stopCollect(){
        TimeoutManager.getInstance().cancel(
                KEY_OP_COLLECTION_TICKER + TAG);
        if (collecting) {
            AreaPingManager.getInstance().stopAll();
        }
        if(collecting&&reportData.samples!=null&& reportData.samples.size()!=0){
            uploadReport(reportData ,System.currentTimeMillis(), reportData.getTotalCount());
        }
        collecting=false;
    }

    public void resume() {
    }
    /**
     * Removes entries from the front of the map's iteration order until the size is at most limit,
     * changing the given map in place. For example, 13 entries with limit 10 drop the first 3,
     * while 10 or fewer come back untouched.
     */
    private LinkedHashMap<String,CacheIpRttBean> trimToSize(LinkedHashMap<String, CacheIpRttBean> map, int limit) {
        if(map.size()<=limit){
            return map;
        }
        Iterator<Map.Entry<String,CacheIpRttBean>> iter = map.entrySet().iterator();
        while(iter.hasNext()){
            iter.next();
            if(map.size()>limit){
                // 执行一次删除
                iter.remove();
            }else{
                //已达到大小要求，结束
                break;
            }
        }
        return map;
    }

    /**
     * The value goes into the sampler of the node now being measured and counts toward its
     * percentile at the next timeout.
     */
    public void recordSample( int rtt){
        sampler.percentileCalc.add(rtt);
    }

    /**
     * Wraps one PercentileCalculator so that all values for a node can be dropped by replacing the
     * sampler.
     */
    public static class RttSampler{
        PercentileCalculator percentileCalc;
        public RttSampler(){
            percentileCalc=new PercentileCalculator();
        }
    }

    /**
     * Sends the report on the network executor and, on the caller's thread, merges the samples
     * into the RTT cache file.
     */
    private void uploadReport(final RttReportData data, final long timestamp, final long totalCount){
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                String fpsReportUrl = QualityReportDataCenter.getInstance().getFpsReportUrl();
                // Without a report URL nothing is sent, yet the cache below is still updated.
                if (TextUtils.isEmpty(fpsReportUrl))
                    return;
                JSONObject jsonObject = QualityReportHelper.buildRttReport(4800004, data.getDeviceId(), 60000, timestamp, data.getSessionId(), (int) totalCount);
                if(jsonObject !=null){
                    QualityReportSender.getInstance().send(fpsReportUrl, jsonObject, false, QualityReportDataCenter.getInstance().getConfigInfo().DETAIL_SENDER_FAIL_MAXCOUNT,4800004);
                }
            }
        });
        /*<clientIp-IP-PORT，CacheIpRttBean>*/
        LinkedHashMap<String, CacheIpRttBean> map = FileUtils.loadRttCache();
        if(map==null){
            map = new LinkedHashMap<>();
        }
        // Keys join client IP, node IP and port, so a new sample for the same pair overwrites the
        // older entry instead of adding one.
        for(int i = 0; i< data.samples.size(); i++){
            RttReportData.RttSample sample = data.samples.get(i);
            if(dialPointEntity !=null){
                CacheIpRttBean cacheIpRttEntity=new CacheIpRttBean(sample.ts,dialPointEntity.getBody().getClientInfo(),sample.ip, sample.port,sample.rtt);
               String key=dialPointEntity.getBody().getClientInfo().getIpAddress()+"-"+sample.ip+"-"+sample.port;
               map.put(key,cacheIpRttEntity);
            }
        }

        List<Map.Entry<String , CacheIpRttBean>> entryList = new ArrayList<>(map.entrySet());
        // Orders entries by ts ascending, so that once rebuilt in a LinkedHashMap the oldest come
        // first and are the ones trimToSize removes.
        Collections.sort(entryList, new Comparator<Map.Entry<String, CacheIpRttBean>>() {
            // 升序 从小到大
            @Override
            public int compare(Map.Entry<String, CacheIpRttBean> o1, Map.Entry<String, CacheIpRttBean> o2) {
                return (int) (o1.getValue().ts - o2.getValue().ts);
            }
        });
        LinkedHashMap<String, CacheIpRttBean> sortMap = new LinkedHashMap<>();
        for (Map.Entry<String, CacheIpRttBean> mapping : entryList) {
            System.out.println(mapping.getKey() + " = " + mapping.getValue());
            sortMap.put(mapping.getKey(),mapping.getValue());
        }
        //删除最旧的数据，保留ts最大的10条
        map = trimToSize(sortMap, 10);
        Gson gson1 = new Gson();
        // The trimmed map is written as JSON and replaces the file contents (append false) at the
        // path built from rttCachePath.
        String mapJson = gson1.toJson(map);
        String fileName = FileUtils.getRttCacheJson(DataCenter2.getInstance().getAccessInfo().rttCachePath);
        boolean result = FileUtils.writeStringToFile(mapJson, fileName, false);
        VIULogger.water(9,TAG,result ? "write config file success" : "write config file failed");

    }

    /**
     * Stores the flag for reports made by later runs and applies it at once to the current report.
     */
    public void setDebug(boolean debug) {
        this.debugMode=debug;
        this.reportData.setDebug(debug);
    }

    public boolean isCollecting() {
        return collecting;
    }

    /**
     * Applies the default flag, false, to the initial report.
     */
    public MultiAreaRttCollector(){
        this.reportData.setDebug(debugMode);
    }
}
