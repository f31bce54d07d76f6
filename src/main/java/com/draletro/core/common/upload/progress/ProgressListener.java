package com.draletro.core.common.upload.progress;

/**
 * Progress of an upload: bytes written so far and the total.
 */
public interface ProgressListener {

    long getBytesWritten();

    long getTotalBytes();
}
