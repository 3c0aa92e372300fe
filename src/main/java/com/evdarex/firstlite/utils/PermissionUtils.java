/*
 * Checks runtime permissions against the application-wide context and collects the ones not yet
 * granted, so a caller can request only those. It also shows a confirm dialog with the
 * denied-permission message and cancel and start texts, and the given listener receives the user's
 * choice.
 */
package com.evdarex.firstlite.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static void showPermissionDenied(WeakReference<Activity> context, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context,listener);
        dialog.show(ResourceUtils.getString(R.string.permmision_deny),ResourceUtils.getString(R.string.cancel),ResourceUtils.getString(R.string.start));
    }

    public static boolean checkPermission(String permission) {
        // A blank name counts as not granted, so getDeniedPermissions reports it as denied.
        if(StringUtils.isBlank(permission)) return false;

        int status = ContextCompat.checkSelfPermission(ElsaviaTjApplication.getContext(), permission);
        Logger.debug("checkPermission status:",""+status);
        return  status == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] getDeniedPermissions(String[] permissions) {
        List<String> list = new ArrayList<>();
        for(String item: permissions) {
            if(!checkPermission(item)) {
                list.add(item);
            }
        }
        // When every permission is granted, the result is null rather than an empty array, so
        // callers must check for null before using it.
        if(CollectionUtil.isListEmpty(list)) {
            return null;
        }else {
            return list.toArray(new String[list.size()]);
        }
    }
}
