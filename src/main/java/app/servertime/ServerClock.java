/*
 * Keeps one offset between server and device clocks and adds it to device time on every read; it
 * also holds the first context passed to init.
 */
package app.servertime;

import android.content.Context;

/**
 * 服务器时钟服务：
 * 通过当前时间与时间差获取服务器时间
 */
public class ServerClock {

    // 全局上下文
    private Context context = null;
    // 服务器-本地时间差
    private long timeOffset = 0;

    // 单例
    private static final ServerClock INSTANCE = new ServerClock();
    // 获取单例
    public static ServerClock getInstance() { return INSTANCE; }
    // 私有化构造器
    private ServerClock() {}

    /**
     * 获取服务器时间（毫秒精度）
     */
    public long getServerTime() {
        // Example: device time 1000 with offset 250 gives 1250. The offset stays 0 until
        // setServerTime runs.
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * 获取服务器时间（毫秒精度文本）
     */
    public String getServerTimeText() {
        return getServerTime() + "";
    }

    /**
     * 设置服务器时间（毫秒精度）
     */
    public void setServerTime(long serverTime) {
        // Example: server time 5000 read when the device shows 4800 stores an offset of 200.
        timeOffset = serverTime - System.currentTimeMillis();
    }

    /**
     * 初始化上下文
     */
    public synchronized void init(Context ctx) {
        // Only the first non-null context is kept, and later calls change nothing.
        if(context == null) {
            if (ctx == null) return;
            // The application context is preferred so the singleton does not hold a shorter-lived
            // context.
            if (ctx.getApplicationContext() != null) {
                context = ctx.getApplicationContext();
            } else {
                context = ctx;
            }
        }
    }

    public Context getContext() {
        return context;
    }

}
