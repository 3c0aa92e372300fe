/*
 * Uploads the document named in the "audio_info" extra and shows progress or error in a bar drawn
 * over uploadLayout. onCreate finds views and wires clicks, then loadAudioInfo fills in the remark
 * name and calls startUpload after 500 ms. Upload progress comes through onLoading and is painted
 * on the UI thread by updateProgress. A reply with code "000000" yields a document id and word
 * count for finishUpload; "301011" sends a fixed count; any other code, exception or failure
 * switches to the error state with a retry button. finishUpload either shows a notice for counts
 * above 10000 or records a download directory, reports the id and returns result 1009.
 */
package com.evdarex.firstlite.bl.translate.view;

import retrofit2.Call;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.DocumentInfo;
import com.evdarex.firstlite.http.callback.ApiCallback;
import com.evdarex.firstlite.net.api.ApiClient;
import com.evdarex.firstlite.api.JsonEntityParser;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.JsonUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.NetworkUtils;
import com.evdarex.firstlite.utils.common.SDCardHelper2;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译文档上传界面
 */
public class TranslateUploadActivity extends BaseActivity implements OnClickListener {

	private TextView progressText;
	private TextView languageText;
	private TextView tipsText;
	private RelativeLayout uploadLayout;

	private View errorView;
	private View progressView;
	private ImageView backButton;
	private String tagName = "TranslateUploadActivity";
	private AudioFile audioInfo = null;
	private Button simulateButton;
	private Call<ResponseBody> uploadCall;
	private TextView retryButton;
	private RelativeLayout.LayoutParams progressParams;
	private RelativeLayout.LayoutParams errorParams;
	private boolean uploadStarted = false;
	private View bgView;
	private Button errorButton;
	private final int reservedCount = 22;

	@Override
	public void onOperationResult(int status, TaskResult result, int requestCode) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_uploaddoc);

		uploadLayout = (RelativeLayout) findViewById(R.id.layout_upload);
		backButton = (ImageView) findViewById(R.id.include_head_retrun);
		languageText = (TextView) findViewById(R.id.tv_language_from);
		tipsText = (TextView) findViewById(R.id.tv_uploadtips);
		progressText = (TextView) findViewById(R.id.tv_progress);
		retryButton = (TextView) findViewById(R.id.btn_retry);
		bgView = findViewById(R.id.view_bg_upload);
		errorView = findViewById(R.id.view_upload_error);
		progressView = findViewById(R.id.view_upload_progress);
		// This button and the error button only drive updateProgress by hand, moving the bar or
		// showing the error state without uploading.
		simulateButton = (Button) findViewById(R.id.btn_);
		errorButton = (Button) findViewById(R.id.btn_error);

		initTitleBarState();
		loadAudioInfo();
	}

	private void initTitleBarState() {
		backButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);
		simulateButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		// These two buttons are made visible only if an upload had already started when this runs.
		if (uploadStarted) {
			simulateButton.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCustomMessage(final Message msg) {
		super.onCustomMessage(msg);
		switch (msg.what) {

		default:
			break;
		}
	}

	private void loadAudioInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			// The intent must carry an AudioFile under "audio_info"; without it audioInfo is null
			// and the next line throws.
			audioInfo = (AudioFile) intent.getExtras().getSerializable("audio_info");
			languageText.setText(audioInfo.getRemarkName());
		}
		// startUpload reads audioInfo, so it runs only after it is loaded here, 500 ms later on
		// the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!uploadStarted) {
					startUpload();
				}
			}
		}, 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_head_retrun:
			finish();
			break;
		case R.id.btn_:
			// Steps by 10 and wraps at 100: 80 becomes 90, and 90 becomes 100, which wraps to 0.
			progress += 10;
			progress %= 100;
			updateProgress(progress, false);
			break;
		case R.id.btn_error:
			// Shows the error state at the width the bar last reached.
			updateProgress(progress, true);
			break;
		case R.id.btn_retry:
			// Each retry starts a new call and replaces uploadCall.
			startUpload();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the simulate button, the error display and the upload callbacks; updateProgress
	 * always stores the last value shown here.
	 */
	int progress = 0;
	int progressWidth = 0;

	private void updateProgress(int progress, boolean isError) {
		this.progress = progress;
		// Read on each call; getWidth is 0 before layout, and then the bar has no width.
		progressWidth = uploadLayout.getWidth();
		if (!isError) {

			progressText.setText(progress + "%");
			progressParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
			// With an 800 px layout and progress 25 this is (int)(800 × 0.25) = 200 px, and the
			// label moves 200 px to sit at the bar's end.
			progressParams.width = (int) (progressWidth * (progress / 100f));
			progressText.setTranslationX(progressParams.width);
			tipsText.setText(ResourceUtils.getString(R.string.transupload_tips));

			progressView.setLayoutParams(progressParams);
			progressText.setBackgroundResource(R.drawable.bg_upload_progress);
			progressText.setScaleX(1f);
			errorView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);

		} else {

			// The error bar takes the width the progress had reached, so the error shows where the
			// upload stopped.
			errorParams = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
			errorParams.width = (int) (progressWidth * (progress / 100f));
			progressText.setText(" ! ");
			// The "!" label is narrowed; the progress path sets the scale back to 1.
			progressText.setScaleX(0.75f);
			tipsText.setText(ResourceUtils.getString(R.string.transupload_tips2));

			errorView.setLayoutParams(errorParams);
			progressText.setTranslationX(errorParams.width);
			progressText.setBackgroundResource(R.drawable.bg_upload_error);
			errorView.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 文件上传
	 */
	private void startUpload() {

		// audioInfo must already be set by loadAudioInfo.
		String filePath = audioInfo.getFileName();

		/**
		 * 验证网络
		 */
		if (!NetworkUtils.isNetworkAvailable()) {
			// Without network no call is made: messages go to the base handler and the error state
			// is shown at the current progress.
			handler.sendEmptyMessage(-2);
			sendCodeMessage(-3, 0);
			updateProgress(progress, true);
			return;
		}

		uploadCall = ApiClient.uploadFile("https://www.elsavia.com/", filePath, new ApiCallback<ResponseBody>() {

			@Override
			public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					BaseResponse2 documentInfo;

					// A null body or a failed read throws here and ends in the catch below, which
					// shows the error state.
					String jsonResult = response.body().string();
					Logger.d("onSuccess", "--+" + jsonResult);
					JsonEntityParser jsonEntityParser = new JsonEntityParser();
					BaseResponse2 baseResponse = new BaseResponse2();
					JSONObject returnedData = new JSONObject(jsonResult);
					// Missing "code" or "desc" keys make getString throw, which also leads to the
					// error state.
					String code = returnedData.getString("code");
					String desc2 = returnedData.getString("desc");
					baseResponse.setRetCode(code);
					baseResponse.setDesc(desc2);
					// The base class gets the code and description before this method branches on
					// the code.
					handleResult(0, baseResponse, 0);
					if (baseResponse != null && baseResponse.getRetCode().equals("000000")) {
						// The "biz" object of the reply is parsed into a DocumentInfo, which
						// carries the document id and word count.
						documentInfo = (BaseResponse2) jsonEntityParser.parse(DocumentInfo.class,
								JsonUtil.getJsonObject(returnedData, "biz").toString());
						Logger.d("上传成功", "---");
						String documentId = ((DocumentInfo) documentInfo).getDocumentId(); // 文档id
						String wordCount = ((DocumentInfo) documentInfo).getWordCount(); // 单词个数

						finishUpload(documentId, wordCount);
					} else if ("301011".equals(baseResponse.getRetCode())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finishUpload("", "100001");
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateProgress(progress, true);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateProgress(progress, true);
						}
					});
				}
			}

			@Override
			public void onLoading(final long total, final long progress) {
				// The callback's progress parameter hides the field; for example, 512 of 2048
				// bytes gives 25.0, shown as 25%.
				final float percent = ((float) progress) * 100 / total;
				Logger.d("onLoading:" + percent, "--total" + total + "--progress:" + progress);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateProgress((int) percent, false);
					}
				});
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Logger.d("onFailure", "---");
				final Throwable throwable = t;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// SSL failures also send a message to the base handler before the error
						// state is shown.
						if (throwable instanceof SSLException) {
							handler.sendEmptyMessage(-2);
						}
						updateProgress(progress, true);
					}
				});

			}

		});

	}

	/**
	 * 上传完成
	 */
	private void finishUpload(String documentId, String wordCount) {

		// parseLong throws on a non-numeric count. Above 10000 a notice is shown and both buttons
		// finish without setting a result, so the caller gets RESULT_CANCELED.
		if (Long.parseLong(wordCount) > 10000) {
			new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {

					finish();
				}

				@Override
				public void onCancel() {
					finish();
				}
			}).show(getString(R.string.over_textcount), getString(R.string.ok_iknow));
		} else {
			// Records a download directory keyed by file id, current user, document id and word
			// count before the id is reported.
			SDCardHelper2.createDownloadDir(audioInfo.getFileId(), AccountManager.getInstance().getUserId(), documentId,
					wordCount);

			reportDocumentId(documentId);

			// The caller gets result code 1009 with the launching intent.
			setResult(1009, getIntent());
			finish();
		}

	}

	/**
	 * 上传完成后，将 documentId 上报服务器
	 * 
	 * @param documentId
	 */
	private void reportDocumentId(String documentId) {
		// An empty id, as from the "301011" path, sends nothing.
		if (documentId.length() != 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("documentId", documentId);
			} catch (JSONException e) {
				Logger.d("order", e.getMessage());
			}

			// The payload is the JSON text, a dash, then the id; id "d1" gives
			// {"documentId":"d1"}-d1.
			doRequest(55004, false, jsonObject.toString() + "-" + documentId);
		}
	}
}
