/*
 * Collects helpers for the Baidu ad SDK. They read ad response fields into maps keyed by integers,
 * build request parameters and ad data, check the SDK version and probe bidding methods by
 * reflection. Most SDK calls are wrapped in try/catch, so a call that throws leaves a key out or
 * falls back to a default instead of failing the caller. The field readers all store values
 * through putIfValid, so only non-empty strings, numbers and booleans reach the returned maps.
 */
package ad.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import ad.AdData;
import ad.AdRequestInfo;
import ad.AdResult;
import ad.AdValueReader;
import logging.AdLog;

class BaiduAdUtil {

    /**
     * Maps string codes to small integers, with "0" mapped to 0; several codes share one value,
     * such as the three codes that map to 1. Lookups of unlisted codes get null from the map.
     */
    static Map<String, Integer> adCodes = new HashMap<>();

    static {
        adCodes.put("0", 0);

        adCodes.put("0103010", 1);
        adCodes.put("0103011", 1);
        adCodes.put("0103012", 1);

        adCodes.put("0103060", 2);

        adCodes.put("0107001", 3);
        adCodes.put("0107002", 3);
        adCodes.put("0107003", 4);

        adCodes.put("1020001", 5);
        adCodes.put("1040001", 6);
        adCodes.put("1040003", 7);

        adCodes.put("3030002", 8);
    }


    /**
     * Uses Class.getMethod, so only public methods, inherited ones included, with exactly these
     * parameter types count; a miss is logged and gives false, and so does a null object or empty
     * name.
     */
    private static boolean hasMethod(Object object, String methodName, Class<?>... parameterTypes) {
        if (object != null && !TextUtils.isEmpty(methodName)) {
            Class<?> clazz = object.getClass();
            try {
                clazz.getMethod(methodName, parameterTypes);
                return true;
            } catch (NoSuchMethodException e) {
                String msg = e.getMessage();
                AdLog.print("-------baidu_no_method --------- " + msg);
            }
        }
        return false;
    }

    /**
     * Each getter sits in its own try block, so one that throws skips only its key (3001, 3004 or
     * 3015) and the others are still read; a null response gives an empty map.
     */
    public static Map<Integer, Object> expressParams(ExpressResponse response) {
        Map<Integer, Object> integerObjectMap = new HashMap<>();
        if (response == null) {
            return integerObjectMap;
        }
        try {
            Object adActionType = response.getAdActionType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3001, adActionType);
        } catch (Throwable ignored) {
        }
        try {
            Object styleType = response.getStyleType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3004, styleType);
        } catch (Throwable ignored) {
        }
        try {
            Object requestId = response.getAdDataForKey("request_id");
            BaiduAdUtil.putIfValid(integerObjectMap, 3015, requestId);
        } catch (Throwable ignored) {
        }
        return integerObjectMap;
    }

    /**
     * Reads the native response into keys 3001 to 3015, one try block per getter, so a throwing
     * getter drops only that entry; a null response gives an empty map.
     */
    public static Map<Integer, Object> nativeParams(NativeResponse response) {
        Map<Integer, Object> integerObjectMap = new HashMap<>();
        if (response == null) {
            return integerObjectMap;
        }
        try {
            Object adActionType = response.getAdActionType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3001, adActionType);
        } catch (Throwable ignored) {
        }
        try {
            Object materialType = response.getMaterialType();
            // The material type is turned into a string first, because putIfValid would drop any
            // value that is not a String, Number or Boolean.
            BaiduAdUtil.putIfValid(integerObjectMap, 3002, BaiduAdUtil.toStringOrNull(materialType));
        } catch (Throwable ignored) {
        }
        try {
            Object adMaterialType = response.getAdMaterialType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3003, adMaterialType);
        } catch (Throwable ignored) {
        }
        try {
            Object styleType = response.getStyleType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3004, styleType);
        } catch (Throwable ignored) {
        }
        try {
            Object containerWidth = response.getContainerWidth();
            BaiduAdUtil.putIfValid(integerObjectMap, 3005, containerWidth);
        } catch (Throwable ignored) {
        }
        try {
            Object containerHeight = response.getContainerHeight();
            BaiduAdUtil.putIfValid(integerObjectMap, 3006, containerHeight);
        } catch (Throwable ignored) {
        }
        try {
            Object containerSizeType = response.getContainerSizeType();
            BaiduAdUtil.putIfValid(integerObjectMap, 3007, containerSizeType);
        } catch (Throwable ignored) {
        }
        try {
            Object duration = response.getDuration();
            BaiduAdUtil.putIfValid(integerObjectMap, 3008, duration);
        } catch (Throwable ignored) {
        }
        try {
            Object isAutoPlay = response.isAutoPlay();
            BaiduAdUtil.putIfValid(integerObjectMap, 3009, isAutoPlay);
        } catch (Throwable ignored) {
        }
        try {
            Object isNonWifiAutoPlay = response.isNonWifiAutoPlay();
            BaiduAdUtil.putIfValid(integerObjectMap, 3010, isNonWifiAutoPlay);
        } catch (Throwable ignored) {
        }
        try {
            Object rewardTime = response.getRewardTime();
            BaiduAdUtil.putIfValid(integerObjectMap, 3011, rewardTime);
        } catch (Throwable ignored) {
        }
        try {
            Object rewardText = response.getRewardText();
            BaiduAdUtil.putIfValid(integerObjectMap, 3012, rewardText);
        } catch (Throwable ignored) {
        }
        try {
            // The download status is stored under 3013.
            Object granted = response.getDownloadStatus();
            BaiduAdUtil.putIfValid(integerObjectMap, 3013, granted);
        } catch (Throwable ignored) {
        }
        try {
            Object actButtonString = response.getActButtonString();
            BaiduAdUtil.putIfValid(integerObjectMap, 3014, actButtonString);
        } catch (Throwable ignored) {
        }
        try {
            Object requestId = response.getAdDataForKey("request_id");
            BaiduAdUtil.putIfValid(integerObjectMap, 3015, requestId);
        } catch (Throwable ignored) {
        }

        return integerObjectMap;
    }

    /**
     * Every field is pulled through an AdValueReader wrapping the callback; app name, package and
     * version go in as extra fields in that order. A null callback gives null rather than an empty
     * AdData.
     */
    public static AdData toAdData(Function<SparseArray<Object>, Object> call) {
        if (call == null) {
            return null;
        }
        AdValueReader reader = new AdValueReader(call);
        return new AdData.Builder(reader.getType())
                .setTitle(reader.getTitle())
                .setDesc(reader.getDesc())
                .setImage(reader.getImage())
                .addField(reader.getAppName())
                .addField(reader.getPackage())
                .addField(reader.getVersion())
                .setSize(reader.getSize())
                .setPermission(reader.getPermission())
                .setPrivacy(reader.getPrivacy())
                .setButton(reader.getButton())
                .setRating(reader.getRating())
                .setExtras(reader.getExtras())
                .setSource(reader.getSource())
                .build();
    }

    /**
     * True when the SDK version is at or after ver, comparing dot-separated parts numerically:
     * "10.1" against "9.4" gives true. An empty or null string on either side gives false.
     */
    public static boolean isVersionAtLeast(String ver) {
        String currentVersion = BaiduAdUtil.getSdkVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            return false;
        } else if (TextUtils.isEmpty(ver)) {
            return false;
        } else {
            int result = compareVersions(currentVersion, ver);
            return result >= 0;
        }
    }

    /**
     * Parts are compared pairwise, and a missing part counts as "0", so "9.4" equals "9.4.0".
     * Numeric parts compare as longs ("10" is greater than "9"); if either part is not a number,
     * the pair falls back to string order. The sign of the first differing pair is the result:
     * "10.1" against "9.4" stops at 10 vs 9 and returns a positive value.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Only extras are copied from a RequestParameters found in the request info; other settings on
     * it are not carried over. requestInfo must be non-null.
     */
    public static RequestParameters buildRequestParameters(AdRequestInfo requestInfo) {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        Object params = requestInfo.getParams();
        if (params instanceof RequestParameters) {
            RequestParameters parameters = (RequestParameters) requestInfo.getParams();
            if (parameters != null) {
                Map<String, String> extras = parameters.getExtras();
                if (extras != null) {
                    // If copying throws partway, the trace is printed and the extras already added
                    // stay on the builder.
                    try {
                        for (Map.Entry<String, String> entry : extras.entrySet()) {
                            if (entry != null) {
                                builder.addExtra(entry.getKey(), entry.getValue());
                            }
                        }
                    } catch (Throwable hr) {
                        hr.printStackTrace();
                    }
                }
            }
        }
        int w = 0, h = 0;
        int width = requestInfo.getWidth();
        if (width > 0) {
            w = requestInfo.getWidth();
        }
        int height = requestInfo.getHeight();
        if (height > 0) {
            h = requestInfo.getHeight();
        }
        // Width and height are set only as a pair; if either is zero or negative, neither is set
        // and the builder keeps its own defaults.
        if (w > 0 && h > 0) {
            builder = builder.setWidth(w).setHeight(h);
        }
        return builder.build();
    }

    public static String getSdkVersion() {
        // "0.0" is returned when the SDK call throws, so isVersionAtLeast compares against "0.0"
        // and fails for any positive target version.
        String version = "0.0";
        try {
            version = AdSettings.getSDKVersion();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return version;
    }

    /**
     * Only inputs 1 and 2 are mapped, to 3 and 4; every other value gives -1.
     */
    public static int toTargetType(int type) {
        switch (type) {
            case 1:
                return 3;
            case 2:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * True only when the object's class has a public biddingFail taking exactly (LinkedHashMap,
     * BiddingListener); a version declared with a Map parameter would not match.
     */
    public static boolean hasBiddingFail(Object object) {
        String methodName = "biddingFail";
        return hasMethod(object, methodName, LinkedHashMap.class, BiddingListener.class);
    }

    public static boolean hasBiddingSuccess(Object object) {
        String methodName = "biddingSuccess";
        return hasMethod(object, methodName, LinkedHashMap.class, BiddingListener.class);
    }

    /**
     * True only when the action type equals 2; a null response gives false.
     */
    public static boolean isDownloadExpress(ExpressResponse response) {
        if (response == null) {
            return false;
        }
        return response.getAdActionType() == 2;
    }

    public static boolean isDownloadNative(NativeResponse response) {
        if (response == null) {
            return false;
        }
        return response.getAdActionType() == 2;
    }

    public static void doNothing(AdResult result) {

    }

    /**
     * Returns false only when the stored value is the exact string "0". Any other value gives
     * true, a missing key (null) included, as do "1" and an Integer 0. The default is returned
     * only for an empty key, a null result, a null map or a thrown error.
     */
    public static boolean readFlag(AdResult result, String key, boolean def) {
        if (!TextUtils.isEmpty(key) && result != null) {
            try {
                Map<String, Object> map = result.getExtraMap();
                if (map == null) {
                    return def;
                }
                Object value = map.get(key);
                if (value instanceof String) {
                    if ("0".equals(value)) {
                        return false;
                    }
                }
                return true;
            } catch (Throwable diff) {
                return def;
            }
        }
        return def;
    }

    /**
     * Ignores a null map, a key of zero or less, a null value and an empty string. Values other
     * than String, Number or Boolean are dropped without notice, and an existing key is
     * overwritten.
     */
    public static void putIfValid(Map<Integer, Object> map, int key, Object value) {
        if (map != null && key > 0 && value != null) {
            boolean isString = value instanceof String;
            if (isString) {
                String str = (String) value;
                if (TextUtils.isEmpty(str)) {
                    return;
                }
            }
            if (isString || value instanceof Number || value instanceof Boolean) {
                map.put(key, value);
            }
        }
    }

    /**
     * Keeps null as null instead of letting String.valueOf give the text "null".
     */
    public static String toStringOrNull(Object obj) {
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

}
