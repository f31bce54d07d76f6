/*
 * Performs the final HTTP exchange over the codec held by RealInterceptorChain. It writes request
 * headers, then the body if allowed, reads response headers and attaches the response body stream.
 * Each phase is reported to the chain's event listener in order. The stream allocation is told to
 * take no new streams when the connection must not be reused.
 */
package net.jalvovia;

import java.io.IOException;
import java.net.ProtocolException;

import net.connection.RealConnection;
import net.connection.StreamAllocation;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class CallServerInterceptor implements Interceptor {
	private final boolean forWebSocket;

	public CallServerInterceptor(boolean forWebSocket) {
		this.forWebSocket = forWebSocket;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		RealInterceptorChain realChain = (RealInterceptorChain) chain;
		HttpCodec httpCodec = realChain.httpCodec();
		StreamAllocation streamAllocation = realChain.streamAllocation();
		RealConnection connection = (RealConnection) realChain.connection();
		Request request = realChain.request();
		Response.Builder responseBuilder;
		// Taken before the headers are written and stamped on the response as the send time.
		long sentRequestMillis = System.currentTimeMillis();
		realChain.eventListener().requestHeadersStart(realChain.call());
		httpCodec.writeRequestHeaders(request);
		realChain.eventListener().requestHeadersEnd(realChain.call(), request);
		responseBuilder = null;
		if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
			// Headers are flushed and an early response awaited; a null builder means the server
			// allows the body, while a non-null one means it answered first and the body is
			// skipped.
			if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
				httpCodec.flushRequest();
				realChain.eventListener().responseHeadersStart(realChain.call());
				responseBuilder = httpCodec.readResponseHeaders(true);
			}
			if (responseBuilder == null) {
				realChain.eventListener().requestBodyStart(realChain.call());
				long contentLength = request.body().contentLength();
				// Wraps the codec sink to count body bytes for requestBodyEnd.
				CountingSink countingSink = new CountingSink(httpCodec.createRequestBody(request, contentLength));
				BufferedSink bufferedRequestBody = Okio.buffer(countingSink);
				request.body().writeTo(bufferedRequestBody);
				bufferedRequestBody.close();
				realChain.eventListener().requestBodyEnd(realChain.call(), countingSink.bytesWritten);
			} else if (!connection.isMultiplexed()) {
				streamAllocation.noNewStreams();
			}
		}
		httpCodec.finishRequest();
		if (responseBuilder == null) {
			realChain.eventListener().responseHeadersStart(realChain.call());
			responseBuilder = httpCodec.readResponseHeaders(false);
		}
		Response response = responseBuilder.request(request).handshake(streamAllocation.connection().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
		int code = response.code();
		// An interim 100 response is discarded and the real headers are read in its place.
		if (code == 100) {
			response = httpCodec.readResponseHeaders(false).request(request).handshake(streamAllocation.connection().handshake()).sentRequestAtMillis(sentRequestMillis).receivedResponseAtMillis(System.currentTimeMillis()).build();
			code = response.code();
		}
		realChain.eventListener().responseHeadersEnd(realChain.call(), response);
		// A 101 upgrade on a WebSocket call gets an empty body instead of the codec's body stream.
		if (forWebSocket && code == 101) {
			responseBuilder = response.newBuilder().body(Util.EMPTY_RESPONSE);
			response = responseBuilder.build();
		} else {
			responseBuilder = response.newBuilder().body(httpCodec.openResponseBody(response));
			response = responseBuilder.build();
		}
		// A "close" header on either the request or the response stops reuse of the connection.
		if ("close".equalsIgnoreCase(response.request().header("Connection")) || "close".equalsIgnoreCase(response.header("Connection"))) {
			streamAllocation.noNewStreams();
		}
		// Only a 204 or 205 with a positive length fails; for example, a 204 with Content-Length 5
		// throws "HTTP 204 had non-zero Content-Length: 5", while an unknown length of -1 passes.
		if ((code != 204 && code != 205) || response.body().contentLength() <= 0) {
			return response;
		}
		throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + response.body().contentLength());
	}

	static final class CountingSink extends ForwardingSink {
		long bytesWritten;

		CountingSink(Sink delegate) {
			super(delegate);
		}

		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			// Counted after the delegate write returns, so bytes from a write that throws are not
			// counted.
			this.bytesWritten += byteCount;
		}
	}
}
