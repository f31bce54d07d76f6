/*
 * Converts controller vibration messages in protobuf form into start or stop requests for either
 * the phone vibrator or the connected joystick. handleX86Vibrator parses the bytes, ignores any
 * message type other than 1, and maps the motor speeds from the 0 to 65535 range to an amplitude
 * of 1 to 255. The phone vibrator is used only when no joystick is present and setConfig has
 * enabled "x86_phone_vibrator_enable" with "1"; this is checked again on every message.
 */
package com.privilin.hmcp.model;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.protobuf.InvalidProtocolBufferException;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.VibratorUtil;

import java.util.Arrays;
import java.util.HashMap;

public class VibratorModel {

    private static final String TAG = VibratorModel.class.getSimpleName();
    private static final String VIBRATOR_TAG = TAG + "_VIBRATOR";

    private final int MAX_AMPLITUDE = 255;
    private final int MIN_AMPLITUDE = 1;
    private final int DEFAULT_VIBRATOR_AMPLITUDE = 128;
    private final int MAX_X86_AMPLITUDE = 65535;
    /**
     * Ratio 255 / 65535, about 0.00389, used to scale motor speed to amplitude.
     */
    private final float VIBRATOR_CONVERSION = Float.valueOf(MAX_AMPLITUDE) / MAX_X86_AMPLITUDE;

    private final boolean PHONE_VIBRATOR_DEFAULT = false;
    /**
     * Starts false and is changed only by setConfig.
     */
    private boolean phoneVibrator = PHONE_VIBRATOR_DEFAULT;

    public VibratorModel() {
    }

    private boolean isPhoneVibrator() {
        boolean hasJoyStick = HmInputDeviceManager.hasJoyStick();
        LogUtils.i(TAG, "has joy stick: " + hasJoyStick + ", phone vibrator: " + phoneVibrator);
        // The joystick check happens on each call, so plugging a controller in switches output
        // away from the phone at the next message.
        return !hasJoyStick && phoneVibrator;
    }

    /**
     * Scales and clamps into 1..255: 32768 gives int(127.50) = 127, 65535 gives 255, and 100 gives
     * 0.39, which truncates to 0 and is raised to 1, so a non-zero speed never becomes silence.
     */
    private int transAmplitude(int amplitude) {
        return Math.max(MIN_AMPLITUDE, Math.min(MAX_AMPLITUDE, (int) (amplitude * VIBRATOR_CONVERSION)));
    }

    public void handleX86Vibrator(Context context, byte[] data, int iSessionId, String gameSessionId) throws InvalidProtocolBufferException {

        // 检测是否支持震动，不支持，则跳过处理
        if (!HmInputDeviceManager.isSystemAPISupportVibrator()) {
            LogUtils.d(VIBRATOR_TAG, "handleVibrator failed:SystemAPISupportVibrator is unsupported");
            return;
        }

        LogUtils.d(VIBRATOR_TAG, "handleVibrator " + Arrays.toString(data));
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which propagates to
        // the caller.
        GSSDK.XInputMSG xInputMSG = GSSDK.XInputMSG.parseFrom(data);

        if (xInputMSG == null) {
            LogUtils.e(VIBRATOR_TAG, "XInputMSG is empty.");
            CountlyUtil.recordErrorEvent("XInputMSG is empty.");
            return;
        }

        LogUtils.d(VIBRATOR_TAG, "XInputMSG is " + xInputMSG);

        if (xInputMSG.getMsgType() == 1) {
            int userIndex = xInputMSG.getUserIndex(); // 第几个手柄
            int vendor = xInputMSG.getVendor(); // Vendor 厂商：0: XBOX, 1: DUAL SHOCK
            // Vendor codes other than 0 and 1 pass a null vendor to the joystick calls.
            HmInputDeviceManager.Vendor hmiVendor = vendor == 1 ? HmInputDeviceManager.Vendor.PS : vendor == 0 ? HmInputDeviceManager.Vendor.XBOX : null;

            int leftMotorSpeed = xInputMSG.getLeftMotorSpeed();
            int rightMotorSpeed = xInputMSG.getRightMotorSpeed();
            int vibratorTime;
            // 左右震动器的值都为0，关闭震动
            if (leftMotorSpeed == 0 && rightMotorSpeed == 0) {
                if (context != null) {
                    if (isPhoneVibrator()) {
                        VibratorUtil.stopVibrate(context);
                        LogUtils.i(VIBRATOR_TAG, "x86, stop phone vibrator");
                    } else {
                        HmInputDeviceManager.stopVibrator(userIndex, hmiVendor, context, iSessionId, gameSessionId);
                        LogUtils.i(VIBRATOR_TAG, "x86, stop joy stick vibrator");
                    }
                } else {
                    LogUtils.i(VIBRATOR_TAG, "x86, stop vibrator fail, Context is null");
                }
            } else {
                //总得有一个非0
                vibratorTime = (int) (xInputMSG.getDuration() * 1000f);
                int vibratorDegree;
                // Uses whichever speed is non-zero; when both are non-zero the right motor speed
                // is used and the left one is ignored.
                if (leftMotorSpeed == 0) {
                    vibratorDegree = transAmplitude(rightMotorSpeed);
                } else if (rightMotorSpeed == 0) {
                    vibratorDegree = transAmplitude(leftMotorSpeed);
                } else {
                    vibratorDegree = transAmplitude(rightMotorSpeed);
                }

                if (context != null) {
                    if (isPhoneVibrator()) {
                        VibratorUtil.startVibrate(context, vibratorDegree, vibratorTime);
                        LogUtils.i(TAG, "x86, phone vibrator");
                    } else {
                        HmInputDeviceManager.startVibrator(userIndex, hmiVendor, vibratorDegree, vibratorTime, context, iSessionId, gameSessionId);
                        LogUtils.i(TAG, "x86, joy stick vibrator");
                    }
                } else {
                    LogUtils.i(TAG, "x86, vibrator fail, Context is null");
                }
            }
        }
    }

    /**
     * A null or empty map leaves the current setting untouched; a missing or empty key resets to
     * false, and any value other than exactly "1" also gives false.
     */
    public void setConfig(HashMap<String, String> configs) {
        if (configs != null && !configs.isEmpty()) {
            // x86时使用手机震动
            String config = configs.get("x86_phone_vibrator_enable");
            LogUtils.i(TAG, "x86_phone_vibrator_enable = " + config);
            if (TextUtils.isEmpty(config)) {
                phoneVibrator = PHONE_VIBRATOR_DEFAULT;
            } else {
                phoneVibrator = TextUtils.equals("1", config);
            }
        }
    }
}
