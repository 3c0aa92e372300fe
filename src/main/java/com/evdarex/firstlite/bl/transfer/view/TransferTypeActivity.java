/*
 * Screen where the user chooses machine or person transcription for one audio file before going to
 * TransferTxtActivity. The file comes from the intent as file_info (a local path) or audio_info
 * (path, name and file id); audio_info is read second, so it wins when both are present. A button
 * tap sets transType and calls startTransfer, which checks that the file exists and the user is
 * logged in, then forwards the path, name, type, id and audio type. When not logged in it opens
 * login, and onActivityResult retries startTransfer. Back does nothing here, and the right menu
 * leaves for the audio list or the main screen.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.TransferTypeBinding;
import com.evdarex.firstlite.dto.FileInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;

/**
 * 语音转写：请先选择转写方式界面
 */

public class TransferTypeActivity extends BaseActivity implements View.OnClickListener {
    private TransferTypeBinding binding;
    private FileInfo fileInfo = null;
    private AudioFile audioInfo = null;
    private String filePath = "";
    /**
     * Set to "1" or "2" by the button tap just before startTransfer reads it.
     */
    private String transType = "";
    /**
     * Sent to login as reqResultCode and expected back as the result code, with request code 1003,
     * to retry the transfer.
     */
    private final int REQUEST_CODE_LOGIN = 1006;
    /**
     * When true, the audio info panel stays hidden even for an audio_info launch.
     */
    private boolean fromAudioList = false;
    private String audioName = "";
    //音频文件id
    private String fileId = "";
    /**
     * Always forwarded, so an empty value overrides TransferTxtActivity's default of "1" and no
     * file move happens there.
     */
    private String audioType = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("file_info")) {
                fileInfo = (FileInfo) intent.getSerializableExtra("file_info");
                filePath = fileInfo.getFilePath();
                // The shown name is the last path segment of the local file.
                audioName = new File(filePath).getName();
            }
            if (intent.hasExtra("audio_info")) {
                audioInfo = (AudioFile) intent.getSerializableExtra("audio_info");
                filePath = audioInfo.getFileName();
                audioName = audioInfo.getAudioName();
                fileId = audioInfo.getFileId();
            }
            if (intent.hasExtra("AUDIO_LIST_IN_TRANS")) {
                fromAudioList = intent.getBooleanExtra("AUDIO_LIST_IN_TRANS", false);
            }
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
        }
        initTitleBarState();
    }

    /**
     * This screen makes no network requests, so replies are ignored.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        // After the first tap the menu is disabled and greyed, so it cannot navigate twice.
        binding.header.rightMenu.setEnabled(false);
        binding.header.rightMenu.setTextColor(Color.parseColor("#cccccc"));
        // Screens opened from audio_info return to the audio list; all others go to the main
        // screen.
        if (audioInfo != null) {
            ActivityNavigator.startAudioList(this, null);
        } else {
            ActivityNavigator.startMain(this, null);
        }

    }

    /**
     * 点击返回无响应
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 初始化标题等文字状态
     */
    private void initTitleBarState() {
        // The binding is created here, before bindLayout and setupTitle use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_type);
        bindLayout();
        setupTitle();
        // The name and formatted duration are shown only for audio_info launches that did not come
        // from the audio list.
        if (audioInfo != null && !fromAudioList) {
            binding.audioInfo.setVisibility(View.VISIBLE);
            binding.audioName.setText(audioInfo.getAudioName());
            binding.audioDuration.setText(DateTimeUtil.formatHmsSigned(audioInfo.getDuration()));
        } else {
            binding.audioInfo.setVisibility(View.GONE);
        }
        //设置点击监听事件
        binding.machineTrans.setOnClickListener(this);
        binding.personTrans.setOnClickListener(this);
    }

    private void bindLayout() {
        binding.setItem(titleBarState);
    }

    /**
     * 展示按钮控件
     */
    private void setupTitle() {
        setLeftVisible(false);
        setTitle(getString(R.string.trans_txt));
        setRightVisible(true);
        setMoreVisible(true);
        setRightText(getString(R.string.no_order));
        binding.header.rightMenu.setTextColor(getResources().getColor(R.color.order_coenten));
    }

    //**************************************** 点击事件处理 *********************************************

    /**
     * //机器还是人工转写处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machineTrans:
                transType = "1";
                startTransfer();
                break;
            case R.id.personTrans:
                transType = "2";
                startTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到语音转写界面
     */
    private void startTransfer() {
        // The file is checked on every tap, so a file removed after launch only shows a toast.
        if (!new File(filePath).exists()) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        } else {
            if (AccountManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(this,
                        TransferTxtActivity.class);
                intent.putExtra("audio_path", filePath);
                intent.putExtra("recordAudioName", audioName);
                intent.putExtra("trans_type", transType);
                intent.putExtra("record_file_id", fileId);
                intent.putExtra("audio_type", audioType);
                startActivity(intent);
                Logger.debug("=======", "startActivity time:" + SystemClock.currentThreadTimeMillis());
            } else {
                Intent intent = new Intent();
                //将requestCode传过去，以便返回时知道是哪个请求返回回来的
                intent.putExtra("reqResultCode", REQUEST_CODE_LOGIN);
                ActivityNavigator.startLogin(activityRef.get(), intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only when request 1003 returns REQUEST_CODE_LOGIN as its result code; other
        // results leave the screen as it is.
        if (requestCode == 1003) {
            if (resultCode == REQUEST_CODE_LOGIN) {
                startTransfer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
