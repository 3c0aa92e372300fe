/*
 * Wraps one lazily built Dialog whose layout is bound to a DialogViewModel. Every show variant
 * writes its texts into the view model's observable fields and then calls display, so changes made
 * while the dialog is open appear through the binding. The view model gets both the caller's
 * listener and this object, and that is how a button press reaches the listener and then closes
 * the dialog. The context is held weakly, so a show does nothing once the context is gone or its
 * activity is finishing.
 */
package com.evdarex.firstlite.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.databinding.CommonTipsBinding;
import com.evdarex.firstlite.utils.ui.viewmodel.DialogViewModel;

import java.lang.ref.WeakReference;

/**
 * 确认对话框 (dialog_common_tips through DialogViewModel): a title, a message and a cancel and a
 * confirm button. The set* calls only fill in the texts; show, setTitle and setTips show it.
 * The listener hears the buttons, and the dialog closes after it.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final WeakReference<? extends Context> contextRef;
    private final DialogViewModel viewModel = new DialogViewModel();
    /**
     * Created on the first display that succeeds and reused after that. It is null until then, so
     * dismiss before any show does nothing.
     */
    private Dialog dialog;

    public ConfirmDialog(WeakReference<? extends Context> contextRef, ConfirmListener listener) {
        this.contextRef = contextRef;
        viewModel.setCallback(listener);
        viewModel.setListener(this);
    }

    public void setContent(String message, String cancel, String confirm) {
        viewModel.hintText.set(message);
        viewModel.cancelText.set(cancel);
        viewModel.confirmText.set(confirm);
    }

    public void setTexts(String message, String cancel, String confirm) {
        setContent(message, cancel, confirm);
    }

    public void setMessage(String message, String confirm) {
        // Passing an empty cancel text clears any cancel label left over from an earlier call.
        setContent(message, "", confirm);
    }

    public void show(String title) {
        viewModel.titleText.set(title);
        display();
    }

    public void setTitle(String title) {
        show(title);
    }

    public void setTips(String title) {
        show(title);
    }

    public void show(String message, String confirm) {
        setMessage(message, confirm);
        display();
    }

    public void showAlert(String message, String confirm) {
        show(message, confirm);
    }

    public void showTip(String message, String confirm) {
        show(message, confirm);
    }

    public void showMessage(String message, String confirm) {
        show(message, confirm);
    }

    public void show(String message, String cancel, String confirm) {
        setContent(message, cancel, confirm);
        display();
    }

    /**
     * The title is set first so that the show call below, which displays the dialog, already sees
     * it.
     */
    public void show(String title, String message, String cancel, String confirm) {
        viewModel.titleText.set(title);
        show(message, cancel, confirm);
    }

    public void showChoice(String message, String cancel, String confirm) {
        show(message, cancel, confirm);
    }

    private void display() {
        Context context = contextRef == null ? null : contextRef.get();
        // When the context is gone or the activity is finishing, the call returns without building
        // or showing anything, and the listener is never reached.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog == null) {
            CommonTipsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.dialog_common_tips, null, false);
            binding.setViewModel(viewModel);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(binding.getRoot());
        }
        // Prevents a second show of a dialog that is already visible, so repeated show calls only
        // update its texts.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void close() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }
}
