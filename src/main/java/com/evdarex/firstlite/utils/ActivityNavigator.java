/*
 * Static helpers that open the app's screens from an Activity, optionally reusing a caller-built
 * Intent so its extras travel along. A null Intent gets a fresh one for a default class; a given
 * Intent is retargeted by fully qualified class name, so those targets are resolved only at
 * runtime. Most helpers then set CLEAR_TOP and SINGLE_TOP, bringing an existing target instance
 * forward.
 */
package com.evdarex.firstlite.utils;

import android.app.Activity;
import android.content.Intent;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.login.view.LoginActivity;
import com.evdarex.firstlite.bl.main.view.MainActivity;
import com.evdarex.firstlite.bl.order.view.MyOrderActivity;
import com.evdarex.firstlite.bl.order.view.OrderDetailExActivity;
import com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity;

public class ActivityNavigator {

    /**
     * With no Intent the target is MainActivity; with one, the Intent is redirected to
     * WaitAudioExActivity by name.
     */
    public static void startWaitAudio(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent.setClassName(context, "com.evdarex.firstlite.bl.waitaudio.view.WaitAudioExActivity");
        }
        // setFlags overwrites any flags the caller put on the Intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startMain(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent.setClassName(context, "com.evdarex.firstlite.bl.main.view.MainActivity");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startMyOrder(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MyOrderActivity.class);
        } else {
            intent.setClassName(context, "com.evdarex.firstlite.bl.order.view.MyOrderActivity");
        }
        intent.putExtra("my_transfer", "go_transfer_list");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * An empty Intent is created when null so startWaitAudio always takes its by-name branch,
     * carrying the my_transfer extra set to go_audio_list.
     */
    public static void startAudioList(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("my_transfer", "go_audio_list");
        startWaitAudio(context, intent);
    }

    public static void startLogin(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent.setClassName(context, "com.evdarex.firstlite.bl.login.view.LoginActivity");
        }
        // Started for a result with request code 1003, which the caller's onActivityResult
        // receives; no launch flags are set here.
        context.startActivityForResult(intent, 1003);
        // overridePendingTransition applies to the start call just before it, so it must stay
        // right after that call.
        context.overridePendingTransition(R.anim.login_open, R.anim.activity_stay); // 开始页面动画
    }

    public static void startOrderDetail(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, OrderDetailExActivity.class);
        }
        // setClassName runs even for a freshly built Intent, so the name string decides the
        // target.
        intent.setClassName(context, "com.evdarex.firstlite.bl.order.view.OrderDetailExActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startUserCenter(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, UserCenterLoginedActivity.class);
        }
        intent.setClassName(context, "com.evdarex.firstlite.bl.usercenter.UserCenterLoginedActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startCard(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, UserCenterLoginedActivity.class);
        }
        // The name set here replaces the UserCenterLoginedActivity component from the null branch,
        // so CardActivity is always opened.
        intent.setClassName(context, "com.evdarex.firstlite.bl.card.view.CardActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
