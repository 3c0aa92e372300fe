/*
 * Runs a long-lived worker thread that takes sentences from TranslateController's queue and posts
 * each one as JSON to a given URL until setStopped(true) is called. For each dequeued TextPair
 * whose second value is non-empty, run copies requestData into a JSON object and puts that text
 * under inputContent. It posts the object with the JSON content type, the session id, fixed client
 * headers and 3-second timeouts. A non-blank reply is parsed as JSON and tagged with the pair's
 * values. It is then passed through ResultParseHelper and given to the listener as status 0.
 * Failures inside the loop give status 1 with null, and the loop goes on to the next sentence.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.bl.translate.TranslateController;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.TextPair;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.download.ServerHost;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * 访问https
 *
 */

public class HttpsPostTranslateEngine extends Thread {
    private static String TAG = "HttpsPostTranslateSetHeaderEngine";
    private Context context;
    private int serviceCode;
    private String requestData = "";
    private TaskListener listener;
    /**
     * Set once when the loop begins, not per sentence; getId returns it.
     */
    private long startTime = 0;
    private String url;
    /**
     * Checked at the top of each loop pass and before a success is delivered. Setting it true ends
     * the loop once the current wait or request finishes.
     */
    private boolean stopped = false;

    public HttpsPostTranslateEngine(Context context, int serviceCode, String requestData, String url) {
        this.context = context;
        this.serviceCode = serviceCode;
        this.requestData = requestData;
        this.url = url;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setStopped(boolean isStopped) {
        stopped = isStopped;
    }

    /**
     * Starts the worker once; calling it again on a finished thread throws inside start, and the
     * exception is caught and logged.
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
        // A null or empty URL gives one status 1 with an empty BaseResponse2, and the thread ends
        // without reading the queue.
        if(TextUtils.isEmpty(url)){
            if(this.listener != null)
                this.listener.onResult(1, new BaseResponse2(), this.serviceCode);
            return;
        }
        this.startTime = System.currentTimeMillis();
        // takes queued sentences one by one and posts each until stopped
        while (!stopped) {
            StringBuilder response = new StringBuilder();
            // dequeue waits up to 5 seconds. A null pair, or one with empty second text, skips the
            // pass silently, and the loop polls again.
            TextPair textPair = TranslateController.getInstance().dequeue(5, TimeUnit.SECONDS);
            if (null != textPair && !TextUtils.isEmpty(textPair.getSecond())) {
                try {
                    // A fresh object is parsed from requestData on each pass, so one sentence's
                    // inputContent never carries into the next. For requestData {"from":"en"} and
                    // text "Hello", the body holds both from and inputContent. If requestData is
                    // not a JSON object, every sentence fails with status 1.
                    JSONObject requestObj = new JSONObject(this.requestData);
                    requestObj.put("inputContent", textPair.getSecond());
                    byte[] params = buildRequestBody(requestObj.toString());
                    URL url = new URL(ServerHost.resolve(this.url));
                    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    // Short 3-second connect and read timeouts keep a slow request from holding
                    // back the queued sentences for long.
                    connection.setConnectTimeout(3 * 1000);
                    connection.setReadTimeout(3 * 1000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "utf-8");
                    connection.setRequestProperty("Connection", "keep-alive");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setChunkedStreamingMode(1024);
                    connection.setUseCaches(false);
                    String sessionId = AccountManager.getInstance().getSessionId();
                    if (!TextUtils.isEmpty(sessionId)) {
                        connection.setRequestProperty("X-Session-Id", sessionId);
                    }
                    connection.setRequestProperty("X-Client-Version", "1.0.5006");
                    connection.setRequestProperty("X-Channel", "80030004");
                    connection.setRequestProperty("X-Platform", "Android");
                    connection.setRequestProperty("X-Biz-Id", "lyj");
                    // buildRequestBody never returns null here because it throws on blank input,
                    // so this write always runs for a request that reaches it.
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
                        for (String lineStr = reader.readLine(); lineStr != null; lineStr = reader
                                .readLine()) {
                            response.append(lineStr);
                            response.append('\r');
                        }
                        String result = response.toString();
                        Logger.info(TAG, "response>>" + result);
                        if (!StringUtils.isBlank(result)) {
                            // The reply must itself be a JSON object, or the parse throws and the
                            // sentence is reported as status 1. sentence_content and sentence_type
                            // carry the pair's second and first values alongside the server's
                            // fields.
                            JSONObject responseObj = new JSONObject(result);
                            responseObj.put("sentence_content", textPair.getSecond());
                            responseObj.put("sentence_type", textPair.getFirst());
                            // A success is dropped once stopped is set, but the failure paths
                            // below still report.
                            if (this.listener != null && !stopped) {
                                this.listener.onResult(0, ResultParseHelper.parseResult(this.serviceCode, responseObj.toString()), this.serviceCode);
                            }
                        } else if (this.listener != null){
                            this.listener.onResult(1, null, this.serviceCode);
                        }
                        reader.close();
                    } else {
                        String errorMsg = connection.getResponseMessage();
                        Logger.error(TAG, "Error:" + errorMsg);
                        if (this.listener != null) {
                            this.listener.onResult(1, null, this.serviceCode);
                        }
                    }
                } catch (Exception e) {
                    // The error is logged and reported for this sentence only; the while loop then
                    // continues with the next dequeue.
                    Logger.error(TAG, "Error:" + e.getMessage());
                    if (this.listener != null) {
                        this.listener.onResult(1, null, this.serviceCode);
                    }
                }
            }
        }
    }

    //提交数据
    private byte[] buildRequestBody(String bizBody) {
        // Encodes bizBody as UTF-8 without adding base parameters. Blank input leaves requestBody
        // null and throws NullPointerException, which run's catch reports as status 1.
        byte[] requestBody = null;
        try {

            String messageBody = bizBody;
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
