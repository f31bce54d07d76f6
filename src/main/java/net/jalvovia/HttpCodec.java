/*
 * Wire-protocol operations that CallServerInterceptor drives: writing the request headers and
 * body, reading the response headers and body, and cancelling.
 */
package net.jalvovia;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Sink;

public interface HttpCodec {
	Sink createRequestBody(Request request, long contentLength);

	void writeRequestHeaders(Request request) throws IOException;

	ResponseBody openResponseBody(Response response) throws IOException;

	void cancel();

	void finishRequest() throws IOException;

	void flushRequest() throws IOException;

	/**
	 * CallServerInterceptor treats a null result with expectContinue true as leave to send the
	 * request body.
	 */
	Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;
}
