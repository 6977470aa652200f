/*
 * Starts the QQ login as soon as the page is created, through a Tencent instance made for the
 * app's QQ id. The page finishes on every outcome and shows a short toast only on error.
 */
package com.syneren.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.ui.base.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * The QQ sign-in: hands over to QQ and closes when QQ answers.
 */
public class ThridActvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tencent.createInstance(AppConfig.QQ_APP_ID, this).login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The response object is not read here; a completed login just closes the page.
                finish();
            }

            @Override
            public void onError(UiError error) {
                // ThridActvity.this is used because inside the listener "this" is the listener,
                // not a Context.
                Toast.makeText(ThridActvity.this, R.string.general_qq, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancel() {
                // A cancel closes quietly, without the error toast.
                finish();
            }
        });
    }
}
