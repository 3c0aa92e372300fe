/*
 * Builds the JSON object of device, network, carrier and user values from one lazily created
 * instance. The constructor tries once to read phone info. buildBaseParams then reads AppConfig
 * and AccountManager again on each call, so the user id follows sign-in changes, while the carrier
 * source stays as it was when the instance was first built.
 */
package com.evdarex.firstlite.download;

import android.content.Context;

import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.utils.common.AppConfig;
import com.evdarex.firstlite.utils.common.PhoneInfo;
import com.evdarex.firstlite.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "base" object every request carries beside its "param": the device, its network and
 * carrier, and the signed-in user.
 */
public class BaseParamsHelper {
    private static BaseParamsHelper instance;

    /**
     * Null when READ_PHONE_STATE is not granted; the carrier is then left out.
     */
    private PhoneInfo phoneInfo;

    private BaseParamsHelper(Context context) {
        try {
            phoneInfo = new PhoneInfo(context);
        } catch (Exception e) {
            Logger.d("BaseParamsHelper", "no phone info");
        }
    }

    /**
     * Only the context of the first call is used; later callers' contexts are ignored.
     */
    public static synchronized BaseParamsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BaseParamsHelper(context);
        }
        return instance;
    }

    public JSONObject buildBaseParams() {
        JSONObject base = new JSONObject();
        try {
            AppConfig config = AppConfig.getInstance();
            base.put("deviceId", config.getDeviceId());
            base.put("deviceDesc", config.getDeviceDescription());
            // Joins the two array entries with "*", e.g. {1080, 1920} gives "1080*1920".
            base.put("screen", config.getScreenSize()[0] + "*" + config.getScreenSize()[1]);
            base.put("netType", config.getNetworkType().name());
            if (phoneInfo != null) {
                base.put("carrier", phoneInfo.getCarrierType().name());
            }
            base.put("userId", AccountManager.getInstance().getUserId());
        } catch (JSONException e) {
            Logger.error("BaseParamsHelper", "buildBaseParams", e);
        }
        return base;
    }
}
