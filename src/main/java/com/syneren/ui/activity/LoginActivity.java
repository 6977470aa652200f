/*
 * Reuses the me tab's MeFragment as a standalone login page by wrapping its loginListener. The
 * fragment's own handling runs first, and the page reports RESULT_OK and closes only if a session
 * id has been stored.
 */
package com.syneren.ui.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.syneren.ui.base.BaseActivity;
import com.syneren.ui.fragment.main.MeFragment;
import com.syneren.util.UserPrefs;

/**
 * The login page: the me tab's login, which returns RESULT_OK once it has logged in.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MeFragment login = new MeFragment();
        // The original listener is captured before the field is replaced so the wrapper can still
        // call it, and the swap is done before showPage receives the fragment.
        final Response.Listener<String> loginListener = login.loginListener;
        login.loginListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loginListener.onResponse(response);
                // If the stored sid is still empty, nothing more happens and the page stays open.
                if (!UserPrefs.getInstance(LoginActivity.this).getUserSid().equals("")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        showPage(savedInstanceState, login);
    }
}
