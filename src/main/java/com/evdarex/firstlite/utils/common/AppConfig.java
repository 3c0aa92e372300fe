/*
 * Gathers device and app facts into one process-wide instance: device id via PhoneInfo, screen
 * size, a Build-based description, version name and the first signing certificate. getInstance
 * builds it lazily from the application context. Later, getNetworkType reuses the stored context
 * and PhoneInfo to ask NetworkMonitor and ApnManager for the current connection type.
 */
package com.evdarex.firstlite.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.utils.log.Logger;

import java.lang.reflect.Field;

public class AppConfig {
    private final String tag = "AppConfig";
    private PhoneInfo deviceInfo;
    private String deviceId = "";
    private String deviceDescription;
    private String versionName;
    private String appId = "";
    private String region = "cn";
    private String language = "";
    private String packageName;
    private String signature = "";
    private Context context;
    private String platform = "Android";
    private int[] screenSize;

    private static AppConfig instance = null;

    /**
     * The lock is taken only while no instance exists. The second null check stops two threads
     * that both passed the first check from each building one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(ElsaviaTjApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A PhoneInfo failure is caught so the rest still runs, leaving deviceId as "" for getDeviceId
     * to retry. The context field is assigned before readSignature, which reads it.
     */
    public AppConfig(Context context) {
        try {
            deviceInfo = new PhoneInfo(context);
            if (deviceInfo != null) {
                deviceId = deviceInfo.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.packageName = context.getPackageName();
        this.screenSize = readScreenSize(context);
        this.deviceDescription = (getBuildProperty("MANUFACTURER") + "|" + getBuildProperty("MODEL") + "|" + getBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE + "|" + this.screenSize);
        //读取应用版本号
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fixed fallback used when the package cannot be found.
            versionName = "1.1.1XXX";
        }
        this.context = context;
        signature = readSignature(this.context);
    }

    /**
     * Returns {width, height}, swapping the display's reported sizes whenever rotation is not
     * ROTATION_0. For example, getWidth 1920 and getHeight 1080 at ROTATION_90 give {1080, 1920}.
     */
    private int[] readScreenSize(Context context) {

        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        int width;
        int height;
        // 非 ROTATION_0 时宽高互换
        int Orientation = display.getOrientation();
        if (Orientation == Surface.ROTATION_0)// UI-PORTRAIT
        {
            width = display.getWidth();
            height = display.getHeight();
        } else {
            width = display.getHeight();
            height = display.getWidth();
        }

        return new int[]{width, height};
    }

    /**
     * Reads a public field of android.os.Build by name through reflection; the Build instance is
     * ignored for static fields. An unknown name or a null value ends in the catch and yields "".
     */
    private String getBuildProperty(String name) {
        try {
            Field field = android.os.Build.class.getField(name);
            Build build = new Build();
            if (field != null) {
                return field.get(build).toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public NetworkType getNetworkType() {
        NetworkMonitor mMonitor = new NetworkMonitor(context);
        // Wi-Fi is decided from the active network type alone. Every other case, including no
        // network (-1), builds a new ApnManager and asks it.
        return (mMonitor.getNetworkType() == ConnectivityManager.TYPE_WIFI) ? NetworkType.WIFI : new ApnManager(context, deviceInfo).getApnType();

    }

    public String getDeviceId() {
        // Retries PhoneInfo while the id is null or empty, for example after the constructor's
        // lookup failed.
        if (((this.deviceId == null) || (this.deviceId.length() < 1)) && (deviceInfo != null)) {
            this.deviceId = this.deviceInfo.getDeviceId();
        }
        return this.deviceId;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public int[] getScreenSize() {
        return screenSize;
    }

    /**
     * Returns the first signing certificate as a char string, or "" when the package cannot be
     * found.
     */
    private String readSignature(Context paramContext) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = packageInfo.signatures;
            String keyInfo = signatures[0].toCharsString();
            return keyInfo;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppConfig", "initSignature error ");
        }
        return "";
    }

    public boolean isAppInstalled(Context context, String pkgName) {
        boolean bool = false;
        // A null or empty name returns false without a lookup; otherwise the package counts as
        // installed unless getApplicationInfo throws NameNotFoundException.
        if ((pkgName != null) && (!"".equals(pkgName))) {
            try {
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                bool = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return bool;
    }

    public void openAppSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 113 is what the activity's onActivityResult receives when the settings
        // screen returns.
        activity.startActivityForResult(intent, 113);
    }

}
