/*
 * Logs messages to Logcat when debug is on and appends them to daily files under the app's
 * external files directory. File writes run one at a time on a single background HandlerThread.
 * init must run first: it sets the shared static directories and the handler that logWithThrowable
 * posts to. Each posted entry is formatted, written to the current rollover file, and then
 * triggers a cleanup that runs at most once every five minutes. installCrashHandler chains a
 * default uncaught-exception handler that writes the crash report directly on the crashing thread
 * before passing control on.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogUtils2 {
    private static final String CRASH_DIR_NAME = "crash";
    /**
     * Created once in init; each file write from logWithThrowable is posted here, so writes run in
     * post order on one thread.
     */
    private static Handler sLogHandler;
    private static volatile File sCrashDir;
    private static volatile Context sContext;
    /**
     * Updated on every init call, even after the first, so debug output can be toggled later.
     */
    private static volatile boolean sDebug = false;
    private static volatile File sLogDir;
    private static volatile boolean sInited = false;
    private static final String TAG = "LogUtils";
    private static HandlerThread sLogThread;
    /**
     * Read and written only on the log thread through writeLog; it starts at 0, so the first write
     * always triggers a cleanup.
     */
    private static long sLastCleanTime = 0;

    /**
     * Shared formatters used only from buildLogLine and getLogFile, which both run on the log
     * thread; saveCrashReport makes its own because it runs on the crashing thread.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final String LOG_DIR_NAME = "logs";

    private static final int LOG_KEEP_DAYS = 7;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes per directory, which still fits in int before widening
     * to long.
     */
    private static final long LOG_MAX_TOTAL_SIZE = 50 * 1024 * 1024;
    private static final long LOG_MAX_SINGLE_FILE_SIZE = 5 * 1024 * 1024;
    /**
     * 5 * 60 * 1000 = 300,000 ms between cleanups.
     */
    private static final long LOG_CLEAN_INTERVAL = 5 * 60 * 1000;
    /**
     * The cut is made at this length and then "...(truncated)" is appended, so a stored line can
     * be up to 2048 + 14 characters.
     */
    private static final int LOG_MAX_LINE_LENGTH = 2048;

    private LogUtils2() {
    }

    private static void cleanOldLogs() {
        long now = System.currentTimeMillis();
        if (now - sLastCleanTime < LOG_CLEAN_INTERVAL) {
            return;
        }
        sLastCleanTime = now;

        cleanDirectory(sLogDir);
        cleanDirectory(sCrashDir);
    }

    /**
     * Prunes in two passes: first by age, then oldest-first until the remaining total fits
     * LOG_MAX_TOTAL_SIZE.
     */
    private static void cleanDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Only regular files are listed, so cleaning the logs directory never touches or counts
        // the crash subdirectory; that folder is cleaned in its own call.
        File[] files = dir.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return;
        }

        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        long now = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the 24L keeps the product in long.
        long keepTime = LOG_KEEP_DAYS * 24L * 60 * 60 * 1000;

        // Iterates backwards so that remove(i) does not shift entries that have not been visited
        // yet.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            File file = fileList.get(i);
            if (now - file.lastModified() > keepTime) {
                file.delete();
                fileList.remove(i);
            }
        }

        long totalSize = 0;
        for (File file : fileList) {
            totalSize += file.length();
        }

        if (totalSize <= LOG_MAX_TOTAL_SIZE) {
            return;
        }

        // Oldest modification time first, so the newest logs survive the size trim.
        Collections.sort(fileList, Comparator.comparingLong(File::lastModified));
        for (File file : fileList) {
            if (totalSize <= LOG_MAX_TOTAL_SIZE) {
                break;
            }
            long size = file.length();
            // The size is subtracted only on a successful delete; if nothing can be deleted, the
            // loop just ends over budget.
            if (file.delete()) {
                totalSize -= size;
            }
        }
    }

    /**
     * 生成格式化的日志行
     *
     * @param tag       日志标签
     * @param msg       日志消息
     * @param throwable 异常信息
     * @param location  调用位置
     * @return 格式化的日志行
     */
    private static String buildLogLine(String tag, String msg, Throwable throwable, String location) {
        // Produces "[time] [File.java:30] [tag] msg", followed by a newline and the stack trace
        // when a throwable is present; the location part is left out when it is empty.
        StringBuilder line = new StringBuilder();
        line.append('[').append(TIME_FORMAT.format(new Date())).append(']');

        if (!TextUtils.isEmpty(location)) {
            line.append(" [").append(location).append(']');
        }

        line.append(" [").append(tag).append("] ");
        if (!TextUtils.isEmpty(msg)) {
            line.append(msg);
        }

        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            line.append('\n').append(sw);
        }

        // Truncation applies to the whole entry, so a long stack trace can be cut in the middle.
        if (line.length() > LOG_MAX_LINE_LENGTH) {
            line.setLength(LOG_MAX_LINE_LENGTH);
            line.append("...(truncated)");
        }

        return line.toString();
    }

    private static String getCallerLocation() {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            if (stack == null) {
                return "";
            }
            boolean foundLoggerCall = false;
            for (StackTraceElement element : stack) {
                String className = element.getClassName();
                if (!foundLoggerCall) {
                    if (className.equals(LogUtils2.class.getName())) {
                        foundLoggerCall = true;
                    }
                } else {
                    if (!className.equals(LogUtils2.class.getName())) {
                        return element.getFileName() + ":" + element.getLineNumber();
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rolls over by size: if D.log has reached 5,242,880 bytes it tries D_001.log, then D_002.log,
     * and so on. The size is checked before writing, so a file can pass the limit by one entry.
     */
    private static File getLogFile() {
        String dateStr = DAY_FORMAT.format(new Date());
        File logFile = new File(sLogDir, dateStr + ".log");

        if (!logFile.exists() || logFile.length() < LOG_MAX_SINGLE_FILE_SIZE) {
            return logFile;
        }

        int index = 1;
        while (true) {
            String suffix = String.format(Locale.getDefault(), "%03d", index);
            logFile = new File(sLogDir, dateStr + "_" + suffix + ".log");
            if (!logFile.exists() || logFile.length() < LOG_MAX_SINGLE_FILE_SIZE) {
                return logFile;
            }
            index++;
        }
    }

    /**
     * Only sDebug is applied on repeat calls; the directories, thread and handler are set up once.
     */
    public static void init(Context context, boolean debug) {
        sDebug = debug;
        if (sInited) {
            return;
        }

        sContext = context.getApplicationContext();
        File externalDir = sContext.getExternalFilesDir(null);
        // Without external storage, sLogDir stays null, so writeLog returns early and only Logcat
        // output remains.
        if (externalDir != null) {
            sLogDir = new File(externalDir, LOG_DIR_NAME);
            sCrashDir = new File(sLogDir, CRASH_DIR_NAME);
            if (!sLogDir.exists()) {
                sLogDir.mkdirs();
            }
            if (!sCrashDir.exists()) {
                sCrashDir.mkdirs();
            }
        }

        // The thread is started before the Handler is built, because getLooper needs a running
        // thread.
        sLogThread = new HandlerThread(TAG);
        sLogThread.start();
        sLogHandler = new Handler(sLogThread.getLooper());
        // Set after sLogHandler is assigned, so a caller that sees sInited true also finds the
        // handler.
        sInited = true;

        if (sDebug) {
            String path = sLogDir != null ? sLogDir.getAbsolutePath() : "外部存储不可用，仅输出 Logcat";
            Log.i(TAG, "日志初始化完成，目录: " + path);
        }
    }

    private static void writeLogEntry(String tag, String msg, Throwable tr, String location) {
        writeLog(buildLogLine(tag, msg, tr, location));
    }

    /**
     * Saves the crash, then hands the exception to the previous default handler, or kills the
     * process if there was none. A failed save still forwards; an Error from the save is forwarded
     * and then rethrown.
     */
    private static void handleUncaughtException(
            Thread.UncaughtExceptionHandler oldHandler,
            Thread thread,
            Throwable ex) {
        try {
            saveCrashReport(thread, ex);
        } catch (Exception e) {
            if (oldHandler != null) {
                oldHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return;
        } catch (Throwable t) {
            if (oldHandler != null) {
                oldHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            throw t;
        }

        if (oldHandler != null) {
            oldHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static void log(String tag, String msg) {
        logWithThrowable(tag, msg, null);
    }

    public static void logWithThrowable(String tag, String msg, Throwable tr) {
        // Nothing is logged when there is neither a message nor a throwable; an empty message with
        // a throwable is still logged.
        if (TextUtils.isEmpty(msg) && tr == null) {
            return;
        }

        // 同步获取调用位置
        final String location = getCallerLocation();

        if (sDebug) {
            if (tr != null) {
                Log.e(tag, msg == null ? "" : msg, tr);
            } else {
                Log.i(tag, msg);
            }
        }
        // Before init nothing is queued, and sDebug is still false, so such calls produce no
        // output at all.
        if (!sInited || sLogHandler == null) {
            return;
        }
        // Arguments and location are captured now; formatting, the timestamp and the file write
        // happen later on the log thread.
        sLogHandler.post(() -> writeLogEntry(tag, msg, tr, location));
    }

    public static void logException(String msg, Throwable tr) {
        logWithThrowable("系统", msg, tr);
    }

    /**
     * 安装全局崩溃捕获
     */
    public static void installCrashHandler() {
        // The handler that was installed earlier is kept so that crashes still reach it after the
        // report is written.
        final Thread.UncaughtExceptionHandler oldHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, ex) ->
                handleUncaughtException(oldHandler, thread, ex));
    }

    /**
     * 写入崩溃报告
     */
    private static void saveCrashReport(Thread thread, Throwable ex) {
        // Null when init never ran or external storage was unavailable.
        if (sCrashDir == null) {
            return;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String logLine = "[" + timeFormat.format(new Date()) + "] 崩溃线程: " + thread.getName() + "\n" + sw;

        String dateStr = dayFormat.format(new Date());
        // One crash file per day; each report is appended to it.
        File crashFile = new File(sCrashDir, dateStr + ".log");

        // Written synchronously, so the report reaches disk before the previous handler or
        // killProcess runs.
        writeToFile(crashFile, logLine);
    }

    /**
     * Opens in append mode and closes after each entry; failures are swallowed and logged only in
     * debug mode.
     */
    private static void writeToFile(File file, String line) {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
            writer.write(line);
            writer.newLine();
            writer.flush();
        } catch (Exception e) {
            if (sDebug) {
                Log.e(TAG, "日志写入失败: " + file.getName() + ", " + e.getMessage());
            }
        }
    }

    private static void writeLog(String logLine) {
        if (sLogDir == null) {
            return;
        }
        File logFile = getLogFile();
        if (logFile == null) {
            return;
        }
        writeToFile(logFile, logLine);
        // Cleanup follows every write but is throttled by cleanOldLogs.
        cleanOldLogs();
    }
}
