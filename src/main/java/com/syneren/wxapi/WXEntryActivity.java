/*
 * Receives WeChat SDK results and, for a login, turns the authorization code into an app session.
 * handleIntent passes each incoming intent to onResp, which either closes after a share or starts
 * a chain of three Volley requests. The chain goes code to access token and openId, then token to
 * profile (nickname, head image URL, unionid), then unionid plus the locally stored cart to the
 * store's third-party login. Each listener starts the next request and keeps what it parsed in
 * fields for the later steps. The login result either saves the session and clears the local cart,
 * or hands the profile to ThirdLoginActivity; any network error closes the activity.
 */
package com.syneren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.UserInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.ThirdLoginActivity;
import com.syneren.ui.fragment.general.CartSerializer;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信callback
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI wxApi;

    /**
     * Created in thirdLogin and used by loginListener to clear the cart, so loginListener relies
     * on thirdLogin having run first, as it does in the request chain.
     */
    CartDao cartDb;
    String openId;
    String accessToken;
    String NickName;
    String headUrl;
    String Unionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_result);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_KEY);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled now.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        Logger.e("微信返回信息：" + req.toString() + "  " + req.hashCode());
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Logger.e("微信返回信息1" + resp.errCode);
        // Codes other than OK, user cancel and auth denied match no case and leave the activity
        // open.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A stored share flag of "1" marks a share result: the flag is reset and the
                // activity closes without a request. Any other value treats the response as a
                // login and casts it to SendAuth.Resp for its code.
                if (UserPrefs.getInstance(APP.context).getShare().equals("1")) {
                    UserPrefs.getInstance(APP.context).setShare("0");
                    finish();
                } else {
                    String code = ((SendAuth.Resp) resp).code;
                    Logger.e("微信CODE：");
                    requestAccessToken(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                UserPrefs.getInstance(APP.context).setShare("0");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
                UserPrefs.getInstance(APP.context).setShare("0");
                finish();
                break;
        }
    }

    //-------------------------------------微信登陆--------------------------------------------------

    /**
     * 请求Token
     *
     * @param code
     */
    public void requestAccessToken(String code) {
        // The authorization code is exchanged using the app key and secret from AppConfig in the
        // query string; tokenListener handles the reply.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppConfig.APP_KEY
                + "&secret=" + AppConfig.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";

        StringParamsRequest request = new StringParamsRequest(StringParamsRequest.Method.GET, url, tokenListener, errorListener, null);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * 请求用户信息
     *
     * @param accessToken
     * @param openId
     */
    public void requestUserInfo(String accessToken, String openId) {
        // Needs the token and openId parsed by tokenListener; the reply goes to userInfoListener.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;

        StringParamsRequest request = new StringParamsRequest(StringParamsRequest.Method.GET, url, userInfoListener, errorListener, null);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public void thirdLogin(String unionid, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("unionid", unionid);
        //数据库判断是否需要传购物车数据
        cartDb = new CartDao(this);
        List<DetailedInfo> items = cartDb.queryAll();
        Logger.e("本地数据库数量：" + items.size());
        // Local cart items are sent as JSON with the login; an empty cart sends an empty string
        // rather than omitting the key.
        if (items.size() > 0) {
            params.put("cart_info", new CartSerializer(this).toJson(items).toString());
        } else {
            params.put("cart_info", "");
        }

        StringParamsRequest request = new StringParamsRequest(StringParamsRequest.Method.POST, "https://store.example/index.php/api/User/thirdLogin"
                , loginListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * 获取超时策略
     *
     * @return RetryPolicy
     */
    public RetryPolicy getRetryPolicy() {
        // 10 s initial timeout, one retry, backoff multiplier 1. Volley adds timeout times
        // multiplier before retrying, so the retry waits 20 s.
        return new DefaultRetryPolicy(10 * 1000, 1, 1f);
    }

    /**
     * 获取Token
     */
    public Response.Listener<String> tokenListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Logger.e("微信L：");
            accessToken = ResponseParser.parseAccessToken(s);
            openId = ResponseParser.parseOpenId(s);
            requestUserInfo(accessToken, openId);
        }
    };

    /**
     * 获得用户信息
     */
    public Response.Listener<String> userInfoListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Logger.e("微信X：" + s);
            NickName = ResponseParser.parseNickName(s);
            headUrl = ResponseParser.parseHeadImgUrl(s);
            Unionid = ResponseParser.parseUnionid(s);
            // The type "weixin" sent here matches the login type stored and passed on in
            // loginListener.
            thirdLogin(Unionid, "weixin");
        }
    };

    /**
     * 第三方登录结果
     */
    public Response.Listener<String> loginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Logger.e("微信Z：" + s);
            // Only a code of "200" counts as success; any other code shows the server's message
            // and closes the activity.
            if (ResponseParser.getCode(s).equals("200")) {
                String loginStatus = ResponseParser.parseThirdLoginStatus(s);
                // Status "1" stores the session and leaves; status "2" passes the WeChat profile
                // to ThirdLoginActivity; any other status leaves the activity as it is.
                if (loginStatus.equals("1")) {
                    //直接登陆
                    String userdata = ResponseParser.getData(s);
                    String id = ResponseParser.getUserId(userdata);
                    UserPrefs.getInstance(APP.context).setUserId(id);
                    UserPrefs.getInstance(APP.context).setUserName(ResponseParser.getUserName(userdata));
                    UserPrefs.getInstance(APP.context).setUserSid(ResponseParser.getToken(userdata));
                    UserPrefs.getInstance(APP.context).setPhone(ResponseParser.getPhone(userdata));
                    UserPrefs.getInstance(APP.context).setUserPice(ResponseParser.getAvatar(userdata));
                    UserPrefs.getInstance(APP.context).setUserGroup(ResponseParser.parseUserGroup(userdata));
                    UserPrefs.getInstance(APP.context).setUnionid(Unionid);
                    UserPrefs.getInstance(APP.context).setThirdLogin("1");
                    UserPrefs.getInstance(APP.context).setLoginTypeString("weixin");
                    //清理购物数据数据
                    cartDb.clear();
                    // Overwrites the avatar stored a few lines above with the WeChat head image
                    // URL, so this value is the one that remains.
                    UserPrefs.getInstance(APP.context).setUserPice(headUrl);
                    UserPrefs.getInstance(APP.context).setLoginState("1");
                    onBackPressed();
                } else if (loginStatus.equals("2")) {
                    //跳转到第三方登录页
                    UserInfo u = new UserInfo();
                    u.setHeadUrl(headUrl);
                    u.setNickName(NickName);
                    u.setUnionid(Unionid);
                    u.setType("weixin");
                    Intent i = new Intent(WXEntryActivity.this, ThirdLoginActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("third", u);
                    i.putExtras(b);
                    WXEntryActivity.this.startActivity(i);
                    finish();
                }
            } else {
                Logger.e(ResponseParser.getMessage(s));
                Toast.makeText(WXEntryActivity.this, ResponseParser.getMessage(s), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Only timeout, server and no-connection errors get a toast, but every error,
            // including other kinds, closes the activity.
            if (volleyError instanceof TimeoutError) {
                Toast.makeText(WXEntryActivity.this, R.string.base_msg_timeout, Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof ServerError) {
                Toast.makeText(WXEntryActivity.this, R.string.base_msg_errorrequest, Toast.LENGTH_SHORT).show();
            } else if (volleyError instanceof NoConnectionError) {
                Toast.makeText(WXEntryActivity.this, R.string.base_msg_nolink, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };
}
