/*
 * Records microphone audio, streams it to a speech recognizer client, and shows the recognized
 * text in one text view and its translation in another. Audio chunks reach onShowRecordData, which
 * posts the peak volume to the handler and forwards the bytes to the recognizer while a byte
 * budget lasts. Recognizer output arrives in onResults: parseResult turns the JSON into a
 * TextPair, which goes to TranslateController and, as handler message 0, to appendResultText.
 * Translation replies for request 990006 reach showTranslation. Both views keep a highlighted
 * partial tail, tracked by lastPartialLength and lastAppendLength, that the next result replaces.
 * startRecording must run before stopRecording; stopping destroys the client, and the next start
 * builds a new one.
 */
package com.evdarex.firstlite.bl.translate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.IMscRecognitionListener;
import com.elsavia.msc.business.ElsaviaClient;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.playback.PlaybackListener;
import com.evdarex.firstlite.bl.record.controller.RecordController;
import com.evdarex.firstlite.bl.translate.TranslateController;
import com.evdarex.firstlite.databinding.ActivityLayoutTranslateBinding;
import com.evdarex.firstlite.data.bean.ContentResult;
import com.evdarex.firstlite.data.bean.SentenceResponse;
import com.evdarex.firstlite.data.bean.TextPair;
import com.evdarex.firstlite.download.DownloadManager;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ByteArrayUtils;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.LanguagePopupWindow;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, recognizer, playback and recorder UI callbacks, and is registered as the
 * recognizer's listener in startRecording. Several of the recorder and playback callbacks are
 * empty here.
 */
public class TranslateActivity extends BaseActivity implements View.OnClickListener, IMscRecognitionListener, PlaybackListener, RecordController.UiListener {

    ImageView recordButton;
    /**
     * The view that the breathing animation fades and scales while recording.
     */
    ImageView recordBackground;
    ImageView recordBackground1;
    ImageView recordBackground2;
    ImageView recordBackground3;
    ImageView recordBackground4;
    /**
     * Rebuilt on each start in toggleBreathing, because a new animator is created whenever none is
     * running.
     */
    ValueAnimator breathingAnimator;
    private ActivityLayoutTranslateBinding binding;
    private TextView languageFromView;
    private TextView languageToView;
    private LanguagePopupWindow languagePopup;
    /**
     * These three values are passed with languageMode to beginRecognize on every startRecognize
     * call.
     */
    private final String appId = "YOUR_APP_ID";
    private final String appKey = "YOUR_APP_KEY";
    private final String appSecret = "YOUR_APP_SECRET";
    private ConnectivityReceiver connectivityReceiver;
    private PowerManager.WakeLock wakeLock;
    /**
     * Index given to each stored final sentence in resultArray; it grows by one per stored
     * sentence and is reset to 0 in onCreate and onDestroy.
     */
    private int sentenceIndex;
    /**
     * JSON records of final sentences built by parseResult. resetUi replaces it and onDestroy
     * nulls it, which is why parseResult checks for null before adding.
     */
    private JSONArray resultArray;
    private ForegroundColorSpan highlightSpan;
    /**
     * onResults enqueues a partial result for translation only once resultCounter reaches
     * progressiveTranslateStep, then resets the counter to this start value. With the defaults of
     * 3 and 11, a partial is enqueued on every 8th result after a reset (4, 5, … 11).
     */
    private int progressiveTranslateStart;
    private int progressiveTranslateStep = 0;
    /**
     * Caps on the text handed to the sentence editor; changeLanguage picks the first for mode 0
     * and the second for the other modes.
     */
    private int cnenMaxChar = 1000, encnMaxChar = 5000;
    private int currentMaxChar = 0;
    /**
     * Read once from languageToView.getLeft() on the first language change and only logged.
     */
    private int translateLeft = 0;
    private RecordController recorder = null;
    /**
     * Length of the highlighted partial tail at the end of contentTxt, which the next result
     * removes before it appends.
     */
    private int lastPartialLength = 0;
    /**
     * True while the end of contentTxt holds partial text, so appendResultText knows whether there
     * is a tail to strip.
     */
    private boolean partialResult = false;
    private ElsaviaClient recognizerClient = null;
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * The literal cases 21, 23, 24 and 33 in onCustomMessage are these constants; message 0
     * carries recognizer results.
     */
    private final int msgSetResult = 20,
            msgError = 21,
            msgVolume = 23,
            msgReset = 24,
            msgEnableClick = 44,
            msgCheckSilence = 55,
            msgNoSpeechTip = 66,
            msgStart = 1,
            abortFlag = 2,
            msgPause = 33;
    /**
     * Delay after each non-empty result before msgNoSpeechTip stops recording, so five seconds
     * without new text ends the session.
     */
    private final int recordTimeoutMs = 5000;
    /**
     * Compared against recordedBytes, so it is a byte budget. onCreate replaces it with the stored
     * setting times 640/20: the default of 180000 gives 5,760,000. This value only stays when the
     * setting is negative.
     */
    private long timeLimitMs = 9600000;
    private int realtimeTimeLimit = 180000;
    /**
     * Bytes sent to the recognizer since the last reset; resetUi clears it, and so does
     * startRecognize(true).
     */
    private long recordedBytes = 0;
    private final int recordLimitMs = 15000;
    private final long sessionLimitMs = 300 * 60 * 1000;
    private final int scrollDelayMs = 500;
    private boolean firstResult = true;
    private boolean debugLogEnabled = false;
    private boolean recording = false;
    /**
     * Integer arithmetic: 16384 * 2 = 32768, and 32768 / 5 = 6553. A chunk whose peak sample is
     * below 6553 counts as silent.
     */
    private int volumeThreshold = 16384 * 2 / 5;
    private int silentCount = 0;
    private boolean manualStop = false;
    /**
     * Set by ConnectivityReceiver when the network drops; while true, parseResult stores no final
     * sentences. Only resetUi clears it.
     */
    private boolean networkLost = false;
    private boolean firstRecord = false;
    /**
     * Built when the activity is constructed; writeLog rebuilds it if it is blank.
     */
    private String logFilePath = PathUtils.getAppDir() + DateTimeUtil.formatFileTimestamp(System.currentTimeMillis()) + "msc.txt";
    int selectedIndex = 0;
    /**
     * Length of the highlighted partial tail in contentTxtTransfer; the counterpart of
     * lastPartialLength for the translation view.
     */
    int lastAppendLength = 0;
    /**
     * The most recent parse result. parseResult hands it back unchanged for empty input.
     */
    private TextPair textPair = new TextPair();
    /**
     * True from resetUi until the first recognizer result is shown; msgCheckSilence only swaps the
     * hint while it is still true.
     */
    boolean waitingForSpeech = true;
    /**
     * endRecognize writes this text and errorCodePrefix to the debug log.
     */
    private final String endMarkerText = "实时转写结束";
    private final String errorCodePrefix = "  错误码为:";
    long sessionTimestamp = 0;
    private int resultCounter = 2;
    private long startTimestamp = 0;
    private int pendingCount = 0;
    /**
     * 0, 1 or 2; chooses the from/to codes in buildParams and buildParamsWithContent, the hint
     * set, the character cap and the language labels.
     */
    private int languageMode = 0;
    private final int languageModeOne = 1, languageModeTwo = 2, languageModeThree = 3;

    /**
     * Added to the bg and ed times of every stored sentence.
     */
    private long timeOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_translate);
        firstResult = true;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but held only between onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "real record");
        // Audio is only streamed, never saved to a file by the recorder.
        recorder = RecordController.getInstance(activityRef);
        recorder.setSaveEnabled(false);
        initTitleBarState();
        // A null key listener blocks keyboard editing, while the code can still append to and
        // replace the Editable text.
        binding.contentTxt.setKeyListener(null);
        binding.contentTxtTransfer.setKeyListener(null);
        sentenceIndex = 0;
        resultArray = new JSONArray();
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#51a3df"));
        // Example: a stored value of 60000 gives 60000 * 640 / 20 = 1,920,000 bytes. A negative
        // setting keeps the field default.
        long limit = SettingStoreHolder.getSettings().get("realtimeTranslationTimeLimit", realtimeTimeLimit);
        if (limit >= 0) {
            timeLimitMs = limit * 640L / 20L;
        }
        // Must follow initTitleBarState, because recordButton is assigned there and would be null
        // for setOnClickListener otherwise.
        bindListeners();
        loadConfig();

    }


    /**
     * Looks up the record button, its backgrounds and the language labels; it has to run before
     * bindListeners and before any breathing animation.
     */
    private void initTitleBarState() {
        recordButton = (ImageView) findViewById(R.id.starRecord);
        recordBackground = (ImageView) findViewById(R.id.img_record_bg);
        recordBackground1 = (ImageView) findViewById(R.id.img_record_bg_1);
        recordBackground2 = (ImageView) findViewById(R.id.img_record_bg_2);
        recordBackground3 = (ImageView) findViewById(R.id.img_record_bg_3);
        recordBackground4 = (ImageView) findViewById(R.id.img_record_bg_4);
        languageFromView = (TextView) findViewById(R.id.tv_language_from);
        languageToView = (TextView) findViewById(R.id.tv_language_to);

    }

    private void bindListeners() {
        recordButton.setOnClickListener(this);
        binding.starRecord.setOnClickListener(this);
        binding.includeHeadReturn.setOnClickListener(this);
        binding.imgSelected.setOnClickListener(this);
        binding.layoutSelectedTitle.setOnClickListener(this);
        binding.imgClear.setOnClickListener(this);
        binding.contentTxt.setOnClickListener(this);
        binding.contentTxtTransfer.setOnClickListener(this);
    }

    /**
     * The step default 111 / 10 is integer division, so it is 11. currentMaxChar starts with the
     * mode 0 cap, which matches the initial languageMode of 0.
     */
    private void loadConfig() {
        progressiveTranslateStep = SettingStoreHolder.getSettings().get("progressiveTranslateStep", 111 / 10);
        progressiveTranslateStart = SettingStoreHolder.getSettings().get("progressiveTranslateStart", 3);
        cnenMaxChar = SettingStoreHolder.getSettings().get("cnenTranslationMaxChar", 1000);
        encnMaxChar = SettingStoreHolder.getSettings().get("encnTranslationMaxChar", 5000);
        currentMaxChar = cnenMaxChar;
    }

    /**
     * Starts a fresh infinite 1.2 s animator only when none is running, so repeated starts do not
     * stack; a stop request only cancels a running one.
     */
    private void toggleBreathing(boolean enabled) {
        if (enabled && (breathingAnimator == null || !breathingAnimator.isRunning())) {
            breathingAnimator = ValueAnimator.ofFloat(0.0f, 1f)
                    .setDuration(1200);
            breathingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            breathingAnimator.setInterpolator(new FastOutSlowInInterpolator());
            breathingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Example: at value 0 the background is opaque at scale 0.8; at value 1 it is
                    // transparent at 1 / 2 * 1.1 + 0.8 = 1.35.
                    Float value = (Float) animation.getAnimatedValue();
                    recordBackground.setAlpha(1 - value);
                    recordBackground.setScaleX(value / 2 * 1.1f + 0.8f);
                    recordBackground.setScaleY(value / 2 * 1.1f + 0.8f);
                }
            });
            breathingAnimator.addListener(new AnimatorListenerAdapter() {
                // ValueAnimator.cancel also calls onAnimationEnd, so cancelling hides the
                // background and restores the start icon.
                @Override
                public void onAnimationEnd(Animator animation) {
                    recordBackground.setVisibility(View.INVISIBLE);
                    recordButton.setImageResource(R.drawable.icon_record_start);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    recordBackground.setVisibility(View.VISIBLE);
                    recordButton.setImageResource(R.drawable.icon_record_pause);
                    super.onAnimationStart(animation);
                }
            });
            breathingAnimator.start();
            Logger.debug("animate action", "---" + System.currentTimeMillis());
        } else {
            if (!enabled && breathingAnimator != null && breathingAnimator.isRunning()) {
                breathingAnimator.cancel();
                Logger.debug("animate cancel", "---" + System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replacing the whole text with a plain String drops its spans, which removes the
        // highlight colour left on a partial tail.
        String contentString = binding.contentTxt.getText().toString();
        if (!StringUtils.isBlank(contentString)) {
            binding.contentTxt.getText().replace(0, contentString.length(), contentString);
        }
        // updateBreathing(true) stops the animation; onResume restarts it when the recording flag
        // is set.
        if (recorder.isRecording()) {
            updateBreathing(true);
        }
    }

    @Override
    protected void onCustomMessage(Message from) {
        switch (from.what) {
            case 0: {
                // Posted by onResults with the parsed TextPair.
                appendResultText((TextPair) from.obj);
                break;
            }
            case 21: {
                // Codes 10110 and 35006 show one toast and every other code shows the service
                // toast. The text is then stripped of its highlight, code 10132 rebuilds the
                // client and restarts recognition, and with debug logging on the expired-time
                // panel's click is fired.
                int val = (int) from.obj;
                if (val != 10110 && val != 35006) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.service_tips), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.msc_error_tips), Toast.LENGTH_SHORT).show();
                }
                String contentString = binding.contentTxt.getText().toString();
                if (!StringUtils.isBlank(contentString)) {
                    binding.contentTxt.getText().replace(0, contentString.length(), contentString);
                }
                if (val == 10132 && recognizerClient != null) {
                    recognizerClient.destroy();
                    recognizerClient.initialize();
                    startRecognize(false);
                }
                if (this.debugLogEnabled) {
                    binding.outDateLayout.performClick();
                }
                break;
            }
            case 23: {
                // The payload is the peak sample that handleAudioData posts; a loud chunk resets
                // the silence run.
                if (((short) from.obj) < volumeThreshold) {
                    silentCount++;
                } else {
                    silentCount = 0;
                }
                break;
            }
            case 24: {
                // Sent by sendStopMessage once the byte budget runs out.
                lastPartialLength = 0;
                stopRecording();
                break;
            }
            case 33: {
                // msgPause is scheduled 500 ms after each start or resume, and onShowRecordData
                // removes it on every chunk. It only runs when no audio arrived in that time, and
                // then pauses the recorder and forces the PAUSE state.
                recorder.pauseRecord();
                if (!recorder.isRecording()) {
                    recorder.setState(RecordController.State.PAUSE);
                }
                break;
            }
            case msgEnableClick: {
                // Ends the 400 ms click lock set by toggleRecord.
                binding.starRecord.setClickable(true);
                break;
            }
            case msgCheckSilence: {
                // Sent with no delay from startRecording, so it is handled after resetUi has set
                // waitingForSpeech. It swaps in the second hint while recording is still waiting
                // for speech.
                if (waitingForSpeech && this.recording) {
                    setHintText(false);
                }
                break;
            }
            case msgNoSpeechTip: {
                if (recording) {
                    // Both branches stop recording; the dialog is shown only while the stored flag
                    // is still false, and showNoTransDialog sets that flag.
                    if (!SettingStoreHolder.getSettings().get("notrans_over5", false)) {
                        showNoTransDialog();
                        stopRecording();
                    } else {
                        stopRecording();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //synchronized不允并发
    private synchronized void showNoTransDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getString(R.string.stop_trans), getString(R.string.ok_iknow));
        SettingStoreHolder.getSettings().put("notrans_over5", true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Acquired here and released in onPause, so the screen stays on only while the activity is
        // in the foreground.
        wakeLock.acquire();
        if (recording) {
            toggleBreathing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }

    /**
     * Writes nothing unless debugLogEnabled; each entry is a timestamp, three spaces, the data and
     * a newline.
     */
    private void writeLog(String data) {
        if (debugLogEnabled) {
            String infoStr = DateTimeUtil.formatFileTimestamp(System.currentTimeMillis()) + "   " + data + "\n";
            if (StringUtils.isBlank(logFilePath)) {
                logFilePath = PathUtils.getAppDir() + DateTimeUtil.formatFileTimestamp(System.currentTimeMillis()) + "msc.txt";
            }
            FileUtils3.appendText(logFilePath, infoStr, false);
        }
    }

    private void checkPermissions() {
        int isRecordOpen = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        Logger.info("TranslatActivity", "checkPermission status:" + isRecordOpen);
        // 0 is PackageManager.PERMISSION_GRANTED. Any pending no-speech stop is cleared before a
        // new session starts.
        if (isRecordOpen == 0) {
            if (handler.hasMessages(66)) {
                handler.removeMessages(66);
            }
            if (this.recording) {
                handler.sendEmptyMessageDelayed(66, 5000);
            }
            startRecording();
            // The stored firstrecord value marks whether a recording has ever been started; only
            // the first start sets firstRecord to true.
            if (SettingStoreHolder.getSettings().get("firstrecord") == 1) {
                this.firstRecord = false;
            } else {
                this.firstRecord = true;
                SettingStoreHolder.getSettings().put("firstrecord", 1);
            }
        } else {
            recording = false;
            binding.contentTxt.setVisibility(View.INVISIBLE);
            List<String> needList = new ArrayList();
            String[] reqPermission = new String[]{"android.permission.RECORD_AUDIO"};

            if (isRecordOpen != 0)
                needList.add(reqPermission[0]);

            String[] needArr = new String[needList.size()];
            for (int i = 0; i < needArr.length; i++) {
                needArr[i] = needList.get(i);
            }
            // Request code 1006 is answered in onRequestPermissionsResult, which clicks the record
            // button again once the permission is granted.
            ActivityCompat.requestPermissions(this, needArr, 1006);
        }
    }


    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            // A translation reply for the live stream; its TextPair holds the type and the
            // translated text that showTranslation appends.
            case 990006: {
                if (result != null) {
                    SentenceResponse response = (SentenceResponse) result;
                    if (response != null) {
                        TextPair sentence = response.getSentence();
                        if (sentence != null) {
                            Logger.debug("TranslatActivity", "sentence.getResult() : " + sentence.getFirst() + "----" + sentence.getSecond());
                            showTranslation(sentence);
                        }
                    }
                }
                break;
            }
            // A reply for a whole edited text; it replaces the translation view outright, and a
            // null result shows a failure toast.
            case 990007: {
                if (result == null) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.quicktrans_fail), Toast.LENGTH_SHORT).show();
                } else {
                    ContentResult sentence = (ContentResult) result;
                    if (sentence != null) {
                        binding.contentTxtTransfer.setText(sentence.getContent());
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too fast after the last one are dropped before any branch runs.
        if (isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.include_head_retrun:
                if (recording) {
                    stopRecording();
                }
                finish();
                break;
            case R.id.img_clear:
                resetUi();
                break;
            case R.id.outDateLL: {
                binding.outDateLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.layout_selected_title:
            case R.id.img_selected: {
                showLanguagePopup();
                break;
            }
            case R.id.starRecord: {
                if (recording) {
                    toggleRecord();
                } else {
                    binding.contentTxt.setVisibility(View.VISIBLE);
                    manualStop = false;
                    checkPermissions();
                }
                break;
            }
            case R.id.contentTxt: {
                // Recording stops first so the recognizer cannot append while the editor is open.
                if (recording) {
                    stopRecording();
                    updateBreathing(true);
                }
                Logger.debug("-max:" + currentMaxChar + "--cn:" + cnenMaxChar + "---en:" + encnMaxChar, "contentTxt:" + (binding.contentTxt.getText()));
                Intent intent = new Intent(this, TranslateSentenceActivity.class);
                String cutString = binding.contentTxt.getText().toString().trim();

                // Example: in mode 0 with the default cap, a 1500-character text sends only its
                // first 1000 characters. The reply to request 1008 is handled in onActivityResult.
                intent.putExtra("trans_content", cutString.length() > currentMaxChar ? cutString.substring(0, currentMaxChar) : cutString);
                intent.putExtra("trans_textcount", languageMode);
                startActivityForResult(intent, 1008);
                break;
            }
            case R.id.contentTxt_transfer: {
                // While recording, the full-result screen cannot open, and the return skips the
                // break.
                if (recording)
                    return;
                if (binding.contentTxtTransfer.getText().toString().length() > 0) {
                    Intent intent = new Intent(this, TranslateAllResultActivity.class);
                    intent.putExtra("trans_content", binding.contentTxt.getText().toString().trim());
                    intent.putExtra("trans_result", binding.contentTxtTransfer.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The popup and its listener are built once and reused. Opening it rotates the arrow and shows
     * the translucent overlay, and onDismissed undoes both.
     */
    private void showLanguagePopup() {
        if (languagePopup == null) {
            languagePopup = new LanguagePopupWindow(this, binding.layoutTitle);
            languagePopup.setListener(new LanguagePopupWindow.LanguageListener() {
                @Override
                public void onLanguageSelected(int index) {
                    selectedIndex = index;
                    changeLanguage(selectedIndex);
                }

                @Override
                public void onDismissed() {
                    binding.imgSelected.setRotation(0.0f);
                    binding.layoutHalftrans.setVisibility(View.GONE);
                }
            });
        }
        languagePopup.selectLanguage(selectedIndex);
        languagePopup.showAtAnchor();
        binding.imgSelected.setRotation(180.0f);
        binding.layoutHalftrans.setVisibility(View.VISIBLE);
    }

    /**
     * Type "1" text is appended highlighted and remembered as the replaceable tail; any other type
     * is appended plain and clears the tail. Example: the view holds "Hello wor", with "wor" as a
     * 3-character tail, so diff is 9 − 3 = 6. Range 6..9 is removed, leaving "Hello ", and the new
     * text is appended.
     */
    private void showTranslation(TextPair result) {
        String type = result.getFirst();
        String tt = result.getSecond();

        int diff = binding.contentTxtTransfer.length() - lastAppendLength;
        // A negative diff means the view is shorter than the remembered tail, for example after it
        // was cleared, and then nothing is removed.
        boolean cursorBehind = diff >= 0;

        Editable editable = null;

        tt = normalizePunctuation(tt);
        // Drops a single trailing ASCII or full-width punctuation mark after normalising. Example:
        // "Hi." becomes "Hi", and "Hi.." becomes "Hi.". An empty string does not match.
        Pattern pattern = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$");
        if (pattern.matcher(tt).find()) {
            tt = tt.substring(0, tt.length() - 1);
        }
        editable = binding.contentTxtTransfer.getText();
        if ("1".equalsIgnoreCase(type)) {
            String beforeStr = "";
            if (cursorBehind && !TextUtils.isEmpty(editable)) {
                beforeStr = editable.subSequence(0, diff).toString();
                editable.replace(beforeStr.length(), beforeStr.length() + lastAppendLength, "");
            }
            SpannableString string = new SpannableString(tt);
            string.setSpan(highlightSpan, 0, tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.contentTxtTransfer.append(string);
            lastAppendLength = tt.length();
        } else {
            String beforeStr = "";
            if (cursorBehind && !TextUtils.isEmpty(editable)) {
                beforeStr = editable.subSequence(0, diff).toString();
                editable.replace(beforeStr.length(), beforeStr.length() + lastAppendLength, "");
            }

            // In mode 0 a space goes before each final piece, so consecutive pieces do not run
            // together.
            if (languageMode == 0) {
                tt = " " + tt;
            }
            binding.contentTxtTransfer.append(tt);
            lastAppendLength = 0;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.scrView1.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * String.replace works on literal text, not on regular expressions. A full-width mark in
     * brackets becomes its ASCII form, an ASCII mark in brackets becomes its full-width form, and
     * an empty "[]" is removed. Example: "a[，]b[.]" becomes "a,b。".
     */
    private String normalizePunctuation(String text) {
        return text.replace("[，]", ",").replace("[。]", ".").replace("[？]", "?").replace("[！]", "!")
                .replace("[：]", ":").replace("[；]", ";").replace("[,]", "，").replace("[.]", "。")
                .replace("[?]", "？").replace("[!]", "！").replace("[:]", "：").replace("[;]", "；")
                .replace("[]", "");

    }

    /**
     * Nulling the client makes the next startRecording create and initialise a new one.
     */
    private void releaseRecognizer() {
        if (recorder != null) {
            recorder.stopRecord();
        }
        if (recognizerClient != null) {
            recognizerClient.destroy();
            recognizerClient = null;
        }
    }

    private void startRecording() {
        // The first start with text still on screen shows a one-time tip. The flag is stored as
        // false before the user can answer, so the startRecording call from either button takes
        // the else branch.
        if (binding.contentTxt.getText().toString().trim().length() > 0 && SettingStoreHolder.getSettings().get("first_stop", true)) {
            ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    startRecording();
                }

                @Override
                public void onCancel() {
                    startRecording();
                }
            });
            dialog.show(getString(R.string.stop_transtip), getString(R.string.ok_iknow));
            SettingStoreHolder.getSettings().put("first_stop", false);
        } else {
            // The flag is set before msgCheckSilence is handled, and resetUi then clears the
            // previous session's text, which is what the tip warns about.
            this.recording = true;
            updateBreathing(false);
            setScrollLocked(binding.scrView, false);
            setScrollLocked(binding.scrView1, false);
            handler.sendEmptyMessageDelayed(msgCheckSilence, 0);
            resetUi();
            try {
                lastPartialLength = 0;
                // The receiver is registered once, on the first start, and onDestroy unregisters
                // it.
                if (connectivityReceiver == null) {
                    // Registered only on the first start; onDestroy unregisters it.
                    connectivityReceiver = new ConnectivityReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(connectivityAction);
                    registerReceiver(connectivityReceiver, filter);
                }
                recorder.setUiListener(this);
                // The client is null after releaseRecognizer, so every start after a stop builds
                // and starts a new session.
                if (recognizerClient == null) {
                    recognizerClient = ElsaviaClient.getInstance(new WeakReference(getApplication()), this);
                    recognizerClient.initialize();
                    startRecognize(false);
                }
                if (!recorder.isRecording()) {
                    // The 500 ms msgPause only takes effect if no audio chunk arrives first.
                    recorder.startRecord("home");
                    handler.sendEmptyMessageDelayed(33, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens a sentence translation request as code 990006, with from/to codes (1, 2), (2,
            // 1) or (1, 3) by mode; any other mode sends no request.
            if (languageMode == 0) {//中译英
                doRequest(990006, false, buildParams(1, 2));
            } else if (languageMode == 1) {//英译中
                doRequest(990006, false, buildParams(2, 1));
            } else if (languageMode == 2) {//中译俄
                doRequest(990006, false, buildParams(1, 3));
            }
        }
    }

    /**
     * Example: buildParams(1, 2) returns {"from":1,"to":2}. On a JSONException whatever was
     * already put is still returned.
     */
    private String buildParams(int from, int to) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", from);
            json.put("to", to);
        } catch (JSONException e) {
            Logger.warn("TranslatActivity", "getParams is error:");
        }
        return json.toString();
    }

    /**
     * Same as buildParams plus inputContent, and used for the one-shot translation request 990007.
     */
    private String buildParamsWithContent(int from, int to, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", from);
            json.put("to", to);
            json.put("inputContent", content);
        } catch (JSONException e) {
            Logger.warn("TranslatActivity", "getParams is error:");
        }
        return json.toString();
    }

    /**
     * Posts msgSetResult with the connectivity flag as a Boolean.
     */
    private void sendRecordingState(boolean state) {
        Message msg = handler.obtainMessage();
        msg.what = msgSetResult;
        msg.obj = state;
        handler.sendMessage(msg);
    }

    /**
     * onTouch returns !state, so false consumes every touch and the view cannot be scrolled, while
     * true lets touches through. Recording passes false and stopping passes true.
     */
    private void setScrollLocked(ScrollView view, final boolean state) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !state;
            }
        });

    }

    /**
     * Synchronized because both the UI path and the connectivity receiver call it. Recognition
     * starts only with a connection, but the state message is posted either way with the
     * connectivity result.
     */
    private synchronized void startRecognize(boolean restSize) {
        boolean isOpened = NetworkUtils.isNetworkConnected();
        if (isOpened) {
            writeLog("实时转写启动");
            firstResult = true;
            if (recognizerClient != null) {
                recognizerClient.beginRecognize(appId, appKey, appSecret, languageMode);
            }
            if (restSize) {
                recordedBytes = 0;
            }
        }
        sendRecordingState(isOpened);
    }

    private void stopRecording() {
        // Resets the silence run, pauses the recorder, stops the animation and destroys the client
        // through restoreUi, then cancels downloads and clears the translation queue.
        silentCount = 0;
        recorder.pauseRecord();
        updateBreathing(true);
        restoreUi();
        this.recording = false;
        // The clear button appears only when recognized text remains.
        if (binding.imgClear.getVisibility() != View.VISIBLE) {
            if (binding.contentTxt.getText().toString().trim().length() > 0)
                binding.imgClear.setVisibility(View.VISIBLE);
        }
        DownloadManager.getInstance().cancelDownloads(true);
        TranslateController.getInstance().clear();
    }

    private void toggleRecord() {
        // Locks the button for 400 ms until msgEnableClick. A paused or idle recorder resumes, and
        // any other state stops.
        binding.starRecord.setClickable(false);
        handler.sendEmptyMessageDelayed(msgEnableClick, 400);
        if (recorder != null) {
            if (recorder.isPaused() || recorder.isIdle()) {
                resumeRecognize();
            } else {
                updateBreathing(recording);
                stopRecording();
            }
        }
    }

    private void resumeRecognize() {
        // msgPause is scheduled again so the recorder pauses once more if no audio follows within
        // 500 ms.
        recorder.resumeRecord();
        startRecognize(false);
        handler.sendEmptyMessageDelayed(msgPause, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when it was registered in startRecording.
        if (recognizerClient != null) {
            recognizerClient.destroy();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        sentenceIndex = 0;
        if (resultArray != null) {
            resultArray = null;
        }
        recording = false;
        DownloadManager.getInstance().cancelDownloads(true);
    }

    @Override
    public void onUiStart(String sj, int recordId) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onUiPause() {
    }

    @Override
    public void onUiResume() {

    }

    @Override
    public void onUiError(int code) {

    }

    @Override
    public void onUiFinish(String playPath) {

    }

    @Override
    public void onUiTime(int time) {
    }

    @Override
    public void onUiStorageChange() {
    }

    /**
     * Reacts to connectivity broadcasts. On connect it starts recognition; on loss it aborts,
     * posts a false state, and sets networkLost so final sentences are no longer stored.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(connectivityAction)) {
                boolean active = NetworkUtils.isNetworkConnected();
                Logger.warn("network", "" + active);
                if (active) {
                    startRecognize(false);
                } else {
                    endRecognize(2, "");
                    sendRecordingState(false);
                    networkLost = true;
                }

            }
        }
    }

    @SuppressLint("NewApi")
    private void updateBreathing(boolean isRecording) {
        if (isRecording) {
            toggleBreathing(false);
        } else {
            toggleBreathing(true);
        }
    }

    @Override
    public void onShowRecordData(byte[] data) {
        // Removing msgPause on every chunk keeps the 500 ms no-audio pause from firing while audio
        // flows.
        handler.removeMessages(msgPause);
        handleAudioData(data);
        // Example: with the default budget of 5,760,000 bytes and 1280-byte chunks, 4500 chunks
        // are forwarded. After that, and unless the expired-time panel is already visible, the
        // session is aborted and msgReset stops recording.
        if (recordedBytes < this.timeLimitMs) {
            recordedBytes += data.length;
            // Grows by 2 per chunk whatever its size. parseResult only stores final sentences
            // while this count is at most 15000, which is the first 7500 chunks.
            recordDuration += 2;
            boolean login = NetworkUtils.isNetworkConnected();
            // Chunks that arrive without a connection still count against the budget but are not
            // sent.
            if (login) {
                recognizerClient.putRecordData(data);
            }
        } else {
            if (binding.outDateLayout.getVisibility() != View.VISIBLE) {
                endRecognize(abortFlag, "");
                sendStopMessage();
                recordDuration = 0;
            }
        }
    }

    @Override
    public int getUiId() {
        return 0;
    }

    private int recordDuration;

    private void sendStopMessage() {
        handler.sendEmptyMessage(msgReset);
    }

    /**
     * Returns a new textPair for each result, so the queued UI message and the translation queue
     * keep their own sentence. An empty input returns the previous result unchanged.
     */
    private TextPair parseResult(String strJson) {
        if (TextUtils.isEmpty(strJson))
            return textPair;
        textPair = new TextPair();

        StringBuilder ret = null;
        String end = "1";
        long start = 0L, endTime = 0L;
        try {
            JSONObject root = null;
            JSONObject sceneJson = null;

            ret = new StringBuilder();

            JSONObject json = new JSONObject(strJson);
            // Text is gathered from cn.st.rt[].ws[].cw[].w and joined in order. Example:
            // {"cn":{"st":{"type":"0","rt":[{"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]}]}}}
            // gives first "0" and second "hello".
            if (json.has("cn") && !json.isNull("cn")) {
                sceneJson = json.getJSONObject("cn");
                if (sceneJson.has("st") && !sceneJson.isNull("st")) {
                    root = sceneJson.getJSONObject("st");
                    if (root.has("type") && !root.isNull("type")) {
                        end = root.getString("type");
                        textPair.setFirst(end);
                    } else {
                        // Without a type, end stays "1" while the pair's first is "0". The pair is
                        // then shown and translated as final text, but the sentence is not stored.
                        end = "1"; // 默认为中间结果
                        textPair.setFirst("0");
                    }
                    JsonUtil.getJsonString(root, "bg");
                    JsonUtil.getJsonString(root, "ed");
                    start = JsonUtil.getJsonLong(root, "bg");
                    endTime = JsonUtil.getJsonLong(root, "ed");

                    if (root.has("rt") && !root.isNull("rt")) {
                        JSONArray rtArray = root.getJSONArray("rt");
                        if (rtArray != null && rtArray.length() > 0) {
                            int rtCount = rtArray.length();
                            for (int j = 0; j < rtCount; j++) {
                                JSONObject rtItem = rtArray.getJSONObject(j);
                                if (rtItem.has("ws") && !rtItem.isNull("ws")) {
                                    JSONArray wsArray = rtItem.getJSONArray("ws");
                                    if (wsArray != null && wsArray.length() > 0) {
                                        int wsCount = wsArray.length();
                                        for (int k = 0; k < wsCount; k++) {
                                            JSONObject wsItem = wsArray.getJSONObject(k);
                                            if (wsItem.has("cw") && !wsItem.isNull("cw")) {
                                                JSONArray cwArray = wsItem.getJSONArray("cw");
                                                if (cwArray != null && cwArray.length() > 0) {
                                                    int cwCount = cwArray.length();
                                                    for (int l = 0; l < cwCount; l++) {
                                                        JSONObject cw = cwArray.getJSONObject(l);
                                                        if (cw.has("w") && !cw.isNull("w")) {
                                                            ret.append(cw.getString("w"));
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

            // Stores only final results ("0"), and only within the duration count and while the
            // network has not been lost. Each stored sentence uses its index as both the index and
            // the speaker.
            if ("0".equalsIgnoreCase(end) && recordDuration <= 15 * 1000) {
                if (!networkLost) {
                    JSONObject object = new JSONObject();
                    object.put("content", ret.toString());
                    object.put("startTime", start + timeOffset);
                    object.put("index", sentenceIndex);
                    object.put("endTime", endTime + timeOffset);
                    object.put("si", 0);
                    object.put("sc", "1");
                    object.put("speaker", sentenceIndex);
                    if (resultArray != null) {
                        resultArray.put(object);
                    }
                    sentenceIndex++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        textPair.setSecond(ret.toString());
        return textPair;
    }

    /**
     * Each non-empty result cancels the pending no-speech stop and, while recording, schedules a
     * new one 5 s later. The tail is replaced only when the previous piece was partial, so final
     * text is never removed.
     */
    private void appendResultText(TextPair result) {
        waitingForSpeech = false;
        String str = result.getSecond();
        String type = result.getFirst();
        if (!TextUtils.isEmpty(str)) {
            if (handler.hasMessages(msgNoSpeechTip)) {
                handler.removeMessages(msgNoSpeechTip);
            }
            if (recording) {
                handler.sendEmptyMessageDelayed(msgNoSpeechTip, recordTimeoutMs);
            }
            int diff = binding.contentTxt.length() - lastPartialLength;
            boolean b = diff >= 0;
            Editable editable = binding.contentTxt.getText();
            if ("1".equalsIgnoreCase(type)) {
                // The same tail arithmetic as showTranslation, for example "abcde" with a
                // 2-character tail: diff is 3, and range 3..5 is removed before the new text is
                // appended.
                if (partialResult && b && !TextUtils.isEmpty(editable)) {
                    String beforeStr = editable.subSequence(0, diff).toString();
                    editable.replace(beforeStr.length(), beforeStr.length() + lastPartialLength, "");
                }
                SpannableString string = new SpannableString(str);
                string.setSpan(highlightSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.contentTxt.append(string);
                partialResult = true;
                lastPartialLength = str.length();
            } else {
                if (partialResult && b && !TextUtils.isEmpty(editable)) {
                    String beforeStr = editable.subSequence(0, diff).toString();
                    editable.replace(beforeStr.length(), beforeStr.length() + lastPartialLength, "");
                }
                binding.contentTxt.append(str);
                partialResult = false;
                lastPartialLength = 0;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.scrView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    private void handleAudioData(byte[] data) {
        // The peak 16-bit sample of the chunk is posted as msgVolume, and onCustomMessage counts
        // silent chunks from it.
        short amplitude = ByteArrayUtils.getMaxShort(data);
        Message msg = handler.obtainMessage();
        msg.what = msgVolume;
        msg.obj = amplitude;
        handler.sendMessage(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1006:
                boolean critical = true;
                // An empty grantResults array leaves critical true, so the record button is
                // clicked again.
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        critical = false;
                        break;
                    }
                }

                if (!critical) {
                    ToastUtil.showToast(getResources().getString(R.string.go_settoing), 1000).show();
                } else {
                    // The re-click repeats the starRecord branch, and checkPermissions then finds
                    // the permission granted.
                    binding.starRecord.performClick();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFinishCode(int code) {
        // A zero code ends nothing. Any other code aborts with the code in the log; with a
        // connection the code goes to msgError for a toast, and without one only the false state
        // is posted.
        if (code != 0) {
            String info = errorCodePrefix + code;
            endRecognize(abortFlag, info);
            boolean isOpened = NetworkUtils.isNetworkConnected();
            if (isOpened) {
                Message msg = handler.obtainMessage();
                msg.obj = code;
                msg.what = msgError;
                handler.sendMessage(msg);
            } else {
                sendRecordingState(isOpened);
            }
        }
    }

    /**
     * Type 1 stops the recognizer and every other type aborts it; nothing is logged when there is
     * no client.
     */
    private void endRecognize(int type, String info) {
        if (recognizerClient != null) {
            String msg = "";
            if (type == 1) {
                msg = "    stop";
                recognizerClient.stopRecognize();
            } else {
                msg = "    abort";
                recognizerClient.abortRecognize();
            }
            writeLog(endMarkerText + info + msg);
        }
    }

    @Override
    public void onResults(String value) {
        if (firstResult) {
            firstResult = false;
            writeLog("有结果返回");
        }
        TextPair result = parseResult(value);
        resultCounter++;
        String type = result.getFirst();
        if (result != null) {
            // Final results always go to the translation queue and reset the counter; partial ones
            // go only when the counter has reached the step.
            if (!type.equalsIgnoreCase("1") || resultCounter >= progressiveTranslateStep) {
                TranslateController.getInstance().enqueue(result);
                resultCounter = progressiveTranslateStart;
            }
        }
        Logger.debug("TranslatActivity", "========> counter  : " + resultCounter + "======> type" + type);
        result.getSecond();

        // The same TextPair object is both enqueued and posted, which is why parseResult builds a
        // new one per non-empty input.
        handler.sendMessage(handler.obtainMessage(0, result));
        Logger.info("result:", value);
    }

    @Override
    public void onSessionId(String id) {
        // The session id goes only to the debug log.
        String msg = " sessionId:" + id;
        writeLog(msg);
    }

    @Override
    public void onPlaying(int index) {

    }

    @Override
    public void onEnd() {
        Logger.info("TranslatActivity", "onEnd  ");
    }

    @Override
    public void onAudioPause() {
        Logger.info("TranslatActivity", "onAudioPause");
    }

    @Override
    public void onBackPressed() {
        // Recording is stopped before finish so the client is destroyed and the recorder paused.
        if (recording) {
            stopRecording();
            updateBreathing(true);
        }
        finish();
    }

    private void resetUi() {
        // Clears both views, the tail lengths, the byte budget and the lost-network flag, starts a
        // new sentence array, and restores the first hint.
        resultArray = new JSONArray();
        networkLost = false;
        firstRecord = false;
        silentCount = 0;
        lastPartialLength = 0;
        lastAppendLength = 0;
        binding.contentTxt.setText("");
        binding.contentTxtTransfer.setText("");
        binding.scrView.setVisibility(View.VISIBLE);
        binding.contentTxt.setVisibility(View.VISIBLE);
        binding.netTip.setVisibility(View.GONE);
        binding.outDateLayout.setVisibility(View.GONE);
        binding.imgClear.setVisibility(View.GONE);
        recordedBytes = 0;
        waitingForSpeech = true;
        setHintText(true);
    }

    private void restoreUi() {
        // Destroys the client, lets both scroll views scroll again, and restores the first hint
        // only when no translation is showing.
        releaseRecognizer();
        setScrollLocked(binding.scrView, true);
        setScrollLocked(binding.scrView1, true);
        if (binding.contentTxtTransfer.getText().toString().length() == 0) {
            setHintText(true);
        }
    }

    private void changeLanguage(int id) {
        // Choosing the current mode again does nothing. Otherwise recording stops and both views
        // are cleared before the mode changes.
        if (id != languageMode) {
            if (recording) {
                stopRecording();
                updateBreathing(true);
            }
            resetUi();
            languageMode = id;
            if (translateLeft == 0) {
                translateLeft = languageToView.getLeft();
                Logger.debug("view_translength", "--" + translateLeft);
            }
            if (id == languageModeOne) {
                binding.contentTxt.setHint(ResourceUtils.getString(R.string.translg_tips1));
            } else {
                binding.contentTxt.setHint(ResourceUtils.getString(R.string.translg_tips2));
            }
            // Mode 0 gets the first cap; modes 1 and 2 get the second.
            currentMaxChar = languageMode == 0 ? cnenMaxChar : encnMaxChar;
            if (id == 0) {
                languageFromView.setText(ResourceUtils.getString(R.string.translg_cn));
                languageToView.setText(ResourceUtils.getString(R.string.translg_en));
            } else if (id == 1) {
                languageFromView.setText(ResourceUtils.getString(R.string.translg_en));
                languageToView.setText(ResourceUtils.getString(R.string.translg_cn));
            } else if (id == 2) {
                languageFromView.setText(ResourceUtils.getString(R.string.translg_cn));
                languageToView.setText(ResourceUtils.getString(R.string.translg_ru));
            }
            // Only acts when a client exists, by aborting and starting recognition with the new
            // mode.
            restartRecognize();
        }
    }

    private void setHintText(boolean isFirstTip) {
        // Mode 1 uses the tips1/tips4 pair and every other mode uses tips2/tips3; true selects the
        // first tip of the pair.
        if (isFirstTip)
            binding.contentTxt.setHint(languageMode == languageModeOne ? ResourceUtils.getString(R.string.translg_tips1) : ResourceUtils.getString(R.string.translg_tips2));
        else {
            binding.contentTxt.setHint(languageMode == languageModeOne ? ResourceUtils.getString(R.string.translg_tips4) : ResourceUtils.getString(R.string.translg_tips3));
        }
    }

    private void restartRecognize() {
        try {
            if (recognizerClient != null) {
                recognizerClient.abortRecognize();
                startRecognize(false);
            }
        } catch (Exception e) {
            Logger.info("TranslatActivity", "change engine error");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the edited text from the sentence screen. Mode 0 sends codes (1, 2), mode 1
        // sends (2, 1), and any other mode sends (1, 3) as request 990007. An empty text clears
        // the translation instead.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK && data.hasExtra("trans_content")) {
            binding.contentTxt.setText(data.getStringExtra("trans_content"));
            setHintText(true);
            if (binding.contentTxt.getText().toString().length() > 0) {
                if (languageMode == 0) {
                    doRequest(990007, true, buildParamsWithContent(1, 2, binding.contentTxt.getText().toString()));
                } else if (languageMode == 1) {
                    doRequest(990007, true, buildParamsWithContent(2, 1, binding.contentTxt.getText().toString()));
                } else {
                    doRequest(990007, true, buildParamsWithContent(1, 3, binding.contentTxt.getText().toString()));
                }
            } else {
                binding.contentTxtTransfer.setText("");
            }
            binding.imgClear.setVisibility(binding.contentTxt.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
