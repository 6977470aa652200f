/*
 * Second step of a password reset. The phone number and verification code arrive in the arguments,
 * and the user chooses a new password. The click listener validates the two boxes and calls
 * resetPassword, which posts phone, password and code to the forgetPassword endpoint.
 * ForGetPwdResetListener then saves the phone and password and closes the activity.
 */
package com.syneren.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;

import java.util.HashMap;
import java.util.Map;

public class ForGetPwdFragment extends BaseTitleFragment {

    private Button submitButton;
    private View view;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    /**
     * Read from the "phone" argument; the reset listener also stores it in preferences after
     * success.
     */
    String phone;
    /**
     * Only used to build the request; it stays null if no arguments were given.
     */
    private String code;
    String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The view and its listener are created once; later calls detach the same view from any
        // old parent and return it.
        if (view == null) {
            view = inflater.inflate(R.layout.forget_pwd_fragment, container, false);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {
        newPasswordEdit = (EditText) view.findViewById(R.id.et_forget_pwd);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.et_forget_password);
        submitButton = (Button) view.findViewById(R.id.btn_forget);
        submitButton.setOnClickListener(clickListener);
    }


    public View.OnClickListener clickListener = new ForGetPwdClickListener(this);

    public void resetPassword(String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", newPassword);
        params.put("code", code);
        // Unlike the one-page form, this endpoint is fixed, and phone and code come from the
        // arguments rather than user input.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://store.example/index.php/api/user/forgetPassword", resetListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> resetListener = new ForGetPwdResetListener(this);

}
