/*
 * Bottom-sheet fragment offering WeChat, QQ, QQ zone and local-save targets, driven by a ShareInfo
 * whose type picks link or file sharing. Data arrives either through the three-argument
 * constructor or, when the system recreates the fragment, through onAttach reading the saved
 * arguments. Both paths end in initData, which derives shareType, sharePath and audioName and
 * creates the QQ api. Link shares send a bundled image together with text, file shares send
 * sharePath, and each handled click dismisses the sheet. QQ SDK errors reach the user as a toast.
 */
package com.evdarex.firstlite.bl.share.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.FileShareHelper;
import com.evdarex.firstlite.bl.share.QqSdkFactory;
import com.evdarex.firstlite.bl.share.QqShareHelper;
import com.evdarex.firstlite.bl.share.WxShareHelper;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;
import com.evdarex.firstlite.utils.ui.views.bottomfragment.BaseBottomFragment;

/**
 * 分享dialog
 */
public class ShareFragment extends BaseBottomFragment implements View.OnClickListener, IUiListener {
    private Activity activity;

    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout wxPyqLayout;
    private LinearLayout cancelLayout;

    private ShareInfo shareInfo = null;
    private int shareType = 0;//0:链接分享,1:文件分享
    public int layoutType = 0;//0：activity_share布局，其他：activity_share_my布局
    private Tencent shareApi;// 分享

    private String sharePath;
    private String audioName;

    /**
     * Used by the system when it recreates the fragment (e.g. after a rotation); onAttach then
     * reads the share info and layout back from the arguments.
     */
    public ShareFragment() {

    }

    @SuppressLint("ValidFragment")
    public ShareFragment(Activity activity, int layoutType, ShareInfo shareInfo) {
        super();
        // The share info and layout are kept in the arguments too, for a recreated fragment.
        Bundle args = new Bundle();
        args.putSerializable("shareInfo", shareInfo);
        args.putInt("layoutType", layoutType);
        super.setArguments(args);
        // Fields are also set directly and initData runs at once, so the fragment can share before
        // it is attached.
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.layoutType = layoutType;
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is null only when the empty constructor was used. In that case the attached
        // context serves as the activity, and the fields and QQ api are rebuilt from the
        // arguments. getInt gives 0, the activity_share layout, if the key is missing.
        if (activity == null && getArguments() != null) {
            activity = (Activity) context;
            shareInfo = (ShareInfo) getArguments().getSerializable("shareInfo");
            layoutType = getArguments().getInt("layoutType");
            initData();
        }
    }

    private void initData() {
        // Without share info, shareType stays 0, so clicks take the link paths, and sharePath and
        // audioName stay null.
        if (shareInfo != null) {
            shareType = shareInfo.getType();
            audioName = shareInfo.getAudioname();
            sharePath = shareInfo.getPath();
        }
        // Created whether or not shareInfo is set; the QQ link paths do nothing while this is
        // null.
        shareApi = QqSdkFactory.createQqApi(activity);
    }

    @Override
    public int getLayoutId() {
        return layoutType == 0 ? R.layout.activity_share : R.layout.activity_share_my;
    }

    @Override
    public void initView() {
        wxLayout = (LinearLayout) rootView.findViewById(R.id.share_wx);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.share_qq);
        wxPyqLayout = (LinearLayout) rootView.findViewById(R.id.share_wx_pyq);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.share_cancel);

        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxPyqLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each matched id dismisses the sheet right after starting its share, whatever the result.
        // In file mode QQ and QQ zone both send the file to QQ.
        switch (v.getId()) {
            case R.id.share_cancel:
                dismiss();
                break;
            case R.id.share_qq:
                if (shareType == 1) {
                    shareFileToQQ();
                } else {
                    shareToQQ();
                }
                dismiss();
                break;
            case R.id.share_qq_zone:
                if (shareType == 1) {
                    shareFileToQQ();
                } else {
                    shareToQzone();
                }
                dismiss();
                break;
            case R.id.share_wx:
                if (shareType == 1) {
                    shareFileToWeChat();
                } else {
                    shareToWeChat(0);
                }
                dismiss();
                break;
            case R.id.share_wx_pyq:
                // Moments always takes the link path, whatever shareType is.
                shareToWeChat(1);
                dismiss();
                break;
            case R.id.share_local:
                saveToLocal();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 分享到微信
     *
     * @param wxType 0表示分享到聊天界面（微信好友） 1表示分享到朋友圈（微信朋友圈）
     */
    private void shareToWeChat(final int wxType) {
        WxShareHelper shareHelper = new WxShareHelper();
        String title = shareInfo.getTitle();
        StringBuffer contentSB = new StringBuffer().append(title);
        if (!StringUtils.isBlank(shareInfo.getContent())) {
            contentSB.append("\n").append(shareInfo.getContent());
        }
        contentSB.append("\n").append(shareInfo.getTargetUrl());

        // Sends the bundled app_twocode_two image with the same text layout as the activity:
        // title, non-blank content, then URL, each on its own line.
        shareHelper.shareImageToWx(activity, R.drawable.app_twocode_two, contentSB.toString(), wxType);
    }

    /**
     * QQ空间分享
     */
    private void shareToQzone() {
        if (shareApi != null)
            QqShareHelper.shareSampleNews(activity, shareApi, this);
    }

    /**
     * QQ分享
     */
    private void shareToQQ() {
        if (shareApi != null)
            QqShareHelper.shareLocalImage(activity, R.drawable.app_twocode_two, shareApi, this);
    }

    /**
     * QQ文件分享
     */
    private void shareFileToQQ() {
        FileShareHelper.shareImageToQq(activity, sharePath);
    }

    /**
     * 微信文件分享
     */
    private void shareFileToWeChat() {
        FileShareHelper.shareImageToWechat(activity, sharePath);
    }

    /**
     * 保存到本地
     */
    private void saveToLocal() {
        boolean isSuccess = FileShareHelper.copyToShareDir(sharePath, audioName);
        if (isSuccess) {
            String infoPre = ResourceUtils.getString(R.string.share_success_tips_prefix);
            // The toast uses the share root dir and appears only when the copy reports success.
            ToastUtil.showToast(infoPre + PathUtils.getShareRootDir() + audioName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {
        // Only errors are shown to the user; completion and cancel pass silently.
        ToastUtil.showToast("无法打开分享应用!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {

    }
}
