/*
 * Intercepts each page load in a WebView: when PayTask can pull order info out of the URL, the H5
 * payment runs on a worker thread and its return URL is then loaded on the UI thread; any other
 * URL is loaded as is.
 */
package com.syneren.ui.fragment.pay;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.syneren.ui.activity.WebActivity;

public class PayWebViewClient extends WebViewClient {

    final WebActivity activity;

    public PayWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        final PayTask task = new PayTask(activity);
        // An empty result means the URL is not a payment URL. A non-empty one is paid on a new
        // thread so the UI thread is not held while h5Pay runs.
        String ex = task.fetchOrderInfoFromH5PayUrl(url);
        if (!TextUtils.isEmpty(ex)) {
            final String orderInfo = ex;
            new Thread(new Runnable() {
                public void run() {
                    final H5PayResultModel result = task.h5Pay(orderInfo, true);
                    // With no return URL the WebView stays on its current page.
                    if (!TextUtils.isEmpty(result.getReturnUrl())) {
                        // a WebView is only to be called on the thread that made it
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                view.loadUrl(result.getReturnUrl());
                            }
                        });
                    }
                }
            }).start();
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView this client handled the load, which is why the
        // non-payment branch calls loadUrl itself.
        return true;
    }
}
