/*
 * Downloads one file from a service endpoint on a worker thread, with resume. The constructor
 * parses a JSON parameter string into an audio id, a target directory and the byte count already
 * on disk. run() builds the endpoint URL from requestType, adds the session id as a query
 * parameter, and posts a JSON body naming the audio id with a Range header starting at that count.
 * A JSON reply is parsed by ResultParseHelper, and other replies are streamed into a file whose
 * type comes from the Content-Type. Results go through onResult and running byte counts through
 * progress; for types 2008 and 2009 the finished file size is checked.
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
public class ServiceDownloadTask extends Thread {
    private static String logTag="HttpsEngine";
    private Context context;
    /**
     * Checked once per chunk inside the copy loop of run(); setting it earlier has no effect until
     * the first chunk arrives.
     */
    private boolean cancelled;

    /**
     * getId returns this: 0 before run(), then the start time in milliseconds.
     */
    private long startTime;
    /**
     * Stored bytes plus the reply's Content-Length. For a reply without a length it is
     * localFileSize minus 1, which the final check allows for.
     */
    private long totalLength;
    /**
     * Resume offset from the parameter JSON. A 200 reply resets it, and the append mode and
     * progress count then start from its new value.
     */
    private long localFileSize;
    /**
     * Null until createDownloadFile runs; the size check reads the file at this path.
     */
    private String localFilePath;

    private TaskListener callback;
    /**
     * Selects the endpoint through the c query parameter and is echoed back in every result and
     * progress call.
     */
    private int requestType;

    private Credentials downloadParam;

    /**
     * No URL is passed in; run() derives it from requestType, so tasks of the same type share an
     * endpoint.
     */
    public ServiceDownloadTask(Context context, int requestType,String param){
        this.startTime = 0;
        this.totalLength = 0;
        this.localFileSize=0;

        this.context=context;
        this.requestType=requestType;
        this.setCancelled(false);
        buildParam(param);
    }

    public void setCallback(TaskListener callback) {
        // The log line shows whether the listener will also receive progress updates; a null
        // listener silences all reports.
        Logger.debug("======",""+(callback instanceof ProgressListener));

        this.callback = callback;
    }

    /**
     * 关闭当前任务
     */
    public void setCancelled(boolean cancelled) {
        // run() never resets it, so a task cancelled before its copy starts still sends its
        // request.
        this.cancelled = cancelled;
    }

    /**
     * 获取任务id
     */
    @Override
    public long getId() {
        // Overriding Thread.getId this way makes the id depend on when run() began, not on thread
        // identity.
        return startTime;
    }


    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        // For example, type 2009 builds a query of c=2009&v=1.0, which then passes through
        // ServerHost.resolve.
        String url=ServerHost.resolve("https://www.service.example/AppService/do?c="+requestType+"&v=1.0");
        String sessionId= AccountManager.getInstance().getSessionId();
        // the session id is kept out of the log
        String loggedUrl=url;
        if (!TextUtils.isEmpty(sessionId)){
            // This request sends no session header, so the sid query parameter is the only place
            // the session travels.
            url+="&sid="+sessionId;
        }
        Logger.debug(logTag, loggedUrl);
        HttpsURLConnection conn = null;
        OutputStream outputStream = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // The resume offset is localFileSize, floored at 0. For example, 500 local bytes send
        // "bytes=500-".
        long rangeSize = localFileSize;
        if (rangeSize <= 0) {
            rangeSize = 0;
        }


        try {
            // Casting to HttpsURLConnection makes a non-https resolved URL fail with
            // ClassCastException, which the outer catch reports.
            URL r_url = new URL(url);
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
            // The body goes out chunked in 1024-byte pieces, with no Content-Length header.
            conn.setChunkedStreamingMode(1024);
            conn.setUseCaches(false);

            // A body that cannot be built throws NullPointerException here, so the null check
            // below never sees null.
            byte[] requestBody = buildRequestBody();
            if (requestBody != null && requestBody.length > 0) {
                outputStream = conn.getOutputStream();
                outputStream.write(requestBody);
                outputStream.flush();
                outputStream.close();
            }

            // Blocks until the status line arrives or the 60-second read timeout throws into the
            // outer catch.
            int ret = conn.getResponseCode();

            // A 206 body is appended after the local bytes; a 200 body is the whole file and
            // replaces them.
            if (ret == HttpsURLConnection.HTTP_OK||ret==206) {
                // The server ignored the Range header, so the stored bytes are dropped and the
                // file will be written from scratch.
                if (ret == HttpsURLConnection.HTTP_OK) {
                    localFileSize = 0;
                }
                String contentType = conn.getContentType();
                long contentLength=conn.getContentLength();
                totalLength=(localFileSize+contentLength);
                // A JSON reply carries data rather than a file: it gets code 0 with the parsed
                // result, or code 1 with null when the body is blank.
                if (!StringUtils.isBlank(contentType) && contentType.contains("json")) {
                    StringBuilder sb = new StringBuilder();
                    InputStream is = conn.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);

                    String tmp = null;
                    while ((tmp = br.readLine()) != null) {
                        // Each line is joined with '\r' in place of its original terminator,
                        // including after the last line.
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
                    // Closed only on the normal path; an exception while reading skips these and
                    // lands in the outer catch.
                    is.close();
                    br.close();
                } else {
                    File mFile = null;
                    OutputStream os = null;
                    InputStream is = null;
                    try {
                        // Only wav, mp3 and octet-stream content types get a file; any other ends
                        // with a failure and no file.
                        String fileType = getFileExtension(contentType);
                        if (StringUtils.isBlank(fileType)) {
                            String error  = conn.getResponseMessage();
                            if (callback != null) {
                                callback.onResult(Integer.parseInt("999999"), buildResult(false,error), requestType);
                                Logger.error(logTag,"------------> 00001");
                            }
                            return;
                        }
                        // Records localFilePath, which the size check after the copy depends on.
                        mFile = createDownloadFile(fileType);
                        // Appends only when bytes are stored and the reply was 206; after a 200
                        // the existing file is truncated.
                        os = new FileOutputStream(mFile,localFileSize > 0);
                        is = conn.getInputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        //  init audio response
                        long currentFileGot = localFileSize;
                        // The early result for type 2008 names the file before its bytes arrive,
                        // so that listener hears twice on success.
                        if (callback!=null&&2008==requestType){
                            BaseResponse2 response2=new BaseResponse2();
                            response2.setRetCode("000009");
                            response2.setDesc(buildFileName(fileType));
                            callback.onResult(Integer.parseInt("000000"), response2, requestType);
                        }
                        while ((len = is.read(buf)) != -1) {
                            // Once cancelled, the current chunk is not written and the download ends,
                            // with no second result after it.
                            if (!cancelled) {
                                os.write(buf, 0, len);
                                // Counting starts at localFileSize, so progress reports the
                                // absolute position in the file, e.g. 500 stored bytes plus a
                                // 4096-byte chunk give 4596.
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
                            // Types 2008 and 2009 must match totalLength byte for byte, or the
                            // bytes received when no length is sent. Any other
                            // type is reported as a success once the stream ends.
                            if (2008==requestType||2009==requestType){
                                int localSize = FileUtils3.getFileSize(localFilePath);
                                // Example: no Content-Length gives contentLength -1 and, with
                                // nothing stored, totalLength -1. Reading 3000 bytes leaves
                                // localSize 3000 equal to currentFileGot, so the second test
                                // passes.
                                if (localSize == totalLength || (contentLength < 0 && localSize == currentFileGot)) {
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
                        // Any failure in the file branch gives one failure result; the finally
                        // closes the streams, and the outer finally disconnects.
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
                // Statuses other than 200 and 206 report the server's reason phrase as the failure
                // text.
                String error=conn.getResponseMessage();
                if (callback != null) {
                    callback.onResult(Integer.parseInt("999999"), buildResult(false,error), requestType);
                    Logger.error(logTag,"------------> 00004");
                }
            }
        } catch (Exception e) {
            // Catches connection, timeout, body-building and reading errors, and reports the
            // exception message.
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
     * Reads audioId, downloadPath and localFileSize. A null param leaves an empty Credentials and
     * offset 0, and a parse error is only logged.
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
     * Builds <downloadPath>/<audioId>.<type>, e.g. d/a1.wav, and keeps the absolute path for the
     * size check.
     */
    private File createDownloadFile(String fileType){
        String downloadPath=downloadParam.getToken();
        File file = new File(downloadPath,downloadParam.getUsername()+"."+fileType);
        localFilePath=file.getAbsolutePath();

        return file;
    }
    /**
     * Returns the name without the directory, e.g. a1.wav, used as desc in the success result and
     * the early 2008 result.
     */
    private String buildFileName(String fileType){
        StringBuilder builder=new StringBuilder();
        builder.append(downloadParam.getUsername());
        builder.append(".");
        builder.append(fileType);
        return builder.toString();
    }
    /**
     * Only the audio id goes into the payload. RequestBuilder combines it with the base
     * parameters, and any failure becomes a NullPointerException.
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
     * The first match wins, in the order wav, mp3, octet-stream; a type like audio/mpeg or a
     * missing header gives an empty string.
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
     * Success keeps the text as desc; failure prefixes "error: ", e.g. "error: file size error".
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
     * Listeners that are not a ProgressListener get nothing; the request id passed is the audio
     * id.
     */
    private void reportProgress(String requestId, long progress) {
        if (callback != null && callback instanceof ProgressListener) {
            ((ProgressListener) callback).progress(requestType,requestId, totalLength, progress);
        }
    }
}
