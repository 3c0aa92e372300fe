/*
 * Reports telephony call-state changes to a subclass through dispatchCallState. Two sources feed
 * the same synchronized handleCallState: a broadcast receiver that re-polls
 * TelephonyManager.getCallState on any of several phone-state intents, and a PhoneStateListener
 * callback. handleCallState drops a state equal to the last one seen, so each transition is
 * dispatched once even when both sources report it. startListening registers both sources and
 * stopListening removes them. Every registration step catches and logs its own exception.
 */
package com.evdarex.firstlite.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evdarex.firstlite.utils.log.Logger;

public abstract class CallStateMonitor extends PhoneStateListener {
    /**
     * The broadcast receiver polls getCallState and passes the result on, alongside the state
     * changes that arrive through phoneListener.
     */
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // startListening runs registerReceiver before it assigns telephonyManager, so a
            // broadcast handled in between would find it null. Such a broadcast is skipped.
            if (telephonyManager != null)
                handleCallState(telephonyManager.getCallState());
        }
    };

    /**
     * Called only on a change, while the monitor lock of handleCallState is held.
     */
    public abstract void dispatchCallState(int state);

    /**
     * Starts at 0, the value of TelephonyManager.CALL_STATE_IDLE, so an initial idle report counts
     * as no change and is not dispatched.
     */
    private int lastCallState;
    private TelephonyManager telephonyManager;

    public void startListening(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.PHONE_STATE_2");
        intentFilter.addAction("android.intent.action.PHONE_STATE2");
        intentFilter.addAction("android.intent.action.PHONE_STATE_EXT");
        intentFilter.addAction("android.intent.action.DUAL_PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        try {
            context.registerReceiver(callReceiver, intentFilter);
        } catch (Exception e) {
            Logger.logError("CallReceiver", "", e);
        }

        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Logger.logError("CallReceiver", "", e);
        }
    }

    /**
     * Calling this without a prior startListening makes both steps throw; each exception is caught
     * and logged.
     */
    public void stopListening(Context context) {
        try {
            context.unregisterReceiver(callReceiver);
        } catch (Exception e) {
            Logger.logError("CallReceiver", "", e);
        }
        try {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            Logger.logError("CallReceiver", "", e);
        }
    }

    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            handleCallState(state);
        }
    };

    private synchronized void handleCallState(int state) {
        if (lastCallState == state) {
            Logger.log("CallReceiver", " onStateChange  not deal." + state);
        } else {
            Logger.log("CallReceiver", " onStateChange " + lastCallState + "=>" + state);
            lastCallState = state;
            dispatchCallState(state);
        }
    }
}
