/*
 * Posts a caller-supplied JSON string to a given URL on its own thread and reports the text reply
 * to a TaskListener and a ResultListener. run turns requestData into UTF-8 bytes through
 * buildRequestBody and sets the JSON content type, the session id and fixed client headers. It
 * then writes the body and reads the reply line by line. A non-blank reply gives the listener
 * status 0 with the result parsed by ResultParseHelper, then gives the callback the raw text with
 * "200". An empty URL, a non-200 status, a blank reply or an exception reaches only the listener,
 * as status 1.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.download.BaseParamsHelper;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.net.callback.ResultListener;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsPostJsonEngine extends Thread {
    private static String TAG = "HttpsEngine";
    private Context context;
    private int serviceCode;
    private String requestData = "";
    private TaskListener listener;
    /**
     * Zero until run passes the empty-URL check, then the start millisecond; getId returns it in
     * place of the thread id.
     */
    private long startTime = 0;
    private ResultListener callback;
    private String url;

    public HttpsPostJsonEngine(Context context, int serviceCode, String requestData, String url) {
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
     * Starts the thread once; a repeat start on a finished thread throws, and the exception is
     * caught and only logged.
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
        // A null or empty URL gives status 1 with an empty BaseResponse2, and run returns before
        // any request is made.
        if(TextUtils.isEmpty(url)){
            if(this.listener != null)
                this.listener.onResult(1, new BaseResponse2(), this.serviceCode);
            return;
        }

        this.startTime = System.currentTimeMillis();
        StringBuilder response = new StringBuilder();
        try {
            // The body is built first. A blank requestData yields null here rather than an
            // exception.
            byte[] params = buildRequestBody(this.requestData);
            URL url = new URL(ServerHost.resolve(this.url));
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            // The content type is JSON because requestData is sent as is, without being wrapped.
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setChunkedStreamingMode(1024);
            connection.setUseCaches(false);
            // The session header is set only when a non-empty id exists; the other client headers
            // are always sent.
            String sessionId = AccountManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                connection.setRequestProperty("X-Session-Id", sessionId);
            }
            connection.setRequestProperty("X-Client-Version", "1.0.5006");
            connection.setRequestProperty("X-Channel", "80030004");
            connection.setRequestProperty("X-Platform", "Android");
            connection.setRequestProperty("X-Biz-Id", "lyj");

            // When params is null, no body is written and the POST goes out empty.
            if (params != null && params.length > 0) {
                OutputStream os = connection.getOutputStream();
                os.write(params);
                os.flush();
                os.close();
            }

            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                // Each line is appended with a trailing carriage return, so "{\n}" arrives as
                // "{\r}\r".
                for (String lineStr = reader.readLine(); lineStr != null; lineStr = reader
                        .readLine()) {
                    response.append(lineStr);
                    response.append('\r');
                }
                String result = response.toString();
                Logger.info(TAG, "response>>" + result);
                // The listener gets the parsed result before the callback gets the raw text. A
                // blank reply reaches only the listener, as status 1 with null.
                if (!StringUtils.isBlank(result)) {
                    if (this.listener != null) {
                        this.listener.onResult(0, ResultParseHelper.parseResult(serviceCode, result), serviceCode);
                    }
                    if (this.callback != null) {
                        this.callback.onStringResult("200", result);
                    }
                } else if(this.listener != null)
                    this.listener.onResult(1, null, serviceCode);
                reader.close();
            } else {
                String errorMsg = connection.getResponseMessage();
                Logger.error(TAG, "Error:" + errorMsg);
                // Non-200 gives the listener code 1 with no result.
                if (this.listener != null) {
                    this.listener.onResult(1, null, serviceCode);
                }
            }
        } catch (Exception e) {
            // Any exception, including a timeout after 30 seconds, is reported as status 1 with
            // null; the callback hears nothing.
            Logger.error(TAG, "Error:" + e.getMessage());
            if (this.listener != null)
                this.listener.onResult(1, null, serviceCode);
        }
    }

    //提交数据
    private byte[] buildRequestBody(String bizBody) {
        // Returns bizBody as UTF-8 bytes unchanged; the result of buildBaseParams does not go into
        // the body. A blank bizBody returns null instead of throwing, which makes run post without
        // a body.
        byte[] requestBody = null;
        try {

            BaseParamsHelper.getInstance(context).buildBaseParams();
            String messageBody = bizBody;
            if (!StringUtils.isBlank(messageBody)) {
                requestBody = messageBody.getBytes("utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, e.getMessage());
        }

        return requestBody;
    }
}
