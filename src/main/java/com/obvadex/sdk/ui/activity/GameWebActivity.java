/*
 * Shows a web page inside the SDK. onCreate reads the URL from the launching intent, configures
 * the layout's WebView and loads the page, or finishes at once if either the URL or the WebView is
 * missing. The WebViewClient keeps http(s) navigation in the view and sends other URLs to
 * ACTION_VIEW; it and the WebChromeClient drive the optional progress bar and the title. The
 * lifecycle overrides forward to the WebView and null-check it, since onCreate may have ended
 * early.
 */
package com.obvadex.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obvadex.sdk.common.base.BaseTitleActivity;
import com.obvadex.sdk.common.c.ResourceIds;

/**
 * In-SDK browser for the page in the extra "web_url", with the title bar showing the page title.
 * Links with other schemes than http(s) are handed to the system.
 */
public class GameWebActivity extends BaseTitleActivity {

    /**
     * Null when onCreate finished early and again after onDestroy; the lifecycle methods check it
     * before use.
     */
    private WebView webView;
    /**
     * Null when the layout has no ProgressBar with that id, so every callback checks it first.
     */
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layout.activityGameWeb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent() != null ? getIntent().getStringExtra("web_url") : null;
        View web = findViewById(ResourceIds.Id.viewWebview);
        // The page closes before any field is set, so webView stays null for the lifecycle
        // methods.
        if (TextUtils.isEmpty(url) || !(web instanceof WebView)) {
            finish();
            return;
        }
        webView = (WebView) web;
        View progress = findViewById(ResourceIds.Id.progressBar);
        progressBar = progress instanceof ProgressBar ? (ProgressBar) progress : null;
        // Settings and clients go in before loadUrl so the first page already reports its progress
        // and title through them.
        initWebView();
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Wide viewport with overview mode zooms wide pages out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http(s) itself; a null url is also left to
                // it.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Other schemes (tel:, mailto:, app links) open in the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped so the title bar keeps its last text.
                if (!TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is stopped and taken out of its parent before destroy(), and the field
            // is cleared so later callbacks see null.
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
