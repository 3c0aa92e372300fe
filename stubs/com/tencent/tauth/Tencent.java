package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ connect SDK (sharing and sign-in through the QQ app). It answers as a device
 * without QQ does: every share ends on the listener's error path, and no QQ result comes back.
 */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The listener is called at once, inside shareToQQ itself, before the call returns. The QQ
        // connect SDK instead reports a share later, once QQ's result comes back through
        // onActivityResultData.
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    /** Hands a QQ result to the listener; without QQ there is none, so it always returns false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
