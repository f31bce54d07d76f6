/*
 * Downloads one URL to a file on a background network thread, resuming from the bytes already on
 * disk by sending a Range request and writing at that offset. Progress, eTag and total length are
 * kept in a download table keyed by the URL. start claims the running flag and prepares the
 * directory and DAO, then downloadInBackground2 decides whether the file is already complete, must
 * restart from zero or can continue, streams the body, and checks length and optionally MD5. Pause
 * and cancel are flags polled after each buffer read, a failed request reschedules start, and
 * every listener callback is posted to the main thread.
 */
package com.draletro.opensdk.download;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.opensdk.utils.PhoneUtil;
import com.draletro.play.utils.AppExecutors;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two instances compare equal when their URLs match, which mirrors the download table, whose
 * records are also looked up by URL alone.
 */
public class DownloaderImpl implements Downloader {

    private final static String TAG = "DownloaderImpl";
    private final WeakReference<Context> mWeakContext;
    private String mId;
    private String mUrl;
    private String md5;
    private String mDir;
    private String mPath;
    private long mSize;
    private String mFileName;
    private List<Listener> mListeners = new ArrayList<>();
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private SpeedStat mSpeedStat;
    private SpeedLimit mSpeedLimit;
    /**
     * Starts at -1 so that start can tell a task never run (raised to 0) from one resumed with
     * earlier progress; it reaches 100 on completion, and postReStart refuses to reschedule once
     * it is 100.
     */
    private int mProgress = -1;
    private boolean mIsCanceled;
    private boolean mIsPaused;
    /**
     * Caps how many non-success HTTP responses are answered with a delayed restart before the task
     * reports failure 1006; mCurrentRetryStart counts against it and is kept on the instance
     * across restarts.
     */
    private int mRetryStartMaxCount = 3; // max retry times
    private int mCurrentRetryStart;
    private Bundle mExtend;
    /**
     * Bytes on disk after the latest write, counting bytes from earlier sessions;
     * getAverageSpeedKbps divides this by the measured time.
     */
    private long mFileLength;
    /**
     * Set to the resume offset plus the response's content length, so a ranged response that
     * returns only the remaining bytes still gives the full size.
     */
    private long mTotalSize;
    private long mCurrentSize;
    private boolean mCheckMd5Enable;
    private boolean isSuffixMode;
    private String mSuffixStr;
    /**
     * Static, so every downloader in the process shares this timestamp, which postDownloadInfo
     * uses to limit download-info callbacks to once per wall-clock second.
     */
    private static AtomicLong mCurrentTimeMillis = new AtomicLong();
    private DownloaderAdditionalAction mDownloaderAdditionalAction;

    /**
     * Built lazily on first use and then shared by all instances; the check and assignment are not
     * synchronized.
     */
    private static OkHttpClient sOkHttpClient;
    private DownloadDao mDownloadDao;
    private static final int CONNECTION_TIMEOUT = 6000;
    private static final int READ_TIMEOUT = 6000;

    /**
     * Filled once when the class loads; a failure to build the platform trust managers surfaces as
     * an IllegalStateException from class initialization.
     */
    private static TrustManager[] trustManager = defaultTrustManagers();

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trusted
     * certificate store, and the result is the factory's trust managers for the default algorithm.
     */
    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The path is built as dir plus a slash plus fileName; a size of 0 means the expected length
     * is unknown, which turns off the early size match in downloadInBackground2.
     */
    DownloaderImpl(Context context, String id, String url, String dir, String fileName, String md5, long size) {
        VIULogger.water(3, TAG, "id=" + id + ", url=" + url + ", dir=" + dir + ", fileName=" + fileName + ", md5=" + md5 + ", size=" + size);
        mWeakContext = new WeakReference<>(context);
        mId = id;
        mUrl = url;
        mDir = dir;
        mPath = mDir + "/" + fileName;
        mFileName = fileName;
        this.md5 = md5;
        mSize = size;
        // Speed statistics are created here with a 1000 argument and are reset or started later by
        // the download loop.
        mSpeedStat = new SpeedStat(context, 1000);
    }

    DownloaderImpl(Context context, String id, String url, String dir, String fileName, String md5) {
        this(context, id, url, dir, fileName, md5, 0L);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getFileUrl() {
        return mUrl;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getName() {
        return mFileName;
    }

    @Override
    public void openCheckMd5(boolean checkMd5) {
        this.mCheckMd5Enable = checkMd5;
    }

    @Override
    public void openSuffixMode(boolean isSuffixMode, String suffix) {
        this.isSuffixMode = isSuffixMode;
        this.mSuffixStr = suffix;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning.get();
    }

    @Override
    public void start(boolean isDelFile) {
        VIULogger.water(3, TAG, "start.");
        // Cleared before the task is queued so that a start following pause lets the next run's
        // read loop continue instead of stopping at once.
        mIsPaused = false;
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // compareAndSet lets only one run proceed at a time; a start while a run is active
                // is dropped, and the flag is released in the download's finally block or its
                // early-return paths.
                if (mIsRunning.compareAndSet(false, true)) { // 是否已启动
                    File file = new File(mDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Deletes the file at mPath only, not the suffixed file that suffix mode
                    // writes to, so a partial suffixed file is still found by the resume logic.
                    if (isDelFile && !TextUtils.isEmpty(mPath)) {
                        File f = new File(mPath);
                        f.delete();
                    }
                    ensureDaoReady();
                    // Turns the initial -1 into 0 while keeping progress from an earlier run, so
                    // postReStart still sees a value below 100.
                    mProgress = Math.max(0, mProgress);
                    downloadInBackground2();
                }
            }
        });
    }

    @Override
    public void start() {
        start(false);
    }

    @Override
    public int getProgress() {
        return mProgress;
    }

    @Override
    public void cancel() {
        // Only sets a flag; the running loop notices it after the next buffer is written, posts
        // onCanceled, and the finally block then deletes the target file.
        mIsCanceled = true;
    }

    @Override
    public void pause() {
        VIULogger.water(3, TAG, "pause");
        mIsPaused = true;
        // Removes any restart queued by postReStart, so a paused task is not restarted by an
        // earlier network error.
        AppExecutors.mainThread().cancel(mRestartRunnable);
    }

    @Override
    public void clearAllListener() {
        mListeners.clear();
    }

    /**
     * The connection pool keeps zero idle connections with a 1 ms keep-alive, so connections are
     * not reused between downloads; read and connect timeouts are both 6000 ms.
     */
    private static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS))
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            performAndroidTlsHack(client);
            sOkHttpClient = client;
        }
        return sOkHttpClient;
    }

    /**
     * Builds a TLS SSLContext from the default trust managers and returns a copy of the client
     * using that socket factory; on any exception it logs and returns the client it was given.
     */
    private static OkHttpClient performAndroidTlsHack(OkHttpClient client) {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 手动创建一个 trustManager 作为参数传入
            sc.init(null, trustManager, new SecureRandom());
            return client.newBuilder().sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManager[0])
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return client;
    }

    private void downloadInBackground2() {
        InputStream is = null;
        Response response = null;
        RandomAccessFile raf = null;
        long downloadLength = 0;
        // A one-element array holding the task record, which is either the stored record for the
        // URL or a new unsaved one marked isNewCreate that remembers mPath in data1.
        final DownloadBean[] downloadTaskBean = new DownloadBean[1];
        downloadTaskBean[0] = mDownloadDao.get(mUrl);
        if (downloadTaskBean[0] == null) {
            downloadTaskBean[0] = new DownloadBean();
            downloadTaskBean[0].url = mUrl;
            downloadTaskBean[0].isNewCreate = true;
            downloadTaskBean[0].data1 = mPath;
        }
        VIULogger.water(3, TAG, "downloadInBackground: DBBean=" + downloadTaskBean[0]);
        // The path stored in the record wins over mPath so a resumed task keeps writing to its
        // original file; in suffix mode the suffix is appended, for example "/d/a.apk" plus ".tmp"
        // gives "/d/a.apk.tmp".
        final String realPath = (!TextUtils.isEmpty(downloadTaskBean[0].data1) ? downloadTaskBean[0].data1 : mPath) + (isSuffixMode ? mSuffixStr : "");
        final File targetFile = new File(realPath);
        VIULogger.water(3, TAG, "downloadInBackground: mPath = " + realPath + ", mUrl=" + mUrl);
        if (targetFile.exists()) {
            downloadLength = FileUtil.getFileLength(realPath);
        }
        VIULogger.water(3, TAG, mId + " has downloadLength: " + downloadLength);
        // Treated as done when a known size matches the bytes on disk, or when isDownloadFinished
        // confirms it by MD5 or the stored finished flag; in that case no request is sent, the
        // record is marked finished and success is reported.
        if (mSize != 0 && downloadLength == mSize || isDownloadFinished()) { // the file has finished to download
            VIULogger.water(3, TAG, "Resource has downloaded, do not need to download 1..");
            mProgress = 100;
            postProgress(mProgress, downloadLength);
            DownloadBean cacheTaskBean = mDownloadDao.get(mUrl);
            if (cacheTaskBean != null) {
                cacheTaskBean.finished = 1;
                mDownloadDao.update(cacheTaskBean);
            }
            onDownloadComplete();
            mIsRunning.set(false);
            return;
        }
        // Bytes on disk with no stored record cannot be trusted as a prefix of this URL, so they
        // are deleted and the download starts from zero; a negative length is treated the same
        // way.
        if (downloadLength < 0 || (downloadTaskBean[0].isNewCreate && downloadLength != 0)) {
            VIULogger.water(3, TAG, "New download task and the file already exists, delete the file and start");
            targetFile.delete();
            downloadLength = 0;
        }
        final OkHttpClient client = getOkHttpClient();
        // The Range header asks the server for the bytes from the offset to the end, for example
        // "bytes=4096-" after 4096 bytes; the file is later written from that same offset.
        final Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + downloadLength + "-")
                .url(mUrl)
                .build();
        VIULogger.water(3, TAG, "Request: " + request.toString());
        try {
            response = client.newCall(request).execute();
            if (response != null) {
                VIULogger.water(3, TAG, "response.success:" + response.isSuccessful() + ", response header: " + response.headers());
                // A non-success status goes to postReStartOrFail; an IOException from the call or
                // the stream goes to the catch block, which restarts unless the task was paused or
                // canceled.
                if (response.isSuccessful()) {
                    //获取body
                    ResponseBody body = response.body();
                    String eTag = response.headers().get("eTag");

                    long contentLength = body != null ? body.contentLength() : 0;

                    VIULogger.water(3, TAG, "response eTag=" + eTag + ", length=" + contentLength + ", DB.eTag=" + downloadTaskBean[0].eTag);
                    // A missing body is also counted as length 0 and fails with code 1005; an
                    // unknown length comes back from OkHttp as -1 and passes this check.
                    if (contentLength == 0) {
                        postFailed(1005, "http response file length is 0");
                        return;
                    }
                    // A new task stores the server's eTag and this response's length as the total
                    // before inserting the record; with offset 0 this length is the full file
                    // size.
                    if (downloadTaskBean[0].isNewCreate) {
                        downloadTaskBean[0].eTag = eTag;
                        downloadTaskBean[0].totalLength = contentLength;
                        mDownloadDao.insert(downloadTaskBean[0]);
                    } else {
                        // A missing eTag, or one equal to the stored eTag ignoring case, is taken
                        // to mean the remote file is unchanged.
                        if (eTag == null || eTag.equalsIgnoreCase(downloadTaskBean[0].eTag)) {
                            // Starting over at offset 0 resets the stored total, elapsed time and
                            // finished flag, and clears the speed statistics.
                            if (downloadLength == 0) { // 更新totalLength,downloadTime,isFinished
                                downloadTaskBean[0].totalLength = contentLength;
                                downloadTaskBean[0].takeTimeMs = 0;
                                downloadTaskBean[0].finished = 0;
                                mDownloadDao.update(downloadTaskBean[0]);
                                mSpeedStat.resetStat(); // 重置下载统计数据
                            } else if (downloadLength == downloadTaskBean[0].totalLength) {
                                VIULogger.water(3, TAG, "Resource has downloaded, do not need to download..");
                                mProgress = 100;
                                postProgress(mProgress, downloadLength);
                                onDownloadComplete();
                                return;
                            }
                        } else { // 已经下载一部分，远端文件发生变化，删除文件，重新下载
                            targetFile.delete();
                            downloadTaskBean[0].eTag = eTag;
                            mDownloadDao.update(downloadTaskBean[0]);
                            VIULogger.water(3, TAG, "Resource has changed, ReStart download..");
                            postReStart();
                            return;
                        }
                    }

                    mTotalSize = downloadLength + contentLength;
                    // keep 200 MB free on top of the bytes still to download
                    final long needLength = 209715200L + contentLength;
                    long[] storageInfo = PhoneUtil.getStorageInfo();
                    VIULogger.water(3, TAG, "storageInfo=" + Arrays.toString(storageInfo));
                    if (storageInfo == null || storageInfo[1] >= needLength) {
                        MessageDigest digest = null;
                        // Hashing while streaming works only when the whole file passes through
                        // this response, so a resumed download is hashed from the file after it
                        // finishes instead.
                        if (mCheckMd5Enable && downloadLength == 0) {
                            digest = FileUtil.getMessageDigest();
                        }
                        // The progress base is the stored total, not this response's length,
                        // because a ranged response reports only the remaining bytes.
                        long contentLength1 = downloadTaskBean[0].totalLength; //总文件大小
                        is = response.body().byteStream();

                        raf = new RandomAccessFile(targetFile, "rw");//使用RandomAccessFile对文件进行随机读写
                        raf.seek(downloadLength);//跳过已经下载的字节
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        long readed = 0;
                        mSpeedStat.markStart();
                        // 开始下载
                        postOnStart();
                        // The first report reflects bytes from earlier sessions, for example 3000
                        // of 10000 bytes gives 30; with an unknown total (-1) progress stays 0.
                        postProgress(contentLength1 > 0 ? (int) (downloadLength * 100 / contentLength1) : 0, downloadLength);
                        VIULogger.water(3, TAG, "start download from position: " + downloadLength);
                        // Each buffer is written and hashed before the cancel and pause flags are
                        // checked, so the file always holds whole buffers from the stream up to
                        // the point of stopping.
                        while ((len = is.read(buffer)) != -1) {
                            readed += len;
                            final long downloadLength2 = downloadLength + readed;
                            mFileLength = downloadLength2;
                            raf.write(buffer, 0, len);
                            if (digest != null) {
                                digest.update(buffer, 0, len);
                            }
                            long currentTimeMillis = SystemClock.elapsedRealtime();
                            mSpeedStat.submit(currentTimeMillis, len);
                            // Passes each chunk size to the speed limiter set through
                            // setSpeedLimit, which is called without a null check.
                            mSpeedLimit.adjustSpeed(len);
                            if (mIsCanceled) {
                                postCanceled();
                                return;
                            }
                            if (mIsPaused) {
                                postPaused();
                                return;
                            }
                            mCurrentSize = downloadLength2;
                            int progress = contentLength1 > 0 ? (int) (downloadLength2 * 100 / contentLength1) : 0;
                            // A new whole percentage is posted as progress; otherwise
                            // postDownloadInfo may post speed and size instead, at most once per
                            // second.
                            if (progress != mProgress) {
                                mProgress = progress;
                                VIULogger.water(3, TAG, mId + ", download progress: " + progress);
                                postProgress(progress, downloadLength2);
                            } else {
                                postDownloadInfo(downloadLength2);
                            }
                        }

                        VIULogger.water(3, TAG, mId + " download bytes this time: " + readed + ", total bytes Length: " + contentLength1);
                        long downloadLength3 = downloadLength + readed;
                        // Completion requires the bytes on disk to equal the stored total, or the
                        // total to be unknown (-1), in which case reaching the end of the stream
                        // is accepted.
                        if (contentLength1 < 0 || downloadLength3 == contentLength1) { // 下载完成
                            if (mCheckMd5Enable) {
                                String realMD5;
                                // Offset 0 means the running digest saw every byte; otherwise the
                                // whole file is read back and hashed.
                                if (downloadLength == 0) {
                                    realMD5 = FileUtil.digest(digest);
                                } else {
                                    realMD5 = FileUtil.getFileMD5(targetFile);
                                }
                                // TextUtils.equals compares exactly, so a case difference between
                                // the computed hash and md5 counts as a mismatch and the file is
                                // deleted.
                                boolean isValidFile = TextUtils.equals(realMD5, md5);
                                if (isValidFile) {
                                    VIULogger.water(3, TAG, mId + " download success");
                                    onCompatibilitySuffixMode(targetFile);
                                } else {
                                    String msg = "URL: " + mUrl + " Expected MD5: " + md5 + " Actual MD5: " + realMD5;
                                    VIULogger.water(3, TAG, msg);
                                    postFailed(1001, "File MD5 verification failed " + msg);
                                    targetFile.delete();
                                    mIsRunning.set(false);
                                }
                            } else {
                                VIULogger.water(3, TAG, mId + " download success");
                                onCompatibilitySuffixMode(targetFile);
                            }
                        } else { // 下载失败，长度不匹配
                            VIULogger.water(3, TAG, "FailText : total download length = " + downloadLength3 + ", contentLength = " + contentLength1);
                            postFailed(1002, "APK file MD5 verification failed");
                            mIsRunning.set(false);
                        }
                    } else {
                        // The failure message is a JSON object with total and available storage,
                        // content and downloaded lengths, and the required space, sent with code
                        // 1003.
                        JSONObject storageObject = new JSONObject();
                        try {
                            storageObject.put("totalStorage", storageInfo[0]);
                            storageObject.put("availableStorage", storageInfo[1]);
                            storageObject.put("contentLength", contentLength);
                            storageObject.put("downloadedLength", downloadLength);
                            storageObject.put("needLength", needLength);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VIULogger.water(3, TAG, "Storage Failed: " + storageObject);
                        postFailed(1003, storageObject.toString());
                        mIsRunning.set(false);
                    }
                } else {
                    postReStartOrFail();
                }
            }
        } catch (IOException e) {
            VIULogger.water(3, TAG, mId + " IOException: " + e.getMessage());
            e.printStackTrace();
            // A paused or canceled task has already posted its own callback, so no restart is
            // queued for it.
            if (!mIsCanceled && !mIsPaused) {
                postReStart();
            }
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
                if (null != raf) {
                    raf.close();
                }
                // A canceled download removes its partial file here after the file handle is
                // closed, so the next start begins from zero.
                if (mIsCanceled) {
                    targetFile.delete();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every path through the try block ends here, releasing the running flag and clearing
            // cancel so a later start runs normally.
            mIsRunning.set(false);
            mIsCanceled = false;
        }
    }

    /**
     * Finishes a verified download: in suffix mode the temporary file replaces any file already at
     * mPath through a rename, and a failed rename is reported as 1010 instead of success.
     */
    private void onCompatibilitySuffixMode(File targetFile) {
        boolean isSuffixSuccess = true;
        if (isSuffixMode) {
            File file = new File(mPath);
            if (file.exists()) {
                file.delete();
            }
            isSuffixSuccess = targetFile.renameTo(file);
        }
        if (isSuffixSuccess) {
            mProgress = 100;
            //更新对应下载文件记录的完成状态
            DownloadBean cacheTaskBean = mDownloadDao.get(mUrl);
            // Marks the URL's record finished, which isDownloadFinished later uses to skip the
            // download when MD5 checking is off.
            cacheTaskBean.finished = 1;
            mDownloadDao.update(cacheTaskBean);
            onDownloadComplete();
            mIsRunning.set(false);
        } else {
            VIULogger.water(3, TAG, "Failed to modify file suffix in suffix mode");
            postFailed(1010, "Failed to modify file suffix in suffix mode");
            mIsRunning.set(false);
        }
    }

    /**
     * Opens the DAO lazily and only while the context is still reachable through the weak
     * reference.
     */
    private void ensureDaoReady() {
        if (mDownloadDao == null && getContext() != null) {
            mDownloadDao = YiKeDatabase.getInstance(getContext()).downloadDao();
        }
    }

    private void postSuccess() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSuccess();
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    private void postPaused() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPaused();
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    private void postCanceled() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onCanceled();
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    /**
     * Code and message are captured as finals so the main-thread runnable reports the values given
     * at call time.
     */
    private void postFailed(final int code, final String msg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onFailed(code, msg);
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    private void postProgress(final int progress, final long downSize) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onProgress(progress, downSize);
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    private void postOnStart() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onStart();
                }
            }
        };
        AppExecutors.mainThread().execute(runnable);
    }

    /**
     * Schedules start on the main-thread executor with a delay argument of 10000; the scheduled
     * start then hands the work back to the network executor.
     */
    private void postReStart() {
        if (mProgress < 100) {
            AppExecutors.mainThread().execute(mRestartRunnable, 10000);
        }
    }

    private void postDownloadInfo(long fileLen) {
        // Compares whole-second buckets, for example a last post at 12.9 s and now 13.0 s gives 13
        // minus 12, which is 1, so a post can follow after only 100 ms.
        if (System.currentTimeMillis() / 1000 - mCurrentTimeMillis.get() / 1000 >= 1) {
            mCurrentTimeMillis.set(System.currentTimeMillis());
            int speed = getRealSpeedKbps();
            VIULogger.water(3, TAG, Thread.currentThread().getName() + " speed: " + speed);
            AppExecutors.mainThread().execute(() -> {
                for (Listener listener : mListeners) {
                    listener.onDownloadInfo(speed, fileLen);
                }
            });
        }
    }

    private final Runnable mRestartRunnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * Each non-success response uses up one retry and schedules a restart; once the count reaches
     * mRetryStartMaxCount the task fails with code 1006 instead.
     */
    private void postReStartOrFail() {
        if (mCurrentRetryStart < mRetryStartMaxCount) {
            mCurrentRetryStart++;
            postReStart();
        } else {
            postFailed(1006, "Maximum number of retries exceeded");
        }
    }

    /**
     * Issues a plain GET and returns the body's reported length, closing the body; a non-success
     * status or IOException gives -1.
     */
    private static long getContentLength(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        OkHttpClient client = getOkHttpClient();
        //创建请求
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                VIULogger.water(3, TAG, "getContentLength response take times: " + (System.currentTimeMillis() - currentTimeMillis));
                long contentLength = response.body().contentLength();
                response.body().close();
                VIULogger.water(3, TAG, "getContentLength take times: " + (System.currentTimeMillis() - currentTimeMillis));
                return contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private Context getContext() {
        Context ctx = null;
        if (mWeakContext != null) {
            ctx = mWeakContext.get();
        }
        return ctx;
    }

    @Override
    public long getCurrentSize() {
        return mCurrentSize;
    }

    public void setSpeedLimit(SpeedLimit speedLimit) {
        this.mSpeedLimit = speedLimit;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    @Override
    public int getRealSpeedKbps() { // kbit/s
        // Returns 0 whenever no run holds the running flag, so a paused or finished task reports
        // no current speed.
        if (!mIsRunning.get()) {
            return 0;
        }
        return mSpeedStat.getKbps();
    }

    @Override
    public int getAverageSpeedKbps() {
        if (getTakeTimeMs() == 0L) {
            return 0;
        }
        // Bytes times 8 divided by milliseconds gives kilobits per second, for example 1,000,000
        // bytes in 2000 ms gives 8,000,000 / 2000, which is 4000.
        return (int) (((mFileLength * 8) / getTakeTimeMs())); // kbit/s
    }

    @Override
    public long getTakeTimeMs() {
        return mSpeedStat.getTakeTimeMs();
    }

    /**
     * the way of to check download if complete,check the MD5 of the file or query the Database
     *
     * @return boolean  true:complete; false: not complete
     */
    @Override
    public boolean isDownloadFinished() {
        if (mCheckMd5Enable) {
            // The MD5 check reads mPath itself, without the suffix, so in suffix mode only a file
            // already renamed into place can pass.
            String currentMD5 = FileUtil.getFileMD5(mPath);
            return (TextUtils.equals(currentMD5, md5));
        } else {
            ensureDaoReady();
            DownloadBean downloadTaskBean = mDownloadDao.get(mUrl);
            final String realPath = (downloadTaskBean != null && !TextUtils.isEmpty(downloadTaskBean.data1) ? downloadTaskBean.data1 : mPath);
            final File targetFile = new File(realPath);
            VIULogger.water(3, TAG, "isDownloadFinished, bean=" + downloadTaskBean + ", file[" + realPath + "] is exist=" + targetFile.exists());
            // Without MD5 checking, the task is done only when a stored record exists, is marked
            // finished and its file still exists.
            return (downloadTaskBean != null && downloadTaskBean.finished > 0 && targetFile.exists());
        }

    }

    /**
     * the way of to add download Listener which was implemented Downloader.Listener
     *
     * @param listener add Listener implemented Downloader.Listener
     */
    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void setExtend(Bundle extend) {
        mExtend = extend;
    }

    @Override
    public Bundle getExtend() {
        return mExtend;
    }

    @Override
    public void setRetryStartMaxCount(int count) {
        mRetryStartMaxCount = count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DownloaderImpl that = (DownloaderImpl) obj;
        // Only the URL decides equality, and hashCode uses the same field, so set and map lookups
        // treat two downloaders for one URL as the same task.
        return mUrl.equals(that.mUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUrl);
    }

    @Override
    public void setDownloaderAdditionalAction(DownloaderAdditionalAction downloaderAdditionalAction) {
        mDownloaderAdditionalAction = downloaderAdditionalAction;
    }

    /**
     * The additional action runs on the calling thread before success is posted; when it returns
     * false the task reports failure 1004 instead of success.
     */
    private void onDownloadComplete() {
        if (mDownloaderAdditionalAction == null) {
            postSuccess();
        } else {
            if (mDownloaderAdditionalAction.onEndAction()) {
                postSuccess();
            } else {
                postFailed(1004, "Additional Action Fail");
            }
        }
    }
}
