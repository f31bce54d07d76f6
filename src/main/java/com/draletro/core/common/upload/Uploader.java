/*
 * Uploads one file, or a zipped directory, to a URL with an HTTP PUT, and reports progress and the
 * result to an optional listener. Callers configure it through the chained setters and then call
 * uploadSync(), or uploadAsync() to run the same work on the network executor. With COMPRESS_ZIP,
 * sourcePath is first zipped into the app's external tmp folder, and the zip is deleted after
 * success or after the final failure. doUpload() builds a progress-reporting body, can wrap it as
 * a multipart form part, judges the response, and recurses while retries remain.
 */
package com.draletro.core.common.upload;

import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.upload.progress.ProgressRequestBody;
import com.draletro.core.datacenter.DataCenter2;
import com.draletro.lpestimate.util.FileUtil;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.ZipUtil;
import com.draletro.play.utils.ClientProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Uploader {

    /**
     * Defaults are octet-stream content, no compression, a single attempt, the source kept, a
     * multipart form and a checked JSON response.
     */
    public Uploader() {
        mimeType = "application/octet-stream";
        mode = CompressMode.ORINAL;
        retries = 0;
        cleanupAfter = false;
        multipart = true;
        parseResponse = true;
    }

    public static Uploader create() {
        return new Uploader();
    }

    private String sourcePath;
    private String url;

    public Uploader setUrl(String url) {
        this.url = url;
        return this;
    }

    private FilenameFilter fileFilter;
    private String mimeType;
    private String fileName;
    private int retries;
    private IUploadListener listener;
    private boolean cleanupAfter;
    private boolean multipart;
    private CompressMode mode;
    private boolean parseResponse;

    /**
     * The path ends with a slash so that a file name can be appended directly.
     */
    private String getTempDir() {
        File tmp = DataCenter2.getInstance().getConfig().context.getExternalFilesDir("tmp");
        return tmp.getAbsolutePath() + "/";
    }

    /**
     * For values of 1 or more this is the total number of attempts. A value of 0 or less still
     * gives one attempt, because doUpload() decrements before it checks.
     */
    public Uploader setRetries(int r) {
        this.retries = r;
        return this;
    }

    public Uploader setCleanupAfter(boolean cleanupAfter) {
        this.cleanupAfter = cleanupAfter;
        return this;
    }

    public Uploader setListener(IUploadListener listener) {
        this.listener = listener;
        return this;
    }

    public Uploader setFilter(FilenameFilter filter) {
        this.fileFilter = filter;
        return this;
    }

    public Uploader setSourcePath(String p) {
        this.sourcePath = p;
        return this;
    }

    public Uploader setMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public Uploader setMode(CompressMode mode) {
        this.mode = mode;
        return this;
    }

    public Uploader setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Uploader setParseResponse(boolean parseResponse) {
        this.parseResponse = parseResponse;
        return this;
    }

    /**
     * Without COMPRESS_ZIP, sourcePath itself is uploaded.
     */
    public void uploadSync() {

        String temp = sourcePath;
        if (mode == CompressMode.COMPRESS_ZIP) {
            try {
                // A generated yyyy-MM-dd-HHmmss.zip name is stored in the field.
                // deleteCompressed() later finds the same file through it, and a second call on
                // this instance reuses the name.
                if (TextUtils.isEmpty(fileName)) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
                    Date date = new Date();
                    date.setTime(System.currentTimeMillis());
                    fileName = dateFormat.format(date) + ".zip";
                }

                temp = getTempDir() + fileName;
                if (listener != null) {
                    listener.onProgress("正在压缩资源....", 0L, 0L, 0);
                }
                // Any compression exception ends the call with "compress failed", and nothing is
                // sent.
                ZipUtil.compress(sourcePath, temp, this.fileFilter);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onUploadFailed("compress failed");
                }
                return;
            }
        }
        doUpload(temp);
    }


    public void uploadAsync() {
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                uploadSync();
            }
        });
    }


    private void doUpload(String path) {
        // For example, with setRetries(3) the attempts leave 2, 1 and 0, so two retries follow
        // failures and the third failure is reported. With the default of 0, the first failure is
        // final.
        retries--;
        OkHttpClient client = ClientProvider.getInstance().getHttpClient();


        ProgressRequestBody body = ProgressRequestBody.create(path, this.listener);
        RequestBody reqBody = body;
        body.setContentType(this.mimeType);

        // The multipart form carries the file body as a part named "file", using the file's own
        // name; otherwise the raw bytes form the body.
        if (multipart) {
            reqBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", body.getFileName(), reqBody)
                    .build();
        }


        if (this.listener != null) {
            this.listener.onProgress("开始上传： ", 0, 0, 0);
        }


        String error;
        try {
            // PUT is used for both body shapes.
            Request request = new Request.Builder().put(reqBody).url(url).build();
            Response res = client.newCall(request).execute();

            if (res == null || !res.isSuccessful()) {
                error = res.toString();
                res.close();
            } else {
                // With parsing turned off, any 2xx response counts as success.
                if (!parseResponse) {
                    res.close();
                    onSuccess();
                    return;
                }

                ResponseBody result = res.body();
                if (result != null) {
                    String responseBody = result.string();
                    JSONObject j = new JSONObject(responseBody);
                    VIULogger.water(3, "Uploader", "response:" + responseBody);
                    // The code is read from retCode and falls back to ret.code. For example,
                    // {"ret":{"code":0}} succeeds, while {"retCode":5,"retMsg":"busy"} fails with
                    // "responseFail: busy".
                    int retCode = j.optInt("retCode", -1);

                    if (retCode == -1) {
                        JSONObject ret = j.optJSONObject("ret");
                        if (ret != null) {
                            retCode = ret.optInt("code", -1);
                        }
                    }

                    if (retCode == 0) {
                        onSuccess();
                        return;
                    }

                    error = "responseFail: " + j.optString("retMsg");
                } else {
                    error = "respone body null";
                }

            }
        } catch (Exception e) {
            // Socket and timeout errors get a fixed network-error text. Other exceptions,
            // including JSON parse errors, carry their toString().
            if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                error = "网络异常";
            } else {
                error = "client Exception: " + e.toString();
            }
        }

        // Retries reuse the same file path and run recursively on the current thread, with no
        // delay between attempts.
        if (retries > 0) {
            doUpload(path);
        } else {
            onFailure(error);
        }
    }


    private void onSuccess() {
        if (listener != null) {
            listener.onUploadSuc();
        }

        deleteCompressed();

        // The source is deleted only after success. Deletion runs on the disk executor and uses
        // the same filter that was used for zipping.
        if (cleanupAfter) {
            cleanupSource();
        }
    }

    private void onFailure(String error) {
        if (listener != null) {
            listener.onUploadFailed(error);
        }
        deleteCompressed();
    }


    private void cleanupSource() {
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirectionWithFilter(sourcePath, fileFilter);
            }
        });
    }

    /**
     * Only the zip in tmp is deleted; an uncompressed source is never removed here.
     */
    private void deleteCompressed() {
        if (mode == CompressMode.COMPRESS_ZIP) {
            File file = new File(getTempDir(), this.fileName);
            file.delete();
        }
    }
}
