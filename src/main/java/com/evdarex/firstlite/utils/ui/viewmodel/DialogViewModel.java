/*
 * Holds a confirm dialog's texts as observable fields for data binding. It forwards confirm or
 * cancel actions to a callback and then closes the dialog.
 */
package com.evdarex.firstlite.utils.ui.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;

import com.evdarex.firstlite.utils.ui.ConfirmDialog;

public class DialogViewModel extends BaseObservable {
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> subtitleText = new ObservableField<>();
    public final ObservableField<String> confirmText = new ObservableField<>();
    public final ObservableField<String> cancelText = new ObservableField<>();
    public final ObservableField<String> hintText = new ObservableField<>();
    private ConfirmDialog.ConfirmListener callback;
    private ConfirmDialog listener = null;

    public void setCallback(ConfirmDialog.ConfirmListener callback) {
        this.callback = callback;
    }

    public void setListener(ConfirmDialog listener) {
        this.listener = listener;
    }

    /**
     * Without a callback this does nothing, and the dialog is not even closed. The close comes
     * after the callback, so the callback runs first.
     */
    public void onConfirm() {
        if (callback != null) {
            callback.onConfirm();
            if (listener != null) listener.closeDialog();
        }
    }

    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
            if (listener != null) listener.closeDialog();
        }
    }

}
