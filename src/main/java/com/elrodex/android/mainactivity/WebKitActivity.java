/*
 * Sets the title and loads a page into a WebView, taking both from pageTitle and pageLink. By
 * default those read the intent extras; a subclass overrides them to show a fixed page and title.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrodex.android.R;

/**
 * Shows one page, the "link" extra, under the "title" extra.
 */
public class WebKitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_kit);
        ((TextView) findViewById(R.id.txt_title)).setText(pageTitle());
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageLink());
        findViewById(R.id.img_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected String pageLink() {
        return getIntent().getStringExtra("link");
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }
}
