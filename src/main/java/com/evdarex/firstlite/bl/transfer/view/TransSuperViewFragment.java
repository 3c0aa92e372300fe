/*
 * Shows a translated document in a SuperFileView2 inside a pager fragment, taking it from a
 * per-user cache or downloading it first. Once the view exists, initListener waits 500 ms,
 * registers a path listener and calls show(). The listener builds a path from documentType and
 * documentId and passes it to loadFile. loadFile shows a non-empty cached file at once; otherwise
 * it downloads through ApiClient, streams an octet-stream body into the cache file and shows that.
 * Both display paths end with a 500 ms fade-in. The cache location comes from transferInfo's file
 * id and the current user id, so transferInfo must be set before any load.
 */
package com.evdarex.firstlite.bl.transfer.view;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytech.x5web.Md5Tool;
import com.iflytech.x5web.SuperFileView2;
import com.evdarex.firstlite.BaseVpFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.net.api.ApiClient;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

@SuppressLint("ValidFragment")
public class TransSuperViewFragment extends BaseVpFragment {

    /**
     * Set in initView; the delayed task in initListener, loadDataIfReady and onDestroy all use
     * this reference.
     */
    private SuperFileView2 superFileView2;
    private final String tag = "TransSuperViewFragment";
    /**
     * buildDownloadUrl checks this only for null, so an empty id still yields a path.
     */
    private String documentId = "";
    /**
     * Holds the last path built; for a documentType other than 1 or 2 it keeps its previous value,
     * which is null on the first call.
     */
    private String documentUrl;
    /**
     * getCacheFile and getCacheDir read its file id, so it must be non-null whenever a file is
     * loaded.
     */
    private AudioFile transferInfo = null;
    /**
     * Only the values 1 and 2 produce a download path in buildDownloadUrl.
     */
    private int documentType = 0;

    /**
     * Used by the system when it recreates the fragment (e.g. after a rotation); onAttach then
     * reads the document id, record and type back from the arguments.
     */
    public TransSuperViewFragment() {
    }

    /**
     * The arguments are kept in a Bundle too, for a recreated fragment.
     */
    public TransSuperViewFragment(String documentId, AudioFile transferInfo, int mDocumentType) {
        Bundle args = new Bundle();
        args.putString("documentId", documentId);
        args.putSerializable("transferInfo", transferInfo);
        args.putInt("documentType", mDocumentType);
        setArguments(args);
        this.documentId = documentId;
        this.documentType = mDocumentType;
        this.transferInfo = transferInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read back only when transferInfo is still null, as after the no-argument
        // constructor; an instance built with the three-argument constructor keeps the values
        // passed in.
        if (transferInfo == null && getArguments() != null) {
            documentId = getArguments().getString("documentId");
            transferInfo = (AudioFile) getArguments().getSerializable("transferInfo");
            documentType = getArguments().getInt("documentType");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_superview;
    }

    @Override
    public void initView() {
        superFileView2 = rootView.findViewById(R.id.mSuperFileView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // after 500 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The activity may have been closed during the delay; the viewer is not wired up
                // in that case.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // show() triggers this callback, which turns documentType into a path and
                    // starts the cache-or-download load.
                    superFileView2.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
                        @Override
                        public void onGetFilePath(SuperFileView2 mSuperFileView) {
                            String downloadUrl = buildDownloadUrl(documentType);
                            loadFile(downloadUrl, mSuperFileView);
                        }
                    });
                    superFileView2.show();
                }
            }
        }, 500);
    }

    /**
     * 组装下载链接地址
     * @param documentType 文档类型
     * @return 下载地址
     */
    private String buildDownloadUrl(int documentType) {
        // Example: documentType 2 and id "abc" give
        // "TranslationService/v1/documents/abc/download?documentType=2". loadFile passes this path
        // to ApiClient.downloadFile along with a base URL.
        if (documentType == 1 && documentId != null)
            documentUrl = "TranslationService" + "/v1/documents/" + documentId + "/download?documentType=1";

        if (documentType == 2 && documentId != null)
            documentUrl = "TranslationService" + "/v1/documents/" + documentId + "/download?documentType=2";

        return documentUrl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView ran.
        if (superFileView2 != null) {
            superFileView2.onStopDisplay();
        }
    }

    private void loadFile(final String downloadUrl, final SuperFileView2 mSuperFileView) {
        // The cache name is derived from the download path, so each id and type pair maps to its
        // own file.
        final File tbsReaderTemp = getCacheFile(downloadUrl);
        if (tbsReaderTemp.exists()) {
            // A zero-length file counts as an earlier failed download: it is deleted and the
            // document is fetched again.
            if (tbsReaderTemp.length() > 0) {
                mSuperFileView.displayFile(tbsReaderTemp);
                loadDataIfReady();
                return;
            } else {
                Logger.log(tag, "删除空文件！！");
                tbsReaderTemp.delete();
            }

        }

        //下载文档
        ApiClient.downloadFile("https://api.service.example/", downloadUrl, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.log(tag, "下载文件-->onResponse");
                // A null body ends the call without displaying anything or touching the cache.
                if (response.body() == null) {
                    Logger.log(tag, "文件下载失败");
                    return;
                }
                // Only octet-stream bodies are written to the cache; any other body is read as
                // text and logged, and nothing is displayed.
                if (response.body().contentType().toString().contains("application/octet-stream")) {
                    int lengthRead = 0;
                    byte[] bytes = new byte[2048];
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        ResponseBody responseBody = response.body();
                        is = responseBody.byteStream();
                        long totalLength = responseBody.contentLength();

                        long progress = 0;
                        //创建缓存目录
                        File cacheDir = getCacheDir(downloadUrl);
                        // mkdirs also creates any missing parent directories.
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                            Logger.log(tag, "创建缓存目录： " + cacheDir.toString());
                        }
                        File file = getCacheFile(downloadUrl);
                        Logger.log(tag, "创建缓存文件： " + file.toString());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Opening the stream truncates any existing file, so old contents are
                        // overwritten, not appended.
                        fos = new FileOutputStream(file);
                        while ((lengthRead = is.read(bytes)) != -1) {
                            fos.write(bytes, 0, lengthRead);
                            progress += lengthRead;
                            // Example: after 1024 of 4096 bytes, 1024 * 1.0f / 4096 * 100 gives
                            // 25.
                            int percent = (int) (progress * 1.0f / totalLength * 100);
                            Logger.log(tag, "写入缓存文件" + file.getName() + "进度: " + percent);
                        }
                        // Flushing before displayFile means the viewer reads the complete file.
                        fos.flush();
                        Logger.log(tag, "文件下载成功,准备展示文件。");
                        // If an exception interrupts the copy, the partial file is deleted in the
                        // catch block so it is not displayed on the next load.
                        mSuperFileView.displayFile(file);
                        loadDataIfReady();
                    } catch (Exception e) {
                        Logger.log(tag, "文件下载异常 = " + e.toString());
                        getCacheFile(downloadUrl).delete();
                    } finally {
                        // Each stream is closed on its own; a failure while closing is ignored so
                        // it cannot replace the outcome of the copy.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    try {
                        // string() reads the whole non-file body, which is then only logged.
                        String ret = response.body().string();
                        Logger.d("onResponse", ret + "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.log(tag, "文件下载失败");
                File cacheFile = getCacheFile(downloadUrl);
                if (!cacheFile.exists()) {
                    Logger.log(tag, "删除下载失败文件");
                    cacheFile.delete();
                }
            }
        });
    }


    /**
     * 获取缓存文件
     * @param url 下载地址
     * @return 缓存文件
     */
    private File getCacheFile(String url) {
        // The cache directory is resolved by SDCardHelper2 from the file id and the user id, and
        // the hashed name is appended after a separator.
        String str = SDCardHelper2.getFirstFileInDir(transferInfo.getFileId(), AccountManager
                .getInstance().getUserId())
                .getAbsolutePath() + File.separator + getCacheFileName(url);
        File localfile = new File(str);
        Logger.log(tag, "缓存文件 = " + localfile.toString());
        return localfile;
    }

    private File getCacheDir(String url) {
        // Returns the same directory that getCacheFile builds on; the url argument plays no part.
        return SDCardHelper2.getFirstFileInDir(transferInfo.getFileId(), AccountManager
                .getInstance().getUserId());
    }

    /**
     * 获取缓存文件名
     * @param str 下载地址
     * @return 保存到本地缓存中的文件名
     */
    private String getCacheFileName(String str) {
        // Example: a download path has no dot unless the id contains one, so the default ".docx"
        // is used and the name is the hash, a dot, then ".docx".
        return Md5Tool.hashKey(str) + "." + getFileExtension(str);
    }


    private String getFileExtension(String url) {
        transferInfo.getAudioType();
        String ext = ".docx";
        if (TextUtils.isEmpty(url))
            Logger.log(tag, "paramString---->null");
        else {
            Logger.log(tag, "paramString:" + url);
            // lastIndexOf returns -1 when there is no dot, which keeps the default; otherwise the
            // text after the last dot is used, e.g. "a/b.pdf" gives "pdf".
            int i = url.lastIndexOf('.');
            if (i <= -1) {
                Logger.log(tag, "i <= -1");
            } else {
                ext = url.substring(i + 1);
                Logger.log(tag, "paramString.substring(i + 1)------>" + ext);
            }
        }
        return ext;
    }

    private void loadDataIfReady() {
        // Animates the view's alpha from 0 to 1 over 500 ms so the document fades in once
        // displayed.
        ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                superFileView2.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

}
