/*
 * Uploads one local audio file to the transcription service over HTTPS in resumable blocks, on the
 * engine's own thread. run first sends a probe block that carries only the request JSON. The
 * server's reply comes back through onStatus into handleResult, which stores the uploaded size,
 * next block index and block size in the engine's fields and starts postBlocks. postBlocks posts
 * one block per connection, and each reply again passes through handleResult, which moves the
 * offset and index forward before the next pass. Each block is a 4-byte big-endian length, then
 * the request JSON, then the file bytes; outcomes go to the static listener with command 2006.
 */
package com.evdarex.firstlite.download2;

import android.content.Context;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.dto.AuthInfo;
import com.evdarex.firstlite.download.BaseParamsHelper;
import com.evdarex.firstlite.download.ServerHost;
import com.evdarex.firstlite.api.ResultParseHelper;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.net.callback.TransferListener;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.common.RequestBuilder;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持断点续传的上传文件的引擎
 */
public class HttpsUploadFileEngine extends Thread implements TransferListener {
    /**
     * Holds the fields parsed in the constructor, kept in AuthInfo's token and id slots: audioName
     * in the access token, audioPath (the local file that run opens) in the refresh token,
     * audioTime in the union id and audiouuid in the open id.
     */
    private AuthInfo param;
    /**
     * Static, so the postBlocks loops of all engine instances run one at a time, not just the
     * loops of a single engine.
     */
    private static Object lock = new Object();
    private int lastFlag;// 是否为最后一块数据 1-是最后一块 0-不是最后一块
    private int nextIndex;// 当前块的序号
    private int blockSize;// 当前块大小
    private int uploadedSize;// 已经上传的size
    private int maxUploadSize;// 最大可以上传的大小

    private byte[] chunkBuf;// 用于流拷贝的缓存
    private byte[] firstReadBuf;// 存储文件内容的缓存
    private byte[] readBuf;// 存储文件内容的缓存
    private byte[] firstBlockBuf;// 存储请求内容的缓存
    private byte[] blockBuf;// 存储请求内容的缓存
    /**
     * Length of the request JSON in the previous block; buildBlock compares the new length with it
     * to know when the cached blockBuf no longer fits.
     */
    private int lastBodyLength;

    private File file;
    /**
     * True from the probe block until handleResult accepts its reply; it selects postBlock or
     * postBlocks in sendBlock and decides whether handleResult starts the block loop.
     */
    private boolean resuming;
    /**
     * Stays -1 until run reads the file length; uploadBlock treats -1 as no file.
     */
    private long fileSize=-1;
    /**
     * Checked before each pass of the postBlocks loop; set on a loop failure in sendBlock and
     * cleared at the start of every postBlock.
     */
    private boolean cancelled;
    /**
     * Static, so one listener receives the results of every engine, and setListener replaces it
     * for all instances.
     */
    private static TaskListener listener;
    private long startTime=0;
    private Context context;

    public static void setListener(TaskListener listener) {
        HttpsUploadFileEngine.listener = listener;
    }

    /**
     * Only parses params; no file or network work happens until startUpload runs the thread.
     */
    public HttpsUploadFileEngine(Context appContext, String param, TaskListener listener) {
        context = appContext;
        setCancelled(false);
        parseParams(param);
    }

    private void parseParams(String params) {
        param = new AuthInfo();
        // With null params the AuthInfo stays empty, so new File(null) in run throws
        // NullPointerException, which run reports as result 1.
        if (params != null) {
            try {
                JSONObject jobj = new JSONObject(params);
                param.setAccessToken(JsonUtil.getJsonString(jobj, "audioName"));
                param.setRefreshToken(JsonUtil.getJsonString(jobj, "audioPath"));
                param.setUnionId(JsonUtil.getJsonString(jobj, "audioTime"));
                param.setOpenId(JsonUtil.getJsonString(jobj, "audiouuid"));
            } catch (Exception e) {
                Logger.error("", "buildParam", e);
            }
        }
    }

    /**
     * Thread.start throws IllegalThreadStateException on a thread that has already run, so each
     * upload needs a new engine.
     */
    public void startUpload() {
        if (!this.isAlive()) {
            this.start();
        }
    }

    /**
     * 当前任务是否取消
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 设置取消标志
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 任务执行时候的id,取开始的时间戳
     */
    @Override
    public long getId() {
        // Overrides Thread.getId, so the id is 0 until run begins; Thread.currentThread().getId()
        // on this thread also returns the start timestamp.
        return startTime;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        try {
            file = new File(param.getRefreshToken());
            fileSize = file.length();
            // Zeroed state makes uploadBlock take the probe path.
            lastFlag=0;
            nextIndex=0;
            blockSize=0;
            uploadedSize=0;
            maxUploadSize=0;
            uploadBlock(lastFlag,nextIndex,blockSize,uploadedSize);
        } catch(Exception e) {
            Logger.debug("HttpsUploadFileEngine", "", e);
            if(listener!=null){
                listener.onResult(1,null,2006);
            }
        }
    }

    // 执行上传数据(注意：run方法中执行)
    private void uploadBlock(int lastFlag, int nextIndex, int blockSize, int uploadedSize) throws KeyManagementException, NoSuchAlgorithmException {
        if (file==null || !file.exists() || fileSize==-1) {
            if(listener != null) {
                Logger.info("HttpsUploadFileEngine", "startUpload");
                listener.onResult(1,null,2006);
            }
            return;
        }
        // Also catches an empty file: an uploadedSize of 0 is >= a fileSize of 0, so success is
        // reported without any request.
        if(uploadedSize>=fileSize){ //已全部上传
            if(listener!=null) {
                listener.onResult(0,null,2006);
            }
            return;
        }
        byte[] bytes = null;
        // All three values are zero only on the first call from run; blockSize 0 sizes the block
        // to the header and JSON alone, so the probe carries no file data.
        if (lastFlag == 0 && nextIndex == 0 && blockSize == 0) {
            resuming = true;
            bytes = buildBlock(lastFlag, nextIndex, blockSize, uploadedSize);
            if(bytes != null) {
                sendBlock(bytes, this);
            }
        } else {
            // Otherwise handleResult has filled in the server's position, and null data sends
            // sendBlock into the postBlocks loop.
            resuming = false;
            sendBlock(null, this);
        }
    }

    // 用于生成数据块
    private byte[] buildBlock(int lastFlag, int nextIndex, int blockSize, int uploadedSize) {
        InputStream fileInputStream = null;
        File file = this.file;
        // get request json bytes array && read file bytes array
        byte[] reqBytes;
        byte[] fileBytes;
        byte[] block = null;//存储请求内容和文件内容的缓存

        // Bytes from uploadedSize to the end of the file, used only for the last block; a
        // 150000-byte file with 131072 bytes uploaded gives 18928.
        int lastLength = (int) (file.length() - uploadedSize);//最后一块的大小
        // 生成请求参数
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("audioName", param.getAccessToken());
            // The request's audioPath carries the audiouuid value, not the local file path.
            jsonObj.put("audioPath", param.getOpenId());
            jsonObj.put("audioSize", fileSize);
            jsonObj.put("audioTime", param.getUnionId());
            jsonObj.put("isLast", lastFlag);
            jsonObj.put("blockIndex", nextIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject basejobj = BaseParamsHelper.getInstance(context).buildBaseParams();
        reqBytes = RequestBuilder.getInstance().buildRequestJson(basejobj, jsonObj.toString()).getBytes();
        boolean bodyLengthChanged = lastBodyLength != reqBytes.length;
        lastBodyLength = reqBytes.length;
        // The last block gets a fresh array sized exactly to the rest of the file.
        if (lastFlag == 1) {//最后一块
            block = new byte[4 + reqBytes.length + lastLength];
        }else{
            // Probe and regular block buffers are cached in fields and reused on later calls.
            if (null == firstBlockBuf && blockSize == 0) {
                firstBlockBuf = new byte[4 + reqBytes.length];
            }
            if (null == blockBuf && blockSize != 0) {
                blockBuf = new byte[4 + reqBytes.length + blockSize];
            }
            // Reallocated when the JSON length changes, so the file bytes still end exactly at the
            // array end; a 300-byte JSON with 65536-byte blocks gives 4+300+65536 = 65840 bytes.
            if(blockSize != 0 && bodyLengthChanged){
                blockBuf = null;
                blockBuf = new byte[4 + reqBytes.length + blockSize];
            }
            if(blockSize == 0){
                block = firstBlockBuf;
            }else{
                block = blockBuf;
            }
        }
        // The prefix marks where the JSON ends and the file bytes begin; a length of 300 becomes
        // 00 00 01 2C.
        byte[] length = encodeLength(reqBytes.length);
        System.arraycopy(length, 0, block, 0, length.length);
        System.arraycopy(reqBytes, 0, block, length.length, reqBytes.length);
        try {
            fileInputStream = new FileInputStream(file);
            // Positions the stream at the uploaded offset, so each block starts where the server
            // says the data stops.
            fileInputStream.skip(uploadedSize);
            if (lastFlag == 1) {
                fileBytes = new byte[lastLength];
            } else {
                if (null == firstReadBuf && blockSize == 0) {
                    readBuf = null;//强制回收上一次缓存
                    // Zero-length buffer for the probe, so the copy below adds nothing.
                    firstReadBuf = new byte[blockSize];
                }
                if (null == readBuf && blockSize != 0) {
                    readBuf = null;//强制回收上一次缓存
                    readBuf = new byte[blockSize];
                }
                if(blockSize == 0){
                    fileBytes = firstReadBuf;
                }else{
                    fileBytes = readBuf;
                }
            }
            // A single read fills fileBytes from the offset, and the whole buffer length is copied
            // after the JSON.
            if (fileInputStream.read(fileBytes) != -1) {
                System.arraycopy(fileBytes, 0, block, length.length + reqBytes.length, fileBytes.length);
            }
            fileInputStream.close();
        } catch (IOException e) {
            Logger.error("HttpsUploadFileEngine", "startRequest() error");
        } finally {
            try {
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Logger.error("UploadFile", "fileInputStream.close() error");
            }
        }
        return block;
    }

    /**
     * int类型的数据转化为byte[]类型，固定为4个字节,大端编码
     */
    private byte[] encodeLength(int length){
        return intToBytes(length);
    }

    /**
     * int类型的数据转化为byte[]类型，固定为4个字节,大端编码
     */
    private byte[] intToBytes(int value) {
        // Shifts each byte down and masks it; 65840 becomes 00 01 01 30.
        return new byte[]{(byte) ((value >> 24) & 0xFF), (byte) ((value >> 16) & 0xFF),
                        (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    // 用于上传数据块
    private long sendBlock(byte[] data, TransferListener l) throws NoSuchAlgorithmException, KeyManagementException {
        // This timestamp id is passed through to onStatus with each result.
        long id = System.currentTimeMillis();
        // The session id is read again on every call.
        String url = ServerHost.resolve("https://www.transcribe.example/service/do?c=2006"
                + "&v=1.0&sid=" + AccountManager.getInstance().getSessionId());
        Logger.info("HttpsUploadFileEngine", "upload_url:" + url);
        try {
            if (!resuming) {
                String retCode = postBlocks(url, id, l);
                // Code 200010 makes the engine reset all resume state to zero and send a fresh
                // probe block, so the upload starts again as on the first pass.
                if("200010".equalsIgnoreCase(retCode)){
                    lastFlag=0;
                    nextIndex=0;
                    blockSize=0;
                    uploadedSize=0;
                    maxUploadSize=0;
                    resuming = true;
                    postBlock(url, buildBlock(lastFlag, nextIndex, blockSize, uploadedSize), id, l);
                }

            } else {
                postBlock(url, data, id, l);
            }
        } catch (Exception e) {
            Logger.debug("HttpsUploadFileEngine", "", e);
            if(null != listener) {
                listener.onResult(1, null, 2006);
            }
            // Only failures in the block loop set the cancel flag; a failed probe leaves it as it
            // was.
            if (!resuming) {
                setCancelled(true);
            }
        }
        return id;
    }

    private String  postBlocks(String url, long id, TransferListener l) throws MalformedURLException, IOException {
    // Holds the static lock for the whole loop, so another engine's loop waits until this upload
    // ends.
    synchronized (lock) {
        OutputStream out = null;
        HttpsURLConnection httpConn = null;
        InputStream is = null;
        ByteArrayInputStream bais = null;
        BufferedReader reader = null;

        boolean isLast = false;// 新请求的块不是最后一块
        int remainder = uploadedSize;
        // The loop runs number+1 passes; a 150000-byte file from offset 0 with 65536-byte blocks
        // gives number 2, so offsets 0, 65536 and 131072. A zero blockSize throws
        // ArithmeticException, which sendBlock reports as failure.
        int number = (int) ((fileSize - remainder) / blockSize);
        for (int index = 0; index < number + 1 && !isCancelled(); index++) {
            byte[] data = null;
            Logger.debug("即将上传", "----");

            // A new connection is opened for every block.
            httpConn = (HttpsURLConnection) new URL(url).openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setConnectTimeout(600000);
            httpConn.setReadTimeout(600000);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Charset", "utf-8");
            httpConn.setRequestProperty("Connection", "keep-alive");
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            // Chunked streaming sends the body in 1024-byte chunks without a Content-Length.
            httpConn.setChunkedStreamingMode(1024);
            httpConn.setUseCaches(false);
            // 获取输出流
            out = httpConn.getOutputStream();

            // Read again on each pass because handleResult, reached through l.onStatus below,
            // overwrites uploadedSize and nextIndex from the server reply.
            int offset = this.uploadedSize;
            // At offset 131072 with 65536-byte blocks, 196608 >= 150000, so this block is the last
            // one and takes only the remaining bytes.
            if (blockSize + offset >= fileSize) {
                isLast = true;
            } else {
                isLast = false;
            }

            // 获取数据块
            data = buildBlock(isLast ? 1 : 0, nextIndex, blockSize, offset);

            bais = new ByteArrayInputStream(data);

            // 以流方式上传
            // 每次上传1024字节
            if (chunkBuf == null) {
                chunkBuf = new byte[1024];
            }
            int length = -1;
            while ((length = bais.read(chunkBuf)) != -1) {
                out.write(chunkBuf, 0, length);
            }
            out.flush();
            out.close();
            out = null;
            if (httpConn.getResponseCode() == 200) {
                // 正常得到results
                is = httpConn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder buf = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                    // Line breaks in the reply are joined with '\r' before the JSON is parsed.
                    buf.append('\r');
                }
                String retCode = "";
                try {
                    JSONObject jsonObj = new JSONObject(buf.toString());
                    // A missing or null code leaves retCode empty, which is not 000000, so the
                    // method returns after notifying.
                    if (!jsonObj.isNull("code")) {
                        retCode = jsonObj.getString("code");
                    }
                } catch (JSONException e) {
                    Logger.error("HttpsUploadFileEngine", "new json error");
                    break;
                }
                // Code 200010 is not reported here; sendBlock resets the state and restarts from a
                // probe instead.
                if (!"200010".equalsIgnoreCase(retCode)) {
                    if (listener != null) {
                        String content = buf.toString();
                        Logger.info("HttpsUploadFileEngine", "mListener:" + listener.hashCode());
                        Logger.info("HttpsUploadFileEngine", "threadId:" + Thread.currentThread().getId());
                        listener.onResult(0, ResultParseHelper.parseResult(2006, content), 2006);
                    }
                    // l is this engine, passed down from uploadBlock, so this call runs
                    // handleResult and advances the stored offset before the next pass.
                    if (l != null) {
                        l.onStatus(0, ResultParseHelper.parseResult(2006, buf.toString()), id, 2006);
                    }
                }
                reader.close();
                reader = null;
                is.close();
                is = null;
                // Only 000000 keeps the loop going; any other code, including 200010, is returned
                // to sendBlock.
                if (!"000000".equalsIgnoreCase(retCode)) {
                    return retCode;
                }
                bais.close();
            } else {
                httpConn.getResponseMessage();
                if (null != listener) {
                    Logger.info("HttpsUploadFileEngine", "requestUploading==NULL");
                    listener.onResult(1, null, 2006);
                }
                // A non-200 status is reported as failure and ends the loop, which then returns an
                // empty code.
                break;
            }
        }
        // Reached when all passes finish, when the cancel flag is set, or after a JSON or HTTP
        // break; sendBlock handles it like any code other than 200010.
        return "";
    }

}

    /**
     * Sends one prebuilt block on a new connection; used for the probe and for the restart after
     * 200010.
     */
    private void postBlock(String url, byte[] data, long id, TransferListener l) throws MalformedURLException, IOException {
        OutputStream out = null;
        HttpsURLConnection httpConn = null;
        InputStream is = null;
        ByteArrayInputStream bais = null;
        BufferedReader reader = null;
        // Clears the cancel flag so a loop that follows can run after an earlier failure.
        setCancelled(false);
        httpConn = (HttpsURLConnection) new URL(url).openConnection();
        httpConn.setDoInput(true);
        httpConn.setDoOutput(true);
        httpConn.setConnectTimeout(10 * 60 * 1000);//10分钟
        httpConn.setReadTimeout(10 * 60 * 1000);//10分钟
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Charset", "utf-8");
        httpConn.setRequestProperty("Connection", "keep-alive");
        httpConn.setRequestProperty("Content-Type", "application/octet-stream");
        httpConn.setChunkedStreamingMode(1024);
        httpConn.setUseCaches(false);
        // 获取输出流
        out = httpConn.getOutputStream();

        // With null data no body is written, no response is read and no listener is notified.
        if (data != null) {
            bais = new ByteArrayInputStream(data);

            // 以流方式上传
            // 每次上传1024字节
            if (chunkBuf == null) {
                chunkBuf = new byte[1024];
            }
            int length = -1;
            while ((length = bais.read(chunkBuf)) != -1) {
                out.write(chunkBuf, 0, length);
            }
            out.flush();
            out.close();
            out = null;
            if (httpConn.getResponseCode() == 200) {
                // 正常得到results
                is = httpConn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder buf = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                    buf.append('\r');
                }
                Logger.info("HttpsUploadFileEngine", "onResult:" + buf.toString());
                if (null != listener) {
                    // Each 200 reply is reported. The onStatus call below then runs handleResult,
                    // which, while resuming is true, starts the whole block loop nested inside
                    // this call, before the reader is closed.
                    listener.onResult(0, ResultParseHelper.parseResult(2006, buf.toString()), 2006);
                }
                if (null != l) {
                    l.onStatus(0, ResultParseHelper.parseResult(2006, buf.toString()), id, 2006);
                }
                reader.close();
                reader = null;
                is.close();
                is = null;
            } else {
                httpConn.getResponseMessage();
                if (null != listener) {
                    Logger.info("HttpsUploadFileEngine", "requestParams==NULL");
                    listener.onResult(1, null, 2006);
                }
            }
            bais.close();
        }
    }

    @Override
    public void onStatus(int type, TaskResult result, long id, int cmd) {
        // A null result is reported as failure.
        if (null != result) {
            handleResult(result);
        } else {
            if (null != listener) {
                Logger.info("HttpsUploadFileEngine", "onResult==NULL");
                listener.onResult(1, null, 2006);
            }
        }
    }

    private void handleResult(TaskResult result) {
        if (null == result) {
            return;
        }
        // The cast takes command 2006 results to be UploadProgress; any other type throws
        // ClassCastException.
        UploadProgress progress = (UploadProgress) result;
        // Code 210101 is ignored: nothing is reported and no state moves.
        if("210101".equalsIgnoreCase(progress.getRetCode())){
            return;
        }
        // 既不是上传成功也不是会话失效，返回
        if (!"000000".equalsIgnoreCase(progress.getRetCode()) && !"999997".equalsIgnoreCase(progress.getRetCode())
                && !"100003".equalsIgnoreCase(progress.getRetCode())) {
            return;
        }

        // Both codes clear the account session and report 999997 as the result type.
        if("999997".equalsIgnoreCase(progress.getRetCode()) || "100003".equalsIgnoreCase(progress.getRetCode())){
            AccountManager.getInstance().clear();
            if(listener != null) {
                listener.onResult(Integer.parseInt("999997"),null,2006);
            }
            return;
        }

        long totalSize = progress.getMaxupSize();
        // A file larger than the server's maximum upload size is rejected before any more blocks
        // are sent.
        if (fileSize > totalSize) {
            if(listener != null) {
                Logger.info("HttpsUploadFileEngine", result.toString());
                listener.onResult(1, null, 2006);
            }
            return;
        }
        int locationSize = progress.getUploadedSize();
        // Once the server holds the whole file nothing is stored, and the loop ends on its own
        // pass count.
        if(locationSize >= fileSize){//已经上传完成
            return;
        }
        // The block after the server's last index; a last index of 1 with 131072 bytes uploaded
        // gives index 2, and 131072+65536 >= 150000 sets lastFlag to 1.
        int nextIndex = progress.getLastIndex() + 1;
        int blockSize = progress.getBlockSize();
        int lastFlag = (locationSize + blockSize >= fileSize) ? 1 : 0;//当前这块是否为结束块
        this.lastFlag=lastFlag;
        this.nextIndex=nextIndex;
        this.blockSize=blockSize;
        this.uploadedSize=locationSize;
        this.maxUploadSize=progress.getMaxupSize();
        try {
            // Only the probe reply starts uploadBlock; replies from inside the loop just update
            // the fields, so the loop is never started twice.
            if (resuming) {
                resuming = false;
                uploadBlock(lastFlag, nextIndex, blockSize, locationSize);
            }
        } catch (KeyManagementException e) {
            if(listener != null) {
                Logger.info("HttpsUploadFileEngine", result.toString());
                listener.onResult(1, null, 2006);
            }
        } catch (NoSuchAlgorithmException e) {
            if(listener != null) {
                Logger.info("HttpsUploadFileEngine", result.toString());
                listener.onResult(1, null, 2006);
            }
        }
    }
}
