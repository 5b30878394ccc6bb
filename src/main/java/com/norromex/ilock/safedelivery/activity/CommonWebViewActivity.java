/*
 * Reads the title and address from the starting intent. initView shows the title; requestData
 * turns on JavaScript, keeps link navigation inside the WebView and loads the address. A missing
 * "web_title_name" leaves the title empty, and the back button closes the screen instead of
 * stepping back through pages.
 */
package com.norromex.ilock.safedelivery.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;

/**
 * Shows the page of the "web_ulr" extra under a title bar that reads the "web_title_name" extra.
 */
public class CommonWebViewActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.web_View)
    WebView webview;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        tvModele.setText(getIntent().getStringExtra("web_title_name"));
    }

    @Override
    public void requestData() {
        // Set before loadUrl, so the first page already runs its scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        // Followed links stay in this view.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("web_ulr"));
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
