/*
 * Shows a settings screen with a title bar and two clickable rows. One row opens the about page.
 * The other slides a contact popup up from the bottom and dims the window to half opacity;
 * dismissing the popup restores full opacity. Clicks on both rows and on the popup's buttons all
 * go through the single onClick switch.
 */
package com.evdarex.firstlite.bl.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.about.AboutActivity;
import com.evdarex.firstlite.databinding.ActivitySettingsBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySettingsBinding binding;

    /**
     * Replaced each time the popup is shown; pop_close dismisses whichever one was created most
     * recently.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
    }

    private void initTitleBarState() {
        // binding must be set before the toolbar and listeners use it.
        initBinding();
        setupToolbar();
        setClickListeners();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
    }

    private void setupToolbar() {
        binding.setItem(titleBarState);
        setLeftIcon(R.drawable.title_ic_blue_return_nor);
        binding.header.headerRL
                .setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setTitle(getString(R.string.normal_record_head_setting));

    }

    private void setClickListeners() {
        binding.relationServiceLayout.setOnClickListener(this);
        binding.aboutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The popup's buttons share this listener; only pop_close among them has a case here.
        switch (view.getId()) {
            case R.id.about:
                openAbout();
                break;
            case R.id.relationservice:
                // Passes the inherited activity reference, which setBackgroundAlpha later casts to
                // Activity.
                showQqPopup(activityRef.get());
                break;
            case R.id.pop_close:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This screen sends no requests, so there are no results to handle.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    private void showQqPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_qq,
                null);

        // The last argument makes the popup focusable, so it receives key input while it is shown.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);

        popupWindow.setAnimationStyle(R.style.AnimBottom);

        Button close = (Button) view.findViewById(R.id.pop_close);
        LinearLayout qqchat = (LinearLayout) view.findViewById(R.id.start_chat);
        LinearLayout tel = (LinearLayout) view.findViewById(R.id.start_call);

        close.setOnClickListener(this);
        qqchat.setOnClickListener(this);
        tel.setOnClickListener(this);

        // Dims the window to 0.5 before showing; the dismiss listener below sets it back to 1.
        setBackgroundAlpha(context, 0.5f);

        popupWindow.setFocusable(true);
        popupWindow
                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(context, 1);
                    }
                });
        // Anchored to the row only for its window; Gravity.BOTTOM with zero offsets places it at
        // the bottom edge.
        popupWindow.showAtLocation(binding.relationServiceLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The context must be an Activity, since the cast reads that activity's window attributes and
     * writes them back.
     */
    public void setBackgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                                                            .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
