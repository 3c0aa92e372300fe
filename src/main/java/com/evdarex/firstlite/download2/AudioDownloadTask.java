/*
 * Downloads one audio file on a worker thread, with resume. The constructor parses a JSON
 * parameter string into an audio id, a target directory and the byte count already on disk. run()
 * posts a JSON body naming the audio id and asks for bytes from that count onward. A JSON reply is
 * parsed by ResultParseHelper, and any other reply is streamed into a file named from the audio id
 * and a type taken from the Content-Type. Outcomes reach the TaskListener through onResult, and
 * byte counts reach it through progress when it is a ProgressListener; setCancelled stops the copy
 * between chunks.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;
import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.download.BaseParamsHelper;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.dto.Credentials;
import com.evdarex.firstlite.net.callback.ProgressListener;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.RequestBuilder;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求工具类
 */
public class AudioDownloadTask extends Thread {
    private static String logTag="HttpsEngine";
    private Context context;
    /**
     * Written by setCancelled and read only in the copy loop of run(), once per read of up to 4096
     * bytes.
     */
    private boolean cancelled;

    /**
     * Zero until run() starts, then the start time in epoch milliseconds; getId returns it.
     */
    private long startTime;
    /**
     * Set when the response arrives to localFileSize plus the Content-Length, e.g. 1000 stored
     * bytes and a 4000-byte body give 5000. Progress reports it as the total, and types 2008 and
     * 2009 require the finished file to match it.
     */
    private long totalLength;
    /**
     * Bytes already stored, taken from the "localFileSize" key. It sets the Range start and the
     * append mode, and drops to 0 when the server answers 200.
     */
    private long localFileSize;
    private String localFilePath;

    private TaskListener callback;
    /**
     * Echoed in every onResult and progress call. Type 2008 adds an early result before the copy,
     * and types 2008 and 2009 add the final size check.
     */
    private int requestType;

    private String url;
    /**
     * Used as a holder: username carries the audio id and token carries the download directory,
     * both filled by buildParam.
     */
    private Credentials downloadParam;

    /**
     * Defaults are set before buildParam, so a localFileSize found in the JSON replaces the 0. A
     * null param leaves an empty Credentials and no resume offset.
     */
    public AudioDownloadTask(Context context, int requestType,String param,String url){
        this.startTime = 0;
        this.totalLength = 0;
        this.localFileSize=0;
        this.url = "";

        this.context=context;
        this.url=url;
        this.requestType=requestType;
        this.setCancelled(false);
        buildParam(param);
    }

    public void setCallback(TaskListener callback) {
        Logger.debug("======",""+(callback instanceof ProgressListener));
        this.callback = callback;
    }

    /**
     * 关闭当前任务
     */
    public void setCancelled(boolean cancelled) {
        // Takes effect only at the next chunk of the copy loop; the request and the 2008 early
        // result still go ahead before it.
        this.cancelled = cancelled;
    }

    /**
     * 获取任务id
     */
    @Override
    public long getId() {
        // Overrides Thread.getId with the start time, so the id is 0 until run() begins, and tasks
        // started in the same millisecond share an id.
        return startTime;
    }


    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        Logger.debug(logTag, url);
        HttpsURLConnection conn = null;
        OutputStream outputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // The resume offset is the local size and never below 0. For example,
        // localFileSize 1000 gives "bytes=1000-", and 0 gives "bytes=0-".
        long rangeSize = localFileSize;
        if (rangeSize <= 0) {
            rangeSize = 0;
        }


        try {
            // Because of the cast, a resolved URL that is not https throws ClassCastException,
            // which the outer catch reports as a failure result.
            URL r_url = new URL(ServerHost.resolve(url));
            conn = (HttpsURLConnection) r_url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "keep-alive");
            // 设置断点续传的请求范围
            conn.setRequestProperty("Range", "bytes=" + (rangeSize) + "-");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setChunkedStreamingMode(1024);
            conn.setUseCaches(false);
            //x-session-id
            String sessionId=AccountManager.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)){
                conn.setRequestProperty("X-Session-Id", sessionId);
            }

            conn.setRequestProperty("X-Client-Version", "1.0.5006");
            conn.setRequestProperty("X-Channel", "80030004");
            conn.setRequestProperty("X-Platform", "Android");
            conn.setRequestProperty("X-Biz-Id", "lyj");

            // buildRequestBody throws NullPointerException instead of returning null, so a body
            // that cannot be built ends in the outer catch before anything is sent.
            byte[] requestBody = buildRequestBody();
            if (requestBody != null && requestBody.length > 0) {
                outputStream = conn.getOutputStream();
                outputStream.write(requestBody);
                outputStream.flush();
                outputStream.close();
            }

            int ret = conn.getResponseCode();

            // Both a full (200) and a partial (206) response are accepted. A 206 body is appended
            // to the existing file, and a 200 body replaces it.
            if (ret == HttpsURLConnection.HTTP_OK||ret==206) {
                // A 200 carries the whole file despite the Range header, so the stored count is
                // discarded: the file is overwritten and progress restarts at 0.
                if (ret == HttpsURLConnection.HTTP_OK) {
                    localFileSize = 0;
                }
                String contentType = conn.getContentType();
                // getContentLength gives -1 when no length is sent, which leaves totalLength one
                // below localFileSize.
                long contentLength=conn.getContentLength();
                totalLength=(localFileSize+contentLength);
                // A JSON content type means data came back instead of a file. A non-empty body is
                // reported with code 0 and the parsed result, and an empty one with code 1 and
                // null.
                if (!StringUtils.isBlank(contentType) && contentType.contains("json")) {
                    StringBuilder sb = new StringBuilder();
                    InputStream is = conn.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);

                    String tmp = null;
                    while ((tmp = br.readLine()) != null) {
                        sb.append(tmp).append('\r');
                    }
                    String response=sb.toString();
                    Logger.debug("response>>",response);
                    if (!StringUtils.isBlank(response)){
                        if (callback != null) {
                            callback.onResult(0, ResultParseHelper.parseResult(requestType,response), requestType);
                        }
                    }else {
                        if (callback != null) {
                            callback.onResult(1, null, requestType);
                        }
                    }
                    is.close();
                    br.close();
                } else {
                    File mFile = null;
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        // A content type without a known extension ends the task with a failure
                        // carrying the response message, and no file is created; the outer finally
                        // still disconnects.
                        String fileType = getFileExtension(contentType);
                        if (StringUtils.isBlank(fileType)) {
                            String error  = conn.getResponseMessage();
                            if (callback != null) {
                                callback.onResult(Integer.parseInt("999999"), buildResult(false,error), requestType);
                                Logger.error(logTag,"------------> 00001");
                            }
                            return;
                        }
                        mFile = createDownloadFile(fileType);
                        // The file is opened in append mode when resuming, so new bytes follow the
                        // localFileSize bytes already there.
                        os = new FileOutputStream(mFile,localFileSize > 0);
                        is = conn.getInputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        //  init audio response
                        long currentFileGot = localFileSize;
                        // Type 2008 gets an extra result with retCode "000009" and the file name
                        // before any byte arrives, so on success its listener receives two
                        // results.
                        if (callback!=null&&2008==requestType){
                            BaseResponse2 response2=new BaseResponse2();
                            response2.setRetCode("000009");
                            response2.setDesc(buildFileName(fileType));
                            callback.onResult(Integer.parseInt("000000"), response2, requestType);
                        }
                        while ((len = is.read(buf)) != -1) {
                            // Cancellation is checked before each write. The chunk just read is
                            // dropped, and a failure result follows. No further result is sent
                            // after it.
                            if (!cancelled) {
                                os.write(buf, 0, len);
                                // The running count includes the stored bytes, e.g. resuming at
                                // 1000 and reading 4096 reports 5096, with the audio id as request
                                // id.
                                currentFileGot += len;
                                // update progress
                                reportProgress(downloadParam!=null?downloadParam.getUsername():"",currentFileGot);
                            } else {
                                if (callback != null) {
                                    callback.onResult(Integer.parseInt("999999"), buildResult(false, "cancel download"), requestType);
                                    Logger.error(logTag,"------------> 00002");
                                }
                                return;
                            }
                        }
                        os.flush();
                        if (callback != null) {
                            // The file on disk must equal totalLength. For example, 1000 stored
                            // bytes plus a 4000-byte 206 body give a 5000-byte file and success;
                            // any other size gives a "file size error" failure.
                            if (2008==requestType||2009==requestType){
                                int localSize = FileUtils3.getFileSize(localFilePath);
                                if (localSize == totalLength) {
                                    callback.onResult(Integer.parseInt("000000"), buildResult(true, buildFileName(fileType)), requestType);
                                } else {
                                    callback.onResult(Integer.parseInt("999999"), buildResult(false, "file size error"), requestType);
                                    Logger.error(logTag,"----------> fileLength and fileSize" + totalLength + " ==" + localSize);
                                    Logger.error(logTag,"----------> mLocalFileSize and serviece size" + localFileSize + "--" + contentLength);
                                    Logger.error(logTag,"------------> 00003");
                                }

                            }else {
                                callback.onResult(Integer.parseInt("000000"), buildResult(true, buildFileName(fileType)), requestType);
                            }


                        }
                    } catch (Exception e) {
                        // Covers file creation, writing and reading; the finally closes both
                        // streams on every exit, including the early returns above.
                        if (callback != null) {
                            callback.onResult(Integer.parseInt("999999"), buildResult(false, e.getMessage()), requestType);
                            Logger.error(logTag,"------------> 00005"+e.getMessage()+e.getCause());
                        }
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Any other status, such as 416 for a Range start past the end of the file, is
                // reported as a failure carrying the reason phrase.
                String error=conn.getResponseMessage();
                if (callback != null) {
                    callback.onResult(Integer.parseInt("999999"), buildResult(false,error), requestType);
                    Logger.error(logTag,"------------> 00004");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(Integer.parseInt("999999"), buildResult(false, e.getMessage()), requestType);
                Logger.error(logTag,"------------> 00005"+e.getMessage()+e.getCause());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }



    /**
     * A parse failure is only logged, so the task runs on with whatever fields were set before it
     * failed.
     */
    private void buildParam(String param){
        downloadParam=new Credentials();
        if (param!=null){
            try {
                JSONObject jsonObject=new JSONObject(param);
                downloadParam.setUsername(JsonUtil.getJsonString(jsonObject,"audioId"));
                downloadParam.setToken(JsonUtil.getJsonString(jsonObject,"downloadPath"));
                localFileSize=JsonUtil.getJsonLong(jsonObject,"localFileSize");
            } catch (Exception e) {
                Logger.error("","buildParam",e);
            }
        }
    }

    /**
     * The target is the download directory plus audio id and type, e.g. directory d, id a1 and
     * type mp3 give d/a1.mp3. The directory is not created here.
     */
    private File createDownloadFile(String fileType){
        String downloadPath=downloadParam.getToken();
        File file = new File(downloadPath,downloadParam.getUsername()+"."+fileType);
        localFilePath=file.getAbsolutePath();

        return file;
    }
    private String buildFileName(String fileType){
        StringBuilder builder=new StringBuilder();
        builder.append(downloadParam.getUsername());
        builder.append(".");
        builder.append(fileType);
        return builder.toString();
    }
    /**
     * Wraps {"audioId": id} with the base parameters through RequestBuilder and encodes the result
     * as UTF-8. A blank result or a JSON or encoding error becomes a NullPointerException.
     */
    private byte[] buildRequestBody() {
        byte[] requestBody = null;
        try {
            JSONObject node = new JSONObject();
            node.put("audioId",downloadParam.getUsername());

            JSONObject baseParams = BaseParamsHelper.getInstance(context).buildBaseParams();
            String requestJson = RequestBuilder.getInstance().buildRequestJson(baseParams, node.toString());

            Logger.error(logTag, "download params:" + requestJson);

            if (!StringUtils.isBlank(requestJson)) {
                requestBody = requestJson.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(logTag, e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (requestBody == null) {
            throw new NullPointerException("the request param can not be null");
        }
        return requestBody;
    }
    /**
     * Substring checks run in this order, so a type naming both wav and mp3 gives wav. audio/mp3
     * gives mp3, application/octet-stream gives txt, and audio/mpeg or null gives an empty string.
     */
    private String getFileExtension(String mimeType) {
        String result = "";
        if (mimeType != null && !mimeType.isEmpty()) {
            if (mimeType.contains("wav")) {
                result = "wav";
            } else if (mimeType.contains("mp3")) {
                result = "mp3";
            } else if (mimeType.contains("application/octet-stream")) {
                result = "txt";
            }
        }
        return result;
    }
    /**
     * The retCode matches the integer code passed beside it. Failures prefix the text, e.g.
     * "error: cancel download", and an exception without a message gives "error: null".
     */
    private BaseResponse2 buildResult(boolean success, String body) {
        BaseResponse2 response = new BaseResponse2();
        if (success) {
            response.setRetCode("000000");
            response.setDesc(body);
        } else {
            response.setRetCode("999999");
            Logger.error(logTag, "------------> 00006");
            response.setDesc("error: " + body);
        }
        return response;
    }
    /**
     * Only a ProgressListener gets updates; with no Content-Length, the total sent is below the
     * bytes received.
     */
    private void reportProgress(String requestId, long progress) {
        if (callback != null && callback instanceof ProgressListener) {
            ((ProgressListener) callback).progress(requestType,requestId, totalLength, progress);
        }
    }
}
