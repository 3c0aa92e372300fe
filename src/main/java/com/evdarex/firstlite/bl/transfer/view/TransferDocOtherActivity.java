/*
 * Shows a document-translation result for one recording and tracks the translation job until it is
 * finished. onCreate inflates the data-bound layout, wires the listeners, then reads the AudioFile
 * and document id from the launching Intent. The shared fileStatus field (ready, doing, down)
 * decides which controls updateStatusView shows and what the apply button does. While a job is
 * running, the status request 55003 is re-sent every five seconds through onCustomMessage until
 * the server reports status 2. The same screen lets the user rename the recording inline, open a
 * share dialog, and go back to TransferDocStatuActivity.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.evdarex.firstlite.bl.translate.view.TranslateUploadActivity;
import com.evdarex.firstlite.bl.waitaudio.view.FileFragmentAdapter;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.TranslateDocument;
import com.evdarex.firstlite.databinding.ActivityLayoutTransferdocBinding;
import com.evdarex.firstlite.net.callback.JsonResultHandler;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.DownloadDocDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferDocOtherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values stored in fileStatus: STATUS_READY means no upload has been made yet, STATUS_DOING
     * means a job is in progress, and STATUS_DOWN means the result is ready to show.
     */
    public static final int STATUS_DOING = 1;
    public static final int STATUS_DOWN = 2;
    public static final int STATUS_READY = 0;
    private final String tag = "TransferDocStatuActivity";
    private ActivityLayoutTransferdocBinding binding;
    private AudioFile audioInfo = null;
    private String playPath = "";
    /**
     * Defaults to STATUS_DOWN, and initData sets it back to that value before the first
     * updateStatusView call.
     */
    private int fileStatus = STATUS_DOWN;

    private ViewPager viewPager;
    private FileFragmentAdapter adapter;
    /**
     * The pages for the pager. setupViewPager appends to this list on each call and hands it to
     * the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The poll interval is not held here; subscribeTranslateStatus schedules refreshMessageWhat
     * with a literal 5 * 1000 ms delay.
     */
    private String extraText = "";
    private String saveButton = "";
    private String docId = "";
    private String textCount = "";
    private boolean skipStatusCheck = false;
    /**
     * Known server error codes, filled by initErrorMessages. handleTranslateStatus only checks
     * whether a code is present; the toast shows the server's own description, not the value
     * stored here.
     */
    private Map<String, String> errorMessages = new HashMap<>();
    private final int delayCode = 44;
    private final int refreshMessageWhat = 22;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Answers for the translation-status request come here as well as through the callback in
        // subscribeTranslateStatus, and both are passed to handleTranslateStatus.
        switch (requestCode) {
            case 55003:
                handleTranslateStatus((TranslateDocument) result);
                break;
        }
    }

    @Override
    protected void onCustomMessage(Message msg) {
        switch (msg.what) {
            // This is the delayed message posted after a status reply that is not yet STATUS_DOWN.
            // Re-subscribing here keeps the poll going until status 2 arrives.
            case refreshMessageWhat:
                subscribeTranslateStatus(docId);
                break;
        }
        super.onCustomMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initTitleBarState creates binding, and both bindClickListeners and
        // initData dereference it.
        initTitleBarState();
        bindClickListeners();
        initData();
    }

    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_transferdoc);
        viewPager = (ViewPager) findViewById(R.id.vp_data);
        setupEditListeners();
    }

    private void setupViewPager() {
        // A single page with the translated document. It is built from docId and audioInfo, so
        // both must already be set when this runs.
        fragments.add(new TransSuperViewFragment(docId, audioInfo, 2));
        adapter = new FileFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        binding.vpData.setAdapter(adapter);
        binding.vpData.setOffscreenPageLimit(1);
    }

    private void setupEditListeners() {
        // Pressing the IME Done key saves the name. Returning true for every action means the
        // editor never runs its default action handling.
        binding.renameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveRemarkName();
                }
                return true;
            }
        });

        binding.renameEt.setMaxFilters(16);
        binding.renameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The save button only changes state while the text is 16 characters or fewer.
                // Text longer than that leaves the button as it was.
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
            public void afterTextChanged(Editable s) {}
        });
    }

    private void bindClickListeners() {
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

    private void initData() {
        // The status passed by the caller is read here, but the else branch below replaces it with
        // STATUS_DOWN.
        if (getIntent().hasExtra("file_status")) {
            fileStatus = getIntent().getIntExtra("file_status", STATUS_DOWN);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The Intent must carry a serializable AudioFile under "audio_info"; its file name
            // becomes playPath, which showShareDialog requires to be non-blank.
            audioInfo = (AudioFile) intent.getExtras().getSerializable("audio_info");
            playPath = audioInfo.getFileName();
            Logger.log(tag, "playPaht:" + playPath);
            binding.renameEt.setText(audioInfo.getRemarkName());
            binding.titleCenter.setText(audioInfo.getRemarkName());
            docId = intent.getStringExtra("docid");
        }

        if (skipStatusCheck) {
            switchTab(1);
        } else {
            // Because fileStatus is STATUS_DOWN at the check, the first branch runs: the result
            // layout is shown, tab 1 is selected and the pager is built for the docId from the
            // Intent.
            fileStatus = STATUS_DOWN;
            updateStatusView();
            if (fileStatus == STATUS_DOING || fileStatus == STATUS_DOWN) {
                fileStatus = STATUS_DOWN;
                updateStatusView();
                switchTab(1);
                setupViewPager();
            } else if (fileStatus == STATUS_READY && intent.hasExtra("needupload")) {
                startTranslateUpload();
            }
        }

        initErrorMessages();
    }

    private void initErrorMessages() {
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

    private void switchTab(int position) {
        // Position 1 selects the first tab. Any other value, including 0, selects the second.
        binding.tvSelect1.setSelected(position == 1);
        binding.tvSelect2.setSelected(position != 1);
        binding.viewSelect1.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.viewSelect2.setVisibility(position != 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateStatusView() {
        // Each state sets the full group of views so that no leftover visibility remains from an
        // earlier state. For example, STATUS_DOING shows the progress image and a refresh label on
        // the apply button but hides share, while STATUS_DOWN hides the button and shows the
        // result layout and share.
        switch (fileStatus) {
            case STATUS_READY:
                binding.imgTransdoing.setVisibility(View.GONE);
                binding.share.setVisibility(View.GONE);
                binding.btnApply.setText(ResourceUtils.getString(R.string.transfer));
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
                binding.btnApply.setVisibility(View.GONE);
                binding.transferStatus.setVisibility(View.GONE);
                binding.layoutTransferResult.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void checkLocalFile() {
        if (audioInfo != null) {
            // The translation cache is a per-user directory keyed by the file id. A missing
            // directory, or a directory with no file, means nothing has been uploaded yet, so the
            // status becomes STATUS_READY.
            if (SDCardHelper2.dirExists(audioInfo.getFileId(), AccountManager.getInstance().getUserId())) {
                fileStatus = STATUS_DOING;
                File file = SDCardHelper2.getFirstFileInDir(audioInfo.getFileId(), AccountManager.getInstance().getUserId());
                if (file != null && file.exists()) {
                    // cached file name is "<docId>-<textCount>"
                    docId = file.getName().split("-")[0];
                    textCount = file.getName().split("-")[1];
                    Logger.d("docid:" + docId, "textcount:" + textCount);
                    fileStatus = STATUS_DOING;
                    // Starting the status request here begins the polling loop; the reply decides
                    // whether the state moves on from STATUS_DOING.
                    requestTranslateStatus(docId);
                } else {
                    fileStatus = STATUS_READY;
                }
            } else {
                fileStatus = STATUS_READY;
            }
        }
        updateStatusView();
    }

    private void requestTranslateStatus(String docId) {
        subscribeTranslateStatus(docId);
    }

    private void subscribeTranslateStatus(String docId) {
        // Request code 55003 is the same code that onOperationResult routes to
        // handleTranslateStatus. Each callback moves its work onto the UI thread, because the
        // handlers touch views.
        doRequestWithCallback(55003, true, docId, new JsonResultHandler<TranslateDocument>(TranslateDocument.class) {
            @Override
            public void onResult(final int status, final TaskResult result, final int requestCode) {
                TransferDocOtherActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(status, result, requestCode);
                    }
                });
            }

            @Override
            public void onObjectResult(final TranslateDocument result) {
                TransferDocOtherActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleTranslateStatus(result);
                        // Polling continues only while the reply has not switched the screen to
                        // STATUS_DOWN. A status of 2 stops it, and so does any status that leaves
                        // fileStatus unchanged at STATUS_DOWN.
                        if (fileStatus != STATUS_DOWN) {
                            handler.sendEmptyMessageDelayed(refreshMessageWhat, 5 * 1000);
                        }
                    }
                });
            }

            @Override
            public void onListResult(ArrayList<TranslateDocument> resultlst) {
                TransferDocOtherActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(String code, final String message) {
                TransferDocOtherActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onRawResult(String result) {

            }
        });
    }

    private void handleTranslateStatus(TranslateDocument result) {
        // The base handling runs first with a zero status and request code, before the reply is
        // inspected here.
        handleResult(0, result, 0);
        // "000000" is the success code. Any other code, or a null result, goes to the error branch
        // below.
        if (result != null && "000000".equals(result.getRetCode())) {
            if (result.getTranslateStatus() != null) {
                // translateStatus must be numeric, or parseInt throws. Values other than -2, -1
                // and 2 change nothing, so a job that is still running keeps polling.
                switch (Integer.parseInt(result.getTranslateStatus())) {
                    // -2 means the document went over the text-count limit, and -1 means the
                    // translation failed. Both only show an acknowledgement dialog and leave
                    // fileStatus as it is.
                    case -2:
                        new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).showTip(getString(R.string.over_textcount), getString(R.string.ok_iknow));
                        break;
                    case -1:
                        new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }).showTip(getString(R.string.translate_fail), getString(R.string.ok_iknow));
                        break;
                    case 2:
                        // Status 2 means the job is finished: the result view is shown, and the
                        // next poll check sees STATUS_DOWN and stops.
                        fileStatus = STATUS_DOWN;
                        updateStatusView();
                        switchTab(1);
                        setupViewPager();
                        break;
                }
            }
        } else {
            if (result != null) {
                final String code = result.getRetCode();
                String message = result.getDesc();
                // A toast is shown only for codes listed in errorMessages. Unknown codes are
                // silent.
                if (errorMessages.containsKey(code)) {
                    ToastUtil.showToast(message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void toggleEditMode(boolean showEditor) {
        if (audioInfo != null) {
            // Opening or closing the editor always resets the text to the saved name and puts the
            // cursor at the end, which discards any unsaved edits.
            String remarkName = audioInfo.getRemarkName();
            binding.renameEt.setText(remarkName);
            binding.renameEt.setSelection(binding.renameEt.getText().length());
        }
        if (showEditor) {
            binding.halfBlack.setVisibility(View.VISIBLE);
            binding.normalHeaderRl.setVisibility(View.GONE);
            binding.renameLayout.setVisibility(View.VISIBLE);
            toggleSoftKeyboard(showEditor);
        } else {
            toggleSoftKeyboard(false);
            binding.halfBlack.setVisibility(View.GONE);
            binding.normalHeaderRl.setVisibility(View.VISIBLE);
            binding.renameLayout.setVisibility(View.GONE);
        }
    }

    private void toggleSoftKeyboard(boolean show) {
        try {
            if (show) {
                binding.renameEt.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.showSoftInput(binding.renameEt, InputMethodManager.SHOW_FORCED);
            } else {
                // getCurrentFocus can be null when no view has focus. The exception that follows
                // is caught below and only logged.
                if (binding.renameEt.getVisibility() == View.VISIBLE) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger.d("inputsoft --", "", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select1:
                switchTab(1);
                break;
            case R.id.tv_select2:
                switchTab(2);
                break;
            case R.id.include_head_retrun:
                onBackPressed();
                break;
            case R.id.btn_apply:
                // The apply button acts by state. When ready, it uploads, or opens login
                // (reqResultCode 1007) if the user is not logged in. While a job is running, it
                // asks for status once by hand. When done, the button is hidden.
                if (fileStatus == STATUS_READY) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        startTranslateUpload();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("reqResultCode", 1007);
                        ActivityNavigator.startLogin(this, intent);
                    }
                } else if (fileStatus == STATUS_DOING) {
                    requestTranslateStatus(docId);
                }
                break;
            case R.id.share:
                showShareDialog();
                break;
            case R.id.editNameLL:
                toggleEditMode(true);
                break;
            case R.id.cancel:
                toggleEditMode(false);
                break;
            case R.id.clearLL:
                // This restores the saved name rather than emptying the field.
                binding.renameEt.setText(audioInfo.getRemarkName());
                break;
            case R.id.saveName:
                saveRemarkName();
                break;
            case R.id.halfblack:
                // Tapping the dimmed overlay behind the rename bar acts as a save, not a cancel.
                binding.saveName.performClick();
                break;
        }
    }

    private void startTranslateUpload() {
        Intent intent = new Intent(this, TranslateUploadActivity.class);
        Bundle argu = new Bundle();
        argu.putSerializable("audio_info", audioInfo);
        intent.putExtras(argu);
        // Request code 1009 is matched in onActivityResult, which re-reads the local cache once
        // the upload screen returns result 1009.
        startActivityForResult(intent, 1009);
    }

    private void saveRemarkName() {
        String remarkName = binding.renameEt.getText().toString();
        // A blank name only closes the editor and does not write anything.
        if (!StringUtils.isBlank(remarkName)) {
            boolean isUpdated = true;
            // An unchanged name skips both the duplicate check and the database write, but still
            // closes the editor because isUpdated stays true.
            if (!remarkName.equals(audioInfo.getRemarkName())) {
                // Another record of type 2 with this remark name blocks the save. The editor stays
                // open so the user can pick another name.
                if (!CollectionUtil.isListEmpty(RecordInfoAdapter.getInstance(this).queryByRemarkAndType(remarkName, 2))) {
                    ToastUtil.showOrderToast(ResourceUtils.getString(R.string.file_name_exit), Toast.LENGTH_SHORT).show();
                    return;
                }
                isUpdated = RecordInfoAdapter.getInstance(this).updateInfo(audioInfo.getFileId(), "remark_name", remarkName);
            }
            // The in-memory AudioFile and the title change only after the database update reports
            // success. On failure the editor stays open.
            if (isUpdated) {
                audioInfo.setRemarkName(remarkName);
                binding.titleCenter.setText(remarkName);
                toggleEditMode(false);
            }
        } else {
            toggleEditMode(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003
                && resultCode == 1007) {
            // Result 1007 under request 1003 leads to refreshFileState, which either resumes
            // polling or starts an upload.
            refreshFileState();
        }
        if (requestCode == 1009
                && resultCode == 1009) {
            checkLocalFile();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void refreshFileState() {
        if (audioInfo != null) {
            // The same cache check as checkLocalFile. The difference is that a missing directory
            // here also opens the upload screen straight away.
            if (SDCardHelper2.dirExists(audioInfo.getFileId(), AccountManager.getInstance().getUserId())) {
                fileStatus = STATUS_DOING;
                File file = SDCardHelper2.getFirstFileInDir(audioInfo.getFileId(), AccountManager.getInstance().getUserId());
                if (file != null && file.exists()) {
                    docId = file.getName().split("-")[0];
                    textCount = file.getName().split("-")[1];
                    Logger.d("docid:" + docId, "textcount:" + textCount);
                    fileStatus = STATUS_DOING;
                    requestTranslateStatus(docId);
                } else {
                    fileStatus = STATUS_READY;
                }
            } else {
                fileStatus = STATUS_READY;
                startTranslateUpload();
            }
        }
        updateStatusView();
    }

    private void showShareDialog() {
        // Sharing needs a file name and an AudioFile. Otherwise the tap does nothing.
        if (!StringUtils.isBlank(playPath) && audioInfo != null) {
            DownloadDocDialog dialog = new DownloadDocDialog(this, R.style.MyDialog, docId, audioInfo);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.d("FileDisplayActivity-->onDestroy");
    }

    @Override
    public void onBackPressed() {
        // A zero-delay post runs the switch after the current event has finished. Back always
        // opens TransferDocStatuActivity with file_status 2 (STATUS_DOWN) and the current docId,
        // then finishes this screen with a slide-out animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TransferDocOtherActivity.this, TransferDocStatuActivity.class);
                Bundle argu = new Bundle();
                argu.putSerializable("audio_info", audioInfo);
                intent.putExtra("audio_type", "" + audioInfo.getOrigin());
                intent.putExtra("file_status", 2);
                intent.putExtra("docid", docId);
                intent.putExtras(argu);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        }, 0);
    }
}
