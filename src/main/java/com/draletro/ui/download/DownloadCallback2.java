/*
 * Turns FileCallback events into FileDownloader reports. A finished file becomes a save success,
 * and a directory failure or an exception becomes a save failure with a message.
 */
package com.draletro.ui.download;

import com.draletro.ui.file.FileCallback;

import java.io.File;

public final class DownloadCallback2 implements FileCallback {
    public final FileDownloader downloader;

    @Override
    public final void onDownloaded(File file) {
        FileDownloader.postSaveSuccess(this.downloader, file);
    }

    @Override
    public final void onDirCreateFailed() {
        this.downloader.postSaveFail("Failed to create directory");
    }

    @Override
    public final void onError(Exception e) {
        // The exception message may be null and is passed on unchanged.
        this.downloader.postSaveFail(e.getMessage());
    }

    public DownloadCallback2(FileDownloader downloader) {
        this.downloader = downloader;
    }

}
