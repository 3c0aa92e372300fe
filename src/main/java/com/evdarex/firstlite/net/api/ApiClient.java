/*
 * Sends document uploads and GET downloads through Retrofit on a shared OkHttp client that adds
 * the session header. Each public method builds a DocumentService for the given base URL after
 * ServerHost.resolve rewrites its host. It then enqueues the call with the caller's callback and
 * returns the Call, so the caller can cancel it. Upload progress comes from CountingBody wrapping
 * the file body, and download progress from a ProgressInterceptor added to a derived client.
 */
package com.evdarex.firstlite.net.api;

import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.http.callback.ApiCallback;
import com.evdarex.firstlite.net.progress.ProgressInterceptor;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Document upload and downloads through Retrofit; each call is queued and its callback runs on the
 * main thread.
 */
public class ApiClient {

    interface DocumentService {
        @Multipart
        @POST("TranslationService/v1/documents")
        Call<ResponseBody> upload(@Part MultipartBody.Part file);

        @GET
        Call<ResponseBody> get(@Url String url);
    }

    /** The session travels in a header, as on the engines' REST requests. */
    private static final Interceptor SESSION = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder();
            // The session is read on every request, so a sign-in made after CLIENT was built is
            // still picked up; with no session the request goes out unchanged.
            String sessionId = AccountManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                request.header("X-Session-Id", sessionId);
            }
            return chain.proceed(request.build());
        }
    };

    /** One client for every call, so its connections and threads are shared. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(SESSION).build();

    private static DocumentService service(String baseUrl, Interceptor progress) {
        // newBuilder shares CLIENT's connection pool and dispatcher and adds the progress
        // interceptor only to this derived client.
        OkHttpClient client = progress == null ? CLIENT : CLIENT.newBuilder().addInterceptor(progress).build();
        // Retrofit throws an IllegalArgumentException for a base URL whose path does not end in
        // "/".
        return new Retrofit.Builder().baseUrl(ServerHost.resolve(baseUrl)).client(client).build()
                .create(DocumentService.class);
    }

    /** Uploads a document as the multipart part "file"; the callback hears the bytes sent. */
    public static Call<ResponseBody> uploadFile(String baseUrl, String filePath, ApiCallback<ResponseBody> callback) {
        File file = new File(filePath);
        // The file is opened only when the body is written, so a missing file surfaces then as an
        // IOException, not here.
        RequestBody body = new CountingBody(RequestBody.create(MediaType.parse("application/octet-stream"), file), callback);
        // The part goes out under the form name "file", with the file's own name as its filename.
        Call<ResponseBody> call = service(baseUrl, null).upload(MultipartBody.Part.createFormData("file", file.getName(), body));
        call.enqueue(callback);
        return call;
    }

    public static Call<ResponseBody> downloadFile(String baseUrl, String url, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service(baseUrl, null).get(url);
        call.enqueue(callback);
        return call;
    }

    /** Like downloadFile; the listener hears the bytes read. */
    public static Call<ResponseBody> download(String baseUrl, String url, Callback<ResponseBody> callback,
                                              ProgressInterceptor.ProgressListener listener) {
        Call<ResponseBody> call = service(baseUrl, new ProgressInterceptor(listener)).get(url);
        call.enqueue(callback);
        return call;
    }

    /** A request body that reports each part written to the callback's onLoading. */
    private static class CountingBody extends RequestBody {
        private final RequestBody body;
        private final ApiCallback<ResponseBody> callback;

        CountingBody(RequestBody body, ApiCallback<ResponseBody> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is read once, before writing; for a file body it is the file length.
            final long total = contentLength();
            // The counting sink is buffered, so onLoading fires once for each chunk handed down,
            // e.g. (1000, 400) after 400 of 1000 bytes, not once for each byte.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // onLoading runs on the thread that writes the request, not on the callback's
                    // thread.
                    callback.onLoading(total, written);
                }
            });
            body.writeTo(counting);
            // Without this flush, the last buffered bytes and their final count would never reach
            // the real sink.
            counting.flush();
        }
    }
}
