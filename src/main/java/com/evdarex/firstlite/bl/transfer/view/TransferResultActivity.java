/*
 * Shows the transcription result of one audio in an order, plays that audio with a scrolling
 * waveform, and lets the user edit the text one paragraph at a time. onCreate keeps only the
 * audios with transcript status "2", then loadResult reads the cached result file and its database
 * row, shows the text, and asks the server for its copy (request 2003); handleFromNet compares the
 * service times of the two copies. The audio file and the waveform file are fetched separately
 * (requests 2008 and 2009), and the player is built only once both exist. For type "1" orders, a
 * tap on the text opens an edit session that changes a copy of one paragraph; cancelEdit writes
 * that copy back into transferResult, the result file and the database. Shared state such as
 * audioId, playRange and playPosition ties playback, highlighting and editing together, so it is
 * all reset when another audio is picked.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.record.controller.RecordSettings;
import com.evdarex.firstlite.bl.share.view.ShareActivity;
import com.evdarex.firstlite.customui.customedittext.BlankInputFilter;
import com.evdarex.firstlite.customui.customedittext.EmojiInputFilter;
import com.evdarex.firstlite.customui.waveformview.PositionListener;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.ParamConfig;
import com.evdarex.firstlite.data.bean.TextBlock;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.dto.UploadInfo;
import com.evdarex.firstlite.databinding.TransferResultBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.download.DownloadManager;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.media.AudioPlayer;
import com.evdarex.firstlite.utils.media.AudioPlayerListener;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.FileUtils2;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.TransResultAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ViewPager page listener, but only onPageSelected does anything: it moves the
 * selected state between the two format buttons.
 */
public class TransferResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final String TAG = "TransferResultActivity";
    /**
     * 采样间隔，单位为毫秒，此处为20
     */
    private final int samplePeriodMs = 20;
    /**
     * txtSuffix names the exported share file, while txtExtension names the cached result file and
     * the file name shown when sharing. Both hold ".txt".
     */
    private final String txtSuffix = ".txt";
    private final String txtExtension = ".txt";
    /**
     * valueOne is sent as the "type" request parameter and as the share type. The "is_edit" column
     * gets valueTwo - 1 after a server copy is stored and valueTwo after a local edit. syncState
     * is compared against valueTwo.
     */
    private final int valueOne = 1;
    private final int valueTwo = 2;
    private TransferResultBinding binding;
    private ImageView returnButton;
    private LinearLayout audioListLayout;
    private LinearLayout shareLayout;
    private TextView titleView;
    private AnimationDrawable loadingAnimation;
    /**
     * Read from the "orderDetail" intent extra. onCreate finishes the activity when it is absent.
     */
    private OrderDetail orderDetail = null;
    /**
     * Only the audios whose transcript status is "2". It stays null when the order has no audios
     * at all.
     */
    private ArrayList<AudioDetail> audioInfos = null;
    private String orderType = "";
    private String audioId = "";
    /**
     * A single span instance is reused, so setting it again on the spannable moves the highlight
     * instead of adding a second one.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xff3477ff);
    private AudioPlayer audioPlayer;
    /**
     * Appended after the displayed text and used when building the highlight spannable, so both
     * texts have the same length.
     */
    private final String paragraphSeparator = "\n\n\n";
    /**
     * Waveform amplitudes, one per samplePeriodMs. During an edit session this holds only the
     * slice for the edited paragraph; cancelEdit reloads the full file.
     */
    private short[] waveData;
    private TranscriptResult transferResult = null;
    /**
     * Cached spannable of the full text, built lazily by buildHighlightedText. It is set to null
     * whenever the text changes so that it gets rebuilt.
     */
    private SpannableStringBuilder resultSpannable = null;
    /**
     * The sentence last found by findSentenceAt; its offset is its character position in the
     * displayed text. Null forces a new lookup on the next progress update.
     */
    private ParamConfig currentSentence = null;
    /**
     * Copy of the tapped paragraph made by findParagraphAt. Its channel is the cursor offset and
     * its index is the tapped sentence; the edit watcher changes it and commitEdit puts it back
     * into the result.
     */
    private TextBlock currentParagraph = null;
    /**
     * Loaded from the result row (index 1) and set to valueOne after a newer server copy is
     * stored. When the server and local times match and this equals valueTwo, a conflict toast is
     * shown.
     */
    private long syncState = 0;
    private long totalDuration = 0;
    private ParagraphEditWatcher editWatcher = null;
    /**
     * Time stamp of the locally held result; 0 means no cached copy. handleFromNet compares it
     * with the server's time to decide which copy wins.
     */
    private long serviceTime = 0;
    /**
     * Current playback position in milliseconds of the whole audio. It is written through the
     * synchronized setter by the player callbacks, by waveform drags and by the edit steps.
     */
    private long playPosition = 0;
    /**
     * Position saved when an edit session starts; cancelEdit restores it.
     */
    private long savedPosition = 0;
    /**
     * Start and end in milliseconds of the playable range: [0, 0] for the whole audio, and the
     * paragraph's times during an edit. playRange[0] is added to waveform positions to get
     * absolute positions.
     */
    private long[] playRange = new long[2];
    private String localFileName = "";
    private String audioTitle = "";
    /**
     * hasLocalAudio means the audio file exists in the audio directory. hasRemoteAudio means the
     * waveform file exists in the wave directory. Playback, the waveform and the highlight need
     * both.
     */
    private boolean hasLocalAudio = false;
    private boolean hasRemoteAudio = false;
    /**
     * Number of download requests still outstanding. Each one started in requestDownloads adds
     * one, and each 2008 or 2009 reply subtracts one; the spinner stops when it reaches 0.
     */
    private int pendingDownloads = 0;
    private boolean editMode = false;
    private boolean wasPlaying = false;
    /**
     * scrubCount is 0 until the first position callback of a drag, which records wasPlaying. The
     * final callback sets it back to 0. isScrubbing makes togglePlay ignore taps while a drag is
     * in progress.
     */
    private int scrubCount = 0;
    private boolean isScrubbing = false;
    private NetworkChangeReceiver networkReceiver;
    private final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * What codes for the base class handler, dispatched in onCustomMessage. They are sent with
     * small delays so that the player and the views settle first.
     */
    private final int MSG_PAUSE = 11;
    private final int MSG_EDIT_OFF = 22;
    private final int MSG_SHOW_KEYBOARD = 33;
    // Original JSON of the result without its "datalist", reused when writing the edited result back
    private JSONObject rawJson = null;

    /**
     * One listener shared by all clickable views, which dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.audioListLL: {
                    // An open edit is committed before leaving, and playback is paused. The list
                    // screen is opened with request code 1000, which onActivityResult checks
                    // together with result code 1001.
                    if (editMode) {
                        cancelEdit();
                    }
                    if (audioPlayer != null) {
                        pausePlayback();
                    }
                    Intent intent = new Intent(TransferResultActivity.this, ResultAudioListActivity.class);
                    intent.putExtra("result_audio_list", audioInfos);
                    startActivityForResult(intent, 1000);
                    overridePendingTransition(R.anim.login_open, R.anim.activity_stay);
                    break;
                }
                case R.id.bottomComplete:
                    cancelEdit();
                    break;
                case R.id.bottomPlay:
                    togglePlay();
                    break;
                // contentTxt gets this listener only for non-"1" orders (see bindListeners), so
                // this toast is what a tap on the text does there.
                case R.id.contentTxt:
                    ToastUtil.showToast(getResources().getString(R.string.no_check_desc),
                            Toast.LENGTH_SHORT).show();
                    break;
                case R.id.exportTxt:
                    shareTxt();
                    break;
                case R.id.img_download:
                    // Ask before downloading when Wi-Fi only is set and the current network is not Wi-Fi
                    if (SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true)
                            && NetworkUtils.getNetworkType(TransferResultActivity.this) != 1) {
                        // With no network at all, an error toast is shown instead of the
                        // confirmation dialog.
                        if (NetworkUtils.isNetworkAvailable()) {
                            confirmWifiDownload();
                            break;
                        }
                        ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                        break;
                    }
                    // With Wi-Fi only turned off, or when already on the network type checked
                    // above, the download starts directly.
                    startDownload();
                    break;
                case R.id.include_head_retrun:
                    finish();
                    break;
                case R.id.title_center:
                    // Forwards to the audio list. onCreate removes this listener when only one
                    // audio exists, so the title is not clickable then.
                    audioListLayout.performClick();
                    break;
                case R.id.topPlay:
                    togglePlay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs the delayed steps posted by enterSentenceEdit (MSG_PAUSE) and cancelEdit (MSG_PAUSE,
     * MSG_EDIT_OFF). Unknown codes are left to the base class call above.
     */
    @Override
    protected void onCustomMessage(Message msg) {
        super.onCustomMessage(msg);
        switch (msg.what) {
            case MSG_PAUSE:
                pausePlayback();
                break;
            case MSG_EDIT_OFF:
                setEditMode(false);
                break;
            case MSG_SHOW_KEYBOARD:
                showKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * orderType must be set before initAll, because bindListeners picks the text's touch or click
     * handling from it. loadResult needs audioId, so it runs only after the first qualifying audio
     * is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent args = getIntent();
        if (args != null && args.hasExtra("orderDetail")) {
            orderDetail = (OrderDetail) args.getSerializableExtra("orderDetail");
        }

        if (orderDetail == null) {
            finish();
            return;
        }

        orderType = orderDetail.getType();
        initAll();

        loadAudioInfos();

        // The audio switcher is hidden when there is at most one transcribed audio to choose from.
        if (audioInfos == null || audioInfos.size() == 1) {
            audioListLayout.setVisibility(View.GONE);
            titleView.setOnClickListener(null);
        }

        if (audioInfos != null && audioInfos.size() > 0) {
            audioId = audioInfos.get(0).getAudioid();
            audioTitle = audioInfos.get(0).getAudiotitle();
            titleView.setText(audioTitle);
            loadResult(false);
        } else {
            // An order whose audios all lack status "2" leaves an empty list, and the screen
            // closes.
            finish();
        }

        // Resets the download indicator when connectivity drops. onDestroy unregisters it only if
        // it was created, which covers the early return above.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Gathers everything for the current audioId: first the database row (service time, sync
     * state, audio file name), then the local audio file, then the waveform file. It then builds
     * the player and title bar, shows any cached result and asks the server for its copy. With
     * forceRemote true, the cached text is shown without the follow-up server request.
     */
    @SuppressLint("NewApi")
    private void loadResult(boolean forceRemote) {
        Object[] resultInfo = TransResultAdapter.getInstance(this).queryResultInfo(audioId);

        if (resultInfo != null && resultInfo.length > 0) {
            serviceTime = (Long) resultInfo[0];
            syncState = (Long) resultInfo[1];
            localFileName = (String) resultInfo[2];
        }

        // First looks for the audio under a name built from audioId plus
        // RecordSettings.getDefaultPath(). Only if that file is missing does it fall back to the
        // name stored in the database row.
        if (!StringUtils.isBlank(audioId)) {
            String generatedName = audioId + RecordSettings.getDefaultPath();
            String fullPath = getAudioDir() + generatedName;
            if (!StringUtils.isBlank(fullPath) && FileUtils3.exists(fullPath)) {
                hasLocalAudio = true;
                localFileName = generatedName;
            }
        }

        if (!hasLocalAudio) {
            String fullPath = getAudioDir() + localFileName;
            if (!StringUtils.isBlank(localFileName) && FileUtils3.exists(fullPath)) {
                // A zero-length file counts as no audio and is deleted, so that a later download
                // can write it again.
                if (FileUtils3.getSize(fullPath) > 0) {
                    hasLocalAudio = true;
                } else {
                    FileUtils3.delete(fullPath);
                }
            }
        }

        String wavePath = getAudioFilePath();
        if (FileUtils3.exists(wavePath)) {
            hasRemoteAudio = true;
        }

        preparePlayer();
        initTitleBarState();

        // When the audio is present but the waveform is not, a click on the download button
        // fetches the waveform. That click still goes through the Wi-Fi check in clickListener.
        if (hasLocalAudio && !hasRemoteAudio) {
            binding.imgDownload.performClick();
        }

        File resultFile = new File(getResultFilePath());
        // The cached text is used only when the row has a service time and the result file is not
        // empty; otherwise the server copy is needed.
        if (serviceTime > 0 && resultFile.exists() && resultFile.length() > 0) {
            String localContent = FileUtils3.readText(resultFile.getPath());
            if (!StringUtils.isBlank(localContent)) {
                TranscriptResult result = new TranscriptResult();
                result.setServicetime(serviceTime);
                result.setType(orderType);
                result.setResult(localContent);

                // Type "1" results are JSON with sentence timings, parsed into paragraphs for
                // highlighting and editing. Other types are shown as plain text.
                if (StringUtils.equalsTrimmed(orderType, "1")) {
                    result.setParagraphs(parseParagraphs(localContent));
                }

                transferResult = result;
                Logger.debug(TAG, "preGetOrderResult quota:" + transferResult.getResultStr());
                showResultText(result);

                if (NetworkUtils.isNetworkAvailable() && !forceRemote) {
                    getOrderResult(true);
                }
            }
        } else {
            // Setting this to 0 makes handleFromNet insert a new row for the server reply instead
            // of updating one.
            serviceTime = 0;
            getOrderResult(true);
        }
    }

    /**
     * Chooses among three layouts. With both files present, the waveform and active play buttons
     * are shown. Without them, outside edit mode, the download bar is shown. Without them, in edit
     * mode, the noDownLL notice is shown, which togglePlay also checks.
     */
    @SuppressLint("NewApi")
    private void initTitleBarState() {
        boolean canPlayLocally = hasRemoteAudio && hasLocalAudio;
        if (canPlayLocally) {
            binding.downLL.setVisibility(View.GONE);
            binding.waveLL.setVisibility(View.VISIBLE);
            binding.topPlay.setBackground(getResources().getDrawable(R.drawable.btn_trans_result_play));
            binding.bottomPlay.setBackgroundColor(getResources().getColor(R.color.play_bottom));
            binding.topPlay.setTextColor(getResources().getColor(R.color.list_item));
            binding.bottomPlay.setTextColor(getResources().getColor(R.color.list_item));
            binding.noDownLL.setVisibility(View.GONE);
        } else {
            if (!editMode) {
                binding.downLL.setVisibility(View.VISIBLE);
                binding.waveLL.setVisibility(View.GONE);
                binding.topPlay.setBackground(getResources().getDrawable(R.drawable.trans_play_error_bg));
                binding.bottomPlay.setBackground(getResources().getDrawable(R.drawable.trans_edit_play_error_bg));
                binding.topPlay.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.bottomPlay.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.noDownLL.setVisibility(View.GONE);
            } else {
                binding.downLL.setVisibility(View.GONE);
                binding.waveLL.setVisibility(View.GONE);
                binding.topPlay.setBackground(getResources().getDrawable(R.drawable.trans_play_error_bg));
                binding.bottomPlay.setBackground(getResources().getDrawable(R.drawable.trans_edit_play_error_bg));
                binding.topPlay.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.bottomPlay.setTextColor(getResources().getColor(R.color.play_error_txt));
                binding.noDownLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Merges a server result into local state. Non-"1" types replace the local copy whenever the
     * times differ. For type "1", equal times only warn on a conflict (syncState equal to
     * valueTwo), and a newer local copy is uploaded: local 500 against server 400 calls
     * saveAudioResult. A newer server copy replaces the local one.
     */
    private void handleFromNet(TranscriptResult incoming) {
        long newTime = incoming.getServicetime();

        if (!StringUtils.equalsTrimmed(orderType, "1")) {
            boolean timestampChanged = newTime != serviceTime;

            if (timestampChanged) {
                transferResult = incoming;
                Logger.debug(TAG, "handleFromNet quota:" + transferResult.getResultStr());
                showResultText(transferResult);
                saveResultFile(transferResult.getResult());

                // serviceTime 0 means no database row exists yet, so a row is inserted; otherwise
                // the time is updated and is_edit is set to 1.
                if (serviceTime == 0) {
                    TransResultAdapter adapter = TransResultAdapter.getInstance(this);
                    adapter.insertResult(buildOrderRecord(newTime));
                } else {
                    String[] fieldNames = {"save_result_time", "is_edit"};
                    Object[] fieldValues = new Object[]{newTime, valueTwo - 1};
                    TransResultAdapter adapter = TransResultAdapter.getInstance(this);
                    adapter.updateResultFields(audioId, fieldNames, fieldValues);
                }
                serviceTime = newTime;
            }
        } else {
            TranscriptResult result = incoming;

            if (serviceTime == newTime) {
                if (syncState == valueTwo) {
                    ToastUtil.showToast(getResources().getString(R.string.sygn_conflic_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (serviceTime > newTime) {
                saveAudioResult(true);
            } else if (serviceTime < newTime) {
                // The server copy wins: the database row, the sync state, the time, the file and
                // the parsed paragraphs are all updated before the text is shown.
                transferResult = result;
                if (serviceTime == 0) {
                    TransResultAdapter adapter = TransResultAdapter.getInstance(this);
                    adapter.insertResult(buildOrderRecord(newTime));
                } else {
                    String[] fieldNames = {"save_result_time", "is_edit"};
                    Object[] fieldValues = new Object[]{newTime, valueTwo - 1};
                    TransResultAdapter adapter = TransResultAdapter.getInstance(this);
                    adapter.updateResultFields(audioId, fieldNames, fieldValues);
                }
                syncState = valueOne;
                serviceTime = newTime;

                saveResultFile(transferResult.getResult());
                if (StringUtils.equalsTrimmed(orderType, "1")) {
                    transferResult.setParagraphs(parseParagraphs(transferResult.getResult()));
                }
                showResultText(transferResult);
            }
        }
    }

    /**
     * Every server reply arrives here. The result is cast to BaseResponse2 for its code: "200001"
     * shows the order-missing dialog and "200004" goes to the main screen. After that, the reply
     * is handled per request code: 2003 result, 2008 audio file, 2009 waveform file, 2010 upload.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        BaseResponse2 rawResponse = null;
        String responseCode = "";

        if (result != null) {
            rawResponse = (BaseResponse2) result;
            responseCode = rawResponse.getRetCode();

            if ("200001".equalsIgnoreCase(responseCode)) {
                showTip(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(responseCode)) {
                ActivityNavigator.startMain(this, null);
            }
        }

        switch (requestCode) {
            case 2003:
                // The reply is used only when it succeeded and actually carries a
                // TranscriptResult.
                if ("000000".equals(responseCode) && result instanceof TranscriptResult) {
                    TranscriptResult netResult = (TranscriptResult) result;
                    handleFromNet(netResult);
                }
                break;
            case 2008: {
                boolean operationPassed = "000000".equals(responseCode) && rawResponse != null;
                if (operationPassed) {
                    // For the audio download, the reply's desc holds the saved file name within
                    // the audio directory. A zero-length file is deleted instead of being used.
                    String fileName = rawResponse.getDesc();
                    String fullPath = getAudioDir() + fileName;

                    boolean fileExists = !StringUtils.isBlank(fileName) && FileUtils3.exists(fullPath);
                    if (fileExists) {
                        if (FileUtils3.getSize(fullPath) > 0) {
                            hasLocalAudio = true;
                            localFileName = fileName;
                            TransResultAdapter adapter = TransResultAdapter.getInstance(this);
                            adapter.updateResultField(audioId, "audio_file_name", fileName);
                            // The player is rebuilt now that the audio exists. preparePlayer does
                            // nothing until the waveform has also arrived.
                            preparePlayer();

                            if (!editMode) {
                                initTitleBarState();
                            }
                        } else {
                            FileUtils3.delete(fullPath);
                        }
                    }
                }

                // The counter goes down even when the download failed, so that the spinner stops
                // once both replies are in.
                pendingDownloads--;
                if (pendingDownloads == 0) {
                    if (loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    Logger.debug("=======", "OperationCode.downloadAudio");
                    binding.imgDownload.setVisibility(View.VISIBLE);
                    binding.imgDownloading.setVisibility(View.GONE);
                }
                break;
            }
            case 2009: {
                boolean operationPassed = "000000".equals(responseCode);
                if (operationPassed) {
                    // Success is confirmed by the waveform file actually existing at the expected
                    // path.
                    String wavePath = getAudioFilePath();
                    if (FileUtils3.exists(wavePath)) {
                        hasRemoteAudio = true;
                        preparePlayer();
                        if (!editMode) {
                            initTitleBarState();
                        }
                    }
                }

                pendingDownloads--;
                if (pendingDownloads == 0) {
                    if (loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    Logger.debug("=======", "OperationCode.downloadAudioPoint");
                    binding.imgDownload.setVisibility(View.VISIBLE);
                    binding.imgDownloading.setVisibility(View.GONE);
                }
                break;
            }
            case 2010: {
                if ("000000".equals(responseCode)) {
                    ToastUtil.showToast(getResources().getString(R.string.asyn_succ),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Blank content is skipped, so a failed or empty result never replaces the cached file.
     */
    private void saveResultFile(String content) {
        boolean contentIsValid = !StringUtils.isBlank(content);
        if (!contentIsValid) {
            return;
        }
        FileUtils3.writeText(getResultFilePath(), content, true);
    }

    /**
     * Returns the sentence playing at positionSeconds and stores its character offset in the
     * displayed text. Example: paragraph A holds "Hi." (0 to 2 s) and "Ok." (2 to 4 s); at 3 s,
     * "Hi." ends at 2, so the offset grows to 3, and "Ok." ends at 4 and is returned with offset
     * 3. A position between sentences matches the next sentence. It returns null before any result
     * exists or past every end time.
     */
    private ParamConfig findSentenceAt(float positionSeconds) {
        if (positionSeconds < 0 || transferResult == null) {
            return null;
        }

        if (currentSentence != null) {
            // Fast path: the cached sentence still covers the position. The bounds are strict, so
            // exactly the start or end time triggers a new lookup.
            boolean within = positionSeconds > currentSentence.getStartTime()
                    && positionSeconds < currentSentence.getEndTime();
            if (within) {
                return currentSentence;
            }
        }

        List<TextBlock> paragraphs = transferResult.getParagraphs();

        // Past the last paragraph, the position is moved to the middle of the last sentence, so
        // that the last sentence stays highlighted. This only happens when a sentence is already
        // cached.
        if (currentSentence != null) {
            TextBlock lastParagraph = paragraphs.get(paragraphs.size() - 1);
            boolean pastEnd = positionSeconds > lastParagraph.getEndTime();
            if (pastEnd) {
                List<ParamConfig> sentences = lastParagraph.getSentences();
                ParamConfig tail = sentences.get(sentences.size() - 1);
                float tailStart = tail.getStartTime();
                float tailEnd = tail.getEndTime();
                positionSeconds = (tailStart + tailEnd) / 2;
            }
        }

        StringBuilder fullTextBuilder = new StringBuilder();

        int offset = 0;
        int paragraphCount = transferResult.getParagraphs().size();

        for (int paraIdx = 0; paraIdx < paragraphCount; paraIdx++) {
            TextBlock paragraph = transferResult.getParagraphs().get(paraIdx);

            if (paragraph != null && positionSeconds < paragraph.getEndTime()) {
                for (ParamConfig sentence : paragraph.getSentences()) {
                    fullTextBuilder.append(sentence.getContent());
                    float sentenceEnd = sentence.getEndTime();

                    if (positionSeconds < sentenceEnd) {
                        sentence.setOffset(offset);
                        currentSentence = sentence;
                        return currentSentence;
                    }
                    offset += sentence.getContent().length();
                }
            }

            // Paragraphs that end before the position add their whole text length (the sentences
            // and the break toText adds after them) so the offset matches the displayed text.
            offset += paragraph.getTextLength();
            fullTextBuilder.append(paragraph.toText());
        }

        return null;
    }

    /**
     * Type "1" shows getResultStr() and other types show the stored result string unchanged. The
     * separator is added in both cases so that the text ends with blank lines.
     */
    private void showResultText(TranscriptResult result) {
        StringBuilder textBuilder = new StringBuilder("");
        if (StringUtils.equalsTrimmed(orderType, "1")) {
            String plainText = result.getResultStr();
            textBuilder.append(plainText);
        } else {
            String rawText = result.getResult();
            textBuilder.append(rawText);
        }
        textBuilder.append(paragraphSeparator);
        binding.contentTxt.setText(textBuilder);
    }

    /**
     * Flattens all paragraphs back into one "datalist" array of sentences, in order, with every
     * field parseResult reads. The other top-level fields come from rawJson. It returns "" for a
     * null result or when building the JSON fails.
     */
    private String toJson(TranscriptResult result) {
        String outputJson = "";
        if (result != null) {
            try {
                JSONObject paramsHash;
                JSONArray rootElements = new JSONArray();
                List<TextBlock> paragraphList = result.getParagraphs();

                for (TextBlock paragraph : paragraphList) {
                    List<ParamConfig> sentenceList = paragraph.getSentences();

                    for (ParamConfig sentence : sentenceList) {
                        JSONObject elementJson = new JSONObject();
                        elementJson.put("content", sentence.getContent());
                        elementJson.put("startTime", sentence.getStartTime());
                        elementJson.put("index", sentence.getIndex());
                        elementJson.put("endTime", sentence.getEndTime());
                        elementJson.put("si", sentence.getSi());
                        elementJson.put("sc", sentence.getSc());
                        elementJson.put("speaker", sentence.getSpeaker());
                        rootElements.put(elementJson);
                    }
                }

                if (rawJson != null) {
                    paramsHash = rawJson;
                } else {
                    paramsHash = new JSONObject();
                }
                paramsHash.put("datalist", rootElements);
                outputJson = paramsHash.toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        Logger.debug(TAG, "wrapJson:" + outputJson);
        return outputJson;
    }

    /**
     * Parses result JSON into paragraphs. Consecutive sentences with the same "si" value share a
     * paragraph: si values 0, 0, 1, 0 give three paragraphs, indexed 0, 1 and 2. It also stores
     * the root object, with "datalist" removed, in rawJson for toJson. A parse error is logged and
     * the paragraphs built so far are returned; an empty input gives an empty list.
     */
    private List<TextBlock> parseParagraphs(String jsonStr) {
        List<TextBlock> paragraphList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject rootJson = new JSONObject(jsonStr);
                rawJson = rootJson;
                JSONArray sentenceArray = (JSONArray) rootJson.remove("datalist");

                boolean noData = sentenceArray == null || sentenceArray.length() <= 0;
                if (!noData) {
                    int itemCount = sentenceArray.length();
                    int speakerTag = -1;
                    int totalCharCount = 0;
                    int paragraphCount = -1;
                    List<ParamConfig> paragraphSentences = null;

                    for (int i = 0; i < itemCount; i++) {
                        JSONObject sentenceJson = sentenceArray.getJSONObject(i);
                        ParamConfig sentence = new ParamConfig();
                        String textContent = JsonUtil.getString(sentenceJson, "content");
                        sentence.setContent(textContent);
                        sentence.setStartTime((float) JsonUtil.getDouble(sentenceJson, "startTime"));
                        sentence.setEndTime((float) JsonUtil.getDouble(sentenceJson, "endTime"));
                        int sentenceIndex = JsonUtil.getInt(sentenceJson, "index");
                        sentence.setIndex(sentenceIndex);
                        int speakerIndex = JsonUtil.getInt(sentenceJson, "si");
                        sentence.setSi(speakerIndex);
                        String speakerLabel = JsonUtil.getString(sentenceJson, "sc");
                        sentence.setSc(speakerLabel);
                        String speakerName = JsonUtil.getString(sentenceJson, "speaker");
                        sentence.setSpeaker(speakerName);

                        int contentLen = StringUtils.safeLength(sentence.getContent());
                        totalCharCount += contentLen;

                        // A new paragraph starts whenever the speaker index changes
                        if (speakerTag != sentence.getSi()) {
                            speakerTag = sentence.getSi();
                            paragraphCount++;
                            TextBlock newParagraph = new TextBlock();
                            newParagraph.setParagraphIndex(paragraphCount);
                            paragraphSentences = new ArrayList<>();
                            newParagraph.setSentences(paragraphSentences);
                            paragraphList.add(newParagraph);
                        }
                        paragraphSentences.add(sentence);
                    }
                }
            }
        } catch (Exception exception) {
            Logger.error(TAG, "", exception);
        }
        return paragraphList;
    }

    /**
     * Confirming the dialog goes back to the main screen; cancelling just closes it.
     */
    private void showTip(int messageResId) {
        MessageDialog dialog = new MessageDialog(activityRef);
        dialog.show(messageResId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(TransferResultActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Order matters: the binding must exist before views are looked up, and loadingAnimation must
     * exist before any download. setEditMode(false) is safe this early because the false branch
     * does not touch currentParagraph.
     */
    private void initAll() {
        bindLayout();
        findViews();
        setupFormats();
        setEditMode(false);
        bindListeners();
        initWaveform();
    }

    /**
     * Only audios with transcript status "2" are kept. With no audios at all, audioInfos stays
     * null; with audios but none qualifying, it becomes an empty list.
     */
    private void loadAudioInfos() {
        ArrayList<AudioDetail> allAudios = orderDetail.getAudioInfos();

        if (allAudios != null && allAudios.size() > 0) {
            audioInfos = new ArrayList<>();
            for (AudioDetail audio : allAudios) {
                if (audio != null && "2".equals(audio.getTranscriptstatus())) {
                    audioInfos.add(audio);
                }
            }
        }
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_result);
    }

    private void findViews() {
        returnButton = (ImageView) findViewById(R.id.include_head_retrun);
        audioListLayout = (LinearLayout) findViewById(R.id.audioListLL);
        shareLayout = (LinearLayout) findViewById(R.id.shareLL);
        titleView = (TextView) findViewById(R.id.title_center);

        returnButton.setOnClickListener(clickListener);
        audioListLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);

        binding.viewPageTitle.setVisibility(View.GONE);
        // The edit box runs input through both filters before the edit watcher sees the change.
        InputFilter[] inputFilters = {new EmojiInputFilter(), new BlankInputFilter()};
        binding.editTxt.setFilters(inputFilters);
    }

    private void setupFormats() {
        binding.activityLeftBtn.setTextContent(R.string.doc_format);
        binding.activityRightBtn.setTextContent(R.string.txt_format);

        // The downloading image's background must be an AnimationDrawable; this animation is
        // started and stopped around downloads.
        loadingAnimation = (AnimationDrawable) binding.imgDownloading.getBackground();

        binding.activityLeftBtn.setSelect(true);
    }

    private void bindListeners() {
        binding.activityLeftBtn.setOnClickListener(clickListener);
        binding.activityRightBtn.setOnClickListener(clickListener);
        binding.topPlay.setOnClickListener(clickListener);
        binding.bottomComplete.setOnClickListener(clickListener);
        binding.bottomPlay.setOnClickListener(clickListener);
        binding.exportTxt.setOnClickListener(clickListener);
        binding.imgDownload.setOnClickListener(clickListener);

        // For type "1", a touch on the text opens paragraph editing through TextTouchListener.
        // Other types only show a toast on click.
        if (StringUtils.equalsTrimmed(orderType, "1")) {
            binding.contentTxt.setOnTouchListener(
                    new TextTouchListener(new WeakReference<>(this)));
            binding.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.contentTxt.setOnClickListener(clickListener);
        }
    }

    /**
     * Shows the spinner and the downloading label, then sends the needed requests. Without a
     * network, only a toast is shown.
     */
    private void startDownload() {
        boolean connected = NetworkUtils.isNetworkAvailable();

        if (!connected) {
            ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        binding.imgDownloading.setVisibility(View.VISIBLE);
        binding.txtDownload.setText(R.string.downloading);
        binding.txtDownload.setTextColor(getResources().getColor(R.color.downloading_txt));
        binding.imgDownload.setVisibility(View.GONE);
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        requestDownloads();
    }

    /**
     * Asks for confirmation before downloading over a network other than the one the Wi-Fi setting
     * requires. Confirming calls startDownload.
     */
    private void confirmWifiDownload() {
        ConfirmDialog dialog = new ConfirmDialog(activityRef,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startDownload();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        String message = getResources().getString(R.string.no_wifi_download);
        String cancelLabel = getResources().getString(R.string.cancel);
        String confirmLabel = getResources().getString(R.string.download);

        dialog.show(message, cancelLabel, confirmLabel);
    }

    /**
     * Requests only the files still missing. The same params object is reused, so "downloadPath"
     * is overwritten before the second request. Each request is serialized right after its own
     * path is put, so each gets the right directory. Each request adds one to pendingDownloads.
     */
    private void requestDownloads() {
        JSONObject params = new JSONObject();
        try {
            params.put("audioId", audioId);

            if (!hasLocalAudio) {
                String audioDir = getAudioDir();
                if (!FileUtils3.exists(audioDir)) {
                    new File(audioDir).mkdirs();
                }
                params.put("downloadPath", audioDir);
                pendingDownloads++;
                doRequest(2008, false, params.toString());
            }

            if (!hasRemoteAudio) {
                String waveDir = PathUtils.getWaveDir();
                if (!FileUtils3.exists(waveDir)) {
                    new File(waveDir).mkdirs();
                }
                params.put("downloadPath", waveDir);
                pendingDownloads++;
                doRequest(2009, false, params.toString());
            }
        } catch (JSONException jsonException) {
            Logger.error(TAG, jsonException.getMessage());
        }
    }

    /**
     * Switches between the full-text view and the single-paragraph editor. Turning it on needs
     * currentParagraph to be set, because its channel becomes the cursor position. The watcher is
     * attached only after seekToSentence has filled editTxt, so that filling does not count as an
     * edit. On turning it off, the watcher is removed before the text is cleared for the same
     * reason.
     */
    private void setEditMode(boolean enabled) {
        editMode = enabled;

        if (enabled) {
            binding.editScroll.setVisibility(View.VISIBLE);
            binding.editBottomLL.setVisibility(View.VISIBLE);
            binding.topLL.setVisibility(View.GONE);
            binding.exportTxt.setVisibility(View.GONE);
            binding.allScroll.setVisibility(View.INVISIBLE);
            binding.editTime.setVisibility(View.VISIBLE);

            binding.editTxt.requestFocus();
            Selection.setSelection(binding.editTxt.getText(), currentParagraph.getChannel());

            if (editWatcher == null) {
                editWatcher = new ParagraphEditWatcher();
            }
            editWatcher.setParagraph(currentParagraph);
            binding.editTxt.addTextChangedListener(editWatcher);
        } else {
            binding.editScroll.setVisibility(View.GONE);
            binding.editBottomLL.setVisibility(View.GONE);
            binding.topLL.setVisibility(View.VISIBLE);
            binding.editTime.setVisibility(View.GONE);
            binding.exportTxt.setVisibility(View.VISIBLE);
            binding.allScroll.setVisibility(View.VISIBLE);

            if (editWatcher != null) {
                binding.editTxt.removeTextChangedListener(editWatcher);
                binding.editTxt.setText("");
            }
        }
        initTitleBarState();
    }

    /**
     * Opens the soft keyboard for the edit box; enterSentenceEdit calls it right after making the
     * editor visible.
     */
    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) binding.editTxt.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(binding.editTxt, 0);
    }

    /**
     * Hides the soft keyboard. The decor view may not exist yet, in which case nothing is done.
     */
    public void keyBoardCancle() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Handles a pick from the audio list (request code 1000, result code 1001). The title is
     * updated even when the same audio is picked again. A different audio cancels downloads,
     * releases the player, clears the waveform and every per-audio field, and then runs loadResult
     * again from scratch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int listResultCode = 1000;
        int audioResultCode = 1001;
        if (requestCode == listResultCode && resultCode == audioResultCode) {
            if (data != null && data.hasExtra("result_audio")) {
                AudioDetail selectedAudio = (AudioDetail) data.getSerializableExtra("result_audio");
                String selectedId = selectedAudio.getAudioid();
                audioTitle = selectedAudio.getAudiotitle();
                titleView.setText(audioTitle);

                if (!audioId.equalsIgnoreCase(selectedId)) {
                    DownloadManager.getInstance().cancelDownloads(true);

                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }

                    binding.imgDownloading.setVisibility(View.GONE);
                    binding.imgDownload.setVisibility(View.VISIBLE);
                    binding.txtDownload.setText(R.string.download_audio);
                    binding.txtDownload
                            .setTextColor(getResources().getColor(R.color.no_download_txt));

                    audioId = selectedId;

                    if (audioPlayer != null) {
                        audioPlayer.pause();
                        audioPlayer.release();
                        audioPlayer = null;
                    }

                    waveData = null;
                    binding.waveform.setModel(null);
                    binding.waveform.setCurrentTime(0);

                    setPlayPosition(0);
                    String defaultTime = "00:00:00";
                    String defaultDuration = "00:00:00";
                    binding.playTime.setText(defaultTime + "/" + defaultDuration);

                    localFileName = "";
                    hasLocalAudio = false;
                    hasRemoteAudio = false;
                    pendingDownloads = 0;

                    playRange[0] = 0;
                    playRange[1] = 0;

                    wasPlaying = false;
                    scrubCount = 0;
                    isScrubbing = false;

                    transferResult = null;
                    resultSpannable = null;
                    currentSentence = null;
                    currentParagraph = null;
                    syncState = 0;
                    totalDuration = 0;
                    // Setting the watcher to null makes setEditMode create a new one for the next
                    // session.
                    editWatcher = null;
                    serviceTime = 0;
                    playPosition = 0;
                    savedPosition = 0;

                    loadResult(false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 获取转写结果
     */
    public void getOrderResult(boolean showLoading) {
        // Sends request 2003 for the current audio with type "1". The reply is handled in
        // onOperationResult and handleFromNet. Nothing is sent while audioId is blank.
        if (!StringUtils.isBlank(audioId)) {
            JSONObject params = new JSONObject();
            try {
                params.put("audioId", audioId);
                params.put("type", valueOne + "");
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
            }
            loadingView.setTips("数据同步中......");
            doRequest(2003, showLoading, params.toString());
        }
    }

    /**
     * Uploads the local result string (request 2010) after handleFromNet finds the local copy
     * newer. It needs transferResult to be set.
     */
    public void saveAudioResult(boolean showLoading) {
        if (!StringUtils.isBlank(audioId)) {
            JSONObject params = new JSONObject();
            try {
                params.put("audioId", audioId);
                params.put("type", valueOne + "");
                params.put("result", transferResult.getResult());
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage());
            }
            loadingView.setTips("数据同步中......");
            doRequest(2010, showLoading, params.toString());
        }
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (pageIndex == 0) {
            binding.activityLeftBtn.setSelect(true);
            binding.activityRightBtn.setSelect(false);
        } else {
            binding.activityLeftBtn.setSelect(false);
            binding.activityRightBtn.setSelect(true);
        }
    }

    /**
     * Turns a number of seconds in text form into the formatted time. Callers pass milliseconds
     * divided by 1000 as a long, so 75500 ms gives "75", which becomes 75000 ms. A blank value
     * counts as 0.
     */
    private String formatTime(String timeStr) {
        if (StringUtils.isBlank(timeStr)) {
            timeStr = "0";
        }
        int millis = (int) (Float.valueOf(timeStr) * 1000);
        return DateTimeUtil.formatHmsAltSign(millis);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Maps a character index in the displayed text to a paragraph. It sets the paragraph's index
     * to the sentence at that point and its channel to the cursor offset inside the paragraph.
     * Example: toText lengths 10 and 8 with textIndex 13 skip the first paragraph, and localOffset
     * = 8 - (18 - 13) = 3. With sentence lengths 2 and 4, the offset lies in sentence 1. An index
     * beyond all paragraphs, such as a tap in the trailing separator, returns null.
     */
    private TextBlock findParagraphAt(int textIndex) {
        if (transferResult != null) {
            List<TextBlock> paragraphs = transferResult.getParagraphs();
            if (paragraphs != null) {
                int cumulativeOffset = 0;

                for (int pIdx = 0; pIdx < paragraphs.size(); pIdx++) {
                    TextBlock paragraph = paragraphs.get(pIdx);
                    if (paragraph != null) {
                        // Every paragraph passed over has its channel and index reset to 0, so
                        // that no stale cursor data is left from an earlier tap.
                        paragraph.setChannel(0);
                        paragraph.setIndex(0);

                        String paragraphText = paragraph.toText();
                        cumulativeOffset = paragraphText.length() + cumulativeOffset;

                        if (textIndex < cumulativeOffset) {
                            int localOffset = paragraphText.length()
                                    - (cumulativeOffset - textIndex);
                            int runningLength = 0;
                            int sentOrder = 0;
                            boolean sentenceFound = false;

                            for (ParamConfig sentence : paragraph.getSentences()) {
                                int sentLength = sentence.getContent().length();
                                runningLength += sentLength;
                                if (localOffset <= runningLength) {
                                    sentenceFound = true;
                                    break;
                                }
                                sentOrder++;
                            }

                            // An offset beyond every sentence, such as one inside the text toText
                            // adds after the sentences, falls back to the last sentence.
                            if (!sentenceFound) {
                                sentOrder = sentOrder - 1;
                                if (sentOrder < 0) {
                                    sentOrder = 0;
                                }
                            }

                            paragraph.setIndex(sentOrder);
                            paragraph.setChannel(localOffset);
                            // The edit box gets the trimmed paragraph text, so the cursor is
                            // limited to the trimmed length.
                            int trimmedParagLen = paragraphText.trim().length();
                            if (localOffset >= trimmedParagLen) {
                                paragraph.setChannel(paragraphText.trim().length());
                            }

                            // The edit session works on the copy, and commitEdit compares it with
                            // the paragraph still in the list.
                            currentParagraph = paragraph.copy();
                            return paragraph;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ignores the tap when the missing-audio notice is shown in edit mode, while a drag is in
     * progress, when either file is missing, or when no player exists.
     */
    private void togglePlay() {
        if (editMode && binding.noDownLL.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isScrubbing) {
            return;
        }
        if (!hasLocalAudio || !hasRemoteAudio) {
            return;
        }
        if (audioPlayer == null) {
            return;
        }

        boolean isPlaying = audioPlayer.isPlaying();
        if (isPlaying) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Creates the full-text spannable once and reuses it. Only one highlight span is set, and only
     * when audio and wave are both present. While no result is loaded there is no text, and null
     * is returned.
     */
    private SpannableStringBuilder buildHighlightedText(ParamConfig sentence) {
        if (resultSpannable == null && transferResult != null) {
            String fullText = transferResult.getResultStr() + paragraphSeparator;
            resultSpannable = new SpannableStringBuilder(fullText);
        }
        if (resultSpannable == null) {
            return null;
        }

        // Removing all spans drops the previous highlight before the new one is set.
        resultSpannable.clearSpans();

        if (sentence != null && !StringUtils.isBlank(sentence.getContent())) {
            if (hasRemoteAudio && hasLocalAudio) {
                // The offset comes from findSentenceAt. A sentence "Ok." at offset 3 colours
                // characters 3 to 6 of the full text.
                int start = sentence.getOffset();
                int end = start + sentence.getContent().length();
                resultSpannable.setSpan(highlightSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return resultSpannable;
    }

    /**
     * Called with the character index of a tap. It fills the editor with the paragraph's trimmed
     * text before editing starts, so the watcher does not see this text as an edit.
     */
    private void seekToSentence(int textIndex) {
        TextBlock targetParagraph = findParagraphAt(textIndex);
        if (targetParagraph != null) {
            String paragraphText = targetParagraph.toText();
            paragraphText = paragraphText.trim();
            binding.editTxt.setText(paragraphText);
            enterSentenceEdit();
        }
    }

    /**
     * Opens the editor and limits playback to the edited paragraph. Paragraph times are in
     * seconds: 12.5 s to 20 s gives a range of 12500 to 20000 ms. The player seeks to the start of
     * the tapped sentence, and the current position is saved for cancelEdit. MSG_PAUSE is posted
     * 100 ms later so that the seek does not leave playback running.
     */
    private void enterSentenceEdit() {
        setEditMode(true);
        showKeyboard();

        if (currentParagraph != null && hasRemoteAudio && hasLocalAudio) {
            long rangeStart = (long) (currentParagraph.getStartTime() * 1000);
            long rangeEnd = (long) (currentParagraph.getEndTime() * 1000);

            playRange[0] = rangeStart;
            playRange[1] = rangeEnd;

            float sentenceStart = currentParagraph.getSentences().get(currentParagraph.getIndex()).getStartTime() * 1000;

            if (audioPlayer != null) {
                savedPosition = getPlayPosition();
                setPlayPosition((long) sentenceStart);
                updateTimeLabel();
                audioPlayer.setPlayRange((int) rangeStart, (int) rangeEnd);
                audioPlayer.seekTo((int) sentenceStart);
                handler.sendEmptyMessageDelayed(MSG_PAUSE, 100);
            }

            // Cut the waveform down to the samples of the edited paragraph
            if (waveData != null && waveData.length > 0) {
                // The waveform is cut to the paragraph's samples: 12500 / 20 = 625 to 20000 / 20 =
                // 1000 gives 375 samples. A start beyond the data gives an empty slice, and an end
                // beyond it is cut to the data length.
                long startSample = rangeStart / samplePeriodMs;
                long endSample = rangeEnd / samplePeriodMs;
                if (endSample > 0) {
                    int sampleLen = (int) (endSample - startSample);
                    long waveForm = waveData.length;

                    if (waveForm < startSample || startSample > endSample) {
                        sampleLen = 0;
                        startSample = Math.min(startSample, waveForm);
                        Logger.info(TAG, "==========WAVE IS TOO SHORT====");
                    } else if (waveForm < endSample) {
                        sampleLen = (int) (waveForm - startSample);
                        Logger.info(TAG, "==========WAVE IS SHORT====");
                    }

                    short[] subWave = new short[sampleLen];
                    System.arraycopy(waveData, (int) startSample, subWave, 0, sampleLen);
                    waveData = subWave;

                    // updateWaveModel then sets totalDuration to playRange[0] plus the slice
                    // length, 12500 + 375 × 20 = 20000 here. The waveform cursor is set relative
                    // to the range start.
                    updateWaveModel();
                    long timeOffset = (long) (sentenceStart - rangeStart);
                    binding.waveform.setCurrentTime(timeOffset);
                    binding.waveform.invalidate();
                }
            }
        }
    }

    /**
     * Ends an edit session. editMode is cleared first, so that updateTimeLabel writes to the main
     * time label. The edit is committed, the full range and full waveform are restored (the slice
     * replaced waveData), and currentSentence is cleared so that the highlight is searched for
     * again. The views switch back 50 ms later through MSG_EDIT_OFF, which also detaches the
     * watcher.
     */
    private void cancelEdit() {
        editMode = false;
        setPlayPosition(savedPosition);
        updateTimeLabel();
        commitEdit();

        if (hasLocalAudio && hasRemoteAudio && audioPlayer != null) {
            playRange[0] = 0;
            playRange[1] = 0;

            loadWaveData();
            updateWaveModel();

            int duration = audioPlayer.getDuration();
            audioPlayer.setPlayRange(0, duration);

            int seekPos = (int) getPlayPosition();
            audioPlayer.seekTo(seekPos);

            handler.sendEmptyMessageDelayed(MSG_PAUSE, 100);
            currentSentence = null;
            syncWaveProgress();
        }

        keyBoardCancle();
        handler.sendEmptyMessageDelayed(MSG_EDIT_OFF, 50);
    }

    /**
     * Puts the edited paragraph back at its paragraphIndex. A change is detected by comparing
     * sentence counts and then each sentence's content. A changed count renumbers every sentence
     * across all paragraphs: three paragraphs of 2 sentences with one merge become indexes 0 to 4.
     * A changed result gets the current time as its service time and is saved to the file and the
     * database (is_edit = valueTwo), and then highlighted again. Any exception is logged and the
     * edit is dropped.
     */
    private void commitEdit() {
        try {
            currentParagraph = editWatcher.getParagraph();
            int paraIndex = currentParagraph.getParagraphIndex();
            TextBlock originalParagraph =
                    transferResult.getParagraphs().get(paraIndex);

            transferResult.getParagraphs().set(paraIndex, currentParagraph);

            boolean contentChanged;
            int originalSize = originalParagraph.getSentences().size();
            int newSize = currentParagraph.getSentences().size();

            if (originalSize == newSize) {
                contentChanged = false;
                for (int idx = 0; idx < originalSize; idx++) {
                    ParamConfig oldS = originalParagraph.getSentences().get(idx);
                    ParamConfig newS = currentParagraph.getSentences().get(idx);
                    contentChanged = !oldS.getContent().equals(newS.getContent());
                    if (contentChanged) {
                        break;
                    }
                }
            } else {
                contentChanged = true;
                int totalIdx = 0;
                for (TextBlock p : transferResult.getParagraphs()) {
                    for (ParamConfig s : p.getSentences()) {
                        s.setIndex(totalIdx);
                        totalIdx = totalIdx + 1;
                    }
                }
            }

            // Clearing the watcher's paragraph prevents the same paragraph from being committed
            // twice.
            editWatcher.setParagraph(null);

            if (contentChanged) {
                binding.contentTxt.setText(transferResult.getResultStr());
                serviceTime = System.currentTimeMillis();
                Logger.debug("=====OutDate", "saveTime:" + serviceTime + "   ");

                transferResult.setServicetime(serviceTime);
                String json = toJson(transferResult);
                saveResultFile(json);

                String[] records = {"save_result_time", "is_edit"};
                Object[] values = new Object[]{serviceTime, valueTwo};
                TransResultAdapter.getInstance(this)
                        .updateResultFields(audioId, records, values);

                currentSentence = null;
                currentSentence = findSentenceAt(getPlayPosition() / 1000f);
                // The cached spannable still holds the old text, so it is dropped before the
                // rebuild.
                resultSpannable = null;

                SpannableStringBuilder spannable = buildHighlightedText(currentSentence);
                binding.contentTxt.setText(spannable);
            }
        } catch (Exception exception) {
            Logger.debug(TAG, "", exception);
        }
    }

    /**
     * Cached result text lives in the content directory, named after the audio id.
     */
    private String getResultFilePath() {
        String dir = PathUtils.getContentDir();
        String path = dir + audioId + txtExtension;
        return path;
    }

    private String getExportFilePath() {
        String dir = PathUtils.getShareDir();
        String path = dir + audioTitle + txtSuffix;
        return path;
    }

    /**
     * The waveform data lives in the wave directory as audioId plus ".txt"; loadWaveData reads its
     * raw bytes.
     */
    private String getAudioFilePath() {
        String dir = PathUtils.getWaveDir();
        String path = dir + audioId + ".txt";
        return path;
    }

    private String getAudioDir() {
        return PathUtils.getAudioDir();
    }

    /**
     * Shows the position over the total in the main label, or only the position in the edit label
     * during an edit session.
     */
    private void updateTimeLabel() {
        String position = formatTime("" + getPlayPosition() / 1000);
        String total = formatTime("" + totalDuration / 1000);
        if (!editMode) {
            binding.playTime.setText(position + "/" + total);
        } else {
            binding.editTime.setText(position);
        }
    }

    /**
     * Builds the waveform and the player only when both files exist. It loads the waveform (which
     * sets totalDuration) and opens the audio. The playable range is sized by waveform length, not
     * by the player's own duration: 3000 samples allow 60000 ms. Failures, such as the player
     * failing to open the file, are logged.
     */
    private void preparePlayer() {
        try {
            if (hasRemoteAudio && hasLocalAudio) {
                loadWaveData();
                updateWaveModel();
                String audioPath = getAudioDir() + localFileName;
                initPlayer(audioPath);
                int fullDuration = waveData.length * samplePeriodMs;
                audioPlayer.setPlayRange(0, fullDuration);
            }
        } catch (Exception exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * The callbacks keep playPosition in step with the player and ask uiHandler to redraw the
     * waveform.
     */
    private void initPlayer(String path) throws IOException {
        AudioPlayerListener playerCallback = new AudioPlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                boolean playerValid = audioPlayer != null && mediaPlayer != null;
                if (playerValid) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    int endPos = (int) playRange[0]
                            + (waveData.length * samplePeriodMs);
                    setPlayPosition(endPos);
                    uiHandler.sendMessage(msg);
                    pausePlayback();
                }
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {}

            @Override
            public void onProgress(int curPos) {
                boolean shouldUpdate = audioPlayer != null
                        && audioPlayer.isPlaying();
                if (shouldUpdate) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    int playerPos = curPos / samplePeriodMs;
                    long elapsed = playerPos - playRange[0];
                    int clampedPos = curPos;

                    if (elapsed > waveData.length) {
                        clampedPos = waveData.length * samplePeriodMs;
                    }
                    setPlayPosition(clampedPos);
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int extra, int code) {
                return false;
            }
        };

        audioPlayer = new AudioPlayer(this, path, playerCallback);
        updateTimeLabel();
    }

    /**
     * Every message, which the shown code always sends with what 0, triggers syncWaveProgress;
     * that method cancels pending ones once the end is reached.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            syncWaveProgress();
        }
    };

    /**
     * Sets up the waveform view at screen width. Its position callback gets positions relative to
     * playRange[0], so in a 12500 ms range a position of 3000 means 15500 ms. The result is
     * clamped to between 0 and totalDuration. While dragging, playback pauses. On release, the
     * player seeks, resumes if it was playing before and is not at the end, and updates the
     * highlight for type "1".
     */
    private void initWaveform() {
        int waveHeight = ResourceUtils.getDimensionPixelSize(R.dimen.wave_height);
        int[] screenSize = AppConfig.getInstance().getScreenSize();
        int screenWidth = screenSize[0];

        PositionListener positionListener = new PositionListener() {
            @Override
            public void onPositionChanged(long position, boolean scrubbing) {
                // Only the first callback of a drag records whether audio was playing; later
                // callbacks would see it already paused.
                boolean isStart = scrubCount == 0;
                if (isStart) {
                    if (audioPlayer != null) {
                        wasPlaying = audioPlayer.isPlaying();
                        scrubCount++;
                    }
                }

                isScrubbing = scrubbing;
                long finalPosition = playRange[0] + position;

                if (finalPosition < 0) {
                    finalPosition = 0;
                }
                if (finalPosition > totalDuration) {
                    finalPosition = totalDuration;
                }

                setPlayPosition(finalPosition);
                updateTimeLabel();

                if (scrubbing) {
                    pausePlayback();
                } else {
                    scrubCount = 0;
                    audioPlayer.seekTo((int) finalPosition);

                    boolean shouldResume = wasPlaying;
                    if (shouldResume) {
                        shouldResume = getPlayPosition() < totalDuration;
                        if (shouldResume) {
                            startPlayback();
                        }
                    }

                    boolean isParagraphMode = StringUtils.equalsTrimmed(orderType, "1");
                    if (isParagraphMode) {
                        float posSeconds = finalPosition / 1000f;
                        boolean needNewSentence = currentSentence == null;

                        if (!needNewSentence) {
                            boolean stillInRange = posSeconds > currentSentence.getStartTime()
                                    && posSeconds < currentSentence.getEndTime();
                            needNewSentence = !stillInRange;
                        }

                        if (needNewSentence) {
                            ParamConfig sentence = findSentenceAt(posSeconds);
                            SpannableStringBuilder spannable = buildHighlightedText(sentence);
                            binding.contentTxt.setText(spannable);
                        }
                    }
                }
            }
        };

        binding.waveform.init(screenWidth, waveHeight, positionListener);
    }

    /**
     * Reads the whole waveform file into memory and converts its bytes to one short per sample.
     */
    private void loadWaveData() {
        if (hasRemoteAudio) {
            String wavePath = getAudioFilePath();
            waveData = FileUtils2.bytesToShorts(FileUtils2.readFileBytes(wavePath));
        }
    }

    /**
     * totalDuration becomes playRange[0] plus samples × 20 ms, so it is the absolute end of the
     * current range. Empty data leaves the duration and the view unchanged.
     */
    private void updateWaveModel() {
        boolean hasData = waveData != null && waveData.length > 0;
        if (hasData) {
            int dataLen = waveData != null ? waveData.length : 0;
            long sampleDuration = dataLen * samplePeriodMs;
            totalDuration = playRange[0] + sampleDuration;
            binding.waveform.setModel(waveData);
            binding.waveform.invalidate();
        }
    }

    private synchronized void setPlayPosition(long position) {
        playPosition = position;
    }

    private long getPlayPosition() {
        long pos = playPosition;
        return pos;
    }

    private void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            binding.topPlay.setText(R.string.audio_play);
            binding.bottomPlay.setText(R.string.audio_play);
        }
    }

    /**
     * When the position is at or past the end of the range, playback restarts from the range
     * start. In a 12500 to 20000 range, a position of 20000 seeks back to 12500 before starting.
     */
    private void startPlayback() {
        boolean canPlay = audioPlayer != null && !audioPlayer.isPlaying();
        if (canPlay) {
            long curPos = getPlayPosition();
            boolean atEnd = curPos >= totalDuration;
            if (atEnd) {
                setPlayPosition(playRange[0]);
                updateTimeLabel();
                audioPlayer.seekTo((int) getPlayPosition());
                binding.waveform.setCurrentTime(getPlayPosition());
                binding.waveform.invalidate();
            }
            audioPlayer.start();
            binding.topPlay.setText(R.string.pause_record);
            binding.bottomPlay.setText(R.string.pause_record);
        }
    }

    /**
     * Moves the waveform cursor to the position relative to the range start and updates the time
     * label. Progress messages stop when there is no waveform or the position is past its end.
     * Outside edit mode (allScroll visible), type "1" orders get a new highlight once the position
     * leaves the current sentence.
     */
    private void syncWaveProgress() {
        long position = getPlayPosition();
        boolean noData = waveData == null || waveData.length == 0;

        if (noData) {
            uiHandler.removeMessages(0);
            return;
        }

        long playerPos = position / samplePeriodMs;
        long elapsed = playerPos - playRange[0];

        if (elapsed > waveData.length) {
            uiHandler.removeMessages(0);
            return;
        }

        long waveTime = position - playRange[0];
        binding.waveform.setCurrentTime(waveTime);
        binding.waveform.invalidate();

        updateTimeLabel();

        boolean editViewVisible = binding.allScroll.getVisibility() == View.VISIBLE;
        if (editViewVisible) {
            boolean isParagraphMode = StringUtils.equalsTrimmed(orderType, "1");
            if (isParagraphMode) {
                float posSeconds = position / 1000f;
                boolean needNewSentence = currentSentence == null;

                if (!needNewSentence) {
                    boolean stillInRange = posSeconds > currentSentence.getStartTime()
                            && posSeconds < currentSentence.getEndTime();
                    needNewSentence = !stillInRange;
                }

                if (needNewSentence) {
                    ParamConfig sentence = findSentenceAt(posSeconds);
                    SpannableStringBuilder spannable =
                            buildHighlightedText(sentence);
                    binding.contentTxt.setText(spannable);
                }
            }
        }
    }

    /**
     * Writes the text currently shown, without spans and with its trailing separator, to the share
     * directory under the audio title. It then opens ShareActivity with that path and a .txt
     * display name.
     */
    private void shareTxt() {
        String filePath = getExportFilePath();
        if (!StringUtils.isBlank(filePath)) {
            TextView txtView = binding.contentTxt;
            CharSequence content = txtView.getText();
            FileUtils3.writeText(filePath, content.toString(), true);
            File shareFile = new File(filePath);
            if (shareFile != null && shareFile.exists()) {
                Intent shareIntent = new Intent(this, ShareActivity.class);
                ShareInfo shareInfo = new ShareInfo();
                shareIntent.putExtra("share_info", shareInfo);
                shareIntent.putExtra("share_type", valueOne);
                shareIntent.putExtra("share_path", filePath);
                shareIntent.putExtra("share_audioname", audioTitle + txtExtension);
                startActivity(shareIntent);
            }
        }
    }

    /**
     * An open edit is committed before the waveform, player, animation, receiver and downloads are
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (editMode) {
            commitEdit();
        }

        boolean hasWaveData = waveData != null && waveData.length > 0;
        if (hasWaveData) {
            binding.waveform.recycle();
            waveData = null;
        }

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        DownloadManager.getInstance().cancelDownloads(true);
    }

    /**
     * Packs the result record into UploadInfo fields: file id = audio id, file name = order type,
     * file size = service time, file path = local audio name, upload url = order id, and one
     * block. TransResultAdapter stores it through insertResult.
     */
    private UploadInfo buildOrderRecord(long serviceTime) {
        UploadInfo record = new UploadInfo();
        record.setFileId(audioId);
        record.setFileName(orderType);
        record.setFileSize(serviceTime);
        record.setFilePath(localFileName);
        int totalBlockCount = 1;
        record.setBlockCount(totalBlockCount);
        if (orderDetail != null) {
            record.setUploadUrl(orderDetail.getOrderid());
        }
        return record;
    }

    /**
     * When connectivity is lost during a download, only the download button and label go back to
     * their idle state.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CONNECTIVITY_ACTION)) {
                boolean connected = NetworkUtils.isNetworkAvailable();
                Logger.info("network", connected + "");
                boolean showDownloadIcon = !connected
                        && binding.imgDownloading.getVisibility() == View.VISIBLE;
                if (showDownloadIcon) {
                    binding.imgDownloading.setVisibility(View.GONE);
                    binding.imgDownload.setVisibility(View.VISIBLE);
                    binding.txtDownload.setText(R.string.download_audio);
                    binding.txtDownload
                            .setTextColor(getResources().getColor(R.color.no_download_txt));
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so the listener does not keep a destroyed screen alive.
     */
    static class TextTouchListener implements View.OnTouchListener {
        WeakReference<TransferResultActivity> activityRef;

        public TextTouchListener(WeakReference<TransferResultActivity> ref) {
            activityRef = ref;
        }

        /**
         * On finger lift, converts the touch point to a character offset: padding is subtracted
         * and scroll added (x 120 with left padding 16 and no scroll gives 104), then line and
         * offset come from the layout. Returning false lets the text view's own touch handling run
         * as well.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView textView = (TextView) v;

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();
                    eventX -= textView.getTotalPaddingLeft();
                    eventY -= textView.getTotalPaddingTop();
                    eventX += textView.getScrollX();
                    eventY += textView.getScrollY();

                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(eventY);
                    int index = layout.getOffsetForHorizontal(line, eventX);
                    activityRef.get().seekToSentence(index);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Mirrors each change in the edit box onto the sentences of one paragraph, so that each
     * sentence keeps its timings. beforeTextChanged classifies the change and finds the sentence
     * where it starts. onTextChanged then inserts directly, or passes deletions and replacements
     * to applyEdit.
     */
    static class ParagraphEditWatcher implements TextWatcher {
        private TextBlock paragraph = null;
        private EditType type = EditType.DEFAULT;

        enum EditType {
            ADD_INPUT,
            DELETE,
            COPY_REPLACE,
            DEFAULT
        }

        private ParamConfig currentSentence = null;

        /**
         * The scan starts at offset 0 and walks the sentences. With "Hi." and "Ok." shown as
         * "Hi.Ok.", start 4 skips "Hi." (end 3) and picks "Ok." with offset 3. A change at
         * position 0 goes to the first sentence. A change at the end goes to the last sentence,
         * whose offset is the text length minus its content length.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int startOffset = "".trim().length();
            // A change that neither removes nor adds characters keeps the type of the previous
            // change.
            if (count == 0 && after > 0) {
                type = EditType.ADD_INPUT;
            } else if (count > 0 && after == 0) {
                type = EditType.DELETE;
            } else if (count > 0 && after > 0) {
                type = EditType.COPY_REPLACE;
            }

            boolean atStart = start == 0;
            boolean withinLeading = start > startOffset;

            if (!atStart && withinLeading) {
                if (start < s.length()) {
                    for (ParamConfig config : paragraph.getSentences()) {
                        String content = config.getContent();
                        int endPosition = startOffset + content.length();
                        boolean inRange = start >= startOffset && start < endPosition;
                        if (inRange) {
                            currentSentence = config;
                            currentSentence.setOffset(startOffset);
                            break;
                        }
                        startOffset = endPosition;
                    }
                } else {
                    List<ParamConfig> sentences = paragraph.getSentences();
                    currentSentence = sentences.get(sentences.size() - 1);
                    int lengthDiff = s.length() - currentSentence.getContent().length();
                    currentSentence.setOffset(lengthDiff);
                }
            } else {
                currentSentence = paragraph.getSentences().get(0);
                currentSentence.setOffset(startOffset);
            }
        }

        /**
         * Changes the chosen sentence and then forgets it, so each change needs its own
         * beforeTextChanged lookup. Inserting "x" at 4 in "Hi.Ok." gives relativeStart 1 and turns
         * "Ok." into "Oxk.".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.debug("onTextChanged", "" + s);
            if (currentSentence != null) {
                String senText = currentSentence.getContent();
                StringBuilder builder = new StringBuilder(senText);

                int relativeStart = start - currentSentence.getOffset();
                EditType currentType = type;

                switch (currentType) {
                    case ADD_INPUT:
                        CharSequence inserted = s.subSequence(start, start + count);
                        builder.insert(relativeStart, inserted);
                        String addResult = builder.toString();
                        currentSentence.setContent(addResult);
                        break;
                    case DELETE:
                        applyEdit(currentType, s, start, before, count);
                        break;
                    case COPY_REPLACE:
                        applyEdit(currentType, s, start, before, count);
                        break;
                    default:
                        break;
                }
                currentSentence = null;
            }
        }

        /**
         * Only logs the resulting sentences and their times.
         */
        @Override
        public void afterTextChanged(Editable s) {
            for (ParamConfig p : paragraph.getSentences()) {
                Logger.debug("afterTextChanged",
                        "start:" + p.getStartTime() + "  sen:" + p.getContent() + "  end:" + p.getEndTime());
            }
        }

        public TextBlock getParagraph() {
            return paragraph;
        }

        public void setParagraph(TextBlock paragraph) {
            this.paragraph = paragraph;
        }

        /**
         * Removes or replaces the before characters starting at start. A change inside one
         * sentence just edits it. A change reaching past it trims the first sentence, empties
         * fully covered ones, trims the front of the last one, and then merges. Example: "Hi."
         * "Ok." "Go.", deleting 5 characters at 2, gives "Hi", "" and "o."; these merge into
         * "Hio.", which takes the last sentence's end time, and the other two are removed.
         */
        private void applyEdit(EditType type, CharSequence s, int start, int before, int count) {
            String senText = currentSentence.getContent();
            StringBuilder builder = new StringBuilder(senText);
            int relativeStart = start - currentSentence.getOffset();
            int endPosition = start + before;
            if (endPosition <= currentSentence.getOffset() + currentSentence.getContent().length()) {
                if (type == EditType.COPY_REPLACE) {
                    CharSequence replacement = s.subSequence(start, start + count);
                    String replacementStr = replacement.toString();
                    builder.replace(relativeStart, relativeStart + before, replacementStr);
                } else {
                    builder.replace(relativeStart, relativeStart + before, "");
                }
                currentSentence.setContent(builder.toString());
            } else {
                // The edit spans several sentences: trim them, then merge the rest into the first one
                List<ParamConfig> sentences = paragraph.getSentences();
                // remainingEnd counts the characters still to delete, measured from the start of
                // the current sentence, and drops by each sentence's length as the loop passes it.
                int sIdx = sentences.indexOf(currentSentence);
                int remainingEnd = endPosition - currentSentence.getOffset();
                int prevEnd = currentSentence.getOffset();
                List<ParamConfig> selected = new ArrayList<>();

                while (true) {
                    boolean hasMore = sIdx < sentences.size();
                    boolean inRange = endPosition >= prevEnd;
                    boolean continueLoop = hasMore && inRange;
                    if (!continueLoop) {
                        break;
                    }

                    ParamConfig config = sentences.get(sIdx);
                    senText = config.getContent();
                    int senLen = senText.length();

                    if (config == currentSentence) {
                        builder = new StringBuilder(senText);
                        remainingEnd -= builder.length();
                        builder.replace(relativeStart, builder.length(), "");
                        senText = builder.toString();
                        config.setContent(senText);
                        selected.add(config);
                    } else if (endPosition >= prevEnd + senLen) {
                        remainingEnd = remainingEnd - senLen;
                        config.setContent("");
                        selected.add(config);
                    } else {
                        builder = new StringBuilder(config.getContent());
                        builder.replace(0, remainingEnd, "");
                        senText = builder.toString();
                        config.setContent(senText);
                        selected.add(config);
                    }
                    sIdx++;
                    prevEnd = prevEnd + senLen;
                }

                // The first sentence absorbs the rest: it takes the last selected sentence's end
                // time and its leftover text. A replacement also puts the new characters between
                // them, and every selected sentence after the first is removed from the paragraph.
                for (int selIdx = 0; selIdx < selected.size(); selIdx++) {
                    ParamConfig config = selected.get(selIdx);
                    boolean isFirst = selIdx == 0;
                    if (!isFirst) {
                        boolean isLast = selIdx == selected.size() - 1;
                        if (isLast) {
                            float newEndTime = config.getEndTime();
                            currentSentence.setEndTime(newEndTime);
                            if (type != EditType.DELETE) {
                                if (type == EditType.COPY_REPLACE) {
                                    String currentText = currentSentence.getContent();
                                    CharSequence newText = s.subSequence(start, start + count);
                                    String mergedText = currentText + newText;
                                    String finalText = mergedText + config.getContent();
                                    currentSentence.setContent(finalText);
                                }
                            } else {
                                String existingText = currentSentence.getContent();
                                existingText = existingText + config.getContent();
                                currentSentence.setContent(existingText);
                            }
                        }
                        sentences.remove(config);
                    }
                }
            }
        }
    }
}
