/*
 * Builds a new ConfirmDialog on each call. It reads the message and the ok_iknow button label from
 * resources through the weakly held context.
 */
package com.evdarex.firstlite.utils.ui;

import android.content.Context;

import com.evdarex.firstlite.R;

import java.lang.ref.WeakReference;

/**
 * A message given by its string resource, with one button (ok_iknow), shown as a ConfirmDialog.
 */
public class MessageDialog {
    private final WeakReference<? extends Context> contextRef;

    public MessageDialog(WeakReference<? extends Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void show(int messageId, ConfirmDialog.ConfirmListener listener) {
        Context context = contextRef == null ? null : contextRef.get();
        // When the context has been collected, nothing is shown and the listener is never called.
        if (context != null) {
            new ConfirmDialog(contextRef, listener).show(context.getString(messageId),
                    context.getString(R.string.ok_iknow));
        }
    }

    public void showMessage(int messageId, ConfirmDialog.ConfirmListener listener) {
        show(messageId, listener);
    }
}
