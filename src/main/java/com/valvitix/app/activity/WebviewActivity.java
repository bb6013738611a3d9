/*
 * Shows a web page inside the app. initView sets up the WebView and its client, then initData
 * loads the URL from the intent's "webUrl" extra. Navigation stays in this view, the loading
 * indicator follows each page load, and the back key steps through the WebView's history before it
 * leaves the screen.
 */
package com.valvitix.app.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvitix.app.R;

/**
 * Shows the page given in the "webUrl" extra under the title given in "title" (tracking,
 * playback, maps, terms). Links open in the same view and the back key steps back through them.
 */
public class WebviewActivity extends BaseActivity {

    private TextView btnBack;
    private TextView txtTitle;
    private WebView webView;

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_webview, null);
    }

    @Override
    public void initView() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        webView = (WebView) findViewById(R.id.webView);
        txtTitle.setText(getIntent().getStringExtra("title"));
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        // The map, tracking and playback pages are script driven.
        webSettings.setJavaScriptEnabled(true);
        // DOM storage lets the scripted pages keep data in localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with onPageFinished, so the indicator covers each load, including links
                // followed inside the page.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
    }

    @Override
    public void initData() {
        String webUrl = getIntent().getStringExtra("webUrl");
        // With a missing or empty URL, nothing is loaded and the view stays blank.
        if (webUrl != null && !webUrl.equals("")) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backPage();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back a page only while the view has history; otherwise the activity's
        // normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released together
        // with the screen.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    /**
     * This screen sends no requests, so there is no response to handle.
     */
    @Override
    public void onResponseSuccess(String requestTag, Object evt) {
    }
}
