/*
 * Wraps each response body so that reading it reports progress to one listener. intercept lets the
 * request proceed and swaps in a ProgressBody. Its source is built once and counts bytes as the
 * consumer reads them, so progress is reported only while the body is being read, and on the
 * reading thread.
 */
package com.evdarex.firstlite.net.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Tells its listener how much of each response body has been read.
 */
public class ProgressInterceptor implements Interceptor {

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        /**
         * Cached so that repeated source calls share one count and one underlying stream.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long bytesRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // End of stream returns -1, which adds nothing: reads of 8192 bytes, then
                        // 1808, then -1 report 8192, 10000, and 10000 with done true.
                        bytesRead += read != -1 ? read : 0;
                        // contentLength is -1 when the server sends no length, so a listener
                        // cannot take it as a total.
                        listener.onProgress(bytesRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
