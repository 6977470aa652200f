/*
 * Receives the WeChat payment result and reports it. Success shows a toast, sets the stored
 * pay-result flag to "1", posts TypeParam("1") on the default EventBus for its subscribers and
 * leaves through onBackPressed. Server error (-1) and cancel (-2) show a toast and finish.
 */
package com.syneren.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.config.TypeParam;
import com.syneren.ui.base.BaseActivity;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this,
                AppConfig.APP_KEY);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Handling the new intent covers results delivered to an instance that is already running.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than 0, -1 and -2 match no branch, so nothing is shown and the activity
        // stays open.
        if (resp.errCode == 0) {
            Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            UserPrefs.getInstance(APP.context).setPayResultFlag("1");
            EventBus.getDefault().post(new TypeParam("1"));
            onBackPressed();
        } else if (resp.errCode == -1) {
            Toast.makeText(WXPayEntryActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
            finish();
        } else if (resp.errCode == -2) {
            Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
