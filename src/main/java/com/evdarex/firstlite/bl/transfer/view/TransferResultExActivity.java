/*
 * Shows the transcription result of one audio item from an order, plays its audio against a
 * scrolling waveform, and keeps the text in step with the server. onCreate reads the OrderDetail
 * from the intent and keeps the finished audio items. For the first item it loads the cached file
 * size or asks the server for it, and loadAudioState then checks the local audio and waveform
 * files, starts downloads for what is missing, and shows any cached result before asking the
 * server for a newer one. Server replies arrive in onOperationResult by request code and update
 * the readiness flags, pendingRequests and the result. For result type "1" the text is a list of
 * timed segments: playback highlights the current one, and a tap opens it for editing with player
 * and waveform limited to its time range until exitEditMode writes the edit back with a new local
 * time.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.view.RecyclerViewDivider;
import com.evdarex.firstlite.bl.record.controller.RecordSettings;
import com.evdarex.firstlite.bl.share.view.ShareActivity;
import com.evdarex.firstlite.customui.customedittext.EmojiInputFilter;
import com.evdarex.firstlite.customui.waveformview.PositionListener;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioDetail;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.FileSizeResponse;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.data.bean.ParamConfig;
import com.evdarex.firstlite.data.bean.TextBlock;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.dto.UploadInfo;
import com.evdarex.firstlite.databinding.TransferResultExBinding;
import com.evdarex.firstlite.download.DownloadManager;
import com.evdarex.firstlite.net.callback.ProgressListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.CollectionUtil;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.FileSizeUtil;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.FileUtils2;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.database.adapter.TransResultAdapter;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.media.AudioPlayer;
import com.evdarex.firstlite.utils.media.AudioPlayerListener;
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
 * 转写结果
 */
public class TransferResultExActivity extends BaseActivity implements ProgressListener {
	private final String TAG = "TransferResultExActivity";
	private static final int msPerSample = 20;// 每个波形采样点对应的毫秒数

	/**
	 * Added to the audio title to name the exported share file. TEXT_SUFFIX below is used for both
	 * the cached result file and the downloaded waveform file.
	 */
	private final String EXPORT_SUFFIX = ".txt";
	private final String TEXT_SUFFIX = ".txt";

	private final int STAGE_LOCAL = 1;
	private final int STAGE_REMOTE = 2;

	/**
	 * Read from the "orderDetail" intent extra; when it is missing, onCreate finishes the activity
	 * before any view is set up.
	 */
	private OrderDetail orderDetail = null;

	/**
	 * Holds only the order's audio items whose transcript status is "2", filled by
	 * filterAudioInfos. It stays null when the order carries no audio list.
	 */
	private ArrayList<AudioDetail> audioInfos = null;

	/**
	 * The value "1" selects the segmented JSON result with timing, highlighting and tap-to-edit;
	 * any other value shows the result as plain text.
	 */
	private String orderType = "";

	/**
	 * Key for the stored result record, the size cached in settings, and the names of the result,
	 * waveform and default audio files.
	 */
	private String audioId = "";

	private ImageView headReturnView;
	private LinearLayout audioListLayout;
	private LinearLayout shareLayout;
	private TextView titleView;

	/**
	 * Created by loadPlayer only once both files are ready; released and set to null when another
	 * audio is chosen and in onDestroy.
	 */
	private AudioPlayer player = null;

	private TransferResultExBinding binding;

	/**
	 * One span object is reused: buildHighlightedText clears all spans before setting it, so at
	 * most one segment is highlighted at a time.
	 */
	private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF51A3DF);

	private final String pendingText = "";

	/**
	 * The result currently shown. findSegmentAt and findParagraphAt read its paragraph list, and
	 * saveEditedText replaces entries in that list in place.
	 */
	private TranscriptResult orderResult = null;
	/**
	 * Cached spannable of the whole result text. It is set to null whenever the text changes, so
	 * that buildHighlightedText rebuilds it from getResultStr.
	 */
	private SpannableStringBuilder resultSpannable = null;

	/**
	 * Waveform samples, each covering msPerSample ms. While a segment is edited, this holds only
	 * that segment's slice; exitEditMode reloads the full data from the file.
	 */
	private short waveData[];

	/**
	 * Last segment returned by findSegmentAt. Callers skip a new lookup while the time lies
	 * strictly between its start (getScale) and end (getRatio).
	 */
	private ParamConfig currentSegment = null;
	/**
	 * Result of copy() on the paragraph under the tapped character, with the item index and
	 * in-item character offset set by findParagraphAt. saveEditedText swaps it into the paragraph
	 * list.
	 */
	private TextBlock currentParagraph = null;

	/**
	 * Loaded from the stored record. It is set to 1 after a server result replaces the local one,
	 * and a value of 2 with equal timestamps makes handleServerResult show the conflict toast.
	 */
	private long syncFlag = 0;

	private ResultAudioAdapter audioAdapter;

	/**
	 * Derived in updateWaveModel as playRange[0] plus sample count times msPerSample. Seeks and
	 * drags are clamped to it, and startPlayback restarts from the range start once the position
	 * reaches it.
	 */
	private long durationMs = 0;
	/**
	 * Timestamp of the result held locally. A value of 0 means there is no stored record, so the
	 * next server result is inserted instead of updated.
	 */
	private long serverTime = 0;
	/**
	 * Current playback position in ms, written by player progress, waveform drags and seeks
	 * through the synchronized setPosition.
	 */
	private long positionMs = 0;
	/**
	 * Position taken before a segment seek in playCurrentSegment or setEditMode; exitEditMode
	 * restores it.
	 */
	private long savedPosition = 0;

	// 播放区间（毫秒）
	private long[] playRange = new long[2];

	/**
	 * Audio file name relative to getDownloadDir. It comes from the stored record, the
	 * default-name check or a download reply.
	 */
	private String localFileName = "";
	private String audioTitle = "";

	// 本地文件和远端文件是否已准备好
	private boolean localReady = false;
	private boolean remoteReady = false;
	/**
	 * Number of outstanding 2008/2009 download requests. requestDownloads adds one per request
	 * sent, each reply takes one off, and reaching 0 refreshes the controls.
	 */
	private int pendingRequests = 0;

	/**
	 * True while a single segment is shown in the edit field. Several handlers read it to choose
	 * between edit and normal behaviour.
	 */
	private boolean isEditing = false;

	/**
	 * Drag bookkeeping for the waveform listener. The first callback of a drag records whether
	 * audio was playing, and the final, non-auto callback resumes playback from that record.
	 */
	private boolean wasPlayingBeforeDrag = false;
	private int scrollStartCount = 0;
	private boolean isDragging = false;

	/**
	 * Action string of the system connectivity broadcast that ConnectivityReceiver is registered
	 * for.
	 */
	private final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	/**
	 * On every connectivity change it checks the network. If the connection is gone while the
	 * download progress row is visible, the progress resets to 0 and the controls refresh, which
	 * shows the layout with the download button.
	 */
	class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals(CONNECTIVITY_ACTION)) {
				boolean isnet = NetworkUtils.isConnected();
				Logger.info("network", isnet + "");
				if (!isnet && binding.downingLL.getVisibility() == View.VISIBLE) {
					updateDownloadProgress(0, 0);
					Logger.info(TAG, "------------> 1");
					updateControls(false);
				}
			}
		}
	}

	private ConnectivityReceiver networkReceiver;

	/**
	 * What codes for the base class handler, dispatched in onCustomMessage. Pause and exit-edit
	 * are posted with 50 to 100 ms delays after seeks and keyboard changes.
	 */
	private final int MSG_PAUSE = 11;
	private final int MSG_EXIT_EDIT = 22;
	private final int MSG_SHOW_KEYBOARD = 33;
	private final int MSG_PROGRESS_UPDATE = 123;

	@Override
	protected void onCustomMessage(Message message) {
		super.onCustomMessage(message);
		switch (message.what) {
		case MSG_PAUSE:
			pausePlayback();
			break;
		case MSG_EXIT_EDIT:
			setEditMode(false);
			break;
		case MSG_SHOW_KEYBOARD:
			showSoftKeyboard();
			break;
		case MSG_PROGRESS_UPDATE:
			updateDownloadProgress(message.arg1, message.arg2);
			Logger.info(TAG, "------------> 2");
			break;
		default:
			break;
		}
	}

	/**
	 * Top-level object of the last parsed result with "datalist" removed. buildResultJson puts the
	 * new list back into it, so other top-level fields survive when edits are written.
	 */
	private JSONObject editedJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("orderDetail")) {
			orderDetail = (OrderDetail) intent.getSerializableExtra("orderDetail");
		}

		if (orderDetail == null) {
			finish();
			return;
		} else {
			orderType = orderDetail.getType();
			initTitleBarState();

			filterAudioInfos();
			audioAdapter.setKeyword(orderDetail.getEstablishtime());
			audioAdapter.setAudioList(audioInfos);
			audioAdapter.notifyDataSetChanged();

			if (audioInfos == null || audioInfos.size() == 1) {
				audioListLayout.setVisibility(View.GONE);
				titleView.setOnClickListener(null);
			}

			if (audioInfos != null && audioInfos.size() > 0) {
				AudioDetail audDetail = audioInfos.get(0);
				audioId = audDetail.getAudioid();
				audioTitle = audDetail.getAudiotitle();
				titleView.setText(audioTitle);
				// 文件大小
				if (!TextUtils.isEmpty(audioId))
					remoteFileSize = SettingStoreHolder.getSettings().getLong(audioId);
				if (remoteFileSize > 0) {
					loadAudioState(false);
					sizeShown = true;
					fileSizeText = FileSizeUtil.formatSize(remoteFileSize);
					binding.fileSize.setText(fileSizeText);
				} else {
					requestFileSize();
				}
			} else {
				finish();
			}

			// 注册广播接收器
			networkReceiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	@SuppressLint("NewApi")
	private void loadAudioState(boolean suppressRequest) {
		// [serverTime, syncFlag, localFileName]
		Object[] infos = TransResultAdapter.getInstance(this).queryResultInfo(audioId);
		if (infos != null && infos.length > 0) {
			serverTime = (Long) infos[0];
			syncFlag = (Long) infos[1];
			localFileName = (String) infos[2];
		}

		// 如果本地文件存在
		if (!StringUtils.isBlank(audioId)) {
			// A file with the default name (audio id plus RecordSettings.getDefaultPath()) counts
			// as ready without a size check and replaces the name taken from the record.
			String checkFilePath = audioId + RecordSettings.getDefaultPath();
			String filePath = getDownloadDir() + checkFilePath;
			if (!StringUtils.isBlank(filePath) && FileUtils3.exists(filePath)) {
				localReady = true;
				localFileName = checkFilePath;
			}
		}

		// 判断数据库里是否有本地音频记录，如有，看文件是否存在
		if (!localReady) {
			String filePath = getDownloadDir() + localFileName;
			if (!StringUtils.isBlank(localFileName) && FileUtils3.exists(filePath)) {
				localFileSize = FileUtils3.getFileSize(filePath);
				Logger.info(TAG, "------> mLocalFileSize" + localFileSize + "<-->" + filePath);

				// A file from the record counts as ready only if the remote size is known and not
				// larger. For example, remote 5,000,000 and local 3,000,000 is not ready and shows
				// the remaining 2,000,000 formatted. With remote size 0 the file never counts as
				// ready here.
				if (localFileSize >= remoteFileSize && remoteFileSize > 0) {
					localReady = true;
				}
				if (localFileSize > 0) {
					long surplusFileSize = remoteFileSize - localFileSize;
					if (surplusFileSize > 0) {
						fileSizeText = FileSizeUtil.formatSize(surplusFileSize);
						binding.fileSize.setText(fileSizeText);
					}
				}
			}
		}

		// 判断远端文件是否已下载
		String filePath = getDownloadedFilePath();
		if (FileUtils3.exists(filePath)) {
			remoteReady = true;
		}

		// loadPlayer does nothing unless both files are ready.
		loadPlayer();
		updateControls(false);
		if (!localReady || !remoteReady) {
			// Going through the button's click handler keeps the network-type check and
			// confirmation dialog before any download starts.
			binding.downBtn.performClick();
		}

		File destFile = new File(getResultFilePath());

		// 如果数据库里有更新时间，并且文件存在
		if (serverTime > 0 && destFile.exists() && destFile.length() > 0) {
			// For type "1" the stored text is parsed into timed paragraphs; for other types the
			// raw text is shown as it is.
			String result = FileUtils3.readText(destFile.getPath());
			if (!StringUtils.isBlank(result)) {
				TranscriptResult orderResult = new TranscriptResult();
				orderResult.setServicetime(serverTime);
				orderResult.setType(orderType);
				orderResult.setResult(result);
				if (StringUtils.equalsTrimmed(orderType, "1")) {
					List<TextBlock> paragraphs = parseParagraphs(result);
					orderResult.setParagraphs(paragraphs);
				}

				this.orderResult = orderResult;

				Logger.debug(TAG, "preGetOrderResult quota:" + this.orderResult.getResultStr());
				showResultText(orderResult);

				// A connected device still asks the server, so a newer server copy or a newer
				// local edit can be reconciled in handleServerResult.
				if (NetworkUtils.isConnected() && !suppressRequest) {
					getOrderResult(true);
				}
			}
		} else {
			// Resetting to 0 makes handleServerResult insert a new record instead of updating one.
			serverTime = 0;
			// 数据库无结果
			getOrderResult(true);
		}
	}

	/**
	 * Switches the visibility of the download, progress, waveform and edit rows. STATE_OFFLINE
	 * shows the progress row without the button, STATE_SYNCING shows the progress row with the
	 * button, STATE_EDIT_MODE only shows noDownLL and the top line, and STATE_RESULT_ONLY shows
	 * just the waveform.
	 */
	private void showLayoutState(int state) {
		switch (state) {
		case STATE_OFFLINE:
			binding.downFL.setVisibility(View.VISIBLE);
			binding.topLine.setVisibility(View.VISIBLE);
			binding.downBtn.setVisibility(View.GONE);
			binding.downingLL.setVisibility(View.VISIBLE);
			binding.waveLL.setVisibility(View.GONE);
			binding.noDownLL.setVisibility(View.GONE);
			break;
		case STATE_SYNCING:
			binding.downFL.setVisibility(View.VISIBLE);
			binding.topLine.setVisibility(View.VISIBLE);
			binding.downingLL.setVisibility(View.VISIBLE);
			binding.downBtn.setVisibility(View.VISIBLE);
			binding.waveLL.setVisibility(View.GONE);
			binding.noDownLL.setVisibility(View.GONE);
			break;
		case STATE_EDIT_MODE:
			binding.noDownLL.setVisibility(View.VISIBLE);
			binding.topLine.setVisibility(View.VISIBLE);
			break;
		case STATE_RESULT_ONLY:
			binding.downFL.setVisibility(View.GONE);
			binding.waveLL.setVisibility(View.VISIBLE);
			binding.noDownLL.setVisibility(View.GONE);
			binding.topLine.setVisibility(View.GONE);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void updateControls(boolean isAsync) {
		binding.topLL.setVisibility(View.GONE);
		// 远端和本地音频都下载好了
		if (remoteReady && localReady) {
			Logger.info(TAG, "------------> 3.1");
			showLayoutState(STATE_RESULT_ONLY);
			if (!isEditing) {
				Logger.info(TAG, "------------> 3.2");
				binding.topLL.setVisibility(View.VISIBLE);
			}
		} else {
			Logger.info(TAG, "------------> 4");
			if (!isEditing) {// 普通模式
				Logger.info(TAG, "------------> 4.1");
				if (!isAsync) {
					Logger.info(TAG, "------------> 4.2");
					if (NetworkUtils.isConnected()) {
						Logger.info(TAG, "------------> 4.3");
						showLayoutState(STATE_OFFLINE);
					} else {
						Logger.info(TAG, "------------> 4.4");
						showLayoutState(STATE_SYNCING);
					}
				} else {
					Logger.info(TAG, "------------> 4.5");
					binding.noDownLL.setVisibility(View.GONE);
				}
			} else {
				Logger.info(TAG, "------------> 4.6");
				showLayoutState(STATE_EDIT_MODE);
			}
		}
	}

	/**
	 * Reconciles a server result with the local one by timestamp. For types other than "1", any
	 * different server time replaces the local text. For type "1", equal times only show a
	 * conflict toast when syncFlag is 2, a larger local time uploads the local result, and a
	 * larger server time (local 100, server 200) replaces the local result, its file and its
	 * record.
	 */
	private void handleServerResult(TranscriptResult result) {
		long serviceTime = result.getServicetime();
		if (!StringUtils.equalsTrimmed(orderType, "1")) {
			if (serviceTime != serverTime) {
				this.orderResult = result;
				Logger.debug(TAG, "handleFromNet quota:" + this.orderResult.getResultStr());
				showResultText(this.orderResult);
				writeResultFile(this.orderResult.getResult());
				if(serverTime==0){
					TransResultAdapter.getInstance(this).insertResult(createRecordInfo(serviceTime));
				}else{
					// Existing records get the new save time and is_edit 1. saveEditedText writes
					// 2 to the same column after a local edit.
					String[] keys = { "save_result_time", "is_edit" };
					Object[] values = { serviceTime, 1 };
					TransResultAdapter.getInstance(this).updateResultFields(audioId, keys, values);
				}
				serverTime = serviceTime;
			}
		} else {
			if (serverTime == serviceTime) {
				if (syncFlag == 2) {// 处理冲突
					ToastUtil.showToast(getResources().getString(R.string.sygn_conflic_fail), Toast.LENGTH_SHORT).show();
				}
			} else {
				// 时间不一样，取最新文件结果为基准
				if (serverTime > serviceTime)
					saveAudioResult(true);// 上传
				else if (serverTime < serviceTime) {// 拉取,直接整个结果覆盖
					this.orderResult = result;
					if(serverTime==0){
						TransResultAdapter.getInstance(this).insertResult(createRecordInfo(serviceTime));
					}else{
						String[] keys = { "save_result_time", "is_edit" };
						Object[] values = { serviceTime, 1 };
						TransResultAdapter.getInstance(this).updateResultFields(audioId, keys, values);
					}
					syncFlag = 1;
					serverTime = serviceTime;

					writeResultFile(this.orderResult.getResult());

					if (StringUtils.equalsTrimmed(orderType, "1")) {
						List<TextBlock> paragraphs = parseParagraphs(this.orderResult.getResult());
						this.orderResult.setParagraphs(paragraphs);
					}

					showResultText(this.orderResult);
				}
			}
		}
	}

	@Override
	public void onOperationResult(int status, TaskResult result, int requestCode) {
		Logger.info(TAG, "------------> errorCode : " + status + "requestType" + requestCode);
		String ret = "";
		BaseResponse2 baseResult = null;
		if (result != null) {
			baseResult = (BaseResponse2) result;
			ret = baseResult.getRetCode();
			if ("200001".equalsIgnoreCase(ret)) {
				showErrorDialog(R.string.order_not_exit);
			} else if ("200004".equalsIgnoreCase(ret)) {
				ActivityNavigator.startMain(this, null);
			}
		}
		switch (requestCode) {
		// 转写结果查询
		case 2003:
			if ("000000".equals(ret) && result instanceof TranscriptResult) {
				TranscriptResult orderResult = (TranscriptResult) result;
				handleServerResult(orderResult);
			}
			break;
		// 下载音频
		case 2008: {
			if ("000000".equals(ret) && result != null) {
				// On success the response desc carries the downloaded audio file name inside the
				// download directory.
				String fileName = baseResult.getDesc();
				String filePath = getDownloadDir() + fileName;
				if (!StringUtils.isBlank(fileName) && FileUtils3.exists(filePath)) {
					long fileLen = FileUtils3.getFileSize(filePath);

					// A local file smaller than the reported size counts as incomplete. The stored
					// size is cleared and the download is started again instead of marking the
					// audio ready.
					if (fileLen < remoteFileSize) {
						// 本地文件大小没有达到服务器
						SettingStoreHolder.getSettings().putInt(audioId, 0);
						// Decremented here because the break skips the shared decrement below; the
						// click then sends a fresh request, which counts itself again.
						pendingRequests--;
						binding.downBtn.performClick();
						break;
					} else {
						localReady = true;
						localFileName = fileName;
						// 更新数据库，本地已下载，音频文件名
						TransResultAdapter.getInstance(this).updateResultField(audioId, "audio_file_name", fileName);
						loadPlayer();
						if (!isEditing) {
							updateControls(false);
						}
					}
				}
				// The second refresh at 0 also covers the editing case, which the refresh above
				// skips.
				pendingRequests--;
				if (pendingRequests == 0) {
					updateControls(false);
				}
			} else if ("000009".equals(ret) && result != null) {//预下载处理
				Logger.error("预先处理下载", "---");
				String fileName = baseResult.getDesc();
				String filePath = getDownloadDir() + fileName;
				localFileName = fileName;
				TransResultAdapter.getInstance(this).updateResultField(audioId, "audio_file_name", fileName);
				Logger.error("记录文件名称", "---" + localFileName);
			} else {
				// Any other reply marks the local audio missing and shows the layout with the
				// download button so the user can retry.
				pendingRequests--;
				localReady = false;
				Logger.info(TAG, "------------> 3");
				showLayoutState(STATE_SYNCING);
			}
		}
			break;
		// 下载远端音频
		case 2009: {
			// Success counts only if the waveform file is actually on disk at
			// getDownloadedFilePath.
			if ("000000".equals(ret)) {
				if (FileUtils3.exists(getDownloadedFilePath())) {
					remoteReady = true;
					loadPlayer();
					if (!isEditing) {
						updateControls(false);
					}
				}
				pendingRequests--;
				if (pendingRequests == 0) {
					updateControls(false);
				}
			} else {
				pendingRequests--;
				remoteReady = false;
				showLayoutState(STATE_SYNCING);
			}
		}
			break;
		// 同步结果
		case 2010: {
			if ("000000".equals(ret)) {
				ToastUtil.showToast(getResources().getString(R.string.asyn_succ), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		// 录音文件大小
		case 2012: {
			// The size is cached only when positive, so a zero reply is asked for again next time.
			// Success or not, loadAudioState runs afterwards if it has not run for this audio yet.
			if ("000000".equals(ret) && result instanceof FileSizeResponse) {
				FileSizeResponse fileSizeResponse = (FileSizeResponse) result;
				long fileSize = fileSizeResponse.getFileSize();
				remoteFileSize = fileSize;

				if (fileSize > 0) {
					SettingStoreHolder.getSettings().putLong(audioId, fileSize);
				}

				fileSizeText = FileSizeUtil.formatSize(fileSize);
				binding.fileSize.setText(fileSizeText);
			} else {
				if (!localReady || !remoteReady) {
					showLayoutState(STATE_SYNCING);
				}
			}

			if (!sizeShown) {
				loadAudioState(false);
			}

		}
			break;
		default:
			break;
		}
	}

	/**
	 * A blank result leaves the existing cached file untouched.
	 */
	private void writeResultFile(String result) {
		if (!StringUtils.isBlank(result)) {
			// 写新结果
			FileUtils3.writeText(getResultFilePath(), result, true);
		}
	}

	/**
	 * 查找绝对时间所在分句
	 * 
	 * @param second
	 * @return
	 */
	private ParamConfig findSegmentAt(float second) {
		if (second < 0) {
			return null;
		}
		if (orderResult == null)
			return null;
		// 更新当前分句的内容
		ParamConfig cur = null;
		if (currentSegment != null && second > currentSegment.getScale() && second < currentSegment.getRatio()) {
			cur = currentSegment;
		} else {
			List<TextBlock> paragraphs = orderResult.getParagraphs();
			// A time past the last paragraph's end is moved to the middle of the last item, such
			// as 59 s for an item running 58 to 60 s. This happens only when a segment was already
			// found earlier.
			if (currentSegment != null && second > paragraphs.get(paragraphs.size() - 1).getEndTime()) {
				List<ParamConfig> items = paragraphs.get(paragraphs.size() - 1).getItems();
				ParamConfig lastItem = items.get(items.size() - 1);
				second = (lastItem.getScale() + lastItem.getRatio()) / 2;
			}

			List<TextBlock> grouplist = orderResult.getParagraphs();
			int level = 0;
			StringBuilder stringBuilder = new StringBuilder();
			int channel = 0;
			for (int i = 0, groupNum = grouplist.size(); i < groupNum; i++) {
				TextBlock group = orderResult.getParagraphs().get(i);
				if (group != null && second < group.getEndTime()) {
					for (ParamConfig item : group.getItems()) {
						stringBuilder.append(item.getLabel());
						if (second < item.getRatio()) {
							cur = item;
							cur.setLevel(level + channel);
							currentSegment = cur;
							return cur;
						}
						channel += item.getLabel().length();
					}
				}
				channel += group.getTextLength();
				stringBuilder.append(group.toText());
			}
		}
		return cur;
	}

	/**
	 * Type "1" shows the text rendered from the parsed paragraphs; other types show the raw result
	 * string.
	 */
	private void showResultText(TranscriptResult result) {
		StringBuilder sb = new StringBuilder("");
		if (StringUtils.equalsTrimmed(orderType, "1")) {
			sb.append(result.getResultStr());
		} else {
			sb.append(result.getResult());
		}
		sb.append("");
		binding.contentTxt.setText(sb);
	}

	/**
	 * Flattens every paragraph's items back into "datalist" using the same keys parseParagraphs
	 * reads, so a parse followed by this call round-trips the item fields. editedJson itself is
	 * changed by the put when it exists. A JSONException is logged and leaves the result empty.
	 */
	private String buildResultJson(TranscriptResult orderResult) {
		String result = "";
		try {
			if (orderResult != null) {
				JSONArray jarray = new JSONArray();
				List<TextBlock> grouplist = orderResult.getParagraphs();
				for (TextBlock group : grouplist) {
					List<ParamConfig> _itemlist = group.getItems();
					for (ParamConfig item : _itemlist) {
						JSONObject textasr = new JSONObject();
						textasr.put("content", item.getLabel());
						textasr.put("startTime", item.getScale());
						textasr.put("index", item.getCount());
						textasr.put("endTime", item.getRatio());
						textasr.put("si", item.getSpeed());
						textasr.put("sc", item.getTag());
						textasr.put("speaker", item.getHint());

						jarray.put(textasr);
					}
				}

				JSONObject json;
				if (editedJson != null) {
					json = editedJson;
				} else {
					json = new JSONObject();
				}
				json.put("datalist", jarray);
				result = json.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.debug(TAG, "wrapJson:" + result);
		return result;
	}

	/**
	 * Builds paragraphs from "datalist", starting a new paragraph whenever an item's "si" differs
	 * from the previous one. The paragraph id is the running paragraph index, so the si sequence
	 * 1,1,2,1 gives paragraphs 0, 1 and 2. saveEditedText uses that id as the list index. Any
	 * exception is logged and the paragraphs built so far are returned.
	 */
	private List<TextBlock> parseParagraphs(String json) {
		List<TextBlock> paragraphs = new ArrayList<TextBlock>();
		try {
			if (!TextUtils.isEmpty(json)) {
				editedJson = new JSONObject(json);
				// Removing the list leaves editedJson with only the other top-level fields for
				// buildResultJson to reuse.
				final JSONArray datalist = (JSONArray) editedJson.remove("datalist");
				if (datalist != null && datalist.length() > 0) {
					int lastGroupId = -1;
					int paragraphId = -1;
					int count = datalist.length();
					List<ParamConfig> resultlist = null;
					int sumLength = 0;
					for (int i = 0; i < count; i++) {
						final JSONObject data = datalist.getJSONObject(i);
						ParamConfig item = new ParamConfig();
						item.setLabel(JsonUtil.getJsonString(data, "content"));
						item.setScale((float) JsonUtil.getJsonDouble(data, "startTime"));
						item.setRatio((float) JsonUtil.getJsonDouble(data, "endTime"));
						item.setCount(JsonUtil.getJsonInt(data, "index"));
						item.setSpeed(JsonUtil.getJsonInt(data, "si"));
						item.setTag(JsonUtil.getJsonString(data, "sc"));
						item.setHint(JsonUtil.getJsonString(data, "speaker"));

						sumLength += StringUtils.safeLength(item.getLabel());

						if (lastGroupId != item.getSpeed()) {
							lastGroupId = item.getSpeed();
							paragraphId = paragraphId + 1;

							TextBlock paragraph = new TextBlock();
							paragraph.setSpeakerId(paragraphId);
							resultlist = new ArrayList<ParamConfig>();
							paragraph.setItems(resultlist);
							paragraphs.add(paragraph);
						}

						resultlist.add(item);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}
		return paragraphs;
	}

	/**
	 * Confirming goes to the main screen; cancelling only closes the dialog.
	 */
	private void showErrorDialog(int resId) {
		MessageDialog dialog = new MessageDialog(activityRef);
		dialog.show(resId, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
				ActivityNavigator.startMain(TransferResultExActivity.this, null);
			}
		});
	}

	/**
	 * 返回按钮的处理
	 */
	@Override
	public void onBackPressed() {
		if (isEditing) {
			exitEditMode();
		} else {
			onBackClicked();
		}
	}

	/**
	 * 监听软键盘
	 */
	private ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final View activityRoot) {
		ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRoot.getWindowVisibleDisplayFrame(r);

				int heightDiff = activityRoot.getRootView().getHeight() - r.bottom;
				if (heightDiff > activityRoot.getRootView().getHeight() / 3) {
					keyboardShown = true;
				} else if (keyboardShown) {
					keyboardShown = false;
					if (isEditing) {
						exitEditMode();
					}
				}
			}
		};
		activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		return keyboardLayoutListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isEditing) {
			saveEditedText();
		}

		if (waveData != null && waveData.length > 0) {
			binding.waveform.release();
			waveData = null;
		}

		if (player != null) {
			player.release();
			player = null;
		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		// 取消下载
		DownloadManager.getInstance().cancelDownloads(true);
	}

	/**
	 * Packs the result record into an UploadInfo: audio id as file id, orderType as name, save
	 * time as size, local audio name as path, and the order id as URL.
	 */
	private UploadInfo createRecordInfo(long savetime) {
		UploadInfo item = new UploadInfo();
		item.setFileId(audioId);
		item.setFileName(orderType);
		item.setFileSize(savetime);
		item.setFilePath(localFileName);
		item.setBlockCount(1);
		if (orderDetail != null) {
			item.setUploadUrl(orderDetail.getOrderid());
		}
		return item;
	}

	/**
	 * ProgressListener的进度监听方法
	 */
	@Override
	public void progress(int input, String id, long total, long progress) {
		switch (input) {
		case 2008:
			if (audioId.equals(id)) {
				Message msg = handler.obtainMessage();
				Logger.info(TAG, "------------> 2-1");
				msg.what = MSG_PROGRESS_UPDATE;
				msg.arg1 = (int) total;
				msg.arg2 = (int) progress;
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Size reported by the 2012 request or cached in settings; 0 means unknown. It gates readiness
	 * in loadAudioState and the retry in the 2008 reply.
	 */
	private long remoteFileSize = 0;

	private long localFileSize = 0;

	/**
	 * Any message runs updateProgress. The player callbacks post what 0, and updateProgress
	 * removes pending what-0 messages once no samples remain.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateProgress();
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		if (isEditing) {
			keyboardShown = false;
			exitEditMode();
		}
	}

	/**
	 * A total of 0 is treated as 1 with progress 0, giving 0%. For example, 1000 of 4000 gives 25%
	 * and a "1000/4000" size label in formatted units, and a finished download shows only the
	 * total.
	 */
	private void updateDownloadProgress(long total, long progress) {
		if (total == 0) {
			total = 1;
			progress = 0;
		}
		int percent = (int) (100 * progress / total);
		binding.progressBar.setProgress(percent);
		binding.tvUploadSize.setText(percent + "%");
		if (progress > 0 && total > 0) {
			String curSize = FileSizeUtil.formatSize(progress);
			String sumSize = FileSizeUtil.formatSize(total);
			binding.fileSize.setText(curSize + "/" + sumSize);
			if (progress == total)
				binding.fileSize.setText(sumSize);
		}
	}

	/**
	 * Formatted remote or remaining size. It is inserted into the mobile-download dialog text.
	 */
	private String fileSizeText = "";
	private String pendingSizeText = "";
	/**
	 * Set after loadAudioState has run from a cached size, so the 2012 reply does not run it a
	 * second time.
	 */
	private boolean sizeShown = false;

	/**
	 * Whether the player was playing when a segment was tapped. exitEditMode resumes playback when
	 * it is true and pauses otherwise.
	 */
	private boolean resumeAfterSeek = false;
	/**
	 * Last keyboard state seen by the layout listener. Only a change from true to false ends edit
	 * mode.
	 */
	private boolean keyboardShown = false;

	/**
	 * Layout states passed to showLayoutState.
	 */
	private final int STATE_OFFLINE = 1;
	private final int STATE_SYNCING = 2;
	private final int STATE_EDIT_MODE = 3;// 编辑模式
	private final int STATE_RESULT_ONLY = 4;

	/**
	 * The download button asks for confirmation when the "upload_in_wifi" setting is on (default
	 * true), no confirmation was given yet in this process, and the network type is not 1. Without
	 * a connection it only shows a toast. Title clicks are forwarded to the audio-list view, and
	 * the header back button hides the keyboard while editing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.downBtn: {// 同步
				if (SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true)
						&& !ElsaviaTjApplication.isSureDownNoWifi
						&& NetworkUtils.getNetworkType(TransferResultExActivity.this) != 1) {
					if (NetworkUtils.isConnected())
						showWifiDownloadDialog();
					else
						ToastUtil.showToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
				} else {
					startDownload();
				}
			}
				break;
			case R.id.contentTxt:
				ToastUtil.showToast(getResources().getString(R.string.no_check_desc), Toast.LENGTH_SHORT).show();
				break;
			case R.id.bottomPlay:
			case R.id.topPlay:
				togglePlayback();
				break;
			case R.id.title_center:
				audioListLayout.performClick();
				break;
			// Opening the audio list first ends editing and pauses playback, and animates the
			// panel in only when it is hidden.
			case R.id.audioListLL:
				if (isEditing) {
					exitEditMode();
				}
				if (player != null) {
					pausePlayback();
				}
				if (binding.audioListLL.getVisibility() != View.VISIBLE) {
					animateAudioList(true);
				}
				break;
			// Each list row carries its AudioDetail as the view tag, set by the adapter.
			case R.id.audioItemLL: {
				AudioDetail audioInfo = (AudioDetail) v.getTag();
				onAudioItemSelected(audioInfo);
				animateAudioList(false);
			}
				break;
			case R.id.exportTxt:
				exportTxt();
				break;
			case R.id.bottomComplete:
				exitEditMode();
				break;
			case R.id.include_head_retrun:
				if (isEditing) {
					// Only the keyboard is hidden here; the keyboard layout listener then sees it
					// gone and runs exitEditMode.
					keyBoardCancle();
				} else {
					onBackClicked();
				}
				break;
			}
		}
	};

	/**
	 * Turns the touch-up position into a character offset: the padding is removed, the scroll is
	 * added, and the text layout finds the line and then the offset on it. Returning false lets
	 * the TextView keep its own touch handling.
	 */
	static class TextTouchListener implements View.OnTouchListener {
		WeakReference<TransferResultExActivity> activityRef;

		public TextTouchListener(WeakReference<TransferResultExActivity> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView widget = (TextView) v;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);

				int off = layout.getOffsetForHorizontal(line, x);
				TransferResultExActivity act = activityRef.get();
				act.showSegmentAtChar(off);
			}
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000
				&& resultCode == 1001) {
			if (data != null && data.hasExtra("result_audio")) {
				AudioDetail item = (AudioDetail) data.getSerializableExtra("result_audio");
				onAudioItemSelected(item);
			}
		}
	}

	/**
	 * Cancelling hides the top bar and shows the layout with the download button. Confirming sets
	 * the app-wide flag so later downloads in this process skip the dialog.
	 */
	private void showWifiDownloadDialog() {
		ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onCancel() {
				binding.topLL.setVisibility(View.GONE);
				showLayoutState(STATE_SYNCING);
			}

			@Override
			public void onConfirm() {
				ElsaviaTjApplication.isSureDownNoWifi = true;
				startDownload();
			}
		});
		dialog.show(
				getString(R.string.dialog_un_wifi_tips).replace("345", fileSizeText),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.download));
	}

	/**
	 * The layout is refreshed first, so the progress row appears before the progress is reset and
	 * the requests are sent.
	 */
	private void startDownload() {
		updateControls(false);
		if (NetworkUtils.isConnected()) {
			updateDownloadProgress(0, 0);
			Logger.info(TAG, "------------> 5");
			requestDownloads();
		} else {
			ToastUtil.showToast(getString(R.string.login_code_error), Toast.LENGTH_LONG).show();
		}
	}

	// 音频列表进出动画
	private Animation listInAnim;
	private Animation listOutAnim;

	/**
	 * The panel becomes visible when the in-animation starts and gone when the out-animation ends.
	 * The animations are loaded once and reused, with a new listener on each call, and
	 * clearAnimation stops one that is still running.
	 */
	private void animateAudioList(final boolean animIn) {
		if (animIn) {
			if (listInAnim == null) {
				listInAnim = AnimationUtils.loadAnimation(this, R.anim.audio_list_in);
			}
			listInAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					binding.audioListLL.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			binding.audioListLL.clearAnimation();
			binding.audioListLL.startAnimation(listInAnim);
		} else {
			if (listOutAnim == null) {
				listOutAnim = AnimationUtils.loadAnimation(this, R.anim.audio_list_out);
			}
			listOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					binding.audioListLL.setVisibility(View.GONE);
				}
			});
			binding.audioListLL.clearAnimation();
			binding.audioListLL.startAnimation(listOutAnim);
		}
	}

	private void onBackClicked() {
		if (binding.audioListLL.getVisibility() == View.VISIBLE) {
			animateAudioList(false);
		} else {
			finish();
		}
	}

	/**
	 * Sends a 2008 audio request when the local file is missing and a 2009 waveform request when
	 * the waveform file is missing, each adding to pendingRequests. Both share one JSON object, so
	 * the second request replaces downloadPath and also carries the localFileSize put for the
	 * first.
	 */
	private void requestDownloads() {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("audioId", audioId);

			if (!localReady) {
				String dirPath = getDownloadDir();
				if (!FileUtils3.exists(dirPath)) {
					new File(dirPath).mkdirs();
				}
				requestObj.put("downloadPath", dirPath);
				requestObj.put("localFileSize", getLocalFileSize());

				pendingRequests += 1;
				doRequest(2008, false, requestObj.toString());
			}

			if (!remoteReady) {
				String dirPath = PathUtils.getWaveDir();
				if (!FileUtils3.exists(dirPath)) {
					new File(dirPath).mkdirs();
				}
				requestObj.put("downloadPath", dirPath);

				pendingRequests += 1;
				doRequest(2009, false, requestObj.toString());
			}
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Size of the recorded local audio file, or 0 when no name is known or the file is missing.
	 */
	private long getLocalFileSize() {
		String checkFilePath = localFileName;
		String filePath = getDownloadDir() + checkFilePath;
		if (!StringUtils.isBlank(checkFilePath) && FileUtils3.exists(filePath)) {
			long fileLen = FileUtils3.getFileSize(filePath);
			return fileLen;
		}
		return 0;
	}

	/**
	 * Turning edit mode on shows the edit field with the cursor at the tapped offset inside the
	 * segment. Turning it off seeks to the segment's end time and pauses after 100 ms unless
	 * playback was running. For the last segment it seeks to durationMs instead and re-highlights
	 * using the last item's start time.
	 */
	private void setEditMode(boolean on) {
		isEditing = on;
		if (on) {
			binding.editScroll.setVisibility(View.VISIBLE);
			binding.topLL.setVisibility(View.GONE);
			binding.exportTxt.setVisibility(View.GONE);
			binding.allScroll.setVisibility(View.INVISIBLE);
			binding.editTime.setVisibility(View.VISIBLE);
			binding.editTxt.requestFocus();
			Selection.setSelection(binding.editTxt.getText(), currentParagraph.getChannel());
		} else {
			binding.editScroll.setVisibility(View.GONE);
			binding.editTime.setVisibility(View.GONE);
			binding.exportTxt.setVisibility(View.VISIBLE);
			binding.allScroll.setVisibility(View.VISIBLE);

			// 选中当前的段落时间
			if (currentParagraph != null) {
				ParamConfig curItem = currentParagraph.getItems().get(currentParagraph.getIndex());
				float seekto = curItem.getRatio();
				float newPosition = seekto * 1000f;
				boolean isAtSegEnd = false;
				float targetScroll = 0;

				List<TextBlock> grouplist = orderResult.getParagraphs();
				if (grouplist == null || grouplist.isEmpty()) {
					// These early returns also skip the updateControls call at the end.
					return;
				}
				TextBlock lastGroup = grouplist.get(grouplist.size() - 1);
				if (lastGroup == null) {
					return;
				}
				List<ParamConfig> itemlist = lastGroup.getItems();
				if (itemlist == null || itemlist.isEmpty()) {
					return;
				}
				ParamConfig lastItem = itemlist.get(itemlist.size() - 1);
				if (lastItem == null) {
					return;
				}
				if (seekto == lastItem.getRatio()) {
					isAtSegEnd = true;
					newPosition = durationMs;
					targetScroll = lastItem.getScale() * 1000f;
				}

				if (player != null) {
					savedPosition = this.getPosition();
					setPosition((long) newPosition);
					updateTimeLabels();
					player.seekTo((int) newPosition);

					if (!resumeAfterSeek) {
						handler.sendEmptyMessageDelayed(MSG_PAUSE, 100);
					}

					updateProgress();
					// 定位到最后一句时，更新高亮
					if (isAtSegEnd && binding.allScroll.getVisibility() == View.VISIBLE
							&& StringUtils.equalsTrimmed(orderType, "1")) {
						targetScroll = targetScroll / 1000f;
						if (currentSegment == null || !(targetScroll > currentSegment.getScale())
								|| !(targetScroll < currentSegment.getRatio())) {
							SpannableStringBuilder text = buildHighlightedText(findSegmentAt(targetScroll));
							binding.contentTxt.setText(text);
						}
					}
				}
			}
		}

		// Leaving edit mode passes true, which keeps the download layout unchanged apart from
		// hiding noDownLL.
		updateControls(!on);
	}

	private void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) binding.editTxt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(binding.editTxt, 0);
	}

	/**
	 * Hides the keyboard from the window's decor view, if the window has one yet.
	 */
	public void keyBoardCancle() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The title always updates. The reset runs only when the case-insensitive id differs:
	 * downloads are cancelled, the player and waveform are dropped, every per-audio field goes
	 * back to its initial value, and the size lookup from onCreate runs again.
	 */
	private void onAudioItemSelected(AudioDetail audioInfo) {
		if (audioInfo != null) {
			String _audioId = audioInfo.getAudioid();
			audioTitle = audioInfo.getAudiotitle();
			titleView.setText(audioTitle);
			if (!audioId.equalsIgnoreCase(_audioId)) {
				DownloadManager.getInstance().cancelDownloads(true);
				binding.downingLL.setVisibility(View.GONE);
				audioId = _audioId;
				sizeShown = false;

				if (player != null) {
					player.pause();
					player.release();
					player = null;
				}
				waveData = null;
				binding.waveform.setModel(null);
				binding.waveform.setCurrentTime(0);
				setPosition(0);
				binding.playTime.setText("00:00:00/00:00:00");
				localFileSize = 0;

				updateDownloadProgress(0, 0);
				orderResult = null;

				resultSpannable = null;

				currentSegment = null;
				currentParagraph = null;

				syncFlag = 0;
				durationMs = 0;
				serverTime = 0;
				positionMs = 0;
				savedPosition = 0;

				localFileName = "";
				localReady = false;
				remoteReady = false;
				pendingRequests = 0;

				playRange[0] = 0;
				playRange[1] = 0;

				wasPlayingBeforeDrag = false;
				scrollStartCount = 0;
				isDragging = false;

				if (!TextUtils.isEmpty(audioId))
					remoteFileSize = SettingStoreHolder.getSettings().getLong(audioId);
				if (remoteFileSize > 0) {
					loadAudioState(false);
					sizeShown = true;
					fileSizeText = FileSizeUtil.formatSize(remoteFileSize);
					binding.fileSize.setText(fileSizeText);
				} else {
					requestFileSize();
				}
			}
		}
	}

	/**
	 * Asks for the remote size of audioId (request 2012) together with the user id; a blank id
	 * sends nothing.
	 */
	private void requestFileSize() {
		// 请求远端文件大小
		if (!StringUtils.isBlank(audioId)) {
			JSONObject requestObj = new JSONObject();
			try {
				requestObj.put("audioId", audioId);
				requestObj.put("userId", AccountManager.getInstance().getUserId());
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage());
			}
			doRequest(2012, true, requestObj.toString());
		}
	}

	/**
	 * 请求转写结果
	 */
	public void getOrderResult(boolean hasProgress) {
		if (!StringUtils.isBlank(audioId)) {
			JSONObject requestObj = new JSONObject();
			try {
				requestObj.put("audioId", audioId);
				requestObj.put("type", "1");
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage());
			}
			StatusNotice.show("数据同步中......");
			doRequest(2003, hasProgress, requestObj.toString());
		}
	}

	/**
	 * 上传音频转写结果
	 */
	public void saveAudioResult(boolean hasProgress) {
		if (!StringUtils.isBlank(audioId)) {
			JSONObject requestObj = new JSONObject();
			try {
				requestObj.put("audioId", audioId);
				requestObj.put("type", "1");
				requestObj.put("result", orderResult.getResult());
			} catch (JSONException e) {
				Logger.error(TAG, e.getMessage());
			}
			StatusNotice.show("数据同步中......");
			doRequest(2010, hasProgress, requestObj.toString());
		}
	}

	/**
	 * Takes seconds as a string, blank meaning 0, and formats them as milliseconds; "75" becomes
	 * 75000 ms.
	 */
	private String formatTime(String msStr) {
		float time = Float.valueOf(StringUtils.isBlank(msStr) ? "0" : msStr) * 1000f;
		return DateTimeUtil.formatHmsAltSign((int) time);
	}

	/**
	 * Maps a character offset in the full text to a paragraph and sets that paragraph's item index
	 * and the offset inside the item. Example: paragraph texts "abcd" and "efghij", the latter
	 * with items "ef" and "ghij"; offset 7 gives paragraph offset 3, item 1, and in-item offset 1.
	 * An offset that ends an item maps to that item, not the next one.
	 */
	private TextBlock findParagraphAt(int charPosition) {
		if (orderResult != null) {
			List<TextBlock> paragraphs = orderResult.getParagraphs();
			if (paragraphs == null)
				return null;

			int sumLen = 0;
			for (int i = 0, count = paragraphs.size(); i < count; i++) {
				TextBlock paragraph = paragraphs.get(i);
				if (paragraph == null) {
					continue;
				}
				paragraph.setChannel(0);
				paragraph.setIndex(0);

				String text = paragraph.toText();
				int len = text.length();
				sumLen += len;
				if (charPosition < sumLen) {
					// 找到正确偏移量
					int offset = text.length() - (sumLen - charPosition);

					int itemLen = 0;
					int findIndex = 0;
					boolean isFound = false;
					for (ParamConfig item : paragraph.getItems()) {
						String itemText = item.getLabel();
						itemLen += itemText.length();
						if (itemLen >= offset) {
							paragraph.setIndex(findIndex);
							int len3 = itemText.length() - (itemLen - offset);
							paragraph.setChannel(len3);
							isFound = true;
							break;
						}
						findIndex += 1;
					}
					if (!isFound) {
						paragraph.setIndex(findIndex - 1 < 0 ? 0 : findIndex - 1);
					}

					// The copy() result becomes currentParagraph and is what the edit works on;
					// the original from the list is returned for display.
					currentParagraph = paragraph.copy();
					return paragraph;
				}
			}
		}
		return null;
	}

	/**
	 * Ignored during a waveform drag, while editing with noDownLL shown, or until both the audio
	 * and the waveform file are ready.
	 */
	private void togglePlayback() {
		if (isEditing && binding.noDownLL.getVisibility() == View.VISIBLE) {
			return;
		}

		if (isDragging) {
			return;
		}

		if (!localReady) {
			return;
		}
		if (!remoteReady) {
			return;
		}

		if (player != null) {
			if (player.isPlaying()) {
				pausePlayback();
			} else {
				startPlayback();
			}
		}
	}

	/**
	 * Builds the spannable from getResultStr once and then only moves the highlight. The highlight
	 * covers level up to level plus label length, so level 12 with "cde" gives 12 to 15, and it is
	 * drawn only when both files are ready. Errors are logged and the cached spannable is
	 * returned.
	 */
	private SpannableStringBuilder buildHighlightedText(ParamConfig current) {
		try {
			// 初始化分句
			if (resultSpannable == null && orderResult != null) {
				StringBuilder sb = new StringBuilder("");
				sb.append(orderResult.getResultStr());
				sb.append("");
				String text = sb.toString();
				resultSpannable = new SpannableStringBuilder(text);
			}

			// 更新变色
			if (resultSpannable != null) {
				resultSpannable.clearSpans();
				if (current != null && !StringUtils.isBlank(current.getLabel()) && remoteReady && localReady) {
					int labelLevel = current.getLevel();
					int end = labelLevel + current.getLabel().length();
					resultSpannable.setSpan(highlightSpan, labelLevel, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}

		return resultSpannable;
	}

	/**
	 * 显示指定分句
	 * 
	 * @param charPosition
	 */
	private void showSegmentAtChar(int charPosition) {
		TextBlock paragraph = findParagraphAt(charPosition);
		if (paragraph != null) {
			int index = paragraph.getIndex();
			if (paragraph.getItems() != null) {
				ParamConfig item = paragraph.getItems().get(index);
				if (item != null) {
					String text = item.getLabel();
					binding.editTxt.setText(text);
					playCurrentSegment();
				}
			}
		}
	}

	/**
	 * Records whether audio was playing, enters edit mode with the keyboard, then limits the
	 * player and waveform to the segment. A segment from 3.7 s to 5.1 s gives a range of 3700 to
	 * 5100 ms and samples 185 to 255, so 70 samples are kept. The seek is followed by a pause 100
	 * ms later.
	 */
	private void playCurrentSegment() {
		if (player != null) {
			resumeAfterSeek = player.isPlaying();
		}

		setEditMode(true);
		showSoftKeyboard();

		if (currentParagraph == null || !remoteReady || !localReady) {
			return;
		}

		List<ParamConfig> itemlist = currentParagraph.getItems();
		if (itemlist != null) {
			ParamConfig itemInfo = itemlist.get(currentParagraph.getIndex());

			if (itemInfo != null) {
				// The multiply happens before the cast, so fractional seconds are kept: a start
				// of 3.7 s gives 3700 ms.
				long startTime = (long) (itemInfo.getScale() * 1000);
				long endTime = (long) (itemInfo.getRatio() * 1000);

				playRange[0] = startTime;
				playRange[1] = endTime;

				// Like startTime, this keeps the fraction (3.7 s gives 3700 ms), so the seek lands
				// on playRange[0].
				float seekto = itemInfo.getScale() * 1000;
				if (player != null) {
					savedPosition = this.getPosition();
					setPosition((long) seekto);
					updateTimeLabels();
					player.setPlayRange((int) startTime, (int) endTime);
					player.seekTo((int) seekto);

					handler.sendEmptyMessageDelayed(MSG_PAUSE, 100);
				}

				// 更新当前音波图范围
				if (!(waveData == null || waveData.length <= 0)) {
					// Sample index of each end, for example 3700 / 20 = 185.
					long startRatio = startTime / msPerSample;
					long endRatio = endTime / msPerSample;
					if (endRatio <= 0) {
						return;
					}
					int len = (int) (endRatio - startRatio);
					int length = waveData.length;

					// If the waveform is shorter than the start, the slice is empty; if it is
					// shorter than the end, the slice is cut at the last sample, so 200 samples
					// with a start of 185 keep 15.
					if (length < startRatio || startRatio > endRatio) {
						Logger.info(TAG, "==========WAVE IS TOO SHORT====");
						len = 0;
						startRatio = Math.min(startRatio, length);
					} else if (length < endRatio) {
						Logger.info(TAG, "==========WAVE IS SHORT====");
						len = (int) (length - startRatio);
					}

					short[] newWaveData = new short[len];
					System.arraycopy(waveData, (int) startRatio, newWaveData, 0, newWaveData.length);
					waveData = newWaveData;
					updateWaveModel();
					binding.waveform.setCurrentTime((long) (seekto - startTime));
					binding.waveform.invalidate();
				}
			}
		}
	}

	/**
	 * Restores the pre-edit position, saves the text, and brings back the full waveform and play
	 * range. The view switch happens 50 ms later through MSG_EXIT_EDIT, whose setEditMode(false)
	 * seeks to the edited segment's end. Playback then resumes if it was running when the segment
	 * was tapped, or pauses after 100 ms.
	 */
	private void exitEditMode() {
		keyboardShown = false;
		isEditing = false;
		setPosition(savedPosition);
		updateTimeLabels();

		saveEditedText();

		if (localReady && remoteReady && player != null) {

			// 更新当前音波图范围
			playRange[0] = 0;
			playRange[1] = 0;
			loadWaveData();
			updateWaveModel();
			player.setPlayRange(0, player.getDuration());
			player.seekTo((int) this.getPosition());
			currentSegment = null;
			updateProgress();
		}

		keyBoardCancle();

		handler.sendEmptyMessageDelayed(MSG_EXIT_EDIT, 50);

		if (resumeAfterSeek) {
			startPlayback();
		} else {
			handler.sendEmptyMessageDelayed(MSG_PAUSE, 100);
		}
	}

	/**
	 * Writes the edit field into the selected item and swaps currentParagraph into the list at its
	 * paragraph id. It then compares the item labels of the old and new paragraphs, and a
	 * different item count renumbers every item index across the whole result. Any change is saved
	 * to the file and the record, and the highlight is rebuilt. Exceptions are logged.
	 */
	private void saveEditedText() {
		try {
			// 保存结果
			String newText = binding.editTxt.getText().toString();
			List<ParamConfig> itemlist = currentParagraph.getItems();
			if (!CollectionUtil.isListEmpty(itemlist) && itemlist.size() >= currentParagraph.getIndex()) {
				ParamConfig paramConfig = itemlist.get(currentParagraph.getIndex());
				paramConfig.setLabel(newText);
			}

			int index = currentParagraph.getSpeakerId();
			TextBlock oldParagraph = orderResult.getParagraphs().get(index);
			orderResult.getParagraphs().set(index, currentParagraph);
			boolean isTextChaged = false;
			if (oldParagraph.getItems().size() == currentParagraph.getItems().size()) {
				for (int i = 0, count = oldParagraph.getItems().size(); i < count; i++) {
					if (!oldParagraph.getItems().get(i).getLabel()
							.equals(currentParagraph.getItems().get(i).getLabel())) {
						isTextChaged = true;
					} else {
						isTextChaged = false;
					}
					if (isTextChaged) {
						break;
					}
				}
			} else {
				// 重排
				int index2 = 0;
				for (TextBlock group : orderResult.getParagraphs()) {
					for (ParamConfig item : group.getItems()) {
						item.setCount(index2);
						index2 += 1;
					}
				}
				isTextChaged = true;
			}

			if (isTextChaged) {
				binding.contentTxt.setText(orderResult.getResultStr());

				// The local time becomes the result's timestamp; handleServerResult uploads the
				// result when it is larger than the server's.
				serverTime = System.currentTimeMillis();
				Logger.debug("=====OutDate", "saveTime:" + serverTime + "   ");
				orderResult.setServicetime(serverTime);
				final String eventStr = buildResultJson(orderResult);
				writeResultFile(eventStr);
				String[] keys = { "save_result_time", "is_edit" };
				Object[] values = { serverTime, 2 };
				TransResultAdapter.getInstance(this).updateResultFields(audioId, keys, values);
				currentSegment = null;
				currentSegment = findSegmentAt(this.getPosition() / 1000f);

				resultSpannable = null;
				SpannableStringBuilder text2 = buildHighlightedText(currentSegment);
				binding.contentTxt.setText(text2);
			}
		} catch (Exception e) {
			Logger.debug(TAG, "", e);
		}
	}

	/**
	 * Cached result text lives in the content directory under the audio id plus ".txt".
	 */
	private String getResultFilePath() {
		return PathUtils.getContentDir() + audioId + TEXT_SUFFIX;
	}

	/**
	 * Exported text is named after the audio title, so items with the same title share one export
	 * file.
	 */
	private String getExportFilePath() {
		return PathUtils.getShareDir() + audioTitle + EXPORT_SUFFIX;
	}

	/**
	 * Downloaded waveform data lives in the wave directory under the audio id plus TEXT_SUFFIX.
	 */
	private String getDownloadedFilePath() {
		return PathUtils.getWaveDir() + audioId + TEXT_SUFFIX;
	}

	private String getDownloadDir() {
		return PathUtils.getAudioDir();
	}

	/**
	 * Whole seconds only: 75,900 ms shows as 75 s. While editing, only the current time is shown,
	 * in the edit-time label.
	 */
	private void updateTimeLabels() {
		final long seconds = getPosition() / 1000;
		final long total = durationMs / 1000;
		final String currentTime = formatTime(seconds + "");
		final String allTime = formatTime(total + "");
		if (!isEditing) {
			binding.playTime.setText(currentTime + "/" + allTime);
		} else {
			binding.editTime.setText(currentTime);
		}
	}

	/**
	 * 加载播放器
	 */
	private void loadPlayer() {
		// 如果远端文件和本地文件准备好，那么加载波形数据
		try {
			if (remoteReady && localReady) {
				loadWaveData();
				updateWaveModel();

				String audioPath = getDownloadDir() + localFileName;
				createPlayer(audioPath);
				player.setPlayRange(0, waveData.length * msPerSample);
				if (isEditing) {
					playCurrentSegment();
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "", e);
		}

	}

	/**
	 * Completion moves the position to the end of the current range and pauses; in edit mode it
	 * starts again, and startPlayback seeks back to playRange[0], so the segment repeats. Progress
	 * callbacks store the position, capped at the sample count times 20 when the check finds it
	 * past the loaded samples, and queue a waveform refresh.
	 */
	private void createPlayer(final String audioPath) throws IOException {
		player = new AudioPlayer(this, audioPath, new AudioPlayerListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				boolean flag = player != null && mp != null;
				if (flag) {
					Message message = updateHandler.obtainMessage();
					message.what = 0;
					int currentPosition = (int) playRange[0] + waveData.length * msPerSample;
					setPosition(currentPosition);
					updateHandler.sendMessage(message);
					pausePlayback();
					if (binding.editScroll.getVisibility() == View.VISIBLE) {
						startPlayback();
					}
				}
			}

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}

			@Override
			public void onProgress(int position) {
				if (player != null && player.isPlaying()) {
					Message message = updateHandler.obtainMessage();
					message.what = 0;
					int currentPosition = position;
					if ((currentPosition / msPerSample) - playRange[0] > waveData.length) {
						currentPosition = waveData.length * msPerSample;
					}
					setPosition(currentPosition);

					updateHandler.sendMessage(message);
				}
			}

		});

		updateTimeLabels();
	}

	/**
	 * 初始化波形图
	 */
	private void setupWaveView() {
		int pixelHeight = ResourceUtils.getDimensionPixelSize(R.dimen.wave_height);
		int pixelWidth = AppConfig.getInstance().getScreenSize()[0];
		binding.waveform.init(pixelWidth, pixelHeight, new PositionListener() {
			@Override
			public void onPositionChanged(long millis, boolean isAutoScroll) {
				if (scrollStartCount == 0 && player != null) {
					wasPlayingBeforeDrag = player.isPlaying();
					scrollStartCount += 1;
				}

				isDragging = isAutoScroll;

				millis = playRange[0] + millis;

				long position = millis < 0 ? 0 : millis;
				if (position > durationMs) {
					position = durationMs;
				}
				setPosition(position);
				updateTimeLabels();

				if (isAutoScroll) {
					pausePlayback();
				} else {
					scrollStartCount = 0;
					player.seekTo((int) position);
					if (wasPlayingBeforeDrag && getPosition() < durationMs) {
						startPlayback();
					}
					if (StringUtils.equalsTrimmed(orderType, "1")) {
						float time = position / 1000f;
						if (currentSegment == null || !(time > currentSegment.getScale())
								|| !(time < currentSegment.getRatio())) {
							ParamConfig current = findSegmentAt(time);
							binding.contentTxt.setText(buildHighlightedText(current));
						}
					}
				}
			}
		});
	}

	/**
	 * Converts the waveform file's bytes into samples; it does nothing until the waveform file is
	 * marked ready.
	 */
	private void loadWaveData() {
		// 读取音波数据
		if (remoteReady) {
			byte[] insBytes = FileUtils2.readFileBytes(getDownloadedFilePath());
			waveData = FileUtils2.bytesToShorts(insBytes);
		}
	}

	/**
	 * Hands the samples to the view and derives durationMs from them, so 3000 samples at 20 ms
	 * give 60000 ms.
	 */
	private void updateWaveModel() {
		if (waveData != null && waveData.length > 0) {
			long currentPosition = 0;
			currentPosition = (waveData != null ? waveData.length : 0) * msPerSample;

			durationMs = playRange[0] + currentPosition;

			binding.waveform.setModel(waveData);
			binding.waveform.invalidate();
		}
	}

	/**
	 * Synchronized because player callbacks, drags and seeks all write the position.
	 */
	private synchronized void setPosition(long position) {
		positionMs = position;
	}

	private long getPosition() {
		return positionMs;
	}

	/**
	 * Pauses and swaps the top button to the play icon; does nothing without a player.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void pausePlayback() {
		if (player != null) {
			player.pause();
			binding.topPlay.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_play));
		}
	}

	/**
	 * Starting at or past durationMs first seeks back to the range start, so playback restarts
	 * from the beginning or from the segment start while editing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void startPlayback() {
		if (player != null && !player.isPlaying()) {
			long currentPosition = getPosition();
			if (currentPosition >= durationMs) {
				currentPosition = 0 + playRange[0];
				setPosition(currentPosition);

				updateTimeLabels();

				player.seekTo((int) getPosition());
				binding.waveform.setCurrentTime(getPosition());
				binding.waveform.invalidate();
			}

			player.start();
			binding.topPlay.setBackground(ResourceUtils.getDrawable(R.drawable.btn_detail_pause));
		}
	}

	/**
	 * Refreshes the waveform cursor relative to the range start and the time labels. When past the
	 * loaded samples it drops pending progress messages instead. For type "1" with the full text
	 * visible, it looks up the segment only when the time has left the current one.
	 */
	private void updateProgress() {
		long currentPosition = getPosition();
		if (waveData == null || waveData.length == 0) {
			updateHandler.removeMessages(0);
		} else {

			long offset = (currentPosition / msPerSample) - playRange[0];
			if (offset > waveData.length) {
				updateHandler.removeMessages(0);
			} else {
				binding.waveform.setCurrentTime(currentPosition - playRange[0]);
				binding.waveform.invalidate();
				updateTimeLabels();
				if (binding.allScroll.getVisibility() == View.VISIBLE && StringUtils.equalsTrimmed(orderType, "1")) {
					float time = currentPosition / 1000f;
					if (currentSegment == null || !(time > currentSegment.getScale())
							|| !(time < currentSegment.getRatio())) {
						binding.contentTxt.setText(buildHighlightedText(findSegmentAt(time)));
					}
				}
			}
		}
	}

	/**
	 * Order matters: the layout must be bound before views are looked up, and setEditMode(false)
	 * runs while currentParagraph is still null, so it only sets visibility. Progress starts at 1
	 * total and 0 done, which shows 0%.
	 */
	private void initTitleBarState() {
		bindLayout();

		bindViews();

		initExtras();

		setEditMode(false);
		setupClickListeners();

		setupWaveView();
		setupRecyclerView();

		addKeyboardListener(binding.contentTxt.getRootView());

		updateDownloadProgress(1, 0);
		Logger.info(TAG, "------------> 4");
	}

	/**
	 * Creates the audio list adapter with the current list, a divider between rows, and
	 * clickListener for row taps.
	 */
	private void setupRecyclerView() {
		audioAdapter = new ResultAudioAdapter(activityRef, audioInfos);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		binding.audioRecyclerView.setLayoutManager(layoutManager);
		binding.audioRecyclerView.setItemAnimator(new DefaultItemAnimator());

		int height = (int) getResources().getDimension(R.dimen.order_line_h);
		int color = getResources().getColor(R.color.seacher_header_strike_color);
		RecyclerViewDivider divider = new RecyclerViewDivider(activityRef.get(), LinearLayoutManager.HORIZONTAL,
				height, color);
		divider.setHorizontalOffset(getResources().getDimension(R.dimen.border_margin));
		binding.audioRecyclerView.addItemDecoration(divider);
		binding.audioRecyclerView.setAdapter(audioAdapter);
		audioAdapter.setAudioItemClick(clickListener);
	}

	/**
	 * Leaves audioInfos null when the order has no audio; otherwise the list can still end up
	 * empty if no item qualifies.
	 */
	private void filterAudioInfos() {
		// 只保留转写完成的音频
		ArrayList<AudioDetail> orderAudioInfos = orderDetail.getAudioInfos();
		if (orderAudioInfos != null && orderAudioInfos.size() > 0) {
			audioInfos = new ArrayList<AudioDetail>();
			for (AudioDetail audioInfo : orderAudioInfos) {
				if (audioInfo != null && "2".equals(audioInfo.getTranscriptstatus())) {
					audioInfos.add(audioInfo);
				}
			}
		}
	}

	private void bindLayout() {
		binding = (TransferResultExBinding) DataBindingUtil.setContentView(this, R.layout.activity_transfer_result_ex);
	}

	/**
	 * Wires the header views to the shared click listener. The edit field gets an emoji input
	 * filter, and any editor action from the keyboard ends edit mode.
	 */
	private void bindViews() {
		headReturnView = (ImageView) this.findViewById(R.id.include_head_retrun);
		audioListLayout = (LinearLayout) findViewById(R.id.audioListLL);
		shareLayout = (LinearLayout) findViewById(R.id.shareLL);
		titleView = (TextView) this.findViewById(R.id.title_center);

		headReturnView.setOnClickListener(clickListener);
		audioListLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);

		final InputFilter[] filters = new InputFilter[1];
		final EmojiInputFilter emojiFilter = new EmojiInputFilter();
		filters[0] = emojiFilter;
		binding.editTxt.setFilters(filters);

		binding.editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				exitEditMode();
				return true;
			}
		});
	}

	private void initExtras() {
	}

	/**
	 * Type "1" results get the tap-to-segment touch listener and LinkMovementMethod; for other
	 * types a tap only shows a toast.
	 */
	private void setupClickListeners() {
		binding.topPlay.setOnClickListener(clickListener);
		binding.exportTxt.setOnClickListener(clickListener);
		binding.downBtn.setOnClickListener(clickListener);
		binding.audioListLL.setOnClickListener(clickListener);
		if (StringUtils.equalsTrimmed(orderType, "1")) {
			binding.contentTxt.setOnTouchListener(new TextTouchListener(new WeakReference<TransferResultExActivity>(this)));
			binding.contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			binding.contentTxt.setOnClickListener(clickListener);
		}
	}

	/**
	 * Writes the displayed text to the export file and opens ShareActivity with its path and name.
	 * Empty text shows a toast, and nothing is shared if the file does not exist after writing.
	 */
	private void exportTxt() {
		final String exportFilePath = getExportFilePath();
		if (!StringUtils.isBlank(exportFilePath)) {
			String content = binding.contentTxt.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(getString(R.string.error_empty_export_content), Toast.LENGTH_LONG).show();
				return;
			}

			FileUtils3.writeText(exportFilePath, content, true);
			File destFile = new File(exportFilePath);
			if (destFile != null && destFile.exists()) {
				Intent intent = new Intent(this, ShareActivity.class);
				ShareInfo shareInfo = new ShareInfo();
				intent.putExtra("share_info", shareInfo);
				intent.putExtra("share_type", 1);
				intent.putExtra("share_path", exportFilePath);
				intent.putExtra("share_audioname", audioTitle + EXPORT_SUFFIX);
				startActivity(intent);
			}
		}
	}
}
