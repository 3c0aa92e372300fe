/*
 * Screen that takes an audio file and a transcription type from its launching intent, tracks that
 * file's upload record and submits an order for it once the upload is confirmed. onCreate reads
 * the extras, then loadTypeArrays builds the upload record and option lists, initTitleBarState
 * binds the layout, and checkUploadNetwork requests upload progress, directly or after a non-Wi-Fi
 * confirmation. Replies arrive in onOperationResult keyed by request code: 2006 updates progress,
 * and 2007 (create order) leads to 2002 (order detail), whose result dispatchOrder uses to move
 * the audio and open the next screen before finishing. The shared uploadRecord gates the apply
 * button through its status and the duration stored in its createTime.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.record.controller.RecordSettings;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.databinding.TransferTxtBinding;
import com.evdarex.firstlite.download2.HttpsUploadFileEngine;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.dto.TaskInfo;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.UploadProgress;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.database.adapter.UploadAudioAdapter;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.common.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转写界面
 */

public class TransferTxtActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to "2" when the intent carries no trans_type extra; the branches below handle only
     * "1" (machine titles, arrays and prefix) and "2" (person).
     */
    private String transType = "2";
    private TransferTxtBinding transferTxtBinding = null;
    /**
     * Loaded from, or inserted into, UploadAudioAdapter by prepareUploadRecord, and null when
     * audioPath is empty; taskStatus "1" marks a finished upload and createTime is reused to hold
     * the file duration from the progress reply.
     */
    private TaskInfo uploadRecord = null;
    private UploadProgress uploadProgress = null;
    /**
     * Posted 5 s after an order request so that submitting is cleared and a later tap can submit
     * again.
     */
    private final int MSG_RESET_SUBMIT = 11;
    /**
     * Output-type options: each item's account field carries the shown label and its password
     * field the id sent as outputType.
     */
    private List<LoginInfo> transTypeItems = new ArrayList<>();
    private List<LoginInfo> domainItems = new ArrayList<>();
    private TagFlowAdapter transTypeAdapter = null;
    private TagListAdapter domainAdapter = null;
    /**
     * Current time plus a type prefix, shown as the name field's hint and sent as the order name
     * when that field is left empty.
     */
    private String orderName = "";
    //音频在磁盘上的完整路径
    private String audioPath = "";
    //录音界面的录音名称
    private String recordAudioName = "";
    /**
     * When non-empty and audioType is "1", it is passed to RecordInfoAdapter.saveRecord after the
     * order detail arrives.
     */
    private String recordFileId = "";
    //文件大小
    private long audioFileSize = 0;
    //文件名称
    private String audioName = "";
    //最大5小时
    private final long maxDurationMs = 1000 * 60 * 60 * 5;
    //权限请求码
    private final int permissionRequestCode = 1000;
    //创建订单状态  false：未请求接口  true: 正在请求接口
    private boolean submitting = false;
    //音频类型
    private String audioType = "1";
    /**
     * Handled in onCustomMessage by re-issuing the upload status request.
     */
    private final int MSG_START_UPLOAD = 22;

    /**
     * Receives messages posted to the base activity's handler; codes other than the two below are
     * ignored.
     */
    @Override
    protected void onCustomMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET_SUBMIT:
                submitting = false;
                break;
            case MSG_START_UPLOAD:
                requestUploadStatus();
                break;
        }
    }

    /**
     * Each extra overrides its field default only when present, and the call order matters:
     * checkUploadNetwork needs the uploadRecord and audioName that loadTypeArrays prepares.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("audio_path")) {
                audioPath = intent.getStringExtra("audio_path");
            }
            if (intent.hasExtra("trans_type")) {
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
        }
        // Runs first because it also builds uploadRecord, which initTitleBarState and
        // checkUploadNetwork read.
        loadTypeArrays();//加载布局显示的文字列表
        initTitleBarState();
        checkUploadNetwork();
    }


    /**
     * 更新上传进度状态
     *
     * @param progress
     */
    private void updateUploadProgress(UploadProgress progress) {
        // A null progress reply changes nothing; otherwise the reply is kept and drives the bar,
        // the text and the record.
        if (progress != null) {
            uploadProgress = progress;
            float uploadedSize = progress.getUploadedSize();
            // Float division of uploaded bytes by file size, e.g. 3,000,000 of 12,000,000 bytes
            // gives 0.25 * 100 = 25.
            int percent = ((int) ((uploadedSize / audioFileSize) * 100));
            // Reaching the file size marks the record uploaded with the reported duration and
            // clamps the value, e.g. 12,500,000 of 12,000,000 would give 104 but shows 100.
            if (uploadedSize >= audioFileSize) {
                uploadRecord.setCreateTime(progress.getFileDuration());
                uploadRecord.setTaskStatus("1");
                percent = 100;
            }
            transferTxtBinding.progressBar1.setProgress(percent);
            //如果进度是100,真不一定表示全部上传完成
            transferTxtBinding.uploadSize.setText(getResources().getString(R.string.uploading, percent + "%"));
            // A 100% upload counts as complete only when the reported duration is positive;
            // otherwise the audio error text replaces the percentage and the button keeps its
            // colours.
            if (percent >= 100) {
                //上传完成
                if (uploadRecord.getCreateTime() > 0) {
                    transferTxtBinding.progressBar1.setVisibility(View.GONE);
                    transferTxtBinding.uploadSize.setText(R.string.complete_upload);
                    transferTxtBinding.applyTrans.setBackgroundColor(getResources().getColor(R.color.home_titl_color));
                    transferTxtBinding.applyTrans.setTextColor(getResources().getColor(R.color.white));
                } else {
                    transferTxtBinding.uploadSize.setText(getResources().getString(R.string.audio_erro));
                }
            }
        }
    }

    /**
     * 创建订单成功回调
     */
    private void onOrderCreated(OrderDetail orderDetail) {
        // The create reply is not used directly; its order id drives a 2002 detail request, and
        // dispatchOrder works on that detail.
        fetchOrderDetail(orderDetail.getOrderid());
    }

    /**
     * 处理订单详情：移动录音文件并根据转写类型跳转
     *
     * @param orderDetail
     */
    private void dispatchOrder(final OrderDetail orderDetail) {
        // Only audioType "1" (the default when no extra is given) keeps the source recording and
        // moves the audio file; other types go straight to navigation.
        if ("1".equals(audioType)) {
            //保存原始录音文件
            if (!StringUtils.isEmpty(recordFileId)) {
                RecordInfoAdapter.getInstance(this).saveRecord(recordFileId);
            }
            //保存语音到files中
            if (orderDetail != null && !CollectionUtil.isEmpty(orderDetail.getAudioInfos())) {
                // The first audio entry's id names the destination file in the audio directory.
                final String audioId = ((AudioDetail) orderDetail.getAudioInfos().get(0)).getAudioid();
                if (!StringUtils.isEmpty(audioId)) {
                    // The copy runs on TaskExecutor off the UI thread and can still be running
                    // after finish() closes this screen.
                    TaskExecutor.EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            //将原文件重命名
                            File file = new File(audioPath + ".wav");
                            Logger.debug("====", "getParent:" + file.getParent() + " Name:" + file.getName() + "  path:" + file.getPath());
                            // Source and destination share the RecordSettings default suffix; the
                            // originals are deleted only when copyFile returns true, so a failed
                            // copy leaves them in place.
                            String source = audioPath + RecordSettings.getDefaultPath();
                            String destin = PathUtils.getAudioDir() + audioId + RecordSettings.getDefaultPath();
                            if (FileUtils3.copyFile(source, destin)) {
                                //删除源文件
                                FileUtils3.deleteFile(source);
                                FileUtils3.deleteFile(audioPath);
                            }
                        }
                    });
                }
            }
        }
        // "1" opens settlement with the order detail; "2" opens the order list with
        // audio_list_in_type 1 and the order id.
        if ("1".equals(transType)) {
            openSettlement(orderDetail);
        } else if ("2".equals(transType)) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 1);
            intent.putExtra("orderId", orderDetail.getOrderid());
            ActivityNavigator.startMyOrder(this, intent);
        }
    }

    @Override
    public void onOperationResult(int status, final TaskResult result, final int requestCode) {
        // Dispatches on the request code given to doRequest, and every branch treats retCode
        // "000000" as success.
        final BaseResponse2 resultData = (BaseResponse2) result;
        switch (requestCode) {
            case 2002://查询创建的订单详情成功后，执行
                // On success the screen finishes right after dispatching; on any other reply it
                // stays open.
                if ("000000".equals(resultData.getRetCode()) && result instanceof OrderDetail) {
                    OrderDetail orderDetail = (OrderDetail) result;
                    dispatchOrder(orderDetail);
                    finish();
                }
                break;

            //******************************** 请求上传进度 ***********************************************
            case 2006:
                // Besides success, code "200008" shows the audio error text in place of progress,
                // and any other code or a null reply shows a server-error toast.
                if (resultData != null) {
                    if ("000000".equals(resultData.getRetCode())
                            && result instanceof UploadProgress) {

                        updateUploadProgress((UploadProgress) result);

                    } else if ("200008".equals(resultData.getRetCode())) {
                        transferTxtBinding.uploadSize.setText(getResources().getString(R.string.audio_erro));
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                break;

            //******************************** 创建订单 返回 ***********************************************
            case 2007:
                // submitting stays true here and is cleared only by the delayed MSG_RESET_SUBMIT.
                if ("000000".equals(resultData.getRetCode()) && result instanceof OrderDetail) {
                    OrderDetail orderDetail = (OrderDetail) result;
                    ToastUtil.showToast(getResources().getString(R.string.create_order_suc), Toast.LENGTH_SHORT).show();
                    onOrderCreated(orderDetail);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.create_order_fail), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Clearing focus from the name field and using ADJUST_PAN makes the window pan, rather
        // than resize, when the keyboard is shown.
        super.onResume();
        transferTxtBinding.orderName.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 页面控件状态初始化
     */
    private void initTitleBarState() {
        // bindLayout must run first because the calls after it read transferTxtBinding.
        bindLayout();
        setupTransTypeViews();
        setupTitleBar();
        //上传录音名称
        transferTxtBinding.audioName.setText(recordAudioName);
        // The bar starts at 0% and is raised to complete only when the record already has status
        // "1".
        transferTxtBinding.progressBar1.setProgress(0);
        transferTxtBinding.uploadSize.setText(getResources().getString(R.string.uploading, 0 + "%"));
        //是否已经上传完成
        if (uploadRecord != null && uploadRecord.getTaskStatus().equals("1")) {
            transferTxtBinding.uploadSize.setText(R.string.complete_upload);
            transferTxtBinding.progressBar1.setProgress(100);
        }
    }

    private void bindLayout() {
        // Sets the content view and creates transferTxtBinding; no other binding access may come
        // before it.
        transferTxtBinding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_txt);
    }

    /**
     * 初始化订单名称、转写类型和领域列表
     */
    private void setupTransTypeViews() {
        // Binds the base activity's titleBarState to the layout's header.
        transferTxtBinding.setItem(titleBarState);
        transferTxtBinding.applyTrans.setOnClickListener(this);
        // Default name is the current time formatted with the file_date_format pattern, then
        // prefixed with a fixed string per type.
        orderName = DateTimeUtil.formatDateTimePattern(System.currentTimeMillis(), StringUtils.getAppString(R.string.file_date_format));
        if ("1".equals(transType)) {
            transferTxtBinding.applyTrans.setText(R.string.supply_machie_trans);
            transferTxtBinding.audioDescLL.setVisibility(View.GONE);
            orderName = "\u673a\u5668" + orderName;
        } else if ("2".equals(transType)) {
            transferTxtBinding.applyTrans.setText(R.string.supply_person_trans);
            transferTxtBinding.audioDescLL.setVisibility(View.VISIBLE);
            orderName = "\u4eba\u5de5" + orderName;
        }

        transferTxtBinding.orderName.setHint(orderName);
        transferTxtBinding.orderName.setEmptyFilters(50);
        transferTxtBinding.audioDetail.setEmptyFilters(200);
        transTypeAdapter = new TagFlowAdapter(activityRef, transTypeItems);
        // Pre-selects the first option, matching the item flagged by loadTypeArrays;
        // onApplyTransClick reads the first selected index from this grid.
        transTypeAdapter.setSelectedList(new int[]{0});
        transferTxtBinding.transTypeGrid.setAdapter(transTypeAdapter);
        // Single-select and revocable, so no domain may be chosen, which sends an empty
        // professionalField.
        domainAdapter = new TagListAdapter(domainItems, TagListAdapter.SelectMode.SINGLE_REVOCABLE);
        transferTxtBinding.majorDomainGR.setAdapter(domainAdapter);
    }

    /**
     * 显示标题栏
     */
    private void setupTitleBar() {
        // A generic title is set first and replaced when transType is "1" or "2".
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.trans_txt));
        setMoreVisible(true);
        if ("1".equals(transType)) {
            setTitle(getString(R.string.machine_trans));
        } else if ("2".equals(transType)) {
            setTitle(getString(R.string.person_trans));
        }
    }


    /**
     * 加载界面文字数据列表
     */
    private void loadTypeArrays() {
        //创建转写录音信息
        prepareUploadRecord();

        String[] levelArrays = null;
        String[] levelArrays2 = null;
        String[] domainArrays = null;

        if ("1".equals(transType)) {//机器类型
            levelArrays = getResources().getStringArray(R.array.machine_trans_type_arr);
            levelArrays2 = getResources().getStringArray(R.array.machine_trans_type_arr_id);
        } else if ("2".equals(transType)) {//人工类型
            levelArrays = getResources().getStringArray(R.array.person_trans_type_arr);
            levelArrays2 = getResources().getStringArray(R.array.person_trans_type_arr_id);
        }

        // Labels and ids are paired by index, so the id array must be at least as long as the
        // label array.
        for (int i = 0; i < levelArrays.length; i++) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccount(levelArrays[i]);
            loginInfo.setPassword(levelArrays2[i]);
            //设置第一个选中
            if (transTypeItems.size() == 0) {
                loginInfo.setRemember(true);
            }
            transTypeItems.add(loginInfo);
        }

        // Domain items carry only a label; createOrder sends the label itself as
        // professionalField.
        domainArrays = getResources().getStringArray(R.array.domain_arr);
        for (String item : domainArrays) {
            LoginInfo domainInfo = new LoginInfo();
            domainInfo.setAccount(item);
            domainItems.add(domainInfo);
        }
    }

    /**
     * 创建转写录音信息
     */
    private void prepareUploadRecord() {
        // Does nothing for an empty path, leaving uploadRecord null and audioFileSize 0.
        if (!StringUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            // Read before the existence check; File.length() gives 0 for a missing file, and
            // audioName stays empty for a missing file or a directory, which makes
            // checkUploadNetwork skip the upload request.
            audioFileSize = file.length();
            if (file.exists() && !file.isDirectory()) {
                audioName = file.getName();
            }

            //根据文件路径获取录音上传信息
            String audioUuid = UploadAudioAdapter.getInstance(this).buildFileKey(
                    audioPath);
            // Looked up by the key buildFileKey derives from the path; a first visit inserts a new
            // record with status "0" and createTime 0.
            uploadRecord = UploadAudioAdapter.getInstance(this).queryUploadInfo(audioUuid);
            if (uploadRecord == null) {
                uploadRecord = new TaskInfo();
                uploadRecord.setTaskId(audioUuid);
                uploadRecord.setTaskName(UploadAudioAdapter.getInstance(this).generateFileName(audioPath));
                uploadRecord.setTaskStatus("0");
                uploadRecord.setCreateTime(0L);
                UploadAudioAdapter.getInstance(this).insertUploadInfo(uploadRecord);
            }
            // Reset to "0" even for a stored record, so completion must be confirmed again by a
            // progress reply in this session.
            uploadRecord.setTaskStatus("0");
        }
    }

    /**
     * 打开结算界面
     *
     * @param orderDetail
     */
    private void openSettlement(OrderDetail orderDetail) {
        // Passes the order detail and settleType 1 to SettlementActivity.
        Intent intent = new Intent(this, SettlementActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("settleType", 1);
        startActivity(intent);
    }

    /**
     * 创建订单
     *
     * @param levelOne 级别
     * @param levelTwo 领域
     */
    private void createOrder(String levelOne, String levelTwo) {
        // Uses the typed name, or the default orderName when the field is empty.
        String name = StringUtils.isTextViewEmpty(transferTxtBinding.orderName) ? orderName : transferTxtBinding.orderName.getText().toString();
        JSONObject param = new JSONObject();
        try {
            param.put("orderType", transType);
            param.put("orderName", name);
            param.put("audioName", audioName);
            param.put("outputType", levelOne);
            param.put("professionalField", levelTwo);
            param.put("keywords", transferTxtBinding.audioDetail.getText().toString());
            JSONObject audio = new JSONObject();
            // The file is named by the record's task name, the same value sent as audiouuid in the
            // progress request.
            audio.put("file", uploadRecord.getTaskName());
            JSONArray audios = new JSONArray();
            audios.put(audio);
            param.put("files", audios);
        } catch (Exception e) {
            // A JSON error is only logged, and the request still goes out with whatever fields
            // were already put.
            Logger.logException("", "buildParam", e);
        }
        // Request 2007; its reply arrives in onOperationResult.
        doRequest(2007, false, param.toString());
    }

    /**
     * 请求上传进度
     */
    private void requestUploadStatus() {
        // Request 2006, identifying the upload by the record's task name, together with the
        // display name and local path.
        JSONObject param = new JSONObject();
        try {
            param.put("audioName", recordAudioName);
            param.put("audioPath", audioPath);
            param.put("audiouuid", uploadRecord.getTaskName());
        } catch (Exception e) {
            Logger.logException("", "buildParam", e);
        }
        doRequest(2006, false, param.toString());
    }

    /**
     * 判断网络是否符合转写条件
     */
    private void checkUploadNetwork() {
        // An offline device gets a toast here, but the method still goes on to the checks below.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
        // Returns when there is nothing to upload or the record is already marked uploaded.
        if (StringUtils.isEmpty(audioPath) || StringUtils.isEmpty(audioName)
                || uploadRecord == null || uploadRecord.getTaskStatus().equals("1")) {
            return;
        }
        // The upload_in_wifi setting defaults to true; with it on and a mobile connection the user
        // must confirm, and offline gives a second error toast; with it off, the request is sent
        // on any network, offline included.
        boolean uploadWifi = SettingStoreHolder.getSettings().getBoolean("upload_in_wifi",
                true);
        if (uploadWifi && NetworkUtils.getNetworkType(this) != ConnectivityManager.TYPE_WIFI) {
            if (NetworkUtils.isNetworkConnected()) {
                showWifiDialog();
            } else {
                ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        } else {
            /**请求上传进度*/
            requestUploadStatus();
        }
    }


    /**
     * 根据订单ID查询订单详情
     *
     * @param orderId
     */
    private void fetchOrderDetail(String orderId) {
        // An empty id shows a toast and sends no request; otherwise it sends request 2002 with the
        // id.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject param = new JSONObject();
            JSONArray orderIds = new JSONArray();
            try {
                orderIds.put(orderId);
                param.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.error("TransferTxtActivity", e.getMessage());
            }
            doRequest(2002, true, param.toString());
        }
    }

    //******************************* 点击事件 *********************************************

    /**
     * 控件点击处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the apply button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.apply_trans:
                onApplyTransClick();
                break;
            default:
                break;
        }
    }

    private void onApplyTransClick() {

        // A null record does nothing; the order is allowed only with status "1" and a non-zero
        // duration, and a duration over maxDurationMs (5 h = 18,000,000 ms) opens the duration
        // dialog instead.
        if (uploadRecord != null) {
            if (uploadRecord.getTaskStatus().equals("1")
                    && uploadRecord.getCreateTime() != 0) {
                //时长超过5小时
                if (uploadRecord.getCreateTime() > maxDurationMs) {
                    showDurationDialog();
                } else {
                    // The output id comes from the first selected index in the grid, which relies
                    // on one option being selected.
                    Iterator<Integer> iterator = transferTxtBinding.transTypeGrid.getSelectedList().iterator();
                    String levelOne = transTypeItems.get(iterator.next()).getPassword();
                    List<LoginInfo> list = domainAdapter.getSelectedItems();
                    String levelTwo = "";
                    // With single-select domains the loop leaves the one chosen label, or "" when
                    // none is chosen.
                    for (LoginInfo loginInfo : list) {
                        levelTwo = loginInfo.getAccount();
                    }
                    //多次点击，只提交一次
                    if (!submitting) {
                        // The flag is set before the request and cleared 5000 ms later, so taps
                        // within those 5 s are ignored even if the reply comes back sooner.
                        submitting = true;
                        createOrder(levelOne, levelTwo);
                        handler.sendEmptyMessageDelayed(MSG_RESET_SUBMIT, 1000 * 5);
                    }
                }
            } else {
                ToastUtil.showToast(ResourceUtils.getString(R.string.uploading_desc), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 音频大于5小时，提示dialog
     */
    private void showDurationDialog() {
        // Both callbacks are empty, so the dialog only informs and the order is not sent.
        new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        }).showAlert(getResources().getString(R.string.out_duration),
                getResources().getString(R.string.dialog_sure));
    }

    /**
     * 提示是否选中了wifi上传
     */
    private void showWifiDialog() {
        // Confirming sends the progress request; cancelling leaves it unsent while this screen
        // stays open.
        new ConfirmDialog(activityRef,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        requestUploadStatus();
                    }
                }).show(getResources().getString(R.string.no_wifi_upload),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.upload));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant reruns the network check and upload request; anything else shows a toast
            // asking the user to go to settings.
            case permissionRequestCode:
                // An empty grantResults, as after a cancelled request, is taken as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkUploadNetwork();
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.go_settoing), permissionRequestCode).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the upload engine's listener so it no longer points at this screen.
        super.onDestroy();
        //取消回调
        HttpsUploadFileEngine.setListener(null);
    }

}
