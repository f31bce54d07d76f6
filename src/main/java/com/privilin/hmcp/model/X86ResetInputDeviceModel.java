/*
 * Holds a list of integer device-type codes read from the "x86_action_cancel_reset_input_devices"
 * config value and turns them into GSSDK.ResetInputDevices.InputDevice values on request.
 * parseConfig rebuilds the list from a JSON array of numeric strings, and getResetInputDevices
 * maps the stored codes, so it returns an empty list until parseConfig has stored some.
 */
package com.privilin.hmcp.model;

import android.text.TextUtils;

import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class X86ResetInputDeviceModel {
    private static final String TAG = "X86ResetInputDeviceModel";

    /**
     * Rebuilt from scratch by each parseConfig call; it holds raw codes, including any that no
     * InputDevice matches.
     */
    private final ArrayList<Integer> resetInputDeviceTypes = new ArrayList<>();

    public X86ResetInputDeviceModel() {
    }

    /**
     * Returns a new list on every call; codes that forNumber does not recognise return null and
     * are skipped, while duplicate codes give duplicate entries.
     */
    public ArrayList<GSSDK.ResetInputDevices.InputDevice> getResetInputDevices() {
        ArrayList<GSSDK.ResetInputDevices.InputDevice> inputDevices = new ArrayList<>();
        for (Integer inputType : resetInputDeviceTypes) {
            GSSDK.ResetInputDevices.InputDevice inputDevice = GSSDK.ResetInputDevices.InputDevice.forNumber(inputType);
            if (inputDevice != null) {
                inputDevices.add(inputDevice);
            }
        }
        LogUtils.d(TAG, "getResetInputDevices inputDevices: " + inputDevices);
        return inputDevices;
    }

    public void parseConfig(HashMap<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            resetInputDeviceTypes.clear();
            return;
        }
        String configData = configs.get("x86_action_cancel_reset_input_devices");
        if (TextUtils.isEmpty(configData)) {
            // 未配置，清空列表
            resetInputDeviceTypes.clear();
            return;
        }

        LogUtils.d(TAG, "parseConfig configData: " + configData);
        // Cleared before parsing, so invalid JSON leaves the list empty instead of keeping the
        // previous values.
        resetInputDeviceTypes.clear();
        // 只解析字符串元素，如["1","2","3"]
        try {
            JSONArray values = new JSONArray(configData);

            for (int i = 0; i < values.length(); i++) {
                Object value = values.get(i);
                // Only string elements are read: ["1","x",2] yields [1], since "x" fails parseInt
                // silently and the number 2 is not a String.
                if (value instanceof String) {
                    try {
                        int type = Integer.parseInt((String) value);
                        resetInputDeviceTypes.add(type);
                    } catch (NumberFormatException nfe) {
                    }
                }
            }
            LogUtils.d(TAG, "parseConfig resetInputDeviceTypes: " + resetInputDeviceTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
