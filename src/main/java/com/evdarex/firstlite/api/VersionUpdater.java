/*
 * Decides from a version-check result whether to prompt for an update or show an up-to-date
 * notice, and carries out the user's choice. checkVersion sends request type 9001 with the
 * caller's listener. onVersionResult stores the server's update flag and download URL in fields
 * that the dialog listeners read later. Mode 1 ignores the display interval and also reports when
 * no update exists; mode 0 shows an optional update only once the interval check passes. With flag
 * "2" (forced), either button closes all activities.
 */
package com.evdarex.firstlite.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.data.bean.VersionResponse;
import com.evdarex.firstlite.utils.ActivityStack;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;

import java.lang.ref.WeakReference;

/**
 * 升级
 */
public class VersionUpdater
{
    /**
     * Read as 0 or 1 below. Any other value acts like 0, except that cancelling an optional update
     * saves no timestamp.
     */
    private int mode;

    public VersionUpdater( WeakReference<Activity> activity,int mode )
    {
        this.activityRef = activity;
        this.mode = mode;
    }

    /**
     * Weak so a closed activity can be collected; get() then returns null, which onVersionResult
     * checks before posting the dialog.
     */
    protected WeakReference<Activity> activityRef;

    private ConfirmDialog updateDialog = null;

    private ConfirmDialog newestVersionDialog;

    /**
     * Overwritten with the server's URL on each result; the initial value is opened only if
     * confirm runs before any result arrives.
     */
    private String latestVersionUrl = "www.baidu.com";

    /**
     * Set from the last result. "2" is treated as forced, "1" as optional, and "0" in mode 1 shows
     * the up-to-date notice.
     */
    private String updateFlag = "";

    /**
     * 升级事件处理
     */
    private ConfirmDialog.ConfirmListener updateListener = new ConfirmDialog.ConfirmListener()
    {
        @Override
        public void onConfirm()
        {
            updateDialog.dismiss();

            // start browser
            Intent intent = new Intent();
            intent.setAction( "android.intent.action.VIEW" );
            intent.setData( Uri.parse( latestVersionUrl ) );
            // The VIEW action hands the URL to whatever app handles it, typically a browser.
            activityRef.get().startActivity( intent );

            // 强制升级
            if ( "2".equalsIgnoreCase( updateFlag ) )
            {
                // Forced update: every activity closes after the download page is launched.
                ActivityStack.finishAll();
            }
        }

        @Override
        public void onCancel()
        {
            updateDialog.dismiss();

            // Only an optional update in mode 0 records the dismissal time, and that timestamp is
            // what the interval check in onVersionResult measures from.
            if ( "1".equalsIgnoreCase( updateFlag ) && mode == 0 )
            {
                // 选择升级
                SettingStoreHolder.getSettings().put( "LAST_CHECK_VERSION_DISPLAY_DIALOG",
                        System.currentTimeMillis() );
            }
            else if ( "2".equalsIgnoreCase( updateFlag ) )
            {
                // 强制升级
                ActivityStack.finishAll();
            }
        }
    };

    public void showUpdateDialog()
    {
        // A new dialog on each call. The field must be assigned before show because updateListener
        // dismisses through it.
        updateDialog = new ConfirmDialog( activityRef, updateListener );
        String tip = StringUtils.getAppString( R.string.personal_center_have_new_version_content );
        String leftBtnText = StringUtils.getAppString(
                R.string.personal_center_have_new_version_content_left );
        String yesBtnText = StringUtils.getAppString( R.string.personal_center_have_new_version_content_right );

        updateDialog.show( tip, leftBtnText, yesBtnText );
    }

    /**
     * 检测版本更新
     */
    public void checkVersion( TaskListener taskListener )
    {
        ApiRequester.request( 9001, "", taskListener );
    }

    /**
     * A non-null result must be a VersionResponse, since it is cast without a check.
     */
    public void onVersionResult( TaskResult result )
    {
        if ( null == result )
        {
            return;
        }
        VersionResponse data = (VersionResponse) result;

        updateFlag = data.getUpdate();
        latestVersionUrl = data.getLatestversionurl();

        boolean intervalFlag = DateTimeUtil.isMoreThanTwoDaysApart(
                SettingStoreHolder.getSettings().get( "LAST_CHECK_VERSION_DISPLAY_DIALOG" ),
                System.currentTimeMillis() );

        // Mode 1 is a user-requested check, so the interval no longer gates the prompt.
        if ( mode == 1 ) { intervalFlag = true; }

        if ( "0".equalsIgnoreCase( updateFlag ) && mode == 1 )
        {
            showNewestVersionDialog();
        }

        // 强制升级不管间隔，必须升级。
        // 选择升级，需要满足间隔才展示
        if ( ( "2".equalsIgnoreCase( updateFlag ) || intervalFlag )
                && ( "1".equalsIgnoreCase( updateFlag )
                || "2".equalsIgnoreCase( updateFlag ) ) && "000000"
                .equalsIgnoreCase( data.getRetCode() ) )
        {
            Activity activity = activityRef.get();
            if ( null == activity )
            {
                return;
            }
            // Dialogs must be shown on the UI thread, so the prompt is posted there.
            activity.runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    showUpdateDialog();
                }
            } );
        }
    }

    /**
     * Both buttons only close the up-to-date notice.
     */
    private ConfirmDialog.ConfirmListener newestVersionListener = new ConfirmDialog.ConfirmListener()
    {
        @Override
        public void onConfirm()
        {
            newestVersionDialog.dismiss();
        }

        @Override
        public void onCancel()
        {
            newestVersionDialog.dismiss();
        }
    };

    private void showNewestVersionDialog()
    {
        newestVersionDialog = new ConfirmDialog( activityRef, newestVersionListener );
        String tip = StringUtils.getAppString( R.string.personal_center_newest_version_content );
        String yesBtnText = StringUtils.getAppString( R.string.ok );
        newestVersionDialog.show( tip, yesBtnText );
    }
}
