/*
 * Full-screen page view: it reads the address from "web_ulr", turns on JavaScript, keeps followed
 * links inside the WebView and loads the page, with no title bar of its own.
 */
package com.norromex.ilock.safedelivery.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.norromex.ilock.safedelivery.R;

/**
 * Shows the page of the "web_ulr" extra on the whole screen; the "web_title_name" extra, when
 * given, is the screen's title.
 */
public class NotTitleWebViewActivity extends BaseActivity {

    @BindView(R.id.web_View)
    WebView webview;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_not_title_web_view;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("web_title_name");
        if (title != null) {
            // Skipped for null, so the activity keeps its default title.
            setTitle(title);
        }
    }

    @Override
    public void requestData() {
        // JavaScript is turned on before loadUrl, so the first page runs its scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        // Followed links stay in this view.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("web_ulr"));
    }
}
