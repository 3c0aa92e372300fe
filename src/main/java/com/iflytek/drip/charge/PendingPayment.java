/*
 * Holds a charge together with its PayCallback, keeping the callback only weakly so that a pending
 * payment does not keep the caller's callback alive.
 */
package com.iflytek.drip.charge;

import com.iflytek.drip.callback.PayCallback;

import java.lang.ref.WeakReference;

/**
 * 即将发起的支付对象
 *
 */
public class PendingPayment {
    private Charge charge;

    // weak reference
    private WeakReference<PayCallback> listener;

    public PendingPayment() {
    }

    public Charge getCharge() {
        return charge;
    }

    public void setCharge(Charge charge) {
        this.charge = charge;
    }

    public PayCallback getListener() {
        // Returns null both when no listener was set and when the listener has been
        // garbage-collected.
        return this.listener == null || this.listener.get() == null ? null : this.listener.get();
    }

    public void setListener(PayCallback listener) {
        this.listener = new WeakReference<>(listener);
    }
}
