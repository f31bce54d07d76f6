package com.sellemex.LDNetDiagnoService;

import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.ConfigureResult;
import com.privilin.hmcp.beans.DeviceIdResult;
import com.privilin.hmcp.beans.GetCloudServiceResult;
import com.privilin.hmcp.beans.GetCloudServiceResult2;
import com.privilin.hmcp.beans.GetCloudServiceResult3;
import com.privilin.hmcp.beans.NetworkDetectInfo;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.TraceRouterInfo;
import com.sellemex.LDNetDiagnoUtils.LDNetUtil;
import com.sellemex.LDNetDiagnoUtils.NetworkUrlParseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络检测管理器
 * <p>
 * 统一管理网络检测功能，包括：
 * - Telnet 检测：检测主机端口是否可连接（单任务串行执行）
 * - TraceRoute 检测：检测网络路由路径（支持多任务并发执行）
 * <p>
 * 使用示例：
 * <pre>
 * // 获取单例实例
 * NetworkDetector detector = NetworkDetector.getInstance();
 *
 * // 设置日志监听器（可选，不设置则使用默认行为）
 * detector.setListener(new NetworkDetector.NetworkDetectorListener() {
 *     @Override
 *     public void onTelnetFinished(String host, String telNetLog) {
 *         // Telnet 检测完成，处理日志
 *     }
 *     @Override
 *     public void onTraceRouteFinished(String host, String traceRouteLog, List<TraceRouterInfo> traceRouteInfoList) {
 *         // TraceRoute 检测完成，处理日志
 *     }
 * });
 *
 * // 执行 Telnet 检测（加入队列，串行执行）
 * detector.execTelnet("example.com");
 * // 或者指定端口
 * detector.execTelnet("example.com", 443);
 *
 * // 执行 TraceRoute 检测（支持多任务并发，自动从URL中提取host）
 * detector.execTraceRoute("example.com");
 * detector.execTraceRoute("https://www.baidu.com:443");
 *
 * // 从 URL 自动检测（同时执行 Telnet 和 TraceRoute）
 * detector.detectNetworkFromUrl("https://example.com:8080/path");
 *
 * // 配置 TraceRoute 参数：修改最大跳数
 * detector.setTraceRouteMaxHops(20);  // 设置最大跳数为 20（范围：1-99）
 *
 * // 获取日志数据（不同的检测任务日志独立存放）
 * // 获取单个主机的 Telnet 日志
 * String telnetLog = detector.getTelnetLogs("example.com");
 * // 获取所有主机的 Telnet 日志（包含主机标识）
 * String allTelnetLogs = detector.getTelnetLogs();
 * // 获取单个主机的 TraceRoute 日志
 * String traceLog = detector.getTraceRouteLogs("example.com");
 * // 获取所有主机的 TraceRoute 日志（包含主机标识）
 * String allTraceLogs = detector.getTraceRouteLogs();
 * // 获取所有日志（包含所有主机的 Telnet 和 TraceRoute 日志）
 * String allLogs = detector.getAllLogs();
 *
 * // 获取所有主机的详细跳信息
 * List<TraceRouterInfo> traceRouteInfoList = detector.getTraceRouteInfoList();
 *
 * // 清除所有日志
 * detector.clearLogs();
 *
 * // 检查状态
 * boolean telnetRunning = detector.isTelnetRunning("example.com"); // 检查特定主机
 * boolean allTelnetRunning = detector.isTelnetRunning(); // 检查是否有任何 Telnet 正在执行
 * boolean traceRouteRunning = detector.isTraceRouteRunning("example.com"); // 检查特定主机
 * boolean allTraceRouteRunning = detector.isTraceRouteRunning(); // 检查是否有任何 TraceRoute 正在执行
 *
 * // 释放资源
 * detector.release();
 * </pre>
 */
public class NetworkDetector {
    
    private static final String TAG = "NetworkDetector";
    
    // 默认端口常量
    private static final int DEFAULT_PORT = 80;
    
    // ========== 常量定义 ==========
    /** 默认最大跳数 */
    private static final int DEFAULT_MAX_HOPS = 15;
    /** 最小最大跳数限制 */
    private static final int MIN_MAX_HOPS = 1;
    /** 最大最大跳数限制 */
    private static final int MAX_MAX_HOPS = 99;
    /** 最小端口号 */
    private static final int MIN_PORT = 1;
    /** 最大端口号 */
    private static final int MAX_PORT = 65535;
    /** 线程池大小系数（处理器数量 * 此系数） */
    private static final int THREAD_POOL_MULTIPLIER = 2;
    /** 线程池关闭超时时间（秒） */
    private static final int SHUTDOWN_TIMEOUT_SECONDS = 15;
    
    // 单例实例
    private static volatile NetworkDetector instance;
    
    // 日志监听器
    private volatile NetworkDetectorListener listener;
    
    // 日志存储（线程安全）- 按 host 分离存放不同主机的日志
    private final Object logsLock = new Object();
    /**
     * The maps are concurrent, but StringBuilder is not thread-safe. Every append and read of a
     * builder or info list happens under logsLock.
     */
    private final Map<String, StringBuilder> telnetLogsMap = new ConcurrentHashMap<>();  // key: host, value: log
    private final Map<String, StringBuilder> traceRouteLogsMap = new ConcurrentHashMap<>();  // key: host, value: log
    private final Map<String, List<TraceRouterInfo>> traceRouteInfoListMap = new ConcurrentHashMap<>();  // key: host, value: TraceRouterInfo列表
    
    /**
     * 内部类：Telnet 任务信息
     */
    private static class TelnetTask {
        final String host;
        final int port;
        /**
         * Wraps this task's host and port for OnNetSocketFinished and OnNetSocketUpdated.
         */
        final LDNetSocket.LDNetSocketListener listener;
        
        TelnetTask(String host, int port, LDNetSocket.LDNetSocketListener listener) {
            this.host = host;
            this.port = port;
            this.listener = listener;
        }
    }
    
    // Telnet 任务队列（支持多任务排队执行）
    private final Queue<TelnetTask> telnetTaskQueue = new ConcurrentLinkedQueue<>();
    // 当前是否有 Telnet 任务在执行
    private volatile boolean isTelnetExecuting = false;
    // 用于保护 isTelnetExecuting 状态和队列处理的锁
    private final Object telnetExecutionLock = new Object();
    
    // 任务状态：key 为 host（唯一标识），value 为执行状态（支持多任务并发）
    private final Map<String, Boolean> telnetRunningMap = new ConcurrentHashMap<>();
    /**
     * The flag is true from acceptance until the finish or exception path. It blocks duplicate
     * runs per host.
     */
    private final Map<String, Boolean> traceRouteRunningMap = new ConcurrentHashMap<>();
    // Executor 服务（用于任务执行）
    private ExecutorService executorService;
    // 保护 executorService 的创建、提交与释放
    private final Object executorLock = new Object();
    private Handler mainHandler;
    
    // 任务实例管理
    private final Map<String, LDNetSocket> netSocketMap = new ConcurrentHashMap<>();  // key: host
    private final Map<String, LDNetTraceRoute> traceRouteMap = new ConcurrentHashMap<>();  // key: host
    
    // Telnet 检测使用的端口映射：key: host, value: port
    private final Map<String, Integer> telnetPortMap = new ConcurrentHashMap<>();
    
    // TraceRoute 检测使用的原始输入值映射：key: host（提取后的）, value: 原始输入值（可能是完整URL）
    private final Map<String, String> traceRouteOriginalUrlMap = new ConcurrentHashMap<>();
    
    // TraceRoute 最大跳数
    private int traceRouteMaxHops = DEFAULT_MAX_HOPS;
    
    /**
     * 内部类：默认的监听器实现，处理 Telnet 和 TraceRoute 检测完成后的上报逻辑
     */
    private class DefaultNetworkDetectorListener implements NetworkDetectorListener {
        
        private static final String TAG = "DefaultNetworkDetectorListener";
        
        @Override
        public void onTelnetFinished(String host, String telNetLog) {
            LogUtils.i(TAG, "Telnet 检测完成 [" + host + "]");
            
            // Empty or whitespace-only logs are not reported.
            if (telNetLog == null || telNetLog.trim().isEmpty()) {
                return;
            }
            
            try {
                // 构建检测结果信息
                NetworkDetectInfo info = new NetworkDetectInfo();
                info.host = host;
                
                // 优先使用之前保存的端口，如果没有则使用默认端口（80）
                Integer savedPort = telnetPortMap.get(host);
                // This falls back to 80 when no port was stored, for example when clearLogs ran
                // before this callback.
                info.port = (savedPort != null) ? savedPort : DEFAULT_PORT;
                info.telNetLog = telNetLog;

                LogUtils.i(TAG, " Telnet 检测结果: " + info.toString());

                CountlyUtil.recordEvent("11052", info.toString(), info.cid, info.uid, info.clientTransId);
            } catch (Exception e) {
                LogUtils.e(TAG, "上报 Telnet 检测结果时发生异常: " + e.getMessage());
            }
        }
        
        @Override
        public void onTelnetUpdated(String host, String telnetLog) {
            LogUtils.d(TAG, "Telnet 更新 [" + host + "]: " + telnetLog);
        }
        
        @Override
        public void onTraceRouteFinished(String host, String traceRouteLog, List<TraceRouterInfo> traceRouteInfoList) {
            LogUtils.i(TAG, "TraceRoute 检测完成 [" + host + "]");
            
            // Empty or whitespace-only logs are not reported.
            if (traceRouteLog == null || traceRouteLog.trim().isEmpty()) {
                return;
            }
            
            try {
                // 构建检测结果信息
                NetworkDetectInfo info = new NetworkDetectInfo();
                
                // 优先使用之前保存的原始输入值（可能是完整URL），如果没有则使用提取后的 host
                String originalUrl = traceRouteOriginalUrlMap.get(host);
                // The report carries the caller's original input (possibly a full URL) when one
                // was saved, not only the extracted host.
                info.host = (originalUrl != null) ? originalUrl : host;
                
                // 优先使用之前保存的端口，如果原始输入值是完整URL则从URL中提取端口，否则使用默认端口（80）
                Integer savedPort = telnetPortMap.get(host);  // TraceRoute也使用同一个port map
                if (savedPort == null && originalUrl != null) {
                    // 尝试从原始URL中提取端口
                    savedPort = NetworkUrlParseUtil.parsePortFromUrl(originalUrl);
                }
                info.port = (savedPort != null) ? savedPort : DEFAULT_PORT;
                
                info.traceRouteLog = traceRouteLog;

                LogUtils.i(TAG, " TraceRoute 检测结果: " + info.toString());

                CountlyUtil.recordEvent("11053", info.toString(), info.cid, info.uid, info.clientTransId);
            } catch (Exception e) {
                LogUtils.e(TAG, "上报 TraceRoute 检测结果时发生异常: " + e.getMessage());
            }
        }
        
        @Override
        public void onTraceRouteUpdated(String host, String traceRouteLog, TraceRouterInfo traceRouterInfo) {
            LogUtils.d(TAG, "TraceRoute 更新 [" + host + "]: " + traceRouteLog);
        }
    }
    
    private NetworkDetector() {
        initializeExecutorService();
        // All listener callbacks are posted to this main-looper handler, so they run on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // 默认使用内部类处理逻辑
        listener = new DefaultNetworkDetectorListener();
    }
    
    /**
     * 清理所有映射和状态（用于 release 时）
     */
    private void clearAllData() {
        // Log maps are cleared under logsLock to match how appends are guarded.
        synchronized (logsLock) {
            telnetLogsMap.clear();
            traceRouteLogsMap.clear();
            traceRouteInfoListMap.clear();
        }
        telnetRunningMap.clear();
        traceRouteRunningMap.clear();
        netSocketMap.clear();
        traceRouteMap.clear();
        traceRouteOriginalUrlMap.clear();
        // 清空任务队列
        telnetTaskQueue.clear();

        CountlyUtil.mNetCheckReportCloudID = "";
    }
    
    /**
     * 执行 Telnet 任务
     * 
     * @param task Telnet 任务信息
     */
    private void executeTelnetTask(TelnetTask task) {
        try {
            // 1. 获取 LDNetSocket 实例
            LDNetSocket currentNetSocket = getOrCreateSocket(task);
            // A null socket is treated as a task failure, so the queue still advances.
            if (currentNetSocket == null) {
                handleTelnetTaskFailure(task, "LDNetSocket 实例获取失败");
                return;
            }
            
            // 2. 设置监听器
            setupSocketListener(currentNetSocket, task);
            
            // 3. 解析域名并写入 LDNetSocket（失败不影响后续执行）
            resolveDomainIfNeeded(currentNetSocket, task.host);
            
            // 4. 调用 exec()，用户输入的 host 和 port 直接传进去
            startTelnetExecution(currentNetSocket, task);
            
        } catch (Exception e) {
            // Any exception thrown during setup or start frees the slot through the same failure
            // path.
            handleTelnetTaskFailure(task, getExceptionMessage(e));
        }
    }
    
    /**
     * 获取异常信息，如果为 null 则返回异常类型和 toString()
     * 
     * @param e 异常对象
     * @return 异常信息字符串
     */
    private String getExceptionMessage(Exception e) {
        // When the message is null, this falls back to the class name plus toString(). For
        // example, a bare NullPointerException gives "NullPointerException:
        // java.lang.NullPointerException".
        String exceptionMessage = e.getMessage();
        if (exceptionMessage == null) {
            exceptionMessage = e.getClass().getSimpleName() + ": " + e.toString();
        }
        return exceptionMessage;
    }
    
    /**
     * 获取单例实例
     * 
     * @return NetworkDetector 实例
     */
    public static NetworkDetector getInstance() {
        // Double-checked locking. This depends on instance being volatile so other threads never
        // see a partly built object.
        if (instance == null) {
            synchronized (NetworkDetector.class) {
                if (instance == null) {
                    instance = new NetworkDetector();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取或创建 LDNetSocket 实例
     * 
     * @param task Telnet 任务信息
     * @return LDNetSocket 实例，失败返回 null
     */
    private LDNetSocket getOrCreateSocket(TelnetTask task) {
        LDNetSocket currentNetSocket = LDNetSocket.getInstance();
        if (currentNetSocket != null) {
            netSocketMap.put(task.host, currentNetSocket);
        }
        return currentNetSocket;
    }
    
    
    /**
     * 处理 Telnet 任务失败
     * 
     * @param task Telnet 任务信息
     * @param errorMessage 错误信息
     */
    private void handleTelnetTaskFailure(TelnetTask task, String errorMessage) {
        // This releases the single Telnet slot and pulls the next task. Every failure path must
        // come through here, or the queue stalls behind a task that never finishes.
        telnetRunningMap.put(task.host, false);
        synchronized (telnetExecutionLock) {
            isTelnetExecuting = false;
        }
        LogUtils.e(TAG, String.format("%s [%s]", errorMessage, task.host));
        // 处理队列中的下一个任务
        processTelnetQueue();
    }
    
    /**
     * 初始化 ExecutorService
     */
    private void initializeExecutorService() {
        // The pool is sized at twice the core count, for example 4 cores give 8 threads. Traces
        // for different hosts share it with the single Telnet task.
        int processors = Runtime.getRuntime().availableProcessors();
        int threadPoolSize = processors * THREAD_POOL_MULTIPLIER;
        
        // 创建自定义 ThreadFactory，确保线程是守护线程
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NetworkDetector-" + threadNumber.getAndIncrement());
                // Threads are named NetworkDetector-1, NetworkDetector-2 and so on. They are
                // daemon threads, so they do not keep the VM alive.
                thread.setDaemon(true);
                return thread;
            }
        };
        
        // 使用固定线程池，支持多任务并发执行
        // 公式：处理器数量 * THREAD_POOL_MULTIPLIER，确保有足够的线程处理并发任务
        executorService = Executors.newFixedThreadPool(threadPoolSize, threadFactory);
        LogUtils.d(TAG, "线程池已初始化");
    }
    
    /**
     * 在线程池中执行任务，executorService 不可用时重新初始化
     */
    private void executeOnPool(Runnable task) {
        synchronized (executorLock) {
            if (executorService == null || executorService.isShutdown()) {
                LogUtils.w(TAG, "executorService 不可用，重新初始化");
                initializeExecutorService();
            }
            executorService.execute(task);
        }
    }
    
    /**
     * 判断是否需要进行网络检测
     * 
     * @param responseClass 响应类的 Class 对象
     * @return 如果需要进行网络检测返回 true，否则返回 false
     */
    public static boolean isNeedDetect(Class<?> responseClass) {
        if (responseClass == null) {
            return false;
        }
        
        // Only exact class matches count; subclasses of these types return false.
        Set<Class<?>> needDetectClasses = new HashSet<>();
        needDetectClasses.add(GetCloudServiceResult2.class);
        needDetectClasses.add(GetCloudServiceResult.class);
        needDetectClasses.add(ConfigureResult.class);
        needDetectClasses.add(DeviceIdResult.class);
        needDetectClasses.add(GetCloudServiceResult3.class);
        
        return needDetectClasses.contains(responseClass);
    }
    
    /**
     * 处理 Telnet 任务队列，执行下一个任务
     * 使用同步锁确保线程安全，避免竞态条件
     */
    private void processTelnetQueue() {
        // Checking isTelnetExecuting, polling the queue and setting the flag all happen under one
        // lock, so at most one Telnet task runs at a time. The flag stays true until
        // OnNetSocketFinished or handleTelnetTaskFailure clears it. If neither runs, every later
        // task stays queued.
        synchronized (telnetExecutionLock) {
            // 如果当前有任务在执行，直接返回
            if (isTelnetExecuting) {
                return;
            }
            
            // 从队列中获取下一个任务
            TelnetTask nextTask = telnetTaskQueue.poll();
            if (nextTask == null) {
                // 队列为空，没有待执行的任务
                return;
            }
            
            // 标记为正在执行
            isTelnetExecuting = true;
            
            // 在线程池中执行任务（executorService 不可用时重新初始化）
            executeOnPool(() -> executeTelnetTask(nextTask));
        }
    }
    
    /**
     * 解析域名（如果需要），直接存储解析结果到 LDNetSocket
     * 
     * 注意：即使域名解析失败或异常，也不影响 exec() 的执行
     * 
     * @param currentNetSocket LDNetSocket 实例
     * @param host 主机地址
     */
    private void resolveDomainIfNeeded(LDNetSocket currentNetSocket, String host) {
        try {
            // This only pre-fills the socket's address fields. Only an InetAddress[] under
            // "remoteInet" is used; anything else is ignored. Any exception is swallowed, so exec
            // still runs.
            Map<String, Object> serverIpMap = LDNetUtil.getDomainIp(host);
            if (serverIpMap != null) {
                Object remoteInetObj = serverIpMap.get("remoteInet");
                if (remoteInetObj instanceof java.net.InetAddress[]) {
                    java.net.InetAddress[] remoteInet = (java.net.InetAddress[]) remoteInetObj;
                    if (remoteInet != null && remoteInet.length > 0) {
                        // 直接赋值给 LDNetSocket 的 _remoteInet, _remoteIpList
                        currentNetSocket._remoteInet = remoteInet;
                        currentNetSocket._remoteIpList = new ArrayList<>();
                        // Null entries are skipped, so the IP list can be shorter than the address
                        // array.
                        for (java.net.InetAddress inet : remoteInet) {
                            if (inet != null) {
                                currentNetSocket._remoteIpList.add(inet.getHostAddress());
                            }
                        }
                        LogUtils.d(TAG, String.format("域名解析成功（备用）[%s]: %s", host, currentNetSocket._remoteIpList));
                    }
                }
            }
        } catch (Exception e) {
            // 域名解析异常不应该影响 exec() 的执行
            // 只记录异常，不抛出，继续执行 exec()
            LogUtils.d(TAG, String.format("域名解析异常（不影响 native 执行）[%s]: %s", host, e.getMessage()));
        }
    }
    
    /**
     * 设置 Socket 监听器
     * 
     * @param currentNetSocket LDNetSocket 实例
     * @param task Telnet 任务信息
     */
    private void setupSocketListener(LDNetSocket currentNetSocket, TelnetTask task) {
        currentNetSocket.initListener(task.listener);
    }
    
    /**
     * 开始执行 Telnet 检测
     * 
     * @param currentNetSocket LDNetSocket 实例
     * @param task Telnet 任务信息
     */
    private void startTelnetExecution(LDNetSocket currentNetSocket, TelnetTask task) {
        LogUtils.d(TAG, String.format("开始执行 Telnet 检测， [%s:%d]", task.host, task.port));
        // If exec returns false, the slot is freed through the failure handler. If it returns
        // true, the slot stays held until the socket reports finished.
        boolean success = currentNetSocket.exec(task.host, task.port);
        if (!success) {
            handleTelnetTaskFailure(task, "Telnet 检测启动失败");
        } else {
            LogUtils.i(TAG, String.format("开始执行 Telnet 检测 [%s]", task.host));
        }
    }
    
    /**
     * 清除所有日志
     */
    public void clearLogs() {
        synchronized (logsLock) {
            telnetLogsMap.clear();
            traceRouteLogsMap.clear();
            traceRouteInfoListMap.clear();
        }
        // 清除端口映射
        telnetPortMap.clear();
        // 清除原始输入值映射
        traceRouteOriginalUrlMap.clear();
    }
    
    /**
     * 清除指定 URL 对应 host 的日志
     * 
     * @param url 输入的 URL 或主机地址
     */
    public void clearLogs(String url) {
        // The input is run through URL extraction here, so a full URL clears the entry for its
        // host.
        String host = NetworkUrlParseUtil.extractHostFromUrl(url);
        synchronized (logsLock) {
            telnetLogsMap.remove(host);
            traceRouteLogsMap.remove(host);
            traceRouteInfoListMap.remove(host);
        }
        telnetPortMap.remove(host);
        traceRouteOriginalUrlMap.remove(host);
    }
    
    /**
     * 从 URL 自动检测（同时执行 Telnet 和 TraceRoute，包括公开 URL）
     *
     * @param url 输入的 URL 地址
     */
    public void detectNetworkFromUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            LogUtils.w(TAG, "detectNetworkFromUrl: URL is empty");
            return;
        }
        
        LogUtils.i(TAG, "detectNetworkFromUrl: " + url);
        
        try {
            // 获取公开 URL
            String publicUrl = Constants.CONFIG_NETWORK_DIAGNOSIS_PUBLIC_URL;
            // This goes through getInstance(), so after release() the calls land on a new
            // singleton rather than on this object.
            NetworkDetector detector = NetworkDetector.getInstance();
            
            // 对用户输入的URL执行检测
            detector.execTelnet(url);
            detector.execTraceRoute(url);
            
            // 对公开URL执行检测
            detector.execTelnet(publicUrl);
            detector.execTraceRoute(publicUrl);
        } catch (Exception e) {
            LogUtils.e(TAG, "detectNetworkFromUrl: Exception occurred: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 执行 Telnet 检测（端口从输入的 URL 中解析）
     * 
     * @param host 目标主机地址（IP、域名或 URL）
     * @return boolean 是否成功启动检测
     */
    public boolean execTelnet(String host) {
        // Whatever parsePortFromUrl returns goes through the 1..65535 check in the two-argument
        // overload. A value outside that range makes this return false.
        return execTelnet(host, NetworkUrlParseUtil.parsePortFromUrl(host));
    }
    
    /**
     * 执行 Telnet 检测（支持指定端口）
     * 使用任务队列机制，支持多任务排队执行（单任务串行执行）
     * 
     * @param host 目标主机地址（IP 或域名）
     * @param port 目标端口号
     * @return boolean 是否成功添加到队列
     */
    public boolean execTelnet(String host, int port) {
        // 参数验证
        if (host == null || host.trim().isEmpty()) {
            LogUtils.e(TAG, "主机地址不能为空");
            return false;
        }
        
        // The range is 1..65535 inclusive, so 0 and 65536 are rejected before anything is queued.
        if (port < MIN_PORT || port > MAX_PORT) {
            LogUtils.e(TAG, String.format("端口号无效: %d，应在 %d-%d 之间", port, MIN_PORT, MAX_PORT));
            return false;
        }

        // Validation above uses the raw input. From here on, every map key, the task and the
        // callbacks use the extracted host.
        String host1 = NetworkUrlParseUtil.extractHostFromUrl(host);

        // 检查是否已经在执行（通过 telnetRunningMap 判断）
        Boolean isRunning = telnetRunningMap.put(host1, true);
        if (isRunning != null && isRunning) {
            LogUtils.w(TAG, "Telnet 检测正在运行中 [" + host1 + "]，请等待完成");
            return false;
        }
        
        // 标记任务已加入队列（避免重复添加）
        telnetRunningMap.put(host1, true);
        
        // 初始化日志
        telnetPortMap.put(host1, port);
        synchronized (logsLock) {
            // A fresh builder discards any earlier log for this host, so each run's log starts
            // empty.
            telnetLogsMap.put(host1, new StringBuilder());
        }
        
        // 创建 LDNetSocket 监听器
        LDNetSocket.LDNetSocketListener socketListener = new LDNetSocket.LDNetSocketListener() {
            @Override
            public void OnNetSocketFinished(String log) {
                // The listener captures the extracted host, so socket output is filed under that
                // key whatever the caller passed in.
                NetworkDetector.this.OnNetSocketFinished(host1, log);
            }
            
            @Override
            public void OnNetSocketUpdated(String log) {
                NetworkDetector.this.OnNetSocketUpdated(host1, log);
            }
        };
        
        // 创建任务并加入队列
        TelnetTask task = new TelnetTask(host1, port, socketListener);
        telnetTaskQueue.offer(task);
        
        // 尝试执行队列中的任务
        processTelnetQueue();
        
        // 返回 true 表示任务已成功加入队列（可能正在排队）
        return true;
    }
    
    /**
     * 执行 TraceRoute 检测（支持多任务并发执行）
     * 接受 IP 或域名作为输入，可以为每个不同的主机执行独立的检测任务
     * 
     * @param host 目标主机地址（IP 或域名）
     * @return boolean 是否成功启动检测
     */
    public boolean execTraceRoute(String host) {
        // 参数验证
        if (host == null || host.trim().isEmpty()) {
            LogUtils.e(TAG, "主机地址不能为空");
            return false;
        }
        
        // 从 URL 中提取 host（如果输入是 URL）
        String host1 = NetworkUrlParseUtil.extractHostFromUrl(host);
        // An input that yields an empty host is rejected before any state is touched.
        if (host1 == null || host1.trim().isEmpty()) {
            LogUtils.e(TAG, "无法从 URL 中提取 host: " + host);
            return false;
        }
        
        // 检查是否已经在执行
        Boolean isRunning = traceRouteRunningMap.put(host1, true);
        if (isRunning != null && isRunning) {
            LogUtils.w(TAG, "TraceRoute 检测正在运行中 [" + host1 + "]，请等待完成");
            return false;
        }

        // 保存原始输入值（可能是完整URL）到映射中，以便在回调中使用
        traceRouteOriginalUrlMap.put(host1, host);
        
        // 标记为正在执行
        traceRouteRunningMap.put(host1, true);
        
        // 初始化日志
        synchronized (logsLock) {
            // Both the text log and the hop list are reset, so a rerun of the same host starts
            // from empty.
            traceRouteLogsMap.put(host1, new StringBuilder());
            traceRouteInfoListMap.put(host1, new ArrayList<>());
        }
        
        // 在线程池中执行任务，支持多任务并发执行（executorService 不可用时重新初始化）
        executeOnPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // 创建 LDNetTraceRoute 实例
                    LDNetTraceRoute traceRoute = new LDNetTraceRoute();
                    traceRouteMap.put(host1, traceRoute);
                    
                    // 设置最大跳数
                    traceRoute.setTraceTimes(traceRouteMaxHops);
                    
                    // 设置监听器
                    traceRoute.initListenter(new LDNetTraceRoute.LDNetTraceRouteListener() {
                        @Override
                        public void OnNetTraceFinished() {
                            NetworkDetector.this.OnNetTraceFinished(host1);
                        }
                        
                        @Override
                        public void OnNetTraceUpdated(String log, TraceRouterInfo traceRouterInfo) {
                            NetworkDetector.this.OnNetTraceUpdated(host1, log, traceRouterInfo);
                        }
                    });
                    
                    // 开始执行 tracert
                    LogUtils.i(TAG, String.format("开始执行 TraceRoute 检测 [%s] (原始输入: %s), 最大跳数: %d", host1, host, traceRouteMaxHops));
                    traceRoute.startTraceRoute(host1);
                } catch (Exception e) {
                    // On an exception only the running flag is reset. No finished callback is
                    // posted, so listeners hear nothing for this host.
                    traceRouteRunningMap.put(host1, false);
                    String exceptionMessage = NetworkDetector.this.getExceptionMessage(e);
                    LogUtils.e(TAG, String.format("执行 TraceRoute 检测时发生异常 [%s]: %s", host1, exceptionMessage));
                    e.printStackTrace();
                }
            }
        });
        
        return true;
    }
    
    /**
     * 获取所有日志（包含 Telnet 和 TraceRoute 的所有网址检测结果）
     * 
     * @return String 所有日志
     */
    public String getAllLogs() {
        // The nested getters take logsLock again. Java monitors are reentrant, so this does not
        // deadlock, and both parts come from one consistent snapshot.
        synchronized (logsLock) {
            StringBuilder allLogs = new StringBuilder();
            
            // 获取所有 Telnet 日志
            String telnetLogs = getTelnetLogs(null);
            
            // 获取所有 TraceRoute 日志
            String traceRouteLogs = getTraceRouteLogs(null);
            
            if (telnetLogs != null && !telnetLogs.isEmpty()) {
                allLogs.append("=== Telnet 检测日志 ===\n");
                allLogs.append(telnetLogs);
                allLogs.append("\n");
            }
            
            if (traceRouteLogs != null && !traceRouteLogs.isEmpty()) {
                allLogs.append("=== TraceRoute 检测日志 ===\n");
                allLogs.append(traceRouteLogs);
                allLogs.append("\n");
            }
            
            return allLogs.toString();
        }
    }
    
    /**
     * 获取所有 Telnet 检测日志
     * 
     * @return String Telnet 日志，如果没有日志则返回空字符串
     */
    public String getTelnetLogs() {
        return getTelnetLogs(null);
    }
    
    /**
     * 获取指定 host 的 Telnet 检测日志
     * 
     * @param host 主机地址，如果为 null 则返回所有日志
     * @return String Telnet 日志，如果没有日志则返回空字符串
     */
    public String getTelnetLogs(String host) {
        synchronized (logsLock) {
            if (host != null) {
                // Keys are extracted hosts, and this lookup does not run extraction. Passing a
                // full URL returns an empty string.
                StringBuilder log = telnetLogsMap.get(host);
                return log != null ? log.toString() : "";
            } else {
                // 返回所有日志
                StringBuilder allLogs = new StringBuilder();
                // ConcurrentHashMap iteration order is unspecified, so hosts can appear in any
                // order.
                for (Map.Entry<String, StringBuilder> entry : telnetLogsMap.entrySet()) {
                    allLogs.append(String.format("=== Telnet [%s] ===\n", entry.getKey()));
                    allLogs.append(entry.getValue().toString());
                    allLogs.append("\n");
                }
                return allLogs.toString();
            }
        }
    }
    
    /**
     * 获取完整的 TraceRouterInfo 列表（用于详细分析）
     * 
     * @param host 指定主机地址，如果为 null 则返回所有主机的 traceRouteInfoList
     * @return List<TraceRouterInfo> TraceRouterInfo 列表
     */
    public List<TraceRouterInfo> getTraceRouteInfoList(String host) {
        synchronized (logsLock) {
            if (host != null) {
                List<TraceRouterInfo> infoList = traceRouteInfoListMap.get(host);
                // 返回副本，避免外部修改
                return infoList != null ? new ArrayList<>(infoList) : new ArrayList<>();
            } else {
                // 返回所有主机的 traceRouteInfoList 合并结果
                List<TraceRouterInfo> allInfoList = new ArrayList<>();
                // Lists from all hosts are merged with no host marker, in unspecified host order.
                for (List<TraceRouterInfo> infoList : traceRouteInfoListMap.values()) {
                    allInfoList.addAll(infoList);
                }
                return allInfoList;
            }
        }
    }
    
    /**
     * 获取完整的 TraceRouterInfo 列表（用于详细分析）
     * 
     * @return List<TraceRouterInfo> TraceRouterInfo 列表副本
     */
    public List<TraceRouterInfo> getTraceRouteInfoList() {
        return getTraceRouteInfoList(null);
    }
    
    /**
     * 获取所有 TraceRoute 检测日志
     * 
     * @return String TraceRoute 日志，如果没有日志则返回空字符串
     */
    public String getTraceRouteLogs() {
        return getTraceRouteLogs(null);
    }
    
    /**
     * 获取指定 host 的 TraceRoute 检测日志
     * 
     * @param host 主机地址，如果为 null 则返回所有日志
     * @return String TraceRoute 日志，如果没有日志则返回空字符串
     */
    public String getTraceRouteLogs(String host) {
        synchronized (logsLock) {
            if (host != null) {
                StringBuilder log = traceRouteLogsMap.get(host);
                return log != null ? log.toString() : "";
            } else {
                // 返回所有日志
                StringBuilder allLogs = new StringBuilder();
                for (Map.Entry<String, StringBuilder> entry : traceRouteLogsMap.entrySet()) {
                    allLogs.append(String.format("=== TraceRoute [%s] ===\n", entry.getKey()));
                    allLogs.append(entry.getValue().toString());
                    allLogs.append("\n");
                }
                return allLogs.toString();
            }
        }
    }
    
    /**
     * 获取 TraceRoute 最大跳数
     * 
     * @return int 最大跳数
     */
    public int getTraceRouteMaxHops() {
        return traceRouteMaxHops;
    }
    
    /**
     * 检查指定主机的 Telnet 是否正在执行
     * 
     * @param host 主机地址，如果为 null 则检查是否有任何 Telnet 正在执行
     * @return boolean 是否正在执行
     */
    public boolean isTelnetRunning(String host) {
        if (host != null) {
            Boolean running = telnetRunningMap.get(host);
            return running != null && running;
        } else {
            // 检查是否有任何 Telnet 正在执行
            for (Boolean running : telnetRunningMap.values()) {
                if (running != null && running) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * 检查是否有任何 Telnet 正在执行
     * 
     * @return boolean 是否正在执行
     */
    public boolean isTelnetRunning() {
        return isTelnetRunning(null);
    }
    
    /**
     * 检查指定主机的 TraceRoute 是否正在执行
     * 
     * @param host 主机地址，如果为 null 则检查是否有任何 TraceRoute 正在执行
     * @return boolean 是否正在执行
     */
    public boolean isTraceRouteRunning(String host) {
        if (host != null) {
            Boolean running = traceRouteRunningMap.get(host);
            return running != null && running;
        } else {
            // 检查是否有任何 TraceRoute 正在执行
            for (Boolean running : traceRouteRunningMap.values()) {
                if (running != null && running) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * 检查是否有任何 TraceRoute 正在执行
     * 
     * @return boolean 是否正在执行
     */
    public boolean isTraceRouteRunning() {
        return isTraceRouteRunning(null);
    }
    
    /**
     * 释放资源
     * 关闭线程池、清理所有状态和数据
     */
    public void release() {
        // 关闭线程池
        ExecutorService pool;
        synchronized (executorLock) {
            pool = executorService;
            // Nulled so the next exec call builds a new pool.
            executorService = null;
            if (pool != null && !pool.isShutdown()) {
                pool.shutdown();
            }
        }
        if (pool != null) {
            // This blocks the calling thread for up to 15 seconds, then interrupts any tasks still
            // running.
            try {
                // 等待所有任务完成，最多等待 SHUTDOWN_TIMEOUT_SECONDS 秒
                if (!pool.awaitTermination(SHUTDOWN_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    pool.shutdownNow();
                    LogUtils.w(TAG, "线程池关闭超时，已强制终止");
                }
            } catch (InterruptedException e) {
                pool.shutdownNow();
                Thread.currentThread().interrupt();
                LogUtils.w(TAG, "线程池关闭被中断");
            }
        }
        
        // 清理所有映射和状态
        clearAllData();
        
        // 清理单例引用
        synchronized (NetworkDetector.class) {
            // The singleton is cleared only if it is still this object, so a newer instance is
            // left in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
    
    /**
     * 设置日志监听器
     * 
     * @param listener 监听器，如果不设置则使用默认行为
     */
    public void setListener(NetworkDetectorListener listener) {
        // A null listener restores the default reporter rather than leaving no listener.
        this.listener = listener != null ? listener : new DefaultNetworkDetectorListener();
    }
    
    /**
     * 配置 TraceRoute 最大跳数
     * 
     * @param maxHops 最大跳数，范围：1-99
     */
    public void setTraceRouteMaxHops(int maxHops) {
        // Out-of-range values (0, 100) are ignored and the previous value is kept.
        if (maxHops >= MIN_MAX_HOPS && maxHops <= MAX_MAX_HOPS) {
            this.traceRouteMaxHops = maxHops;
            LogUtils.i(TAG, String.format("TraceRoute 最大跳数设置为: %d", maxHops));
        } else {
            LogUtils.w(TAG, String.format("TraceRoute 最大跳数无效: %d，应在 %d-%d 之间",
                    maxHops, MIN_MAX_HOPS, MAX_MAX_HOPS));
        }
    }
    
    /**
     * 日志监听器接口
     */
    public interface NetworkDetectorListener {
        /**
         * Telnet 检测完成时的回调
         * 
         * @param host 主机地址
         * @param telNetLog Telnet 检测日志
         */
        void onTelnetFinished(String host, String telNetLog);
        
        /**
         * Telnet 检测 Update 进度的回调
         *
         * @param host 主机地址
         * @param telNetLog Telnet 检测日志
         */
        void onTelnetUpdated(String host, String telNetLog);
        
        /**
         * TraceRoute 检测完成时的回调
         * 
         * @param host 主机地址
         * @param traceRouteLog TraceRoute 检测日志
         * @param traceRouteInfoList 完整的 TraceRouterInfo 列表（用于详细分析）
         */
        void onTraceRouteFinished(String host, String traceRouteLog, List<TraceRouterInfo> traceRouteInfoList);
        
        /**
         * TraceRoute 检测 Update 进度的回调
         *
         * @param host 主机地址
         * @param traceRouteLog TraceRoute 检测日志
         * @param traceRouterInfo TraceRouterInfo 对象（用于详细分析）
         */
        void onTraceRouteUpdated(String host, String traceRouteLog, TraceRouterInfo traceRouterInfo);
    }
    
    /**
     * Telnet 检测完成的回调方法
     * 
     * @param host 主机地址
     * @param log 完成日志
     */
    private void OnNetSocketFinished(String host, String log) {
        // Steps run in this order on purpose. The log is read before the running flag is cleared,
        // because a new execTelnet for the same host replaces that host's log with an empty one.
        // The queue is advanced before the listener is posted, so the next queued host starts
        // without waiting for the main thread.
        if (host == null) {
            return;
        }
        
        // 1. 将 log 添加到日志集合中
        if (log != null) {
            appendTelnetLog(host, log);
            LogUtils.d(TAG, String.format("Telnet 完成 [%s]: %s", host, log));
        }
        
        // 2. 通过 getTelnetLogs 获取日志
        String telNetLog = getTelnetLogs(host);
        
        // 3. 重置任务状态
        telnetRunningMap.put(host, false);
        synchronized (telnetExecutionLock) {
            isTelnetExecuting = false;
        }
        
        // 4. 处理队列中的下一个任务
        processTelnetQueue();
        
        // 5. 触发监听事件
        NetworkDetectorListener currentListener = listener;
        if (currentListener != null) {
            mainHandler.post(() -> currentListener.onTelnetFinished(host, telNetLog));
        }
    }
    
    /**
     * Telnet 检测 Update 进度的回调方法
     *
     * @param host 主机地址
     * @param log 进度日志
     */
    private void OnNetSocketUpdated(String host, String log) {
        // Null output or a null host is dropped without being logged or forwarded.
        if (log == null) {
            return;
        }
        
        if (host == null) {
            return;
        }
        
        // 将 log 添加到日志集合中
        appendTelnetLog(host, log);
        
        // 输出调试日志
        LogUtils.d(TAG, String.format("Telnet 更新 [%s]: %s", host, log));
        
        // 通过监听器回调进度
        NetworkDetectorListener currentListener = listener;
        if (currentListener != null) {
            mainHandler.post(() -> currentListener.onTelnetUpdated(host, log));
        }
    }
    
    /**
     * 追加 Telnet 日志到指定 host 的日志集合中
     * 
     * @param host 主机地址
     * @param log 日志内容
     */
    private void appendTelnetLog(String host, String log) {
        synchronized (logsLock) {
            // If the entry was removed mid-run, for example by clearLogs, it is recreated so later
            // output is not lost.
            StringBuilder hostLog = telnetLogsMap.get(host);
            if (hostLog == null) {
                hostLog = new StringBuilder();
                telnetLogsMap.put(host, hostLog);
            }
            hostLog.append(log);
        }
    }
    
    /**
     * 追加 TraceRoute 日志到指定 host 的日志集合中
     * 
     * @param host 主机地址
     * @param log 日志内容
     */
    private void appendTraceRouteLog(String host, String log, TraceRouterInfo traceRouterInfo) {
        synchronized (logsLock) {
            StringBuilder hostLog = traceRouteLogsMap.get(host);
            if (hostLog == null) {
                hostLog = new StringBuilder();
                traceRouteLogsMap.put(host, hostLog);
            }
            // 确保每个跳的结果之间有空格分隔
            hostLog.append(log);
            if (log.length() > 0) {
                char lastChar = log.charAt(log.length() - 1);
                if (lastChar != '\n' && lastChar != ' ' && lastChar != '\t') {
                    hostLog.append(" ");
                }
            }
            
            // 同时保存 TraceRouterInfo 对象到列表中（用于详细分析）
            if (traceRouterInfo != null) {
                // If clearLogs removed this host's list mid-run, a new list is created, so later
                // hops are still kept.
                List<TraceRouterInfo> infoList = traceRouteInfoListMap.get(host);
                if (infoList == null) {
                    infoList = new ArrayList<>();
                    traceRouteInfoListMap.put(host, infoList);
                }
                infoList.add(traceRouterInfo);
            }
        }
    }
    
    /**
     * TraceRoute 检测完成的回调方法
     * 当 tracert 检测完成时，这个方法会被调用
     * 
     * @param host 主机地址
     */
    private void OnNetTraceFinished(String host) {
        if (host == null) {
            return;
        }
        
        // 重置运行状态
        traceRouteRunningMap.put(host, false);
        
        // 输出调试日志
        LogUtils.d(TAG, String.format("TraceRoute 完成 [%s]", host));
        
        // 通过监听器回调完成事件，包括日志和 traceRouteInfoList
        NetworkDetectorListener currentListener = listener;
        if (currentListener != null) {
            String traceRouteLog;
            List<TraceRouterInfo> infoList;
            // The text and a copy of the hop list are taken together under the lock. The
            // main-thread listener then sees a stable snapshot, even if appends for the host
            // continue.
            synchronized (logsLock) {
                StringBuilder log = traceRouteLogsMap.get(host);
                traceRouteLog = log != null ? log.toString() : "";
                List<TraceRouterInfo> tempList = traceRouteInfoListMap.get(host);
                infoList = tempList != null ? new ArrayList<>(tempList) : new ArrayList<>();
            }
            String finalHost = host;
            mainHandler.post(() -> currentListener.onTraceRouteFinished(finalHost, traceRouteLog, infoList));
        }
    }
    
    /**
     * TraceRoute 检测 Update 进度的回调方法
     * 当 tracert 检测 Update 进度时，这个方法会被调用
     *
     * @param host 主机地址
     * @param log 进度日志
     * @param traceRouterInfo TraceRouterInfo 对象（用于详细分析）
     */
    private void OnNetTraceUpdated(String host, String log, TraceRouterInfo traceRouterInfo) {
        // Null output or a null host is dropped, so no hop is recorded.
        if (log == null || host == null) {
            return;
        }

        // 将 log 添加到日志集合中，同时保存 traceRouterInfo 对象
        appendTraceRouteLog(host, log, traceRouterInfo);

        // 输出调试日志
        LogUtils.d(TAG, String.format("TraceRoute 更新 [%s]: %s", host, log));

        // 通过监听器回调进度，包括日志和 traceRouterInfo
        NetworkDetectorListener currentListener = listener;
        if (currentListener != null) {
            // One main-thread post is made per hop, in the order the hops arrive.
            mainHandler.post(() -> currentListener.onTraceRouteUpdated(host, log, traceRouterInfo));
        }
    }
}
