/*
 * Shows a dialog with two download options for one document and shares the result. A tap on an
 * option builds a relative download path. If a non-empty cached copy exists it is reused;
 * otherwise the file is fetched through ApiClient and streamed to a per-user, per-audio-file cache
 * on a worker thread. The cached file is then copied into the share directory by ShareTask on
 * TaskExecutor, which leads to the share chooser. The main-looper handler receives message 0 (copy
 * done), 2 (progress percent) and 4 (write aborted), and the `downloading` flag is shared by the
 * UI and writer threads.
 */
package com.evdarex.firstlite.utils.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytech.x5web.Md5Tool;
import com.iflytech.x5web.TLog;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.ShareChooser;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.net.api.ApiClient;
import com.evdarex.firstlite.net.progress.ProgressInterceptor;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.ui.views.CirclePgBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import okhttp3.ResponseBody;
import okhttp3.Headers;

public class DownloadDocDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String logTag = "ShareDocDialog";
    private String docId = "";
    RelativeLayout shareLayout1;
    RelativeLayout shareLayout2;
    private TextView shareText1, shareText2;
    /**
     * In-flight request set by downloadFile. It is cancelled by onClick when the user cancels, and
     * by openDocument before sharing.
     */
    private Call call;
    private AudioFile audioFile;
    /**
     * Last path built by buildDownloadUrl; it keeps its previous value, initially empty, when
     * docId is null.
     */
    private String downloadUrl = "";
    /**
     * Created on first use and reused; its paths are overwritten before each execution.
     */
    private ShareTask shareTask = null;

    Handler handler;
    CirclePgBar progress1;
    CirclePgBar progress2;
    /**
     * Checked by the writer thread before each chunk, so clearing it from onClick stops the copy
     * loop. It is reset in the writer's finally block, in onFailure and by message 4.
     */
    private boolean downloading = false;
    /**
     * Progress messages are sent only when the percent rises by at least this many points over
     * lastProgress, which only ever increases.
     */
    int progressStep = 1;
    int lastProgress = 0;

    public DownloadDocDialog(@NonNull Context context, int themeResId, String docId, AudioFile audioFile) {
        super(context, themeResId);
        this.docId = docId;
        this.audioFile = audioFile;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.dialog_layout_downloaddoc);
        shareLayout1 = (RelativeLayout) findViewById(R.id.layout_share1);
        shareLayout2 = (RelativeLayout) findViewById(R.id.layout_share2);
        progress1 = (CirclePgBar) findViewById(R.id.img_progress1);
        progress2 = (CirclePgBar) findViewById(R.id.img_progress2);
        shareText1 = (TextView) findViewById(R.id.tv_share_one);
        shareText2 = (TextView) findViewById(R.id.tv_share_two);
        shareLayout2.setOnClickListener(this);
        shareLayout1.setOnClickListener(this);

        // Bound to the activity's main looper, so messages from the network, writer and ShareTask
        // threads update views on the UI thread.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                String str;
                switch (message.what) {
                    case 0:
                        // obj carries the target path posted by ShareTask; the dialog closes once
                        // the share chooser is shown.
                        str = (String) message.obj;
                        ShareChooser.showShareDialog(activity, str);
                        DownloadDocDialog.this.dismiss();
                        break;
                    case 2:
                        Logger.info(logTag, "展示-->onResponse---在主线程" + (Thread.currentThread() == Looper.getMainLooper()
                                .getThread()));
                        // arg1 is the option index and arg2 the whole percent computed in
                        // onProgress; indexes other than 1 and 2 are ignored.
                        int shareIndex = message.arg1;
                        int progress = message.arg2;
                        if (shareIndex == 1) {
                            progress1.setmTargetProgress(progress);
                        }
                        if (shareIndex == 2) {
                            progress2.setmTargetProgress(progress);
                        }
                        break;
                    case 4:
                        // Sent when the writer loop sees `downloading` cleared. Both options are
                        // reset, because the message does not say which one was aborted.
                        progress1.setVisibility(View.GONE);
                        progress2.setVisibility(View.GONE);
                        updateTextColor(false, 1);
                        updateTextColor(false, 2);
                        downloading = false;
                        break;
                }

                super.handleMessage(message);
            }
        };
        Logger.debug("---thread id:",
                "" + Looper.getMainLooper().getThread().getId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_share1:
                if (call != null)
                    Logger.debug("--call cancel" + call.isCanceled(), "excute:" + call.isExecuted());
                // The flag covers both options: while it is set, a tap cancels the call and
                // restores this option's idle look. Otherwise a tap starts a download and blocks
                // outside-touch dismissal so the dialog stays open during the transfer.
                if (downloading) {
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                    downloading = false;
                    updateTextColor(false, 1);
                    setProgressVisible(1, false);
                    setCanceledOnTouchOutside(true);
                } else {
                    startDownload(1);
                    downloading = true;
                    setCanceledOnTouchOutside(false);
                }
                break;
            case R.id.layout_share2:
                if (call != null)
                    Logger.debug("--call cancel" + call.isCanceled(), "excute:" + call.isExecuted());
                if (downloading) {
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                    downloading = false;
                    updateTextColor(false, 2);
                    setProgressVisible(2, false);
                    setCanceledOnTouchOutside(true);
                } else {
                    startDownload(2);
                    downloading = true;
                    setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    private void startDownload(int shareIndex) {
        String str = buildDownloadUrl(shareIndex);
        downloadFile(str, shareIndex);
        // The label is highlighted even when the cached file is opened at once.
        updateTextColor(true, shareIndex);

    }

    private void updateTextColor(boolean selected, int shareIndex) {
        // Selected labels use the deep blue colour and idle ones text_color_66. Indexes other than
        // 1 and 2 change nothing.
        if (shareIndex == 1)
            shareText1.setTextColor(selected ? ResourceUtils.getColor(R.color.color_blue_deep) : ResourceUtils.getColor(R.color.text_color_66));
        if (shareIndex == 2)
            shareText2.setTextColor(selected ? ResourceUtils.getColor(R.color.color_blue_deep) : ResourceUtils.getColor(R.color.text_color_66));
    }

    private String buildDownloadUrl(int shareIndex) {
        switch (shareIndex) {
            // With docId "abc", option 1 yields
            // "TranslationService/v1/documents/abc/download?documentType=4" and option 2 the same
            // path ending in documentType=3.
            case 1:
                if (docId != null) {
                    downloadUrl = "TranslationService/v1/documents/" + docId + "/download?documentType=4";
                }
                break;
            case 2:
                if (docId != null) {
                    downloadUrl = "TranslationService/v1/documents/" + docId + "/download?documentType=3";
                }
                break;
        }
        return downloadUrl;
    }

    private void downloadFile(final String downloadUrl, int shareIndex) {
        // The cache path depends only on the URL, the audio file id and the user id, so a repeated
        // request for the same option maps to the same file.
        File cacheFile = getCacheFile(downloadUrl);
        if (cacheFile.exists()) {
            // Only a non-empty file counts as a hit. A zero-length leftover is deleted and the
            // download runs again.
            if (cacheFile.length() > 0) {
                openDocument(cacheFile, shareIndex);
                return;
            }
            Logger.info("--delete", "删除空文件！！");
            cacheFile.delete();
        }
        setProgressVisible(shareIndex, true);
        // The relative path built above is passed with a base URL and a progress listener, and the
        // returned call is kept so it can be cancelled.
        call = ApiClient.download("https://www.docservice.example/", downloadUrl, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Logger.info(logTag, "文件下载失败");
                // The flag is cleared before the cancel check, so a cancelled call also leaves the
                // dialog idle. The UI was already reset by onClick in that case, so the method
                // returns without a toast.
                downloading = false;
                if (call.isCanceled()) {
                    return;
                }
                // A partial file would otherwise be taken as a cache hit next time, because only
                // the length is checked.
                File cacheFile = getCacheFile(downloadUrl);
                if (cacheFile.exists()) {
                    Logger.info(logTag, "删除下载失败文件");
                    cacheFile.delete();
                }
                updateTextColor(false, shareIndex);
                ToastUtil.showToast("文件下载失败", Toast.LENGTH_SHORT).show();
                if (shareIndex == 1) {
                    progress1.setVisibility(View.GONE);
                } else if (shareIndex == 2) {
                    progress2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Headers headers = response.raw().headers();
                // Each response header name and value is logged for debugging.
                Iterator<String> iter = headers.names().iterator();
                while (iter.hasNext()) {
                    String str = iter.next();
                    Logger.debug("raw--" + str, "---" + headers.get(str));
                }
                Logger.info(logTag, "下载文件-->onResponse---线程" + (Thread.currentThread()
                        == Looper.getMainLooper().getThread()));
                // A missing body only logs the status code and returns.
                if (response.body() == null) {
                    Logger.info(logTag, "文件下载失败 code = " + response.code());
                    return;
                }
                // Only an application/octet-stream body is written to disk. Any other body is read
                // as text and logged, and no file is produced.
                if (!response.body().contentType().toString().contains("application/octet-stream")) {
                    try {
                        Logger.debug("onResponse", "" + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The body is streamed on a separate thread so that disk writes do not run on
                    // the callback thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ResponseBody responseBody = null;
                            InputStream is = null;
                            byte[] buf = new byte[2048];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                responseBody = response.body();
                                is = responseBody.byteStream();
                                long total = responseBody.contentLength();
                                File dir = getCacheDir(downloadUrl);
                                //如果目录不存在，创建目录
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                    Logger.info(logTag, "创建缓存目录： " + dir.toString());
                                }
                                //如果之前已经下载过此文件，删除缓存
                                File file2 = getCacheFile(downloadUrl);
                                if (file2.exists()) {
                                    file2.delete();
                                }
                                //获取文件
                                File file = getCacheFile(downloadUrl);
                                Logger.info(logTag, "创建缓存文件： " + file.toString());
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                fos = new FileOutputStream(file);
                                long sum = 0;
                                // Copies 2048-byte chunks. Before each write, a cleared
                                // `downloading` flag makes the loop delete the partial file, send
                                // message 4 and return, with the finally block still closing the
                                // streams.
                                while ((len = is.read(buf)) != -1) {
                                    if (downloading == false) {
                                        File cacheFile = getCacheFile(downloadUrl);
                                        if (cacheFile.exists()) {
                                            Logger.info(logTag, "删除下载失败文件");
                                            cacheFile.delete();
                                        }
                                        handler.sendEmptyMessage(4);
                                        return;
                                    }
                                    fos.write(buf, 0, len);
                                    sum += len;
                                }
                                fos.flush();
                                Logger.info(logTag, "文件下载成功,准备展示文件。");
                                final File finalFile = file;
                                // After a 500 ms delay on the main handler, openDocument cancels
                                // the finished call and starts the share copy, and the progress
                                // ring for this option is hidden.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openDocument(finalFile, shareIndex);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shareIndex == 1) {
                                                    progress1.setVisibility(View.GONE);
                                                } else if (shareIndex == 2) {
                                                    progress2.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }, 500);
                            } catch (Exception e) {
                                // This runs on the writer thread, so UI work is posted to the main thread.
                                Logger.info(logTag, "文件下载异常 = " + e.toString());
                                // The partial file is removed so it cannot be reused as a cache
                                // hit.
                                getCacheFile(downloadUrl).delete();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast("文件下载异常",Toast.LENGTH_SHORT).show();
                                        updateTextColor(false, shareIndex);
                                    }
                                });
                            } finally {
                                // Runs on every exit path, including success and abort, so a later
                                // tap starts a new download instead of cancelling.
                                downloading = false;
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                } catch (IOException e) {
                                    updateTextColor(false, shareIndex);
                                }
                                try {
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    updateTextColor(false, shareIndex);
                                }
                            }
                        }
                    }).start();
                }
            }
        }, new ProgressInterceptor.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Example: 51200 of 204800 bytes gives 25. An unknown length of -1 gives a
                // negative value that never exceeds lastProgress, so no progress messages are
                // sent.
                int progress = (int) (bytesRead * 1.0f / contentLength * 100);
                // With progressStep 1, each new whole percent sends one message; repeated or lower
                // values are dropped.
                if (progress > lastProgress && progress - lastProgress >= progressStep) {
                    lastProgress = progress;
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.arg1 = shareIndex;
                    msg.arg2 = progress;
                    handler.sendMessage(msg);
                    Logger.debug(logTag, "写入缓存文件进度: " + progress);
                }
            }
        });

    }

    private void setProgressVisible(int shareIndex, boolean show) {
        if (shareIndex == 1) {
            progress1.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (shareIndex == 2) {
            progress2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 文件临时缓存路径
     */
    private File getCacheFile(String url) {
        // The directory comes from SDCardHelper2 for this audio file and the current user, and the
        // name from buildCacheFileName. Only the path is built here; nothing is created on disk.
        String localcachePath = SDCardHelper2.getFirstFileInDir(audioFile.getFileId(), AccountManager.getInstance().getUserId()).getAbsolutePath();
        String localFilePath = localcachePath + File.separator + buildCacheFileName(url);
        File cacheFile = new File(localFilePath);
        TLog.d(logTag, "缓存文件 = " + cacheFile.toString());
        return cacheFile;
    }

    /**
     * 文件名称
     */
    private String buildCacheFileName(String url) {
        // The hashed URL plus an extension, so different options or documents get different names
        // in the same directory.
        return Md5Tool.hashKey(url) + "." + getFileExtension(url);
    }

    /**
     * Returns the text after the last '.' in the URL, or "docx" when the URL is empty or has no
     * dot. A built path such as ".../documents/abc/download?documentType=4" has no dot, so it gets
     * "docx".
     */
    private String getFileExtension(String url) {
        String audioType = audioFile.getAudioType();
        String str = "docx";
        if (TextUtils.isEmpty(url)) {
            TLog.d(logTag, "paramString---->null");
            return str;
        }
        TLog.d(logTag, "paramString:" + url);
        int j = url.lastIndexOf('.');
        if (j <= -1) {
            TLog.d(logTag, "i <= -1");
            return str;
        }
        str = url.substring(j + 1);
        TLog.d(logTag, "paramString.substring(i + 1)------>" + str);
        return str;
    }

    private File getCacheDir(String url) {
        // Same directory that getCacheFile places its files in; the writer thread creates it if
        // absent.
        return SDCardHelper2.getFirstFileInDir(audioFile.getFileId(), AccountManager.getInstance().getUserId());
    }

    //组合分享文件路径，复制文件后打开分享
    private void openDocument(File file, int shareIndex) {
        // Cancelling here and dropping the reference means a later tap will not try to cancel a
        // completed request.
        if (call != null && !call.isCanceled()) {
            call.cancel();
            call = null;
        }
        if (StringUtils.isBlank(file.getAbsolutePath()) || audioFile == null) {
            return;
        }
        String sourcePath = file.getAbsolutePath();
        // The shared file's extension comes from the audio file's type, lowercased: "DOCX" becomes
        // ".docx".
        String extension = "." + audioFile.getAudioType().toLowerCase();
        if (file.exists()) {
            String shareName = "";
            if (shareIndex == 1) {
                // With remark name "Meeting" and type "DOCX", option 1 is shared as
                // "Meeting_03.docx" and option 2 as "Meeting_04.docx".
                shareName = audioFile.getRemarkName() + "_03" + extension;
            }
            if (shareIndex == 2) {
                shareName = audioFile.getRemarkName() + "_04" + extension;
            }

            // The share name is appended directly to the share directory path.
            String targetPath = PathUtils.getShareDir() + shareName;
            if (shareTask == null) {
                shareTask = new ShareTask(activity);
            }
            shareTask.setSourcePath(sourcePath);
            shareTask.setTargetPath(targetPath);
            TaskExecutor.EXECUTOR.execute(shareTask);
            return;
        }
        // The cached file vanished before sharing, so the user is told it was not found.
        ToastUtil.showToast(activity.getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on TaskExecutor. It clears and recreates the share audio directory, copies the cached
     * file to the target path, then posts message 0 with that path so the main handler opens the
     * share chooser.
     */
    class ShareTask implements Runnable {
        private String sourcePath;
        private String targetPath;
        private Activity activity;

        public ShareTask(Activity activity) {
            this.activity = activity;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            File shareDir = new File(PathUtils.getShareAudioDir());
            FileUtils3.clearDirectory(PathUtils.getShareAudioDir());
            shareDir.mkdirs();
            FileUtils3.copyFile(sourcePath, targetPath);
            Message message = Message.obtain();
            message.what = 0;
            message.obj = targetPath;
            handler.sendMessage(message);
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }
    }
}
