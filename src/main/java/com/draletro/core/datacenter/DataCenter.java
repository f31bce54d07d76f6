/*
 * Holds per-session state: identifiers, timeout counters, codec and orientation choices, pad
 * lists, port lookups and the LS and BE candidate address lists. Most members are logged setters
 * and plain getters. The main logic is address selection: connectLsDomains and connectBeDomains
 * pass a DomainParseEntity list to findNextIpAddress and tryUseDomain, which move the inUse flag
 * to the next usable AddressUseStatus and write the chosen host through setBeOrLsHost. For LS, the
 * chosen entity goes to setLsDomainEntity, which rebuilds the PortInfo that the port getters read
 * before they apply fixed fallbacks. Several methods read or write the DataCenter held by
 * DataCenterManager rather than this, so they act on this object only when it is that instance.
 */
package com.draletro.core.datacenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.entity.AddressUseStatus;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.datacenter.entity.GamePadAllEntity;
import com.draletro.core.datacenter.entity.LsLaunchRspEntity;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.manager.port_manager.PortInfo;
import com.draletro.core.manager.port_manager.PortManager;
import com.draletro.core.utils.NonceGenerator;
import com.draletro.play.api.AreaSpecInfo;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.config.AppConfig;
import com.pb.nano.Cloudgame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only setLsDomainEntity and ensureRestartTimer are synchronized, and only flowId is volatile.
 * Other fields are plain, so the Java memory model gives no visibility guarantee when they are set
 * on one thread and read on another.
 */
public class DataCenter {


   /**
    * Host picked for the LS connection; setBeOrLsHost writes it when isBe is false. It is
    * package-private so code in the same package can read it directly.
    */
   String lsHostIp;
   /**
    * Port of the selected BE entity, copied from DomainParseEntity.getPort() each time a BE
    * address is chosen in findNextIpAddress or tryUseDomain.
    */
   int beSocketPort;
   /**
    * Raw string last passed to setGameInfo. It is stored before parsing, so it is kept even when
    * the string is not valid JSON.
    */
   String gameInfo;

   /**
    * Host picked for BE. clearBeHostIp sets it to an empty string, not null, so readers see ""
    * after a clear and null only before the first set.
    */
   String beHostIp;
   public boolean hasReportKeyboardStatus;
   public int defaultTvMouseMode;

   private AreaAccessInfo.BodyBean.DialPoint dialPoint;
   public GamePadAllEntity gamePadAll;
   private String deviceId;
   private boolean controlEnabled;
   /**
    * Written together with areaSpecs by applyAreaSpec, so the two always come from the same call.
    */
   public int applyMode;
   /**
    * 区域类型
    */
   public int areaType;
   public List<AreaSpecInfo> areaSpecs;

   /// 会话id
   public volatile String flowId = "";
   /**
    * Last value given to setLastState; resetState returns it to an empty string.
    */
   public String lastState = "";
   public String controllerGamePadUrl;
   private int cacheBitrate;
   /**
    * -1 stays until setCacheRotate runs, so a reader can tell "never set" from a real value of 0.
    */
   private int cacheRotate = -1;
   public String resourceDomain;
   /// 随机id
   public String randomId = "";
   private boolean launchSuccess;
   /// 视频是否使用H265
   public boolean h265 = false;
   /**
    * BE candidates. Each entity carries AddressUseStatus entries, and the inUse flag marks the
    * entry currently in use. The list is null before it is set and again after resetState or
    * clearEntityLists; the selection and check methods treat null as "no candidates".
    */
   public CopyOnWriteArrayList<DomainParseEntity> beParseEntities;
   /**
    * LS candidates, with the same shape and null rules as beParseEntities. addDirectEntry appends
    * to this list, and isLastLsDomainReached compares its last element with lsDomainEntity.
    */
   public CopyOnWriteArrayList<DomainParseEntity> lsParseEntities;
   // 当前需连接的域名
   public DomainParseEntity selectedDomain;

   /**
    * -1 until setDeviceType is called.
    */
   private int deviceType = -1;
   /**
    * The audio, video and control session ids start as empty strings. Their setters ignore empty
    * input, so once a non-empty id is stored it can only be replaced by another non-empty one.
    */
   private String aSessionId = "";
   private String vSessionId = "";
   private String controlSessionId = "";
   /**
    * Plain counter that only setPendingCount changes; nothing in this class increments or
    * decrements it.
    */
   private int pendingCount = 0;
   public boolean specialMode;


   /**
    * Set true by startRr2Timer when it sends the render report, whether immediately or when the
    * timer fires, and also by setRenderNotified.
    */
   private boolean renderNotified;
   private int rotation;

   boolean websocketConnected;
   boolean lsConnected;
   boolean inputReady;
   /**
    * restartPending and reconnectPending together decide whether ensureRestartTimer starts the
    * frame timer; see isRestartOrReconnect.
    */
   boolean restartPending;
   boolean reconnectPending;
   boolean resumePending;
   int sessionType;

   /**
    * 切换编解码器状态
    */
   private boolean startChangeCodec;

   // 当前ls域名
   DomainParseEntity lsDomainEntity = null;


   /**
    * Starts at 0, but resetState sets it to -1, so the value after a reset differs from the value
    * on a new instance.
    */
   private int gameId = 0;
   private int uGameId = 0;
   public String uid = "";
   public long vimId = 0L;
   private List<LsLaunchRspEntity.SceneWindowsExBean> sceneWindows;
   public String flowSessionId = "";
   /**
    * Read through getStateTime and written through setLastStateTime; resetState sets it back to 0.
    */
   private long stateTime = 0L;
   public String gamePath;
   /// 超时相关
   private int idleDuration=Integer.MAX_VALUE;
   /**
    * Integer.MAX_VALUE means "not set" for idleDuration, holdDuration and leftChargeTime.
    * reduceTimeouts skips these, and getMinTimeout returns MAX_VALUE when none of the three is
    * set.
    */
   private int holdDuration=Integer.MAX_VALUE;
   private int leftChargeTime =Integer.MAX_VALUE;
   /**
    * 等待游戏画面的超时时长，单位秒，为0时立即上报
    */
   int frameTimeout = 0;
   /**
    * Stored and logged by setDirectIpAddress. addDirectEntry takes its address as an argument and
    * does not read this field.
    */
   private String directIpAddress;

   private int directPort;

   /**
    * Created once and never reassigned. setPadInfoList clears it and refills it in place, so the
    * list that getPadInfoList returns is live and reflects later updates.
    */
   private ArrayList<Cloudgame.PadInfo> padInfoList = new ArrayList<>();

   /**
    * -1 until setPadInfoList receives a non-empty list, which replaces it with findDefaultVpadId's
    * result. setFirstDefaultIndex can also overwrite it.
    */
   public long firstDefaultIndex = -1L;
   /**
    * When false, isLastLsDomainReached only reports true for a null or empty LS list, never for
    * reaching the last entity.
    */
   private boolean domainCheckEnabled = true;
   private int playMode;
   private int bitrateLimit;
   private int frameRate;

   private long totalGamePadNum = 0L;
   private int vpadCapability;
   private boolean enableAudioDownlinkProcess;
   private boolean enableVideoDownlinkProcess;

   public void setSceneWindows(List<LsLaunchRspEntity.SceneWindowsExBean> sceneWindows) {
      this.sceneWindows = sceneWindows;
   }

   /**
    * Drops addressList and both candidate lists but keeps ids, timeouts, lsDomainEntity,
    * selectedDomain and the hosts. resetState clears the same lists and more.
    */
   public void clearEntityLists() {
      this.addressList = null;
      this.lsParseEntities = null;
      this.beParseEntities = null;
   }

   private List<String> addressList;

   public void setResourceDomain(String resourceDomain) {
      VIULogger.water(9, "DataCenter", "API-> resourceDomain=" + resourceDomain);
      this.resourceDomain = resourceDomain;
   }

   //当前访问游戏的port
   void setBeSocketPort(int beSocketPort) {
      VIULogger.water(9, "DataCenter", "API-> setBeSocketPort=" + beSocketPort);
      this.beSocketPort = beSocketPort;
   }

   /**
    * Sets the BE host to "" rather than null. Callers that test for emptiness therefore behave the
    * same after a clear as before any selection.
    */
   public void clearBeHostIp() {
      VIULogger.water(9, "DataCenter", "API-> clearBeHostIp");
      this.beHostIp = "";
   }

   public CopyOnWriteArrayList<DomainParseEntity> getBeParseEntities() {
      return beParseEntities;
   }

   public CopyOnWriteArrayList<DomainParseEntity> getLsParseEntities() {
      return lsParseEntities;
   }

   /**
    * Scans the BE entities and stops at the first entity that has an in-use entry. It then returns
    * whether that entity's ipv6 entry has a non-empty address, whichever connect type is actually
    * in use. isIpv6InUse checks the in-use entry's own type instead. Returns false when the list
    * is null or nothing is in use.
    */
   public boolean isUsingIpv6Address() {
      List<DomainParseEntity> validEntities = getBeParseEntities();
      if (validEntities == null) {
         return false;
      }
      for (int i = 0; i < validEntities.size(); i++) {
         DomainParseEntity d = validEntities.get(i);
         if (d != null && d.mAddressUseStatuses != null) {
            CopyOnWriteArrayList<AddressUseStatus> addressStatus = d.mAddressUseStatuses;
            for (int j = 0; j < addressStatus.size(); j++) {
               AddressUseStatus addressUseStatus = addressStatus.get(j);
               if (addressUseStatus.isInUse()) {
                  AddressUseStatus addressUseStatusIpv6 = findAddressStatus(addressStatus, AddressUseStatus.ConnectType.ipv6);
                  return !TextUtils.isEmpty(addressUseStatusIpv6.getAddress());
               }
            }
         }
      }
      return false;
   }

   /**
    * Compares enum ordinals and returns the first entry with a matching connect type. If the list
    * is null or has no match, it logs and returns a new AddressUseStatus, so the result is never
    * null. That fallback object belongs to no list, so calling setInUse on it changes no stored
    * state.
    */
   public AddressUseStatus findAddressStatus(CopyOnWriteArrayList<AddressUseStatus> addressUseStatuses, AddressUseStatus.ConnectType connectType) {
      if (addressUseStatuses != null) {
         for (int i = 0; i < addressUseStatuses.size(); i++) {
            AddressUseStatus addressUseStatus = addressUseStatuses.get(i);
            if (addressUseStatus.getConnectType().ordinal() == connectType.ordinal()) {
               return addressUseStatus;
            }
         }
      }
      VIULogger.water(9, "CoreData", "find getAddressStatusByType error");
      return new AddressUseStatus();
   }

   public void setSelectedDomain(DomainParseEntity selectedDomain) {
      this.selectedDomain = selectedDomain;
   }

   public DomainParseEntity getSelectedDomain() {
      return selectedDomain;
   }

   /**
    * Subtracts the elapsed amount from each counter that is set (not MAX_VALUE) and still
    * positive. For example, idleDuration 30 with delay_after 10 becomes 20. A counter can go below
    * zero, as in 5 - 10 = -5, and after that it is no longer reduced.
    */
   public void reduceTimeouts(int delay_after) {
      if (idleDuration != Integer.MAX_VALUE && idleDuration > 0) {
         idleDuration = idleDuration - delay_after;
      }
      if (holdDuration != Integer.MAX_VALUE && holdDuration > 0) {
         holdDuration = holdDuration - delay_after;
      }
      if (leftChargeTime != Integer.MAX_VALUE && leftChargeTime > 0) {
         leftChargeTime = leftChargeTime - delay_after;
      }
   }

   /**
    * Clears inUse on every address of every LS entity, so the next findNextIpAddress on the LS
    * list starts again from the first entity. BE statuses are not touched.
    */
   public void clearInUseStatus() {
      CopyOnWriteArrayList<DomainParseEntity> lsParseEntities = getLsParseEntities();
      if (lsParseEntities != null) {
         for (DomainParseEntity entityList : lsParseEntities) {
            if (entityList.mAddressUseStatuses != null && entityList.mAddressUseStatuses.size() > 0) {
               for (AddressUseStatus addressEntityList : entityList.mAddressUseStatuses) {
                  addressEntityList.setInUse(false);
               }
            }
         }
      }
   }

   public void setGamePadAll(GamePadAllEntity gamePadAll) {
      this.gamePadAll = gamePadAll;
   }


   /**
    * Synchronized, and each call also rebuilds portManager from the new entity. Every port and
    * sample-rate getter therefore reflects the most recently set LS entity.
    */
   public synchronized void setLsDomainEntity(DomainParseEntity lsDomainEntity) {
      VIULogger.water(3, "LsLaunch", "setLsDomainParseEntity: " + lsDomainEntity);
      this.lsDomainEntity = lsDomainEntity;
      this.portManager = PortManager.create(lsDomainEntity);
   }

   public DomainParseEntity getLsDomainEntity() {
      return this.lsDomainEntity;
   }


   /**
    * Reads h265 and the codec index from the DataCenter held by DataCenterManager, not from fields
    * of this object. A negative index uses the h265 flag: with index -1 and h265 true the result
    * is "H265". Indexes 0 to 5 map into the fixed table, so 3 gives "VP9". Anything above 5, such
    * as 7, gives "UNKNOWN".
    */
   public String getCodecName() {
      boolean hevcPreferred = DataCenterManager.getInstance().getDataCenter().h265;
      int forced = DataCenterManager.getInstance().getDataCenter().getCodecIndex();
      if (forced < 0) {
         return hevcPreferred ? "H265" : "H264";
      }
      if (forced <= 5) {
         String[] codecNames = {"H264", "H265", "VP8", "VP9", "FAKE264", "AV1"};
         return codecNames[forced];
      }
      return "UNKNOWN";
   }

   public String getLsHostIp() {
      return lsHostIp;
   }

   /**
    * Returns 2 in the QA configuration and 1 otherwise. The value is sent as the env parameter in
    * the joystick query string.
    */
   public int getEnvType() {
      return AppConfig.getInstance().isQaEnv() ? 2 : 1;
   }

   public int getGameId() {
      return gameId;
   }

   public int getUGameId() {
      return uGameId;
   }

   public int getAreaType() {
      return areaType;
   }

   public void setWebsocketConnected(boolean websocketConnected) {
      VIULogger.water(9, "DataCenter", "API-> setWebsocketConnect=" + websocketConnected);
      this.websocketConnected = websocketConnected;
   }

   public boolean isWebsocketConnected() {
      return websocketConnected;
   }

   void setLsHostIp(String lsHostIp) {
      String log1 = "API-> setLsHostIp=" + lsHostIp;
      VIULogger.water(9, "DataCenter", log1);
      this.lsHostIp = lsHostIp;
   }

   public int getCacheBitrate() {
      return cacheBitrate;
   }

   public int getCacheRotate() {
      return cacheRotate;
   }

   /**
    * Stores the caller's list reference as is and logs only when the list is non-empty. Later
    * inUse changes made through this object are therefore visible to anyone else holding that
    * list.
    */
   public void setBeParseEntities(CopyOnWriteArrayList<DomainParseEntity> domainParseEntities) {
      if (domainParseEntities != null && domainParseEntities.size() > 0) {
         VIULogger.water(9, "DataCenter", "API-> setBeParseEntities=" + domainParseEntities);
      }
      this.beParseEntities = domainParseEntities;
   }

   public void setLsParseEntities(CopyOnWriteArrayList<DomainParseEntity> domainParseEntities) {
      if (domainParseEntities != null && domainParseEntities.size() > 0) {
         VIULogger.water(9, "DataCenter", "API-> setLSParseEntities=" + domainParseEntities);
      }
      this.lsParseEntities = domainParseEntities;
   }

   /**
    * Builds one LS entity for a given host and port. It holds three statuses in the order domain,
    * ipv6, ipv4, and only the ipv4 entry carries the address. Since the empty domain and ipv6
    * entries are skipped, selection ends up on the ipv4 entry.
    */
   public void addDirectEntry(String address, int port) {
      DomainParseEntity domainParseEntity = new DomainParseEntity();
      CopyOnWriteArrayList<AddressUseStatus> addressUseStatuses = new CopyOnWriteArrayList<>();

      AddressUseStatus item1 = new AddressUseStatus();
      item1.setConnectType(AddressUseStatus.ConnectType.domain);

      AddressUseStatus item2 = new AddressUseStatus();
      item2.setConnectType(AddressUseStatus.ConnectType.ipv6);

      AddressUseStatus item3 = new AddressUseStatus();
      item3.setConnectType(AddressUseStatus.ConnectType.ipv4);
      item3.setAddress(address);

      domainParseEntity.portType = 0;
      domainParseEntity.setPort(port);

      // Runs before the status list is attached further down. When PortManager.create runs, the
      // entity has its port but not yet these three statuses.
      setLsDomainEntity(domainParseEntity);


      addressUseStatuses.add(item1);
      addressUseStatuses.add(item2);
      addressUseStatuses.add(item3);

      domainParseEntity.setAddressUseStatuses(addressUseStatuses);

      // Works on the LS list of the manager's DataCenter. It creates a new list when that list is
      // null, appends, and stores the list back.
      CopyOnWriteArrayList<DomainParseEntity> entityList = DataCenterManager.getInstance().getDataCenter().getLsParseEntities();
      if (entityList == null) {
         entityList = new CopyOnWriteArrayList<DomainParseEntity>();
      }
      entityList.add(domainParseEntity);
      DataCenterManager.getInstance().getDataCenter().setLsParseEntities(entityList);
   }

   void setBeHostIp(String beHostIp) {
      String log = "API-> setBeHostIp=" + beHostIp;
      VIULogger.water(9, "DataCenter", log);
      this.beHostIp = beHostIp;
   }

   public String getBeHostIp() {
      return beHostIp;
   }

   public int getBeSocketPort() {
      return beSocketPort;
   }

   public void setCacheBitrate(int cacheBitrate) {
      this.cacheBitrate = cacheBitrate;
   }

   public void setCacheRotate(int cacheRotate) {
      VIULogger.water(9, "CoreData", "setCacheRotate:" + cacheRotate);
      this.cacheRotate = cacheRotate;
   }

   public void setDefaultTvMouseMode(int defaultTvMouseMode) {
      VIULogger.water(9, "DataCenter", "API-> setDefault_tv_mouse_mode=" + defaultTvMouseMode);
      this.defaultTvMouseMode = defaultTvMouseMode;
   }

   public int getDefaultTvMouseMode() {
      return defaultTvMouseMode;
   }

   /**
    * Logs every call, including empty ones, but an empty or null id leaves the previous value in
    * place.
    */
   public void setControlSessionId(String controlSessionId) {
      VIULogger.water(9, "CoreData", "API-> setControlSessionId=" + controlSessionId);
      if (!TextUtils.isEmpty(controlSessionId)) {
         this.controlSessionId = controlSessionId;
      }
   }

   public void setUGameId(int uGameID) {
      String log = "API-> setuGameID=" + uGameID;
      VIULogger.water(9, "DataCenter", log);
      this.uGameId = uGameID;
   }

   public void setAreaType(int areaType) {
      String log = "API-> setAreaType=" + areaType;
      VIULogger.water(9, "DataCenter", log);
      this.areaType = areaType;
   }

   public String getControlSessionId() {
      return controlSessionId;
   }

   public void setControllerGamePadUrl(String url) {
      String log = "API-> setControllerGamePadUrl=" + url;
      VIULogger.water(9, "DataCenter", log);
      this.controllerGamePadUrl = url;
   }

   public void setHasReportKeyboardStatus(boolean hasReportKeyboardStatus) {
      String log = "API-> setHasReportKeyBoardStatus=" + hasReportKeyboardStatus;
      VIULogger.water(9, "DataCenter", log);
      this.hasReportKeyboardStatus = hasReportKeyboardStatus;
   }

   public boolean isHasReportKeyboardStatus() {
      return hasReportKeyboardStatus;
   }

   /**
    * Logs and assigns only when the value actually changes, so repeated calls with the same flag
    * produce no log lines.
    */
   public void setH265(boolean h265) {
      if (this.h265 != h265) {
         String log = "API-> CoreData->setH265=" + h265;
         VIULogger.water(9, "DataCenter", log);
         this.h265 = h265;
      }

   }

   public void setDeviceType(int deviceType) {
      this.deviceType = deviceType;
   }

   public void setVpadCapability(int vpadCapability) {
      VIULogger.water(9, "CoreData", "API-> setVpadCapability=" + vpadCapability);
      this.vpadCapability = vpadCapability;
   }

   public int getVpadCapability() {
      return vpadCapability;
   }

   public void setControlEnabled(boolean controlEnabled) {
      this.controlEnabled = controlEnabled;
   }

   public boolean isControlEnabled() {
      return controlEnabled;
   }

   public void setLsConnected(boolean lsConnected) {
      String log = "API-> setLSConnected=" + lsConnected;
      VIULogger.water(9, "DataCenter", log);
      this.lsConnected = lsConnected;
   }

   public boolean isLsConnected() {
      return lsConnected;
   }

   public void setInputReady(boolean inputReady) {
      this.inputReady = inputReady;
   }

   /**
    * ensureRestartTimer runs before the flag is stored, so the frame timer starts only when
    * neither pending flag was already set. This applies even when the new value is false.
    */
   public void setRestartPending(boolean restartPending) {
      ensureRestartTimer();
      this.restartPending = restartPending;
   }

   /**
    * Follows the same order as setRestartPending: the timer check reads the flags before this one
    * is updated.
    */
   public void setReconnectPending(boolean reconnectPending) {
      ensureRestartTimer();
      this.reconnectPending = reconnectPending;
   }

   public void setResumePending(boolean resumePending) {
      this.resumePending = resumePending;
   }

   public void setSessionType(int sessionType) {
      this.sessionType = sessionType;
   }

   public String getDeviceId() {
      return deviceId;
   }

   public void setVSessionId(String vSessionId) {
      String log = "API-> setvSessionId=" + vSessionId;
      VIULogger.water(9, "CoreData", log);
      if (!TextUtils.isEmpty(vSessionId)) {
         this.vSessionId = vSessionId;
      }
   }

   public void setASessionId(String aSessionId) {
      String log = "API-> setaSessionId=" + aSessionId;
      VIULogger.water(9, "CoreData", log);
      if (!TextUtils.isEmpty(aSessionId)) {
         this.aSessionId = aSessionId;
      }
   }

   public GamePadAllEntity getGamePadAll() {
      return gamePadAll;
   }

   /**
    * Smallest of the three counters. With idle 120, hold unset (MAX_VALUE) and charge 45 it
    * returns 45; with all three unset it returns Integer.MAX_VALUE.
    */
   public int getMinTimeout() {
      int min = Math.min(idleDuration, holdDuration);
      min = Math.min(min, leftChargeTime);
      return min;
   }

   public boolean isRenderNotified() {
      return renderNotified;
   }

   public void setRenderNotified(boolean op) {
      renderNotified = op;
   }

   public int getPendingCount() {
      return pendingCount;
   }

   public void setPendingCount(int pendingCount) {
      this.pendingCount = pendingCount;
   }

   public void setLastState(String query) {
      lastState = query;
   }

   /**
    * Uses the port from portManager, or 0 when no LS entity has been set. If default ports are
    * enabled and the value is 0 or below, it falls back to the fixed control port. With defaults
    * disabled, a non-positive value is returned unchanged.
    */
   public int getControlPort() {
      int port = portManager == null ? 0 : portManager.getControlPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         // 未返回相关字段时, 端口使用默认值
         port = 51880;
      }
      return port;
   }

   public boolean isRestartPending() {
      return restartPending;
   }

   public boolean isReconnectPending() {
      return reconnectPending;
   }

   public boolean isResumePending() {
      return resumePending;
   }

   public boolean isInputReady() {
      return inputReady;
   }

   /**
    * True while either a restart or a reconnect is pending. ensureRestartTimer uses it to avoid
    * starting a second frame timer.
    */
   public boolean isRestartOrReconnect() {
      return restartPending || reconnectPending;
   }

   /**
    * Synchronized on this, so two pending-flag setters racing here do not both see the flags
    * clear. Because the setters assign their flag only after this method returns, that protection
    * covers only the check itself.
    */
   public synchronized void ensureRestartTimer() {
      if (!isRestartOrReconnect()) {
         startRr2Timer();
      }
   }

   public int getPlayMode() {
      return playMode;
   }

   public void setPlayMode(int playMode) {
      this.playMode = playMode;
   }

   /**
    * Same rule as getControlPort. The value comes from portManager or 0, and a non-positive value
    * becomes the fixed audio port only when default ports are enabled.
    */
   public int getAudioPort() {
      int port = portManager == null ? 0 : portManager.getAudioPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         port = 48001;
      }
      return port;
   }

   /**
    * Governed by the same default-port switch as the ports. A non-positive or missing sample rate
    * becomes 48000 only when defaults are enabled.
    */
   public int getAudioSampleRate() {
      int audioSampleRate = portManager == null ? 0 : portManager.getAudioSampleRate();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && audioSampleRate <= 0) {
         audioSampleRate = 48000;
      }
      return audioSampleRate;
   }

   /**
    * Has no real fallback: with defaults enabled, any non-positive value becomes 0. The method
    * therefore returns 0 whenever no positive port is configured, and a negative value only when
    * defaults are disabled.
    */
   public int getSecondaryPort() {
      int port = portManager == null ? 0 : portManager.getSecondaryPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         port = 0;
      }
      return port;
   }

   /**
    * Same pattern as the other port getters, with its own fixed fallback for the input port.
    */
   public int getInputPort() {
      int port = portManager == null ? 0 : portManager.getInputPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         // 未返回相关字段时, 端口使用默认值
         port = 47998;
      }
      return port;
   }

   /**
    * Same pattern, with a fixed fallback for the video port.
    */
   public int getVideoPort() {
      int port = portManager == null ? 0 : portManager.getVideoPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         // 未返回相关字段时, 端口使用默认值
         port = 47996;
      }
      return port;
   }

   /**
    * Same pattern, with a fixed fallback for the stream port.
    */
   public int getStreamPort() {
      int port = portManager == null ? 0 : portManager.getStreamPort();
      if (!DataCenterManager.getInstance().getRuntimeConfig().isDefaultPortDisabled() && port <= 0) {
         // 未返回相关字段时, 端口使用默认值
         port = 47995;
      }
      return port;
   }

   /**
    * Null until the first setLsDomainEntity call. Every port getter checks for null and treats
    * that state as port 0.
    */
   private PortInfo portManager = null;


   public void setRotation(int rotation) {
      this.rotation = rotation;
   }

   public void setBitrateLimit(int bitrateLimit) {
      this.bitrateLimit = bitrateLimit;
   }

   public void setPreferredPort(int preferredPort) {
      this.preferredPort = preferredPort;
   }

   public int preferredPort;
   /**
    * -1 means no forced codec, so getCodecName falls back to the h265 flag.
    */
   private int codecIndex = -1;
   private int windowCount;

   public List<LsLaunchRspEntity.SceneWindowsExBean> getSceneWindows() {
      return sceneWindows;
   }

   public void setFrameRate(int frameRate) {
      this.frameRate = frameRate;
   }

   public void setControlMode(int controlMode) {
      this.controlMode = controlMode;
   }

   /**
    * -1 until setControlMode is called.
    */
   private int controlMode = -1;

   public String getDirectIpAddress() {
      return directIpAddress;
   }

   public void setDirectIpAddress(String ipAddress) {
      String log = "API-> setDirectIpAddress=" + ipAddress;
      VIULogger.water(9, "DataCenter", log);
      this.directIpAddress = ipAddress;
   }

   public void setDirectPort(int port) {
      String log = "API-> setDirectPort=" + port;
      VIULogger.water(9, "DataCenter", log);
      this.directPort = port;
   }

   public int getDirectPort() {
      return directPort;
   }

   /**
    * Looks only at the current LS entity and takes its first in-use entry. Returns true only when
    * that entry is ipv4 and the same entity's ipv6 entry has a non-empty address that is not
    * disabled. It returns false when nothing is in use.
    */
   public boolean isIpv4WithIpv6Fallback() {
      DomainParseEntity validEntities = getLsDomainEntity();
      if (validEntities != null && validEntities.mAddressUseStatuses != null) {
         CopyOnWriteArrayList<AddressUseStatus> status = validEntities.mAddressUseStatuses;
         for (int j = 0; j < status.size(); j++) {
            AddressUseStatus status1 = status.get(j);
            if (status1.isInUse()) {
               AddressUseStatus addressUseStatus = findAddressStatus(status, AddressUseStatus.ConnectType.ipv6);
               return status1.getConnectType() == AddressUseStatus.ConnectType.ipv4 && !TextUtils.isEmpty(addressUseStatus.getAddress()) && !addressUseStatus.isDisable();
            }
         }
      }
      return false;
   }


   public ArrayList<Cloudgame.PadInfo> getPadInfoList() {
      return padInfoList;
   }

   /**
    * For a non-empty list, it first computes firstDefaultIndex and marks pad info as present on
    * the user info. It then replaces the contents of the internal list.
    */
   public void setPadInfoList(List<Cloudgame.PadInfo> padInfoList) {
      if (padInfoList != null && padInfoList.size() != 0) {
         firstDefaultIndex = findDefaultVpadId(padInfoList);
         DataCenterManager.getInstance().getUserInfo().setPadInfoMissing(false);
         VIULogger.water(9, "CoreData", "set padInfoList:" + padInfoList.size() + " first value:" + firstDefaultIndex);
      }
      // The clear runs even for null or empty input, which leaves the list empty while
      // firstDefaultIndex keeps its previous value.
      this.padInfoList.clear();
      if (padInfoList != null) {
         this.padInfoList.addAll(padInfoList);
      }
   }

   public long getTotalGamePadNum() {
      return totalGamePadNum;
   }

   /**
    * 当前ls域名的域名地址是否被禁用
    */
   public boolean isCurrentDomainDisabled() {
      // If the entity has no domain entry or a null status list, findAddressStatus returns a new
      // object. The result is then that object's default disable flag.
      DomainParseEntity validEntities = getLsDomainEntity();
      if (validEntities != null) {
         AddressUseStatus addressUseStatus = findAddressStatus(validEntities.mAddressUseStatuses, AddressUseStatus.ConnectType.domain);
         return addressUseStatus.isDisable();
      }
      return false;
   }

   /**
    * BE counterpart of isCurrentDomainDisabled. Among the BE entities, it finds the first one with
    * an in-use entry and returns whether that entity's domain entry is disabled. Returns false for
    * a null list or when nothing is in use.
    */
   public boolean isDomainInUseDisabled() {
      List<DomainParseEntity> validEntities = getBeParseEntities();
      if (validEntities == null) {
         return false;
      }
      for (int i = 0; i < validEntities.size(); i++) {
         DomainParseEntity d = validEntities.get(i);
         if (d != null && d.mAddressUseStatuses != null) {
            CopyOnWriteArrayList<AddressUseStatus> addressStatus = d.mAddressUseStatuses;
            for (int j = 0; j < addressStatus.size(); j++) {
               AddressUseStatus addressUseStatus = addressStatus.get(j);
               if (addressUseStatus.isInUse()) {
                  AddressUseStatus addressUseStatusDomain = findAddressStatus(addressStatus, AddressUseStatus.ConnectType.domain);
                  return addressUseStatusDomain.isDisable();
               }
            }
         }
      }
      return false;
   }

   public int getWindowCount() {
      return windowCount;
   }

   /**
    * True only when the current LS entity's ipv6 entry is both disabled and has a non-empty
    * address. An empty ipv6 entry never counts as disabled here.
    */
   public boolean isIpv6Disabled() {
      DomainParseEntity validEntities = getLsDomainEntity();
      if (validEntities != null) {
         AddressUseStatus addressUseStatus = findAddressStatus(validEntities.mAddressUseStatuses, AddressUseStatus.ConnectType.ipv6);
         if (addressUseStatus != null) {
            return addressUseStatus.isDisable() && !TextUtils.isEmpty(addressUseStatus.getAddress());
         }
      }
      return false;
   }

   /**
    * ls域名列表为空，或当前ls域名是列表中最后一个且已有地址在使用
    */
   public boolean isLastLsDomainReached() {
      CopyOnWriteArrayList<DomainParseEntity> entities = this.lsParseEntities;
      if (entities == null || entities.size() == 0) {
         return true;
      }
      // Compares by reference, not equals, so only the very object stored as lsDomainEntity
      // matches the last list element. For that last entity, any in-use entry or an empty or null
      // status list gives true, and statuses with none in use give false. A current entity that is
      // not the last gives false.
      if (domainCheckEnabled && lsDomainEntity != null && entities.get(entities.size() - 1) == lsDomainEntity) {
         CopyOnWriteArrayList<AddressUseStatus> statuses = lsDomainEntity.mAddressUseStatuses;
         if (statuses != null && statuses.size() != 0) {
            Iterator<AddressUseStatus> iterator = statuses.iterator();
            while (iterator.hasNext()) {
               if (iterator.next().isInUse()) {
                  return true;
               }
            }
            return false;
         }
         return true;
      }
      return false;
   }

   public boolean hasIpv6InBeDomains() {
      List<DomainParseEntity> validEntities = getBeParseEntities();
      return isIpv6InUse(validEntities);
   }

   public boolean hasIpv6InLsDomains() {
      List<DomainParseEntity> validEntities = getLsParseEntities();
      return isIpv6InUse(validEntities);
   }

   /**
    * Checks entities in order and decides on the first in-use entry it finds in any of them. It
    * returns whether that entry's type is ipv6 and ignores all later entities. A null list or
    * nothing in use gives false.
    */
   public boolean isIpv6InUse(List<DomainParseEntity> validEntities) {
      if (validEntities == null) {
         return false;
      }
      for (int i = 0; i < validEntities.size(); i++) {
         DomainParseEntity d = validEntities.get(i);
         if (d != null && d.mAddressUseStatuses != null) {
            CopyOnWriteArrayList<AddressUseStatus> addressStatus = d.mAddressUseStatuses;
            for (int j = 0; j < addressStatus.size(); j++) {
               AddressUseStatus addressUseStatus = addressStatus.get(j);
               if (addressUseStatus.isInUse()) {
                  return addressUseStatus.getConnectType() == AddressUseStatus.ConnectType.ipv6;
               }
            }
         }
      }
      return false;
   }

   public void setWindowCount(int windowCount) {
      this.windowCount = windowCount;
   }

   /**
    * Any value other than Integer.MAX_VALUE makes reduceTimeouts count this field down and lets it
    * take part in getMinTimeout.
    */
   public void setIdleDuration(int idleDuration) {
      String log = "API-> setIdleDuration=" + idleDuration;
      VIULogger.water(9, "DataCenter", log);
      this.idleDuration = idleDuration;
   }

   /**
    * Stored as given and included in getMinTimeout. Setting MAX_VALUE marks it unset again.
    */
   public void setLeftChargeTime(int leftChargeTime) {
      String log = "API-> setLeftChargeTime=" + leftChargeTime;
      VIULogger.water(9, "DataCenter", log);
      this.leftChargeTime = leftChargeTime;
   }

   public void setHoldDuration(int holdDuration) {
      String log = "API-> setHoldDuration=" + holdDuration;
      VIULogger.water(9, "DataCenter", log);
      this.holdDuration = holdDuration;
   }

   public long getStateTime() {
      return stateTime;
   }

   public void setLastStateTime(long lastStateTime) {
      this.stateTime = lastStateTime;
   }

   public String getASessionId() {
      return aSessionId;
   }

   public String getVSessionId() {
      return vSessionId;
   }

   public int getRotation() {
      return rotation;
   }


   public int getFrameRate() {
      return frameRate;
   }

   public void setGamePath(String path) {
      String log = "API-> setGamePath=" + path;
      VIULogger.water(9, "DataCenter", log);
      this.gamePath = path;
   }

   public void setUid(String uid) {
      String log = "API-> setUID=" + uid;
      VIULogger.water(9, "DataCenter", log);
      this.uid = uid;
   }

   /**
    * A null id is ignored, but an empty string is stored and makes the next getFlowId generate a
    * new id. Logger params are refreshed before the log line is written, so that line already
    * carries the new flow id.
    */
   public void setFlowId(String dataId) {
      if (dataId != null) {
         this.flowId = dataId;
         VIULogger.refreshParams();
         String log = "API-> setFlowID=" + dataId;
         VIULogger.water(9, "DataCenter", log);
      }
   }

   /**
    * Replaces null or empty input with a 10-character string from NonceGenerator; any other value
    * is stored unchanged.
    */
   public void setRandomId(String randomId) {
      //如果为空 创建一个随机id
      this.randomId = TextUtils.isEmpty(randomId) ? NonceGenerator.randomString(10) : randomId;
   }

   public void setFlowSessionId(String dataId) {
      String log = "API-> setFlowSessionID=" + dataId;
      VIULogger.water(9, "DataCenter", log);
      this.flowSessionId = dataId;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   /**
    * Refreshes logger params after storing the id, so later log lines use the new game id.
    */
   public void setGameId(int gameID) {
      String log = "API-> setGameID=" + gameID;
      VIULogger.water(9, "DataCenter", log);
      this.gameId = gameID;
      VIULogger.refreshParams();
   }

   public void setTotalGamePadNum(long totalGamePadNum) {
      VIULogger.water(9, "CoreData", "API-> setTotalGamePadNum=" + totalGamePadNum);
      this.totalGamePadNum = totalGamePadNum;
   }

   public void setSpecialMode(boolean _specialMode) {
      VIULogger.water(9, "DataCenter", "API-> setSpecialMode=" + _specialMode);
      this.specialMode = _specialMode;
   }

   /**
    * Parses the stored string as JSON. A parse failure prints the stack trace and leaves
    * orientation unchanged. If orientation was already set through the orientation interface, the
    * JSON value is ignored.
    */
   public void setGameInfo(String gameInfo) {
      String log = "API-> setGameInfo=" + gameInfo;
      VIULogger.water(9, "DataCenter", log);
      this.gameInfo = gameInfo;
      JSONObject json = null;
      try {
         json = new JSONObject(gameInfo);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      if (json != null) {
         if (DataCenterManager.getInstance().getOrientationConfig().orientationSet) {
            VIULogger.water(9, "CoreData", "has called setOrientation interface，be Orientation is invalid");
            return;
         }
         // optInt returns 0 when the key is missing or not numeric, so only an explicit 1 gives
         // portrait and everything else gives landscape.
         int portait = json.optInt("portrait");
         PlayOrientation playOrientation = (portait == 1) ? PlayOrientation.PORTRAIT : PlayOrientation.LANDSCAPE;
         DataCenterManager.getInstance().getOrientationConfig().setOrientation(playOrientation);
      }
   }

   public void setVimId(long vimID) {
      String log = "API-> setVimID=" + vimID;
      VIULogger.water(9, "DataCenter", log);
      this.vimId = vimID;
   }

   public void setLaunchSuccess(boolean launchSuccess) {
      String log = "API-> setLaunchSuccess=" + launchSuccess;
      VIULogger.water(9, "DataCenter", log);
      this.launchSuccess = launchSuccess;
   }

   public void setDomainCheckEnabled(boolean value) {
      this.domainCheckEnabled = value;
   }

   //记录需要切换编码器的状态
   public void setStartChangeCodec(boolean startChangeCodec) {
      String log = "API-> setStartChangeCodec=" + startChangeCodec;
      VIULogger.water(9, "DataCenter", log);
      this.startChangeCodec = startChangeCodec;
   }

   public boolean isStartChangeCodec() {
      return startChangeCodec;
   }

   public boolean isLaunchSuccess() {
      return launchSuccess;
   }

   /**
    * Picks a base page. The test page is used when the app runs in the test environment; for a
    * touch joystick, launch info joystickEnv 1 picks the test page; otherwise the product page is
    * used. Without vPad info support it appends an encoded query string. With support it returns
    * the JSON from buildVpadParamsJson instead of a URL.
    */
   public String buildJoystickUrl(int vpadId, String padCert, boolean supportVPadInfo) {
      String url;
      if (AppConfig.getInstance().isTestEnv()) {
         url = "http://webgame.cloudplay.example/lightplay/joystick/test/index.html#/v3";
      } else if (AppConfig.getInstance().isTouchJoystick()) {
         if (DataCenterManager.getInstance().getLaunchInfo().joystickEnv == 1) {
            url = "http://webgame.cloudplay.example/lightplay/joystick/test/index.html#/v3Touch";
         } else {
            url = "http://webgame.cloudplay.example/lightplay/joystick/product/index.html#/v3Touch";
         }
      } else {
         url = "http://webgame.cloudplay.example/lightplay/joystick/product/index.html#/v3";
      }
      // Every value goes through NonceGenerator.encode before it is appended. The order of
      // parameters is fixed: add, port, vPadId, gid, env, flowId, uuid, aToken, vPadCert, isH5.
      if (!supportVPadInfo) {
         url = url + "?add=" + NonceGenerator.encode(AppConfig.getInstance().getHost());
         url = url + "&port=" + NonceGenerator.encode(AppConfig.getInstance().getPort() + "");
         url = url + "&vPadId=" + NonceGenerator.encode(vpadId + "");
         url = url + "&gid=" + NonceGenerator.encode(getUGameId() + "");
         url = url + "&env=" + NonceGenerator.encode(getEnvType() + "");
         // getFlowId can generate and store a new flow id if none is set yet, so building a URL
         // can change flowId.
         url = url + "&flowId=" + NonceGenerator.encode(getFlowId());
         url = url + "&uuid=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().uuid);
         url = url + "&aToken=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().aToken);
         url = url + "&vPadCert=" + NonceGenerator.encode(padCert);
         url = url + "&isH5=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().isH5 + "");
      } else {
         // Ignores the base URL chosen above and returns a JSON string, so callers must handle
         // either format depending on supportVPadInfo.
         return buildVpadParamsJson(vpadId, padCert);
      }
      return url;
   }

   /**
    * Same as buildJoystickUrl except that it has no touch-joystick branch. Outside the test
    * environment it always uses the product page.
    */
   public String buildJoystickUrlBasic(int vpadId, String padCert, boolean supportVPadInfo) {
      String url;
      if (AppConfig.getInstance().isTestEnv()) {
         url = "http://webgame.cloudplay.example/lightplay/joystick/test/index.html#/v3";
      } else {
         url = "http://webgame.cloudplay.example/lightplay/joystick/product/index.html#/v3";
      }
      if (!supportVPadInfo) {
         url = url + "?add=" + NonceGenerator.encode(AppConfig.getInstance().getHost());
         url = url + "&port=" + NonceGenerator.encode(AppConfig.getInstance().getPort() + "");
         url = url + "&vPadId=" + NonceGenerator.encode(vpadId + "");
         url = url + "&gid=" + NonceGenerator.encode(getUGameId() + "");
         url = url + "&env=" + NonceGenerator.encode(getEnvType() + "");
         url = url + "&flowId=" + NonceGenerator.encode(getFlowId());
         url = url + "&uuid=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().uuid);
         url = url + "&aToken=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().aToken);
         url = url + "&vPadCert=" + NonceGenerator.encode(padCert);
         url = url + "&isH5=" + NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().isH5 + "");
      } else {
         return buildVpadParamsJson(vpadId, padCert);
      }
      return url;
   }

   /**
    * 以 JSON 形式返回摇杆连接参数
    */
   public String buildVpadParamsJson(int vpadId, String padCert) {
      // Carries the same encoded values as the query string except env and isH5, and uses the key
      // host where the URL uses add. A JSONException is caught and printed, so keys added before
      // the failure stay in the output.
      JSONObject json = new JSONObject();
      try {
         json.put("host", NonceGenerator.encode(AppConfig.getInstance().getHost()));
         json.put("port", NonceGenerator.encode(AppConfig.getInstance().getPort() + ""));
         json.put("gid", NonceGenerator.encode(getUGameId() + ""));
         json.put("flowId", NonceGenerator.encode(getFlowId()));
         json.put("uuid", NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().uuid));
         json.put("vPadId", NonceGenerator.encode(vpadId + ""));
         json.put("aToken", NonceGenerator.encode(DataCenterManager.getInstance().getUserInfo().aToken));
         json.put("vPadCert", NonceGenerator.encode(padCert));
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return json.toString();
   }

   /**
    * Generates the id on first use: an empty flowId becomes "0_" followed by 12 random characters.
    * It is stored through setFlowId, so logger params refresh as well.
    */
   public String getFlowId() {
      if (TextUtils.isEmpty(flowId)) {
         String flowId = "0_" + NonceGenerator.randomString(12);
         setFlowId(flowId);
      }
      return flowId;
   }

   public int getCodecIndex() {
      return codecIndex;
   }

   public void setCodecIndex(int codecIndex) {
      this.codecIndex = codecIndex;
   }

   /**
    * Returns the vpadId of the first non-null entry whose dpadId is 0, cast to int. With entries
    * {dpad 3, vpad 2} and {dpad 0, vpad 5} it returns 5. If no entry matches, it returns 1.
    */
   public int findDefaultVpadId(List<Cloudgame.PadInfo> list) {
      //判断自动摇杆
      for (int i = 0; i < list.size(); i++) {
         if (list.get(i) != null) {
            if (list.get(i).dpadId == 0L) {
               return (int) list.get(i).vpadId;
            }
         }
      }
      return 1;
   }

   public long getFirstDefaultIndex() {
      return firstDefaultIndex;
   }

   public void setFirstDefaultIndex(long value) {
      VIULogger.water(9, "DataCenter", "API-> setFirstDefaultIndex=" + value);
      firstDefaultIndex = value;
   }

   /**
    * 重置会话相关数据
    */
   public void resetState() {
      // Clears session ids, timeouts, address lists and state markers. gameId becomes -1, not its
      // initial 0. The audio, video and control session ids, the hosts, lsDomainEntity,
      // selectedDomain and portManager are left as they were.
      uid = "";
      gameId = -1;
      flowId = "";
      vimId = 0;
      leftChargeTime = Integer.MAX_VALUE;
      holdDuration = Integer.MAX_VALUE;
      idleDuration = Integer.MAX_VALUE;
      addressList = null;
      lsParseEntities = null;
      beParseEntities = null;
      stateTime = 0;
      lastState = "";
   }

   public int getControlMode() {
      return controlMode;
   }

   public void setFrameTimeout(int fTimeout) {
      this.frameTimeout = fTimeout;
   }

   /**
    * With frameTimeout 0 it reports at once. Otherwise it starts a one-shot "game frame" timeout
    * that reports when it fires. In both paths the report is sent only if neither render code was
    * reported before, and sending it sets renderNotified.
    */
   public void startRr2Timer() {
      VIULogger.water(9, "CoreData", "startRR2Timer: " + frameTimeout);
      if (frameTimeout == 0) {
         if (!AppReporter.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2) && !AppReporter.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2)) {
            AppReporter.getInstance().report(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2);
            renderNotified = true;
         }
         return;
      }
      TimeoutCallback timeoutCallback = new TimeoutCallback() {
         @Override
         public void onTimeout(String name, long duration) {
            if (!AppReporter.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2) && !AppReporter.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2)) {
               AppReporter.getInstance().report(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2);
               renderNotified = true;
            }
         }
      };
      // Seconds are turned into milliseconds with a long multiply, so a timeout of 5 becomes 5000
      // and large values cannot overflow int.
      TimeoutManager.getInstance().start("game frame", frameTimeout * 1000L, timeoutCallback);
   }

   /**
    * Moves LS selection to the next usable address. LS entities that are not enabled are skipped.
    */
   public void connectLsDomains() {
      findNextIpAddress(getLsParseEntities(), false);
   }

   /**
    * Moves BE selection to the next usable address. BE also updates selectedDomain and
    * beSocketPort.
    */
   public void connectBeDomains() {
      findNextIpAddress(getBeParseEntities(), true);
   }

   public void applyAreaSpec(int applyMode, List<AreaSpecInfo> areaSpecList) {
      // Gson serializes the whole spec list into the log line on every call.
      VIULogger
              .water(9, "DataCenter", "API-> setAreaType: applyMode = " + applyMode + ", areaSpecList = " + new Gson().toJson(areaSpecList));
      this.applyMode = applyMode;
      this.areaSpecs = areaSpecList;
   }

   /**
    * Chooses an address inside a single entity and logs and returns for a null entity or an empty
    * status list. For BE, when the domain entry reports disabled, that entry is marked in use and
    * used as the host. Otherwise the first non-domain entry that is enabled and non-empty is
    * chosen. If none qualifies, the method only logs.
    */
   private void tryUseDomain(DomainParseEntity d, boolean isBe) {
      if (d == null || d.mAddressUseStatuses == null || d.mAddressUseStatuses.size() == 0) {
         String log = "entity null";
         VIULogger.water(9, "CoreData", log);
         return;
      }
      CopyOnWriteArrayList<AddressUseStatus> addressStatusList = d.mAddressUseStatuses;
      AddressUseStatus addressUseStatusDomain = findAddressStatus(addressStatusList, AddressUseStatus.ConnectType.domain);
      if (addressUseStatusDomain.isDisable() && isBe) {
         addressUseStatusDomain.setInUse(true);
         setBeOrLsHost(addressUseStatusDomain.getAddress(), isBe);
         // isBe is always true inside this branch, so the LS path here is never taken.
         if (isBe) {
            this.setSelectedDomain(d);
            this.setBeSocketPort(d.getPort());
         } else {
            this.setLsDomainEntity(d);
         }
         return;
      }
      for (int j = 0; j < d.mAddressUseStatuses.size(); j++) {
         AddressUseStatus addressUseStatus = d.mAddressUseStatuses.get(j);
         if (addressUseStatus.getConnectType() != AddressUseStatus.ConnectType.domain && !addressUseStatus.isDisable() && !TextUtils.isEmpty(addressUseStatus.getAddress())) {
            addressUseStatus.setInUse(true);
            VIULogger.water(9, "CoreData", "use ip resource " + addressUseStatus);

            setBeOrLsHost(addressUseStatus.getAddress(), isBe);
            if (isBe) {
               this.setSelectedDomain(d);
               this.setBeSocketPort(d.getPort());
            } else {
               this.setLsDomainEntity(d);
            }
            return;
         }
      }
      String log = "domain no valid address :" + d.toString();
      VIULogger.water(9, "CoreData", log);
   }

   /**
    * Looks for the entity holding the in-use entry, clears it and moves the flag to the next entry
    * after it that is enabled and non-empty. For example, with [domain, ipv6 in use, ipv4 set],
    * ipv4 becomes in use. If no later entry qualifies, it falls to tryUseDomain on the next
    * entity. If nothing is in use anywhere, it starts with the first entity.
    */
   void findNextIpAddress(List<DomainParseEntity> parseEntityList, boolean isBe) {
      if (parseEntityList == null || parseEntityList.size() == 0) {
         VIULogger.water(9, "CoreData", "no DomainParseEntity data ");
         return;
      }
      // Copies the list so that concurrent changes to the stored list do not disturb the loop. The
      // entities are shared references, so setInUse calls still change the stored statuses.
      List<DomainParseEntity> lsEntity = new CopyOnWriteArrayList<>(parseEntityList);
      VIULogger.water(9, "CoreData", "start find next ip address  " + lsEntity);
      for (int i = 0; i < lsEntity.size(); i++) {
         DomainParseEntity parseEntityList1 = lsEntity.get(i);
         if (parseEntityList1 == null || parseEntityList1.mAddressUseStatuses == null) {
            continue;
         }
         // Disabled entities are skipped only for LS. BE entities are tried whether or not they
         // are enabled.
         if (!isBe && !parseEntityList1.isEnable()) {
            continue;
         }
         CopyOnWriteArrayList<AddressUseStatus> addressStatusList = new CopyOnWriteArrayList<>(parseEntityList1.mAddressUseStatuses);
         for (int j = 0; j < addressStatusList.size(); j++) {
            AddressUseStatus addressUseStatus = addressStatusList.get(j);
            if (addressUseStatus == null || !addressUseStatus.isInUse()) {
               continue;
            }
            // The old entry is cleared before the forward scan, so if no replacement is found in
            // this entity, none of its entries stays in use.
            addressUseStatus.setInUse(false);
            //当前地址为inuse，顺序查找后面第一个可用地址设置为inuse
            for (int k = j; k < addressStatusList.size() - 1; k++) {
               // Checks only entries after position j and does not filter by connect type, so a
               // domain entry later in the list can be picked here. tryUseDomain, by contrast,
               // passes over domain entries.
               AddressUseStatus o = addressStatusList.get(k + 1);
               if (TextUtils.isEmpty(o.getAddress()) || o.isDisable()) {
                  continue;
               }
               o.setInUse(true);
               String ipResource = "find ip resource " + o.toString();
               VIULogger.water(9, "CoreData", ipResource);
               setBeOrLsHost(o.getAddress(), isBe);
               if (isBe) {
                  this.setSelectedDomain(parseEntityList1);
                  this.setBeSocketPort(parseEntityList1.getPort());
               } else {
                  this.setLsDomainEntity(parseEntityList1);
               }
               return;
            }
            String log = "current domain no valid address,find next domain";
            VIULogger.water(6, "CoreData", log);
            // Wraps to the start after the last entity. With a single entity, the index is 0
            // again, so tryUseDomain retries the same entity.
            int nextIndex = (i + 1) % lsEntity.size();
            DomainParseEntity nextEntity = lsEntity.get(nextIndex);
            VIULogger.water(9, "CoreData", nextEntity.toString());

            tryUseDomain(nextEntity, isBe);
            return;
         }
      }
      // Reached only when no entity has an in-use entry, for example after clearInUseStatus or on
      // first connect. Selection then starts from the first entity, even for LS when that entity
      // is disabled.
      DomainParseEntity entity = lsEntity.get(0);
      String domainEntity = "first get domain resource " + entity.toString();
      VIULogger.water(9, "CoreData", domainEntity);
      tryUseDomain(entity, isBe);
   }

   /**
    * The only writer of both host fields during selection. isBe chooses BE or LS.
    */
   void setBeOrLsHost(String mBeORLSHost, boolean isBe) {
      if (isBe) {
         this.setBeHostIp(mBeORLSHost);
      } else {
         this.setLsHostIp(mBeORLSHost);
      }
   }

   public AreaAccessInfo.BodyBean.DialPoint getDialPoint() {
      return dialPoint;
   }

   public void setDialPoint(AreaAccessInfo.BodyBean.DialPoint dialPoint) {
      this.dialPoint = dialPoint;
   }


   /**
    * Only stored and logged here. Callers read it through isEnableAudioDownlinkProcess; this class
    * does not act on it.
    */
   public void setEnableAudioDownlinkProcess(boolean enableAudioDownlinkProcess) {
      VIULogger.water(9, "CoreData", "API-> setEnableAudioDownlinkProcess=" + enableAudioDownlinkProcess);
      this.enableAudioDownlinkProcess = enableAudioDownlinkProcess;
   }

   /**
    * Stored and logged like the audio flag. Callers read it through isEnableVideoDownlinkProcess.
    */
   public void setEnableVideoDownlinkProcess(boolean enableVideoDownlinkProcess) {
      VIULogger.water(9, "CoreData", "API-> setEnableVideoDownlinkProcess=" + enableVideoDownlinkProcess);
      this.enableVideoDownlinkProcess = enableVideoDownlinkProcess;
   }

   public boolean isEnableAudioDownlinkProcess() {
      return enableAudioDownlinkProcess;
   }

   public boolean isEnableVideoDownlinkProcess() {
      return enableVideoDownlinkProcess;
   }
}
