/*
 * Shows a web page whose URL arrives in the "weburl" intent extra. Links open inside the same
 * WebView, and the page title is shown in the top bar. The top bar's back button closes the
 * screen. The back key first steps back through the page history and closes the screen only when
 * no history is left.
 */
package com.norrolin.hjbox.webactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.norrolin.hjbox.R;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    private QMUITopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must run first, because initTopBar and loadPage use the fields set here.
        bindViews();
        Intent intent = getIntent();
        String url = intent.getStringExtra("weburl");
        initTopBar();
        loadPage(url);
    }

    private void loadPage(String url) {
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Uses cached content even if it has expired and goes to the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the top bar title in step with each page's title, with surrounding
                // whitespace removed.
                topBar.setTitle(title.trim());
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean ret = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(String.valueOf(request.getUrl()));
                    ret = true;
                } else {
                    ret = super.shouldOverrideUrlLoading(view, request);
                }
                return ret;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

        });
    }

    private void initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindViews() {
        topBar = findViewById(R.id.web_tb);
        webView = findViewById(R.id.wv_web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
