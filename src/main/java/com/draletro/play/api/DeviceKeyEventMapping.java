/*
 * Parses a JSON gamepad key mapping into a flat map from "api_key" strings to integer values, and
 * builds a lookup key for a key event from its device's product ID, vendor ID and key code.
 * parseMapping walks the "jsonMapping" array and merges what parseDeviceValue returns for each
 * element. Any parse problem yields null rather than an exception.
 */
package com.draletro.play.api;

import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手柄按键映射
 */
public class DeviceKeyEventMapping {

    /**
     * The key format is product_vendor_keycode: product 4660, vendor 22136 and key code 96 give
     * "4660_22136_96".
     */
    public static String keyEventKey(KeyEvent keyEvent) {
        InputDevice device = keyEvent.getDevice();
        return device.getProductId() + "_" + device.getVendorId() + "_" + keyEvent.getKeyCode();
    }

    private static String joinKey(String api, String key) {
        return api + "_" + key;
    }

    /**
     * Returns null for empty input, for a missing or empty "jsonMapping" array, or on any
     * exception. For {"jsonMapping":[{"xinput":{"A":"96"}}]} the result is {"xinput_A"=96}.
     */
    public static Map<String, Integer> parseMapping(String jsonMapping) {
        if (TextUtils.isEmpty(jsonMapping)) {
            return null;
        }
        try {
            JSONObject mappingJson = new JSONObject(jsonMapping);
            if (mappingJson.has("jsonMapping")) {
                JSONArray jsonArray = mappingJson.getJSONArray("jsonMapping");
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    if (length > 0) {
                        Map<String, Integer> deviceValue = new HashMap<>(length);
                        for (int i = 0; i < length; i++) {
                            JSONObject valueObject = jsonArray.getJSONObject(i);
                            Map<String, Integer> curValue = parseDeviceValue(valueObject);
                            // putAll lets a later array element overwrite a key produced by an
                            // earlier one.
                            if (curValue != null) deviceValue.putAll(curValue);
                        }
                        Log.d("DeviceKeyEventMapping", "parseJson: sDeviceValue = " + new Gson().toJson(deviceValue));
                        return deviceValue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DeviceKeyEventMapping", "parseJson: sDeviceValue = null!");
        return null;
    }

    private static Map<String, Integer> parseDeviceValue(JSONObject valueObject) {
        Log.d("DeviceKeyEventMapping", "parseValue: " + valueObject);
        // An element with no keys contributes nothing.
        if (valueObject == null || valueObject.length() < 1) {
            return null;
        }
        try {
            Map<String, Integer> deviceKeyMapping = new HashMap<>();

            Iterator<String> apis = valueObject.keys();
            while (apis.hasNext()) {
                String api = apis.next();
                // getJSONObject throws if the value is not an object, and the catch below then
                // makes this whole element return null.
                JSONObject apiKeyMapping = valueObject.getJSONObject(api);
                if (!TextUtils.isEmpty(api) && apiKeyMapping != null && apiKeyMapping.length() > 0) {
                    // only the first non-empty entry is used; non-numeric values are skipped
                    Map<String, String> jsonMap = new Gson().fromJson(apiKeyMapping.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    for (String key : jsonMap.keySet()) {
                        String value = jsonMap.get(key);
                        try {
                            // Keys are prefixed with the API name, so "A" under "xinput" becomes
                            // "xinput_A".
                            deviceKeyMapping.put(joinKey(api, key), Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            // ignored
                        }
                    }
                    return deviceKeyMapping;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
