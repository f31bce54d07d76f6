/*
 * Defines the full contract of the cloud-game video view. It covers the play/release session, the
 * hosting screen's lifecycle, input (keyboard, mouse, gamepad, touch, gyroscope), stream and
 * resolution control, cloud files, live streaming, queueing and X86 control. Per its own comments,
 * play is called once the view is created and before release, and the lifecycle callbacks follow
 * the host screen. Abstract methods must be implemented, while many optional features are default
 * methods that do nothing or return false, 0, NONE or a fixed enum. An implementation therefore
 * overrides only the features it supports, as HmcpVideoViewImplBase does for remoteCapture and
 * getOperateType.
 */
package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.HmInputOp;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.InternalJoinBattle;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.RelaunchGameBean;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.ResolutionInfoExtra;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.device.input.enums.KeyType;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.GamepadType;
import com.privilin.hmcp.enums.GyroscopeActivateMode;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.BatchCloudOperationListener;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.FrameCaptureCallback;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmInputOpListener;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnJoinBattleListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.listeners.StreamingCallback;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.rtmp.widgets.IHmcpIJKVideoView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import com.privilin.hmcp.widgets.virtualkey.VirtualKeyboardSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * @ClassName IBaseHmcpVideoView
 */
public interface IBaseHmcpVideoView {
    /**
     * 已经创建完成,play和release之间
     */
    void play();

    /**
     * 已经创建完成,play和release之间
     */
    void play(Bundle bundle);

    /**
     * 停止游戏释放和服务断开链接
     *
     * @param reason 停止的原因
     */
    void release(String reason);

    /**
     * 离开动作
     */
    void onStop();

    /**
     * 返回动作
     */
    void onStart();

    /**
     * 页面重入
     */
    void onRestart(int reason);

    /**
     * 程序退出调用
     */
    void onDestroy();

    /**
     * With onStart, onStop, onRestart and onDestroy, this and onPause let the host pass its
     * lifecycle stages to the view.
     */
    void onResume();

    void onPause();


    /**
     * Returns the QR-code payload as a plain string and leaves rendering to the caller.
     */
    String getQRCodeData();

    void setImageSize();


    /**
     * Shows or hides the virtual keyboard view; isVirtualKeyBoardViewVisible reports the current
     * visibility.
     */
    void enableVirtualKeyBoardView(boolean enabled);

    boolean isVirtualKeyBoardViewVisible();

    /**
     * The overload with a boolean lets the caller ask for an immediate reset; both return an int
     * whose meaning the implementation defines.
     */
    int resetInputTimer();

    int resetInputTimer(boolean immediately);

    /**
     * Returns a boolean to the caller in place of a listener, so the result comes back
     * synchronously.
     */
    boolean inputText(String text);

    /**
     * The pin code is delivered through OnContronListener, the same listener type the X86 control
     * methods use.
     */
    void getPinCode(OnContronListener listener);

    /**
     * Setters for mouse movement return a boolean, so a caller can tell whether the value was
     * applied.
     */
    boolean setMouseMoveStep(int mouseMoveStep);


    boolean setInitMousePoint(float x, float y);

    /**
     * Takes a bitmap and a float threshold and returns an int; what the int encodes is left to the
     * implementation.
     */
    int checkBitmap(Bitmap map, float threshold);

    /**
     * Paired with isLoadingShow, which reads back the state set here.
     */
    void setLoadingShow(boolean isShow);

    boolean isLoadingShow();

    /**
     * 切换输入模式
     */
    void switchInputMode();

    /**
     * Registers the listener that receives SEI data; HmcpVideoViewImplBase only stores it in
     * mSeiListener.
     */
    void setSeiListener(ISeiListener listener);

    /**
     * 主动释放资源使用
     */
    void release();

    /**
     * Callback setters for delay and streaming reports; each replaces the single registered
     * callback of its kind.
     */
    void setVideoDelayCallback(IVideoDelayCallback clockDiffReportDelayCallback);

    void setOperationDelayCallback(IOperationDelayCallback operateDelayCallback);

    void setStreamingCallback(StreamingCallback streamingCallback);

    /**
     * getHmcpPlayerListener reads back the listener set here, so other code can reach the same
     * player listener.
     */
    void setHmcpPlayerListener(HmcpPlayerListener playerListener);

    HmcpPlayerListener getHmcpPlayerListener();

    /**
     * Supplies a Context separately from construction, for code that needs a different one after
     * the view exists.
     */
    void setAttachContext(Context context);


    /**
     * Two delay readings come back as VideoDelayInfo: the reported delay and the one derived from
     * clock difference; getVideoLatency gives a single int.
     */
    VideoDelayInfo getReportDelayInfo();

    VideoDelayInfo getClockDiffVideoLatencyInfo();

    /**
     * Returns the play-info object; in HmcpVideoViewImplBase it is RtcCloudPlayInfo for "WEBRTC"
     * and CloudPlayInfo for other stream types.
     */
    CloudPlayInfo getCloudPlayInfo();

    int getVideoLatency();

    /**
     * 设置UI监听
     */
    void setUIListener(HmcpUIListener uiListener);

    /**
     * 设置用户信息
     */
    void setUserInfo(UserInfo userInfo);

    List<TipsInfo> getTipsInfo();

    /**
     * 打开声音
     */
    void turnOnSound();

    /**
     * 关闭声音
     */
    void turnOffSound();


    /**
     * 是否处理输入事件
     */
    boolean isHandleInputEvent();


    /**
     * Setter for the flag isHandleInputEvent reports; it returns a boolean rather than void.
     */
    boolean setHandleInputEvent(boolean isHandleInputEvent);

    /**
     * 发送键盘事件
     *
     * @param key      key 键盘上的字符
     * @param metaDown 是否按下
     */
    void sendKeyboardEvent(String key, int metaDown);

    /**
     * 发送鼠标事件
     *
     * @param type  鼠标事件类型
     * @param point 坐标
     */
    void sendMotionEvent(int type, FPoint point);

    /**
     * The IP of the streamer arrives asynchronously through this callback, not as a return value.
     */
    void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback);


    /**
     * Both overloads return a boolean at once and report later through the listener.
     */
    boolean sendMessage(String message, MessageType messageType, OnSendMessageListener listener);

    /**
     * required is a boxed Boolean, so callers may pass null and implementations have to handle it.
     */
    boolean sendMessage(String message, MessageType messageType, OnSendMessageListener listener, Boolean required);

    /**
     * WebSocket messages use their own type enum and listener; setWsMessageListener registers a
     * listener for them.
     */
    boolean sendWsMessage(String message, WsMessageType wsMessageType, OnSendWsMessageListener listener);

    void setWsMessageListener(OnSendWsMessageListener onSendWsMessageListener);

    /**
     * pauseGame and backToGame form a pair; isTurnOffVideo reads whether video is currently off.
     */
    void pauseGame();

    void backToGame();

    boolean isTurnOffVideo();

    void setAudioMute(boolean isAudioMute);

    /**
     * The listener registered here also suits the single-file upload and download overloads that
     * take no listener.
     */
    void setCloudOperationListener(CloudOperationListener cloudOperationListener);

    /**
     * 设置鼠标灵敏度
     */
    default void setMouseSensitivity(float sensitivity) {}

    /**
     * 获取鼠标灵敏度
     */
    default float getMouseSensitivity() {
        // Implementations without sensitivity support return 0.0F, which callers cannot tell apart
        // from a real zero.
        return 0.0F;
    }

    /**
     * 发送自定义的keycode
     *
     * @param data HMInputOpData
     */
    boolean sendCustomKeycode(HMInputOpData data);

    /**
     * The input mode comes back as a raw int, not an enum.
     */
    int getCurrentInputMode();

    default void setStretch(boolean render) {}

    /**
     * Reports whether switching happens automatically; nothing in this interface sets that flag.
     */
    boolean isSwitchAuto();

    //============================================以下为公开出的方法,属性======================================================

    void refreshTransferToken(int action, String authorization);

    /**
     * Takes a single boolean to turn the mobile-network transport on or off.
     */
    void switchMobileNetworkTransport(boolean enable);

    /**
     * 放弃回到游戏
     */
    void onExitGame();

    /**
     * 重新启动游戏
     *
     * @param reasonForRestart
     */
    void restartGame(int reasonForRestart);

    /**
     * 重新启动游戏
     */
    void relaunchGame(OnRelaunchGameListener listener);

    /**
     * 重新启动游戏
     */
    void relaunchGame(RelaunchGameBean bean, OnRelaunchGameListener listener);


    /**
     * 发送键盘事件
     */
    void sendKeyEvent(KeyType keyType);

    /**
     * 设置状态
     */
    void setPlayerState(int state);

    /**
     * 重新连接
     */
    void reconnection();

    /**
     * 切换输入法
     */
    void switchIME(SwitchIMECallback callback);

    /**
     * startRecord and stopRecord take no listener, unlike startRecordStream and stopRecordStream.
     */
    void startRecord();

    void stopRecord();

    /**
     * 设置编码模式
     */
    void setColorMode(ColorMode mode, ColorModeListener listener);

    /**
     * 设置帧回调
     */
    void setHmFrameCallback(HmFrameCallback hmFrameCallback);


    /**
     * 设置云游戏实例结束时间
     */
    void updateInstanceTime(int instanceTime, int reportTime, OnUpdateInstanceTimeListener listener);

    /**
     * Carries the new user data in a Bundle; the result arrives through OnUpdataGameUIDListener.
     */
    void updateGameUID(Bundle b, OnUpdataGameUIDListener listener);


    /**
     * Takes the Activity to dismiss plus an int status.
     */
    void stopAndDismiss(Activity activity, int status);

    /**
     * Keep-alive is started with a timestamp and stopped separately; both report through
     * OnRequestAliveListener.
     */
    void requestStopKeepAlive(OnRequestAliveListener onRequestAliveListener);

    /**
     * Releases without stopping, as distinct from the release overloads above.
     */
    void releaseNotStop();

    void requestKeepAlive(long timestampSeconds, OnRequestAliveListener onRequestAliveListener);

    /**
     * startLiving and stopLiving are both keyed by anchorId and share one OnLivingListener type.
     */
    void startLiving(String anchorId, String streamUrl, OnLivingListener livingListener );

    void stopLiving(String anchorId, OnLivingListener livingListener);

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation
     */
    void setScreenOrientation(ScreenOrientation screenOrientation);

    /**
     * 发送键值
     */
    void sendGamepadKeyEvent(int index, int keyType, float x, float y, float z, float l);

    /**
     * 发送输入操作
     */
    void sendInputOp(ArrayList<HmInputOp> hmInputOps, HmInputOpListener inputOpListener);

    /**
     * 获取最后操作时间
     */
    long getLastUserOperationTimestamp();


    /**
     * 设置配置信息
     */
    void setConfigInfo(String configInfo);

    /**
     * 获取分辨率
     */
    ResolutionInfo getResolutionInfo();

    /**
     * 获取当前设置的分辨率
     */
    ResolutionInfo getSetResolution();

    /**
     * 获取当前分辨率
     */
    ResolutionInfo getCurResolution();

    /**
     * An entry point for test play that takes PlayTestData in place of a Bundle.
     */
    void playForTesting(PlayTestData playTestData);

    /**
     * 根据类型获取分辨率
     */
    ResolutionInfo getResolution(List<ResolutionInfo> lstReportResolutions, String resolutionType, String value);

    /**
     * 获取网络测试信息
     *
     * @return ArrayList<>
     */
    ArrayList getNetText();

    /**
     * 设置流类型切换监听
     */
    void setStreamTypeChangeListener(OnStreamTypeChangeListener onStreamTypeChangeListener);

    /**
     * 执行云文件相关操作
     */
    void getWorkingFile(CloudOperation workingFile, WorkingFileCallback workingFileCallback);

    /**
     * 设置屏幕宽度
     */
    void setScreenWidth(int width);

    /**
     * Pairs with setScreenWidth; getScreenWidth and getScreenHeight read the values back.
     */
    void setScreenHeight(int height);

    /**
     * 更新云文件
     */
    void updateCloudFile(CloudOperation cloudOpt, List<CloudFile> cloudFileList, UpdateCallback updateCallback);

    /**
     * The IME type comes back asynchronously through GetCloudIMECallback.
     */
    void getCloudImeType(GetCloudIMECallback getCloudIMECallback);

    /**
     * 获取屏幕方向
     */
    ScreenOrientation getScreenOrientation();

    /**
     * 批量下载
     */
    void download(List<CloudFile> cloudFileList, DownloadMode downloadMode, DownloadCallback downloadCallback);

    /**
     * 取消大文件的上传
     */
    void cancelUpload();

    /**
     * 取消大文件的下载
     */
    void cancelDownload();

    /**
     * 取消
     */
    void cancelDownload(CloudFile cloudFile, CancelCallback cancelCallback);

    /**
     * 大文件下载
     */
    void download(CloudFile cloudFile);

    /**
     * 大文件下载
     */
    void download(CloudFile cloudFile, CloudOperationListener listener);

    /**
     * 大文件上传
     */
    void upload(CloudFile file, CloudOperationListener listener);

    /**
     * 大文件上传
     */
    void upload(CloudFile file);

    /**
     * 批量上传
     */
    void batchUpload(List<CloudFile> cloudFileList, BatchCloudOperationListener listener);

    /**
     * 查询云文件
     */
    void queryCloudFile(QueryCallback queryCallback);

    /**
     * 搜索云文件
     */
    void searchCloudFile(SearchCallback searchCallback);

    /**
     * 获取当前状态
     */
    int getCloudFileStatus(CloudOperation opt, CloudFileProtocol protocol);

    /**
     * 加入对战
     */
    void joinBattle(InternalJoinBattle reqData, OnJoinBattleListener onJoinBattleListener);

    /**
     * 切换流服务类型
     *
     * @param playStreamPayloadData 流数据
     */
    void changeStreamType(int nChangePlayModeValue, PlayStreamPayloadData playStreamPayloadData);

    /**
     * 流服务切换状态
     */
    void setChangeStreamStatus(boolean isChangeStreamTypeStatus);

    /**
     * 设置是否关闭流
     */
    void setCloseStream(boolean isCloseStreamWhenSwitchFromRTC);

    /**
     * 更新流状态
     */
    void loadSwitchStreamTypeData(SwitchStreamTypeData switchStreamTypeData);

    /**
     * 切换流 对外提供的方法
     */
    void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener mOnSwitchStreamTypeListener);

    /**
     * 获取当前播放状态码
     */
    String getCloudPlayStatusCode();

    /**
     * 鼠标模式时设置鼠标图标
     *
     * @param bgUrl 图片路径
     * @param type  类型
     */
    void setMouseIcon(String bgUrl, int type);

    /**
     * 鼠标模式时设置预设鼠标图标
     */
    void setMouseBitmap(Bitmap bitmap);

    /**
     * 获取当前的按键模式
     */
    int getButtonMappingMode();

    /**
     * 设置按键模式
     */
    boolean setButtonMappingMode(int mode);

    /**
     * 获取默认按键映射
     */
    List getButtonMappings();

    /**
     * 获取入口地址
     *
     * @return String
     */
    String getInputUrl();

    /**
     * 设置按键映射
     */
    void setButtonMapping(ButtonMappings compressMappings);

    /**
     * Cursor size is set as width and height in one call.
     */
    void setCursorSize(int width, int height);

    /**
     * Returns metadata as a string-to-string map.
     */
    HashMap<String, String> getMetaInfos();

    /*----------------------------------------------------------------x86------------------------*/

    /**
     * 获取云渲染控制信息
     */
    void queryControlUsers(OnContronListener listener);

    /**
     * 控制权分发
     *
     * @param controlList
     */
    void distributeControlPermit(List<ControlInfo> controlList, OnContronListener listener);

    /**
     * 远程截屏
     */
    default void remoteCapture(RemoteCaptureParameters remoteCaptureRequest, RemoteCaptureListener listener) {}

    /* 排队功能及控制通道 */

    /**
     * 连接acc代理
     */
    void connectAccProxy(String appId, int type, String hmUserId, String sessionToken);

    /**
     * 发送进入排队信息
     */
    void entryQueue();

    /**
     * 发送退出排队信息
     */
    void exitQueue();

    /**
     * 断开和acc代理的连接
     */
    void disconnectAccProxy();


    /**
     * 发起游戏
     *
     * @param control
     * @param listener
     */
    void controlPlay(Control control, final OnContronListener listener);


    /* 拉取图片列表 */
    /**
     * 查询远程图片集合
     *
     * @param page     页码
     * @param pageSize 页大小
     */
    boolean requestRemoteImageList(int page, int pageSize, OnCloudImageListListener listener);

    /**
     * 获取虚拟键盘类型
     * @return
     */
    default VirtualOperateType getOperateType() {
        // HmcpVideoViewImplBase overrides this so that only X86 games with a configured default
        // type get something other than NONE.
        return VirtualOperateType.NONE;
    }

    /**
     * 设置录音回调
     * @param audioRecordSourceCallback
     */
    void setAudioRecordCallback(AudioRecordSourceCallback audioRecordSourceCallback);

    /**
     * Start and stop of stream recording each take their own listener, and sendAudioData pushes
     * raw bytes.
     */
    void startRecordStream(StartRecordStreamListener listener);
    void stopRecordStream(StopRecordStreamListener listener);
    void sendAudioData(byte[] arr);

    /**
     * A true argument turns vibration off.
     */
    void disableVibrator(boolean disableVibrator);

    void disconnectWSTest();

    /**
     * 获取应用名称
     * @return
     */
    String getAppName();

    /**
     * Gyroscope-to-mouse sensitivity is set per axis as an int, and the default ignores it.
     */
    default void setGyroToMouseXSensitivity(int v) {}

    default void setGyroToMouseYSensitivity(int v) {}

    default void setImageEnhancementEnabled(boolean b) {}

    /**
     * The default reports enhancement as off, consistent with setImageEnhancementEnabled doing
     * nothing by default.
     */
    default boolean isImageEnhancementEnabled() {
        return false;
    }

    /**
     * Abstract single-float form; the default overload at the end of this group takes boxed Float
     * values, so null can be passed.
     */
    void setDpadMouseMoveStep(float v);

    /**
     * An overload of the same name that takes a float and returns nothing; its default does
     * nothing.
     */
    default void getMouseSensitivity(float v) {}

    default void setAutoShowIME(boolean b) {}

    default void setDpadMouseMoveStep(Float step, Float needShift) {}

    default void setTouchesMoveMapperRockerEnable(boolean b) {}

    default TouchMode getTouchMode() {
        // TOUCH_MODE_NONE is the default, matching setTouchMode's default of false.
        return TouchMode.TOUCH_MODE_NONE;
    }

    default void setVirtualKeyboardSurfaceView(VirtualKeyboardSurfaceView virtualKeyboardSurfaceView) {}

    default void setKeyPressedVibrator(boolean b) {}

    default void setFixedGamepadType(GamepadType gamepadType) {}

    /**
     * The keyboard toggles return false by default, so a caller can tell an unsupported request
     * from a handled one.
     */
    default boolean showVirtualKeyboard(boolean b) {
        return false;
    }

    default boolean switchKeyboard(boolean b) {
        return false;
    }

    default boolean switchLocalKeyboard(boolean visible) {
        return false;
    }

    /**
     * Loads keyboard layout from a JSON string and returns a boolean result.
     */
    boolean loadKeyboardConfigFromJson(String jsonString,boolean b);

    default void setControlListener(OnContronListener controlListener) {}

    int getBitRate();

    boolean isNativeDpadGame();

    String getStreamUrl();

    default float getFunctionSensitivity() {
        // Function sensitivity defaults to 1.0F, while mouse sensitivity defaults to 0.0F.
        return 1.0F;
    }

    default void setFunctionSensitivity(float sensitivity) {}

    default void enableGyroscope(GyroscopeActivateMode gyroscopeActivate) {}

    default void disableGyroscope() {}

    boolean isNetworkOk();

    /**
     * Lets the caller supply its own IHmcpIJKVideoView for rendering.
     */
    void setCustomVideoView(IHmcpIJKVideoView hmcpIJKVideoView);

    default void enterVirDeviceEditMode(VirtualOperateType virtualOperateType, boolean b) {}

    default GameArchitectureType getGameArchitectureType() {
        // Implementations that do not override this report ARM.
        return GameArchitectureType.ARM;
    }

    /**
     * Takes separate horizontal and vertical flip flags, and the default reports false.
     */
    default boolean setCameraFlip(boolean isHorizontal1, boolean isVertical1) {
        return false;
    }

    void setMouseOffSetRatio(float ratioWidth, float ratioHeight);

    default float getVirtualDeviceAlpha() {
        // The default alpha is 0.0F.
        return 0.0F;
    }

    void setVirtualBaseScale(float userLimitBaseScale);

    void setDevicePixelRatio(int pixelRatio);

    /**
     * The second overload adds ResolutionInfoExtra; both take a pak type and a retry count and
     * return a boolean.
     */
    boolean onSwitchResolution(int pakType, ResolutionInfo resolutionInfo, int retryCount);

    boolean onSwitchResolution(int pakType, ResolutionInfo resolutionInfo, int retryCount, ResolutionInfoExtra resolutionInfoExtra);

    void setMouseOffSet(int mouseOffSetX, int mouseOffSetY);

    /**
     * 切换分辨率的ping值
     * @param ping
     */
    void onSwitchResolution(String ping);

    /**
     * 获取分辨率列表
     * @return
     */
    List<ResolutionInfo> getResolutionList();

    /**
     * 开始播放
     */
    void startPlay();

    /**
     * 开始播放
     */
    void startPlay(boolean startApp);

    /**
     * Reads back the sound state that turnOnSound and turnOffSound change.
     */
    boolean isOnSound();

    /**
     * The result of the high-bitrate request arrives through OnEnableHighBitrateListener.
     */
    void enableHighBitrate(boolean isUsedController, OnEnableHighBitrateListener listener);

    boolean isX86Game();

    String getStreamingDomain();

    ELivingCapabilityStatus getLivingCapabilityStatus();

    /**
     * Takes the finish report as eight positional values, mostly strings, so argument order must
     * match exactly.
     */
    void reportFinishInfo(int i, String thirdGameType, String gameName, String hmUserId, String cloudId, String cIp, String serverIp, String pktLossRate);

    TransferHelper getTransferDelegate();

    /**
     * The camera and capture defaults return false, so a caller sees a refusal when these are not
     * implemented.
     */
    default boolean switchVideoCamera(int cameraType, int fps, int resolution) {
        return false;
    }

    default boolean startVideoCapture(int fps,int channelType,int videoBitrate, String phoneCode) {
        return false;
    }

    default void stopVideoCapture() {}

    default boolean switchBandWidthDetection(boolean isOpen) {
        return false;
    }

    default boolean switchCamera() {
        return false;
    }

    IntroImageInfo getIntroImageInfo();

    default void requestKeyFrame() {}

    /**
     * Read and write pair for PC mouse mode; the default getter reports false.
     */
    default boolean isPCMouseMode() {
        return false;
    }

    default void setPCMouseMode(boolean pcMouseModel) {}

    int getScreenWidth();

    int getScreenHeight();

    default void takeSnapshot(FrameCaptureCallback callback) {}

    /**
     * Returns the underlying ijk media player; the boolean argument goes to the implementation.
     */
    IMediaPlayer getIMediaPlayer(boolean isEnable);

    String getInstanceAccessUrl();

    Bitmap getShortcut();

    default boolean getVirtualKeyVibrate() {
        return false;
    }

    /**
     * Receives the outcome of a runtime permission request by permission name.
     */
    void handlePermissionResult(String permission, boolean granted);

    void hideKeyboard();

    default void imageEnhancement(boolean enable, float value) {}

    default boolean isVirtualStickShow() {
        return false;
    }

    /**
     * Reports that a scene stopped, with a long time and a scene name.
     */
    void sendSceneStopMessage(long time, String scene);

    void setExtraData(IntentExtraData extraData);

    default void setKeyboardMapperGamepadEnable(boolean enable) {}

    default void setMouseAbsolutePosition(int x, int y) {}

    default void setMousePositionCallbackEnabled(boolean enabled) {}

    default void setMouseRelativePosition(int x, int y) {}

    default void setPhysicalMouseViewOnSensitivity(float sensitivity) {}

    default void setShowVirtualRawKey(boolean show) {}

    /**
     * The streaming-mode default does nothing and never calls its callback.
     */
    default void setStreamingMode(StreamingMode mode, IStreamingModeCallback callback) {}

    /**
     * The default returns false without changing anything.
     */
    default boolean setTouchMode(TouchMode mode) {
        return false;
    }

    default void setVirtualStickAlpha(float alpha) {}

    default void setXAxisReverse(boolean reverse) {}

    default void setYAxisReverse(boolean reverse) {}

    default boolean showVirtualStick(boolean show) {
        return false;
    }

    /**
     * Returns a boolean, unlike the void startPlay overloads.
     */
    boolean startStreaming();

    /**
     * The timestamp is a boxed Long, so null is a possible argument.
     */
    boolean updateCTokenTimeStamp(String cToken, Long timestamp);
}
