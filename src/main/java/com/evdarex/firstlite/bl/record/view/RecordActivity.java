/*
 * Runs a live recording screen that streams microphone audio to a speech recognizer and shows the
 * transcript as it arrives. Audio chunks reach onShowRecordData from the RecordController, go to
 * the recognizer while connected and under the byte budget, and are posted to the handler for the
 * volume tip and waveform. Recognizer results come back through onResults, are parsed into a
 * TextPair and appended by onCustomMessage; final sentences are also kept in resultList with times
 * shifted by timeBase. Pauses, language switches and network reconnects set timeOffset from
 * recordedBytes so that later sentence times continue from the audio already sent. Saving or
 * discarding releases the recognizer and calls resetState, which clears shared state for the next
 * session.
 */
package com.evdarex.firstlite.bl.record.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.IMscRecognitionListener;
import com.elsavia.msc.business.ElsaviaClient;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.playback.PlaybackListener;
import com.evdarex.firstlite.bl.record.controller.RecordController;
import com.evdarex.firstlite.bl.settings.SettingsActivity;
import com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity;
import com.evdarex.firstlite.data.bean.AppConfig;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.DrainageInfo;
import com.evdarex.firstlite.data.bean.TextPair;
import com.evdarex.firstlite.databinding.ActivityRecordBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ByteArrayUtils;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.DialogUtil;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.PermissionUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.helper.DeviceInfo;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each UI update is posted to the inherited handler and handled in onCustomMessage, so recorder
 * and recognizer callbacks only post messages or update counters.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, IMscRecognitionListener, PlaybackListener, RecordController.UiListener {

    private ActivityRecordBinding binding;
    private ForegroundColorSpan highLightSpan;
    private String defaultName;
    /**
     * Index and speaker number given to the next final sentence; onCreate and onDestroy set it to
     * 0, but resetState does not.
     */
    private int resultIndex;
    private final String appId = "YOUR_APP_ID";
    private final String appKey = "YOUR_APP_KEY";
    private final String appSecret = "YOUR_APP_SECRET";
    /**
     * Final sentences as JSON objects; resetState swaps in an empty array, and onDestroy sets it
     * to null, which parseResult and saveResultFile both check before use.
     */
    private JSONArray resultList;
    /**
     * Length of the highlighted intermediate text at the end of contentText, so the next result
     * can cut it off; 0 means nothing is pending.
     */
    private int lastTextLength = 0;
    private NetworkChangeReceiver networkReceiver;
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Handler message codes read by onCustomMessage; transcript results use code 0, posted from
     * onResults.
     */
    private final int msgNetState = 20;
    private final int msgError = 21;
    private final int msgVolume = 23;
    private final int msgTransDone = 24;
    private final int msgEnableClick = 44;
    private final int msgAudioData = 55;
    private RecordController recordManager = null;
    private PowerManager.WakeLock wakeLock;
    private int drainageType = 1;
    private boolean lastHighlighted = false;
    private ConfirmDialog backDialog;
    private ElsaviaClient recognizer = null;
    private final int MODE_STOP = 1;         //停止转写
    private final int MODE_ABORT = 2;        //中止转写
    private final int msgCheckRecord = 33;
    public static final int WIN_SIZE = 8;
    /**
     * Budget of audio bytes sent to the recognizer; 60*8*20*1000 = 9,600,000, the same value
     * onCreate derives from the default 300000 ms as 300000*640/20.
     */
    private long maxRecordBytes = 60 * 8 * 20 * 1000;
    /**
     * The weights sum to 998, and filter divides by 1000, so a steady input keeps almost its full
     * level.
     */
    public static int[] GAUSS_FILTER = {8, 48, 158, 285, 285, 158, 48, 8};//高斯平滑滤波
    private long defaultTransferTime = 5 * 60 * 1000;//默认转写时间
    /**
     * Grows by 2 for each chunk under the budget and is cleared when the budget runs out;
     * parseResult stores final sentences only while it is at most maxPartialLength, 5*60*50 =
     * 15000.
     */
    private int chunkCount;
    /**
     * Bytes sent since the session began; pauses, switches and reconnects divide it by 640 and
     * multiply by 20 to get timeOffset.
     */
    private long recordedBytes = 0;
    private final int maxPartialLength = 5 * 60 * 50;
    private final long maxRecordDuration = 5 * 60 * 60 * 1000L;//录音最大长度
    private final int checkDelayMs = 500;
    /**
     * Lets logDebug record only the first result after each startRecognize call.
     */
    private boolean resultReceived = true;
    private boolean logEnabled = false;
    private String logFilePath = PathUtils.getAppDir() + DateTimeUtil.formatLogTime(System.currentTimeMillis()) + "msc.txt";//日志文件路径
    private int waveWidth;//波形宽度
    private boolean recording = false;
    private int silenceThreshold = 0x1999;//静音阈值
    private int silentCount = 0;//静音计数器
    /**
     * Set by resetState so that results arriving after a save or discard are dropped by
     * appendTranscript; cleared when the record button starts a new session.
     */
    private boolean skipResult = false;
    private int language;
    private boolean showFirstUseTip = false;
    /**
     * Also set on a network reconnect; while it is true, parseResult adds timeOffset to each final
     * sentence time.
     */
    private boolean stopRequested = false;//引擎重启标记
    private boolean autoSave = false;//自动保存标记
    private String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private final int permissionRequestCode = 1000;
    private final String endMarker = "实时转写结束";
    private final String errorCodePrefix = "  错误码为:";

    /**
     * 播放回应
     *
     * @param time 当前播放时间
     */
    @Override
    public void onPlaying(int time) {

    }

    /**
     * 播放结束回应
     */
    @Override
    public void onEnd() {
        Logger.debug("RecordActivity", "onEnd  ");
    }

    @Override
    public void onAudioPause() {
        Logger.debug("RecordActivity", "onAudioPause");
    }

    /**
     * The title is the recording's remark name or, if that is empty, the formatted current date;
     * it is also kept in defaultName as the fallback for saving.
     */
    @Override
    public void onUiStart(String txt, int type) {
        updateRecordButton(false);
        if (recordManager != null) {
            AudioFile info = recordManager.getRecordInfo();
            String name = "";
            if (info != null) {
                name = info.getRemarkName();
            }
            String finalName = TextUtils.isEmpty(name) ? DateTimeUtil.formatDate(System.currentTimeMillis()) : name;
            binding.recordTitle.setVisibility(View.VISIBLE);
            binding.recordTitleEdit.setVisibility(View.VISIBLE);
            binding.recordTitle.setText(finalName);
            defaultName = finalName;

        }

    }

    @SuppressLint("NewApi")
    private void updateRecordButton(boolean b) {
        if (b) {
            //已暂停 显示可录音图标
            binding.starRecord.setBackground(getResources().getDrawable(R.drawable.btn_msc_keep));
        } else {
            //录音中 显示可暂停图标
            binding.starRecord.setBackground(getResources().getDrawable(R.drawable.btn_msc_pause));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onUiPause() {

        updateRecordButton(true);
    }

    @Override
    public void onUiResume() {
        updateRecordButton(false);
    }

    @Override
    public void onUiError(int id) {

    }

    @Override
    public void onUiFinish(String txt) {
        updateRecordButton(true);
    }

    /**
     * Each tick under the limit clears autoSave, so the flag is true only after a tick has reached
     * maxRecordDuration and opened the automatic save dialog.
     */
    @Override
    public void onUiTime(int time) {

        binding.recordTime.setText(DateTimeUtil.formatDuration(time));
        //如果大于录音最大值，就关闭录音
        if (time >= maxRecordDuration) {
            autoSave = true;
            stopAndSave(getString(R.string.record_save_dialog_title_auto));
        } else {
            autoSave = false;
        }

    }

    @Override
    public void onUiStorageChange() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceived = true;
        autoSave = false;
        // The wake lock is only created here; onResume acquires it and onPause releases it, so it
        // is held only while the screen is in the foreground.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "real record");

        // The controller must exist before initUi and the permission check, because later clicks
        // and callbacks use it without creating it.
        recordManager = RecordController.getInstance(activityRef);
        recordManager.setSaveEnabled(true);

        initUi();
        // Request 9003 delivers the server config to applyServerConfig, and 990008 delivers the
        // drainage type; both are answered in onOperationResult.
        doRequest(9003, false, null);
        String[] stringPermissions = PermissionUtils.getDeniedPermissions(this.requiredPermissions);
        if (!CollectionUtil.isArrayEmpty(stringPermissions)) {
            ActivityCompat.requestPermissions(this, stringPermissions, this.permissionRequestCode);
        }
        // Returning true consumes every touch, so the user cannot scroll the transcript;
        // appendTranscript scrolls it down in code.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        resultIndex = 0;
        resultList = new JSONArray();
        highLightSpan = new ForegroundColorSpan(Color.parseColor("#51a3df"));
        //实时转写的最大时长
        long transferTime = SettingStoreHolder.getSettings().getLong("realTime_transfer_time", defaultTransferTime);
        // A negative setting keeps the default budget; for example 120000 ms gives 120000*640/20 =
        // 3,840,000 bytes.
        if (transferTime >= 0) {
            maxRecordBytes = (transferTime * 640 / 20);
        }
        doRequest(990008, false, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Writes the text back over itself as a plain string, so the highlight span over the last
        // intermediate result is not kept.
        String content = binding.contentText.getText().toString();
        if (!StringUtils.isBlank(content)) {
            binding.contentText.getText().replace(0, content.length(), content);
        }
        // Restores the pause icon when returning to a screen whose controller is still recording.
        if (recordManager != null && recordManager.isRecording()) {
            updateRecordButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }


    @Override
    protected void onCustomMessage(Message msg) {
        // Network and error messages only change the views while the error or done panel is
        // hidden, so once that panel is shown it stays until dismissed.
        switch (msg.what) {
            case msgNetState:
                boolean netState = (boolean) msg.obj;
                if (binding.outDateLayout.getVisibility() != View.VISIBLE) {
                    if (netState) {
                        binding.scrollView.setVisibility(View.VISIBLE);
                        binding.netTip.setVisibility(View.GONE);
                        binding.outDateLayout.setVisibility(View.GONE);
                    } else {
                        binding.netTip.setVisibility(View.VISIBLE);
                        binding.scrollView.setVisibility(View.GONE);
                        binding.outDateLayout.setVisibility(View.GONE);
                        binding.netTip.setText(R.string.net_tips);
                    }
                }
                break;
            case msgError:
                // An error is shown only when neither the done panel nor the offline tip is
                // visible; error codes 10110 and 35006 get one message, every other code the
                // service message.
                if (binding.outDateLayout.getVisibility() != View.VISIBLE && binding.netTip.getVisibility() != View.VISIBLE) {
                    binding.scrollView.setVisibility(View.GONE);
                    binding.netTip.setVisibility(View.GONE);
                    int errorCode = (int) msg.obj;
                    if (errorCode == 10110 || errorCode == 35006) {
                        binding.errorDesc.setText(R.string.msc_error_tips);
                        binding.errorDesc.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    } else {
                        binding.errorDesc.setText(R.string.service_tips);
                        binding.errorDesc.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    }
                    binding.outDateLayout.setVisibility(View.VISIBLE);
                    String content = binding.contentText.getText().toString();
                    if (!StringUtils.isBlank(content)) {
                        binding.contentText.getText().replace(0, content.length(), content);
                    }
                    // For code 10132 the recognizer is destroyed, set up again and a new session
                    // is begun, while the error panel still shows.
                    if (errorCode == 10132 && recognizer != null) {
                        recognizer.destroy();
                        recognizer.initialize();
                        startRecognize(false);
                    }
                    if (logEnabled) {
                        binding.outDateLayout.performClick();
                    }
                }
                break;
            case msgVolume:
                // Each volume message carries the peak sample of one chunk; 50*5 = 250 quiet
                // chunks in a row while recording show the low-volume tip, and any loud chunk
                // restarts the count.
                short vol = (short) msg.obj;
                //如果小于阈值，就增加静音的计数器
                if (vol < silenceThreshold) {
                    silentCount++;
                } else {
                    silentCount = 0;
                }
                //静音计数达到上限且正在录音时，提示声音太小
                if (silentCount >= 50 * 5 && recording) {
                    binding.recordVolumeSmallTips.setVisibility(View.VISIBLE);
                } else if (!showFirstUseTip) {
                    binding.recordVolumeSmallTips.setVisibility(View.INVISIBLE);
                }
                break;
            case msgTransDone:
                // Clearing lastTextLength keeps a later append from cutting the end of the text
                // once the budget has run out.
                lastTextLength = 0;
                binding.netTip.setVisibility(View.GONE);
                binding.errorDesc.setText(R.string.out_trans);
                binding.errorDesc.setTextColor(ResourceUtils.getColor(R.color.color_ACB2C0));
                if (binding.outDateLayout.getVisibility() != View.VISIBLE) {
                    binding.scrollView.setVisibility(View.GONE);
                    binding.outDateLayout.setVisibility(View.VISIBLE);
                    String txt = binding.contentText.getText().toString();
                    if (!StringUtils.isBlank(txt)) {
                        binding.contentText.getText().replace(0, txt.length(), txt);
                    }
                    if (logEnabled) {
                        binding.outDateLayout.performClick();
                    }
                }
                break;
            case msgAudioData:
                byte[] buffer = (byte[]) msg.obj;
                updateWave(buffer);
                break;
            // Posted 500 ms after starting or resuming; onShowRecordData removes it on every
            // chunk, so it runs only if no audio arrived in that time, and then pauses the
            // recorder and marks it PAUSE if it is not recording.
            case msgCheckRecord:
                recordManager.pauseRecord();
                if (!recordManager.isRecording()) {
                    recordManager.setState(RecordController.State.PAUSE);
                }

                break;
            case msgEnableClick:
                // Re-enables the record button 400 ms after toggleRecording disabled it, which
                // blocks double taps.
                binding.starRecord.setClickable(true);
                break;
            case 0:
                appendTranscript((TextPair) msg.obj);
                break;
        }
    }

    /**
     * Writes nothing unless logEnabled; each line gets a timestamp prefix and a newline, and a
     * blank path is rebuilt from the app directory and the current time.
     */
    private void logDebug(String str) {
        if (!logEnabled) {
            return;
        }
        str = DateTimeUtil.formatLogTime(System.currentTimeMillis()) + "   " + str + "\n";
        if (StringUtils.isBlank(logFilePath)) {
            logFilePath = PathUtils.getAppDir() + DateTimeUtil.formatLogTime(System.currentTimeMillis()) + "msc.txt";
        }
        FileUtils3.writeText(logFilePath, str, false);
    }

    /**
     * Called when recording starts; with microphone access it starts recognition, and without it
     * undoes the start and asks for the microphone under request code 1006.
     */
    private void initTitleBarState() {

        int status = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        Logger.debug("RecordActivity", "checkPermission status:" + status);
        if (status == PackageManager.PERMISSION_GRANTED) {
            startRecognition();
            // The first-use tip is shown once: the "firstrecord" setting is set to 1 here, and the
            // tip switches back to the low-volume text and hides after 2000 ms.
            int numberValue = SettingStoreHolder.getSettings().getInt("firstrecord");
            //如果第一次
            if (numberValue == 1) {
                showFirstUseTip = false;
            } else {
                showFirstUseTip = true;
                SettingStoreHolder.getSettings().put("firstrecord", 1);
                binding.recordVolumeSmallTips.setVisibility(View.VISIBLE);
                binding.recordVolumeSmallTips.setText(R.string.record_first_use);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFirstUseTip = false;
                        binding.recordVolumeSmallTips.setText(R.string.record_volume_small_tips);
                        binding.recordVolumeSmallTips.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
            }
        } else {
            List<String> permission = new ArrayList<>();
            // Without the permission the session is undone so the next tap on the record button
            // tries again.
            recording = false;
            binding.contentText.setVisibility(View.INVISIBLE);
            binding.saveAudio.setVisibility(View.INVISIBLE);
            if (status != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.RECORD_AUDIO);
            }

            String[] needPermissions = new String[permission.size()];
            for (int i = 0; i < needPermissions.length; i++) {
                needPermissions[i] = permission.get(i);
            }
            ActivityCompat.requestPermissions(this, needPermissions, 1006);

        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Request 9003 stores the server config; 990008 keeps the drainage type that is passed to
        // the waiting-audio list screen.
        switch (requestCode) {
            case 9003:
                applyServerConfig(result);
                break;
            case 990008:
                if (result != null) {
                    DrainageInfo drainageInfo = (DrainageInfo) result;
                    drainageType = drainageInfo.getDrainage();
                }
                break;
        }
    }

    private void initUi() {
        bindLayout();
        setClickListeners();
        // Sets the upload ring to mark 95 as its danger level, drawn in the settle color.
        binding.uploadProgress.setRingDangerProgress(95);
        binding.uploadProgress.setRingDangerProColor(getResources().getColor(R.color.settle_type_color));
        initTitleEditor();
        initWaveView();
    }

    private void initTitleEditor() {
        // Pressing done on the keyboard saves the title the same way as the save button; the
        // listener always returns true, so the action is consumed.
        binding.renameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actioId, KeyEvent event) {
                if (actioId == EditorInfo.IME_ACTION_DONE) {
                    saveTitle();
                }
                return true;
            }
        });
        binding.renameEdit.setMaxFilters(16);
        binding.renameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The save button is enabled only for a non-empty name; text longer than 16
                // characters leaves its state as it was.
                if (charSequence.length() <= 16) {
                    if (TextUtils.isEmpty(charSequence)) {
                        binding.saveName.setEnabled(false);
                        binding.saveName.setTextColor(Color.parseColor("#acb2c0"));
                    } else {
                        binding.saveName.setEnabled(true);
                        binding.saveName.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The wave view spans the screen width in pixels; updateWave keeps at most half that many
     * samples.
     */
    private void initWaveView() {
        int waveHeight = ResourceUtils.getDimensionPixelSize(R.dimen.record_wave_height);
        waveWidth = DeviceInfo.getInstance().getScreenSize()[0];
        binding.waveForm.setSize(waveWidth, waveHeight);
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_record);
    }

    private void setClickListeners() {
        binding.contentLayout.setOnClickListener(this);
        binding.starRecord.setOnClickListener(this);
        binding.saveAudio.setOnClickListener(this);
        binding.recordTitleList.setOnClickListener(this);
        binding.recordTitleSetting.setOnClickListener(this);
        binding.recordTitleEdit.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
        binding.saveName.setOnClickListener(this);
        binding.halfBlack.setOnClickListener(this);
        binding.changeLanguageCn.setOnClickListener(this);
        binding.changeLanguageEn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // While recording, the list and settings buttons first pause and ask for confirmation
        // through showBackDialog, with action 2 or 1 saying where to go afterwards.
        switch (v.getId()) {
            case R.id.record_title_list:
                if (recording) {
                    pauseRecording();
                    showBackDialog(2);
                } else {
                    Intent intent = new Intent(activityRef.get(), WaitAudioExActivity.class);
                    intent.putExtra("drainage_intent", drainageType);
                    startActivity(intent);
                }
                break;
            case R.id.record_title_setting:
                if (recording) {
                    pauseRecording();
                    showBackDialog(1);
                } else {
                    startActivity(new Intent(activityRef.get(), SettingsActivity.class));
                }
                break;
            case R.id.starRecord:
                // During a session the record button toggles pause; otherwise it shows the text
                // and save views and starts a session through initTitleBarState.
                if (recording) {
                    toggleRecording();
                } else {
                    binding.contentText.setVisibility(View.VISIBLE);
                    binding.saveAudio.setVisibility(View.VISIBLE);
                    recording = true;
                    skipResult = false;
                    initTitleBarState();
                }
                break;
            case R.id.saveAudio:
                stopAndSave(getString(R.string.record_save_dialog_title));
                break;
            case R.id.record_title_edit:
                binding.renameEdit.setText(binding.recordTitle.getText().toString());
                setTitleEditMode(true);
                break;
            case R.id.cancel:
                setTitleEditMode(false);
                break;
            case R.id.saveName:
                saveTitle();
                break;
            case R.id.outDateLL:
                binding.outDateLayout.setVisibility(View.GONE);
                break;
            // Tapping the dimmed overlay behind the rename box saves the name, as the save button
            // does.
            case R.id.halfblack:
                binding.saveName.performClick();
                break;
            // The Chinese button selects language 1 and the English button selects 0;
            // switchLanguage then shows the button for the other language.
            case R.id.change_language_cn:

                switchLanguage(1);

                break;
            case R.id.change_language_en:

                switchLanguage(0);

                break;
        }
    }

    /**
     * Stops the recorder and destroys the recognizer, then sets it to null so startRecognition
     * creates a new client for the next session.
     */
    private void releaseRecognizer() {
        if (recordManager != null) {
            recordManager.stopRecord();
        }
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * This registers the network receiver on the first call only. Exceptions are caught so a failure here
     * does not end the activity.
     */
    private void startRecognition() {
        try {
            // Clearing lastTextLength keeps the first result of the new session from cutting
            // existing text.
            lastTextLength = 0;
            binding.recordTitleLayout.setVisibility(View.VISIBLE);
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(connectivityAction);
                registerReceiver(networkReceiver, filter);
            }
            recordManager.setUiListener(this);
            // The recognizer is created only when none exists, so resuming after a pause reuses
            // the current client and its session.
            if (recognizer == null) {
                recognizer = ElsaviaClient.getInstance(new WeakReference<>(getApplication()), this);
                recognizer.initialize();
                startRecognize(false);
            }
            // The recorder is started only if it is not already running; the delayed check pauses
            // it if no audio follows.
            if (!recordManager.isRecording()) {
                recordManager.startRecord("home");
                //500毫秒后检查录音状态
                handler.sendEmptyMessageDelayed(msgCheckRecord, checkDelayMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNetworkState(boolean b) {
        Message msg = handler.obtainMessage(msgNetState);
        msg.obj = b;
        handler.sendMessage(msg);
    }


    /**
     * Begins a session only when connected and always posts the network state, so the screen shows
     * either the transcript or the offline tip; every call here passes false, so recordedBytes
     * keeps counting across restarts.
     */
    private synchronized void startRecognize(boolean restart) {
        boolean isNet = NetworkUtils.isConnected();
        if (isNet) {
            logDebug("实时转写启动");
            resultReceived = true;
            if (recognizer != null) {
                recognizer.beginRecognize(appId, appKey, appSecret, language);
            }
            if (restart) {
                recordedBytes = 0;
            }
        }
        sendNetworkState(isNet);
    }

    /**
     * Pausing sets timeOffset from the bytes sent so far, for example 64,000 bytes gives
     * 64000/640*20 = 2000, and stopRequested makes later final sentences add it to their times.
     */
    private void pauseRecording() {
        stopRequested = true;
        if ((binding.recordVolumeSmallTips.getVisibility() == View.VISIBLE) && (showFirstUseTip == false)) {
            binding.recordVolumeSmallTips.setVisibility(View.INVISIBLE);
        }
        silentCount = 0;
        recordManager.pauseRecord();
        timeOffset = recordedBytes / 640 * 20;
    }

    /**
     * Locks the button for 400 ms; a paused or idle recorder is resumed through stopRecording, and
     * a running one is paused.
     */
    private void toggleRecording() {
        binding.starRecord.setClickable(false);
        handler.sendEmptyMessageDelayed(msgEnableClick, 400);
        if (recordManager != null) {
            if (recordManager.isPaused() || recordManager.isIdle()) {
                stopRecording();
            } else {
                pauseRecording();
            }
        }
    }

    /**
     * Despite its name this resumes: unless the time limit set autoSave, it resumes the recorder,
     * aborts the current recognition session and begins a new one, then posts the check.
     */
    private void stopRecording() {
        if (autoSave) {
            stopAndSave(getString(R.string.record_save_dialog_title_auto));
        } else {
            recordManager.resumeRecord();
            recognizer.abortRecognize();
            startRecognize(false);
            handler.sendEmptyMessageDelayed(msgCheckRecord, checkDelayMs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the recognizer and unregisters the receiver that startRecognition registered, so no
        // network callback reaches this screen after it is gone.
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        resultIndex = 0;
        if (resultList != null) {
            resultList = null;
        }
        recording = false;
    }

    @Override
    public int getUiId() {
        return 0;
    }

    /**
     * Called for each recorded chunk; it clears the pending silence check, sends the peak for the
     * volume tip and always posts the chunk for the waveform, even after the budget is spent.
     */
    @Override
    public void onShowRecordData(byte[] data) {
        // Each chunk adds 2 to the total for the current language; saveAudio marks the file
        // English when the English total is larger.
        if (language == 1) {
            englishBytes += 2;
        } else {
            chineseBytes += 2;
        }
        handler.removeMessages(msgCheckRecord);
        sendVolume(data);
        // Below the budget the chunk is counted and sent only while connected; once the budget is
        // spent, recognition is aborted and the done panel is posted, unless that panel is already
        // visible.
        if (recordedBytes < maxRecordBytes) {
            recordedBytes += data.length;
            chunkCount += 2;
            if (NetworkUtils.isConnected() == true) {
                recognizer.putRecordData(data);
            }
        } else {
            if (binding.outDateLayout.getVisibility() != View.VISIBLE) {
                endRecognize(MODE_ABORT, "");
                sendTransDone();
                chunkCount = 0;
            }
        }
        Message message = handler.obtainMessage();
        message.what = msgAudioData;
        message.obj = data;
        handler.sendMessage(message);
    }

    private void sendTransDone() {
        handler.sendEmptyMessage(msgTransDone);
    }

    /**
     * Joins every "w" under cn.st.rt[].ws[].cw[] into the text; for example rt
     * [{ws:[{cw:[{w:"Hi"}]},{cw:[{w:"!"}]}]}] with type "0" yields first "0" and second "Hi!".
     * Without cn or st, first stays unset and the status stays "1".
     */
    private TextPair parseResult(String result) {

        long startTime = 0;
        long endTime = 0;
        TextPair pair = new TextPair();

        if (!TextUtils.isEmpty(result)) {
            StringBuilder retBd = null;
            try {
                retBd = new StringBuilder();
                JSONObject jsonObject = new JSONObject(result);
                String resultStatus = "1";
                if (jsonObject.has("cn") && !jsonObject.isNull("cn")) {
                    JSONObject cn = jsonObject.getJSONObject("cn");
                    if (cn.has("st") && !cn.isNull("st")) {
                        JSONObject st = cn.getJSONObject("st");
                        if (st.has("type") && !st.isNull("type")) {
                            resultStatus = st.getString("type");
                            pair.setFirst(resultStatus);
                        } else {
                            pair.setFirst("0");
                        }
                        JsonUtil.getJsonString(st, "bg");
                        JsonUtil.getJsonString(st, "ed");
                        startTime = JsonUtil.getJsonLong(st, "bg");
                        endTime = JsonUtil.getJsonLong(st, "ed");
                        if (st.has("rt") && !st.isNull("rt")) {
                            JSONArray rt = st.getJSONArray("rt");
                            if (rt != null && rt.length() > 0) {
                                int size = rt.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject rtObj = rt.getJSONObject(i);
                                    if (rtObj.has("ws") && !rtObj.isNull("ws")) {
                                        JSONArray ws = rtObj.getJSONArray("ws");
                                        if (ws != null && ws.length() > 0) {
                                            int size0 = ws.length();
                                            for (int j = 0; j < size0; j++) {
                                                JSONObject w = ws.getJSONObject(j);
                                                if (w.has("cw") && !w.isNull("cw")) {
                                                    JSONArray cw = w.getJSONArray("cw");
                                                    if (cw != null && cw.length() > 0) {
                                                        int size1 = cw.length();
                                                        for (int k = 0; k < size1; k++) {
                                                            JSONObject ww = cw.getJSONObject(k);
                                                            if (ww.has("w") && !ww.isNull("w")) {
                                                                retBd.append(ww.getString("w"));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //如果最终结果，加入列表
                if ("0".equalsIgnoreCase(resultStatus) && chunkCount <= maxPartialLength) {
                    // The flags are not cleared here, so each later final sentence reads
                    // timeOffset again until resetState clears them.
                    if (switchingEngine || stopRequested) {
                        timeBase = timeOffset;
                    }
                    JSONObject sentence = new JSONObject();
                    sentence.put("content", retBd.toString());
                    sentence.put("startTime", startTime + timeBase);
                    sentence.put("index", resultIndex);
                    sentence.put("endTime", endTime + timeBase);
                    sentence.put("si", 0);
                    sentence.put("sc", "1");
                    sentence.put("speaker", resultIndex);
                    if (resultList != null) {
                        resultList.put(sentence);
                    }
                    resultIndex++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The text is set even if parsing failed part way, keeping whatever words were joined
            // before the exception.
            pair.setSecond(retBd.toString());
        }
        return pair;
    }


    /**
     * Writes {"datalist":[...]} next to the last recording, using its file name with ".lyb"
     * replaced by ".txt"; nothing is written when no final sentence was collected.
     */
    private void saveResultFile() {
        if (resultList != null && resultList.length() != 0) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("datalist", resultList);
            } catch (JSONException e) {
                Logger.info("RecordActivity", "save txt result is error");
            }

            String path = null;
            AudioFile audioFile = null;
            if (recordManager != null) {
                audioFile = recordManager.lastRecord;
                if (audioFile != null) {
                    path = audioFile.getFileName();
                    if (TextUtils.isEmpty(path) == false) {
                        path = path.replace(".lyb", ".txt");
                    }

                }
            }
            FileUtils3.writeText(path, jsonObject.toString(), false);
        }
    }

    /**
     * An intermediate result, status "1", replaces the highlighted tail and is appended
     * highlighted; any other status replaces the tail and is appended as plain text.
     */
    private void appendTranscript(TextPair result) {
        if (skipResult) {
            return;
        }
        String str = result.getSecond();
        String status = result.getFirst();

        if (!TextUtils.isEmpty(str)) {
            // For "Hello wor" with "wor" highlighted, lastTextLength is 3 and this gives 6; the
            // replace removes characters 6 to 9, and a new "world" yields "Hello world" with
            // lastTextLength 5.
            int endLastIndex = binding.contentText.length() - lastTextLength;
            // If the text became shorter than lastTextLength, for example after it was cleared,
            // the old tail is not removed.
            boolean underflow = endLastIndex < 0;
            Editable text = binding.contentText.getText();
            if ("1".equalsIgnoreCase(status)) {
                if (lastHighlighted && !underflow && !TextUtils.isEmpty(text)) {
                    String lastIntermediate = text.subSequence(0, endLastIndex).toString();
                    text.replace(lastIntermediate.length(), lastIntermediate.length() + lastTextLength, "");
                }
                SpannableString spanStr = new SpannableString(str);
                spanStr.setSpan(highLightSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.contentText.append(spanStr);
                lastHighlighted = true;
                lastTextLength = str.length();
            } else {
                if (lastHighlighted && !underflow && !TextUtils.isEmpty(text)) {
                    String lastIntermediate = text.subSequence(0, endLastIndex).toString();
                    text.replace(lastIntermediate.length(), lastIntermediate.length() + lastTextLength, "");
                }
                binding.contentText.append(str);
                lastHighlighted = false;
                lastTextLength = 0;
            }
            // Scrolls to the bottom after 100 ms, after the appended text has been laid out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    private void sendVolume(byte[] data) {
        // Posts the largest sample of the chunk as a boxed short for the silence counter.
        short volume = ByteArrayUtils.getMaxShort(data);
        Message message = handler.obtainMessage();
        message.what = msgVolume;
        message.obj = volume;
        handler.sendMessage(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each result is handled separately; a denied storage permission under request 1000 shows
        // a toast and closes the screen, while a denied microphone alone only stores "is_toast".
        if (!CollectionUtil.isArrayEmpty(permissions)) {
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                String permission = "";
                if (!CollectionUtil.isArrayEmpty(permissions)) {
                    permission = permissions[i];
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        // For request 1000, a granted entry checks every result and shows the
                        // settings hint if any permission was denied.
                        case permissionRequestCode:
                            boolean allGranted = true;
                            for (int grantResult : grantResults) {
                                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                    allGranted = false;
                                    break;
                                }
                            }
                            if (!allGranted) {
                                ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
                            }
                            break;
                    }
                } else {
                    SettingStoreHolder.getSettings().put("is_toast", true);
                    if (requestCode == permissionRequestCode && (Manifest.permission.WRITE_EXTERNAL_STORAGE).equalsIgnoreCase(permission)) {
                        ToastUtil.showToast(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onFinishCode(int code) {
        // A non-zero code ends the session by aborting, with the code in the log; the error panel
        // is shown only when still connected, otherwise the offline tip.
        if (code != 0) {
            endRecognize(MODE_ABORT, errorCodePrefix + code);
            boolean netState = NetworkUtils.isConnected();
            if (netState) {
                Message message = handler.obtainMessage();
                message.obj = code;
                message.what = msgError;
                handler.sendMessage(message);
            } else {
                sendNetworkState(netState);
            }
        }
    }

    /**
     * MODE_STOP stops the session and any other mode aborts it; nothing is logged when there is no
     * recognizer.
     */
    private void endRecognize(int mode, String msg) {
        String str = null;
        if (recognizer != null) {
            if (mode == MODE_STOP) {
                str = "    stop";
                recognizer.stopRecognize();
            } else {
                str = "    abort";
                recognizer.abortRecognize();
            }
            logDebug(endMarker + msg + str);
        }
    }

    @Override
    public void onResults(String res) {
        // Only the first result after each start is logged, since startRecognize sets the flag
        // again.
        if (resultReceived) {
            resultReceived = false;
            logDebug("有结果返回");
        }
        TextPair textPair = parseResult(res);
        textPair.getSecond();
        // Parsing runs in this callback, and only the TextPair is posted, as message 0, for the UI
        // to append.
        Message message = handler.obtainMessage(0, textPair);
        handler.sendMessage(message);
        Logger.debug("result:", res);
    }

    @Override
    public void onSessionId(String s) {
        logDebug(" sessionId:" + s);
    }

    /**
     * On reconnect a new session is begun and timeOffset is set from the bytes sent, so later
     * final sentences continue from the audio before the loss; on loss the session is aborted and
     * the offline tip is shown.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(connectivityAction)) {
                boolean netState = NetworkUtils.isConnected();
                Logger.info("network", netState + "");
                if (netState) {
                    startRecognize(false);
                    timeOffset = recordedBytes / 640 * 20;
                    stopRequested = true;
                } else {
                    endRecognize(MODE_ABORT, "");
                    sendNetworkState(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open rename box; during recording it pauses and asks with action 0,
        // which stays on this screen after a confirmed discard.
        if (binding.renameLayout.getVisibility() == View.VISIBLE) {
            binding.cancel.performClick();
        } else {
            if (recording) {
                pauseRecording();
                showBackDialog(0);
            } else {
                finish();
            }
        }
    }

    /**
     * Entering edit mode shows the dimmed overlay and rename box and opens the keyboard; leaving
     * closes the keyboard first and restores the normal header.
     */
    private void setTitleEditMode(boolean b) {
        if (b) {
            binding.halfBlack.setVisibility(View.VISIBLE);
            binding.normalHeaderLayout.setVisibility(View.GONE);
            binding.renameLayout.setVisibility(View.VISIBLE);
            toggleKeyboard(b);
        } else {
            toggleKeyboard(false);
            binding.halfBlack.setVisibility(View.GONE);
            binding.normalHeaderLayout.setVisibility(View.VISIBLE);
            binding.renameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception, such as having no focused window to hide the keyboard from, is logged and
     * ignored.
     */
    private void toggleKeyboard(boolean open) {
        try {
            if (open) {
                binding.renameEdit.requestFocus();
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.renameEdit,
                        InputMethodManager.SHOW_FORCED);
            } else if (binding.renameEdit.getVisibility() == View.VISIBLE) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.error("RecordActivity", "", e);
        }

    }

    /**
     * An empty name just closes the editor; with no recording yet only the title text changes;
     * otherwise a changed name is stored in the database first.
     */
    private void saveTitle() {
        String name = binding.renameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            setTitleEditMode(false);
        } else {
            AudioFile audioFile = null;
            if (recordManager != null) {
                audioFile = recordManager.getRecordInfo();
            }
            if (audioFile == null) {
                if (!TextUtils.isEmpty(name)) {
                    binding.recordTitle.setText(name);
                }
                setTitleEditMode(false);
            } else {
                boolean success = true;
                if (!name.equals(audioFile.getRemarkName())) {
                    // A name already used by a type 1 record is refused with a toast, and the
                    // editor stays open.
                    List<AudioFile> list = RecordInfoAdapter.getInstance(this).queryByRemarkAndType(name, 1);
                    if (!CollectionUtil.isListEmpty(list)) {
                        ToastUtil.showOrderToast(ResourceUtils.getString(R.string.audio_name_exit), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        success = RecordInfoAdapter.getInstance(this).updateInfo(audioFile.getFileId(), "remark_name", name);
                    }

                }
                // The record object and title change only when the database update succeeded; on
                // failure the editor stays open.
                if (success) {
                    if (TextUtils.isEmpty(name)) {
                        name = defaultName;
                    }
                    audioFile.setRemarkName(name);
                    binding.recordTitle.setText(name);
                    setTitleEditMode(false);
                }
            }
        }
    }

    /**
     * A 1280-byte chunk gives 2 points; once the list is longer than half the wave width, as many
     * oldest points are dropped as were just added.
     */
    private void updateWave(byte[] data) {
        int pieces = data.length / 640;//每640字节取一个波形点
        short[] lines = getPartLines(data, pieces);
        for (short line : lines) {
            waveSamples.add(line);
        }
        if (waveSamples.size() > waveWidth / 2) {//控制波形区域大小
            for (short line : lines) {
                waveSamples.remove(0);
            }
        }
        short[] shortArray = new short[waveSamples.size()];
        for (int x = 0; x < shortArray.length; x++) {
            shortArray[x] = waveSamples.get(x);
        }
        binding.waveForm.setModel(shortArray);
        binding.waveForm.invalidate();
    }

    /**
     * Reads little-endian 16-bit samples and returns the peak of each group of alonePartByteLen
     * samples; for 1280 bytes and 2 pieces, each point is the peak of 320 samples. The peak starts
     * at 0, so a group of only negative samples gives 0.
     */
    public static short[] getPartLines(byte[] data, int pieces) {
        short[] parts = new short[pieces];
        short max = 0, temp;
        int j = 0;
        int alonePartByteLen = 1;
        int len = data.length;
        if (len / 2 > pieces) {
            alonePartByteLen = (len / 2) / pieces;
        }
        for (int i = 0; i < len - 1; i += 2) {
            temp = (short) ((data[i + 1] << 8) | (data[i] & 0xFF));
            max = max < temp ? temp : max;
            if ((i / 2 + 1) % alonePartByteLen == 0) {
                if (j < parts.length) {
                    parts[j] = max;
                }
                j++;
                max = 0;
            }
        }
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] < 0) {
                System.out.println(parts[i]);
            }
        }
        return parts;
    }

    /**
     * Replaces each sample in place by itself plus the previous eight original samples times
     * GAUSS_FILTER, divided by 1000; a steady 1000 gives (1000 + 1000*998)/1000 = 999. Returns the
     * last eight original samples.
     */
    public static short[] filter(short[] bArr) {
        int sum;//当前值和过去的数据乘以对应权值的总和
        short[] backup = new short[WIN_SIZE];
        for (int j, i = 0; i < bArr.length; i++) {
            short src = bArr[i];//保存当前原始值
            sum = bArr[i];
            for (j = 0; j < WIN_SIZE; j++) {
                sum += backup[j] * GAUSS_FILTER[j];
            }
            bArr[i] = (short) (sum / 1000);//将当前值和过去的数据乘以对应权值的总和输出
            for (j = 0; j < WIN_SIZE - 1; j++) backup[j] = backup[j + 1];
            backup[WIN_SIZE - 1] = src;
        }
        return backup;
    }

    /**
     * Points currently drawn by the waveform; resetState clears it.
     */
    private List<Short> waveSamples = new ArrayList<>();
    /**
     * Time of the last language switch and the count of quick switches, used by switchLanguage.
     */
    private long lastSwitchTime = 0;
    private int switchCount = 0;

    private void showBackDialog(final int action) {
        String notice = getString(R.string.record_back_dialog_content);
        String left = getString(R.string.record_back_cancel);
        String right = getString(R.string.record_back_quit);
        // Confirming deletes the current recording's database entry, releases the recognizer,
        // resets the screen and then opens settings for action 1 or the list for action 2;
        // cancelling keeps the recording paused.
        backDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (recordManager != null) {
                    AudioFile audioFile = recordManager.getRecordInfo();
                    if (audioFile != null) {
                        RecordInfoAdapter.getInstance(activityRef.get()).deleteRecord(audioFile);
                    }
                }
                releaseRecognizer();
                resetState();
                backDialog.dismiss();
                if (action != 0) {
                    if (action == 1) {
                        Intent intent = new Intent(activityRef.get(), SettingsActivity.class);
                        startActivity(intent);
                    } else if (action == 2) {
                        Intent intent = new Intent(activityRef.get(), WaitAudioExActivity.class);
                        intent.putExtra("drainage_intent", drainageType);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onCancel() {
                backDialog.dismiss();
            }
        });
        backDialog.setContent(notice, left, right);
        backDialog.show(getString(R.string.record_tips));
    }

    /**
     * Shows the rename dialog with the title or defaultName; confirming releases the recognizer,
     * writes the transcript file, resets, stores the name and language and opens the waiting-audio
     * list.
     */
    private void saveAudio(final String operation) {
        String name = binding.recordTitle.getText().toString();
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        }
        DialogUtil.showRenameDialog(activityRef.get(), operation, name, new DialogUtil.RenameCallback() {
            @Override
            public void onConfirm(String content) {
                // The recognizer is released before saveResultFile and resetState, because
                // resetState replaces resultList and saveResultFile needs the collected sentences.
                releaseRecognizer();
                saveResultFile();
                resetState();
                if (!TextUtils.isEmpty(content) && recordManager != null && recordManager.lastRecord != null) {
                    RecordInfoAdapter adapter = RecordInfoAdapter.getInstance(activityRef.get());
                    String fileId = recordManager.lastRecord.getFileId();
                    if (adapter != null && !TextUtils.isEmpty(fileId)) {
                        if (englishBytes > chineseBytes) {
                            recordManager.lastRecord.setAudiolanguage("en");
                            adapter.updateAudioLanguage(fileId, "en");
                        }
                        adapter.updateInfo(fileId, "remark_name", content);
                    }
                }
                //跳转到待录列表
                Intent intent = new Intent(activityRef.get(), WaitAudioExActivity.class);
                intent.putExtra("drainage_intent", drainageType);
                startActivity(intent);
            }

            @Override
            public void onCancel(String content) {

            }
        });
    }

    /**
     * Sets skipResult so late results are ignored, clears the timing flags and text, and hides the
     * title.
     */
    private void resetState() {
        resultList = new JSONArray();
        skipResult = true;
        recording = false;
        showFirstUseTip = false;
        switchingEngine = false;
        stopRequested = false;
        timeOffset = 0;
        timeBase = 0;
        silentCount = 0;
        lastTextLength = 0;
        binding.contentText.setText("");
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.contentText.setVisibility(View.VISIBLE);
        binding.saveAudio.setVisibility(View.INVISIBLE);
        binding.recordTime.setText("00:00:00");
        binding.netTip.setVisibility(View.GONE);
        binding.outDateLayout.setVisibility(View.GONE);
        binding.recordTitle.setText("");
        defaultName = "";
        binding.recordTitle.setVisibility(View.INVISIBLE);
        binding.recordTitleEdit.setVisibility(View.INVISIBLE);
        binding.recordVolumeSmallTips.setVisibility(View.INVISIBLE);
        recordedBytes = 0;
        // The one-byte array yields zero wave points, so the waveform is redrawn from the now
        // empty list.
        byte[] empty = new byte[]{0};
        waveSamples.clear();
        Message message = handler.obtainMessage();
        message.what = msgAudioData;
        message.obj = empty;
        handler.sendMessage(message);
    }

    /**
     * Pausing first fixes timeOffset and stops the audio before the save dialog opens.
     */
    private void stopAndSave(String text) {
        pauseRecording();
        saveAudio(text);
    }


    /**
     * Switches within 3 seconds of the previous one raise the count; the third quick switch in a
     * row reaches 2 and shows the warning toast.
     */
    private void switchLanguage(int lang) {
        language = lang;
        long current = System.currentTimeMillis();
        if ((current - lastSwitchTime) <= 3 * 1000) {
            switchCount++;
        } else {
            switchCount = 0;
        }

        lastSwitchTime = current;
        if (switchCount >= 2) {
            ToastUtil.showToast(getString(R.string.normal_record_chang_language), Toast.LENGTH_LONG).show();
        }
        if (lang == 1) {
            binding.changeLanguageEn.setVisibility(View.VISIBLE);
            binding.changeLanguageCn.setVisibility(View.GONE);
        } else {
            binding.changeLanguageEn.setVisibility(View.GONE);
            binding.changeLanguageCn.setVisibility(View.VISIBLE);
        }
        // Always restarts the session in the new language; restartEngine does nothing when no
        // recognizer exists yet.
        restartEngine();
    }

    /**
     * timeOffset is milliseconds derived from recordedBytes at a pause, switch or reconnect;
     * timeBase is the offset added to final sentence times in parseResult.
     */
    private long timeOffset, timeBase;
    private boolean switchingEngine = false;

    /**
     * 切换引擎
     */
    private void restartEngine() {

        try {
            if (recognizer != null) {
                // Setting this makes every later final sentence use timeOffset as its base until
                // resetState clears it.
                switchingEngine = true;
                timeOffset = recordedBytes / 640 * 20;
                Logger.debug("RecordActivity", "===========================>>>>>>>>changeEngineTime" + timeOffset);
                recognizer.abortRecognize();
                startRecognize(false);
            }
        } catch (Exception e) {
            Logger.debug("RecordActivity", "change engine error");
        }
    }

    /**
     * Per-language chunk totals compared in saveAudio to choose the saved file's language.
     */
    private long englishBytes = 0;
    private long chineseBytes = 0;

    /**
     * 根据服务器配置修改
     */
    private void applyServerConfig(TaskResult msg) {
        // A null result leaves the settings as they were; each field is stored under its settings
        // key, and realTime_transfer_time is what onCreate reads as the transcription limit.
        AppConfig config = (AppConfig) msg;
        if (config != null) {
            long shareTime = config.getShareStartTime();
            String machinebill = config.getMachineUnitPrice();
            String artificial = config.getArtificialUnitPrice();
            long realTransfer = config.getRealTimeTransferTime();
            int quickTranslate = config.getQuickTranslateLengthLimit();
            int progresStart = config.getProgressiveTranslateStart();
            int progresStep = config.getProgressiveTranslateStep();
            SettingStoreHolder.getSettings().put("share_start_time", shareTime);
            SettingStoreHolder.getSettings().put("machine_unit_price", machinebill);
            SettingStoreHolder.getSettings().put("artificial_unit_price", artificial);
            SettingStoreHolder.getSettings().put("realTime_transfer_time", realTransfer);
            SettingStoreHolder.getSettings().put("quick_translate_length_limit", quickTranslate);
            SettingStoreHolder.getSettings().put("progressiveTranslateStart", progresStart);
            SettingStoreHolder.getSettings().put("progressiveTranslateStep", progresStep);
            SettingStoreHolder.getSettings().put("realtimeTranslationTimeLimit", config.getRealtimeTranslationTimeLimit());
            SettingStoreHolder.getSettings().put("cnenTranslationMaxChar", config.getCnenTranslationMaxChar());
            SettingStoreHolder.getSettings().put("encnTranslationMaxChar", config.getEncnTranslationMaxChar());
        }
    }

}
