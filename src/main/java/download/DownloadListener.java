package download;

import java.io.File;

/**
 * Progress of a file download. Every callback arrives on the main thread.
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param total      size in bytes, -1 when the server does not say
     * @param downloaded bytes written so far
     */
    void onProgress(long total, long downloaded);

    void onDone(File file);

    void onCancel();

    void onError(Throwable e);
}
