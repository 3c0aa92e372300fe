/*
 * Shows a fixed page in a WebView under the shared title bar: the type extra of the launching
 * intent picks a title and address, and a missing or unknown type loads nothing. JavaScript is on,
 * followed links stay in the view, and downloads go to whichever app opens the address.
 */
package com.evdarex.firstlite;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;

import com.evdarex.firstlite.databinding.WebBinding;
import com.evdarex.firstlite.net.callback.TaskResult;

/**
 * Shows one of the app's web pages (agreement, website, microblog, full-app download), chosen by the
 * extra "intent_type_webview_type", under the title bar.
 */
public class WebActivity extends BaseActivity {
    private WebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        // The header binds BaseActivity's title bar state, so setTitle and setLeftIcon below
        // appear in it.
        binding.setViewModel(titleBarState);
        setLeftIcon(R.drawable.head_ic_blue_return);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this view rather than handing them to a
        // browser.
        binding.webView.setWebViewClient(new WebViewClient());
        // A download link (the full app's package) goes to the system, which the WebView can't save.
        binding.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        String type = getIntent().getStringExtra("intent_type_webview_type");
        if ("intent_type_webview_protocol".equals(type)) {
            openPage(R.string.web_title_protocol, "https://m.helpsite.example/help/protocol.html");
        } else if ("intent_type_webview_pwebsite".equals(type)) {
            openPage(R.string.web_title_website, "https://m.recordapp.example/");
        } else if ("intent_type_webview_microblog".equals(type)) {
            openPage(R.string.web_title_microblog, "https://m.recordapp.example/microblog.html");
        } else if ("intent_type_webview_download".equals(type)) {
            openPage(R.string.web_title_download, "https://m.recordapp.example/download.html");
        }
    }

    private void openPage(int titleId, String url) {
        // setTitle reaches onTitleChanged, which copies the text into the bound title bar state.
        setTitle(getString(titleId));
        binding.webView.loadUrl(url);
    }

    /**
     * This screen sends no requests, so there is nothing to handle.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
    }
}
