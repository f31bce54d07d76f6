/*
 * Turns Android input-device key and motion events, plus callbacks from USB gamepad drivers, into
 * gamepad, mouse and key messages sent through the player's input sender. Each device gets a
 * context in an eight-slot table on its first event; resolveControllerForEvent either reuses that
 * slot, takes a virtual pad from the game's pad list, or requests one locally or from the server.
 * Key events go through translateKeyCode and then to menu navigation, the configured key map, or
 * the button bitmask; motion events go through applyInputState, which can also run repeating
 * timers that move or scroll the mouse. sendControllerState merges every context bound to the same
 * virtual pad before sending. Attach, detach, release and failed-allocation paths keep the slot
 * table and the shared pad list in DataCenter2 in step. initialize must run before device contexts
 * are built, because they read the stored Context and dead zone.
 */
package com.draletro.play.binding.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;
import com.draletro.core.LightCore;
import com.draletro.core.api.InputEntity;
import com.draletro.core.common.log.LogUtil;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutKeys;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.core.datacenter.entity.GamePadAllEntity;
import com.draletro.core.datacenter.entity.UserResourceInfo;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlow;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.helper.MessageBuilder;
import com.draletro.core.network.NetworkManager;
import com.draletro.core.network.api.RequestInfo;
import com.draletro.core.network.api.SequenceGenerator;
import com.draletro.core.network.callback.NetworkCallback;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.play.api.DeviceKeyMapper;
import com.draletro.play.api.OnAddVPadCallBack;
import com.draletro.play.api.OnControlVPadCallBack;
import com.draletro.play.api.OnFreeVPadCallBack;
import com.draletro.play.api.OnUserResouceInfoCallBack;
import com.draletro.play.api.OnWebAddressCallBack;
import com.draletro.play.api.PadType;
import com.draletro.play.binding.input.driver.AbstractController;
import com.draletro.play.binding.input.driver.UsbController;
import com.draletro.play.binding.input.driver.UsbDriverListener;
import com.draletro.play.config.AppConfig;
import com.draletro.play.deviceInfo.GamePadEntity;
import com.draletro.play.preferences.PreferenceConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.StickVector;
import com.draletro.player.Player;
import com.draletro.player.network.bean.AddVPadBean;
import com.draletro.player.network.bean.FreeVPadBean;
import com.pb.nano.Cloudgame;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class InputControllerManager implements InputManager.InputDeviceListener, UsbDriverListener {
    /**
     * Singleton created lazily by getInstance and set back to null by clear; handleDeviceDetached
     * also locks on it while it edits the slot table.
     */
    private static InputControllerManager instance;
    /**
     * Pad names given to web pads in requestVPadInternal, chosen by getPadName from the isAgainst
     * flag; the two strings are used only as names.
     */
    private static String H5_VERSUS_PAD_NAME = "h5对战手柄";
    private static String H5_CONTROL_PAD_NAME = "h5操控手柄";
    /**
     * Callback of the latest network request; each request method replaces it just before sending,
     * so it only refers to the newest request.
     */
    private NetworkCallback networkCallback;
    private Context context;
    /**
     * Stick dead zone set to 0.1 in initialize and copied into each new device or USB context and
     * into defaultController.
     */
    private double stickDeadZone;
    /**
     * System vibrator taken from the Context in initialize; per-device vibration in
     * vibrateController uses each InputDevice's own vibrator.
     */
    private Vibrator vibrator;
    /**
     * Set to true once any device reports both X and Y axes, either in initialize or in
     * createDeviceContext; no shown code sets it back to false.
     */
    private boolean joystickAxesFound;
    private PreferenceConfig preferences;
    /**
     * Context last reported as active; notifyControllerActive compares names with it so that
     * status 2049 is sent only when a different device starts sending input.
     */
    private GenericControllerContext lastController;
    /**
     * Hat state used by the key-map hat path in applyInputState: the active flag and direction
     * code remember which hat code got a key-down, so the key-up can be sent when that axis
     * returns to centre.
     */
    boolean hatXActive;
    int hatXDirection;
    boolean hatYActive;
    int hatYDirection;
    /**
     * Stick directions most recently pressed through the stick key map; diffDirections reads and
     * replaces it on each motion event.
     */
    ArrayList<Integer> previousDirections;
    /**
     * Last direction seen by resolveStickDirection in menu navigation; it lets a held stick report
     * a direction only once.
     */
    private InputDriverEvents.StickDirection stickDirection;
    /**
     * Last hat direction in menu navigation, kept so the same hat direction is not sent twice in a
     * row.
     */
    private InputDriverEvents.StickDirection hatDirection;
    /**
     * Commands pressed by a randomly picked output, so the release sends those same commands even
     * though the release picks a new random entry.
     */
    private List<Integer> lastOutputCmds;
    /**
     * Button bits built up by key-map output type 2; together with the two trigger bytes below it
     * forms the pad state sent to the game's padIndex, separate from any context.
     */
    private short buttonMask;
    private byte leftTriggerValue;
    private byte rightTriggerValue;
    /**
     * Shared scratch vector; getStickVector overwrites it, so a returned vector is only valid
     * until the next getStickVector call.
     */
    private final StickVector stickVector = new StickVector();
    /**
     * Slot table indexed by dPadId; a slot's controllerNumber is its virtual pad id, and -1 means
     * none has been assigned yet.
     */
    private GenericControllerContext[] controllers = new GenericControllerContext[8];
    /**
     * Id-keyed context maps, emptied by clear.
     */
    private final SparseArray<InputDeviceContext> contextsByDeviceId = new SparseArray<>();
    private final SparseArray<UsbDeviceContext> usbContextsByDeviceId = new SparseArray<>();
    /**
     * Devices seen by attach callbacks or by the connection scans, keyed by device id;
     * removePendingDevice takes them out on detach, and when the map is empty the app's gamepad
     * status goes back to 0.
     */
    private SparseArray<InputDevice> pendingDevices = new SparseArray<>();
    /**
     * Context for events with device id 0; initialize gives it fixed axes and pad 0, and
     * sendControllerState merges it into every send for pad 0.
     */
    private final InputDeviceContext defaultController = new InputDeviceContext();
    /**
     * Long-click state shared with handleMapBeans: pending means the long-click timer was started
     * for the current press, fired means the timer already applied the press action.
     */
    private boolean longClickFired = false;
    private boolean longClickPending = false;

    /**
     * Returns whichever value has the larger magnitude, the second one on a tie; for example (5,
     * -7) gives -7. Used to merge trigger bytes of contexts sharing one pad.
     */
    private byte pickLargerByte(byte b1, byte b2) {
        if (Math.abs(b1) > Math.abs(b2)) {
            return b1;
        }
        return b2;
    }

    /**
     * Maps the hat Y value to an input code for the key map: below -0.5 gives 404, above 0.5 gives
     * 402, anything between gives 0 (no direction). For example -1.0 gives 404.
     */
    private int hatYCode(float hatY) {
        double value = hatY;
        if (value < -0.5) {
            return 404;
        }
        if (value > 0.5) {
            return 402;
        }
        return 0;
    }

    /**
     * Returns the lowest empty slot index. When all eight slots are taken it returns 0, so callers
     * then write over slot 0.
     */
    private int nextFreeControllerSlot() {
        if (controllers == null) {
            controllers = new InputDeviceContext[8];
        }
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] == null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the lowest-numbered slot context that already has a virtual pad id, or null when
     * none has; used when a game allows only one pad, so extra devices share that pad.
     */
    private GenericControllerContext findFirstAllocatedController() {
        if (controllers == null) {
            controllers = new GenericControllerContext[8];
        }
        for (int i = 0; i < controllers.length; i++) {
            GenericControllerContext controller = controllers[i];
            if (controller != null && controller.controllerNumber != -1) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Controller count passed as the first argument of sendGamepadState: 1 when the preferences
     * turn multi-controller off, otherwise the number of occupied slots. With no preferences set
     * it counts slots.
     */
    private short resolveControllerCount() {
        if (preferences != null && !preferences.multiController) {
            return 1;
        }
        return (short) countActiveControllers();
    }

    /**
     * Counts occupied slots, including contexts still waiting for a pad or with controllerNumber
     * -1, so a pending allocation already counts toward the game's pad limit.
     */
    int countActiveControllers() {
        int count = 0;
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds one InputEntity per occupied slot with the virtual pad id as index, the device name
     * and the slot number; releaseByEntity takes such an entity back. Returns null only when the
     * table is missing or empty, otherwise a list that may be empty.
     */
    public List<InputEntity> getControllerEntities() {
        if (controllers == null || controllers.length == 0) {
            return null;
        }
        List<InputEntity> inputEntities = new ArrayList<>();
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                InputEntity inputEntity = new InputEntity();
                inputEntity.setIndex(controllers[i].controllerNumber);
                inputEntity.setName(controllers[i].name);
                inputEntity.setSlot(i);
                inputEntities.add(inputEntity);
            }
        }
        return inputEntities;
    }

    /**
     * Returns the lowest slot whose context has this device id, or -1 when no slot has it.
     */
    private int findSlotByDeviceId(int deviceId) {
        if (controllers == null) {
            controllers = new InputDeviceContext[8];
        }
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null && controllers[i].deviceId == deviceId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * USB contexts carry no axis ids; the driver already sends normalised stick and trigger
     * values, so only dead zones are set. hasJoystickAxes stays false, which
     * resolveControllerForEvent accepts because it checks that flag only for non-USB devices.
     */
    private UsbDeviceContext createUsbContext(UsbController driver) {
        UsbDeviceContext controller = new UsbDeviceContext();
        controller.deviceId = driver.getControllerId();
        controller.driver = driver;
        controller.name = driver.device.getDeviceName();
        controller.rightStickDeadZone = controller.stickDeadZone = (float) stickDeadZone;
        controller.triggerDeadZone = 0.13F;
        return controller;
    }

    /**
     * Builds the device description sent with the gamepad-info report, as name;value pairs joined
     * by commas, for example "deviceName;a,ProductName;b,ManufacturerName;c,SerialNumber;d".
     */
    private String describeUsbDevice(UsbController driver) {
        String deviceName = "deviceName;" + driver.device.getDeviceName();
        String ProductName = ",ProductName;" + driver.device.getProductName();
        String ManufacturerName = ",ManufacturerName;" + driver.device.getManufacturerName();
        String SerialNumber = ",SerialNumber;" + driver.device.getSerialNumber();
        return deviceName + ProductName + ManufacturerName + SerialNumber;
    }

    /**
     * Removes the device from pendingDevices and returns whether it was an external gamepad;
     * returns false when nothing is pending or the id is unknown. handleDeviceDetached uses the
     * result to decide whether to announce the disconnect.
     */
    private boolean removePendingDevice(int id) {
        if (pendingDevices.size() == 0) {
            return false;
        }
        InputDevice pendingDevice = pendingDevices.get(id);
        if (pendingDevice == null) {
            VIULogger.water(4, "InputControllerManager", "input device error,can't find device");
            return false;
        }
        pendingDevices.remove(id);
        return isExternalGamepad(pendingDevice);
    }

    /**
     * Returns atan2(dy, dx) in degrees (57.2957... is 180/π), so with Android's downward-positive
     * Y a stick pushed down-right gives about 45. When either component is exactly 0 it returns 0,
     * which callers treat as no direction, so a purely horizontal or vertical push also yields 0.
     */
    public float angleDegrees(float dx, float dy) {
        if (dx != 0.0F && dy != 0.0F) {
            return (float) (Math.atan2(dy, dx) * 57.29577951308232);
        }
        return 0.0F;
    }

    /**
     * Starts a repeating timer that moves the mouse up. The step grows with deflection past -0.3:
     * value -0.8 gives (0.5 × 30) + 5 = 20 pixels per STICK_INTERVAL tick. The step is fixed when
     * the callback is built; applyInputState calls this again on each motion event with the new
     * value.
     */
    public void startStickUpTimer(float value) {
        final int step = (int) ((-0.3F - value) * 10.0F * 3.0F + 5.0F);
        TimeoutManager.getInstance().start(getLeftStickUpTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) 0, (short) -step);
            }
        });
    }

    /**
     * Downward counterpart of startStickUpTimer for Y past 0.3: value 0.6 gives (0.3 × 30) + 5 =
     * 14 pixels down per tick.
     */
    public void startStickDownTimer(float value) {
        final int step = (int) ((value - 0.3F) * 10.0F * 3.0F + 5.0F);
        TimeoutManager.getInstance().start(getLeftStickDownTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) 0, (short) step);
            }
        });
    }

    /**
     * Maps the hat X value to an input code for the key map: below -0.5 gives 403, above 0.5 gives
     * 401, anything between gives 0.
     */
    private int hatXCode(float hatX) {
        double value = hatX;
        if (value < -0.5) {
            return 403;
        }
        if (value > 0.5) {
            return 401;
        }
        return 0;
    }

    /**
     * True only when the source mask has both the joystick class bit and all SOURCE_GAMEPAD bits;
     * a device with gamepad buttons but no joystick class fails.
     */
    public static boolean isGamepadSourceMask(int sources) {
        return (sources & InputDevice.SOURCE_CLASS_JOYSTICK) == InputDevice.SOURCE_CLASS_JOYSTICK
                && (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    /**
     * Returns false for an id the system no longer knows, otherwise applies isExternalGamepad;
     * handleDeviceAttached uses this to decide whether to announce a connection.
     */
    public static boolean isGamepadDeviceId(int deviceId) {
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null) {
            return false;
        }
        return isExternalGamepad(device);
    }

    // Decides whether the Back key of this device should be ignored.
    private boolean isPhantomDevice(InputDevice inputDevice) {
        // Checks run in order and the first match wins: a name containing the listed substring,
        // then a device with neither X nor Y axis whose name mentions a remote.
        String name = inputDevice.getName();
        if (name.contains("Razer Serval")) {
            return true;
        }
        if (getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_X) == null
                && getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_Y) == null
                && name.toLowerCase().contains("remote")) {
            return true;
        }
        // For a device that is not external, every other internal device is scanned for a Select
        // key and an A button.
        if (!isExternalViaReflection(inputDevice)) {
            InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
            int[] inputDeviceIdArray = inputManager.getInputDeviceIds();
            boolean hasButtonA = false;
            boolean hasSelectKey = false;
            for (int inputDeviceId : inputDeviceIdArray) {
                InputDevice otherDevice = inputManager.getInputDevice(inputDeviceId);
                if (otherDevice != null && !isExternalViaReflection(otherDevice)) {
                    boolean[] keys = otherDevice.hasKeys(KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_A);
                    if (keys[0]) {
                        hasSelectKey = true;
                    }
                    if (keys[1]) {
                        hasButtonA = true;
                    }
                }
            }
            // The result is false only when some internal device has an A button and none has a
            // Select key; in every other case the Back key is ignored.
            return !(hasButtonA && !hasSelectKey);
        }
        // For an external device, Back is ignored unless it is a joystick with X and Y axes or
        // reports gamepad sources.
        return !isStandardGamepad(inputDevice) && !isJoystickSource(inputDevice);
    }

    /**
     * Looks up the axis under the joystick source first and the gamepad source second; null means
     * the device lacks the axis, and createDeviceContext relies on that to pick its axes.
     */
    public InputDevice.MotionRange getMotionRangeOrDefault(InputDevice inputDevice, int axis) {
        InputDevice.MotionRange range = inputDevice.getMotionRange(axis, InputDevice.SOURCE_JOYSTICK);
        return range == null ? inputDevice.getMotionRange(axis, InputDevice.SOURCE_GAMEPAD) : range;
    }

    /**
     * Text form of the keyboard type for the device report; unknown types give an empty string.
     */
    public String describeKeyboardType(int keyboardType) {
        switch (keyboardType) {
            case InputDevice.KEYBOARD_TYPE_NONE:
                return "none";
            case InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC:
                return "non-alphabetic";
            case InputDevice.KEYBOARD_TYPE_ALPHABETIC:
                return "alphabetic";
            default:
                return "";
        }
    }

    /**
     * Collects the new-style key-map entries with input_type 1 whose first input command equals
     * inputCmd. Returns an empty list when the game has no pad config, but null when the config
     * exists without a key_map_new list.
     */
    public ArrayList<GamePadAllEntity.KeyMapNewBean.MapListBean> getNewKeyMapBeans(int inputCmd) {
        ArrayList<GamePadAllEntity.KeyMapNewBean.MapListBean> result = new ArrayList<>();
        GamePadAllEntity gamePadAllEntity = DataCenter2.getInstance().getGameInfo().getGamePadConfig();
        if (gamePadAllEntity != null) {
            List<GamePadAllEntity.KeyMapNewBean> keyMapNewBeans = gamePadAllEntity.getKey_map_new();
            if (keyMapNewBeans == null) {
                return null;
            }
            for (int i = 0; i < keyMapNewBeans.size(); i++) {
                GamePadAllEntity.KeyMapNewBean keyMapNewBean = keyMapNewBeans.get(i);
                if (keyMapNewBean != null && keyMapNewBean.getInput_type() == 1) {
                    List<GamePadAllEntity.KeyMapNewBean.MapListBean> keyMapList = keyMapNewBeans.get(i).getMap_list();
                    if (keyMapList != null && keyMapList.size() > 0) {
                        for (int j = 0; j < keyMapList.size(); j++) {
                            List<Integer> inputCmdList = keyMapList.get(j).getInput_cmd();
                            // Only the first element of each entry's input command list is
                            // compared, so an entry listing several inputs matches only on its
                            // first.
                            if (inputCmdList != null && inputCmdList.size() > 0 && inputCmd == inputCmdList.get(0).intValue()) {
                                result.add(keyMapList.get(j));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 to drop the event (ignored Back), 0 for an unknown scan code on a device with the
     * first scan-code table, otherwise a key code; callers treat 0 and -1 as nothing to do.
     */
    private int translateKeyCode(InputDeviceContext inputContext, KeyEvent event) {
        System.nanoTime();
        if (inputContext.ignoreBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return -1;
        }
        // Devices flagged for this table are mapped from scan codes alone, and every key, matched
        // or not, returns here without reaching DeviceKeyMapper.
        if (inputContext.isDualShock4) {
            switch (event.getScanCode()) {
                case 304:
                    return KeyEvent.KEYCODE_BUTTON_X;
                case 305:
                    return KeyEvent.KEYCODE_BUTTON_A;
                case 306:
                    return KeyEvent.KEYCODE_BUTTON_B;
                case 307:
                    return KeyEvent.KEYCODE_BUTTON_Y;
                case 308:
                    return KeyEvent.KEYCODE_BUTTON_L1;
                case 309:
                    return KeyEvent.KEYCODE_BUTTON_R1;
                case 312:
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                case 313:
                    return KeyEvent.KEYCODE_BUTTON_START;
                case 314:
                    return KeyEvent.KEYCODE_BUTTON_THUMBL;
                case 315:
                    return KeyEvent.KEYCODE_BUTTON_THUMBR;
                case 316:
                    return KeyEvent.KEYCODE_BUTTON_MODE;
                default:
                    return 0;
            }
        }
        // This table is used only when the device sends key code 0, so keys that already have a
        // code pass through unchanged.
        if (inputContext.isServal && event.getKeyCode() == 0) {
            int scanCode = event.getScanCode();
            if (scanCode == 314) {
                return KeyEvent.KEYCODE_BUTTON_SELECT;
            }
            if (scanCode == 315) {
                return KeyEvent.KEYCODE_BUTTON_START;
            }
        } else if (inputContext.isXboxBtController) {
            // A scan code outside this table falls through, except that a Menu key code becomes
            // Mode.
            int scanCode = event.getScanCode();
            if (scanCode == 139) {
                return KeyEvent.KEYCODE_BUTTON_MODE;
            }
            switch (scanCode) {
                case 306:
                    return KeyEvent.KEYCODE_BUTTON_X;
                case 307:
                    return KeyEvent.KEYCODE_BUTTON_Y;
                case 308:
                    return KeyEvent.KEYCODE_BUTTON_L1;
                case 309:
                    return KeyEvent.KEYCODE_BUTTON_R1;
                case 310:
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                case 311:
                    return KeyEvent.KEYCODE_BUTTON_START;
                case 312:
                    return KeyEvent.KEYCODE_BUTTON_THUMBL;
                case 313:
                    return KeyEvent.KEYCODE_BUTTON_THUMBR;
                default:
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                        return KeyEvent.KEYCODE_BUTTON_MODE;
                    }
                    break;
            }
        }
        if (inputContext.hatXAxis != -1 && inputContext.hatYAxis != -1) {
            event.getKeyCode();
        } else if (inputContext.hatXAxis == -1 && inputContext.hatYAxis == -1 && event.getKeyCode() == 0) {
            // A device without hat axes that sends key code 0 gets its d-pad from these scan
            // codes; devices with hat axes send d-pad input as motion events instead.
            switch (event.getScanCode()) {
                case 704:
                    return KeyEvent.KEYCODE_DPAD_LEFT;
                case 705:
                    return KeyEvent.KEYCODE_DPAD_RIGHT;
                case 706:
                    return KeyEvent.KEYCODE_DPAD_UP;
                case 707:
                    return KeyEvent.KEYCODE_DPAD_DOWN;
                default:
                    break;
            }
        }
        // Back with modifiers from the soft keyboard is treated as B for the checks below.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.hasNoModifiers() && (event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) != 0) {
            keyCode = KeyEvent.KEYCODE_BUTTON_B;
        }
        // Seeing a real Start or Menu key clears backIsStart for this context, and a real Select
        // clears modeIsSelect; from then on Back and Mode keep their own meaning.
        if (keyCode != KeyEvent.KEYCODE_BUTTON_START && keyCode != KeyEvent.KEYCODE_MENU) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_SELECT) {
                inputContext.modeIsSelect = false;
            } else {
                if (inputContext.backIsStart && keyCode == KeyEvent.KEYCODE_BACK) {
                    return KeyEvent.KEYCODE_BUTTON_START;
                }
                if (inputContext.modeIsSelect && keyCode == KeyEvent.KEYCODE_BUTTON_MODE) {
                    return KeyEvent.KEYCODE_BUTTON_SELECT;
                }
            }
        } else {
            inputContext.backIsStart = false;
        }
        // The final mapping works on the event itself, so the local keyCode changes above only
        // steer the checks between here and there.
        return DeviceKeyMapper.getInstance().map(event);
    }

    /**
     * Fills the shared stickVector and returns it; see the field for how long the result stays
     * valid.
     */
    private StickVector getStickVector(float x, float y) {
        stickVector.set(x, y);
        return stickVector;
    }

    /**
     * Virtual devices never count. On Android R and later the public isExternal is used; on older
     * versions the private mIsExternal field is read by reflection.
     */
    public static boolean isExternalGamepad(InputDevice device) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return !device.isVirtual() && device.isExternal() && isGamepadSourceMask(device.getSources());
            }
            Field mIsExternal = device.getClass().getDeclaredField("mIsExternal");
            mIsExternal.setAccessible(true);
            boolean isExternal = (Boolean) mIsExternal.get(device);
            return !device.isVirtual() && isExternal && isGamepadSourceMask(device.getSources());
        } catch (Exception ex) {
            // If the external state cannot be read, the source mask alone decides, so an internal
            // gamepad may count as external here.
            return isGamepadSourceMask(device.getSources());
        }
    }

    /**
     * Answers from the app configuration's keyboard type (2 is Configuration.KEYBOARD_QWERTY), so
     * every device passed in gets the same answer.
     */
    public static boolean isKeyboardDevice(InputDevice device) {
        return DataCenter2.getInstance().getApp().context.getResources().getConfiguration().keyboard == 2;
    }

    /**
     * Rightward counterpart of startStickUpTimer for X past 0.3: value 0.5 gives (0.2 × 30) + 5 =
     * 11 pixels right per tick.
     */
    public void startStickRightTimer(float value) {
        final int step = (int) ((value - 0.3F) * 10.0F * 3.0F + 5.0F);
        TimeoutManager.getInstance().start(getLeftStickRightTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) step, (short) 0);
            }
        });
    }

    /**
     * Leftward counterpart for X below -0.3: value -0.5 gives (0.2 × 30) + 5 = 11, sent as a move
     * of -11.
     */
    public void startStickLeftTimer(float value) {
        final int step = (int) ((-0.3F - value) * 10.0F * 3.0F + 5.0F);
        TimeoutManager.getInstance().start(getLeftStickLeftTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) -step, (short) 0);
            }
        });
    }

    /**
     * Calls isExternal through reflection; if the call cannot be made the device is treated as
     * external, which makes isPhantomDevice skip its internal-device scan.
     */
    public static boolean isExternalViaReflection(InputDevice inputDevice) {
        try {
            return (Boolean) inputDevice.getClass().getMethod("isExternal").invoke(inputDevice);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Used for menu navigation. Angles in (0, 135] or [-45, 0) count as down and the remaining
     * non-zero angles as top, so 135 itself is down. Example: 90 gives down; a following 100 is
     * down again and returns null, and only a pass through angle 0 (zero) allows down to be
     * returned again.
     */
    public InputDriverEvents.StickDirection resolveStickDirection(float angle, InputDriverEvents.StickDirection last) {
        InputDriverEvents.StickDirection zero = InputDriverEvents.StickDirection.zero;
        InputDriverEvents.StickDirection direction;
        if (angle != 0.0F) {
            if (angle <= 135.0F && angle > 0.0F || angle < 0.0F && angle >= -45.0F) {
                direction = InputDriverEvents.StickDirection.down;
            } else if (angle >= 135.0F && angle <= 180.0F || angle >= -180.0F && angle <= -45.0F) {
                direction = InputDriverEvents.StickDirection.top;
            } else {
                direction = zero;
            }
        } else {
            direction = zero;
        }
        // Stored on every call, including zero, so a centred stick resets the repeat check.
        stickDirection = direction;
        if (direction != zero && direction != last) {
            return direction;
        }
        return null;
    }

    /**
     * Logs one bracketed entry per occupied slot with name, device id, virtual pad id, slot and
     * allocation flag.
     */
    public void logControllers() {
        if (controllers == null) {
            return;
        }
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                current.append("[name: " + controllers[i].name + " deviceId:" + controllers[i].deviceId + " vPadId:"
                        + (int) controllers[i].controllerNumber + " dPadId:" + i + " isAllocating:"
                        + controllers[i].isAllocating.get() + "]");
                current.append("\n");
            }
        }
        VIULogger.water(9, "InputControllerManager", "current deviceInfo: " + current);
    }

    /**
     * The disconnect is announced when the removed pending device was an external gamepad or when
     * tip is true (USB detach); the max-count report is cleared first so it can be sent again.
     */
    public void handleDeviceDetached(int deviceId, boolean tip) {
        if (removePendingDevice(deviceId) || tip) {
            AppReporter.getInstance().clearReport(ReportCode.CODE_GAME_MAX_COUNT_NUMBER_STATUS);
            APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2024, 0, 0, 0, "检测到设备断开");
        }
        // Slot edits below lock on the singleton, the same lock as the synchronized
        // findControllerForEvent, so a detach cannot interleave with an event lookup.
        InputControllerManager manager = instance;
        if (manager == null) {
            return;
        }
        synchronized (manager) {
            int slot = findSlotByDeviceId(deviceId);
            // Only multi-pad mode frees the slot here; outside it the slot is left as it is.
            if (slot != -1 && DataCenter2.getInstance().getApp().isMultiPadMode()) {
                // Slot 0 bound to the control pad is not released: the control pad id goes back
                // into the pad list with dPadId 0 for the next device to take, and only the local
                // slot is cleared.
                if (DataCenter2.getInstance().getGameInfo().getControlVPadId() > 0L && slot == 0) {
                    VIULogger.water(9, "InputControllerManager", "first dPadId device，no need to release");
                    Cloudgame.PadInfo padInfo = new Cloudgame.PadInfo();
                    int vPadId = (int) DataCenter2.getInstance().getGameInfo().getControlVPadId();
                    padInfo.vpadId = vPadId;
                    padInfo.dpadId = 0L;
                    DataCenter2.getInstance().getGameInfo().getPadList().add(padInfo);
                    controllers[slot] = null;
                    APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2047, vPadId, slot, 0, "释放手柄资源成功");
                    logControllers();
                } else {
                    // slot is not -1 here, so this lookup finds the same context.
                    GenericControllerContext controller = findControllerByDeviceId(deviceId);
                    // reset the pad state before releasing it
                    Player.getInstance().getInputSender().sendGamepadState(resolveControllerCount(), controller.controllerNumber,
                            (short) 0, (byte) 0, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0);
                    // Released through releaseVirtualPad; the slot is cleared only when that
                    // release succeeds, and a failed release puts the pad back into the pad list.
                    releaseVirtualPad(controller.controllerNumber, slot, null);
                }
            }
            // Once the table is empty the device-input flag is turned off and the channel listener
            // is told on the main thread.
            if (isControllerListEmpty() && APPListenerHelper.getInstance().getOnChannelListener() != null) {
                DataCenter2.getInstance().getDeviceState().setDeviceInput(false);
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        APPListenerHelper.getInstance().getOnChannelListener().onDeviceAllRemove();
                    }
                });
            }
        }
        // Gamepad status drops to 0 only when no attached device is still pending.
        if (pendingDevices.size() == 0) {
            DataCenter2.getInstance().getApp().setGamepadStatus(0);
        }
    }

    /**
     * Builds the context from the device's axes; axis fields stay -1 when an axis is missing, and
     * later input code reads only axes that are not -1.
     */
    private InputDeviceContext createDeviceContext(InputDevice inputDevice, int id) {
        InputDeviceContext context = new InputDeviceContext();
        String name = inputDevice.getName();
        context.deviceId = id;
        LogUtil.info("Creating controller context for device: " + name);
        LogUtil.info(inputDevice.toString());
        context.name = name;
        // The id is read from the device, replacing the value set from the id argument above.
        context.deviceId = inputDevice.getId();
        // Keeps the device's own vibrator only when it has one.
        if (inputDevice.getVibrator().hasVibrator()) {
            context.vibrator = inputDevice.getVibrator();
        }
        context.leftStickXAxis = MotionEvent.AXIS_X;
        context.leftStickYAxis = MotionEvent.AXIS_Y;
        // hasJoystickAxes needs both X and Y; resolveControllerForEvent refuses device contexts
        // without them.
        if (getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_X) != null
                && getMotionRangeOrDefault(inputDevice, context.leftStickYAxis) != null) {
            joystickAxesFound = true;
            context.hasJoystickAxes = true;
        }
        // Trigger pairs are tried in order: left/right trigger, brake/gas, brake/throttle, and
        // only then RX/RY.
        InputDevice.MotionRange ltAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_LTRIGGER);
        InputDevice.MotionRange rtAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RTRIGGER);
        InputDevice.MotionRange brakeAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_BRAKE);
        InputDevice.MotionRange gasAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_GAS);
        InputDevice.MotionRange throttleAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_THROTTLE);
        if (ltAxis != null && rtAxis != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_LTRIGGER;
            context.rightTriggerAxis = MotionEvent.AXIS_RTRIGGER;
        } else if (brakeAxis != null && gasAxis != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
            context.rightTriggerAxis = MotionEvent.AXIS_GAS;
        } else if (brakeAxis != null && throttleAxis != null) {
            context.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
            context.rightTriggerAxis = MotionEvent.AXIS_THROTTLE;
        } else {
            // With RX/RY present, the device name decides their use: names without the three
            // listed spellings get RX/RY as triggers that idle at -1; names with them get RX/RY as
            // the right stick and Z/RZ as triggers.
            InputDevice.MotionRange rxAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RX);
            InputDevice.MotionRange ryAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RY);
            if (rxAxis != null && ryAxis != null && name != null) {
                if (!name.contains("Xbox") && !name.contains("XBox") && !name.contains("X-Box")) {
                    context.leftTriggerAxis = MotionEvent.AXIS_RX;
                    context.rightTriggerAxis = MotionEvent.AXIS_RY;
                    context.triggersIdleNegative = true;
                    context.isDualShock4 = true;
                } else {
                    context.rightStickXAxis = MotionEvent.AXIS_RX;
                    context.rightStickYAxis = MotionEvent.AXIS_RY;
                    context.leftTriggerAxis = MotionEvent.AXIS_Z;
                    context.rightTriggerAxis = MotionEvent.AXIS_RZ;
                    context.triggersIdleNegative = true;
                    context.isXboxController = true;
                }
            }
        }
        // If the trigger step gave no right stick, Z/RZ is used, else RX/RY; on devices whose
        // triggers took RX/RY this can pick RX/RY again.
        if (context.rightStickXAxis == -1 && context.rightStickYAxis == -1) {
            InputDevice.MotionRange zAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_Z);
            InputDevice.MotionRange rzAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RZ);
            if (zAxis != null && rzAxis != null) {
                context.rightStickXAxis = MotionEvent.AXIS_Z;
                context.rightStickYAxis = MotionEvent.AXIS_RZ;
            } else {
                InputDevice.MotionRange rxAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RX);
                InputDevice.MotionRange ryAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_RY);
                if (rxAxis != null && ryAxis != null) {
                    context.rightStickXAxis = MotionEvent.AXIS_RX;
                    context.rightStickYAxis = MotionEvent.AXIS_RY;
                }
            }
        }
        // Hat axes are used only as a pair; without both, d-pad input comes as keys.
        InputDevice.MotionRange hatXAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_HAT_X);
        InputDevice.MotionRange hatYAxis = getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_HAT_Y);
        if (hatXAxis != null && hatYAxis != null) {
            context.hatXAxis = MotionEvent.AXIS_HAT_X;
            context.hatYAxis = MotionEvent.AXIS_HAT_Y;
        }
        // Dead zones are set only for sticks that exist, leaving missing sticks at 0.
        if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
            context.stickDeadZone = (float) stickDeadZone;
        }
        if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
            context.rightStickDeadZone = (float) stickDeadZone;
        }
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            InputDevice.MotionRange ltrange = getMotionRangeOrDefault(inputDevice, context.leftTriggerAxis);
            InputDevice.MotionRange rtrange = getMotionRangeOrDefault(inputDevice, context.rightTriggerAxis);
            // Trigger dead zone comes from the larger flat of the two axes and is reset to 0.13
            // outside [0.13, 0.3]: flat 0.05 gives 0.13, 0.2 stays 0.2, 0.4 gives 0.13.
            float flat = Math.max(Math.abs(ltrange.getFlat()), Math.abs(rtrange.getFlat()));
            context.triggerDeadZone = flat;
            if (flat < 0.13F || flat > 0.3F) {
                context.triggerDeadZone = 0.13F;
            }
        }
        // This vendor and product pair gets Back as Start, Mode as Select and a 0.3 trigger dead
        // zone; translateKeyCode clears the first two once real Start or Select keys appear.
        if (inputDevice.getVendorId() == 0x18D1 && inputDevice.getProductId() == 0x2C40) {
            context.backIsStart = true;
            context.modeIsSelect = true;
            context.triggerDeadZone = 0.3F;
        }
        // Computed after the axes are known, since isPhantomDevice looks at X/Y ranges and
        // sources.
        context.ignoreBack = isPhantomDevice(inputDevice);
        if (name != null) {
            // The name-based settings below run last, so they override the trigger and stick dead
            // zones chosen above.
            if (name.contains("ASUS Gamepad")) {
                // The third key code, 0, is asked but not read; Back-as-Start is set only when
                // neither Start nor Menu is reported.
                boolean[] hasStartKeys = inputDevice.hasKeys(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_MENU, 0);
                if (!hasStartKeys[0] && !hasStartKeys[1]) {
                    context.backIsStart = true;
                    context.modeIsSelect = true;
                }
                context.triggerDeadZone = 0.3F;
            } else if (name.contains("SHIELD")) {
                context.stickDeadZone = 0.07F;
                context.rightStickDeadZone = 0.07F;
            } else if (name.contains("Razer Serval")) {
                context.isServal = true;
            } else if (name.equals("Xbox Wireless Controller") && gasAxis == null) {
                // A device with this exact name but no gas axis gets the second scan-code table in
                // translateKeyCode.
                context.isXboxBtController = true;
            }
        }
        LogUtil.info("Analog stick deadzone: " + context.stickDeadZone + " " + context.rightStickDeadZone);
        LogUtil.info("Trigger deadzone: " + context.triggerDeadZone);
        return context;
    }

    /**
     * Sets the key-map right trigger fully pressed (-1, i.e. 255 as a byte) or released and sends
     * the whole key-map pad state to padIndex, with controller count 0 and centred sticks.
     */
    private void setRightTriggerOutput(GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean outputBean, boolean isDown) {
        rightTriggerValue = isDown ? (byte) -1 : (byte) 0;
        Player.getInstance().getInputSender().sendGamepadState((short) 0, (short) (int) DataCenter2.getInstance().getGameInfo().padIndex,
                buttonMask, leftTriggerValue, rightTriggerValue, (short) 0, (short) 0, (short) 0, (short) 0);
    }

    // Merges the state of every context bound to the same virtual pad and sends it.
    private void sendControllerState(GenericControllerContext controller) {
        // Skips the send when this context is idle and an idle state was already sent for it.
        if (isDeadZoneRepeat(controller)) {
            VIULogger.water(3, "InputControllerManager", "isSendStickDeadZone");
            return;
        }
        short deviceIndex = controller.controllerNumber;
        short rightStickY = 0;
        short rightStickX = 0;
        short leftStickY = 0;
        short leftStickX = 0;
        byte rightTrigger = 0;
        byte leftTrigger = 0;
        short buttonFlags = 0;
        // Merge rule: buttons are ORed, triggers and sticks take the value with the larger
        // magnitude. Example: two devices on one pad with left X 1000 and -20000 send -20000.
        for (int i = 0; i < controllers.length; i++) {
            GenericControllerContext other = controllers[i];
            if (other != null && other.controllerNumber == deviceIndex) {
                buttonFlags |= other.buttons;
                leftTrigger = pickLargerByte(leftTrigger, other.leftTrigger);
                rightTrigger = pickLargerByte(rightTrigger, other.rightTrigger);
                leftStickX = maxAbsShort(leftStickX, other.leftStickX);
                leftStickY = maxAbsShort(leftStickY, other.leftStickY);
                rightStickX = maxAbsShort(rightStickX, other.rightStickX);
                rightStickY = maxAbsShort(rightStickY, other.rightStickY);
            }
        }
        // defaultController is merged too when it shares the pad number, so device-id-0 input
        // reaches pad 0 beside real devices.
        if (defaultController.controllerNumber == deviceIndex) {
            buttonFlags |= defaultController.buttons;
            leftTrigger = pickLargerByte(leftTrigger, defaultController.leftTrigger);
            rightTrigger = pickLargerByte(rightTrigger, defaultController.rightTrigger);
            leftStickX = maxAbsShort(leftStickX, defaultController.leftStickX);
            leftStickY = maxAbsShort(leftStickY, defaultController.leftStickY);
            rightStickX = maxAbsShort(rightStickX, defaultController.rightStickX);
            rightStickY = maxAbsShort(rightStickY, defaultController.rightStickY);
        }
        Player.InputSender sender;
        short controllerCount;
        if (controller.buttonDiffEnabled) {
            // buttons are turned into mouse clicks and scrolls, the pad itself stays idle
            int buttonsChanged = controller.lastButtonState ^ buttonFlags;
            // XOR with the last sent buttons gives the bits that changed. The A bit (0x1000)
            // drives mouse button 1 and the B bit (0x2000) button 3, both down and up; d-pad up
            // and down bits scroll once, only on press. Example: last 0, now 0x1001, sends button
            // 1 down and scroll +1.
            boolean leftClickDown = (buttonFlags & 0x1000) != 0;
            boolean rightClickDown = (buttonFlags & 0x2000) != 0;
            controller.lastButtonState = buttonFlags;
            if ((buttonsChanged & 0x1000) != 0) {
                Player.InputSender buttonSender = Player.getInstance().getInputSender();
                if (leftClickDown) {
                    buttonSender.sendMouseDown((byte) 1);
                } else {
                    buttonSender.sendMouseUp((byte) 1);
                }
            }
            if ((buttonsChanged & 0x2000) != 0) {
                Player.InputSender buttonSender = Player.getInstance().getInputSender();
                if (rightClickDown) {
                    buttonSender.sendMouseDown((byte) 3);
                } else {
                    buttonSender.sendMouseUp((byte) 3);
                }
            }
            if ((buttonsChanged & 1) != 0 && (buttonFlags & 1) != 0) {
                Player.getInstance().getInputSender().sendMouseScroll((byte) 1);
            }
            if ((buttonsChanged & 2) != 0 && (buttonFlags & 2) != 0) {
                Player.getInstance().getInputSender().sendMouseScroll((byte) -1);
            }
            sender = Player.getInstance().getInputSender();
            controllerCount = resolveControllerCount();
            buttonFlags = 0;
            leftTrigger = 0;
            rightTrigger = 0;
            leftStickX = 0;
            leftStickY = 0;
            rightStickX = 0;
            rightStickY = 0;
        } else {
            sender = Player.getInstance().getInputSender();
            controllerCount = resolveControllerCount();
        }
        // Sent with the merged values, or with the zeros set in the mouse branch.
        sender.sendGamepadState(controllerCount, deviceIndex, buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY,
                rightStickX, rightStickY);
    }

    /**
     * Mouse-mode release handling, mapped straight by DeviceKeyMapper without the device remaps of
     * translateKeyCode. Returns false only when no context is found.
     */
    public boolean handleButtonUpByMouseMode(KeyEvent e) {
        Log.d("DeviceKeyEventMapping", "handleButtonUpByMouseMode: " + e);
        if ((InputDeviceContext) findControllerForEvent(e) == null) {
            return false;
        }
        e.getKeyCode();
        int translatedKey = DeviceKeyMapper.getInstance().map(e);
        if (translatedKey != 0 && translatedKey != -1) {
            if (translatedKey == KeyEvent.KEYCODE_BUTTON_A) {
                Player.getInstance().getInputSender().sendMouseUp((byte) 1);
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_X) {
                Player.getInstance().getInputSender().sendMouseUp((byte) 3);
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_B) {
                // B leaves mouse mode: the flag is cleared, the cursor hidden and all stick-mouse
                // timers stopped so the pointer stops moving.
                DataCenter2.getInstance().getApp().setMouseMode(false);
                LightCore.getInstance().showCursor(false);
                cancelAllTimers();
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2064, 0, 0, 0, "退出手柄键鼠模式");
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_Y) {
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2063, 0, 0, 0, "触发Y键");
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_L2 || translatedKey == KeyEvent.KEYCODE_BUTTON_L1) {
                // L1 or L2 sends key 27 with action 4, the release that matches action 3 in
                // handleButtonDownByMouseMode.
                Player.getInstance().getInputSender().sendKey((short) 27, (byte) 4, (byte) 0);
            }
        }
        return true;
    }

    /**
     * Returns the first slot context with this device id, or null.
     */
    private GenericControllerContext findControllerByDeviceId(int deviceId) {
        if (controllers == null) {
            controllers = new GenericControllerContext[8];
        }
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null && controllers[i].deviceId == deviceId) {
                return controllers[i];
            }
        }
        return null;
    }

    /**
     * One-shot timer using the entry's long-click timeout; when it fires, longClickFired tells
     * handleMapBeans that the release must send the matching up action.
     */
    private void startLongClickTimer(final GamePadAllEntity.KeyMapNewBean.MapListBean mapBean, final boolean isDown) {
        VIULogger.water(3, "InputControllerManager", "startLongClickTimer");
        TimeoutManager.getInstance().start(getLongClickTimerTag(), mapBean.getLongClickTimeOut().longValue(), new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long timeout) {
                VIULogger.water(3, "InputControllerManager", "LongClick timeout");
                longClickFired = true;
                applyMapBean(mapBean, isDown);
            }
        });
    }

    /**
     * vPadMode 1 frees the pad through the local player, any other mode through a server request.
     */
    private void releaseVirtualPad(short vPadId, int dpadId, OnWebAddressCallBack listener) {
        if (DataCenter2.getInstance().getGameInfo().getVPadMode() == 1) {
            VIULogger.water(3, "InputControllerManager", "freeVPadLS");
            releaseVirtualPadLocal(vPadId, dpadId, listener);
        } else {
            VIULogger.water(3, "InputControllerManager", "freeVPadBE");
            releaseVirtualPadRemote(vPadId, dpadId, listener);
        }
    }

    /**
     * Synchronized on the singleton, the same lock handleDeviceDetached takes. Events arriving
     * while the game flow is releasing or idle are dropped.
     */
    private synchronized GenericControllerContext findControllerForEvent(InputEvent e) {
        if (GameFlow.getInstance().isReleasing()) {
            VIULogger.water(3, "InputControllerManager", "isReleasing");
            return null;
        }
        if (GameFlow.getInstance().isIdle()) {
            VIULogger.water(3, "InputControllerManager", "isIdle");
            return null;
        }
        // Device id 0 always maps to defaultController, which never needs a virtual pad.
        if (e.getDeviceId() == 0) {
            return defaultController;
        }
        if (e.getDevice() == null) {
            return null;
        }
        // Every other event goes through the allocation logic.
        return resolveControllerForEvent(e, null);
    }

    /**
     * True for a joystick source with both X and Y axes.
     */
    private boolean isStandardGamepad(InputDevice inputDevice) {
        return (inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                && getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_X) != null
                && getMotionRangeOrDefault(inputDevice, MotionEvent.AXIS_Y) != null;
    }

    /**
     * Asks the server to free the control pad with dPadId 0 (message type 35).
     */
    public void releaseControlVPad(final OnControlVPadCallBack listener, int vpadId) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGRspFreeVPad resp = (Cloudgame.CGRspFreeVPad) response;
                VIULogger.water(9, "InputControllerManager",
                        "receive free vPad msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                Cloudgame.CommonResult result = resp.result;
                if (result.errcode == 0) {
                    if (listener != null) {
                        listener.onSuccess(0, "");
                    }
                    // On success the control pad id becomes -1, so resolveControllerForEvent
                    // outside multi-pad mode refuses new contexts until a control pad is assigned
                    // again.
                    DataCenter2.getInstance().getGameInfo().setControlVPadId(-1L);
                    DataCenter2.getInstance().getApp().setControlReleased(true);
                    if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
                        APPListenerHelper.getInstance().getOnChannelListener().releaseControlSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(result.message);
                    }
                }
                logControllers();
            }

            @Override
            public void onTimeout(RequestInfo session) {
                if (listener != null) {
                    listener.onFailed("release timeout");
                }
            }
        };
        // Each request uses a fresh sequence number that is also the key handed to NetworkManager
        // with the callback.
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildFreeVPad(sequence, vpadId, 0);
        NetworkManager.getInstance().send(sequence, 35, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * Returns the context that should carry this input, or null to drop it. driver is non-null for
     * USB devices, in which case e may be null. Casting callers need an InputDeviceContext for key
     * and motion events.
     */
    public GenericControllerContext resolveControllerForEvent(InputEvent e, UsbController driver) {
        // Blocked input drops events from every device, including ones with slots.
        if (DataCenter2.getInstance().getDeviceState().isInputBlocked()) {
            return null;
        }
        // In multi-pad mode every device needs its own virtual pad; the id comes from the driver
        // for USB devices.
        if (DataCenter2.getInstance().getApp().isMultiPadMode()) {
            int deviceId;
            if (driver == null) {
                deviceId = e.getDeviceId();
            } else {
                deviceId = driver.getControllerId();
            }
            VIULogger.water(3, "InputControllerManager", "deviceId: " + deviceId);
            GenericControllerContext controllerContext = findControllerByDeviceId(deviceId);
            // Context already has a pad: reuse it.
            if (controllerContext != null && controllerContext.controllerNumber != -1) {
                VIULogger.water(3, "InputControllerManager", "controllerNumber: " + (int) controllerContext.controllerNumber);
                return controllerContext;
            }
            if (controllerContext == null) {
                // With a limit of one pad, new devices share the first allocated pad without
                // getting a slot. A key or motion event shares it only when it is a device
                // context, because callers cast the result.
                if (DataCenter2.getInstance().getGameInfo().getMaxPadCount() == 1L) {
                    GenericControllerContext firstController = findFirstAllocatedController();
                    if (firstController != null) {
                        return driver == null && !(firstController instanceof InputDeviceContext) ? null : firstController;
                    }
                }
                // Limit reached when the game sets a non-zero maximum and occupied slots are at or
                // above it: limit 2 with two occupied slots drops the event. The report is sent
                // once; the status goes out each time.
                if (DataCenter2.getInstance().getGameInfo().getMaxPadCount() != 0L
                        && DataCenter2.getInstance().getGameInfo().getMaxPadCount() <= countActiveControllers()) {
                    AppReporter reporter = AppReporter.getInstance();
                    ReportCode reportCode = ReportCode.CODE_GAME_MAX_COUNT_NUMBER_STATUS;
                    if (!reporter.hasReported(reportCode)) {
                        AppReporter.getInstance().report(reportCode);
                    }
                    APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2051, 0, 0, 0,
                            "该游戏最多支持" + DataCenter2.getInstance().getGameInfo().getMaxPadCount() + "个手柄");
                    return null;
                }
                GenericControllerContext newContext;
                if (driver != null) {
                    newContext = createUsbContext(driver);
                } else {
                    newContext = createDeviceContext(e.getDevice(), e.getDeviceId());
                }
                // Device contexts without X/Y axes are refused; USB contexts pass.
                if (!newContext.hasJoystickAxes && driver == null) {
                    return null;
                }
                String deviceInfo;
                if (driver == null) {
                    deviceInfo = describeDeviceJson(e.getDevice());
                } else {
                    deviceInfo = describeUsbDevice(driver);
                }
                AppReporter.getInstance().report(ReportCode.CODE_GAMEPAD_INFO_REPORT, deviceInfo);
                VIULogger.water(9, "InputControllerManager", "add device :" + deviceInfo);
                // Allocation is asynchronous, so this event is dropped; later events find the
                // context in its slot.
                if (DataCenter2.getInstance().getGameInfo().getVPadMode() == 1) {
                    allocateFirstAvailableVPad(newContext, null, PadType.Local, true, false, false);
                    return null;
                }
                // In play mode 2 the device gets a slot with pad 0 at once, with no allocation.
                if (DataCenter2.getInstance().getApp().getPlayMode() == 2) {
                    int nextFreeNumber = nextFreeControllerSlot();
                    newContext.controllerNumber = 0;
                    controllers[nextFreeNumber] = newContext;
                    return newContext;
                }
                allocateFirstAvailableVPad(newContext, null, PadType.Local, true, false, false);
                return null;
            }
            // Known context still at -1 and no request running (for example after a failed or
            // empty response): ask again with vPadId slot + 1, so slot 2 asks for pad 3.
            if (!controllerContext.isAllocating.get()) {
                VIULogger.water(3, "InputControllerManager", "not isAllocating and controllerNumber is -1");
                allocVPad(controllerContext, findSlotByDeviceId(controllerContext.deviceId) + 1, findSlotByDeviceId(controllerContext.deviceId), null,
                        PadType.Local, false, false);
                return null;
            }
            // While a request is running, input from this device is dropped.
            if (controllerContext.isAllocating.get()) {
                VIULogger.water(4, "InputControllerManager", "gamePad is allocating");
            }
            return null;
        }
        // Outside multi-pad mode every device shares the control pad, so nothing is set up without
        // control rights.
        if (DataCenter2.getInstance().getGameInfo().getControlVPadId() < 0L) {
            VIULogger.water(9, "InputControllerManager", "no control permission , not to allocate vPad");
            return null;
        }
        // An existing context is returned even if its pad number is -1.
        GenericControllerContext controllerContext = findControllerByDeviceId(driver == null ? e.getDeviceId() : driver.getControllerId());
        if (controllerContext != null) {
            return controllerContext;
        }
        GenericControllerContext newContext;
        if (driver != null) {
            newContext = createUsbContext(driver);
        } else {
            newContext = createDeviceContext(e.getDevice(), e.getDeviceId());
        }
        // With input blocked the new context is returned without taking a slot.
        if (DataCenter2.getInstance().getDeviceState().isInputBlocked()) {
            return newContext;
        }
        if (!newContext.hasJoystickAxes && driver == null) {
            VIULogger.water(9, "InputControllerManager", "current devices not support joystickAxes" + newContext.name);
            return null;
        }
        String deviceInfo = driver == null ? describeDeviceJson(e.getDevice()) : describeUsbDevice(driver);
        AppReporter.getInstance().report(ReportCode.CODE_GAMEPAD_INFO_REPORT, deviceInfo);
        // The new device takes the next free slot and the pad of the first pad-list entry when
        // that id is positive, otherwise the control pad id. Example: list head vpadId 5 gives 5;
        // empty list with control pad 2 gives 2. The list entry is not removed.
        int nextFreeNumber = nextFreeControllerSlot();
        controllers[nextFreeNumber] = newContext;
        ArrayList<Cloudgame.PadInfo> padList = DataCenter2.getInstance().getGameInfo().getPadList();
        newContext.controllerNumber = (short) (int) (padList.size() != 0 && padList.get(0).vpadId > 0L ? padList.get(0).vpadId
                : DataCenter2.getInstance().getGameInfo().getControlVPadId());
        return newContext;
    }

    /**
     * Same as requestVPad, but the web address comes from buildLegacyWebAddress.
     */
    public void requestVPadWithLegacyAddress(OnWebAddressCallBack listener, boolean isAgainst, boolean allowsRelay) {
        requestVPadInternal(listener, isAgainst, allowsRelay, true);
    }

    /**
     * Returns true when the event is consumed, including when no context exists; returns false for
     * translated keys that have no button bit so the caller can handle them.
     */
    public boolean handleButtonUp(KeyEvent e) {
        InputDeviceContext gamePad = (InputDeviceContext) findControllerForEvent(e);
        if (gamePad == null) {
            VIULogger.water(3, "InputControllerManager", "handleButtonUp context == null");
            return true;
        }
        int translatedKey = translateKeyCode(gamePad, e);
        // Menu navigation takes every key while enabled; only A is passed on, as a confirm
        // release.
        if (translatedKey != 0 && translatedKey != -1) {
            if (InputDriverEvents.getInstance().isEnabled()) {
                if (translatedKey == KeyEvent.KEYCODE_BUTTON_A) {
                    InputDriverEvents.getInstance().onConfirm(false);
                }
                return true;
            }
            // A key-map match sends its own key commands and skips the bitmask.
            if (dispatchKeyMapCommand(translatedKey, false)) {
                return true;
            }
            // If the key was held less than 25 ms, the thread sleeps 25 ms before the release
            // state is built, so the press and release are at least that far apart.
            if (SystemClock.uptimeMillis() - e.getDownTime() < 25L) {
                try {
                    Thread.sleep(25L);
                } catch (InterruptedException ignored) {
                }
            }
            switch (translatedKey) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    gamePad.buttons &= ~0x1;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    gamePad.buttons &= ~0x2;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    gamePad.buttons &= ~0x4;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    gamePad.buttons &= ~0x8;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_3:
                    gamePad.buttons &= ~0x1000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                case KeyEvent.KEYCODE_BUTTON_2:
                    gamePad.buttons &= ~0x2000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_BUTTON_4:
                    gamePad.buttons &= ~0x4000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                case KeyEvent.KEYCODE_BUTTON_1:
                    // 0x7FFF clears the top bit 0x8000, the Y bit set in handleButtonDown.
                    gamePad.buttons &= 0x7FFF;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                case KeyEvent.KEYCODE_BUTTON_5:
                    gamePad.buttons &= ~0x100;
                    // Release times of L1 and R1 feed the 100 ms window used by the button combos
                    // in handleButtonDown.
                    gamePad.lastLeftButtonUpTime = SystemClock.uptimeMillis();
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                case KeyEvent.KEYCODE_BUTTON_6:
                    gamePad.buttons &= ~0x200;
                    gamePad.lastRightButtonUpTime = SystemClock.uptimeMillis();
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                case KeyEvent.KEYCODE_BUTTON_7:
                    // Digital trigger keys set the trigger byte directly: 0 on release, -1 (full)
                    // on press.
                    gamePad.leftTrigger = 0;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                case KeyEvent.KEYCODE_BUTTON_8:
                    gamePad.rightTrigger = 0;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    gamePad.buttons &= ~0x40;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    gamePad.buttons &= ~0x80;
                    break;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    gamePad.buttons &= ~0x20;
                    break;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_START:
                    if ((gamePad.buttons & 0x10) != 0 && SystemClock.uptimeMillis() - gamePad.startDownTime > 750L) {
                        boolean longPressStart = preferences.startLongPressEnabled;
                    }
                    gamePad.buttons &= ~0x10;
                    break;
                case KeyEvent.KEYCODE_BUTTON_MODE:
                    gamePad.buttons &= ~0x400;
                    break;
                default:
                    return false;
            }
            // Undoes combos from handleButtonDown: flag 2 (Select from Start + L1) ends once Start
            // or L1 is up; the Select bit is cleared and the thread sleeps 30 ms before the send.
            int emulatingFlags = gamePad.emulatingButtonFlags;
            if ((emulatingFlags & 2) != 0) {
                short buttons = gamePad.buttons;
                if ((buttons & 0x10) == 0 || (buttons & 0x100) == 0) {
                    gamePad.buttons = (short) (buttons & ~0x20);
                    gamePad.emulatingButtonFlags = emulatingFlags & ~2;
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            // Flag 1 (Mode from Start with R1 or Select) ends when Start is up, or when Select and
            // R1 are both up; the Mode bit is cleared and the thread sleeps 100 ms.
            emulatingFlags = gamePad.emulatingButtonFlags;
            if ((emulatingFlags & 1) != 0) {
                short buttons = gamePad.buttons;
                if ((buttons & 0x10) == 0 || (buttons & 0x20) == 0 && (buttons & 0x200) == 0) {
                    gamePad.buttons = (short) (buttons & ~0x400);
                    gamePad.emulatingButtonFlags = emulatingFlags & ~1;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            sendControllerState(gamePad);
        }
        return true;
    }

    /**
     * Returns the first slot context bound to this virtual pad id, or null; vibration requests
     * arrive by pad id.
     */
    private GenericControllerContext findControllerByVPadId(short vpadId) {
        for (int i = 0; i < controllers.length; i++) {
            GenericControllerContext controllerContext = controllers[i];
            if (controllerContext != null && controllerContext.controllerNumber == vpadId) {
                return controllerContext;
            }
        }
        return null;
    }

    /**
     * Status 2049 is sent only when the active device name changes, so two devices with the same
     * name do not trigger it again.
     */
    private void notifyControllerActive(GenericControllerContext controller) {
        if (controller != null) {
            GenericControllerContext previous = lastController;
            if (previous == null || !TextUtils.equals(controller.name, previous.name)) {
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2049, controller.controllerNumber, 0, 0, controller.name);
            }
            lastController = controller;
        }
    }

    /**
     * Serializes name, sources, keyboard type and vibrator flag to JSON with Gson for the device
     * report; any failure is logged and an empty string returned.
     */
    private String describeDeviceJson(InputDevice device) {
        String deviceInfo = "";
        GamePadEntity entity = new GamePadEntity();
        entity.setName(device.getName());
        entity.setSource(device.getSources());
        entity.setKeyboardType(describeKeyboardType(device.getKeyboardType()));
        entity.setVibrator(device.getVibrator().hasVibrator());
        try {
            String json = new Gson().toJson(entity, new TypeToken<GamePadEntity>() {
            }.getType());
            if (json == null) {
                VIULogger.water(6, "InputControllerManager", "DeviceInfo null");
            } else {
                deviceInfo = json;
            }
        } catch (Exception e) {
            VIULogger.water(6, "InputControllerManager", "deviceInfo to json failed " + e.toString());
        }
        return deviceInfo;
    }

    /**
     * A USB detach always announces the disconnect (tip true); the driver's controller id is the
     * id its slot was keyed by.
     */
    @Override
    public void onDeviceRemoved(UsbController device) {
        handleDeviceDetached(device.getControllerId(), true);
    }

    /**
     * Returns the versus name when isAgainst is true, else the control name.
     */
    private static final String getPadName(boolean isAgainst) {
        if (isAgainst) {
            return H5_VERSUS_PAD_NAME;
        }
        return H5_CONTROL_PAD_NAME;
    }

    /**
     * With a non-empty pad list, a placeholder context bound to vPadId takes the next free slot
     * and the head of the list is dropped; with an empty list nothing happens.
     */
    public void insertLocalGamePad(short vPadId) {
        ArrayList<Cloudgame.PadInfo> padList = DataCenter2.getInstance().getGameInfo().getPadList();
        if (padList.size() != 0) {
            InputDeviceContext virtualContext = new InputDeviceContext();
            virtualContext.controllerNumber = vPadId;
            allocateControllerSlot(virtualContext);
            padList.remove(0);
            VIULogger.water(3, "InputControllerManager",
                    "insertLocalGamePad vpadId=" + (int) vPadId + ",padList.size=" + padList.size());
        }
    }

    /**
     * Frees the pad through the local player. Success clears the slot; failure clears it too but
     * returns the pad to the pad list through restoreFailedVPad.
     */
    private void releaseVirtualPadLocal(final short vPadId, final int dpadId, final OnWebAddressCallBack listener) {
        Player.getInstance().freeLocalVPad(vPadId, dpadId, new OnFreeVPadCallBack() {
            @Override
            public void onSuccess(FreeVPadBean bean) {
                VIULogger.water(3, "InputControllerManager", "free success bean=" + bean);
                controllers[dpadId] = null;
                if (listener != null) {
                    listener.onSuccess("release success");
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2047, vPadId, dpadId, 0, "释放手柄资源成功");
                logControllers();
            }

            @Override
            public void onFailed(String error) {
                if (listener != null) {
                    listener.onFailed("Ls free failed, " + error);
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2048, vPadId, dpadId, 0, "释放手柄资源失败");
                restoreFailedVPad((int) vPadId, dpadId);
                logControllers();
            }
        });
    }

    /**
     * Converts a stick angle into Direction ordinals, the indices into the four stick outputs.
     * Angle 0 gives null (no direction). Type 0 uses four 90° sectors; type 1 uses eight 45°
     * sectors where diagonals give two ordinals. Other types give an empty list.
     */
    public ArrayList<Integer> getDirectionIndices(float angle, int type) {
        if (angle == 0.0F) {
            return null;
        }
        ArrayList<Integer> directions = new ArrayList<>();
        Direction direction;
        // Example: angle 30 gives [right] with type 0 and [right, down] with type 1; -90 gives
        // [up] with either.
        switch (type) {
            case 0:
                if (angle < 45 && angle >= 0 || angle < 0 && angle > -45) {
                    direction = Direction.right;
                } else if (angle >= 45 && angle < 135) {
                    direction = Direction.down;
                } else if (angle >= 135 && angle <= 180 || angle >= -180 && angle < -135) {
                    direction = Direction.left;
                } else if (angle >= -135 && angle <= -45) {
                    direction = Direction.up;
                } else {
                    return directions;
                }
                directions.add(direction.ordinal());
                break;
            // Type 1 adds the first of a diagonal pair here and the second after the chain, so the
            // list order is clockwise from the lower sector.
            case 1:
                if (angle < 22.5 && angle >= 0 || angle < 0 && angle >= -22.5) {
                    direction = Direction.right;
                } else if (angle >= 22.5 && angle < 67.5) {
                    directions.add(Direction.right.ordinal());
                    direction = Direction.down;
                } else if (angle >= 67.5 && angle < 112.5) {
                    direction = Direction.down;
                } else if (angle >= 112.5 && angle < 157.5) {
                    directions.add(Direction.down.ordinal());
                    direction = Direction.left;
                } else if (angle >= 157.5 && angle <= 180 || angle >= -180 && angle < -157.5) {
                    direction = Direction.left;
                } else if (angle >= -157.5 && angle < -112.5) {
                    directions.add(Direction.left.ordinal());
                    direction = Direction.up;
                } else if (angle >= -112.5 && angle < -67.5) {
                    direction = Direction.up;
                } else if (angle >= -67.5 && angle < -22.5) {
                    directions.add(Direction.up.ordinal());
                    direction = Direction.right;
                } else {
                    return directions;
                }
                directions.add(direction.ordinal());
                break;
            default:
                return directions;
        }
        return directions;
    }

    // Compares the last and the new stick directions; isDown marks directions to press.
    @SuppressWarnings("unchecked")
    public ArrayList<DirectionMap> diffDirections(ArrayList<Integer> lastDirections, ArrayList<Integer> newDirections) {
        // Returns null when the directions are unchanged, which applyInputState treats as nothing
        // to send; otherwise releases (isDown false) come before presses.
        ArrayList<DirectionMap> diff = new ArrayList<>();
        if (lastDirections != null && lastDirections.size() != 0) {
            if (newDirections != null && newDirections.size() != 0) {
                // Identical non-empty lists return null without replacing previousDirections.
                if (lastDirections.equals(newDirections)) {
                    return null;
                }
                // Shared directions are removed from the list passed in, which is the earlier
                // previousDirections, and from a copy of the new list; what remains in each are
                // the releases and the presses.
                previousDirections = newDirections;
                ArrayList<Integer> pressedDirections = (ArrayList<Integer>) newDirections.clone();
                for (int i = 0; i < lastDirections.size(); i++) {
                    Integer integer = lastDirections.get(i);
                    if (newDirections.contains(integer)) {
                        lastDirections.remove(integer);
                        pressedDirections.remove(integer);
                    }
                }
                // Example: last [right], new [right, down] gives only {down, pressed}.
                for (int i = 0; i < lastDirections.size(); i++) {
                    DirectionMap map = new DirectionMap();
                    map.index = lastDirections.get(i).intValue();
                    map.isDown = false;
                    diff.add(map);
                }
                for (int i = 0; i < pressedDirections.size(); i++) {
                    DirectionMap map = new DirectionMap();
                    map.index = pressedDirections.get(i);
                    map.isDown = true;
                    diff.add(map);
                }
                return diff;
            }
            // Stick back at centre: every previous direction is released.
            for (int i = 0; i < lastDirections.size(); i++) {
                DirectionMap map = new DirectionMap();
                map.index = lastDirections.get(i).intValue();
                map.isDown = false;
                diff.add(map);
            }
            previousDirections = newDirections;
            return diff;
        }
        // No previous directions: every new direction is pressed.
        if (newDirections != null && newDirections.size() > 0) {
            for (int i = 0; i < newDirections.size(); i++) {
                DirectionMap map = new DirectionMap();
                map.index = newDirections.get(i).intValue();
                map.isDown = true;
                diff.add(map);
            }
        }
        previousDirections = newDirections;
        return diff;
    }

    /**
     * Looks in the old-style key map (input_type 0, key_type 0) for the first entry whose first
     * input command equals keyCode and sends the first command of each output as a key down (3) or
     * up (4). Returns true on a match even if it has no outputs, so the caller skips the normal
     * button handling.
     */
    public boolean dispatchKeyMapCommand(int keyCode, boolean isDown) {
        GamePadAllEntity gamePadAllEntity = DataCenter2.getInstance().getGameInfo().getGamePadConfig();
        if (gamePadAllEntity != null) {
            List<GamePadAllEntity.KeyMapBean> keyMapBeans = gamePadAllEntity.getKey_map();
            if (keyMapBeans == null) {
                return false;
            }
            for (int i = 0; i < keyMapBeans.size(); i++) {
                GamePadAllEntity.KeyMapBean keyMapBean = keyMapBeans.get(i);
                if (keyMapBean != null && keyMapBean.getInput_type() == 0) {
                    List<GamePadAllEntity.KeyMapBean.MapListBean> keyMapList = keyMapBeans.get(i).getMap_list();
                    if (keyMapList != null && keyMapList.size() > 0) {
                        for (int j = 0; j < keyMapList.size(); j++) {
                            // key_type 1 entries are the stick mapping handled by findStickMapBean
                            // and are skipped here.
                            if (keyMapList.get(j).getKey_type() == 0) {
                                List<Integer> inputCmdList = keyMapList.get(j).getInput_cmd();
                                if (inputCmdList != null && inputCmdList.size() > 0 && keyCode == inputCmdList.get(0).intValue()) {
                                    List<GamePadAllEntity.KeyMapBean.MapListBean.OutputCmdBean> outputCmdList = keyMapList.get(j).getOutput_cmd();
                                    if (outputCmdList != null && outputCmdList.size() > 0) {
                                        for (int k = 0; k < outputCmdList.size(); k++) {
                                            int cmd = (Integer) outputCmdList.get(k).getCmd().get(0);
                                            Player.getInstance().getInputSender().sendKey((short) cmd, isDown ? (byte) 3 : (byte) 4, (byte) 0);
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns whichever stick value has the larger magnitude, the second on a tie: (-30000, 20000)
     * gives -30000.
     */
    private short maxAbsShort(short s1, short s2) {
        if (Math.abs(s1) > Math.abs(s2)) {
            return s1;
        }
        return s2;
    }

    /**
     * True when the device's sources include all SOURCE_GAMEPAD bits.
     */
    private boolean isJoystickSource(InputDevice inputDevice) {
        return (inputDevice.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    /**
     * Empties the id maps and pending devices and drops the singleton; the next getInstance builds
     * a new manager with an empty slot table that needs initialize again.
     */
    public void clear() {
        VIULogger.water(3, "InputControllerManager", "clear");
        contextsByDeviceId.clear();
        usbContextsByDeviceId.clear();
        pendingDevices.clear();
        instance = null;
    }

    /**
     * Mouse-mode press handling: A presses mouse button 1, X button 3, L1/L2 send key 27 down; B
     * and Y act only on release. Returns false only when no context is found.
     */
    public boolean handleButtonDownByMouseMode(KeyEvent e) {
        Log.d("DeviceKeyEventMapping", "handleButtonDownByMouseMode: " + e);
        if ((InputDeviceContext) findControllerForEvent(e) == null) {
            return false;
        }
        e.getKeyCode();
        int translatedKey = DeviceKeyMapper.getInstance().map(e);
        if (translatedKey != 0 && translatedKey != -1) {
            if (translatedKey == KeyEvent.KEYCODE_BUTTON_A) {
                Player.getInstance().getInputSender().sendMouseDown((byte) 1);
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_X) {
                Player.getInstance().getInputSender().sendMouseDown((byte) 3);
            } else if (translatedKey == KeyEvent.KEYCODE_BUTTON_L2 || translatedKey == KeyEvent.KEYCODE_BUTTON_L1) {
                Player.getInstance().getInputSender().sendKey((short) 27, (byte) 3, (byte) 0);
            }
        }
        return true;
    }

    /**
     * After a failed release the pad is no longer bound locally: the slot is cleared and the pair
     * goes back into the pad list so allocateFirstAvailableVPad can hand it out again.
     */
    private void restoreFailedVPad(int vpadId, int dpadId) {
        VIULogger.water(9, "InputControllerManager", "release failed，add failed VPadId: " + vpadId);
        controllers[dpadId] = null;
        Cloudgame.PadInfo padInfo = new Cloudgame.PadInfo();
        padInfo.vpadId = vpadId;
        padInfo.dpadId = dpadId;
        DataCenter2.getInstance().getGameInfo().getPadList().add(padInfo);
    }

    /**
     * A magnitude equal to the dead zone counts as inside.
     */
    private boolean isStickInsideDeadZone(StickVector stickVector, float deadZone) {
        return stickVector.magnitude() <= deadZone;
    }

    /**
     * State pushed by the USB driver, with sticks in [-1, 1] and triggers in [0, 1]; the result is
     * merged and sent at once.
     */
    @Override
    public void onControllerState(int deviceId, short buttons, float lsX, float lsY, float rsX, float rsY,
                                  float leftTrigger, float rightTrigger) {
        GenericControllerContext controllerContext = findControllerByDeviceId(deviceId);
        if (controllerContext == null) {
            VIULogger.water(4, "InputControllerManager", "can not find GenericControllerContext");
            return;
        }
        // Positive values are scaled by 32767 and negative by 32768 so both ends fit a short: 1.0
        // gives 32767, -1.0 gives -32768. Y is negated before scaling.
        StickVector stickVector = getStickVector(lsX, lsY);
        applyDeadZone(stickVector, controllerContext.stickDeadZone);
        controllerContext.leftStickX = (short) (int) (stickVector.getX() > 0.0F ? stickVector.getX() * 32767.0F
                : stickVector.getX() * 32768.0F);
        controllerContext.leftStickY = (short) (int) (-stickVector.getY() > 0.0F ? -stickVector.getY() * 32767.0F
                : -stickVector.getY() * 32768.0F);
        stickVector = getStickVector(rsX, rsY);
        applyDeadZone(stickVector, controllerContext.rightStickDeadZone);
        controllerContext.rightStickX = (short) (int) (stickVector.getX() > 0.0F ? stickVector.getX() * 32767.0F
                : stickVector.getX() * 32768.0F);
        controllerContext.rightStickY = (short) (int) (-stickVector.getY() > 0.0F ? -stickVector.getY() * 32767.0F
                : -stickVector.getY() * 32768.0F);
        // Triggers at or below the dead zone become 0, others are scaled by 255 and cast to byte:
        // 0.5 gives 127, 1.0 gives 255, stored as -1.
        float deadZone = controllerContext.triggerDeadZone;
        float rightValue = rightTrigger <= deadZone ? 0.0F : rightTrigger;
        controllerContext.leftTrigger = (byte) (int) ((leftTrigger <= deadZone ? 0.0F : leftTrigger) * 255.0F);
        controllerContext.rightTrigger = (byte) (int) (rightValue * 255.0F);
        // Buttons from the driver replace this context's bitmask as a whole.
        controllerContext.buttons = buttons;
        sendControllerState(controllerContext);
    }

    /**
     * Id 0, used by the USB path, announces without adding a pending device.
     */
    public void handleDeviceAttached(int deviceId, boolean tip) {
        if (deviceId != 0) {
            InputDevice device = InputDevice.getDevice(deviceId);
            pendingDevices.put(deviceId, device);
        }
        // Gamepad status turns to 1 while any attached device is pending.
        if (pendingDevices.size() > 0) {
            DataCenter2.getInstance().getApp().setGamepadStatus(1);
        }
        // The connection is announced for external gamepads or when tip is true, and the channel
        // listener, if set, gets onDeviceInput.
        if (isGamepadDeviceId(deviceId) || tip) {
            APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2023, 0, 0, 0, "检测到设备连接");
            if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
                DataCenter2.getInstance().getDeviceState().setDeviceInput(true);
                APPListenerHelper.getInstance().getOnChannelListener().onDeviceInput();
            }
        }
    }

    /**
     * Must run before device events: it stores the Context used by isPhantomDevice and the
     * preferences read on every send.
     */
    public void initialize(Context context, PreferenceConfig preferences) {
        this.context = context;
        this.preferences = preferences;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        int[] deviceIds = InputDevice.getDeviceIds();
        // Gamepad status becomes 1 when any present device is a joystick or gamepad with X and Y
        // axes.
        for (int deviceId : deviceIds) {
            InputDevice dev = InputDevice.getDevice(deviceId);
            if (dev != null && ((dev.getSources() & InputDevice.SOURCE_JOYSTICK) != 0
                    || (dev.getSources() & InputDevice.SOURCE_GAMEPAD) != 0)
                    && getMotionRangeOrDefault(dev, MotionEvent.AXIS_X) != null
                    && getMotionRangeOrDefault(dev, MotionEvent.AXIS_Y) != null) {
                joystickAxesFound = true;
                DataCenter2.getInstance().getApp().setGamepadStatus(1);
            }
        }
        // Dead zone 10 / 100 = 0.1 of full stick travel.
        stickDeadZone = 10 / 100.0;
        // defaultController gets fixed axes: X/Y left stick, Z/RZ right stick, brake/gas triggers,
        // and pad 0.
        defaultController.leftStickXAxis = MotionEvent.AXIS_X;
        defaultController.leftStickYAxis = MotionEvent.AXIS_Y;
        defaultController.stickDeadZone = (float) stickDeadZone;
        defaultController.rightStickXAxis = MotionEvent.AXIS_Z;
        defaultController.rightStickYAxis = MotionEvent.AXIS_RZ;
        defaultController.rightStickDeadZone = defaultController.stickDeadZone;
        defaultController.leftTriggerAxis = MotionEvent.AXIS_BRAKE;
        defaultController.rightTriggerAxis = MotionEvent.AXIS_GAS;
        defaultController.controllerNumber = 0;
        defaultController.hasDefaultMapping = true;
        // Back from device-id-0 input is always dropped by translateKeyCode.
        defaultController.ignoreBack = true;
    }

    /**
     * Releases the pad named by an entity from getControllerEntities. Slot 0 is only cleared
     * locally, with no release request, and reported as success.
     */
    public void releaseByEntity(InputEntity entity, OnWebAddressCallBack listener) {
        if (controllers != null && controllers.length != 0) {
            if (entity.getSlot() == 0) {
                controllers[0] = null;
                if (listener != null) {
                    listener.onSuccess("release pad 0 success");
                }
                return;
            }
            // Other slots are matched by virtual pad id, and the first match is released through
            // releaseVirtualPad; the slot is cleared only when that succeeds.
            for (int i = 0; i < controllers.length; i++) {
                GenericControllerContext controllerContext = controllers[i];
                if (controllerContext != null && controllerContext.controllerNumber == entity.getIndex()) {
                    releaseVirtualPad((short) entity.getIndex(), i, listener);
                    return;
                }
            }
            if (listener != null) {
                listener.onFailed("not found devices，release failed");
            }
            return;
        }
        if (listener != null) {
            listener.onFailed("devices list null，release failed");
        }
    }

    /**
     * Treats each command as a button bit in buttonMask, setting it on press and clearing it on
     * release: mask 0x10 with command 0x1000 gives 0x1010 on press and 0x10 on release.
     */
    private void applyLeftTriggerOutputCmds(GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean.OutputCmdBean outputCmdBean, boolean isDown) {
        List<Integer> outputCmdList = outputCmdBean.getCmd();
        short newButtonMask = buttonMask;
        for (int i = 0; i < outputCmdList.size(); i++) {
            int cmd = outputCmdList.get(i).intValue();
            newButtonMask = (short) (isDown ? newButtonMask | cmd : newButtonMask & ~cmd);
        }
        Player.getInstance().getInputSender().sendGamepadState((short) 0, (short) (int) DataCenter2.getInstance().getGameInfo().padIndex,
                newButtonMask, leftTriggerValue, rightTriggerValue, (short) 0, (short) 0, (short) 0, (short) 0);
        // The mask is stored only after the send, which already carried the new value.
        buttonMask = newButtonMask;
    }

    /**
     * Sends each command as a key down (3) or up (4). With isExeEntire the commands of the press
     * are saved and reused for the release, so a random pick releases what it pressed.
     */
    private void applyOutputCmds(GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean.OutputCmdBean outputCmdBean, boolean isDown, boolean isExeEntire) {
        List<Integer> outputCmdList = outputCmdBean.getCmd();
        if (isExeEntire) {
            if (isDown) {
                lastOutputCmds = outputCmdList;
            } else {
                outputCmdList = lastOutputCmds;
            }
        }
        if (outputCmdList != null) {
            for (int i = 0; i < outputCmdList.size(); i++) {
                int cmd = outputCmdList.get(i).intValue();
                Player.getInstance().getInputSender().sendKey((short) cmd, isDown ? (byte) 3 : (byte) 4, (byte) 0);
            }
        }
    }

    /**
     * Sets the key-map left trigger fully pressed (-1) or released and sends the whole key-map pad
     * state, as setRightTriggerOutput does.
     */
    private void setLeftTriggerOutput(GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean outputBean, boolean isDown) {
        leftTriggerValue = isDown ? (byte) -1 : (byte) 0;
        Player.getInstance().getInputSender().sendGamepadState((short) 0, (short) (int) DataCenter2.getInstance().getGameInfo().padIndex,
                buttonMask, leftTriggerValue, rightTriggerValue, (short) 0, (short) 0, (short) 0, (short) 0);
    }

    /**
     * Applies one key-map entry's outputs for a press or release.
     */
    private void applyMapBean(GamePadAllEntity.KeyMapNewBean.MapListBean mapBean, boolean isDown) {
        List<GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean> outputList = mapBean.getOutput();
        for (int i = 0; i < outputList.size(); i++) {
            GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean outputBean = outputList.get(i);
            int rspType = outputBean.getRspType();
            List<GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean.OutputCmdBean> outputCmdList = outputBean.getOutput_cmd();
            // rspType 0 applies every command by output_type: 1 keys, 2 button bits, 3 left
            // trigger, 4 right trigger; other types are ignored.
            if (rspType == 0) {
                for (int j = 0; j < outputCmdList.size(); j++) {
                    GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean.OutputCmdBean outputCmdBean = outputCmdList.get(j);
                    if (outputCmdBean.getOutput_type() == 1) {
                        applyOutputCmds(outputCmdBean, isDown, false);
                    } else if (outputCmdBean.getOutput_type() == 2) {
                        applyLeftTriggerOutputCmds(outputCmdBean, isDown);
                    } else if (outputCmdBean.getOutput_type() == 3) {
                        setLeftTriggerOutput(outputBean, isDown);
                    } else if (outputCmdBean.getOutput_type() == 4) {
                        setRightTriggerOutput(outputBean, isDown);
                    }
                }
            } else {
                // Any other rspType picks one command at random with a new Random each call.
                GamePadAllEntity.KeyMapNewBean.MapListBean.OutputBean.OutputCmdBean outputCmdBean =
                        outputCmdList.get(new Random().nextInt(outputCmdList.size()));
                if (outputCmdBean.getOutput_type() == 1) {
                    applyOutputCmds(outputCmdBean, isDown, true);
                } else if (outputCmdBean.getOutput_type() == 2) {
                    // A random button output clears the mask first, so only the picked bits are
                    // held.
                    buttonMask = 0;
                    applyLeftTriggerOutputCmds(outputCmdBean, isDown);
                }
            }
        }
    }

    /**
     * Requests the control pad (message type 33, dPadId 0, local type).
     */
    public void requestControlVPad(final OnControlVPadCallBack listener, int vpadId) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGRspAllocVPad resp = (Cloudgame.CGRspAllocVPad) response;
                VIULogger.water(9, "InputControllerManager",
                        "receive alloc vPad msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                Cloudgame.CommonResult result = resp.result;
                if (result.errcode == 0) {
                    onAllocVPadSuccess(resp, listener, "申请成功");
                } else {
                    // Besides errcode 0, only the gerrcode equal to CODE_ALLOC_HAS_USERD counts as
                    // success, with the server's message passed on.
                    if (result.gerrcode != ReportCode.CODE_ALLOC_HAS_USERD.reportCode()) {
                        if (listener != null) {
                            listener.onFailed(resp.result.message);
                        }
                        return;
                    }
                    onAllocVPadSuccess(resp, listener, resp.result.message);
                }
            }

            @Override
            public void onTimeout(RequestInfo session) {
                if (listener != null) {
                    listener.onFailed("request time out");
                }
                logControllers();
            }
        };
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildAllocVPad(sequence, vpadId, 0, PadType.Local);
        NetworkManager.getInstance().send(sequence, 33, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * Asks the server to take back a pad from a user (message type 43). errcode 0, or the gerrcode
     * equal to CODE_ALLOC_RELEASE_NO_ALLOCATE_VPAD, reports success; other errors report the
     * server message.
     */
    public void recycleVPad(final OnControlVPadCallBack listener, int vpadId, long uid) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGRspRecycleVPad resp = (Cloudgame.CGRspRecycleVPad) response;
                VIULogger.water(9, "InputControllerManager",
                        "receive recycle vPad msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                Cloudgame.CommonResult result = resp.result;
                if (result.errcode == 0) {
                    if (listener == null) {
                        return;
                    }
                } else {
                    if (result.gerrcode != ReportCode.CODE_ALLOC_RELEASE_NO_ALLOCATE_VPAD.reportCode()) {
                        if (listener != null) {
                            listener.onFailed(resp.result.message);
                        }
                        return;
                    }
                    if (listener == null) {
                        return;
                    }
                }
                listener.onSuccess(0, "");
            }

            @Override
            public void onTimeout(RequestInfo session) {
                if (listener != null) {
                    listener.onFailed("recycle timeout");
                }
            }
        };
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildRecycleVPad(sequence, vpadId, uid);
        NetworkManager.getInstance().send(sequence, 43, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * Fetches per-user input device info (message type 45) and reports one entry per user with the
     * player id and the first pad id, or 0 when the user has none.
     */
    public void queryUserResourceSummary(final OnUserResouceInfoCallBack listener) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGRspIDevSummary resp = (Cloudgame.CGRspIDevSummary) response;
                VIULogger.water(9, "InputControllerManager",
                        "receive summary  msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                Cloudgame.CommonResult result = resp.result;
                if (result.errcode == 0) {
                    Cloudgame.UserInputDevInfo[] devList = resp.userIdevInfo;
                    List<UserResourceInfo> resourceInfoList = new ArrayList<>();
                    if (devList != null && devList.length != 0) {
                        for (int i = 0; i < devList.length; i++) {
                            Cloudgame.UserInputDevInfo info = devList[i];
                            UserResourceInfo userResourceInfo = new UserResourceInfo();
                            userResourceInfo.setUuid(info.player);
                            long[] vpadIds = info.vpadId;
                            userResourceInfo.setvPad(vpadIds.length == 0 ? 0L : vpadIds[0]);
                            resourceInfoList.add(userResourceInfo);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(resourceInfoList);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(result.message);
                    }
                }
            }

            @Override
            public void onTimeout(RequestInfo session) {
                if (listener != null) {
                    listener.onFailed("summary timeout");
                }
            }
        };
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildSummary(sequence);
        NetworkManager.getInstance().send(sequence, 45, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * Requests a virtual pad for a web client; the address comes from buildWebAddress.
     */
    public void requestVPad(OnWebAddressCallBack listener, boolean isAgainst, boolean allowsRelay) {
        requestVPadInternal(listener, isAgainst, allowsRelay, false);
    }

    /**
     * listener must not be null: the failure paths below call it without a check.
     */
    private void requestVPadInternal(OnWebAddressCallBack listener, boolean isAgainst, boolean allowsRelay, boolean usesLegacyAddress) {
        // A versus pad needs at least one slot with an assigned pad.
        if (hasNoAllocatedController() && isAgainst) {
            listener.onFailed("against failed，need first operator");
            return;
        }
        // A control request while slot 0 has a pad allocates the control pad id into slot 0 with a
        // new context, replacing the one there.
        if (!isAgainst) {
            GenericControllerContext firstController = controllers[0];
            if (firstController != null && firstController.controllerNumber != -1) {
                GenericControllerContext controlPad = new InputDeviceContext();
                controlPad.name = getPadName(false);
                allocVPad(controlPad, (short) (int) DataCenter2.getInstance().getGameInfo().getControlVPadId(), 0, listener,
                        PadType.Auth, allowsRelay, usesLegacyAddress);
                return;
            }
        }
        // Same pad limit as resolveControllerForEvent: occupied slots at or above a non-zero
        // maximum refuse the request.
        if (DataCenter2.getInstance().getGameInfo().getMaxPadCount() != 0L
                && DataCenter2.getInstance().getGameInfo().getMaxPadCount() <= countActiveControllers()) {
            APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2051, 0, 0, 0,
                    "webGame: 该游戏最多支持" + DataCenter2.getInstance().getGameInfo().getMaxPadCount() + "个手柄");
            listener.onFailed("max gamePad count limit");
            VIULogger.water(9, "InputControllerManager",
                    "max gamePad count limit: " + DataCenter2.getInstance().getGameInfo().getMaxPadCount());
            logControllers();
            return;
        }
        // Otherwise a new web pad takes a pad from the pad list or a free slot.
        GenericControllerContext webPad = new InputDeviceContext();
        webPad.name = getPadName(isAgainst);
        allocateFirstAvailableVPad(webPad, listener, PadType.Auth, isAgainst, allowsRelay, usesLegacyAddress);
    }

    /**
     * Puts the context in the next free slot, which is slot 0 when the table is full.
     */
    private void allocateControllerSlot(InputDeviceContext virtualContext) {
        int nextFreeNumber = nextFreeControllerSlot();
        controllers[nextFreeNumber] = virtualContext;
    }

    /**
     * Works out a device context's state from one motion event and sends it. The left stick goes
     * to menu navigation, to the stick key map, or to analog values; triggers and hat are handled
     * after.
     */
    private void applyInputState(InputDeviceContext context, float lsX, float lsY, float rsX, float rsY, float leftTrigger,
                                 float rightTrigger, float hatX, float hatY) {
        if (DataCenter2.getInstance().getConfig().logAxisValues) {
            VIULogger.water(3, "InputControllerManager", "lsX=" + lsX + ",lsY=" + lsY + ",rsX=" + rsX + ",rsY=" + rsY
                    + ",lt=" + leftTrigger + ",rt=" + rightTrigger + ",hatX=" + hatX + ",hatY=" + hatY);
        }
        boolean menuMode = InputDriverEvents.getInstance().isEnabled();
        if (menuMode) {
            // Deflections under 0.1 on both axes count as centred, so the angle becomes 0 and no
            // direction is reported.
            if (Math.abs(lsX) < 0.1 && Math.abs(lsY) < 0.1) {
                lsX = 0.0F;
                lsY = 0.0F;
            }
            InputDriverEvents.StickDirection direction = resolveStickDirection(angleDegrees(lsX, lsY), stickDirection);
            if (direction != null) {
                InputDriverEvents.getInstance().onDirection(direction);
            }
        } else {
            // A stick key map, when configured, turns the left stick into direction keys instead
            // of analog values.
            GamePadAllEntity.KeyMapBean.MapListBean mapBean = findStickMapBean();
            if (mapBean != null) {
                List<GamePadAllEntity.KeyMapBean.MapListBean.OutputCmdBean> outputList = mapBean.getOutput_cmd();
                // The map must have exactly four outputs, indexed by Direction ordinal; otherwise
                // the method returns before triggers, hat and the send.
                if (outputList == null || outputList.size() != 4) {
                    VIULogger.water(6, "InputControllerManager", "config error , need four direction data");
                    return;
                }
                if (Math.abs(lsX) < 0.1 && Math.abs(lsY) < 0.1) {
                    lsX = 0.0F;
                    lsY = 0.0F;
                }
                ArrayList<Integer> list = getDirectionIndices(angleDegrees(lsX, lsY), mapBean.getDirection_type());
                ArrayList<DirectionMap> result = diffDirections(previousDirections, list);
                // null (unchanged) or an empty diff sends nothing; more than four entries are
                // treated as an error and also send nothing.
                boolean isLock = result != null && result.size() != 0;
                if (result != null && result.size() > 4) {
                    VIULogger.water(6, "InputControllerManager", "calculate error");
                    isLock = false;
                }
                if (isLock) {
                    for (int i = 0; i < result.size(); i++) {
                        DirectionMap directionMap = result.get(i);
                        // Each entry sends the first command of the output at its direction index,
                        // down (3) or up (4).
                        int cmd = (Integer) mapBean.getOutput_cmd().get(directionMap.index).getCmd().get(0);
                        Player.getInstance().getInputSender().sendKey((short) cmd, directionMap.isDown ? (byte) 3 : (byte) 4, (byte) 0);
                    }
                }
            } else {
                // Analog path. The right stick is read only here, so in menu or key-map mode its
                // stored values stay as they were.
                if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
                    StickVector lsvec = getStickVector(lsX, lsY);
                    applyDeadZone(lsvec, context.stickDeadZone);
                    context.leftStickX = (short) (int) (lsvec.getX() > 0.0F ? lsvec.getX() * 32767.0F : lsvec.getX() * 32768.0F);
                    context.leftStickY = (short) (int) (-lsvec.getY() > 0.0F ? -lsvec.getY() * 32767.0F : -lsvec.getY() * 32768.0F);
                    // With stick-mouse on, each left-stick axis past ±0.3 after the dead zone runs
                    // a repeating mouse-move timer and cancels it below that; each call restarts
                    // the timer with the new speed.
                    if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                        if (lsvec.getX() > 0.3F) {
                            startStickRightTimer(lsvec.getX());
                        } else {
                            TimeoutManager.getInstance().cancel(getLeftStickRightTimerName());
                        }
                        if (lsvec.getX() < -0.3F) {
                            startStickLeftTimer(lsvec.getX());
                        } else {
                            TimeoutManager.getInstance().cancel(getLeftStickLeftTimerName());
                        }
                        if (lsvec.getY() > 0.3F) {
                            startStickDownTimer(lsvec.getY());
                        } else {
                            TimeoutManager.getInstance().cancel(getLeftStickDownTimerName());
                        }
                        if (lsvec.getY() < -0.3F) {
                            startStickUpTimer(lsvec.getY());
                        } else {
                            TimeoutManager.getInstance().cancel(getLeftStickUpTimerName());
                        }
                    }
                }
                if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
                    StickVector rsvec = getStickVector(rsX, rsY);
                    applyDeadZone(rsvec, context.rightStickDeadZone);
                    context.rightStickX = (short) (int) (rsvec.getX() > 0.0F ? rsvec.getX() * 32767.0F : rsvec.getX() * 32768.0F);
                    context.rightStickY = (short) (int) (-rsvec.getY() > 0.0F ? -rsvec.getY() * 32767.0F : -rsvec.getY() * 32768.0F);
                    // With stick-mouse on, right stick Y past ±0.3 scrolls through repeating
                    // timers.
                    if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                        if (rsvec.getY() > 0.3) {
                            startRightStickDownTimer();
                        } else {
                            TimeoutManager.getInstance().cancel(getRightStickDownTimerName());
                        }
                        if (rsvec.getY() < -0.3) {
                            startRightStickUpTimer();
                        } else {
                            TimeoutManager.getInstance().cancel(getRightStickUpTimerName());
                        }
                    }
                }
            }
        }
        // Triggers are read only when the context has both trigger axes.
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            // An axis counts as used after its first non-zero value.
            if (leftTrigger != 0.0F) {
                context.leftTriggerAxisUsed = true;
            }
            if (rightTrigger != 0.0F) {
                context.rightTriggerAxisUsed = true;
            }
            // Axes that idle at -1 are remapped with (v + 1) / 2: -1 gives 0, 0 gives 0.5, 1 gives
            // 1. Before the first non-zero value the raw 0 is kept, so an untouched axis reads as
            // released, not half pressed.
            if (context.triggersIdleNegative) {
                if (context.leftTriggerAxisUsed) {
                    leftTrigger = (leftTrigger + 1.0F) / 2.0F;
                }
                if (context.rightTriggerAxisUsed) {
                    rightTrigger = (1.0F + rightTrigger) / 2.0F;
                }
            }
            // Same dead zone and byte scaling as in onControllerState.
            float deadZone = context.triggerDeadZone;
            float rightValue = !(rightTrigger <= deadZone) ? rightTrigger : 0.0F;
            context.leftTrigger = (byte) (int) ((leftTrigger <= deadZone ? 0.0F : leftTrigger) * 255.0F);
            context.rightTrigger = (byte) (int) (rightValue * 255.0F);
        }
        if (context.hatXAxis != -1 && context.hatYAxis != -1) {
            // In menu navigation, left or up gives top and right or down gives down, with down
            // winning if both appear; only a change to a non-zero direction is sent.
            if (InputDriverEvents.getInstance().isEnabled()) {
                int xCode = hatXCode(hatX);
                int yCode = hatYCode(hatY);
                InputDriverEvents.StickDirection zeroDirection = InputDriverEvents.StickDirection.zero;
                InputDriverEvents.StickDirection direction;
                if (xCode != 403 && yCode != 404) {
                    direction = zeroDirection;
                } else {
                    direction = InputDriverEvents.StickDirection.top;
                }
                if (xCode == 401 || yCode == 402) {
                    direction = InputDriverEvents.StickDirection.down;
                }
                if (direction != zeroDirection && direction != hatDirection) {
                    InputDriverEvents.getInstance().onDirection(direction);
                }
                hatDirection = direction;
            } else {
                // Otherwise a non-zero hat code is first offered to the key map as a press.
                int xCode = hatXCode(hatX);
                int yCode = hatYCode(hatY);
                boolean xMapped = xCode != 0 ? dispatchKeyMapCommand(xCode, true) : false;
                boolean yMapped = yCode != 0 ? dispatchKeyMapCommand(yCode, true) : false;
                boolean handled;
                // When a mapped axis returns to centre the stored code is released; handled then
                // keeps the d-pad bits below unchanged.
                if (hatXActive && xCode == 0) {
                    dispatchKeyMapCommand(hatXDirection, false);
                    hatXActive = false;
                    handled = true;
                } else {
                    handled = false;
                }
                if (hatYActive && yCode == 0) {
                    dispatchKeyMapCommand(hatYDirection, false);
                    hatYActive = false;
                    handled = true;
                }
                if (xMapped) {
                    hatXActive = true;
                    hatXDirection = xCode;
                    handled = true;
                }
                if (yMapped) {
                    hatYActive = true;
                    hatYDirection = yCode;
                    handled = true;
                }
                // Unmapped hat moves set the d-pad bits (4 left, 8 right, 1 up, 2 down, the same
                // bits as the d-pad keys) after clearing that axis's pair.
                if (!handled) {
                    // With stick-mouse on, each hat direction also runs a fixed-step mouse timer,
                    // and centring an axis cancels that axis's two timers.
                    short buttons = (short) (context.buttons & ~0xc);
                    context.buttons = buttons;
                    double x = hatX;
                    if (x < -0.5) {
                        context.buttons = (short) (buttons | 4);
                        if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                            startLeftStickFarLeftTimer();
                        }
                    } else if (x > 0.5) {
                        context.buttons = (short) (buttons | 8);
                        if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                            startLeftStickFarRightTimer();
                        }
                    } else if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                        TimeoutManager.getInstance().cancel(getLeftStickFarLeftTimerName());
                        TimeoutManager.getInstance().cancel(getLeftStickFarRightTimerName());
                    }
                    short verticalButtons = (short) (context.buttons & ~3);
                    context.buttons = verticalButtons;
                    double y = hatY;
                    if (y < -0.5) {
                        context.buttons = (short) (verticalButtons | 1);
                        if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                            startLeftStickFarUpTimer();
                        }
                    } else if (y > 0.5) {
                        context.buttons = (short) (verticalButtons | 2);
                        if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                            startLeftStickFarDownTimer();
                        }
                    } else if (DataCenter2.getInstance().getApp().stickMouseEnabled) {
                        TimeoutManager.getInstance().cancel(getLeftStickFarDownTimerName());
                        TimeoutManager.getInstance().cancel(getLeftStickFarUpTimerName());
                    }
                }
            }
        }
        // Sent on every motion event, except when the stick map config is invalid.
        sendControllerState(context);
    }

    /**
     * Marks the context as allocating and puts it in slot dPadId before asking, so the slot counts
     * toward the pad limit and events wait until the answer.
     */
    private void allocVPad(GenericControllerContext context, int vPadId, int dPadId, OnWebAddressCallBack listener,
                           PadType padType, boolean allowsRelay, boolean usesLegacyAddress) {
        context.isAllocating.set(true);
        context.allowsRelay = allowsRelay;
        context.usesLegacyAddress = usesLegacyAddress;
        controllers[dPadId] = context;
        // vPadMode 1 adds the pad through the local player, any other mode through the server.
        if (DataCenter2.getInstance().getGameInfo().getVPadMode() == 1) {
            VIULogger.water(3, "InputControllerManager", "addVPadLS");
            addVPadLocal(context, dPadId, listener);
        } else {
            VIULogger.water(3, "InputControllerManager", "addVPadBE");
            requestAllocVPadRemote(context, vPadId, dPadId, padType, listener);
        }
    }

    /**
     * Asks the server for a pad (message type 33) and handles the answer on the network callback.
     */
    private void requestAllocVPadRemote(final GenericControllerContext context, int vPadId, final int dPadId, PadType padType,
                                        final OnWebAddressCallBack listener) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                // The allocating flag is cleared first on every response, so a later event can
                // retry a context still at -1.
                context.isAllocating.set(false);
                Cloudgame.CGRspAllocVPad resp = (Cloudgame.CGRspAllocVPad) response;
                String address = "";
                VIULogger.water(9, "InputControllerManager",
                        "receive alloc vPad msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                if (resp != null) {
                    if (resp.result.errcode == 0) {
                        // The pad is bound to the slot the server names in dpadId, which may
                        // differ from the slot requested.
                        bindVPadToSlot((short) (int) resp.vpadId, (int) resp.dpadId);
                        if (listener != null) {
                            Cloudgame.PadInfo[] vpadInfos = resp.gameResource.vpadInfo;
                            // The web address uses the certificate of the first pad info, or an
                            // empty one when the response lists none.
                            if (vpadInfos.length != 0) {
                                address = vpadInfos[0].vpadCert;
                            }
                            String webAddress;
                            if (context.usesLegacyAddress) {
                                webAddress = DataCenter2.getInstance().getGameInfo().buildLegacyWebAddress((int) resp.vpadId, address, context.allowsRelay);
                            } else {
                                webAddress = DataCenter2.getInstance().getGameInfo().buildWebAddress((int) resp.vpadId, address, context.allowsRelay);
                            }
                            VIULogger.water(9, "InputControllerManager",
                                    "sendAllocateVpadMsg isVrviu = " + AppConfig.getInstance().isVrviu() + ", isMigu = "
                                            + AppConfig.getInstance().isMigu() + ", testConfig = "
                                            + DataCenter2.getInstance().getConfig().testConfig + ", address = " + webAddress);
                            listener.onSuccess(webAddress);
                        }
                        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2045, (int) resp.vpadId, (int) resp.dpadId, 0,
                                "申请手柄资源成功");
                    } else {
                        // A failed answer empties the slot so the device can try again with its
                        // next event.
                        controllers[dPadId] = null;
                        if (listener != null) {
                            listener.onFailed(resp.result.message);
                        }
                        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2046, 0, dPadId, 0, "申请手柄资源失败");
                    }
                }
                // A null response only clears the flag; the context stays in its slot at -1, and
                // its next event retries through resolveControllerForEvent.
                logControllers();
            }

            @Override
            public void onTimeout(RequestInfo session) {
                // On timeout the slot is emptied and the listener and status listeners are told.
                context.isAllocating.set(false);
                controllers[dPadId] = null;
                if (listener != null) {
                    listener.onFailed("time out");
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2046, 0, dPadId, 0, "申请手柄资源失败");
                logControllers();
            }
        };
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildAllocVPad(sequence, vPadId, dPadId, padType);
        NetworkManager.getInstance().send(sequence, 33, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * Adds a pad through the local player; success binds the pad id given back, and the web
     * address is built with an empty certificate.
     */
    private void addVPadLocal(final GenericControllerContext context, final int dPadId, final OnWebAddressCallBack listener) {
        Player.getInstance().addLocalVPad(context.name, dPadId, new OnAddVPadCallBack() {
            @Override
            public void onSuccess(AddVPadBean bean) {
                context.controllerNumber = (short) bean.getVPadId();
                VIULogger.water(3, "InputControllerManager", "add success bean=" + bean);
                if (listener != null) {
                    String webAddress;
                    if (context.usesLegacyAddress) {
                        webAddress = DataCenter2.getInstance().getGameInfo().buildLegacyWebAddress(bean.getVPadId(), "", context.allowsRelay);
                    } else {
                        webAddress = DataCenter2.getInstance().getGameInfo().buildWebAddress(bean.getVPadId(), "", context.allowsRelay);
                    }
                    listener.onSuccess(webAddress);
                    VIULogger.water(9, "InputControllerManager", "webAddress=" + webAddress);
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2045, bean.getVPadId(), bean.getDPadId(), 0,
                        "申请手柄资源成功");
                // The flag is cleared only after the listener and status are told, so events keep
                // being dropped until then.
                context.isAllocating.set(false);
                logControllers();
            }

            @Override
            public void onFailed(String error) {
                context.isAllocating.set(false);
                // Failure empties the slot, like the server path.
                controllers[dPadId] = null;
                if (listener != null) {
                    listener.onFailed("Ls add failed, " + error);
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2046, 0, dPadId, 0, "申请手柄资源失败");
                logControllers();
            }
        });
    }

    /**
     * Gives the context the first pad-list entry with a positive id; without one, it requests a
     * new pad in the next free slot.
     */
    public void allocateFirstAvailableVPad(GenericControllerContext context, OnWebAddressCallBack listener, PadType padType,
                                           boolean isAgainst, boolean allowsRelay, boolean usesLegacyAddress) {
        ArrayList<Cloudgame.PadInfo> padList = DataCenter2.getInstance().getGameInfo().getPadList();
        if (padList.size() != 0) {
            for (int i = 0; i < padList.size(); i++) {
                Cloudgame.PadInfo padinfo = padList.get(i);
                long vpadId = padinfo.vpadId;
                if (vpadId > 0L) {
                    context.controllerNumber = (short) (int) vpadId;
                    int dPadId = (int) padinfo.dpadId;
                    // For a versus pad the context takes the entry's slot and the entry leaves the
                    // list; otherwise the entry stays listed.
                    if (isAgainst) {
                        controllers[dPadId] = context;
                        padList.remove(i);
                    }
                    VIULogger.water(9, "InputControllerManager", "use first value and remove vPadId :" + (int) context.controllerNumber);
                    VIULogger.water(9, "InputControllerManager", "isAgainst=" + isAgainst + ",padList.size=" + padList.size());
                    // With a listener the pad is allocated again to obtain a web address; without
                    // one, success is reported at once and nothing is requested.
                    if (listener != null) {
                        allocVPad(context, context.controllerNumber, dPadId, listener, padType, allowsRelay, usesLegacyAddress);
                    } else {
                        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2045, (int) padinfo.vpadId, (int) padinfo.dpadId, 0,
                                "申请手柄资源成功");
                        logControllers();
                    }
                    return;
                }
            }
        }
        int nextFreeNumber = nextFreeControllerSlot();
        VIULogger.water(3, "InputControllerManager", "alloc nextFreeNumber: " + nextFreeNumber);
        // No listed pad: a request in the next free slot passes 65535 as the pad id.
        allocVPad(context, 65535, nextFreeNumber, listener, padType, allowsRelay, usesLegacyAddress);
    }

    /**
     * USB attach: after 500 ms on a Handler bound to the calling thread's looper, the connection
     * is announced and a context is set up with no event.
     */
    @Override
    public void onDeviceAdded(final UsbController device) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleDeviceAttached(0, true);
                resolveControllerForEvent(null, device);
            }
        }, 500L);
    }

    /**
     * Radial dead zone: a vector at or below the dead zone becomes (0, 0), others are left
     * unscaled. With 0.1, (0.05, 0.05) (magnitude about 0.071) is zeroed and (0.2, 0) stays.
     */
    private void applyDeadZone(StickVector stickVector, float deadZone) {
        if (stickVector.magnitude() <= deadZone) {
            stickVector.set(0.0F, 0.0F);
        }
    }

    /**
     * Stores the granted pad as the control pad, clears the released flag, and tells the listener
     * and the channel listener.
     */
    public void onAllocVPadSuccess(Cloudgame.CGRspAllocVPad resp, OnControlVPadCallBack listener, String msg) {
        VIULogger.water(9, "InputControllerManager", "set vPad index :" + resp.vpadId);
        DataCenter2.getInstance().getGameInfo().setControlVPadId(resp.vpadId);
        DataCenter2.getInstance().getApp().setControlReleased(false);
        if (listener != null) {
            listener.onSuccess((int) resp.vpadId, msg);
        }
        if (APPListenerHelper.getInstance().getOnChannelListener() != null) {
            APPListenerHelper.getInstance().getOnChannelListener().allocateControlSuccess();
        }
    }

    /**
     * Entries with click type 0 act at once on press and release; any other click type is a long
     * click.
     */
    public void handleMapBeans(ArrayList<GamePadAllEntity.KeyMapNewBean.MapListBean> mapBeans, boolean isDown) {
        for (int i = 0; i < mapBeans.size(); i++) {
            GamePadAllEntity.KeyMapNewBean.MapListBean mapBean = mapBeans.get(i);
            if (mapBean.getClickType() == 0) {
                applyMapBean(mapBean, isDown);
            } else if (isDown) {
                // Only the first long-click entry of a press starts the timer, because pending is
                // shared by all entries.
                if (!longClickPending) {
                    startLongClickTimer(mapBean, true);
                    longClickPending = true;
                }
            } else {
                // On release, a fired long click sends its up action; otherwise the timer is
                // cancelled and nothing is sent for that entry.
                if (longClickFired) {
                    applyMapBean(mapBean, false);
                    longClickFired = false;
                } else {
                    TimeoutManager.getInstance().cancel(getLongClickTimerTag());
                }
                longClickPending = false;
            }
        }
    }

    /**
     * Binds the pad id to slot dPadId if that slot is occupied; an empty or out-of-range slot is
     * only logged.
     */
    public void bindVPadToSlot(short vPadId, int dPadId) {
        VIULogger.water(9, "InputControllerManager", "set vPadId:" + (int) vPadId + " ,dPadId:" + dPadId);
        for (int i = 0; i < controllers.length; i++) {
            if (dPadId == i) {
                GenericControllerContext controllerContext = controllers[i];
                if (controllerContext != null) {
                    controllerContext.controllerNumber = vPadId;
                    return;
                }
            }
        }
        VIULogger.water(9, "InputControllerManager", "no vPadId，so release");
    }

    /**
     * Asks the server to free a pad (message type 35) for the given slot.
     */
    public void releaseVirtualPadRemote(final short vpadId, final int dpadId, final OnWebAddressCallBack listener) {
        networkCallback = new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGRspFreeVPad resp = (Cloudgame.CGRspFreeVPad) response;
                VIULogger.water(9, "InputControllerManager",
                        "receive free vPad msg " + NonceGenerator.mask(resp == null ? "" : resp.toString()));
                if (resp != null) {
                    Cloudgame.CommonResult result = resp.result;
                    if (result.errcode == 0) {
                        if (listener != null) {
                            listener.onSuccess("release success");
                        }
                        // The slot is cleared only after a successful answer; errors and timeouts
                        // return the pad to the pad list through restoreFailedVPad.
                        controllers[dpadId] = null;
                        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2047, vpadId, dpadId, 0, "释放手柄资源成功");
                    } else {
                        if (listener != null) {
                            listener.onFailed(result.message);
                        }
                        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2048, vpadId, dpadId, 0, "释放手柄资源失败");
                        restoreFailedVPad((int) vpadId, dpadId);
                    }
                }
                logControllers();
            }

            @Override
            public void onTimeout(RequestInfo session) {
                if (listener != null) {
                    listener.onFailed("release timeout");
                }
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2048, vpadId, dpadId, 0, "释放手柄资源失败");
                restoreFailedVPad((int) vpadId, dpadId);
                logControllers();
            }
        };
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildFreeVPad(sequence, vpadId, dpadId);
        NetworkManager.getInstance().send(sequence, 35, MessageNano.toByteArray(msg), networkCallback, TimeoutKeys.NETWORK_TIMEOUT);
    }

    /**
     * USB contexts forward both motor strengths to the driver's rumble.
     */
    public void vibrateController(short deviceIndex, short largeMotor, short smallMotor) {
        GenericControllerContext controllerContext = findControllerByVPadId(deviceIndex);
        String error;
        if (controllerContext != null) {
            if (controllerContext instanceof UsbDeviceContext) {
                VIULogger.water(3, "InputControllerManager", "UsbDeviceContext");
                ((UsbDeviceContext) controllerContext).driver.rumble(largeMotor, smallMotor);
                return;
            }
            // From API 26 other devices get a 500 ms one-shot at default amplitude from the
            // device's own vibrator; the motor values are not used. Older versions only log.
            if (Build.VERSION.SDK_INT >= 26) {
                InputDevice inputDevice = InputDevice.getDevice(controllerContext.deviceId);
                VIULogger.water(3, "InputControllerManager", "InputDeviceContext device=" + inputDevice);
                if (inputDevice != null) {
                    Vibrator deviceVibrator = inputDevice.getVibrator();
                    if (deviceVibrator != null && deviceVibrator.hasVibrator()) {
                        deviceVibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
                        return;
                    }
                }
                return;
            }
            error = "Does not support vibration";
        } else {
            error = "Illegal gamePadIndex=" + (int) deviceIndex;
        }
        VIULogger.water(3, "InputControllerManager", error);
    }

    /**
     * Returns true when the event is consumed, including when no context exists; returns false for
     * translated keys that have no button bit.
     */
    public boolean handleButtonDown(KeyEvent e) {
        InputDeviceContext gamePad = (InputDeviceContext) findControllerForEvent(e);
        if (gamePad == null) {
            VIULogger.water(3, "InputControllerManager", "handleButtonDown context == null");
            return true;
        }
        // Activity is reported before translation, so even keys that end up ignored count as
        // activity.
        notifyControllerActive(gamePad);
        int translatedKey = translateKeyCode(gamePad, e);
        if (translatedKey != 0 && translatedKey != -1) {
            // Menu navigation takes every key while enabled; only A is passed on, as a confirm
            // press.
            if (InputDriverEvents.getInstance().isEnabled()) {
                if (translatedKey == KeyEvent.KEYCODE_BUTTON_A) {
                    InputDriverEvents.getInstance().onConfirm(true);
                }
                return true;
            }
            if (dispatchKeyMapCommand(translatedKey, true)) {
                return true;
            }
            switch (translatedKey) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    gamePad.buttons |= 0x1;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    gamePad.buttons |= 0x2;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    gamePad.buttons |= 0x4;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    gamePad.buttons |= 0x8;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_3:
                    gamePad.buttons |= 0x1000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                case KeyEvent.KEYCODE_BUTTON_2:
                    gamePad.buttons |= 0x2000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_BUTTON_4:
                    gamePad.buttons |= 0x4000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                case KeyEvent.KEYCODE_BUTTON_1:
                    // 0x8000 is the short's sign bit, hence the cast.
                    gamePad.buttons |= (short) 0x8000;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                case KeyEvent.KEYCODE_BUTTON_5:
                    gamePad.buttons |= 0x100;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                case KeyEvent.KEYCODE_BUTTON_6:
                    gamePad.buttons |= 0x200;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L2:
                case KeyEvent.KEYCODE_BUTTON_7:
                    // -1 is 255 as a byte, a fully pressed trigger.
                    gamePad.leftTrigger = -1;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                case KeyEvent.KEYCODE_BUTTON_8:
                    gamePad.rightTrigger = -1;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    gamePad.buttons |= 0x40;
                    break;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    gamePad.buttons |= 0x80;
                    break;
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    gamePad.buttons |= 0x20;
                    break;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_START:
                    // Start's press time is taken only on the first event, not on key repeats.
                    if (e.getRepeatCount() == 0) {
                        gamePad.startDownTime = SystemClock.uptimeMillis();
                    }
                    gamePad.buttons |= 0x10;
                    break;
                case KeyEvent.KEYCODE_BUTTON_MODE:
                    gamePad.buttons |= 0x400;
                    break;
                default:
                    return false;
            }
            // Start together with LB emulates Select, Start together with RB or Select emulates Mode
            short buttons = gamePad.buttons;
            // L1 counts as held when it was released 100 ms ago or less. The combo clears the
            // Start and L1 bits, sets Select and raises flag 2 for handleButtonUp to undo.
            if ((buttons & 0x10) != 0 && ((buttons & 0x100) != 0 || SystemClock.uptimeMillis() - gamePad.lastLeftButtonUpTime <= 100L)) {
                gamePad.buttons = (short) ((short) (gamePad.buttons & ~0x110) | 0x20);
                gamePad.emulatingButtonFlags |= 2;
            }
            // R1 also counts within 100 ms of release; with Start held, the R1, Select and Start
            // bits are cleared, Mode is set and flag 1 raised.
            if ((gamePad.buttons & 0x200) != 0 || SystemClock.uptimeMillis() - gamePad.lastRightButtonUpTime <= 100L
                    || (gamePad.buttons & 0x20) != 0) {
                short currentButtons = gamePad.buttons;
                if ((currentButtons & 0x10) != 0) {
                    gamePad.buttons = (short) ((short) (currentButtons & ~0x230) | 0x400);
                    gamePad.emulatingButtonFlags |= 1;
                }
            }
            sendControllerState(gamePad);
        }
        return true;
    }

    /**
     * Always returns true: motion events from unresolved devices are consumed as well.
     */
    public boolean handleMotionEvent(MotionEvent e) {
        InputDeviceContext context = (InputDeviceContext) findControllerForEvent(e);
        if (context == null) {
            VIULogger.water(3, "InputControllerManager", "handleMotionEvent context == null");
            return true;
        }
        if (AppConfig.getInstance().isMigu()) {
            APPListenerHelper.getInstance().dispatchOnInputControllerListener(null, -1, e);
        }
        float lsX;
        float lsY;
        // Only axes the context has are read; missing ones count as 0.
        if (context.leftStickXAxis != -1 && context.leftStickYAxis != -1) {
            lsX = e.getAxisValue(context.leftStickXAxis);
            lsY = e.getAxisValue(context.leftStickYAxis);
        } else {
            lsX = 0.0F;
            lsY = 0.0F;
        }
        float rsX;
        float rsY;
        if (context.rightStickXAxis != -1 && context.rightStickYAxis != -1) {
            rsX = e.getAxisValue(context.rightStickXAxis);
            rsY = e.getAxisValue(context.rightStickYAxis);
        } else {
            rsX = 0.0F;
            rsY = 0.0F;
        }
        float lt;
        float rt;
        if (context.leftTriggerAxis != -1 && context.rightTriggerAxis != -1) {
            lt = e.getAxisValue(context.leftTriggerAxis);
            rt = e.getAxisValue(context.rightTriggerAxis);
        } else {
            lt = 0.0F;
            rt = 0.0F;
        }
        float hatX;
        float hatY;
        if (context.hatXAxis != -1 && context.hatYAxis != -1) {
            hatX = e.getAxisValue(MotionEvent.AXIS_HAT_X);
            hatY = e.getAxisValue(MotionEvent.AXIS_HAT_Y);
        } else {
            hatX = 0.0F;
            hatY = 0.0F;
        }
        // Activity is reported only when a stick leaves its dead zone or a trigger or hat is
        // non-zero, so idle noise does not raise status 2049.
        if (!isStickInsideDeadZone(getStickVector(lsX, lsY), context.stickDeadZone)
                || !isStickInsideDeadZone(getStickVector(rsX, rsY), context.rightStickDeadZone)
                || lt != 0.0F || rt != 0.0F || hatX != 0.0F || hatY != 0.0F) {
            notifyControllerActive(context);
        }
        applyInputState(context, lsX, lsY, rsX, rsY, lt, rt, hatX, hatY);
        return true;
    }

    // Returns true when an idle state was already sent for this controller.
    private boolean isDeadZoneRepeat(GenericControllerContext controller) {
        // Example: the first all-zero state is sent and marks the context idle; further all-zero
        // states are skipped until any input is non-zero, which clears the mark.
        boolean allIntputIsNull = controller.leftStickX == 0 && controller.leftStickY == 0
                && controller.rightStickX == 0 && controller.rightStickY == 0
                && controller.buttons == 0 && controller.leftTrigger == 0 && controller.rightTrigger == 0;
        if (allIntputIsNull && controller.wasIdle) {
            return true;
        }
        controller.wasIdle = allIntputIsNull;
        return false;
    }

    /**
     * Private so that getInstance is the only way to build the manager.
     */
    private InputControllerManager() {
    }

    /**
     * Stops all ten stick-mouse timers; the long-click timer is not touched.
     */
    private void cancelAllTimers() {
        TimeoutManager.getInstance().cancel(getLeftStickRightTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickLeftTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickUpTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickDownTimerName());
        TimeoutManager.getInstance().cancel(getRightStickUpTimerName());
        TimeoutManager.getInstance().cancel(getRightStickDownTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickFarRightTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickFarLeftTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickFarUpTimerName());
        TimeoutManager.getInstance().cancel(getLeftStickFarDownTimerName());
    }

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static InputControllerManager getInstance() {
        if (instance == null) {
            synchronized (InputControllerManager.class) {
                if (instance == null) {
                    VIULogger.water(3, "InputControllerManager", "create");
                    instance = new InputControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first key_type 1 entry in the old-style key map with input_type 0, the
     * stick-to-direction mapping; null when none is configured.
     */
    private GamePadAllEntity.KeyMapBean.MapListBean findStickMapBean() {
        GamePadAllEntity gamePadAllEntity = DataCenter2.getInstance().getGameInfo().getGamePadConfig();
        if (gamePadAllEntity != null) {
            List<GamePadAllEntity.KeyMapBean> keyMapBeans = gamePadAllEntity.getKey_map();
            if (keyMapBeans == null) {
                return null;
            }
            for (int i = 0; i < keyMapBeans.size(); i++) {
                GamePadAllEntity.KeyMapBean keyMapBean = keyMapBeans.get(i);
                if (keyMapBean != null && keyMapBean.getInput_type() == 0) {
                    List<GamePadAllEntity.KeyMapBean.MapListBean> keyMapList = keyMapBeans.get(i).getMap_list();
                    if (keyMapList != null && keyMapList.size() > 0) {
                        for (int j = 0; j < keyMapList.size(); j++) {
                            if (keyMapList.get(j).getKey_type() == 1) {
                                return keyMapList.get(j);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True when no slot has an assigned pad id, including when the table is missing or empty.
     */
    private boolean hasNoAllocatedController() {
        if (controllers != null && controllers.length != 0) {
            for (int i = 0; i < controllers.length; i++) {
                GenericControllerContext controllerContext = controllers[i];
                if (controllerContext != null && controllerContext.controllerNumber != -1) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Scrolls +1 each STICK_INTERVAL tick while the right stick is pushed up.
     */
    public void startRightStickUpTimer() {
        TimeoutManager.getInstance().start(getRightStickUpTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseScroll((byte) 1);
            }
        });
    }

    /**
     * Scrolls -1 each tick while the right stick is pushed down.
     */
    public void startRightStickDownTimer() {
        TimeoutManager.getInstance().start(getRightStickDownTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseScroll((byte) -1);
            }
        });
    }

    /**
     * Hat timers move the mouse a fixed 5 pixels per tick, unlike the speed-scaled stick timers.
     */
    public void startLeftStickFarRightTimer() {
        TimeoutManager.getInstance().start(getLeftStickFarRightTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) 5, (short) 0);
            }
        });
    }

    public void startLeftStickFarLeftTimer() {
        TimeoutManager.getInstance().start(getLeftStickFarLeftTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) -5, (short) 0);
            }
        });
    }

    public void startLeftStickFarUpTimer() {
        TimeoutManager.getInstance().start(getLeftStickFarUpTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) 0, (short) -5);
            }
        });
    }

    public void startLeftStickFarDownTimer() {
        TimeoutManager.getInstance().start(getLeftStickFarDownTimerName(), TimeoutKeys.STICK_INTERVAL, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long time) {
                Player.getInstance().getInputSender().sendMouseMove((short) 0, (short) 5);
            }
        });
    }

    /**
     * One tag built from the class name, so only one long-click timer can run at a time.
     */
    String getLongClickTimerTag() {
        return TimeoutKeys.buildKey(getClass().getName() + "longClick");
    }

    /**
     * Timer names are fixed strings; starting and cancelling a timer must use the same getter so
     * both refer to the same timer.
     */
    public String getRightStickUpTimerName() {
        return "Timer_RYAdd";
    }

    public String getRightStickDownTimerName() {
        return "Timer_RYSub";
    }

    /**
     * The left-stick timers use the plain names and the hat timers the names ending in 2, so both
     * can run at once.
     */
    public String getLeftStickRightTimerName() {
        return "Timer_XAdd";
    }

    public String getLeftStickFarRightTimerName() {
        return "Timer_XAdd2";
    }

    public String getLeftStickLeftTimerName() {
        return "Timer_XSub";
    }

    public String getLeftStickFarLeftTimerName() {
        return "Timer_XSub2";
    }

    /**
     * System attach: announced only if the device is an external gamepad.
     */
    @Override
    public void onInputDeviceAdded(int deviceId) {
        handleDeviceAttached(deviceId, false);
    }

    /**
     * Device changes are ignored; contexts keep the axes found when they were built.
     */
    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

    /**
     * System detach: announced only if the removed pending device was an external gamepad.
     */
    @Override
    public void onInputDeviceRemoved(int deviceId) {
        handleDeviceDetached(deviceId, false);
    }

    /**
     * Up and down names for the left stick and hat follow the same pattern as the X names.
     */
    public String getLeftStickUpTimerName() {
        return "Timer_YAdd";
    }

    public String getLeftStickFarUpTimerName() {
        return "Timer_YAdd2";
    }

    public String getLeftStickDownTimerName() {
        return "Timer_YSub";
    }

    public String getLeftStickFarDownTimerName() {
        return "Timer_YSub2";
    }

    /**
     * Adds every present device to pendingDevices while scanning and stops at the first external
     * gamepad; otherwise any occupied slot counts. Exceptions give false.
     */
    public boolean hasGamepadConnected() {
        try {
            int[] deviceIds = InputDevice.getDeviceIds();
            if (deviceIds != null && deviceIds.length != 0) {
                for (int deviceId : deviceIds) {
                    InputDevice device = InputDevice.getDevice(deviceId);
                    pendingDevices.put(deviceId, device);
                    if (isExternalGamepad(device)) {
                        return true;
                    }
                }
            }
            for (int i = 0; i < controllers.length; i++) {
                if (controllers[i] != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Also fills pendingDevices; since isKeyboardDevice answers from the app configuration, the
     * first device decides. Occupied slots are checked only when the device list is not empty.
     */
    public boolean hasKeyboardConnected() {
        try {
            int[] deviceIds = InputDevice.getDeviceIds();
            if (deviceIds != null && deviceIds.length != 0) {
                for (int deviceId : deviceIds) {
                    InputDevice device = InputDevice.getDevice(deviceId);
                    pendingDevices.put(deviceId, device);
                    if (isKeyboardDevice(device)) {
                        return true;
                    }
                }
                for (int i = 0; i < controllers.length; i++) {
                    if (controllers[i] != null) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when no slot is occupied, including slots still waiting for a pad.
     */
    public boolean isControllerListEmpty() {
        for (int i = 0; i < controllers.length; i++) {
            if (controllers[i] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties every slot locally without releasing their pads.
     */
    public void clearControllers() {
        if (controllers != null && controllers.length != 0) {
            for (int i = 0; i < controllers.length; i++) {
                controllers[i] = null;
            }
        }
    }

    /**
     * Tells the server the stream has started (message type 37); success is only logged.
     */
    public void sendGameStartStatus() {
        String sequence = SequenceGenerator.next();
        Cloudgame.CGMessage msg = MessageBuilder.buildStreamStatus(sequence, true);
        NetworkManager.getInstance().send(sequence, 37, MessageNano.toByteArray(msg), new NetworkCallback() {
            @Override
            public void onResponse(int socketChannel, Object response, RequestInfo session) {
                Cloudgame.CGCCfmStreamStatus cfmStreamStatus = (Cloudgame.CGCCfmStreamStatus) response;
                if (cfmStreamStatus.result.errcode == 0) {
                    VIULogger.water(9, "InputControllerManager",
                            "receive send game success msg " + NonceGenerator.mask(cfmStreamStatus.toString()));
                }
            }

            // A timeout is ignored.
            @Override
            public void onTimeout(RequestInfo session) {
            }
        });
    }

    /**
     * Ordinals 0 to 3 index the four outputs of a stick key map, so configured outputs must be in
     * the order right, down, left, up.
     */
    enum Direction {
        right,
        down,
        left,
        up
    }

    /**
     * One direction change from diffDirections: the Direction ordinal and whether to press or
     * release it.
     */
    class DirectionMap {
        boolean isDown;
        int index;

        @Override
        public String toString() {
            return "DirectionMap{isDown=" + isDown + ", index=" + index + "}";
        }
    }

    /**
     * Context for a USB device; driver receives rumble requests from vibrateController.
     */
    class UsbDeviceContext extends GenericControllerContext {
        public AbstractController driver;

        UsbDeviceContext() {
            super();
        }
    }

    /**
     * Context for an Android input device; axis fields hold MotionEvent axis ids, with -1 when the
     * device lacks that axis.
     */
    class InputDeviceContext extends GenericControllerContext {
        /**
         * Trigger axes that rest at -1 instead of 0; applyInputState remaps them once used.
         */
        public boolean triggersIdleNegative;
        public boolean leftTriggerAxisUsed;
        public boolean rightTriggerAxisUsed;
        /**
         * Device flags that pick scan-code tables and axis layouts in translateKeyCode and
         * createDeviceContext.
         */
        public boolean isDualShock4;
        public boolean isXboxController;
        public boolean isXboxBtController;
        public boolean isServal;
        /**
         * Back reported as Start and Mode as Select, until real Start or Select keys are seen.
         */
        public boolean backIsStart;
        public boolean modeIsSelect;
        /**
         * Back from this device is dropped by translateKeyCode.
         */
        public boolean ignoreBack;
        public Vibrator vibrator;
        public int leftStickXAxis = -1;
        public int leftStickYAxis = -1;
        public int rightStickXAxis = -1;
        public int rightStickYAxis = -1;
        public int leftTriggerAxis = -1;
        public int rightTriggerAxis = -1;
        public int hatXAxis = -1;
        public int hatYAxis = -1;
        /**
         * Bit 2 marks Select emulated from Start + L1 and bit 1 marks Mode emulated by a Start
         * combo; handleButtonUp clears them.
         */
        public int emulatingButtonFlags = 0;
        /**
         * L1 and R1 release times used for the 100 ms combo window.
         */
        public long lastLeftButtonUpTime = 0L;
        public long lastRightButtonUpTime = 0L;
        /**
         * Time Start was first pressed.
         */
        public long startDownTime = 0L;

        InputDeviceContext() {
            super();
        }

        @Override
        public String toString() {
            return "InputDeviceContext{name='" + name + "', vibrator=" + vibrator + ", leftStickXAxis=" + leftStickXAxis
                    + ", controllerNumber=" + (int) controllerNumber + ", leftStickYAxis=" + leftStickYAxis
                    + ", rightStickXAxis=" + rightStickXAxis + ", rightStickYAxis=" + rightStickYAxis
                    + ", leftTriggerAxis=" + leftTriggerAxis + ", rightTriggerAxis=" + rightTriggerAxis
                    + ", triggersIdleNegative=" + triggersIdleNegative + ", leftTriggerAxisUsed=" + leftTriggerAxisUsed
                    + ", rightTriggerAxisUsed=" + rightTriggerAxisUsed + ", hatXAxis=" + hatXAxis + ", hatYAxis=" + hatYAxis
                    + ", isDualShock4=" + isDualShock4 + ", isXboxController=" + isXboxController
                    + ", isXboxBtController=" + isXboxBtController + ", isServal=" + isServal + ", backIsStart=" + backIsStart
                    + ", modeIsSelect=" + modeIsSelect + ", ignoreBack=" + ignoreBack + ", hasJoystickAxes=" + hasJoystickAxes
                    + ", emulatingButtonFlags=" + emulatingButtonFlags + ", lastLbUpTime=" + lastLeftButtonUpTime
                    + ", lastRbUpTime=" + lastRightButtonUpTime + ", startDownTime=" + startDownTime + "}";
        }
    }

    /**
     * State shared by device and USB contexts. Sticks are shorts in [-32768, 32767], triggers
     * bytes where 255 is stored as -1, and buttons a bitmask.
     */
    class GenericControllerContext {
        public int deviceId;
        public String name;
        public float stickDeadZone;
        public float rightStickDeadZone;
        public float triggerDeadZone;
        /**
         * True only when the device has X and Y axes; USB contexts keep false.
         */
        public boolean hasJoystickAxes;
        public boolean hasDefaultMapping;
        /**
         * When true, sendControllerState turns button changes into mouse clicks and scrolls and
         * sends an idle pad.
         */
        public boolean buttonDiffEnabled;
        /**
         * Buttons last seen by that mouse path, used to find changed bits.
         */
        public short lastButtonState;
        public boolean allowsRelay;
        public boolean usesLegacyAddress;
        /**
         * Set when the last sent state was all zero; see isDeadZoneRepeat.
         */
        public boolean wasIdle;
        /**
         * True while a pad request is in flight; resolveControllerForEvent drops input meanwhile
         * and does not start a second request.
         */
        public AtomicBoolean isAllocating = new AtomicBoolean(false);
        /**
         * Virtual pad id this context sends to; -1 until one is assigned.
         */
        public short controllerNumber = -1;
        public short buttons = 0;
        public byte leftTrigger = 0;
        public byte rightTrigger = 0;
        public short rightStickX = 0;
        public short rightStickY = 0;
        public short leftStickX = 0;
        public short leftStickY = 0;
    }
}
