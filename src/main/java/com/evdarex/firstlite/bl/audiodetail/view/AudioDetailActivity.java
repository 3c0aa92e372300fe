/*
 * Shows a detail screen for one recorded audio file: it plays and pauses the file, tracks progress
 * on a seek bar, renames the recording, exports a copy for sharing and, when a transcript file
 * sits beside the recording, highlights the sentence being spoken. Player callbacks post messages
 * to the shared handler, and onCustomMessage then moves the seek bar, the elapsed-time text and
 * the transcript highlight. The flags playing and seeking are shared by the click handler, the
 * seek-bar listener and the message handler; while seeking is true, progress messages are ignored
 * so a drag is not overwritten. Sharing copies the file on a background executor with ExportTask,
 * which posts the output path back through the same handler.
 */
package com.evdarex.firstlite.bl.audiodetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.bl.playback.MultiFormatAudioPlayer;
import com.evdarex.firstlite.bl.share.ShareChooser;
import com.evdarex.firstlite.databinding.ActivityAudioDetailExBinding;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.ParamConfig;
import com.evdarex.firstlite.data.bean.TextBlock;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.FrameAnimationController;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.thread.TaskExecutor;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：录音文件详情界面
 * 负责录音文件的播放、暂停、播放进度显示、分享、编辑录音文件备注名
 * ① 返回按钮：点击即返回上一页【直接在该类实现的功能】
 * ② 分享按钮：点击进行分享音频文件
 * ③ 播放/暂停按钮：点击进行播放和暂停操作
 * ④ 编辑备注名文字：点击出现编辑备注名文本框
 */

public class AudioDetailActivity extends BaseActivity implements View.OnClickListener, MultiFormatAudioPlayer.PlayerCallback {

    /**
     * Tag passed to Logger for the log lines of this screen.
     */
    private final String logTag = "AudioDetailActivity";

    private ActivityAudioDetailExBinding binding = null;

    private MultiFormatAudioPlayer audioPlayer = null; // 音频文件播放类

    /**
     * Upper end of the seek bar, so progress is position divided by duration times 100; for
     * example 30000 of 120000 gives 25.
     */
    private final int maxProgress = 100; // 最大进度
    /**
     * Codes handled in onCustomMessage; a progress message carries the player position in arg1.
     */
    private final int msgComplete = 102, msgProgress = 100; // 播放完毕消息、播放进度更新消息
    /**
     * Kept in milliseconds, matching updateProgress, which divides positions by 1000 to compare
     * them with transcript times in seconds; loadAudio clamps it to zero.
     */
    private long duration = 0; // 音频时长
    /**
     * Handling this code only clears the seeking flag.
     */
    private final int msgSeekEnd = 101;
    /**
     * Sent 2000 ms after a finger leaves the transcript scroll view; handling it restores the
     * highlight and allows auto-scroll again.
     */
    private final int msgHideTips = 103;

    private AudioFile audioInfo = null;

    /**
     * playing is the wanted play state toggled by the play button; seeking is true from the start
     * of a seek-bar drag until it is released.
     */
    private boolean playing = false, seeking; // 音频播放标志位
    private String filePath = "";               // 音频文件路径
    /**
     * One span object is reused, and buildHighlightText clears all spans before setting it, so at
     * most one sentence is highlighted.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFA596FF);   //文字选择高亮
    /**
     * Prefix placed before the transcript text; its length is added to every sentence offset so
     * the span lines up with the displayed text.
     */
    private final String placeholder = "";
    private TranscriptResult transcript = null; //音频发音文字结果对象转换为文本
    /**
     * Built from the transcript text on the first highlight and reused for every later one.
     */
    private SpannableStringBuilder spannableText = null;   // 文字转换所有展示文本的
    /**
     * Sentence that held the last position; while the position stays strictly inside its time
     * range no new search is made.
     */
    private ParamConfig currentSentence = null;    // 当前播放的句子
    /**
     * Parsed transcript file; parseParagraphs removes the datalist array from it, so only the
     * other keys remain here.
     */
    private JSONObject json = null;             // 音文结果json对象
    /**
     * Set once a non-empty transcript file is found; updateProgress does nothing while it is
     * false.
     */
    private boolean hasTranscript = false;      //音频对应文字展示
    private AnimationDrawable loadingAnimation = null;
    private FrameAnimationController waveAnimator = null;
    private ExportTask exportTask = null;   // 导出线程任务
    /**
     * 6 times 111 is 666, the literal ExportTask sets as the message code.
     */
    private final int msgExportDone = 6 * 111; //分享导出动作完成
    /**
     * True from a finger touching the transcript scroll view until the delayed msgHideTips is
     * handled; while true, auto-scroll is skipped.
     */
    private boolean userTouching = false;

    /**
     * Read from the drainage_intent extra with default 1; only the value 1 shows the download
     * entry.
     */
    private int drainageType = 1; //转译来源


    /**
     * Kept in a field so the dialog's own listener callbacks can dismiss it.
     */
    private ConfirmDialog downloadDialog;  //下载App提示弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later view access goes through binding, so the layout must be bound before any
        // other setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_detail_ex);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The file name stored in the audio_info extra is used directly as the full path for
            // playback, sharing and the transcript lookup.
            audioInfo = (AudioFile) bundle.getSerializable("audio_info");
            filePath = audioInfo.getFileName();
            Logger.info(logTag, "playPaht:" + filePath);
            drainageType = intent.getIntExtra("drainage_intent", 1);
        }
        // Origin 1 shows the tips text; loadTranscript hides it again when no transcript file is
        // found.
        if ("1".equals(String.valueOf(audioInfo.getOrigin()))) {
            binding.tipsText.setVisibility(View.VISIBLE);
        }
        // Must run before loadAudio, because it creates waveAnimator and loadAudio calls
        // updatePlayState, which reads it.
        initTitleBarState();

        setupClickListeners();

        loadAudio();
        if (drainageType == 1) {
            // 来源为1时展示下载入口
            binding.transAllLayout.setVisibility(View.VISIBLE);
        } else {
            binding.transAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCustomMessage(Message msg) {
        super.onCustomMessage(msg);
        // Runs on the handler's thread; messages come from the player callbacks, ExportTask and
        // the delayed touch message.
        switch (msg.what) {
            case msgProgress:
                int currentPos = msg.arg1;
                if (!seeking) {
                    // Example: position 45000 of a 180000 duration gives 0.25 times 100, so the
                    // bar moves to 25.
                    int progress = (int) (currentPos * 1.0 / duration * maxProgress);
                    binding.playProgress.setProgress(progress);
                    // The same position also drives the transcript highlight, which recomputes
                    // only when the position leaves the current sentence.
                    binding.playingTimeText.setText(DateTimeUtil.formatHmsSigned(currentPos));
                    //转换文字
                    updateProgress(currentPos);
                }
                break;
            case msgSeekEnd:
                seeking = false;
                break;
            case msgExportDone:
                // obj holds the exported file path; the loading view shown in shareAudio is closed
                // here.
                ShareChooser.showShareDialog(this, msg.obj.toString());
                loadingView.dismiss();
                break;
            // Snaps the bar to 100 and the time to the full duration and clears playing, so the
            // next press starts play again; skipped while the user drags.
            case msgComplete:  //播放完毕给予监听
                if (!seeking) {
                    binding.playProgress.setProgress(maxProgress);
                    binding.playingTimeText.setText(DateTimeUtil.formatHmsSigned(duration));
                    playing = false;
                    updatePlayState(playing);
                    updateProgress(duration);
                }
                break;
            case msgHideTips:
                //触摸结束后刷新高亮
                refreshHighlight();
                break;
        }
    }

    // 标题栏内控件添加事件
    private void initTitleBarState() {
        // The keyboard's Done action saves the same way as the save button; returning true
        // consumes every editor action.
        binding.renameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {  //软键盘完成输入事件
                    saveRemarkName();
                }
                return true;
            }
        });
        // Limits the name to 16 characters, the same length the text watcher checks.
        binding.renameEditText.setMaxFilters(16);
        // 播放波形GIF
        loadingAnimation = (AnimationDrawable) binding.gifWave.getBackground();
        waveAnimator = new FrameAnimationController(binding.gifWave);

        //监听edittext文字改变事件
        binding.renameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text of 16 characters or fewer changes the save button: empty text disables
                // and greys it, other text enables it.
                if (s.length() <= 16) {
                    if (TextUtils.isEmpty(s)) {
                        binding.saveNameText.setEnabled(false);
                        binding.saveNameText.setTextColor(Color.parseColor("#acb2c0"));
                    } else {
                        binding.saveNameText.setEnabled(true);
                        binding.saveNameText.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 添加点击、焦点事件
    private void setupClickListeners() {
            // Every view here routes to onClick, which dispatches on the view id.
            binding.backButton.setOnClickListener(this);
            binding.cancelButton.setOnClickListener(this);
            binding.clearLayout.setOnClickListener(this);
            binding.playButton.setOnClickListener(this);
            binding.editNameLayout.setOnClickListener(this);
            binding.saveNameText.setOnClickListener(this);
            binding.halfBlack.setOnClickListener(this);
            binding.shareText.setOnClickListener(this);
            binding.playProgress.setOnSeekBarChangeListener(seekBarListener);
            binding.transAllLayout.setOnClickListener(this);
    }

    private void loadAudio() {
        // 加载音频文件
        if (!StringUtils.isBlank(filePath)) {
            File sourceFile = new File(filePath);
            if (sourceFile.exists()) {
                audioPlayer = new MultiFormatAudioPlayer(activityRef.get(), filePath);
                audioPlayer.setCallback(this);
                duration = audioPlayer.getDuration();
                // A negative duration from the player becomes 0 so the time text and progress
                // arithmetic never go negative.
                duration = duration < 0 ? 0 : duration;
                binding.playDurationText.setText(DateTimeUtil.formatHmsSigned(duration));

                //存入数据库 duration
                if (audioInfo.getDuration() <= 0) {
                    RecordInfoAdapter.getInstance(this).updateInfo(audioInfo.getFileId(), "duration", duration);
                }
            }
        }
        // playing is still false here, so this pauses, unselects the play button and installs the
        // pass-through touch listener.
        updatePlayState(playing);
        binding.renameEditText.setText(audioInfo.getRemarkName());
        binding.titleCenterText.setText(audioInfo.getRemarkName());
        //加载文字结果信息
        loadTranscript();
    }

    // 控件事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun:
                finish();
                break;

            case R.id.btn_play:
                if (audioPlayer != null) {
                    // Toggles the wanted state; updatePlayState sets it back to false if the
                    // player did not actually start.
                    playing = !playing;
                    updatePlayState(playing);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.editNameLL:
                toggleEditMode(true);
                break;

            case R.id.clearLL:
                // Restores the saved remark name rather than emptying the field.
                binding.renameEditText.setText(audioInfo.getRemarkName());
                break;

            case R.id.cancel:
                toggleEditMode(false);
                break;

            case R.id.saveName:
                saveRemarkName();
                break;

            case R.id.halfblack:
                // Tapping the dimmed overlay goes through the save button, so it saves the name
                // like a tap on it.
                binding.saveNameText.performClick();
                break;

            case R.id.share:
                shareAudio();
                break;

            case R.id.trans_all:  //下载App
                showDownloadDialog();
                break;
        }
    }

    /**
     * 更新播放状态
     */
    private void updatePlayState(boolean play) {
        if (play) {
            if (audioPlayer != null) {
                audioPlayer.play();
            }
            // The button and wave animation follow what the player reports after play, so a start
            // that fails leaves playing false and the button unselected.
            if (audioPlayer.isPlaying()) {
                binding.playButton.setSelected(true);
                //播放开始即开始切换波形动画
                if (!waveAnimator.isRunning()) {
                    waveAnimator.startLoop();
                }
            } else {
                playing = false;
            }
        } else {
            binding.playButton.setSelected(false);
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            //切换滚动事件
            setupTouchListener(false);
            //停止播放动画
            if (waveAnimator.isRunning()) {
                //播放停止结束波形动画
                waveAnimator.rotateFrames();
            }
        }
    }

    /**
     * 显示、隐藏音频备注名编辑文本框
     */
    private void toggleEditMode(boolean editing) {
        // Opening and closing both reset the field to the saved name with the cursor at the end,
        // dropping unsaved edits.
        if (audioInfo != null) {
            String remark = audioInfo.getRemarkName();
            binding.renameEditText.setText(remark);
            binding.renameEditText.setSelection(binding.renameEditText.getText().length());
        }

        // Editing hides the seek area and shows the overlay and rename box before asking for the
        // keyboard.
        if (editing) {
            binding.halfBlack.setVisibility(View.VISIBLE);
            binding.durationSeekLayout.setVisibility(View.GONE);
            binding.renameLayout.setVisibility(View.VISIBLE);
            toggleKeyboard(editing);
        } else {
            toggleKeyboard(false);
            binding.halfBlack.setVisibility(View.GONE);
            binding.durationSeekLayout.setVisibility(View.VISIBLE);
            binding.renameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存修改的转译名称
     */
    private void saveRemarkName() {
        // ok stays true when the name is unchanged, so an unchanged name just closes the editor.
        boolean ok = true;
        String newName = binding.renameEditText.getText().toString();
        // A blank name closes the editor without saving anything.
        if (!StringUtils.isBlank(newName)) {
            if (!newName.equals(audioInfo.getRemarkName())) {
                // Rejects a name that any record of type 1 already uses: a toast is shown and the
                // editor stays open.
                if(!CollectionUtil.isListEmpty(RecordInfoAdapter.getInstance(this).queryByRemarkAndType(newName,1))){
                    ToastUtil.showOrderToast(ResourceUtils.getString(R.string.audio_name_exit), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The in-memory name and the title change only when the database update returns
                // true; renaming A to B with no clash sets the title to B.
                ok = RecordInfoAdapter.getInstance(this).updateInfo(audioInfo.getFileId(), "remark_name", newName);
            }
            if (ok) {
                audioInfo.setRemarkName(newName);
                binding.titleCenterText.setText(newName);
                toggleEditMode(false);
            }
        } else {
            toggleEditMode(false);
        }
    }

    /**
     * 控制键盘的显示与隐藏
     */
    private void toggleKeyboard(boolean toShown) {
        // Any exception, such as none from getCurrentFocus returning null when no view has focus,
        // is logged at debug level and ignored.
        try {
            if (toShown) {
                binding.renameEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.renameEditText, InputMethodManager.SHOW_FORCED);
            } else {
                if (binding.renameEditText.getVisibility() == View.VISIBLE) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "", e);
        }
    }

    // seekBar 事件
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Remembers whether audio was playing when the drag began, so release resumes only in that
        // case.
        boolean wasPlaying = false;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (duration >= 0) {
                int progress = seekBar.getProgress();
                if (audioPlayer != null) {
                    // Example: progress 40 on a 90000 duration gives round(40 times 90000 divided
                    // by 100), a seek to 36000.
                    int playPosition = Math.round(progress * duration * 1.0f / maxProgress);
                    audioPlayer.seekTo(playPosition);
                    binding.playingTimeText.setText(DateTimeUtil.formatHmsSigned(playPosition));

                    //更新文字 进度条
                    updateProgress(playPosition);
                }
                // Restoring the earlier state resumes playback through updatePlayState only if it
                // was playing before the drag.
                playing = wasPlaying;
                updatePlayState(playing);
                // Cleared last, so progress messages that arrive during the seek are still
                // ignored.
                seeking = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set first so progress messages stop moving the bar; playing is cleared and the
            // player paused for the length of the drag.
            seeking = true;
            wasPlaying = playing;
            playing = false;
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float scale = maxProgress;
            if (scale != 0) {
                // Shows the time under the thumb only during a user drag; example progress 50 on a
                // 60000 duration shows 30000.
                float position = progress * duration / scale;
                if (seeking) {
                    binding.playingTimeText.setText(DateTimeUtil.formatHmsSigned((int) position));
                }
            } else {
                binding.playingTimeText.setText("00:00:00");
            }
        }
    };

    /**
     * 分享录音文件
     */
    private void shareAudio() {
        if (!StringUtils.isBlank(filePath) && audioInfo != null) {
            String sourcePath = filePath;
            // The extension comes from the audio type, but recordings ending in EXT_LYB share the
            // file whose path is filePath with EXT_WAV appended.
            String ext = "." + audioInfo.getAudioType();
            if (filePath.endsWith(PathUtils.EXT_LYB)) {
                ext = PathUtils.EXT_WAV;
                sourcePath = filePath + PathUtils.EXT_WAV;
            }
            new File(filePath).getName();
            if (new File(sourcePath).exists()) {
                // 根据转译名称进行录音文件的重命名
                String fileName = audioInfo.getRemarkName() + ext;
                String outputName = PathUtils.getShareDir() + fileName;
                // One ExportTask is reused across shares, and its paths are set again before each
                // run.
                if (exportTask == null) {
                    exportTask = new ExportTask(activityRef);
                }
                exportTask.setSourcePath(sourcePath);
                exportTask.setOutputName(outputName);
                // Closed again when the msgExportDone message is handled.
                loadingView.show();
                TaskExecutor.EXECUTOR.execute(exportTask);
            } else {
                ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void onCompletion() {
        // Forwarded through the handler so the completion update runs in onCustomMessage.
        handler.sendEmptyMessage(msgComplete);
    }

    @Override
    public void onCurrentPosition(int time) {
        // The position is passed in arg1 and handled as msgProgress.
        Message msg = handler.obtainMessage();
        msg.what = msgProgress;
        msg.arg1 = time;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int what, int extra) {
        // A player error clears the play state, stops the wave animation and shows an error toast.
        playing = false;
        updatePlayState(playing);
        ToastUtil.showToast(getResources().getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the rename editor first and leaves the screen only when the editor is
        // hidden.
        if (binding.renameLayout.getVisibility() == View.VISIBLE) {
            toggleEditMode(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer.stop();
        }
    }

    /**
     * 获取handler
     */
    public Handler getHandler() {
        // ExportTask uses this to post its result back to the screen.
        return handler;
    }

    /**
     * Static with a weak reference so a running copy does not hold the screen; the result is
     * dropped if the screen is gone or destroyed.
     */
    static class ExportTask implements Runnable {
        private WeakReference<? extends Activity> activityRef;
        private String sourcePath, outputName;

        public ExportTask(WeakReference<? extends Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1) // cuz isDestroyed
        public void run() {
            // The share audio directory is deleted and recreated on each run before the copy is
            // made.
            File outputDir = new File(PathUtils.getShareAudioDir());
            FileUtils3.deleteDirectory(PathUtils.getShareAudioDir());
            outputDir.mkdirs();
            FileUtils3.copyFile(sourcePath, outputName);
            Activity activity = activityRef.get();
            // isDestroyed needs API 17, which is why run carries the RequiresApi annotation.
            if (activity != null && !activity.isDestroyed()) {
                Handler handler = ((AudioDetailActivity) activity).getHandler();
                Message m = handler.obtainMessage();
                m.obj = outputName;
                // 666 equals msgExportDone, so onCustomMessage opens the share chooser with this
                // path.
                m.what = 666; // 分享导出动作完成
                handler.sendMessage(m);
            }
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public void setOutputName(String outputName) {
            this.outputName = outputName;
        }
    }

    long lastTouchTime = 0;

    // 播放时监听文字滚动事件
    private void setupTouchListener(final Boolean result) {
        // Each call replaces the earlier listener; the value returned from onTouch decides whether
        // the scroll view still gets the touch.
        binding.allScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A finger down stops auto-scrolling in updateProgress until the delayed
                        // message is handled.
                        userTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        //松起动作表示滑动操作结束 2秒后高亮复原
                        Logger.debug("  抬起操作", "---");
                        // Removing a pending message restarts the 2-second wait, so repeated
                        // swipes restore the highlight only 2 seconds after the last lift.
                        if(handler.hasMessages(msgHideTips)){
                            handler.removeMessages(msgHideTips);
                        }
                        lastTouchTime = System.currentTimeMillis();
                        Message message = handler.obtainMessage();
                        message.what = msgHideTips;
                        handler.sendMessageDelayed(message,2000);
                        break;
                }
                return result;
            }
        });
    }

    /**
     * 加载现成音频结果
     */
    private void loadTranscript() {
        if (!StringUtils.isBlank(filePath)) {
            String resultFile = "";
            // A transcript exists only for origin 1 recordings ending in EXT_LYB; its path swaps
            // that extension for EXT_TXT.
            if (filePath.endsWith(PathUtils.EXT_LYB) &&
                    ("" + audioInfo.getOrigin()).equals("1")) {
                resultFile = filePath.substring(0, filePath.length() - PathUtils.EXT_LYB.length()) + PathUtils.EXT_TXT;
            }
            // Without a candidate path the file check fails and the empty-state text is shown
            // while the tips text is hidden.
            File file = new File(resultFile);
            if (file.exists() && file.length() > 0) {
                // Set for any non-empty file, even when parsing yields no paragraphs.
                hasTranscript = true;
                String json = FileUtils3.readFile(file.getPath());
                if (!StringUtils.isBlank(json)) {
                    TranscriptResult result = new TranscriptResult();
                    result.setParagraphs(parseParagraphs(json));
                    transcript = result;
                    Logger.info(logTag, "preGetOrderResult quota:" + transcript.getResultStr());
                    showResult(result);
                }
            } else {
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getResources().getString(R.string.msc_empty_desc));
                binding.tipsText.setVisibility(View.GONE);
            }
        }
    }

    private void showResult(TranscriptResult result) {
        //普通文本转译结果展示
        StringBuilder temp = new StringBuilder("");
        temp.append(result.getResultStr()).append("");
        binding.contentText.setText(temp.toString());
    }


    /**
     * Function: Handle the data of sections
     */
    private List<TextBlock> parseParagraphs(String json) {
        List<TextBlock> paragraphs = new ArrayList<>();
        int speaker = -1;
        try {
            if (!TextUtils.isEmpty(json)) {
                // Kept in a field; removing datalist takes the array out of the stored object.
                this.json = new JSONObject(json);
                JSONArray array = (JSONArray) this.json.remove("datalist");
                if (array != null && array.length() > 0) {
                    TextBlock p = null;
                    List<ParamConfig> items = null;
                    ParamConfig o = null;
                    int textLength = 0;
                    int lastSection = -1, len = array.length();
                    for (int i = 0; i < len; i++) {
                        o = new ParamConfig();
                        JSONObject jItem = array.getJSONObject(i);
                        // content, startTime, endTime, index, si, sc, speaker
                        o.setLabel(JsonUtil.getJsonString(jItem, "content"));
                        // JSON times are milliseconds and are stored as seconds: startTime 1500
                        // becomes 1.5 in scale, endTime goes to ratio the same way.
                        o.setScale((float) JsonUtil.getJsonDouble(jItem, "startTime") / 1000f);
                        o.setRatio((float) JsonUtil.getJsonDouble(jItem, "endTime") / 1000f);
                        o.setCount(JsonUtil.getJsonInt(jItem, "index"));
                        o.setSpeed(JsonUtil.getJsonInt(jItem, "si"));
                        o.setTag(JsonUtil.getJsonString(jItem, "sc"));
                        o.setHint(JsonUtil.getJsonString(jItem, "speaker"));
                        textLength += StringUtils.safeLength(o.getLabel());
                        // si 变化时开始新的段落
                        if (lastSection != o.getSpeed()) {
                            lastSection = o.getSpeed();
                            speaker++;
                            p = new TextBlock();
                            p.setSpeakerId(speaker);
                            items = new ArrayList<ParamConfig>();
                            p.setItems(items);
                            paragraphs.add(p);
                        }
                        items.add(o);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "", e);
        }
        return paragraphs;
    }

    /**
     * currentTime is in seconds; a negative time or no transcript gives null.
     */
    private ParamConfig findCurrentSentence(float currentTime) {
        if (currentTime < 0 || transcript == null) {
            return null;
        }
        ParamConfig result = null;
        // Fast path: a time strictly inside the cached sentence returns it without a search.
        if (currentSentence != null) {
            if (currentTime > currentSentence.getScale() && currentTime < currentSentence.getRatio()) {
                return currentSentence;
            }
        }
        StringBuilder buff = new StringBuilder();
        TextBlock paragraph = null;
        ParamConfig o = null;
        // position adds up label lengths and each paragraph's suffix length in order, giving the
        // character offset stored with setLevel and later used as the span start.
        int position = 0, len = transcript.getParagraphs().size();
        int i, n, size;
        for (i = 0; i < len; i++) {
            paragraph = (TextBlock) transcript.getParagraphs().get(i);
            if (paragraph != null) {
                // Only a paragraph whose time range holds the time is searched item by item; other
                // paragraphs just add their label lengths.
                if (paragraph.getStartTime() <= currentTime && currentTime < paragraph.getEndTime()) {
                    for (n = 0, size = paragraph.getItems().size(); n < size; n++) {
                        o = paragraph.getItems().get(n);
                        buff.append(o.getLabel());
                        if (o.getScale() <= currentTime && currentTime < o.getRatio()) {
                            result = paragraph.getItems().get(n);
                            // Example: a first paragraph with label Hi. of length 3 and suffix
                            // length 1, then a matching item Yes, gives level 0 plus 3 plus 1,
                            // which is 4.
                            result.setLevel(placeholder.length() + position);
                            break;
                        }
                        position += o.getLabel().length();
                    }
                    // A matching paragraph with no matching item, a gap between sentences, sets
                    // null and the search goes on.
                    currentSentence = result;
                    if (result != null) {
                        break;
                    }
                } else {
                    for (ParamConfig item : paragraph.getItems()) {
                        position += item.getLabel().length();
                    }
                }
            }
            position += paragraph.getSuffixLength();
            buff.append(paragraph.getSuffix());
        }
        if (result == null) {
            currentSentence = null;
        }
        return result;
    }

    private SpannableStringBuilder buildHighlightText(ParamConfig o) {
        // The text is built from the transcript once; later calls reuse it.
        if (spannableText == null && transcript != null) {
            StringBuilder buff = new StringBuilder();
            buff.append(placeholder).append(transcript.getResultStr());
            String text = buff.toString();
            spannableText = new SpannableStringBuilder(text);
        }
        // Removes the previous highlight; a null sentence or a blank label leaves the text with no
        // highlight.
        spannableText.clearSpans();
        if (o != null && !StringUtils.isBlank(o.getLabel())) {
            int start = o.getLevel();
            // The span covers the label from its stored offset; level 4 with label Yes spans
            // characters 4 to 7.
            int end = start + o.getLabel().length();
            spannableText.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    private void updateProgress(long currentTime) {
        if (hasTranscript) {
            // Player milliseconds become seconds for the transcript times: 2500 becomes 2.5.
            float current = currentTime / 1000f;
            // Recomputes only when the position leaves the current sentence, so the text is not
            // reset on every progress tick.
            if (currentSentence == null || !(current > currentSentence.getScale() && current < currentSentence.getRatio())) {
                ParamConfig sentence = findCurrentSentence(current);
                SpannableStringBuilder spannable = buildHighlightText(sentence);
                binding.contentText.setText(spannable);
                // Auto-scroll is skipped while the user touches or has just touched the scroll
                // view.
                if(!userTouching){
                    scrollToHighlight(binding.allScrollView, binding.contentText);
                }
            }
        }
    }

    private void scrollToHighlight(ScrollView scrollView, TextView contentView) {
        if (StringUtils.isBlank(contentView.getText().toString()) || currentSentence == null) {
            return;
        }
        Rect afterBounds = new Rect();
        Rect outRect = new Rect();
        Layout layout = contentView.getLayout();
        int startLine = layout.getLineForOffset(currentSentence.getLevel());
        int endLine = layout.getLineForOffset(currentSentence.getLevel() + currentSentence.getLabel().length());
        layout.getLineBounds(startLine, afterBounds);
        layout.getLineBounds(endLine, outRect);
        // top is the vertical middle of the sentence's lines and space the center of the viewport
        // in content coordinates; a positive offset means the sentence lies above center.
        int top = (afterBounds.top + outRect.bottom) / 2;
        int space = scrollView.getScrollY() + (scrollView.getMeasuredHeight() / 2);
        int offset = space - top;
        if (offset > 0) {// scroll up
            // If scrolling up by offset would pass the top, the view jumps to the top instead;
            // example scrollY 400, height 600, top 500 gives offset 200 and a scroll up by 200.
            if (offset > scrollView.getScrollY()) {
                scrollView.fullScroll(View.FOCUS_UP);
            } else {
                scrollView.smoothScrollBy(0, -offset);
            }
        } else {// scroll down
            // space2 is the room from the sentence's middle to the bottom of the text; when it is
            // under half the viewport, centering is impossible and the view jumps to the bottom.
            int space2 = contentView.getMeasuredHeight() - top;
            if (scrollView.getMeasuredHeight() / 2 > space2) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.smoothScrollBy(0, -offset);
            }
        }
    }

    // 滚动结束后开始刷新高亮显示
    private void refreshHighlight() {
        // Re-highlights from the player position only while playing; userTouching is still true
        // during this update, so it does not scroll, and later sentence changes scroll again.
        if (playing) {
            Logger.debug("当前触发了", "---");
            updateProgress(audioPlayer.getPosition());
        }
        userTouching = false;
    }

    // 下载提示弹出框
    private void showDownloadDialog() {
        // Confirm records the ID_Download event, dismisses the dialog and opens WebActivity with
        // the download page type; cancel only dismisses.
        downloadDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                com.analytics.event.EventTracker.onEvent(activityRef.get(), "ID_Download");
                downloadDialog.dismiss();
                Intent intent = new Intent(activityRef.get(), WebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_download");
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContent(getString(R.string.dialog_go_download_content), getString(R.string.record_back_cancel), getString(R.string.dialog_go_download));
        downloadDialog.setTips(getString(R.string.record_tips));

    }
}
