/*
 * Shows whether one audio file's document conversion is ready to start, still running or finished,
 * and lets the user rename that file. onCreate builds the binding, wires the clicks and reads the
 * AudioFile and an optional doc id from the intent. After the upload screen returns, a file named
 * "docId-count" in a per-user folder keyed by the file id supplies the doc id. Request 55003 is
 * then re-sent every 5 seconds through message 22 until a reply sets STATUS_DOWN, which shows the
 * result layout and builds a one-page ViewPager. Renames are written to the record table only when
 * no other type-2 record already has that name.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytech.x5web.TLog;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.bl.translate.view.TranslateUploadActivity;
import com.evdarex.firstlite.bl.waitaudio.view.FileFragmentAdapter;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.TranslateDocument;
import com.evdarex.firstlite.databinding.ActivityLayoutTransferdocBinding;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.DownloadDocDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferDocStatuActivity extends BaseActivity implements View.OnClickListener {

    private ActivityLayoutTransferdocBinding binding;
    private final String tag = "TransferDocStatuActivity";
    private AudioFile audioInfo = null;
    private ViewPager viewPager;
    private String filePath = "";
    private FileFragmentAdapter fragmentAdapter;

    /**
     * Local screen states read by updateStatusView; they are not the server's translateStatus
     * values, where 2 means success and -1 and -2 mean failure.
     */
    public static final int STATUS_READY = 0;//可转写
    public static final int STATUS_DOING = 1;//转写中
    public static final int STATUS_DOWN = 2;//转写完成

    /**
     * Only a server translateStatus of 2 sets STATUS_DOWN, and STATUS_DOWN is the state that stops
     * the 5-second poll.
     */
    private int docStatus = STATUS_READY;

    private List<Fragment> fragments = new ArrayList<>();

    private String lastDocId = "";
    private String pendingText = "";
    /**
     * Comes from the intent's "docid" extra or from the part of the doc file name before the first
     * dash; it is the 55003 request argument and is also passed to the preview fragment and the
     * share dialog.
     */
    private String docId = "";
    /**
     * The part of the doc file name after the first dash; it is only logged.
     */
    private String textCount = "";

    //编辑功能
    private boolean editing = false;

    /**
     * Kept in a field so its own listener callbacks can dismiss it; each showDownloadDialog call
     * replaces it.
     */
    private ConfirmDialog confirmDialog;// 弹出窗


    /**
     * Used only as a set of known error codes: handleStatusResult checks containsKey and then
     * toasts the server's desc, never the mapped value.
     */
    private Map<String, String> errorMessages = new HashMap<>();

    private final int defaultLimit = 44;
    /**
     * The message "what" that makes onCustomMessage re-send the status request.
     */
    private final int refreshMsgWhat = 22;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            case 55003:
                handleStatusResult((TranslateDocument) result);
                break;
        }
    }

    @Override
    protected void onCustomMessage(Message msg) {
        switch (msg.what) {
            case refreshMsgWhat:
                subscribeDocStatus(docId);
                break;
        }
        super.onCustomMessage(msg);
    }

    /**
     * Taken from the "drainage_intent" extra, defaulting to 1; only the value 1 keeps the apply
     * button visible.
     */
    private int drainageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent getIntent = getIntent();
        if (getIntent!=null){
            drainageType = getIntent.getIntExtra("drainage_intent",1);
        }
        // initTitleBarState must run first because it creates binding, which setClickListeners and
        // loadIntentData dereference.
        initTitleBarState();
        setClickListeners();
        loadIntentData();


        // Runs after loadIntentData because updateStatusView always makes btnApply visible; doing
        // it earlier would have its GONE overwritten.
        if (drainageType == 1) {
            binding.btnApply.setVisibility(View.VISIBLE);
        } else {
            binding.btnApply.setVisibility(View.GONE);
        }

    }

    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_transferdoc);

        // Refers to the vp_data view, the same view that binding.vpData exposes.
        viewPager = (ViewPager) findViewById(R.id.vp_data);

        setupNameEditor();
    }

    private void setupViewPager() {
        // Builds one preview page for the finished document; it is called from the status-2
        // branch, and each call adds another fragment to the list.
        fragments.add(new TransSuperViewFragment(docId, audioInfo, 1));
        fragmentAdapter = new FileFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        binding.vpData.setAdapter(fragmentAdapter);
        binding.vpData.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 maps to tab 1 and any other page to tab 2, matching the indices
                // updateTabSelection expects.
                updateTabSelection(i == 0 ? 1 : 2);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupNameEditor() {
        binding.renameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes every editor action, so only DONE saves and the
                // keyboard's default action never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveRemarkName();
                }

                return true;
            }
        });
        binding.renameEt.setMaxFilters(16);

        binding.renameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only while the text is 16 characters or fewer does this update the save button:
                // empty text disables it and greys it, any other text enables it; longer text
                // leaves the state as it was.
                if (s.length() <= 16) {
                    if (TextUtils.isEmpty(s)) {
                        binding.saveName.setEnabled(false);
                        binding.saveName.setTextColor(Color.parseColor("#acb2c0"));
                    } else {
                        binding.saveName.setEnabled(true);
                        binding.saveName.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setClickListeners() {
        // Each of these views routes to onClick, which dispatches on the view id.
        binding.tvSelect1.setOnClickListener(this);
        binding.tvSelect2.setOnClickListener(this);
        binding.includeHeadReturn.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
        binding.clearLayout.setOnClickListener(this);
        binding.editNameLayout.setOnClickListener(this);
        binding.saveName.setOnClickListener(this);
        binding.halfBlack.setOnClickListener(this);
        binding.share.setOnClickListener(this);
        binding.btnApply.setOnClickListener(this);
    }

    private void loadIntentData() {
        // Resets to the ready state before reading the intent, so the first screen always offers
        // to start a conversion.
        docStatus = STATUS_READY;
        Intent getIntent = getIntent();
        if (getIntent != null) {
            // The intent must carry a Serializable AudioFile under "audio_info"; audioInfo is
            // dereferenced on the next line.
            audioInfo = (AudioFile) getIntent.getExtras().getSerializable("audio_info");

            filePath = audioInfo.getFileName();

            Logger.log(tag, "playPaht:" + filePath);

            // Both the rename field and the title start from the stored remark name.
            binding.renameEt.setText(audioInfo.getRemarkName());
            binding.titleCenter.setText(audioInfo.getRemarkName());
            // The doc id is optional here; without it docId stays empty until a doc file is found
            // after an upload.
            if (getIntent.hasExtra("docid")){
                docId = getIntent.getStringExtra("docid");
            }
        }

        // Draws the ready state, since docStatus was just reset.
        updateStatusView();
        initErrorMessages();
    }

    private void initErrorMessages() {
        // Known server error codes; the map's text is never shown.
        errorMessages.put("200001", "数据库查询异常");
        errorMessages.put("200002", "请求参数空异常");
        errorMessages.put("200003", "请求参数类型异常");
        errorMessages.put("200004", "参数异常");
        errorMessages.put("300001", "翻译类型异常");
        errorMessages.put("300002", "翻译引擎调用异常");
        errorMessages.put("301001", "文档空异常");
        errorMessages.put("301002", "文档状态异常");
        errorMessages.put("301003", "文档解析异常");
        errorMessages.put("301004", "文档计数异常");
        errorMessages.put("301005", "文档翻译异常");
        errorMessages.put("301011", "文档字数超出限制");
        errorMessages.put("301021", "翻译段落分割异常");
        errorMessages.put("301022", "翻译段落组装异常");
        errorMessages.put("302001", "文本字数超出限制");
        errorMessages.put("303001", "文件空异常");
        errorMessages.put("303002", "文件格式类型不支持");
        errorMessages.put("303003", "文件大小超过限制");
        errorMessages.put("303004", "文件缓存异常");
        errorMessages.put("400001", "云存储上传异常");
        errorMessages.put("400002", "云存储下载异常");
        errorMessages.put("401001", "MQ发送异常");
        errorMessages.put("402001", "字节转换异常");
    }

    private void updateTabSelection(int index) {

        boolean isLeft = index == 1;

        binding.tvSelect1.setSelected(isLeft);
        binding.tvSelect2.setSelected(!isLeft);
        binding.viewSelect1.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);
        binding.viewSelect2.setVisibility(!isLeft ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateStatusView() {
        // Every case shows btnApply and imgTransdoing; the cases differ in the button label, the
        // share button, and whether the status text or the result layout is shown. A value outside
        // 0–2 changes nothing.
        switch (docStatus) {
            //未转写
            case STATUS_READY:
                binding.imgTransdoing.setVisibility(View.VISIBLE);
                binding.share.setVisibility(View.GONE);
                binding.btnApply.setText(ResourceUtils.getString(R.string.transfer_go));
                binding.btnApply.setVisibility(View.VISIBLE);
                binding.transferStatus.setVisibility(View.VISIBLE);
                binding.transferStatus.setText(ResourceUtils.getString(R.string.transferdoc_tips1));
                binding.layoutTransferResult.setVisibility(View.GONE);
                break;
            case STATUS_DOING:
                binding.imgTransdoing.setVisibility(View.VISIBLE);
                binding.share.setVisibility(View.GONE);
                binding.btnApply.setVisibility(View.VISIBLE);
                binding.btnApply.setText(ResourceUtils.getString(R.string.transfer_refresh));
                binding.transferStatus.setVisibility(View.VISIBLE);
                binding.transferStatus.setText(ResourceUtils.getString(R.string.transferdoc_tips2));
                binding.layoutTransferResult.setVisibility(View.GONE);
                break;
            case STATUS_DOWN:
                binding.imgTransdoing.setVisibility(View.VISIBLE);
                binding.share.setVisibility(View.VISIBLE);
                binding.btnApply.setVisibility(View.VISIBLE);
                binding.btnApply.setText(ResourceUtils.getString(R.string.transfer_gowatch));
                binding.transferStatus.setVisibility(View.GONE);
                binding.layoutTransferResult.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Re-reads the upload marker after the upload screen returns with result 1009. For a first
     * file named "d42-1300", docId becomes "d42" and textCount becomes "1300", and polling starts.
     * A name without a dash makes index [1] throw ArrayIndexOutOfBoundsException.
     */
    private void refreshDocStatus() {
        if (audioInfo != null) {
            // The folder is keyed by the file id and the current user id; if it is missing, no
            // upload is recorded and the state stays ready.
            if (SDCardHelper2.dirExists(audioInfo.getFileId(), AccountManager.getInstance().getUserId())) {
                //如果上传成功则查询状态
                docStatus = STATUS_DOING;
                File file = SDCardHelper2.getFirstFileInDir(audioInfo.getFileId(), AccountManager.getInstance().getUserId());
                if (file != null && file.exists()) {
                    docId = file.getName().split("-")[0];
                    textCount = file.getName().split("-")[1];
                    Logger.d("docid:" + docId, "textcount:" + textCount);
                    docStatus = STATUS_DOING;
                    fetchDocStatus(docId);
                } else {
                    docStatus = STATUS_READY;
                }
            } else {
                docStatus = STATUS_READY;
            }
        }

        // Redraws even when audioInfo is null, which shows whatever docStatus already holds.
        updateStatusView();
    }

    //订阅接口
    private void fetchDocStatus(String docId) {
        // Starts polling; subscribeDocStatus queues further requests until the status is finished.
        subscribeDocStatus(docId);
    }

    /**
     * Sends the 55003 status request; the callback queues another poll 5 seconds later until the
     * status is finished. Results are moved to the UI thread because views are touched.
     */
    private void subscribeDocStatus(String docId) {
        doRequestWithCallback(55003, true, docId, new JsonResultHandler<TranslateDocument>(TranslateDocument.class) {

            @Override
            public void onResult(final int status, final TaskResult result, final int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status-level results go to the base handleResult on the UI thread.
                        handleResult(status, result, requestCode);
                    }
                });
            }

            @Override
            public void onObjectResult(final TranslateDocument body) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleStatusResult(body);
                        // handleStatusResult runs first, so a status-2 reply has already set
                        // STATUS_DOWN and no further poll is queued.
                        if (docStatus != STATUS_DOWN) {
                            handler.sendEmptyMessageDelayed(refreshMsgWhat, 5000);
                        }
                    }
                });
            }

            @Override
            public void onRawResult(String raw) {
            }

            @Override
            public void onListResult(ArrayList<TranslateDocument> body) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(String status, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }


    /**
     * Applies one status reply. A retCode of "000000" selects the UI by translateStatus, parsed
     * with Integer.parseInt, so a non-numeric value throws NumberFormatException. Statuses other
     * than -1, 2 and -2 change nothing.
     */
    private void handleStatusResult(TranslateDocument translateDocument) {
        //ui处理
        handleResult(0, translateDocument, 0);

        if (translateDocument != null) {
            if (translateDocument.getRetCode() != null && "000000".equals(translateDocument.getRetCode())) {
                //根据返回数据类型展示UI，可转写 转写中，转写完成，
                if (translateDocument.getTranslateStatus() != null) {
                    switch (Integer.parseInt(translateDocument.getTranslateStatus())) {
                        case -1://转写失败
                            // On failure the apply button is disabled and greyed, but docStatus is
                            // left unchanged.
                            binding.transferStatus.setText(ResourceUtils.getString(R.string.translate_fail_tips));
                            binding.btnApply.setEnabled(false);
                            binding.btnApply.setBackgroundResource(R.color.import_btn_enable);
                            break;
                        case 2://转写成功
                            // docStatus is set before the redraw so updateStatusView shows the
                            // result layout and the poll callback sees STATUS_DOWN; then the pager
                            // is built and tab 1 is marked directly.
                            docStatus = STATUS_DOWN;
                            updateStatusView();
                            setupViewPager();
                            updateTabSelection(1);
                            break;
                        case -2://字数超过限制
                            // Shows a notice with a single acknowledge button; both listener
                            // callbacks are empty.
                            new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                                    .showMessage(getString(R.string.over_textcount),
                                            getString(R.string.ok_iknow));
                            break;
                    }
                }
            } else {
                if (translateDocument != null && translateDocument.getRetCode() != null) {
                    // Only codes listed in errorMessages produce a toast, and the toast text is
                    // the response's desc; any other error code is silent.
                    if (errorMessages.containsKey(translateDocument.getRetCode())) {
                        String msg = translateDocument.getDesc();
                        Toast toast = ToastUtil.showToast(msg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }
    }

    private void setEditMode(boolean isEdit) {
        // Always resets the field to the saved remark name and moves the cursor to the end, so
        // unsaved text is discarded on both entering and leaving edit mode.
        if (audioInfo != null) {
            String name = audioInfo.getRemarkName();
            binding.renameEt.setText(name);
            binding.renameEt.setSelection(binding.renameEt.getText().length());
        }

        if (isEdit) {
            binding.halfBlack.setVisibility(View.VISIBLE);
            binding.normalHeaderRl.setVisibility(View.GONE);
            binding.renameLayout.setVisibility(View.VISIBLE);
            toggleSoftInput(isEdit);
        } else {
            toggleSoftInput(false);
            binding.halfBlack.setVisibility(View.GONE);
            binding.normalHeaderRl.setVisibility(View.VISIBLE);
            binding.renameLayout.setVisibility(View.GONE);
        }

    }

    private void toggleSoftInput(boolean open) {

        try {
            if (open) {
                binding.renameEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(binding.renameEt, 2);
            } else {
                // When the rename field is not visible, closing does nothing.
                if (binding.renameEt.getVisibility() != View.VISIBLE)
                    return;
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.d("inputsoft --", "", e);
        }

    }

    @Override
    public void onClick(View v) {
        // btn_apply always opens the download dialog, whatever label updateStatusView gave it.
        switch (v.getId()) {
            case R.id.include_head_retrun:
                finish();
                break;
            case R.id.share://分享
                showShareDialog();
                break;
            case R.id.tv_select1:
                updateTabSelection(1);
                break;
            case R.id.tv_select2:
                updateTabSelection(2);
                break;
            case R.id.btn_apply:
                showDownloadDialog();
                break;
            case R.id.editNameLL:
                setEditMode(true);
                break;
            case R.id.cancel:
                setEditMode(false);
                break;
            case R.id.clearLL:
                // "Clear" restores the saved remark name rather than emptying the field.
                binding.renameEt.setText(audioInfo.getRemarkName());
                break;
            case R.id.saveName:
                saveRemarkName();
                break;
            case R.id.halfblack:
                // Tapping the dimmed overlay acts as pressing save.
                binding.saveName.performClick();
                break;
        }
    }

    private void startUploadActivity() {
        // Uses request code 1009; onActivityResult refreshes the status only when the result code
        // is also 1009.
        Intent intent = new Intent(this, TranslateUploadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", audioInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1009);
    }

    /**
     * A blank name leaves edit mode without saving, and an unchanged name counts as saved without
     * a database write. A new name is rejected with a toast if any type-2 record already uses it.
     * Otherwise the "remark_name" column is updated by file id; if that update fails, the screen
     * stays in edit mode with no message.
     */
    private void saveRemarkName() {
        String name = binding.renameEt.getText().toString();

        if (StringUtils.isBlank(name)) {
            setEditMode(false);
            return;
        }

        boolean isUpdated;

        if (!name.equals(audioInfo.getRemarkName())) {
            if (!CollectionUtil.isListEmpty(RecordInfoAdapter.getInstance(this).queryByRemarkAndType(name, 2))) {
                ToastUtil.showOrderToast(ResourceUtils.getString(R.string.file_name_exit), Toast.LENGTH_SHORT).show();
                return;
            }

            isUpdated = RecordInfoAdapter.getInstance(this).updateInfo(audioInfo.getFileId(), "remark_name", name);
        } else {
            isUpdated = true;
        }
        if (isUpdated) {
            audioInfo.setRemarkName(name);
            binding.titleCenter.setText(name);
            setEditMode(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003/1007 checks for an upload and opens the upload screen if there is none; 1009/1009
        // only refreshes the status.
        if (requestCode == 1003 && resultCode == 1007) {
            checkDocAfterUpload();
        }
        if (requestCode == 1009 && resultCode == 1009) {
            refreshDocStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works like refreshDocStatus, except that a missing upload folder also opens the upload
     * screen; the ready state is drawn after that launch call.
     */
    private void checkDocAfterUpload() {
        if (audioInfo != null) {
            if (SDCardHelper2.dirExists(audioInfo.getFileId(), AccountManager.getInstance().getUserId())) {
                //如果上传成功则查询状态
                docStatus = STATUS_DOING;
                File file = SDCardHelper2.getFirstFileInDir(audioInfo.getFileId(), AccountManager.getInstance().getUserId());
                if (file != null && file.exists()) {
                    docId = file.getName().split("-")[0];
                    textCount = file.getName().split("-")[1];
                    Logger.d("docid:" + docId, "textcount:" + textCount);
                    docStatus = STATUS_DOING;
                    fetchDocStatus(docId);
                } else {
                    docStatus = STATUS_READY;
                }
            } else {
                docStatus = STATUS_READY;
                startUploadActivity();
            }
        }

        updateStatusView();
    }


    private void showShareDialog() {
        // Shows nothing unless filePath is non-blank and audioInfo is set.
        if (!StringUtils.isBlank(filePath) && audioInfo != null) {
            DownloadDocDialog uploadAlertDialog = new DownloadDocDialog(
                    this, R.style.MyDialog, docId, audioInfo
            );
            uploadAlertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.d("FileDisplayActivity-->onDestroy");
        // Stops the file preview view when the screen is destroyed.
        if (binding.superFileView != null) {
            binding.superFileView.onStopDisplay();
        }
    }


    /**
     * On confirm, logs the "ID_Download" analytics event, dismisses the dialog and opens
     * WebActivity with the download page type; on cancel, only dismisses it.
     */
    private void showDownloadDialog() {

        confirmDialog = new ConfirmDialog(activityRef,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        com.analytics.event.EventTracker.onEvent(activityRef.get(), "ID_Download");
                        confirmDialog.dismiss();

                        Intent intent = new Intent(activityRef.get(), WebActivity.class);
                        intent.putExtra("intent_type_webview_type", "intent_type_webview_download");
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.showChoice(getString(R.string.dialog_go_download_content), getString(R.string.record_back_cancel),
                getString(R.string.dialog_go_download));
        confirmDialog.setTitle(getString(R.string.record_tips));
    }

}
