/*
 * Extends Dialog, inflates dialog_option in the constructor and keeps its title, message and two
 * button views for the setters to change. The message starts as the delete-recording string, so
 * callers who want other text must call setMessage. Clicks on both buttons arrive in onClick,
 * which dismisses first and then tells the listener which button was pressed.
 */
package com.evdarex.firstlite.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdarex.firstlite.R;

/**
 * A two-button dialog (dialog_option) built step by step. Without setMessage it asks whether to
 * delete the recording. Either button closes it, then tells the listener: left is cancel, right
 * is confirm.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    /**
     * All four methods have defaults, so a listener can override only the pair it needs.
     * onLeftClick falls back to onCancel, and onRightClick falls back to onConfirm.
     */
    public interface OptionDialogListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onLeftClick() {
            onCancel();
        }

        default void onRightClick() {
            onConfirm();
        }
    }

    private final TextView titleText;
    private final TextView messageText;
    private final Button leftButton;
    private final Button rightButton;
    private OptionDialogListener listener;

    public ConfirmDialog2(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_option);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.content);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        messageText.setText(R.string.dialog_delete_audio);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    public void setTextSize(int sp) {
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Turns off back-key cancel and outside-touch cancel together, which leaves the buttons as the
     * only way to close the dialog.
     */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }

    public void setListener(OptionDialogListener listener) {
        this.listener = listener;
    }

    public void setButtons(String left, String right, OptionDialogListener listener) {
        leftButton.setText(left);
        rightButton.setText(right);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than the left button counts as the right one, since only these two views
        // have this click listener.
        if (view == leftButton) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }
}
