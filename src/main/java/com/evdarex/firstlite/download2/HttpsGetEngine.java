/*
 * Sends one HTTPS GET on its own thread and delivers the text reply through two optional
 * listeners. After construction and setListener or setCallback, startRequest starts run. run adds
 * the session id and fixed client headers, then reads the body line by line. A non-blank body
 * gives the TaskListener status 0 with the result parsed by ResultParseHelper for the service
 * code, and gives the ResultListener the raw text with "200". Failures reach only the
 * TaskListener, as status 1 with an empty BaseResponse2 or with null.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.net.callback.ResultListener;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.download.ServerHost;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsGetEngine extends Thread {
    private static String TAG = "HttpsEngine";
    private Context context;
    private int serviceCode;
    private String requestData = "";
    private TaskListener listener;
    /**
     * Called only with the raw text of a successful, non-blank body; it is not told about
     * failures.
     */
    private ResultListener callback;
    /**
     * Zero until run passes the empty-URL check, then the request's start millisecond; getId
     * returns it.
     */
    private long startTime = 0;
    private String url;

    public HttpsGetEngine(Context context, int serviceCode, String requestData, String url) {
        this.context = context;
        this.serviceCode = serviceCode;
        this.requestData = requestData;
        this.url = url;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Starts the thread only once. A later call on a finished thread throws
     * IllegalThreadStateException inside start, which is caught and logged.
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

    @Override
    public long getId() {
        return this.startTime;
    }

    @Override
    public void run() {
        // A null or empty URL gives the listener status 1 with an empty BaseResponse2 and returns
        // before any network work; the callback is not called.
        if(TextUtils.isEmpty(url)){
            if(this.listener != null)
                this.listener.onResult(1, new BaseResponse2(), serviceCode);
            return;
        }
        this.startTime = System.currentTimeMillis();
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(ServerHost.resolve(this.url));
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            // No body is written, so output stays off and the request is a plain GET.
            connection.setDoOutput(false);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setUseCaches(false);
            // The session header is added only when AccountManager holds a non-empty id. The
            // client, channel, platform and business headers are sent on every request.
            String sessionId = AccountManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                connection.setRequestProperty("X-Session-Id", sessionId);
            }
            connection.setRequestProperty("X-Client-Version", "1.0.5006");
            connection.setRequestProperty("X-Channel", "80030004");
            connection.setRequestProperty("X-Platform", "Android");
            connection.setRequestProperty("X-Biz-Id", "lyj");
            // getResponseCode sends the request and blocks for up to the 30-second connect and
            // read timeouts.
            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream is = connection.getInputStream();
                if (is != null) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is));
                    // readLine drops the original line endings and each line is followed by a
                    // carriage return, so a body of "a\nb" becomes "a\rb\r". The reader decodes
                    // with the default charset.
                    for (String lineStr = reader.readLine(); lineStr != null; lineStr = reader
                            .readLine()) {
                        response.append(lineStr);
                        response.append('\r');
                    }
                    String result = response.toString();
                    Logger.info("response>>", result);
                    // The listener is called before the callback. A blank result gives the
                    // listener null rather than an empty BaseResponse2.
                    if (!StringUtils.isBlank(result)) {
                        if (this.listener != null)
                            this.listener.onResult(0, ResultParseHelper.parseResult(this.serviceCode, result), this.serviceCode);
                        if (this.callback != null)
                            this.callback.onStringResult("200", result);
                    } else if(this.listener != null)
                        this.listener.onResult(1, null, this.serviceCode);
                    reader.close();
                }else if(this.listener != null)
                    this.listener.onResult(1, new BaseResponse2(), this.serviceCode);
            } else {
                // Non-200 gives the listener code 1 with an empty response.
                String errorMsg = connection.getResponseMessage();
                Logger.error(TAG, "Error:" + errorMsg);
                if (this.listener != null)
                    this.listener.onResult(1, new BaseResponse2(), this.serviceCode);
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL to a timeout, is logged by message and reported
            // as status 1 with an empty BaseResponse2.
            Logger.error(TAG, "Error:" + e.getMessage());
            if (this.listener != null)
                this.listener.onResult(1, new BaseResponse2(), this.serviceCode);
        }
    }

}
