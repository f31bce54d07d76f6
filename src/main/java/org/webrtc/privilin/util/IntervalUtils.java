/*
 * Maps an elapsed use time to a polling interval in milliseconds. Rules come from a string of
 * "useTime,intervalSeconds" pairs separated by semicolons. Pairs that fail to parse, or that have
 * a negative use time or an interval below 5 seconds, are dropped. The remaining rules are sorted
 * by use time in descending order, so a lookup picks the largest threshold already reached.
 */
package org.webrtc.privilin.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

public class IntervalUtils {
    private static final int MIN_INTERVAL = 5;
    private static final int DEFAULT_INTERVAL = 60;
    ArrayList<IntervalInfo> intervalInfos = new ArrayList<>();
    private boolean isInitSuccess;

    public IntervalUtils(String data) {
        // True only when at least one rule survives parsing.
        this.isInitSuccess = this.initIntervalInfos(data);
    }

    private boolean initIntervalInfos(String data) {
        if (!TextUtils.isEmpty(data)) {
            String[] splits = data.split(";");
            for (String split : splits) {
                IntervalInfo info = new IntervalInfo(split);
                if (info.isVaild()) {
                    this.intervalInfos.add(info);
                }
            }
            // Sorts in descending order of use time through IntervalInfo.compareTo. The scan in
            // getIntervalTimeByUseTime depends on this order.
            Collections.sort(this.intervalInfos);
        }
        return this.intervalInfos.size() > 0;
    }

    /**
     * Logs the results for an empty rule set, which are 5000 for the negative input and 60000 for
     * every other input.
     */
    public static void test() {
        IntervalUtils intervalUtils = new IntervalUtils("");
        Log.d("test", " useTime 6  interval ：" + intervalUtils.getIntervalTimeByUseTime(-1000));
        Log.d("test", " useTime 6  interval ：" + intervalUtils.getIntervalTimeByUseTime(6));
        Log.d("test", " useTime 16  interval ：" + intervalUtils.getIntervalTimeByUseTime(16));
        Log.d("test", " useTime 26  interval ：" + intervalUtils.getIntervalTimeByUseTime(26));
        Log.d("test", " useTime 36  interval ：" + intervalUtils.getIntervalTimeByUseTime(36));
        Log.d("test", " useTime 6  interval ：" + intervalUtils.getIntervalTimeByUseTime(1000));
    }

    /**
     * Uses the first rule, in descending order of use time, whose use time has been reached.
     */
    public int getIntervalTimeByUseTime(long useTime) {
        int interval = DEFAULT_INTERVAL;
        if (useTime < 0) {
            // A negative use time gives 60 / 12 * 1000 = 5000 ms, ignoring the rules.
            return interval / 12 * 1000;
        }
        // Example: "10,20;30,40" sorts to 30 then 10. A use time of 16 skips 30, matches 10 and
        // returns 20000; a use time of 5 matches nothing and returns the 60000 default.
        for (int i = 0; i < this.intervalInfos.size(); i++) {
            if (useTime >= this.intervalInfos.get(i).useTime) {
                interval = this.intervalInfos.get(i).intervalTime;
                break;
            }
        }
        return interval * 1000;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    static class IntervalInfo implements Comparable {
        private int useTime = -1;
        private int intervalTime = -1;

        /**
         * Fields stay -1 when the text is empty, has fewer than two parts or is not numeric, and
         * isVaild then rejects the rule. Parts after the second are ignored.
         */
        public IntervalInfo(String param) {
            if (!TextUtils.isEmpty(param)) {
                String[] strings = param.split(",");
                if (strings != null && strings.length > 1) {
                    try {
                        this.useTime = Integer.parseInt(strings[0]);
                        this.intervalTime = Integer.parseInt(strings[1]);
                    } catch (Exception e) {
                        Log.e("IntervalUtils", e.toString());
                    }
                }
            }
        }

        @Override
        public int compareTo(@NonNull Object o) {
            if (o instanceof IntervalInfo) {
                // Reversed subtraction gives descending order by use time; use times are at least
                // 0 once filtered.
                return ((IntervalInfo) o).useTime - this.useTime;
            }
            return 0;
        }

        public boolean isVaild() {
            return this.useTime >= 0 && this.intervalTime >= MIN_INTERVAL;
        }
    }
}
