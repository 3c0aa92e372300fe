/*
 * Lets the user pick an installed app to receive a file. showShareDialog derives a MIME type from
 * the file's extension and queries every activity accepting ACTION_SEND of that type. It wraps
 * each match as an AppInfo and lists them in a ShareAppDialog. The chosen position indexes back
 * into that same list, and shareFileToTarget sends the file to that component with an explicit
 * intent. showShareFragment instead opens a ShareFragment for a ShareInfo.
 */
package com.evdarex.firstlite.bl.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.appinfo.AppInfo;
import com.evdarex.firstlite.bl.share.view.ShareAppDialog;
import com.evdarex.firstlite.bl.share.view.ShareFragment;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareChooser {


    private static void shareFileToTarget(final Activity activity, final String shareUrl, AppInfo target) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String mimetype = "";
        File shareFile = new File(shareUrl);
        if (shareFile.exists()) {
            // The extension is everything after the last dot: "/x/report.pdf" gives "pdf", which
            // MimeTypeMap maps to "application/pdf". A path with no dot keeps the empty string and
            // skips the lookup; a dot only in a folder name, as in "/x.d/file", yields "d/file".
            int n = shareUrl.lastIndexOf('.');
            if (n >= 0) {
                mimetype = shareUrl.substring(n + 1);
            }

            // 取出后缀名的类型文件
            if(!StringUtil.isEmpty(mimetype)){
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                mimetype = myMime.getMimeTypeFromExtension(mimetype);
            }

            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(activity, "com.evdarex.fileprovider", shareFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else{
                uri = Uri.fromFile(shareFile);
            }
            Logger.d("type:"+mimetype,"--data-"+uri.getPath());

            intent.setType(mimetype);
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享内容到");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            // The intent names the exact component the user picked, taken from the AppInfo built
            // in buildShareTargets.
            intent.setClassName(target.getPackageName(),target.getClassName());

            PackageManager packageManager = activity.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null)
            {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
            }

        } else {
            // A missing file is only logged; the user sees nothing and no intent is sent.
            Logger.d("文件未找到","-----");
        }
    }


    private static List<AppInfo> buildTargetsForFile(Activity activity, String shareUrl) {
        String mimetype = "";
        File shareFile = new File(shareUrl);
        List<AppInfo> list = new ArrayList<>();
        if (shareFile.exists() && shareFile.isFile()) {
            int n = shareUrl.lastIndexOf('.');
            if (n >= 0) {
                mimetype = shareUrl.substring(n + 1);
            }
            // 取出后缀名的类型文件
            if(!StringUtil.isEmpty(mimetype)){
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                mimetype = myMime.getMimeTypeFromExtension(mimetype);
            }

            if (mimetype == null) {
                mimetype = "file/*";
            }
        } else {
            Logger.d("文件未找到","-----");
        }
        Logger.log("=====","shareUrl:"+shareUrl);
        Logger.log("=====","mimetype:"+mimetype);
        list = buildShareTargets(activity, mimetype);
        return list;
    }

    /**
     * Matches activities that accept ACTION_SEND in CATEGORY_DEFAULT for the given type; flags 0
     * add no further filtering, and the PackageManager list is returned as is.
     */
    public static List<ResolveInfo> queryShareActivities(Context context,
                                                         String mimeType) {
        List<ResolveInfo> list = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mimeType);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lri = pm.queryIntentActivities(intent, 0);
        return lri;
    }

    /**
     * Each match keeps its package and class name for the explicit intent later, plus a label and
     * icon loaded through PackageManager; list order follows the query result. A null query gives
     * null, which showShareDialog treats like an empty list.
     */
    private static List<AppInfo> buildShareTargets(Activity activity, String mimeType) {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> lri = queryShareActivities(activity, mimeType);
        if (lri == null) {
            return null;
        }
        for (ResolveInfo ri : lri) {
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(ri.activityInfo.packageName);
            appInfo.setClassName(ri.activityInfo.name);
            appInfo.setLabel(ri.loadLabel(pm).toString());
            appInfo.setIcon(ri.loadIcon(pm));
            list.add(appInfo);
        }
        return list;
    }

    public static void showShareFragment(Activity activity, FragmentManager fragmentManager, ShareInfo shareInfo){
        ShareFragment shareFragment = new ShareFragment(activity, 2, shareInfo);
        shareFragment.show(fragmentManager, "share");
    }

    /**
     * Synchronized on the ShareChooser class, so only one thread at a time builds and shows a
     * dialog.
     */
    public static synchronized void showShareDialog(final Activity activity, final String filePath) {
        final List<AppInfo> targets = buildTargetsForFile(activity, filePath);
        // No matching app means a toast and no dialog.
        if (targets == null || targets.size() <= 0) {
            ToastUtil.showToast("未找到可用分享方式!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ShareAppDialog dialog = new ShareAppDialog(activity, R.style.MyDialog, targets);
        dialog.setOnShareListener(new ShareAppDialog.OnShareListener() {
            @Override
            public void onAppSelected(int position) {
                Logger.d("position:", "---" +position);
                // position indexes into targets, the same list the dialog was built from, so the
                // dialog must keep that list's order.
                shareFileToTarget(activity, filePath, targets.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Once shown, the dialog window is centred, its decor padding is cleared, and it is sized
        // to full width and content height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
