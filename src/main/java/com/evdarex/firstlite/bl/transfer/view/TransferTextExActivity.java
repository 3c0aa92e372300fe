/*
 * Drives a screen that uploads one local audio file and then places a transcription order for it.
 * The intent supplies the file path, the transcription type and the display name. A persisted
 * TaskInfo record keyed by the file tracks the upload, and request 2006 reports the upload through
 * onOperationResult. Submission is allowed only once that record has status "1" and a nonzero
 * duration. The user then picks an output type, a domain, keywords, hot words and an SMS phone,
 * and submitting sends request 2007. A successful 2007 triggers request 2002 for the order detail,
 * whose reply opens settlement or the order list and closes this screen.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.record.controller.RecordSettings;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.dto.TaskInfo;
import com.evdarex.firstlite.databinding.TransTxtExBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.download.DownloadManager;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.UploadAudioAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.DensityUtil;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.views.popup.PopupTip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every view registered in setClickListeners. Network replies arrive through
 * onOperationResult and delayed handler messages through onCustomMessage.
 */
public class TransferTextExActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initTitleBarState by setContentView. Every other method touches it, so nothing
     * may run before onCreate has set it.
     */
    TransTxtExBinding binding;

    /**
     * Built in showProgressAnimation. It is cancelled when the upload reaches 100 and is cancelled
     * and cleared in onDestroy.
     */
    private ValueAnimator loadingAnimator;

    //输出样式的类型
    private TransferOutTypeFragment outTypeFragment;

    /**
     * Each LoginInfo holds one output type: account is the display name and password is the id
     * sent as outputType. Only the first entry added is marked remember.
     */
    private List<LoginInfo> outTypeList = new ArrayList<>();

    private TransferAreaFragment areaFragment;

    /**
     * Only the account of each entry is set, holding one domain name from R.array.domain_arr.
     */
    private List<LoginInfo> areaList = new ArrayList<>();

    /**
     * Current time formatted with file_date_format. It is shown as the order-name hint and sent as
     * orderName when the field is left empty.
     */
    private String defaultOrderName = "";

    private String audioPath = "";//文件路径
    /**
     * Set only when the path points to an existing regular file. checkUpload treats a blank value
     * as nothing to upload.
     */
    private String audioFileName = "";
    private String recordAudioName = "";//记录文件名
    private String recordFileId = "";//记录文件ID
    /**
     * The value 1 selects the Chinese language label and any other value the English one. Without
     * an audio_language extra the field keeps its default 0.
     */
    private int audioLanguage; //记录文件语言

    //文件的上传记录
    private TaskInfo uploadRecord;

    /**
     * Byte length of the audio file, used in onUploadProgress as the divisor for the percent.
     * File.length gives 0 for a missing file.
     */
    private long audioSize = 0l;

    private RelativeLayout.LayoutParams progressLayoutParams;

    /**
     * 5 * 60 * 60 * 1000 = 18,000,000, which is five hours when read as milliseconds. It is
     * compared with the duration stored in uploadRecord.createTime.
     */
    private final long maxDuration = 5 * 60 * 60 * 1000;


    /**
     * Upper bound for hot-word characters, counted without ASCII or full-width commas. It is shown
     * as "count/1000".
     */
    private final int maxCharCount = 1000;

    /**
     * 是否已经在提交了
     */
    private boolean submitting = false;

    //音频类型
    private String audioType = "1";
    /**
     * 转写类型
     * 2：人工转写
     * 1：机器转写
     * 3：英文转写
     */
    private String transType = "2";

    /**
     * Message id posted 5 s after an order is submitted. It clears submitting in onCustomMessage.
     */
    private final int resetSubmitMsg = 11;

    /**
     * Message id that onCustomMessage answers by calling startUpload again.
     */
    private final int retryUploadMsg = 22;

    //译文类型的索引
    private int outTypeIndex = -1;
    /**
     * Sent as professionalField and empty until a domain is chosen. areaIndex is the index handed
     * back to the domain picker on reopen.
     */
    private String areaName = "";
    private int areaIndex = -1;

    /**
     * Snapshots taken in beforeTextChanged of the hot-word field. afterTextChanged writes one of
     * them back when an edit breaks a limit.
     */
    String lastInputText = "";
    String lastValidText = "";
    int cursorPosition = 0;

    //热词的展开或者缩起
    boolean keywordExpanded = false;
    /**
     * Tracks whether the hot-word panel is open. It picks the arrow rotation and the summary shown
     * on the next toggle.
     */
    boolean hotWordExpanded = false;

    /**
     * Rebuilt on every hot-word edit by validateHotWords. It holds the non-blank comma-separated
     * entries, each cut to at most 16 characters.
     */
    List<String> hotWords = new ArrayList<String>();
    int hotWordCount = 0;
    /**
     * Set by validateHotWords: false when any entry exceeded 16 characters.
     */
    boolean inputValid;

    /**
     * Width of the background bar, read again on each setUploadProgress call. Before layout it is
     * 0, so the fill width is 0.
     */
    int progressBarWidth = 0;
    /**
     * Dispatches on requestCode: 2002 is order detail, 2006 is upload progress and 2007 is order
     * creation. Each must match the id passed to doRequest.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // The reply is read as BaseResponse2 for its retCode. The instanceof checks below pick the
        // typed payload.
        BaseResponse2 baseResponse = (BaseResponse2) result;
        switch (requestCode) {
            case 2002:
                if ("000000".equals(baseResponse.getRetCode())) {
                    if (result instanceof OrderDetail) {
                        onOrderDetailLoaded((OrderDetail) result);
                        // Closes this screen after onOrderDetailLoaded has started the next
                        // activity, so Back does not return to a submitted order.
                        finish();
                    }
                }
                break;
            case 2006:
                if (baseResponse != null) {
                    Logger.d("code", "---" + baseResponse.getRetCode());
                    // A success reply carrying UploadProgress updates the bar and may mark the
                    // upload as finished.
                    if ("000000".equals(baseResponse.getRetCode()) && result instanceof UploadProgress) {
                        Logger.d("111", "---");
                        onUploadProgress((UploadProgress) result);
                    } else if ("200008".equals(baseResponse.getRetCode())) {
                        Logger.d("222", "---");
                        binding.tvUploadSize.setVisibility(View.GONE);
                        setUploadProgress(0, true);
                        binding.reuploadBtn.setVisibility(View.VISIBLE);
                    } else if (!"999997".equals(baseResponse.getRetCode()) ||
                            "100003".equals(baseResponse.getRetCode())) {
                        Logger.d("444", "---" + baseResponse.getRetCode());
                        if ("200007".equals(baseResponse.getRetCode())) {
                            // Already uploaded: the record is marked as a finished upload is,
                            // with the duration the reply gives.
                            uploadRecord.setCreateTime(((UploadProgress) result).getFileDuration());
                            uploadRecord.setTaskStatus("1");
                            setUploadProgress(100, false);
                            binding.applyTransBtn.setSelected(true);
                            binding.applyTransBtn.setTextColor(getResources().getColor(R.color.white));
                            binding.applyTransBtn.setSelected(true);

                            binding.viewUploadProgressAnim.setVisibility(View.GONE);
                            break;
                        }
                        // Any code other than 200007 here shows the failure toast and leaves only
                        // the re-upload button.
                        ToastUtil.showToast(getResources().getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                        binding.tvUploadSize.setVisibility(View.GONE);
                        setUploadProgress(0, true);
                        binding.reuploadBtn.setVisibility(View.VISIBLE);
                    }
                    // Starts the sweep animation at most once. progressAnimating stops a second
                    // animator being stacked on later progress replies.
                    if (!progressAnimating)
                        showProgressAnimation(true);
                    break;
                }
                if ("999997".equals(baseResponse.getRetCode()) &&
                        "100003".equals(baseResponse.getRetCode())) {
                    break;
                }
                Logger.d("555", "---");
                if ("200007".equals(baseResponse.getRetCode())) {
                    setUploadProgress(100, false);
                    binding.applyTransBtn.setSelected(true);
                    binding.applyTransBtn.setTextColor(getResources().getColor(R.color.white));
                    binding.applyTransBtn.setSelected(true);

                    binding.viewUploadProgressAnim.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                    binding.tvUploadSize.setVisibility(View.GONE);
                    binding.reuploadBtn.setVisibility(View.VISIBLE);
                    setUploadProgress(0, true);
                }
                break;
            case 2007:
                // Only a success reply with an OrderDetail counts. Any other reply shows a popup
                // instead.
                if ("000000".equals(baseResponse.getRetCode()) && result instanceof OrderDetail) {
                    OrderDetail orderDetail = (OrderDetail) result;
                    // Manual transcription ("2") shows the create_order_check message before the
                    // detail is fetched.
                    if ("2".equals(transType)) {
                        ToastUtil.showToast(getResources().getString(R.string.create_order_check), Toast.LENGTH_SHORT).show();
                    }
                    handleOrderResult(orderDetail);
                } else {
                    String str = getResources().getString(R.string.create_order_fail);
                    // retCode 100011 replaces the generic failure text with the error_phone text.
                    if (baseResponse.getRetCode() != null && "100011".equals(baseResponse.getRetCode())) {
                        str = ResourceUtils.getString(R.string.error_phone);
                    }
                    PopupTip tip = new PopupTip(TransferTextExActivity.this, getWindow().getDecorView(), str);
                    tip.show();
                }
                break;
        }
    }

    @Override
    protected void onCustomMessage(Message msg) {
        switch (msg.what) {
            case resetSubmitMsg:
                submitting = false;//重置提交状态
                break;
            case retryUploadMsg:
                startUpload();//继续上传
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
        setClickListeners();
        initData();
    }

    private void initTitleBarState() {
        // Must come before readIntent, which writes into binding.audioName.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transtxt_ex);
        binding.setItem(titleBarState);
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.trans_txt));
        setMoreVisible(true);

        // Runs before the transType branches below, which depend on the value from the intent.
        readIntent();

        // Machine transcription hides the keyword row, shows the hot-word row and preselects
        // output type 0. That lets submitOrder skip the type picker.
        if ("1".equals(transType)) {
            setTitle(getString(R.string.machine_trans));
            binding.layoutTransKeyword.setVisibility(View.GONE);
            binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
            outTypeIndex = 0;
            binding.tvTransTxtOuttype.setText("文稿");
        } else if ("2".equals(transType)) {
            setTitle(getString(R.string.person_trans2));
            binding.layoutTransKeyword.setVisibility(View.VISIBLE);
            binding.layoutTransHotkeyword.setVisibility(View.GONE);
        } else if ("3".equals(transType)) {
            setTitle(getString(R.string.machine_trans_en));
            binding.layoutTransKeyword.setVisibility(View.GONE);
            binding.layoutTransHotkeyword.setVisibility(View.VISIBLE);
            outTypeIndex = 0;
            binding.tvTransTxtOuttype.setText("文稿");
        }

        defaultOrderName = DateTimeUtil.formatDateTimePattern(System.currentTimeMillis(),
                StringUtils.getAppString(R.string.file_date_format));

        if ("1".equals(transType) || "3".equals(transType)) {
            binding.applyTransBtn.setText("提交订单");
        } else if ("2".equals(transType)) {
            binding.applyTransBtn.setText("提交审核");
        }

        binding.orderName.setHint(defaultOrderName);
        binding.orderName.setEmptyFilters(50);
        binding.audioDetail.setEmptyFilters(200);


        binding.tvTransTxtAudioLanguage.setText(audioLanguage == 1 ? ResourceUtils.getString(R.string.trans_language_cn) : ResourceUtils.getString(R.string.trans_language_en));

        // Mirrors the keyword field into its summary row. At most 4 characters are shown plus
        // "...", so "meeting notes" appears as "meet...".
        binding.audioDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = binding.audioDetail.getText().toString().trim();
                if (keyword.length() > 4) {
                    keyword = keyword.substring(0, 4) +
                            "...";
                }

                binding.tvTransTxtKeyword.setText(keyword);
            }
        });

        binding.applyTransBtn.setSelected(false);

        // The Done key collapses the hot-word panel through its click handler and then hides the
        // keyboard. Returning true consumes every editor action.
        binding.audioHotkeyDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    binding.layoutTransHotkeyword.performClick();
                    hideKeyboard();
                }

                return true;
            }
        });


        binding.audioHotkeyDetail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the text before the edit. Commas are stripped from the current
                // text so the 1000 limit counts only word characters.
                String hotWordsText = binding.audioHotkeyDetail.getText().toString();
                hotWordsText = hotWordsText.replace(",", "").replace("，", "");


                // The restore target is refreshed only when the length differs from the stored
                // snapshot.
                if (charSequence.length() != lastInputText.length()) {
                    lastInputText = binding.audioHotkeyDetail.getText().toString();
                }

                if (!inputValid) {
                    cursorPosition = binding.audioHotkeyDetail.getSelectionStart();
                }

                // The last-valid snapshot is taken only while the comma-free count is at most
                // 1000. That gives afterTextChanged a text inside the limit to fall back to.
                if (hotWordsText.length() <= 1000) {
                    lastValidText = binding.audioHotkeyDetail.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.d("onTextChanged", "----");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters without commas: "ab,cd" shows "4/1000".
                String hotWordsText = binding.audioHotkeyDetail.getText().toString();
                hotWordsText = hotWordsText.replace(",", "").replace("，", "");

                int count = hotWordsText.length();
                binding.tvHotkeyRestcount.setText(count + "/" + maxCharCount);

                //校验输入的文字
                if (!validateHotWords()) {
                    ToastUtil.showToast("输入数字超过限制", Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(lastInputText);
                    // Moves the cursor to the end of the restored text.
                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                    return;
                }

                // A comma-free count above 1000 rolls the field back to lastValidText.
                if (count > maxCharCount) {
                    ToastUtil.showToast("字数已经超过" + maxCharCount, Toast.LENGTH_SHORT).show();
                    binding.audioHotkeyDetail.setText(lastValidText);

                    binding.audioHotkeyDetail.setSelection(binding.audioHotkeyDetail.getText().toString().length());
                    return;
                }
            }
        });

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart < dend) {
                    return source;
                }

                StringBuffer sb = new StringBuffer(dest);
                sb.insert(start, source);
                String other = limitInputText(source.toString(), sb.toString());
                return other;
            }
        };

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Focus is cleared before the keyboard is hidden through the field's window token.
        binding.audioHotkeyDetail.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.audioHotkeyDetail.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ADJUST_PAN makes the soft keyboard pan the window instead of resizing the layout.
        binding.orderName.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * All these views route to onClick, whose case ids must match the layout ids.
     */
    private void setClickListeners() {
        binding.applyTransBtn.setOnClickListener(this);
        binding.layoutTransOuttype.setOnClickListener(this);
        binding.layoutTransArea.setOnClickListener(this);
        binding.transtxtSwitchNotify.setOnClickListener(this);
        binding.layoutTransKeyword.setOnClickListener(this);
        binding.reuploadBtn.setOnClickListener(this);
        binding.layoutTransHotkeyword.setOnClickListener(this);
    }

    private void initData() {
        // prepareUploadRecord sets audioFileName and uploadRecord, which checkUpload reads, so it
        // must run first.
        prepareUploadRecord();
        loadTransTypes();
        checkUpload();
    }

    /**
     * Name and id arrays are paired by index and must have the same length. Only transType "1",
     * "2" or "3" assigns them before the loop.
     */
    private void loadTransTypes() {
        //译文样式
        String[] types = null;
        String[] typesId = null;

        if ("1".equals(transType) || "3".equals(transType)) {
            types = getResources().getStringArray(R.array.machine_trans_type_arr);
            typesId = getResources().getStringArray(R.array.machine_trans_type_arr_id);
        } else if ("2".equals(transType)) {
            types = getResources().getStringArray(R.array.person_trans_type_arr);
            typesId = getResources().getStringArray(R.array.person_trans_type_arr_id);
        }
        for (int i = 0; i < types.length; i++) {
            LoginInfo loginInfoVO = new LoginInfo();
            loginInfoVO.setAccount(types[i]);
            loginInfoVO.setPassword(typesId[i]);
            // Only the first entry added while the list is empty is flagged remember.
            if (outTypeList.size() == 0) {
                loginInfoVO.setRemember(true);
            }
            outTypeList.add(loginInfoVO);
        }


        //翻译领域
        String[] areas = getResources().getStringArray(R.array.domain_arr);
        for (String name : areas) {
            LoginInfo loginInfoVO = new LoginInfo();
            loginInfoVO.setAccount(name);
            areaList.add(loginInfoVO);
        }
    }

    /**
     * Every extra is optional. A missing one keeps the field default: transType "2", audioType
     * "1", empty path and name.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("audio_path")) {
                // 获取文件路径
                audioPath = intent.getStringExtra("audio_path");
            }
            if (intent.hasExtra("trans_type")) {
                // 转写类型
                transType = intent.getStringExtra("trans_type");

            }
            if (intent.hasExtra("recordAudioName")) {
                recordAudioName = intent.getStringExtra("recordAudioName");
            }
            if (intent.hasExtra("record_file_id")) {
                recordFileId = intent.getStringExtra("record_file_id");
            }

            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
            if (intent.hasExtra("audio_language")) {
                // 获取文件语言类型
                audioLanguage = intent.getIntExtra("audio_language", 1);
            }
        }

        binding.audioName.setText(recordAudioName);
    }

    /**
     * 上传音频文件前检测
     */
    private void checkUpload() {
        // With no path, no readable file name or no record, no request is sent and the bar shows
        // the error state.
        if (StringUtils.isBlank(audioPath) || StringUtils.isBlank(audioFileName)
                || uploadRecord == null) {
            Logger.d("---uploadFileCheck-----", "" + audioPath);
            setUploadProgress(0, true);
        } else {
            // The upload_in_wifi setting defaults to true. When it is on and the network type is
            // anything other than 1, the user may have to confirm before uploading.
            if (SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true) &&
                    NetworkUtils.getNetworkType(this) != 1) {
                if (NetworkUtils.isNetworkAvailable()) {
                    // isAllowedLoad is an application-wide static. Once one confirmation sets it,
                    // later uploads skip the dialog.
                    if (!ElsaviaTjApplication.isAllowedLoad) {
                        showWifiDialog();
                    } else {
                        startUpload();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    setUploadProgress(0, true);
                }
            } else {
                startUpload();
            }
        }
    }

    /**
     * 没有wifi時弹出dialog提示
     */
    private void showWifiDialog() {
        // Confirm sets the global flag and uploads. Cancel does nothing, leaving the bar at its
        // current state.
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ElsaviaTjApplication.isAllowedLoad = true;
                startUpload();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getResources().getString(R.string.no_wifi_upload), getResources().getString(R
                .string.cancel), getResources().getString(R.string.upload));
    }

    /**
     * 准备上传记录
     */
    private void prepareUploadRecord() {
        if (!StringUtils.isBlank(audioPath)) {
            File file = new File(audioPath);
            // Read before the existence check. A missing path gives 0 here.
            audioSize = file.length();
            if (file.exists() && !file.isDirectory()) {
                audioFileName = file.getName();
            }
            // The record is looked up by a key built from the path. A new one is stored with
            // status "0" and duration 0.
            String fileKey = UploadAudioAdapter.getInstance(this).buildFileKey(audioPath);
            uploadRecord = UploadAudioAdapter.getInstance(this).queryUploadInfo(fileKey);

            if (uploadRecord == null) {
                uploadRecord = new TaskInfo();
                uploadRecord.setTaskId(fileKey);
                uploadRecord.setTaskName(UploadAudioAdapter.getInstance(this).generateFileName(audioPath));
                uploadRecord.setTaskStatus("0");

                uploadRecord.setCreateTime(0l);
                UploadAudioAdapter.getInstance(this).insertUploadInfo(uploadRecord);
            }
            // Status is reset to "0" in memory for every record, so submission waits for a fresh
            // 2006 reply.
            uploadRecord.setTaskStatus("0");

        }

        binding.audioName.setText(recordAudioName);

        setUploadProgress(0, false);
        binding.tvUploadSize.setText("0%");
        if (uploadRecord != null && uploadRecord.getTaskStatus().equals("1")) {
            setUploadProgress(100, false);
        }
        // The phone field is prefilled with the account's user name.
        binding.phoneEdit.setText(AccountManager.getInstance().getUserName());
    }

    /**
     * 上传音频文件
     */
    private void startUpload() {
        // Sends request 2006 with the display name, local path and record task id as audiouuid.
        // The reply comes back through onOperationResult.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            setUploadProgress(0, true);
        } else {
            JSONObject jsonParam = new JSONObject();

            try {
                jsonParam.put("audioName", recordAudioName);
                jsonParam.put("audioPath", audioPath);
                jsonParam.put("audiouuid", uploadRecord.getTaskId());
            } catch (Exception e) {
                Logger.error("", "buildParam", e);
            }
            doRequest(2006, false, jsonParam.toString());
        }
    }

    /**
     * 申请提交
     */
    private void submitOrder() {
        // Gates run in order: record, network, finished upload with a nonzero duration, duration
        // within maxDuration, phone, output type, and no submit in progress. An 11-digit number
        // starting with 1 passes the phone check, while 10 digits or a leading 2 fail it.
        if (uploadRecord != null) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            } else {
                if (uploadRecord.getTaskStatus().equals("1") && uploadRecord.getCreateTime() != 0l) {
                    if (uploadRecord.getCreateTime() > maxDuration) {
                        showDurationDialog();
                    } else {
                        String phoneNum = binding.phoneEdit.getText().toString().trim();
                        if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
                            if (outTypeIndex == -1) {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.no_select_type), Toast.LENGTH_SHORT).show();
                                showOutTypeDialog();
                            } else if (!submitting) {
                                // The flag is cleared only by the message sent 5000 ms later, so
                                // taps in that window are ignored whatever the reply.
                                submitting = true;
                                createOrder(outTypeList.get(outTypeIndex).getPassword(), areaName);
                                handler.sendEmptyMessageDelayed(resetSubmitMsg, 5000);
                            }
                        } else {
                            if (phoneNum.length() == 0) {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.error_phone_empty), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.error_phone), Toast
                                        .LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 创建订单
     */
    private void createOrder(String outputType, String professionalField) {
        // An empty order-name field falls back to the timestamp shown as its hint.
        String orderName = StringUtils.isTextViewEmpty(binding.orderName) ?
                defaultOrderName : binding.orderName.getText().toString();

        JSONObject jsonParam = new JSONObject();
        try {
            // orderType is "2" only for manual transcription. Type "3" also sends language "2".
            jsonParam.put("orderType", "2".equals(transType) ? "2" : "1");// 1机器转写、2人工转写
            if (transType.equals("3"))
                jsonParam.put("language", "2");
            jsonParam.put("orderName", orderName);
            jsonParam.put("audioName", audioFileName);
            jsonParam.put("outputType", outputType);
            // smsPhone is sent only while the notify switch is on, but needSms is always sent as
            // "1" or "0".
            if (binding.transtxtSwitchNotify.isSelected()) {
                jsonParam.put("smsPhone", binding.phoneEdit.getText().toString().trim());
            }
            jsonParam.put("needSms", binding.transtxtSwitchNotify.isSelected() ? "1" : "0");
            jsonParam.put("professionalField", professionalField);
            jsonParam.put("keywords", binding.audioDetail.getText().toString());
            // Top-level hotWords is added only when non-blank. The single per-file entry always
            // carries the field text.
            if (binding.audioHotkeyDetail.getText().toString().trim().length() > 0) {
                jsonParam.put("hotWords", binding.audioHotkeyDetail.getText().toString());
            }

            JSONObject fileJson = new JSONObject();

            fileJson.put("file", uploadRecord.getTaskId());
            fileJson.put("hotWords", binding.audioHotkeyDetail.getText().toString());

            JSONArray filesArray = new JSONArray();
            filesArray.put(fileJson);
            jsonParam.put("files", filesArray);
        } catch (Exception e) {
            Logger.error("", "buildParam", e);
        }
        // The reply is handled under case 2007 in onOperationResult.
        doRequest(2007, false, jsonParam.toString());
    }

    /**
     * 提示时长不让提交
     */
    private void showDurationDialog() {
        // An information dialog with no actions: both listeners are empty.
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getResources().getString(R.string.out_duration), getResources().getString(R.string.dialog_sure));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_trans:
                // The button is selected only after the upload is marked finished. Otherwise the
                // tap just explains why submitting is not possible yet.
                if (binding.applyTransBtn.isSelected()) {
                    submitOrder();
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    } else {
                        // While unselected, a finished upload that is too long shows the duration
                        // dialog. An unfinished one shows the uploading message.
                        if (uploadRecord != null) {
                            if (uploadRecord.getTaskStatus().equals("1") && uploadRecord
                                    .getCreateTime() != 0l) {
                                if (uploadRecord.getCreateTime() > maxDuration) {
                                    showDurationDialog();
                                }
                            } else {
                                ToastUtil.showToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.layout_trans_outtype:
                showOutTypeDialog();
                break;
            case R.id.transtxt_switch_notify:
                // Toggles the notify switch and shows the phone row only while it is on.
                binding.transtxtSwitchNotify.setSelected(!binding.transtxtSwitchNotify.isSelected());
                binding.layoutTransPhone.setVisibility(binding.transtxtSwitchNotify.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_transtxt_reupload:
                // Hides the retry button, resets the bar and reruns checkUpload, so the Wi-Fi
                // checks apply again.
                binding.reuploadBtn.setVisibility(View.GONE);
                binding.tvUploadSize.setVisibility(View.VISIBLE);
                setUploadProgress(0, false);
                checkUpload();
                break;
            case R.id.layout_trans_area:
                // The picker is built once and reused. A negative index restores the placeholder
                // label and leaves areaName unchanged.
                if (areaFragment == null) {
                    areaFragment = new TransferAreaFragment(areaList);
                    areaFragment.setOnAreaSelectedListener(new TransferAreaFragment.OnAreaSelectedListener() {
                        @Override
                        public void onAreaSelected(int i) {
                            if (i >= 0) {
                                binding.tvTransTxtArea.setText(areaList.get(i).getAccount());
                                areaName = areaList.get(i).getAccount();
                            } else {
                                binding.tvTransTxtArea.setText("请选择");
                            }
                            areaIndex = i;
                        }
                    });
                }
                areaFragment.show(getSupportFragmentManager(), "area");
                // Passes the stored index so the picker reopens with the previous choice marked.
                areaFragment.setSelectedIndex(areaIndex);
                break;

            case R.id.layout_trans_keyword:
                // The arrow rotates 90 degrees when opening. The panel itself toggles from its
                // actual visibility, not from the flag.
                if (!keywordExpanded) {
                    binding.viewArrow.setRotation(90);
                } else {
                    binding.viewArrow.setRotation(0);
                }

                keywordExpanded = !keywordExpanded;
                int vis = binding.audioDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                binding.audioDetail.setVisibility(vis);
                break;


            case R.id.layout_trans_hotkeyword:
                // Opening shows the first hot word as a summary. Closing with no words shows the
                // hint text and hides the keyboard.
                if (!hotWordExpanded) {
                    binding.viewArrow2.setRotation(90);
                    refreshHotWordDisplay();
                } else {
                    binding.viewArrow2.setRotation(0);
                    if (hotWords.size() == 0)
                        binding.tvTransTxtHotkeyword.setText(ResourceUtils.getString(R.string.trans_hothint));
                    hideKeyboard();
                }

                hotWordExpanded = !hotWordExpanded;
                binding.layoutHotkeyDetail.setVisibility(binding.layoutHotkeyDetail.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the first hot word, cut to 4 characters plus "..." when longer, or an empty label when
     * there are none.
     */
    private void refreshHotWordDisplay() {
        String temp = "";
        if (hotWords.size() > 0) {
            temp = hotWords.get(0);
            if (hotWords.get(0).length() > 4) {
                temp = temp.substring(0, 4) + "...";
            }
        }

        binding.tvTransTxtHotkeyword.setText(temp);
    }


    /**
     * Splits on ASCII or full-width commas and skips blank pieces. Length is measured before
     * trimming. "alpha,,beta" gives [alpha, beta], and a 20-character entry is stored cut to 16
     * with inputValid set to false. The field text itself is not changed here.
     */
    private boolean validateHotWords() {
        String input = binding.audioHotkeyDetail.getText().toString().trim();

        inputValid = true;
        String[] words = input.split("，|,");

        hotWords.clear();
        hotWordCount = 0;
        for (int i = 0; i < words.length; i++) {
            if (words[i].trim().length() == 0) {
                continue;
            }

            if (words[i].length() > 16) {
                words[i] = words[i].substring(0, 16);
                inputValid = false;
            }
            hotWords.add(words[i]);
        }

        // Also refreshes the collapsed summary row with the first word after every edit.
        if (hotWords.size() >= 1) {
            String temp = hotWords.get(0);

            if (hotWords.get(0).length() > 4) {
                temp = temp.substring(0, 4) + "...";
            }

            binding.tvTransTxtHotkeyword.setText(temp);
        } else {
            binding.tvTransTxtHotkeyword.setText("");
        }

        return inputValid;
    }

    /**
     * 限制每个热词的长度不超过16
     */
    private String limitInputText(String text, String newWords) {
        String other = text;
        String inputString = newWords.toString().trim();
        String words[] = inputString.split("，|,");
        for (int i = 0; i < words.length; i++) {
            String eachWord = words[i];
            if (eachWord.length() > 16) {

                if (!other.contains("，|,")) {
                    other = eachWord.substring(0, 16);
                } else {
                    String frontWords[] = other.split("，|,");
                }

                break;

            }
        }

       return other;
    }

    /**
     * 选择译文样式对话框
     */
    private void showOutTypeDialog() {
        // Built once and reused. A result of -1 keeps the label but stores -1, so the next submit
        // asks for a type again.
        if (outTypeFragment == null) {
            outTypeFragment = new TransferOutTypeFragment(outTypeList);
            outTypeFragment.setOnTypeSelectedListener(new TransferOutTypeFragment.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(int i) {
                    if (i != -1) {
                        binding.tvTransTxtOuttype.setText(outTypeList.get(i).getAccount());
                    }
                    outTypeIndex = i;
                }
            });
        }
        outTypeFragment.show(getSupportFragmentManager(), "outtpe");
        outTypeFragment.setSelectedIndex(outTypeIndex);
    }

    private UploadProgress uploadProgress;

    /**
     * percent is uploadedSize / audioSize * 100, truncated: 3,000,000 of 12,000,000 bytes gives
     * 25. Reaching the full size marks the record finished and stores the reported duration.
     */
    private void onUploadProgress(UploadProgress progress) {
        if (progress != null) {
            uploadProgress = progress;
            float uploadedSize = progress.getUploadedSize();
            int percent = (int) (uploadedSize / audioSize * 100);
            if (uploadedSize >= audioSize) {
                uploadRecord.setCreateTime(progress.getFileDuration());
                uploadRecord.setTaskStatus("1");
                percent = 100;
            }
            setUploadProgress(percent, false);
            Logger.d("===progress======", "=======" + percent);
            // The submit button is enabled only at 100 with a positive duration. At 100 with
            // duration 0 the bar falls into the error state.
            if (percent >= 100 && uploadRecord.getCreateTime() > 0) {
                binding.applyTransBtn.setSelected(true);
                binding.applyTransBtn.setTextColor(getResources().getColor(R.color.white));
                binding.applyTransBtn.setSelected(true);

                binding.viewUploadProgressAnim.setVisibility(View.GONE);
            } else if (percent >= 100) {
                setUploadProgress(0, true);
                binding.viewUploadProgressAnim.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set when the sweep animator starts and cleared when the sweep is hidden. onOperationResult
     * uses it to avoid stacking animators.
     */
    private boolean progressAnimating = false;
    /**
     * Last percent passed to setUploadProgress. The animator reads it on every frame to know where
     * the fill ends.
     */
    private int uploadPercent;

    /**
     * 设置自定义的上传进度
     */
    private void setUploadProgress(final int percent, boolean isError) {
        // Fill width is percent / 100 * bar width: 40 on a 600 px bar gives 240 px. The error
        // branch leaves the width alone and shows the error overlay and retry button.
        uploadPercent = percent;

        if (!isError) {
            progressBarWidth = binding.viewBgUpload.getWidth();
            binding.tvUploadSize.setText(percent + "%");

            progressLayoutParams = (RelativeLayout.LayoutParams) binding.viewUploadProgress.getLayoutParams();
            progressLayoutParams.width = (int) (((float) percent / 100) * (float) progressBarWidth);
            binding.viewUploadProgress.setLayoutParams(progressLayoutParams);

            binding.viewUploadError.setVisibility(View.GONE);
            binding.tvUploadSize.setVisibility(View.VISIBLE);
            binding.reuploadBtn.setVisibility(View.GONE);
        } else {
            binding.reuploadBtn.setVisibility(View.VISIBLE);
            binding.viewUploadError.setVisibility(View.VISIBLE);
            binding.tvUploadSize.setVisibility(View.GONE);
        }
    }


    /**
     * 处理提交订单的结果
     */
    private void handleOrderResult(OrderDetail orderDetail) {
        // The created order is reloaded by id. Its 2002 reply decides where the user goes next.
        requestOrderDetail(orderDetail.getOrderid());
    }


    private void requestOrderDetail(String orderId) {
        // A blank id stops here with the order_empty toast, and the screen stays open.
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // 为每次请求订单详情生成API所需要的json参数
        JSONObject jsonParam = new JSONObject();
        JSONArray jsArr = new JSONArray();
        try {
            jsArr.put(orderId);
            jsonParam.put("orderId", orderId);
        } catch (JSONException e) {
            Logger.d("Text ex", e.getMessage());
        }
        doRequest(2002, true, jsonParam.toString());
    }

    private void onOrderDetailLoaded(OrderDetail orderDetail) {
        // Runs only for audioType "1" when the detail lists at least one audio entry. The id of
        // the first entry names the copy target.
        if ("1".equals(audioType) && orderDetail != null
                && !CollectionUtil.isListEmpty(orderDetail.getAudioInfos())) {
            final String audioId = ((AudioDetail) orderDetail.getAudioInfos().get(0)).getAudioid();
            if (!StringUtils.isBlank(audioId)) {
                // The copy runs on TaskExecutor.EXECUTOR, keeping file I/O off the main thread.
                // Both paths end with RecordSettings.getDefaultPath().
                TaskExecutor.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(audioPath + ".wav");
                        Logger.info("====", "getParent:" + file.getParent() + " Name:" + file.getName() + "  path:" + file.getPath());
                        if (FileUtils3.copyFile(audioPath + RecordSettings
                                        .getDefaultPath(),
                                PathUtils.getAudioDir() + audioId +
                                        RecordSettings.getDefaultPath())) {
                        }
                    }
                });
            }
        }

        // Machine types "1" and "3" go to settlement. Manual "2" opens the order list with
        // audio_list_in_type 1 and the new order id.
        if ("1".equals(transType) || "3".equals(transType)) {
            openSettlement(orderDetail);

        } else if ("2".equals(transType)) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 1);
            intent.putExtra("orderId", orderDetail.getOrderid());
            ActivityNavigator.startMyOrder(this, intent);
        }
    }

    private void openSettlement(OrderDetail orderDetail) {
        Intent intent = new Intent(this, SettlementActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("settleType", 1);

        // transType "1" sends trans_type 0. For transType "3" no trans_type extra is added.
        if ("1".equals(transType)) {
            intent.putExtra("trans_type", 0);
        } else if ("2".equals(transType)) {
            intent.putExtra("trans_type", 1);
        }
        startActivity(intent);
    }

    /**
     * Starts an endless 1.5 s sweep from 0 to 100 only when uploadPercent is above 10. Each frame
     * shows the highlight only while the sweep level is below uploadPercent, so it stays inside
     * the filled part. Example: a 600 px bar at level 50 moves it to 300 px minus the 20 dp
     * offset.
     */
    @SuppressLint("WrongConstant")
    private void showProgressAnimation(boolean visible) {
        if (visible) {
            if (uploadPercent != 0&&uploadPercent>10) {
                progressAnimating = true;
                if (uploadPercent >= 100) {
                    binding.viewUploadProgressAnim.setVisibility(View.GONE);
                } else {
                    binding.viewUploadProgressAnim.setVisibility(View.VISIBLE);
                }
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.viewUploadProgressAnim.getLayoutParams();

                // 20 dp converted to pixels, which shifts the highlight so its end lines up with
                // the sweep position.
                final int offset = DensityUtil.dip2px(getApplicationContext(), 20.0F);
                final int layoutWidth = binding.viewBgUpload.getMeasuredWidth();

                loadingAnimator = ObjectAnimator.ofInt(0, 100).setDuration(1500);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimator.setRepeatMode(ValueAnimator.INFINITE);
                loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        int level = (Integer) valueAnimator.getAnimatedValue();
                        // The field is cleared in onDestroy, so frames arriving after that do
                        // nothing.
                        if (loadingAnimator != null) {
                            // Once uploadPercent reaches 100, the animator stops itself and hides
                            // the highlight.
                            if (uploadPercent == 100) {
                                loadingAnimator.cancel();
                                binding.viewUploadProgressAnim.setVisibility(View.GONE);
                            } else {
                                if (level < uploadPercent && loadingAnimator.isRunning()) {
                                    binding.viewUploadProgressAnim.setVisibility(View.VISIBLE);

                                    int translate = (int) ((level / 100.0f) * layoutWidth);

                                    binding.viewUploadProgressAnim.setTranslationX((translate - offset));
                                } else if (binding.viewUploadProgressAnim.getVisibility() == View.VISIBLE) {
                                    binding.viewUploadProgressAnim.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

                loadingAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);


                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);

                        // Each new cycle shows the highlight again after it was hidden when the
                        // sweep passed uploadPercent.
                        if (binding.viewUploadProgressAnim.getVisibility() == View.GONE) {
                            binding.viewUploadProgressAnim.setVisibility(View.VISIBLE);
                        }

                    }
                });
                loadingAnimator.start();

            } else {
                progressAnimating = false;
                binding.viewUploadProgressAnim.setVisibility(View.GONE);
            }
        } else {
            progressAnimating = false;
            binding.viewUploadProgressAnim.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the update listener from touching views after the activity is
        // gone.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        DownloadManager.getInstance().cancelByHash(hashCode());
    }



}
