package com.evdarex.firstlite;

import android.app.Application;
import android.content.Context;

import com.evdarex.firstlite.utils.CrashHandler;
import com.evdarex.firstlite.utils.log.Logger;
import com.iflytek.drip.DripPay;
import com.iflytek.drip.PayConfig;
import com.iflytek.drip.exception.PayException;

/**
 * The app's Application: holds the application context the utils, SettingStore and AccountManager
 * take, installs the crash handler and configures the payment SDK.
 */
public class ElsaviaTjApplication extends Application {
    /**
     * Static, so code without a Context can reach it; the application context lives as long as the
     * process.
     */
    private static Context context;

    /**
     * The screen a finished payment goes back to: 1 main, 2 order detail, 3 search.
     */
    public static int backActivityType = 0;
    /**
     * Set once the user agrees to upload without wifi.
     */
    public static boolean isAllowedLoad = false;
    /**
     * Set once the user agrees to download without wifi.
     */
    public static boolean isSureDownNoWifi = false;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that the crash handler and everything started later find the context.
        context = getApplicationContext();
        // Installed before the payment setup, so a crash there is caught too.
        CrashHandler.getInstance().init(context);

        PayConfig.Builder builder = new PayConfig.Builder();
        builder.setWxAppId("WX_APP_ID_PLACEHOLDER");
        builder.setWxPartnerId("WX_PARTNER_ID_PLACEHOLDER");
        try {
            DripPay.initialize(context, builder.build());
        } catch (PayException e) {
            // a second start in the same process finds the SDK configured already
            Logger.d("ElsaviaTjApplication", e.getMessage());
        }
    }
}
