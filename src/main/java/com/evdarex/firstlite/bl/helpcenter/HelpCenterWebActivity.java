/*
 * Shows the app's help page in a WebView, with a back button and a button that opens
 * FeedbackActivity. onCreate binds the layout and wires both buttons. initTitleBarState then
 * configures the WebView, creates the progress dialog and loads the URL that resolveUrl picks from
 * the launching intent's type extra. HelpWebViewClient shows the progress dialog while a page
 * loads, hands tel: links to the system and cancels the load on SSL errors.
 */
package com.evdarex.firstlite.bl.helpcenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.feedback.view.FeedbackActivity;
import com.evdarex.firstlite.databinding.ActivityHelpcenterBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ui.ProgressDialogHelper;

public class HelpCenterWebActivity extends BaseActivity implements View.OnClickListener {
    private ActivityHelpcenterBinding binding;
    private String url = "";
    private ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_helpcenter);
        binding.helpcenterBack.setOnClickListener(this);
        binding.helpcenterFeedback.setOnClickListener(this);
        initTitleBarState();
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpcenter_back:
                finish();
                break;
            case R.id.helpcenter_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    private void initTitleBarState() {
        WebSettings settings = binding.webView.getSettings();

        // JavaScript is on and the cache is bypassed, so each load fetches the page afresh. Wide
        // viewport plus overview mode fit the page width to the screen, and zoom is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        binding.webView.setWebViewClient(new HelpWebViewClient());
        // Created before loadUrl because onPageStarted shows this dialog as soon as loading
        // begins.
        progressDialog = ProgressDialogHelper.create(activityRef);
        binding.webView.loadUrl(resolveUrl());
    }

    /**
     * Also stores its result in the url field. The first help type, and any unknown type, load the
     * base help page; the second help type loads the same page with a fragment anchor. A missing
     * extra gives null, for which equalsIgnoreCase returns false, so it falls through to the base
     * page.
     */
    private String resolveUrl() {
        url = "https://m.helpsite.example/help/help_android.html";
        String type = getWebViewType();
        if ("intent_type_webview_help".equalsIgnoreCase(type)) {
            return url;
        }
        if ("intent_type_webview_help_two".equalsIgnoreCase(type)) {
            url = "https://m.helpsite.example/help/help_android.html#4";
        }
        return url;
    }

    private String getWebViewType() {
        Intent intent = getIntent();
        // Returns null when the launching intent carries no such extra.
        return intent.getStringExtra("intent_type_webview_type");
    }

    private class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Dial links open through an ACTION_VIEW intent, and the method returns true so the
            // WebView does not try to load them itself; other URLs keep the default handling.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Paired with the dismiss in onPageFinished, so the dialog covers each page load,
            // including redirects and in-page navigation.
            progressDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the load for any certificate error, so such a page is not shown.
            handler.cancel();
        }
    }

}
