/*
 * Shows an About screen: it binds the layout, sets the title bar, and fills in the logo and a
 * version line from the installed package info. Tapping one of three text views opens WebActivity
 * with a page-type extra. The only asynchronous result it handles is passed on to versionUpdater,
 * if one is set, and that result also clears isCheckingUpdate.
 */
package com.evdarex.firstlite.bl.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.WebActivity;
import com.evdarex.firstlite.databinding.AboutBinding;
import com.evdarex.firstlite.api.VersionUpdater;
import com.evdarex.firstlite.net.callback.TaskResult;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private AboutBinding binding;
    private PackageManager packageManager;
    /**
     * Cached by getPackageInfo; stays null if the package lookup fails.
     */
    private PackageInfo packageInfo;
    private VersionUpdater versionUpdater;
    private boolean isCheckingUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Only request code 9001 is acted on; every other code is ignored, so isCheckingUpdate
        // keeps its value for them.
        switch (requestCode) {
            case 9001:
                isCheckingUpdate = false;
                if (versionUpdater != null) {
                    versionUpdater.onVersionResult(result);
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // bindLayout must run first, since every later step dereferences binding and would throw a
        // NullPointerException while it is null.
        bindLayout();
        initViewModel();
        initToolbar();
        initListeners();
        binding.appLogo.setBackgroundResource(R.mipmap.ic_launcher);
        // The app name and the version text are joined with no separator, so the app name runs
        // straight into the about_version string and the version name.
        binding.versionText.setText(getResources().getString(R.string.app_name) +
                getVersionText());
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
    }

    private void initViewModel() {
        binding.setViewModel(titleBarState);
    }

    private void initToolbar() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.user_center_about));
    }

    private void initListeners() {
        binding.helpButton.setOnClickListener(this);
        binding.websiteText.setOnClickListener(this);
        binding.microblogText.setOnClickListener(this);
    }

    private PackageInfo getPackageInfo() {
        try {
            // The lookup runs on the first call and again whenever either cached field is null, so
            // a failed lookup is retried on the next call; flag 0 asks for no optional package
            // data.
            if (packageManager == null || packageInfo == null) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private String getVersionText() {
        String versionName = getPackageInfo().versionName;
        // TextUtils.isEmpty is true for both null and the empty string, so either one falls back
        // to the fixed version literal.
        if (!TextUtils.isEmpty(versionName)) {
            return getString(R.string.about_version) + versionName;
        } else {
            return getString(R.string.about_version) + "1.0.1005";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_help:
                openWebPage("intent_type_webview_protocol");
                break;
            case R.id.about_use_website:
                openWebPage("intent_type_webview_pwebsite");
                break;
            case R.id.about_use_microblog:
                openWebPage("intent_type_webview_microblog");
                break;
            default:
                break;
        }
    }

    /**
     * Each tap starts a new WebActivity with the chosen type string stored under the
     * intent_type_webview_type extra; nothing else is passed.
     */
    private void openWebPage(String webViewIntentType) {
        Intent intent = new Intent(AboutActivity.this, WebActivity.class);
        intent.putExtra("intent_type_webview_type", webViewIntentType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
