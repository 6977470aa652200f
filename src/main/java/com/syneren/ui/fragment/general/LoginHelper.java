/*
 * Posts the stored phone and password to the login service. The local cart goes with them as a
 * JSON string from CartSerializer. The response decides the session: success stores the parsed
 * login result and empties the CartDao, while a refusal clears the stored session id. Pages such
 * as DetailedListFragment read that cleared id as being logged out. A network error is only
 * logged, and the stored session stays as it was.
 */
package com.syneren.ui.fragment.general;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.network.RequestManager;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs in again, silently, with the phone and password kept from the last login, handing over the
 * local cart.
 */
public class LoginHelper {
    private Context context;
    private CartDao cartDao;

    public LoginHelper(Context context) {
        this.context = context;
        this.cartDao = new CartDao(context);
    }

    public void login() {
        UserPrefs prefs = UserPrefs.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("phone", prefs.getPhone());
        params.put("password", prefs.getPassword());
        List<DetailedInfo> infos = cartDao.queryAll();
        // An empty cart is sent as "" rather than as an empty JSON array.
        if (infos.size() > 0) {
            params.put("cart_info", new CartSerializer(context).toJson(infos).toString());
        } else {
            params.put("cart_info", "");
        }
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://mall.example/index.php/api/user/login", loginListener, errorListener, params);
        // The same policy as BaseTitleFragment.getRetryPolicy: a 10 s timeout and one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        // Queued with the helper itself as the tag, since this helper is not a page.
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    /**
     * 200 keeps the new session and user and empties the local cart, now held by the server;
     * otherwise the stored session is no longer valid and is dropped.
     */
    public Response.Listener<String> loginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Only the code "200" counts as success; any other code, however the server words it,
            // clears the session.
            if (ResponseParser.getCode(response).equals("200")) {
                ResponseParser.parseLoginResult(response);
                // The local lines are dropped only after a successful login, so a failed attempt
                // leaves them for the next one.
                cartDao.clear();
            } else {
                // With the id set to "", loadCart and settle treat the user as logged out.
                UserPrefs.getInstance(context).setUserSid("");
                Logger.e(ResponseParser.getMessage(response));
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only logged; the user sees nothing.
            Logger.e("自动登录失败：" + error);
        }
    };
}
