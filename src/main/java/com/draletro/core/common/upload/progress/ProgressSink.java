/*
 * Wraps the request's BufferedSink and counts the bytes passed through it, so that a timer thread
 * can read progress while OkHttp writes. bytesWritten is volatile for that cross-thread read.
 */
package com.draletro.core.common.upload.progress;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Sink;
import okio.Source;
import okio.Timeout;

public class ProgressSink implements Sink, ProgressListener {

	private BufferedSink sink;
	private volatile long bytesWritten = 0;
	public final long totalBytes;

	ProgressSink(BufferedSink sink, final long totalBytes) {
		this.sink = sink;
		this.totalBytes = totalBytes;
    }

	@Override
	public long getBytesWritten() {
		return bytesWritten;
	}

	@Override
	public long getTotalBytes() {
		return totalBytes;
	}

	@Override
	public void close() throws IOException {
		sink.close();
	}

	@Override
	public void flush() throws IOException {
		sink.flush();
	}

	@Override
	public Timeout timeout() {
		return sink.timeout();
	}

	@Override
	public void write(Buffer source, final long byteCount) throws IOException {
		sink.write(source, byteCount);
		bytesWritten += byteCount;
	}

   public long writeAll(Source source) throws IOException {
        long totalBytesRead = 0L;
        long readCount;
        if(source == null) {
            throw new IllegalArgumentException("source == null");
        } else {
            Buffer buffer = sink.buffer();
            // Reads at most 8192 bytes at a time straight into the wrapped sink's buffer,
            // bypassing write(). emitCompleteSegments() passes full segments onward and leaves any
            // partial tail buffered. A 20000-byte file counts 20000 bytes however the reads split.
            while((readCount = source.read(buffer, 8192L)) != -1L) {
                sink.emitCompleteSegments();
                totalBytesRead += readCount;
                bytesWritten += readCount;
            }
            return totalBytesRead;
        }
    }

}
