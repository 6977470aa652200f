/*
 * Screen that resets a password using a phone number and an SMS verification code. The click
 * listener validates the form and calls requestCode or resetPassword. Each queues a POST whose
 * reply goes to its own result listener, which reads back the phone, code, password and successMsg
 * fields set here. The countdown runs on a ButtonTimer, and its running state is kept app-wide in
 * APP.codeTimerState, so onStart can restart a countdown when the screen returns. The codeType,
 * action and successMsg fields set the code type, the endpoint and the success text.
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
import com.syneren.APP;
import com.syneren.R;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.ButtonTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ForGetPasswordFragment extends BaseTitleFragment {

    private Button nextButton;
    private View view;
    EditText codeEdit;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    /**
     * Serves both as the button that requests a code and as the visible countdown; it is disabled
     * while the timer runs.
     */
    ButtonTimer codeButton;
    /**
     * code, phone and password are filled by the click listener just before resetPassword runs.
     * The reset listener saves phone and password after success.
     */
    String code;
    String phone;
    String password;
    // the code's purpose and the action that uses it (the register page is this page with its own)
    String codeType = "rst_pass", action = "forgetPassword";
    /**
     * Shown by ForGetPasswordResetListener once the server accepts the reset.
     */
    int successMsg = R.string.general_forget_success;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated and wired once; later calls return the same view after detaching it from any
        // old parent.
        if (view == null) {
            view = inflater.inflate(R.layout.forget_password_fragment, container, false);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void init() {
        nextButton = (Button) view.findViewById(R.id.btn_next);
        codeButton = (ButtonTimer) view.findViewById(R.id.btn_forget_code);
        phoneEdit = (EditText) view.findViewById(R.id.et_forget_phone);
        codeEdit = (EditText) view.findViewById(R.id.et_forget_code);
        passwordEdit = (EditText) view.findViewById(R.id.et_forget_pwd);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.et_forget_password);
        nextButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
    }


    public View.OnClickListener clickListener = new ForGetPasswordClickListener(this);

    public void requestCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", codeType);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://store.example/index.php/api/user/getCode", codeListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> codeListener = new ForGetPasswordCodeListener(this);

    @Override
    public void onStart() {
        super.onStart();
        // resume a countdown that is still running
        if(APP.codeTimerState == 2){
            // Restarts from the remaining time stored app-wide, so coming back to the screen
            // neither restarts the countdown from the beginning nor re-enables the button early.
            codeButton.setTimes(APP.codeTimerRemaining);
            codeButton.startTimer();
            codeButton.setEnabled(false);
        }
    }

    public void resetPassword(String newPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", newPassword);
        params.put("code", code);
        // action is appended to the user API path and so selects the endpoint; by default the form
        // goes to forgetPassword. phone and code come from fields, so the click listener must set
        // them first.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://store.example/index.php/api/user/" + action, resetListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> resetListener = new ForGetPasswordResetListener(this);

    public boolean isPhoneValid(String phone) {
        // Accepts exactly 11 digits: a leading 1, then 3, 5, 7 or 8, then nine more. For example,
        // 13812345678 matches, while 12812345678 or a 10-digit number does not.
        return Pattern.compile("[1][3578]\\d{9}").matcher(phone).matches();
    }


}
