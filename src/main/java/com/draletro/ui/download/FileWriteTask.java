/*
 * Writes a stream to fileName inside dirPath and reports the outcome to FileDownloader: success
 * with the File, or failure with the exception message.
 */
package com.draletro.ui.download;

import com.draletro.play.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

public final class FileWriteTask implements Runnable {

    public final FileDownloader downloader;
    public final String dirPath;

    public final String fileName;

    public final InputStream stream;

    @Override
    public final void run() {
        File file = new File(dirPath, this.fileName);
        try {
            FileUtils.writeStream(stream, file);
        } catch (Exception e) {
            e.printStackTrace();
            // The early return keeps a failed write from also being reported as a success below.
            downloader.postSaveFail(StringBuilderHelper.create("Exception occurred: ").append(e.getMessage()).toString());
            return;
        }
        FileDownloader.postSaveSuccess(this.downloader, file);
    }

    public FileWriteTask(FileDownloader fileDownloader, String dirPath, String fileName, InputStream stream) {
        this.downloader = fileDownloader;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.stream = stream;
    }
}
