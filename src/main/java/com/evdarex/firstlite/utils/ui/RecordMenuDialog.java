/*
 * Shows a menu dialog with a single action entry. A tap reports action type 1 to the listener and
 * closes the dialog. With no listener set, taps are ignored and the dialog stays open.
 */
package com.evdarex.firstlite.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class RecordMenuDialog extends Dialog implements View.OnClickListener {

    private RecordMenuListener listener;
    private TextView actionText;

    public RecordMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public void setListener(RecordMenuListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        setContentView(R.layout.dialog_recordmenu);
        actionText = (TextView) findViewById(R.id.tv_recordmenu_action1);
        actionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored, so the dialog does not dismiss itself.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.tv_recordmenu_action1:
                    listener.onActionSelected(1);
                    dismiss();
                    break;
            }
        }
    }

    public interface RecordMenuListener {
        void onActionSelected(int type);
    }
}
