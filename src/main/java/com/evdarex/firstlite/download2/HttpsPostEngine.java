/*
 * Posts a service request on its own thread to an endpoint chosen by the service code, and reports
 * the text reply. run builds the URL from the service code and adds the session id as a query
 * parameter. It then wraps requestData with base parameters into a UTF-8 JSON body through
 * buildRequestBody, writes the body, and reads the reply line by line. On a non-blank reply, a
 * non-null callback takes the raw text; otherwise the TaskListener gets status 0 with the result
 * parsed by ResultParseHelper. Every failure gives the listener status 1 with null.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.download.BaseParamsHelper;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.net.callback.ResultListener;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.RequestBuilder;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpsPostEngine extends Thread {
    private static String TAG = "HttpsEngine";
    private int serviceCode;
    private Context context;
    private String requestData = "";
    private TaskListener listener;
    /**
     * Set at the very start of run and returned by getId; it is 0 before the thread runs.
     */
    private long startTime = 0;
    private ResultListener callback;

    public HttpsPostEngine(Context context, int serviceCode, String requestData) {
        this.context = context;
        this.serviceCode = serviceCode;
        this.requestData = requestData;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the thread only if it is not running. A second start after it has finished throws,
     * and the exception is caught and logged, so one engine makes one request.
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
        // No URL is supplied from outside, so there is no empty-URL exit; the endpoint is always
        // built here.
        this.startTime = System.currentTimeMillis();
        // ServerHost.resolve is applied before the session id is appended. For serviceCode 1001,
        // the query reads c=1001&v=1.0, followed by &sid= and the id when a session exists.
        String httpUrl = ServerHost.resolve("https://www.service.example/AppService/do?c=" + serviceCode + "&v=1.0");
        String sessionId = AccountManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            httpUrl += "&sid=" + sessionId;
        }
        // the session id is a credential and is kept out of the log
        Logger.info(TAG, TextUtils.isEmpty(sessionId) ? httpUrl : httpUrl.replace(sessionId, "***"));
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(httpUrl);
            // The URL is parsed before the body is built. A malformed URL or a blank wrapped body
            // throws here and is reported as status 1.
            byte[] params = buildRequestBody(this.requestData);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setChunkedStreamingMode(1024);
            connection.setUseCaches(false);

            // The whole body is written and closed before getResponseCode, which finishes the
            // exchange and reads the status.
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
                // Lines are joined with a trailing carriage return after each, so the original
                // line breaks are replaced by "\r".
                for (String lineStr = reader.readLine(); lineStr != null; lineStr = reader
                        .readLine()) {
                    response.append(lineStr);
                    response.append('\r');
                }
                String result = response.toString();
                Logger.info("response>>", result);
                if (!StringUtils.isBlank(result)) {
                    // A non-null callback takes precedence; in that case the listener is not
                    // called, even on success.
                    if (this.callback != null) {
                        this.callback.onStringResult("200", result);
                    } else {
                        if (this.listener != null) {
                            this.listener.onResult(0, ResultParseHelper.parseResult(serviceCode, result), serviceCode);
                        }
                    }
                } else if (this.listener != null) {
                    // A blank reply gives status 1 with null.
                    this.listener.onResult(1, null, serviceCode);
                }
                reader.close();
            } else {
                // For a non-200 code the listener gets code 1 with no result.
                String errorMsg = connection.getResponseMessage();
                Logger.error(TAG, "Error:" + errorMsg);
                if (this.listener != null) {
                    this.listener.onResult(1, null, serviceCode);
                }
            }
        } catch (Exception e) {
            // Exceptions from URL parsing, body building, timeouts or reading all end here as
            // status 1 with null.
            Logger.error(TAG, "Error:" + e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(1, null, serviceCode);
            }
        }
    }

    //提交数据
    private byte[] buildRequestBody(String bizBody) {
        // Wraps bizBody with the context's base parameters through RequestBuilder and encodes the
        // JSON as UTF-8. A blank JSON string leaves requestBody null, and the check below throws
        // NullPointerException, which run reports as status 1.
        byte[] requestBody = null;
        try {

            JSONObject baseParams = BaseParamsHelper.getInstance(context).buildBaseParams();
            String messageBody = RequestBuilder.getInstance().buildRequestJson(baseParams, bizBody);
            Logger.debug(TAG, "start post json="+messageBody);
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
