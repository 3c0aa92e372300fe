package com.elsavia.msc.business.Config;

import android.os.Bundle;

import com.elsavia.msc.business.interfaces.RecognizerIntent;
import com.elsavia.msc.business.utils.BundleUtil;
import com.elsavia.msc.business.utils.RTSignature;
import com.elsavia.msc.business.utils.StringUtil;

/**
 * The app's engine parameters: the app id it was given, and per session the sample rate, the
 * spoken language and the signed access key from the session bundle. No user account is used.
 */
public class SpeechConfig implements IMscConfig {
    /** Bundle key of the spoken language: LANGUAGE_EN or LANGUAGE_ZH. */
    public static final String KEY_LANGUAGE = "language";
    public static final String LANGUAGE_EN = "en_us";
    public static final String LANGUAGE_ZH = "zh_cn";

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getInitParam() {
        return "appid=" + appId;
    }

    @Override
    public String getLoginParam() {
        return "appid=" + appId;
    }

    @Override
    public String getSessionParam(Bundle bundle) {
        // Missing values fall back to 16000 Hz and Chinese, which gives
        // "sample_rate=16000,language=zh_cn".
        String params = "sample_rate=" + BundleUtil.getInt(bundle, RecognizerIntent.EXT_SAMPLE_RATE, 16000)
                + ",language=" + BundleUtil.getString(bundle, KEY_LANGUAGE, LANGUAGE_ZH);
        String keyId = BundleUtil.getString(bundle, RecognizerIntent.ACCESS_KEY_ID);
        String keySecret = BundleUtil.getString(bundle, RecognizerIntent.ACCESS_KEY_SECRET);
        // The auth part is added only when both the key id and the secret are non-empty; otherwise
        // the session string carries just the rate and the language.
        if (!StringUtil.isEmpty(keyId) && !StringUtil.isEmpty(keySecret)) {
            // The signature takes the bundle's app id, not the appId field, so the bundle must
            // carry it.
            params += ",auth=" + RTSignature.getTjAuth(BundleUtil.getString(bundle, RecognizerIntent.APP_ID), keyId, keySecret);
        }
        return params;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserPass() {
        return null;
    }
}
