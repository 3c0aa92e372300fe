/*
 * Lets the user pick machine, manual or English conversion for the audio passed in as
 * "audio_info", and shows the unit prices. It then opens TransferTextExActivity with the audio's
 * path, name, file id, type, conversion kind and language. Prices come from SettingStoreHolder and
 * fall back to string resources when empty. A logged-out user is sent to login with result code
 * 1006. When onActivityResult sees request 1003 with that result code, it retries with the saved
 * language and conversion kind.
 */
package com.evdarex.firstlite.bl.waitaudio.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.bl.helpcenter.HelpCenterWebActivity;
import com.evdarex.firstlite.bl.transfer.view.TransferTextExActivity;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.TransferTypeExBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;

/**
 * 转换类型选择
 */
public class TransferAudioTypeActivity extends BaseActivity implements View.OnClickListener{
    private TransferTypeExBinding binding;
    private String audioPath;
    private String fileId;
    private String audioName;
    private AudioFile audio;
    private Intent transferIntent;
    /**
     * Passed to login as "reqResultCode" and compared with the login result code in
     * onActivityResult.
     */
    private final int resultRequestCode = 1006;
    private String transType = "";
    private String audioType = "";
    /**
     * Keeps the language across the login round trip: 1 for machine and manual conversion, 2 for
     * English.
     */
    private int audioLanguage = 0;

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBarState must run first because it calls setContentView through DataBindingUtil
        // and creates binding, which bindClicks and initData then read.
        super.onCreate(savedInstanceState);
        initTitleBarState();
        bindClicks();
        initData();
    }

    /**
     * initialize the title bar
     */
    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfertype_ex);
        binding.setItem(titleBarState);
        initToolbar();
    }

    private void initToolbar() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.trans_txt));
        setRightVisible(false);
        setMoreVisible(true);
        binding.header.titleText.setTextColor(getResources().getColor(R.color.order_coenten));

    }

    private void bindClicks() {
        binding.cardFast.setOnClickListener(this);
        binding.cardDetail.setOnClickListener(this);
        binding.imgTransTips.setOnClickListener(this);
        binding.cardEnglish.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without audio_info only a toast is shown; audioPath stays null, so startTransfer later
        // reports the audio as missing.
        if (intent.hasExtra("audio_info")) {
            audio = (AudioFile) intent.getSerializableExtra("audio_info");
            audioPath = audio.getFileName();
            audioName = audio.getAudioName();
            fileId = audio.getFileId();

            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }


        } else {

            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();

        }

        // The machine price setting fills both the machine and the English price views; a null or
        // empty value falls back to the resource text.
        String priceTemplate = SettingStoreHolder.getSettings().getString("machine_unit_price");
        if(TextUtils.isEmpty(priceTemplate)){
            priceTemplate = StringUtils.getAppString(R.string.machine_price);
        }
        // 设置机器转换价格， 可控
        binding.machinePrice.setText(priceTemplate);
        binding.englishPrice.setText(priceTemplate);
        priceTemplate = SettingStoreHolder.getSettings().getString("artificial_unit_price");
        if(TextUtils.isEmpty(priceTemplate)){
            priceTemplate = StringUtils.getAppString(R.string.art_price);
        }
        // 设置人工转换价格， 可控
        binding.artPrice.setText(priceTemplate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audiotype_fast://机器转换
                // transType is "1" for machine, "2" for manual and "3" for English conversion;
                // machine and manual both pass language 1, and English passes 2.
                transType = "1";
                startTransfer(1);
                break;
            case R.id.btn_audiotype_detail://人工转换
                transType = "2";
                startTransfer(1);
                break;
            case R.id.btn_audiotype_english://英文转换
                transType = "3";
                startTransfer(2);
                break;
            case R.id.img_transtype_tips://问号

                Intent intent = new Intent(this, HelpCenterWebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
                startActivity(intent);
                break;
        }
    }

    private void startTransfer(int audioLanguage) {

        // One intent is reused, and every extra is put again on each call, so a later call
        // overwrites earlier values.
        if (transferIntent == null) {
            transferIntent = new Intent(this, TransferTextExActivity.class);
        }
        // Requires audioPath from initData; a null path is treated as a missing file.
        File audioFile = audioPath == null ? null : new File(audioPath);
        if (audioFile == null || !audioFile.exists()) {
            ToastUtil.showToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        } else if (AccountManager.getInstance().isLoggedIn()) {
            transferIntent.putExtra("audio_path", audioPath);
            transferIntent.putExtra("recordAudioName", audioName);
            transferIntent.putExtra("trans_type", transType);
            transferIntent.putExtra("record_file_id", fileId);
            transferIntent.putExtra("audio_type", audioType);
            transferIntent.putExtra("audio_language", audioLanguage);

            startActivity(transferIntent);
            Logger.log("=======", "startActivity time:" + SystemClock.currentThreadTimeMillis());
        } else {
            // The language is saved here, and transType already holds the clicked kind, so the
            // retry in onActivityResult rebuilds the same request.
            this.audioLanguage = audioLanguage;
            Intent intent = new Intent();
            intent.putExtra("reqResultCode", resultRequestCode);
            ActivityNavigator.startLogin(activityRef.get(), intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003://回调登录
                // Only request 1003 is handled, and it retries only when the result code equals
                // resultRequestCode; any other result leaves the screen unchanged.
                if (resultCode == resultRequestCode) {
                    startTransfer(audioLanguage);
                }
                break;
        }
    }
}
