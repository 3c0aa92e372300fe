/*
 * Builds and shows dialogs. Two of them come from data-binding layouts shown in a plain Dialog,
 * and the rename dialogs reuse ConfirmDialog2 with its edit field shown. Button listeners go
 * through closing, and a null listener only dismisses. Rename input flows from the edit field to a
 * RenameCallback, and showEditAudioNameDialog adds trimming and a change check before it calls the
 * confirm listener.
 */
package com.evdarex.firstlite.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.databinding.DialogPaySuccessBinding;
import com.evdarex.firstlite.databinding.OperationDialogBinding;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.ConfirmDialog2;

/**
 * 对话框: pay success (dialog_pay_success), the operation tip (dialog_operation) and the rename
 * dialogs (dialog_option with its edit field). Each button closes its dialog before the callback.
 */
public class DialogUtil {

    public interface RenameCallback {
        void onConfirm(String content);

        void onCancel(String content);
    }

    public static void showPaySuccessDialog(Context context, String title, String content,
                                            View.OnClickListener listener) {
        // The layout is inflated with no parent, and the Dialog attaches its root when
        // setContentView runs.
        DialogPaySuccessBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_pay_success, null, false);
        Dialog dialog = newDialog(context, binding.getRoot());
        binding.title.setText(title);
        binding.content.setText(content);
        binding.sureBtn.setOnClickListener(closing(dialog, listener));
        dialog.show();
    }

    public static void showOperationDialog(Activity activity, View.OnClickListener listener) {
        OperationDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_operation, null, false);
        Dialog dialog = newDialog(activity, binding.getRoot());
        // Close passes null, so it only dismisses.
        binding.closeButton.setOnClickListener(closing(dialog, null));
        binding.sureButton.setOnClickListener(closing(dialog, listener));
        dialog.show();
    }

    /**
     * The edited name goes to the callback as it is, blank or not.
     */
    public static void showRenameDialog(Activity activity, String title, String name,
                                        final RenameCallback callback) {
        ConfirmDialog2 dialog = new ConfirmDialog2(activity, R.style.MyDialog);
        dialog.setTitle(title);
        // Switches ConfirmDialog2 from showing a message to taking input, by hiding content and
        // showing renameEt.
        dialog.findViewById(R.id.content).setVisibility(View.GONE);
        final EditText edit = (EditText) dialog.findViewById(R.id.renameEt);
        edit.setVisibility(View.VISIBLE);
        edit.setText(name);
        // Puts the cursor after the prefilled name, e.g. at 9 for "voice.mp3".
        edit.setSelection(edit.getText().length());
        dialog.setListener(new ConfirmDialog2.OptionDialogListener() {
            @Override
            public void onConfirm() {
                // The text is read when the button fires, so the callback gets the user's current
                // edit, not the prefilled name.
                callback.onConfirm(edit.getText().toString());
            }

            @Override
            public void onCancel() {
                // Cancel also passes the current text, which callers may ignore.
                callback.onCancel(edit.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * On confirm a new, non-blank name is left in the audio's transObj for the listener to apply.
     */
    public static void showEditAudioNameDialog(Activity activity, final AudioFile audio,
                                               final ConfirmDialog.ConfirmListener listener) {
        showRenameDialog(activity, activity.getString(R.string.rename_audio), audio.getAudioName(),
                new RenameCallback() {
                    @Override
                    public void onConfirm(String content) {
                        // With the old name "Memo", "  Memo 2 " stores "Memo 2", while "  Memo  "
                        // or a blank field stores nothing.
                        String name = content.trim();
                        if (name.length() > 0 && !name.equals(audio.getAudioName())) {
                            audio.setTransObj(name);
                        }
                        // Runs whether or not a name was stored, so an unchanged name still
                        // reaches the listener as a confirm.
                        listener.onConfirm();
                    }

                    @Override
                    public void onCancel(String content) {
                        // The edited text is dropped on cancel.
                        listener.onCancel();
                    }
                });
    }

    private static View.OnClickListener closing(final Dialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another dialog or finishes the
                // activity does so with this one already gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    private static Dialog newDialog(Context context, View content) {
        // Every dialog built here uses the MyDialog theme.
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(content);
        return dialog;
    }
}
