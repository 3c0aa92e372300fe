/*
 * Runs one recording session at a time and mirrors its progress to an optional UI. The public
 * start, pause, resume, stop and continue calls move the controller between IDLE, RECORDING and
 * PAUSE, then call Recorder.start or stop with this object as the RecordCallback. The recorder
 * calls back into isReady, writeData, saveInfo and updateInfo, which open, fill and close a pair
 * of AudioFileWriters and keep a RecordInfoAdapter row up to date. UI notices are posted to a
 * static Handler that looks up the singleton and forwards them to the current UiListener. A nested
 * call-state listener pauses recording during phone calls and schedules an automatic resume once
 * the phone goes idle.
 */
package com.evdarex.firstlite.bl.record.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.media.audio.AudioFileWriter;
import com.evdarex.firstlite.bl.record.Recorder;
import com.evdarex.firstlite.bl.record.RecordCallback;
import com.evdarex.firstlite.bl.record.RecordInfo;
import com.evdarex.firstlite.call.CallStateMonitor;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.database.adapter.RecordInfoAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStore;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class RecordController implements RecordCallback {
	/**
	 * Turns phone call states into automatic pauses and delayed resumes. The autoStopped flag
	 * makes sure that only a pause caused by a call is resumed when the call ends.
	 */
	private class CallStateListener extends CallStateMonitor {
		/**
		 * The gap between the call going idle and the resumeRecord message running, in
		 * milliseconds.
		 */
		private final int resumeDelayMs = 2000;

		/**
		 * 是否有中断录音状态
		 */
		private boolean autoStopped = false;
		/**
		 * Set true only on OFFHOOK and false only on IDLE. While it is true, startRecord and
		 * resumeRecord refuse and post error 824008.
		 */
		private boolean inCall = false;
		/**
		 * 挂断后，自动恢复的录音
		 */
		private AudioFile pendingRecord;

		@Override
        public void dispatchCallState(int callState) {
		   
			// On IDLE, autoResume only posts a delayed message, so the resume runs about 2000 ms
			// later, after inCall has been cleared. Any pending continueRecord is retried once and
			// then dropped.
			switch (callState) {
			case TelephonyManager.CALL_STATE_IDLE:
				autoResume();
				inCall = false;
				if (pendingRecord != null) {
					continueRecord(pendingRecord);
					pendingRecord = null;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				autoStop("CALL_STATE_OFFHOOK");
				inCall = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// When prevent-disturb is on, a ringing call leaves a recording or paused session
				// alone. In every other case it goes through autoStop.
				if (isPreventDisturb()) {
					if (RecordController.this.isRecording() || RecordController.this.isPaused()) {
						break;
					}
				}
				autoStop("CALL_STATE_RINGING");
				break;
			// This case and RINGING pause the recording but do not set inCall, so a new
			// startRecord is not blocked by them.
			case 3: // 去电
				autoStop("CALL_STATE_OUTGOING");
				break;
			default:
				break;
			}
		}
		/**
		 * Drops any queued resume and clears the flag, so a manual stop cannot be undone by a
		 * resume that arrives later.
		 */
		public void cancelAutoResume() {
			uiHandler.removeMessages(resumeRecord);
			autoStopped = false;
		}

		public boolean isInCall() {
		    return inCall;
		}

        protected void setPendingRecord(AudioFile pending) {
            this.pendingRecord = pending;
        }

        /**
		 * 自动停止
		 */
		private void autoStop(String status) {
			// Removing any queued resume first keeps a call that begins during the 2000 ms delay
			// from being resumed in the middle of the call. The flag is set only when the recorder
			// was really recording.
			uiHandler.removeMessages(resumeRecord);
				if (recorder.isRecording()) {
					Logger.warn(TAG,"auto stopRecord."+status);
					autoStopped = true;
					pauseRecord();
					Logger.info(TAG, status + ",auto stopRecord.");
				}
		}

		/**
		 * 自动恢复
		 */
		private void autoResume() {
			// The flag is cleared on both branches, so one call produces at most one automatic
			// resume.
			if (autoStopped && !recorder.isRecording()) {
				uiHandler.removeMessages(resumeRecord);
				uiHandler.sendEmptyMessageDelayed(resumeRecord, resumeDelayMs);
				Logger.info(TAG, "CALL_STATE_IDLE,auto resumeRecord.");

			} else {
				Logger.debug(TAG, "auto resumeRecord not deal.");
			}
			autoStopped = false;
		}

		/**
		 * Reads KEY_IS_PREVENT_DISTURB from the shared SettingStore each time it is called, with
		 * false as the default.
		 */
		protected boolean isPreventDisturb() {
			SettingStore settings = SettingStoreHolder.getSettings();
			if (!settings.getBoolean("KEY_IS_PREVENT_DISTURB", false)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * When false, no writers are opened and no database rows are written. setSaveEnabled also
	 * passes the value to the recorder.
	 */
	private boolean saveEnabled = true;

	private static final String TAG = "RecordControler";

	/**
	 * Set by stopRecord to the row of the session that just stopped.
	 */
	public AudioFile lastRecord;

	/**
	 * 接口外部调用
	 */
	private static RecordController instance;

	/**
	 * 接口UI 消息
	 */
	@SuppressLint("HandlerLeak")
	private static Handler uiHandler = new Handler() {
		// Each message reads the singleton here, so messages are posted only from instance
		// methods, after construction. resumeRecord is checked before the null-listener test so
		// that automatic resume still works with no UI attached. Every other message is dropped,
		// with a log line, while no listener is set.
		@Override
		public void dispatchMessage(Message msg) {
			RecordController controler = RecordController.instance;

			UiListener listener = controler.uiListener;

			if (msg.what == resumeRecord) {
				controler.resumeRecord();
			} else if (listener == null) {
				Logger.log(TAG, "mUiHandler msg:" + msg + " UI NULL.");
			} else {
				switch (msg.what) {
				case start:
					listener.onUiStart((String) msg.obj, msg.arg1);
					break;
				// arg1 holds the writer's sample count from writeData. It is saved to the row
				// before the UI receives it.
				case time:
					controler.updateDuration(msg.arg1);
					listener.onUiTime(msg.arg1);
					break;
				case error:
					listener.onUiError(msg.arg1);
					break;
				case finish:
					listener.onUiFinish((String) msg.obj);
					break;
				case pause:
					listener.onUiPause();
					break;
				case resume:
					listener.onUiResume();
					break;
				case storageChange:
					listener.onUiStorageChange();
					break;
				default:
					break;
				}
			}

		}
	};

	private Context context;
	private Recorder recorder;
	private AudioParams config;

	private RecordSettings settings;
	private RecordInfoAdapter storage;
	private CallStateListener callListener;

	/**
	 * 每次录音标识
	 */
	private RecordInfo currentInfo;
	/**
	 * The database row for the file currently open. isReady or continueRecord sets it, and
	 * closeWriter clears it.
	 */
	private AudioFile recordInfo;
	/**
	 * Stays non-null while paused. isReady relies on this to tell a resume apart from a fresh
	 * start.
	 */
	private AudioFileWriter writer;
	// the .wav beside the .lyb (path + RecordSettings.getDefaultPath()), which sharing and machine orders read
	private AudioFileWriter wavWriter;
	private RecordController.State state;

	/**
	 * The last value of sampleCount / 1000 for which a time message was posted.
	 */
	private int lastSecond = 0;

	 

	/**
	 * The weak reference must still hold a context on the first call. Only the application context
	 * is kept, and call listening begins before the state is set to IDLE.
	 */
	private RecordController(WeakReference<? extends Context> context) {
		this.context = context.get().getApplicationContext();
		recorder = Recorder.getInstance(this.context);
		config = AudioParams.getInstance(this.context);
		storage = RecordInfoAdapter.getInstance(context.get());
		settings = RecordSettings.getInstance(this.context);
		callListener = new CallStateListener();
		callListener.startListening(this.context);
		setState(RecordController.State.IDLE);

		Logger.info(TAG, "Create process");
	}

	/**
	 * Double-checked creation. Once the instance exists, the argument is ignored.
	 */
	public static RecordController getInstance(WeakReference<? extends Context> context) {
		if (instance == null) {
			synchronized (RecordController.class) {
				if (instance == null) {
					instance = new RecordController(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Takes effect for the next writer opened by isReady or continueRecord, and for whether
	 * writeData writes at all.
	 */
	public void setSaveEnabled(boolean enabled) {
		this.saveEnabled = enabled;
		if (recorder != null)
			recorder.setSaveEnabled(enabled);
	}

	/**
	 * 设置UI
	 * 
	 * @param listener
	 */
	public void setUiListener(UiListener listener) {
		// A listener attached while the session is paused gets onUiPause at once so it can show
		// the paused state. Exceptions thrown by the listener are logged and swallowed.
		Logger.log(TAG, "setUiListener ui to:" + (listener != null ? listener.getUiId() : 0));
		this.uiListener = listener;

		if (listener != null && (isRecording() || isPaused())) {
			try {
				// 恢复暂停信息显示
				if (isPaused())
					listener.onUiPause();
			} catch (Exception e) {
				Logger.logException(TAG, "setUiListener ", e);
			}
		}
	}

	/**
	 * Every callback except onShowRecordData arrives through uiHandler. writeData calls
	 * onShowRecordData directly on the recorder's calling thread for each buffer.
	 */
	public interface UiListener {
		public void onUiStart(String timeString, int maxSecond);

		public void onUiTime(int second);

		public void onUiError(int error);

		public void onUiFinish(String id);

		public void onUiPause();

		public void onUiResume();

		public void onUiStorageChange();

		public int getUiId();

        public void onShowRecordData(byte[] data);
	}

	/**
	 * UI Callback
	 */
	private UiListener uiListener;
	/**
	 * These are message codes for uiHandler. resumeRecord is handled internally and never
	 * forwarded to the listener.
	 */
	private static final int start = 1;
	private static final int error = 2;

	private static final int finish = 3;
	private static final int time = 4;
	private static final int pause = 7;
	private static final int resume = 8;
	private static final int resumeRecord = 9;
	private static final int storageChange = 10;

	/**
	 * recorder Callback<br />
	 * <br />
	 * 实现RecordCallback接口
	 */
	@Override
    public synchronized void updateInfo(RecordInfo info, int errCode) {
		// Error path from the recorder. It posts the error, finalizes or deletes the row through
		// closeWriter, stops the recorder without a callback, and returns to IDLE.
		Message msg = uiHandler.obtainMessage(error);
		msg.arg1 = errCode;
		uiHandler.sendMessage(msg);
		closeWriter();
		recorder.stop(null);
		reportError(errCode);
		setState(RecordController.State.IDLE);

	}

	@Override
    public void saveInfo(RecordInfo info) {

		// Called after the recorder stops. pauseRecord sets PAUSE before stopping, so the file
		// stays open and only a pause notice goes out. Any other stop closes the file, and an
		// empty id is reported as error 824003.
		if (state == RecordController.State.PAUSE) {
			uiHandler.sendMessage(uiHandler.obtainMessage(pause));
		} else {
			String id = closeWriter();
			if(TextUtils.isEmpty(id)) {
				Logger.log(TAG, "onStart writer file error.");
				Message msg = uiHandler.obtainMessage(error);
				msg.arg1 = 824003;
				uiHandler.sendMessage(msg);
				reportError(824003);
				recorder.stop(null);
			} else {
				Message msg = uiHandler.obtainMessage(finish);
				msg.obj = id;
				uiHandler.sendMessage(msg);
			}
		}

	}

	@Override
    public int writeData(byte[] data) {
		// duration is returned to the recorder and size is the writer's sample count. For example,
		// sizes of 999 and then 1000 give seconds 0 and 1, so exactly one time message is posted,
		// with arg1 = 1000.
		int duration = 0;
		int size = 0;
        if (uiListener != null) {
            uiListener.onShowRecordData(data);
        }
		if (this.writer != null && saveEnabled) {
			this.writer.write(data);
			this.wavWriter.write(data);
			duration = (int) writer.getDuration();
			size = writer.getSampleCount();
			// This fires only when a write ends exactly on a multiple of 60000 samples.
			if(size % 60000 == 0) {
				Logger.info(TAG, "save size:" + duration);
			}
        }
		// UI进度更新逻辑
        int second = size / 1000;
		if (second != lastSecond) {
			Message msg = uiHandler.obtainMessage(time);
            msg.arg1 = size;
			if (recordInfo != null) {
				msg.obj = recordInfo.getFileId();
			}
			uiHandler.sendMessage(msg);
			lastSecond = second;
		}

		//返回档期文件大小，用于检查设备容量
		return duration;
	}

	@Override
    public boolean isReady(RecordInfo info) {
		// The recorder calls this on each start. If a writer is already open, this is a resume and
		// only the resume notice is sent. Otherwise both files are created and a row is inserted.
		// The insert result is returned, so a failed insert reports the recorder as not ready.
		boolean result = true;
		long millis = System.currentTimeMillis();
		if (this.writer != null) {
			Message msg = uiHandler.obtainMessage(resume);
			uiHandler.sendMessage(msg);
		} else {
			// Makes sure the directory exists before the writers open their files.
			String baseName = PathUtils.getRecordDir('0');
			new File(baseName).mkdirs();
			// The name is the record directory, then the formatted start time, then the UUID from
			// startRecord, then the LYB extension. The WAV file uses the same path with EXT_WAV
			// added.
			String path = baseName + DateTimeUtil.formatFileTimestamp(millis) + info.getFileName()
					+ settings.getBasePath();
			info.setTitle(path);

			if (saveEnabled) {
				writer = new AudioFileWriter(info, path);
				wavWriter = new AudioFileWriter(info, path + RecordSettings.getDefaultPath());
				result = writer.start() && wavWriter.start();
			}
			if (!result) {
				Logger.log(TAG, "onStart writer file error.");
				// On a fresh start recordInfo is still null, so closeWriter only stops the writers
				// and leaves the database untouched.
				closeWriter();
				Message msg = uiHandler.obtainMessage(error);
				msg.arg1 = 824003;
				uiHandler.sendMessage(msg);
				reportError(824003);
				recorder.stop(null);
			} else {
				Message msg = uiHandler.obtainMessage(start);
				msg.obj = DateTimeUtil.formatDateMinute(millis);
				msg.arg1 = 0;
				uiHandler.sendMessage(msg);
				this.recordInfo = new AudioFile();
				recordInfo.setFileId(info.getFileName());
				recordInfo.setFileName(path);
				recordInfo.setStartDate(millis);
				recordInfo.setRemarkName(DateTimeUtil.formatDateMinute(millis));
				recordInfo.setDuration(0L);
				recordInfo.setStatus('0');
				recordInfo.setDesc("");
				recordInfo.setOrigin(Integer.valueOf("1"));
                // A user id is attached only when an account is logged in and its id is not empty.
                if (AccountManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
                    recordInfo.setAudioAccountInfo(AccountManager.getInstance().getUserId());
                }
                recordInfo.setAudioType("lyb");
				if (saveEnabled) {
					result = storage.insertRecord(recordInfo);
				}
			}
		}
		return result;
	}

	@Override
    public void release() {
		reportError(824010);
	}

	/**
	 * 开始录音
	 * 
	 * @param remark
	 */
	public synchronized void startRecord(String remark) {
		// Refused during an offhook call. Otherwise it runs only from IDLE and gives each session
		// a new UUID file name. The file itself is created later, when the recorder calls isReady.
		Logger.log(TAG, " startRecord into. " + state);
		boolean ret = callListener.isInCall();
		if (ret) {
			Message msg = uiHandler.obtainMessage(error);
			msg.arg1 = 824008;
			uiHandler.sendMessage(msg);
			reportError(824008);
			return;
		}

		if (state != RecordController.State.IDLE) {
			Logger.log(TAG, " startRecord status error:" + state);
		} else {
			setState(RecordController.State.RECORDING);

			currentInfo = new RecordInfo();
			currentInfo.setRemark(remark);
			String fileName = PathUtils.generateUuid();
			Logger.log(TAG, " startRecord:" + fileName);
			currentInfo.setFileName(fileName);
			currentInfo.setMode('0');
			recorder.start(this, currentInfo, config);
		}
	}

	/**
	 * 停止录音
	 */
	public synchronized void stopRecord() {
		// IDLE is set before recorder.stop(this), so a saveInfo callback sees a state other than
		// PAUSE and closes the file. Clearing any queued auto-resume stops the session from
		// restarting. lastRecord is updated only if recordInfo and writer are still set once stop
		// returns.
		Logger.log(TAG, " stopRecord into. " + state);
		setState(RecordController.State.IDLE);
		callListener.cancelAutoResume();

		recorder.stop(this);
		if (recordInfo != null && writer != null) {
			recordInfo.setDuration(writer.getSampleCount());
			lastRecord = recordInfo;
		}
	}

	/**
	 * 暂停录音
	 */
	public synchronized void pauseRecord() {
		// Both the controller state and the recorder must be recording. PAUSE is set before
		// stopping so that saveInfo keeps the writers open.
		Logger.log(TAG, "pauseRecord into."+state);
		if (state != RecordController.State.RECORDING) {
			Logger.log(TAG, "pauseRecord not recording.");
			return;
		}
		if (!recorder.isRecording()) {
			Logger.log(TAG, "pauseRecord not recording.");
			return;
		}

		setState(RecordController.State.PAUSE);
        recorder.stop(this);
		// 不释放writer对象。
	}

	/**
	 * 恢复录音
	 */
	public synchronized void resumeRecord() {
		// Reuses currentInfo, so isReady finds the writer still open and posts a resume instead of
		// creating a new file. This also runs from the delayed resumeRecord message.
		Logger.log(TAG, "resumeRecord into." +state);
		boolean ret = callListener.isInCall();
		if (ret) {
			Message msg = uiHandler.obtainMessage(error);
			msg.arg1 = 824008;
			uiHandler.sendMessage(msg);
			reportError(824008);
			return;
		}

		if (!recorder.isIdle()) {
			Logger.log(TAG, "resumeRecord recorder not idle.");
			return;
		}
		setState(RecordController.State.RECORDING);

		recorder.start(this, currentInfo, config);
	}

	@SuppressWarnings({ "deprecation", "static-access" })
    public synchronized void continueRecord(AudioFile file) {
		Logger.log(TAG, " continueRecord:" + file);
		// Appends to an existing AudioFile. During an offhook call the file is stored as pending
		// and retried when the call goes idle. The local state shadows the field, which is read
		// here as this.state.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		int state = manager.getCallState();
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            callListener.setPendingRecord(file);
			Logger.log(TAG, " continueRecord is calling...");
			return;
		}

		if (this.state != RecordController.State.IDLE) {
			Logger.log(TAG, " continueRecord error:" + this.state);
		} else {
			currentInfo = new RecordInfo();
			currentInfo.setRemark("home");
			currentInfo.setFileName(file.getFileId());
			currentInfo.setMode('0');
			currentInfo.setLength(config.getFrameCount());
			String path = file.getFileName();
			currentInfo.setTitle(path);

			// result starts true, so with saving disabled recording goes ahead without any file.
			boolean result = true;
			if (saveEnabled) {
				writer = new AudioFileWriter(currentInfo, path);
				wavWriter = new AudioFileWriter(currentInfo, path + RecordSettings.getDefaultPath());
				result = writer.start() && wavWriter.start();
			}
			// On failure the state stays IDLE and no UI error message is posted.
			if (!result) {
				writer.stop();
				wavWriter.stop();
				currentInfo = null;
				writer = null;
				Logger.log(TAG, "continueRecord writer file error.");
			} else {
				// Keeping the given AudioFile means closeWriter later updates that existing row by
				// its file id, and isReady sees an open writer instead of inserting a new row.
				this.recordInfo = file;
				setState(RecordController.State.RECORDING);
				recorder.start(this, currentInfo, config);
				Logger.info(TAG, "continueRecord :" + currentInfo.getFileName());
			}
		}
	}

	public boolean isRecording() {
		return state == RecordController.State.RECORDING;
	}

	public boolean isPaused() {
		return state == RecordController.State.PAUSE;
	}

	public boolean isIdle() {
		return state == RecordController.State.IDLE;
	}

	/**
	 * 关闭writer，保存最新状态
	 */
	private String closeWriter() {
		// Returns the row's file id, or an empty string when no writer is open, no row exists, or
		// saving is off. A file whose writer duration does not exceed WAV_HEADER_SIZE has its row
		// deleted. Otherwise the row's duration is set to the sample count.
		String fileId = "";
		if (this.writer == null) {
			Logger.log(TAG, "closeWriter null.");
		} else {
			int duration = (int) this.writer.getDuration();
		    int sampleCount = this.writer.getSampleCount();
			if (recordInfo != null && saveEnabled) {
				if (duration > PathUtils.WAV_HEADER_SIZE) {
					recordInfo.setDuration(sampleCount);
					storage.updateDurationAndStatus(recordInfo.getFileId(), sampleCount);
					Logger.info(TAG, "finish ok,duration:" + recordInfo.getDuration() + " id:" + recordInfo.getFileId());
				} else {
					storage.deleteRecord(recordInfo);
					Logger.log(TAG, "onFinished error file size.");
				}
				fileId = recordInfo.getFileId();
			}
			this.writer.stop();
			this.writer = null;
			this.wavWriter.stop();
			this.recordInfo = null;
		}
		return fileId;
	}

	/**
	 * 保存录音时长
	 * 
	 * @param duration ms
	 */
	private void updateDuration(int duration) {
		// Writes only while a file is open, a row exists and saving is enabled.
		if (this.writer != null && recordInfo != null && storage != null && saveEnabled) {
			storage.updateDurationAndStatus(recordInfo.getFileId(), duration);
		}
	}

	private void reportError(int error) {
	}
	
	public void setState(RecordController.State state) {
		Logger.log(TAG, "setStatus " + this.state + " =>" + state);
		this.state = state;
	}

	/**
	 * Null when no file is open.
	 */
	public AudioFile getRecordInfo() {
		return recordInfo;
	}

	/**
	 * PAUSE means the recorder is stopped while the writers stay open.
	 */
	public enum State {
		IDLE, RECORDING, PAUSE
	}
}
