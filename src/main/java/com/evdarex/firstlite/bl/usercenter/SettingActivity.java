/*
 * Settings screen for the Wi-Fi-only upload switch, password reset, version check, about page,
 * logout and clearing of recording data. The switch state is stored in SettingStoreHolder under
 * "upload_in_wifi" with a default of true. It is read again in initBinding, initListeners and
 * onResume, so the view matches the store after returning from other screens. The version check
 * uses a lazily created VersionUpdater; results with request code 9001 reset the busy flag and are
 * forwarded to it. The clear option becomes visible only after a long press on the about row.
 */
package com.evdarex.firstlite.bl.usercenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elsavia.msc.business.utils.FileUtils;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.about.AboutActivity;
import com.evdarex.firstlite.bl.changepassword.view.ResetPasswordActivity;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.databinding.ActivitySettingBinding;
import com.evdarex.firstlite.api.VersionUpdater;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.ActivityStack;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;

public class SettingActivity extends BaseActivity

        implements View.OnClickListener {

    /**
     * 防重复点击
     */
    private long lastToggleTime;
    private ActivitySettingBinding binding;
    private int clickCount = 0;
    private VersionUpdater tipPopup;
    /**
     * While true, showUpdateVersion returns at once; onOperationResult clears it on a 9001 result.
     */
    private boolean busy = false;


    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            case 9001:
                busy = false;
                if (tipPopup != null) {
                    tipPopup.onVersionResult(result);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();
    }

    private void initTitleBarState() {
        initBinding();
        initTitleBar();
        initListeners();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        if (binding != null) {

            boolean uploadInWifi = SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true);
            binding.wifiSwitch.setSelected(uploadInWifi);
        }
    }

    private void initTitleBar() {
        binding.setItem(titleBarState);
        setLeftIcon(R.drawable.title_ic_blue_return_nor);
        binding.header.getRoot().setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setTitle(getString(R.string.normal_record_head_setting));
    }

    private void initListeners() {
        binding.resetPasswordLayout.setOnClickListener(this);
        binding.aboutUpdateLayout.setOnClickListener(this);
        binding.aboutLayout.setOnClickListener(this);

        binding.tvClearover.setOnClickListener(this);
        // Long-pressing the about row makes tvClearover visible; returning true consumes the
        // press, so no normal click is also delivered.
        binding.aboutLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                binding.tvClearover.setVisibility(View.VISIBLE);
                return true;
            }
        });
        boolean uploadInWifi = SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true);
        binding.wifiSwitch.setSelected(uploadInWifi);
        binding.wifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected state is the switch value; each tap flips it and writes the
                // new value to the store at once.
                if (binding.wifiSwitch.isSelected()) {
                    binding.wifiSwitch.setSelected(false);
                    SettingStoreHolder.getSettings().putBoolean("upload_in_wifi", false);
                } else {
                    binding.wifiSwitch.setSelected(true);
                    SettingStoreHolder.getSettings().putBoolean("upload_in_wifi", true);
                }
            }
        });
        binding.logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_center_reset_password:
                openResetPassword();
                break;
            case R.id.about_update_version:
                showUpdateVersion();
                break;
            case R.id.user_center_about:
                openAbout();
                break;
            case R.id.user_center_logout:
                // Logout clears the stored account, opens the main screen and finishes this one.
                AccountManager.getInstance().clear();
                ActivityNavigator.startMain(this, null);
                finish();
                break;
            case R.id.tv_clearover:
                showClearCacheDialog();
                break;
        }
    }


    /***
     * 清空录音缓存
     */
    private void showClearCacheDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming deletes the file at the database path first and then finishes every
                // activity held by ActivityStack.
                FileUtils.deleteFileFromPath(com.evdarex.firstlite.utils.database.DatabaseHelper.getDatabasePath());

                clearCache();
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show(getString(R.string.delete_allrecord), getString(R.string.cancel), getString(R.string.ok_restart));

    }

    private void clearCache() {
        ActivityStack.finishAll();
    }

    /**
     * 进入重置密码页
     */
    private void openResetPassword() {
        Intent passwordIntent = new Intent(this, ResetPasswordActivity.class);
        // The "type" extra is passed as the string "2", not as an int.
        passwordIntent.putExtra("type", "2");
        startActivityForResult(passwordIntent, 1001);
    }

    /**
     * 打开关于页
     */
    private void openAbout() {
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
    }

    /**
     * 软件更新
     */
    private void showUpdateVersion() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastToggleTime;
        // Example: with lastToggleTime at 10000 ms, a tap at 10600 ms (600 ms later) is dropped; a
        // tap at 11200 ms is accepted and becomes the new lastToggleTime.
        if (busy || (elapsed < 1000L)) {
            return;
        }
        lastToggleTime = now;
        // The VersionUpdater is built once and reused, so later 9001 results reach the same
        // instance that ran the check.
        if (tipPopup == null) {
            tipPopup = new VersionUpdater(activityRef, 1);
        }
        tipPopup.checkVersion(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            // Reads the store again in case the value changed while another screen was on top.
            boolean uploadInWifi = SettingStoreHolder.getSettings().getBoolean("upload_in_wifi", true);
            binding.wifiSwitch.setSelected(uploadInWifi);
        }
    }
}
