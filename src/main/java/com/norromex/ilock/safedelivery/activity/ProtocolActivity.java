/*
 * Shows one of four static HTML pages in a WebView, chosen by the "TYPE" string extra of the
 * launching intent. initView sets the title text and the url field from that type, and requestData
 * then configures the WebView and loads that url, so initView must run before requestData. Tapping
 * the back control finishes the activity.
 */
package com.norromex.ilock.safedelivery.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norromex.ilock.safedelivery.R;

public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modele)
    TextView tvModele;
    @BindView(R.id.web_View)
    WebView webview;

    private String url;
    private String type;

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView() {
        rlBack.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("TYPE");
        // A switch on a String compares with equals. A type other than "1" to "4" matches no case,
        // so the title is not set and url stays unassigned.
        switch (type){
            case "1":
                tvModele.setText("保险协议");
                url="http://delivery.example/resource_static/androids/tuanxian.html";
                break;
            case "2":
                tvModele.setText("保险理赔方案");
                url="http://delivery.example/resource_static/androids/baoxian.html";
                break;
            case "3":
                tvModele.setText("服务协议");
                url="http://delivery.example/resource_static/androids/pingtai.html";
                break;
            case "4":
                tvModele.setText("隐私权限");
                url="http://delivery.example/resource_static/androids/yinsi.html";
                break;
        }
    }


    @Override
    public void requestData() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webview.loadUrl(url);
        webview.setWebViewClient(new webViewClient());
    }


    /**
     * Sends every link the page follows back into the same WebView. Returning true tells WebView
     * that this client has already handled the navigation.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            return true;
        }
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
