package com.syneren.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.syneren.R;
import com.syneren.model.WebInfo;
import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.pay.PayWebViewClient;

/**
 * A web page: the webinfo extra's title and address; an Alipay page opened in it pays through
 * the Alipay SDK.
 */
public class WebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // A missing webinfo extra gives null, and the next line throws NullPointerException.
        WebInfo info = (WebInfo) getIntent().getSerializableExtra("webinfo");
        ((TextView) findViewById(R.id.tv_title_text)).setText(info.webtitle);
        WebView webView = (WebView) findViewById(R.id.wv_web);
        // JavaScript runs in every page loaded here, including pages the links lead to.
        webView.getSettings().setJavaScriptEnabled(true);
        // Gets the activity, so that an Alipay page can start the SDK's payment from it.
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.loadUrl(info.weburl);
    }
}
