/*
 * Shows a share sheet as a full-width window anchored to the bottom of the screen, reading the
 * share data from the launching intent and sending it to WeChat, QQ, QQ zone or local storage.
 * onCreate must read the extras before initTitleBarState, because that method chooses the visible
 * rows from shareType and creates the QQ api the QQ branches need. Each tap on a target runs one
 * helper and then finishes the activity. Results from the QQ SDK come back through
 * onActivityResult into the IUiListener methods, which do nothing here.
 */
package com.evdarex.firstlite.bl.share.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.FileShareHelper;
import com.evdarex.firstlite.bl.share.QqSdkFactory;
import com.evdarex.firstlite.bl.share.QqShareHelper;
import com.evdarex.firstlite.bl.share.WxShareHelper;
import com.evdarex.firstlite.databinding.ShareBinding;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

/**
 * 手机端分享
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, IUiListener {
    private ShareInfo shareInfo = null;
    private int shareType = 0;//0：链接分享，1：文件分享

    private Tencent shareApi;// 分享

    private ShareBinding binding;

    private String sharePath;
    private String audioName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when present, so a missing extra keeps the field default:
            // shareType 0 (link) and null for the others.
            if (intent.hasExtra("share_info")) {
                shareInfo = (ShareInfo) intent.getSerializableExtra("share_info");
            }
            if (intent.hasExtra("share_type")) {
                shareType = intent.getIntExtra("share_type", 0);
            }
            if (intent.hasExtra("share_audioname")) {
                audioName = intent.getStringExtra("share_audioname");
            }
            if (intent.hasExtra("share_path")) {
                sharePath = intent.getStringExtra("share_path");
            }
        }
        initTitleBarState();

    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void initTitleBarState() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share);

        binding.wxLayout.setOnClickListener(this);
        binding.qqLayout.setOnClickListener(this);
        binding.wxPyqLayout.setOnClickListener(this);
        binding.qqZoneLayout.setOnClickListener(this);
        binding.cancelLayout.setOnClickListener(this);
        binding.localLayout.setOnClickListener(this);
        // shareType 1 (file) shows the local-save row, hides the Moments row and outLayout, and
        // relabels the title and cancel text. Any other value keeps the link layout with Moments
        // visible.
        if (shareType == 1) {
            binding.textlogoShare.setText(ResourceUtils.getString(R.string.export_file));
            binding.localLayout.setVisibility(View.VISIBLE);
            binding.wxPyqLayout.setVisibility(View.GONE);
            binding.outLayout.setVisibility(View.GONE);
            binding.cancelText.setText(ResourceUtils.getString(R.string.cancel));
        } else {
            binding.localLayout.setVisibility(View.GONE);
            binding.wxPyqLayout.setVisibility(View.VISIBLE);
        }
        binding.getRoot().setOnClickListener(this);
        setWindowLayout();
        // Created last, after the content view is set; shareToQQ and shareToQzone do nothing while
        // this is null.
        shareApi = QqSdkFactory.createQqApi(this);
    }

    /**
     * 设置窗口界面大小和位置
     */
    private void setWindowLayout() {
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width matches the screen width in pixels and height wraps the content; together with
        // bottom gravity the window sits as a sheet along the lower edge.
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        p.width = d.getWidth(); // 宽度与屏幕同宽
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches no view consumed, so lifting a finger on an
        // empty part of the window closes the sheet. Returning false reports the event as
        // unhandled.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every matched id finishes the activity right after starting its share, so the sheet
        // closes whether or not the share succeeds.
        switch (v.getId()) {
            case R.id.share_cancel:
                finish();
                break;
            case R.id.share_qq:
                if (shareType == 1) {
                    shareFileToQQ();
                } else {
                    shareToQQ();
                }
                finish();
                break;
            // In file mode the QQ zone row sends the same file to QQ as the QQ row does.
            case R.id.share_qq_zone:
                if (shareType == 1) {
                    shareFileToQQ();
                } else {
                    shareToQzone();
                }
                finish();
                break;
            case R.id.share_wx:
                if (shareType == 1) {
                    shareFileToWeChat();
                } else {
                    shareWeb(0);
                }
                finish();
                break;
            // Moments always gets link text, whatever shareType is; in file mode its row is
            // hidden.
            case R.id.share_wx_pyq:
                shareWeb(1);
                finish();
                break;
            case R.id.share_local:
                saveToLocal();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 分享纯文本到微信
     *
     * @param wxType 0表示分享到聊天界面（微信好友） 1表示分享到朋友圈（微信朋友圈）
     */
    private void shareWeb(final int wxType) {
        WxShareHelper shareHelper = new WxShareHelper();
        String title = shareInfo.getTitle();
        // Text is the title, then the content on its own line only if it is not blank, then the
        // target URL. For example, title "A", blank content and URL "u" give "A\nu".
        StringBuffer contentSB = new StringBuffer().append(title);
        if (!StringUtils.isBlank(shareInfo.getContent())) {
            contentSB.append("\n").append(shareInfo.getContent());
        }
        contentSB.append("\n").append(shareInfo.getTargetUrl());

        shareHelper.shareTextToWx(this, contentSB.toString(), wxType);
    }

    /**
     * QQ空间分享
     */
    private void shareToQzone() {
        if (shareApi != null)
            QqShareHelper.shareSampleNews(this, shareApi, this);
    }

    /**
     * QQ分享
     */
    private void shareToQQ() {
        if (shareApi != null)
            QqShareHelper.shareNews(this, shareApi, shareInfo, this);
    }

    /**
     * QQ文件分享
     */
    private void shareFileToQQ() {
        FileShareHelper.shareImageToQq(activityRef.get(), sharePath);
    }

    /**
     * 微信文件分享
     */
    private void shareFileToWeChat() {
        FileShareHelper.shareImageToWechat(activityRef.get(), sharePath);
    }

    /**
     * 保存到本地
     */
    private void saveToLocal() {
        // The toast, built from the prefix string, the relative share dir and audioName, appears
        // only when the copy reports success; a failed copy shows nothing.
        boolean isSuccess = FileShareHelper.copyToShareDir(sharePath, audioName);
        if (isSuccess)
            ToastUtil.showToast(getString(R.string.share_success_tips_prefix) + PathUtils.getRelativeShareDir() + audioName, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the QQ SDK, which reports back through onComplete, onError or
        // onCancel on this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
