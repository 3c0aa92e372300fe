/*
 * A PopupWindow whose content is a padded TextView with white text, built in code. show centres it
 * in the anchor's window and posts its own dismissal on the anchor two seconds later.
 */
package com.evdarex.firstlite.utils.ui.views.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text over the middle of the screen that goes away by itself after two seconds.
 */
public class PopupTip extends PopupWindow {
    private static final long SHOW_MILLIS = 2000;
    private final Activity activity;
    private final View anchor;

    public PopupTip(Activity activity, View anchor, String text) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC333333);
        // Converts 16dp of padding to pixels, truncated: at density 2 this gives 32.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
    }

    public void show() {
        // Nothing is shown over a finishing activity. The delayed task checks again, because the
        // activity may finish during the two seconds.
        if (activity.isFinishing()) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && !activity.isFinishing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
