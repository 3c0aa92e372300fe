/*
 * Runs one HTTPS request on its own thread and hands the whole response body, as a byte array, to
 * a DataListener. The caller builds the engine with a context, service code, business payload and
 * URL, may set a listener, and then calls startRequest. run wraps the payload with base parameters
 * through buildRequestBody, writes it, and reads the body into an array sized from the
 * Content-Length header. When a listener is set, each path ends in onChunk on the worker thread.
 * Success gives status 0 with the bytes. An empty URL, a non-200 status, a missing length, a short
 * or long read, or an exception gives status 1 with an empty array.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.download.BaseParamsHelper;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.net.callback.DataListener;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.RequestBuilder;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 访问https
 */

public class HttpsGetBytesEngine extends Thread {
    private static String TAG = "HttpsEngine";
    private Context context;
    private int serviceCode;
    /**
     * Business payload that buildRequestBody merges with the base parameters; it is read only when
     * run starts.
     */
    private String requestData = "";
    private DataListener listener;
    /**
     * Set to the wall-clock millisecond when run begins the request. It stays 0 until then, and
     * also when the URL is empty; getId returns it.
     */
    private long startTime = 0;
    private String url;

    public HttpsGetBytesEngine(Context context, int serviceCode, String requestData, String url) {
        this.context = context;
        this.serviceCode = serviceCode;
        this.requestData = requestData;
        this.url = url;
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the thread only if it is not running. Calling start again after the thread has
     * finished throws IllegalThreadStateException, which is caught and only logged, so each engine
     * sends at most one request.
     */
    public void startRequest() {
        try {
            if (!this.isAlive()) {
                this.start();
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

    /**
     * Returns startTime in place of the thread id, so callers see 0 before run starts and the
     * start millisecond afterwards.
     */
    @Override
    public long getId() {
        return this.startTime;
    }

    @Override
    public void run() {
        // A null or empty URL is reported at once as status 1 with an empty array. startTime is
        // not set and no connection is opened.
        if(TextUtils.isEmpty(url)){
            if(this.listener != null)
                this.listener.onChunk(1, new byte[0], this.serviceCode);
            return;
        }
        this.startTime = System.currentTimeMillis();
        Logger.info(TAG, url);
        try {
            // The body is built before the URL is parsed. If the wrapped JSON is blank,
            // buildRequestBody throws, and the catch at the end reports status 1.
            byte[] params = buildRequestBody(this.requestData);
            URL url = new URL(ServerHost.resolve(this.url));
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // With chunked streaming the body can be written in 1024-byte chunks without declaring
            // its length first.
            connection.setChunkedStreamingMode(1024);
            connection.setUseCaches(false);

            // The body is written and the stream closed before getResponseCode, which completes
            // the request and waits for the status line.
            if (params != null && params.length > 0) {
                OutputStream os = connection.getOutputStream();
                os.write(params);
                os.flush();
                os.close();
            }

            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream is = connection.getInputStream();
                if (is == null) {
                    if (this.listener != null) {
                        this.listener.onChunk(1, new byte[0], this.serviceCode);
                    }
                } else {
                    byte[] data;
                    // getContentLength returns -1 when the server sends no usable length, for
                    // example a chunked reply. Because the array is sized from this value, that
                    // case is reported as status 1.
                    int fileSize = connection.getContentLength();
                    if (fileSize != -1) {
                        data = new byte[fileSize];
                        byte[] buffer = new byte[4096];
                        int len = 0;
                        int result = 0;
                        // Each read copies into data at offset len. For a length of 10000, reads
                        // of 4096, 4096 and 1808 leave len at 10000. A body longer than announced
                        // makes arraycopy throw, and the catch turns that into status 1.
                        while ((result = is.read(buffer)) != -1) {
                            System.arraycopy(buffer, 0, data, len, result);
                            len += result;
                        }
                        // the body only counts when exactly the announced length arrived
                        if (len == fileSize) {
                            // A declared length of 0 passes the length check but is still reported
                            // as status 1 with a fresh empty array.
                            if (data.length > 0) {
                                if (this.listener != null) {
                                    this.listener.onChunk(0, data, serviceCode);
                                }
                            } else {
                                if (this.listener != null) {
                                    this.listener.onChunk(1, new byte[0], this.serviceCode);
                                }
                            }
                        } else {
                            if (this.listener != null) {
                                this.listener.onChunk(1, new byte[0], this.serviceCode);
                            }
                        }

                    } else {
                        if (this.listener != null) {
                            this.listener.onChunk(1, new byte[0], this.serviceCode);
                        }
                    }
                }
            } else {
                // The status message is only logged; the listener gets no detail beyond status 1.
                String errorMsg = connection.getResponseMessage();
                Logger.error(TAG, "Error:" + errorMsg);
                if (this.listener != null) {
                    this.listener.onChunk(1, new byte[0], this.serviceCode);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error:" + e.getMessage());
            if (this.listener != null) {
                this.listener.onChunk(1, new byte[0], this.serviceCode);
            }
        }
    }

    //提交数据
    private byte[] buildRequestBody(String bizBody) {
        // Merges the context's base parameters with bizBody into one JSON string through
        // RequestBuilder and returns its UTF-8 bytes. If the string is blank, requestBody stays
        // null and the check below throws NullPointerException, which run's catch reports as
        // status 1.
        byte[] requestBody = null;
        try {

            JSONObject baseParams = BaseParamsHelper.getInstance(context).buildBaseParams();
            String messageBody = RequestBuilder.getInstance().buildRequestJson(baseParams, bizBody);
            Logger.debug(TAG, "start post json=" + messageBody);
            if (!StringUtils.isBlank(messageBody)) {
                requestBody = messageBody.getBytes("utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, e.getMessage());
        }
        if (requestBody == null)
            throw new NullPointerException(
                    "the request param can not be null");

        return requestBody;
    }
}
