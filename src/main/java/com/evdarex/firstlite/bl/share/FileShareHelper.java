/*
 * Sends a local file to WeChat's or QQ's image-share screen, or copies a file into the app's share
 * directory. Both share methods build the same explicit ACTION_SEND intent. On API 24 and up the
 * file travels as a FileProvider content URI, and below that as a file URI. Each method then
 * checks that its fixed target activity resolves before starting it, and shows a "no app" toast
 * when it does not. They return false only when a non-empty path names no existing file.
 */
package com.evdarex.firstlite.bl.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.elsavia.msc.business.utils.FileUtils;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.storage.PathUtils;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import java.io.File;

public class FileShareHelper {

    /**
     * 分享图片到微信，自动打开微信
     *
     * @param context
     * @param imgLocalPath 图片路径
     */
    public static boolean shareImageToWechat(Activity context, String imgLocalPath) {

        // An empty or null path ends here with true and builds no intent, so a false result always
        // means the file was missing.
        if (TextUtils.isEmpty(imgLocalPath)) {
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        File imageFile = new File(imgLocalPath);
        // Only an existing file gets an intent; a missing one falls through to the final return
        // false.
        if (imageFile != null && imageFile.exists()) {
            Uri uri;
            // From API 24, file URIs cannot be passed to other apps, so a content URI with a read
            // grant is used instead, through the app's one provider authority.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.evdarex.fileprovider", imageFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else{
                uri = Uri.fromFile(imageFile);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The component is set explicitly, so the intent goes straight to WeChat's image-share
            // activity and no chooser appears; if that package or class is absent, resolveActivity
            // below returns null.
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            PackageManager packageManager = context.getPackageManager();
            // With MATCH_DEFAULT_ONLY, resolving first turns a missing target into a toast instead
            // of an exception; the catch still covers the target vanishing between the check and
            // startActivity.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null)
            {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
            }
            // True is returned whether or not an app actually opened, so the toast is the only
            // sign to the user that nothing happened.
            return true;
        }
        return false;
    }

    /**
     * 分享图片到QQ
     *
     * @param context
     * @param imgLocalPath 图片路径
     */
    public static boolean shareImageToQq(Activity context, String imgLocalPath) {

        if (TextUtils.isEmpty(imgLocalPath)) {
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        File shareFile = new File(imgLocalPath);
        if (shareFile != null && shareFile.exists()) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.evdarex.fileprovider", shareFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else{
                uri = Uri.fromFile(shareFile);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // Same flow as the WeChat method, but aimed at QQ's JumpActivity component.
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");

            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null)
            {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                ToastUtil.showToast(ResourceUtils.getResString(R.string.no_app), Toast.LENGTH_SHORT).show();
            }
           return true;
        }
        return false;
    }


    /**
     * Copies sourcePath into the share root under shareName and returns FileUtils' result; e.g.
     * ("/a/b.png", "x.png") targets "<share root>/x.png". An empty path or missing source returns
     * false without touching the directory.
     */
    public static boolean copyToShareDir(String sourcePath, String shareName){
        boolean result = false;
        if(!TextUtils.isEmpty(sourcePath)){
            File shareFile = new File(sourcePath);

            if (shareFile != null && shareFile.exists()) {
                File dir = new File(PathUtils.getShareRootDir());
                // mkdir creates only the last directory level, so this succeeds only if the share
                // root's parent already exists.
                if(!dir.exists()){
                    dir.mkdir();
                }
                File targetFile =new File(dir.toString(), shareName);
                // FileUtils.copyFile takes the target path first and the source path second.
                result = FileUtils.copyFile(targetFile.toString(), sourcePath);
            }
        }
        return result;
    }


}
