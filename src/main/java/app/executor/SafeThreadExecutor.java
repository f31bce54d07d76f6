/*
 * Lazily creates one shared, synchronized-on-access thread pool whose threads all share one name
 * and keep the JVM alive.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SafeThreadExecutor {
    private final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable,"safe_thread");
            // Non-daemon threads keep the JVM running while any task is still executing.
            thread.setDaemon(false);
            return thread;
        }
    };

    private ExecutorService executor;

    public synchronized ExecutorService getExecutor() {
        if (null == executor) {
            // Core size zero plus a SynchronousQueue hands each task straight to an idle thread or
            // a new one, unbounded; idle threads exit after one second.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1L,TimeUnit.SECONDS, new SynchronousQueue<>(),threadFactory);
        }
        return executor;
    }
}
