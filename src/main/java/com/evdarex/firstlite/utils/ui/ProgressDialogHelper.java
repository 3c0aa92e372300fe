/*
 * Manages a modal progress dialog that shows an animated image and a tip line for an activity held
 * through a WeakReference. The dialog is built on the first show, which also applies the tips set
 * before it, and is reused afterwards. show starts the animation and displays the dialog if the
 * activity is not finishing. dismiss stops the animation, hides the dialog and clears the stored
 * tips.
 */
package com.evdarex.firstlite.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.firstlite.R;

import java.lang.ref.WeakReference;

public class ProgressDialogHelper {
    AlertDialog tempDialog;
    protected AlertDialog dialog;
    private WeakReference<Activity> activityRef;
    private android.graphics.drawable.AnimationDrawable animation;
    private ImageView progressImage;
    private TextView tipsText;
    private String tips = "";

    private ProgressDialogHelper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public static ProgressDialogHelper create(WeakReference<Activity> activityRef) {
        return new ProgressDialogHelper(activityRef);
    }

    private AlertDialog createDialog() {
        this.tempDialog = null;
        // From API 11 the dialog uses the progress_dialog theme; older versions use the default
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.tempDialog = new AlertDialog.Builder(this.activityRef.get(), R.style.progress_dialog).create();
        }else{
            this.tempDialog = new AlertDialog.Builder(this.activityRef.get()).create();
        }

        // Showing once makes AlertDialog build its own content first, so the custom layout set
        // below replaces it and is not overwritten on later shows.
        this.tempDialog.show();
        this.tempDialog.dismiss();
        Window window = this.tempDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.progress_dialog);
        // Not cancelable, so the back key does not close it; only dismiss does.
        this.tempDialog.setCancelable(false);
        this.progressImage = ((ImageView) this.tempDialog.getWindow().findViewById(R.id.progress_img));
        tipsText = (TextView) this.tempDialog.getWindow().findViewById(R.id.tips);
        // The image background must be an AnimationDrawable, or this cast fails.
        this.animation = ((AnimationDrawable) this.progressImage.getBackground());
        return this.tempDialog;
    }

    public boolean isShowing() {
        // After the first show, tempDialog and dialog refer to the same instance.
        if (tempDialog != null) {
            return tempDialog.isShowing();
        }
        return false;
    }

    public void show() {
        // The activity must still be referenced, or get() returns null and this call throws.
        if(!activityRef.get().isFinishing()){
           if (this.dialog == null) {
               this.dialog = createDialog();
               // Tips are applied only when the dialog is created. A later setTips changes what is
               // stored but not the text of an existing dialog.
               this.tipsText.setText(tips);
           }
           if (!this.animation.isRunning()) {
               this.animation.start();
           }
           if (!this.dialog.isShowing()) {
               this.dialog.show();
           }
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void dismiss() {
        // The stored tips are cleared even if the dialog was never created.
        setTips("");
        if (this.dialog != null) {
            if (this.animation.isRunning()) {
                this.animation.stop();
            }
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

}
