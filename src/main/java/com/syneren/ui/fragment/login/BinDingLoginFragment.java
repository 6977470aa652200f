/*
 * Screen that completes a third-party sign-in in one of two ways: binding the third-party account
 * to a phone and password, or logging in directly with the third-party identity alone. The
 * third-party user arrives in the fragment arguments, and the click listener calls bindLogin or
 * directLogin. Each method builds a POST form from that user plus the locally stored cart and
 * queues it. The matching result listener later reads this fragment's thirdUser and cartDao
 * fields. The root view is inflated once and reused across onCreateView calls.
 */
package com.syneren.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.R;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.UserInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.ui.fragment.general.CartSerializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinDingLoginFragment extends BaseTitleFragment {

    private ImageView returnIcon;
    private Button loginButton;
    private TextView directLoginText;
    EditText passwordEdit;
    EditText nameEdit;
    /**
     * Set from the "third" argument in onCreate. Both request methods and both result listeners
     * dereference it, so that argument must be present before either button is used.
     */
    UserInfo thirdUser;
    /**
     * Created anew by each request method before its request is queued. The result listeners use
     * it to clear the cart after a successful reply.
     */
    CartDao cartDao;

    /**
     * Kept across onCreateView calls so the layout and its listeners are built only once.
     */
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            thirdUser = (UserInfo) bundle.getSerializable("third");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bingding_fragment, container, false);
            init();
        }
        // A reused root may still be attached to its previous container. Detaching it lets the
        // same view be returned again, since Android rejects adding a child that already has a
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        returnIcon = (ImageView) rootView.findViewById(R.id.iv_thirdlogin_return);
        loginButton = (Button) rootView.findViewById(R.id.btn_third_login);
        directLoginText = (TextView) rootView.findViewById(R.id.tv_direct_login);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_third_password);
        nameEdit = (EditText) rootView.findViewById(R.id.et_third_name);
        returnIcon.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        directLoginText.setOnClickListener(clickListener);
    }

    /**
     * Built during construction, so it already exists when init attaches it to the views.
     */
    public View.OnClickListener clickListener = new BinDingLoginClickListener(this);

    public void bindLogin(String phone, String password) {
        Map<String ,String> params = new HashMap<>();
        params.put("type", thirdUser.getType());
        params.put("unionid", thirdUser.getUnionid());
        cartDao = new CartDao(getActivity());
        // The local cart is sent with the login, and the result listener clears it after success.
        // An empty cart is sent as an empty cart_info string instead of serialized JSON.
        List<DetailedInfo> list = cartDao.queryAll();
        if (list.size() > 0) {
            params.put("cart_info", new CartSerializer(getActivity()).toJson(list).toString());
        } else {
            params.put("cart_info", "");
        }
        params.put("pic_url", thirdUser.getHeadUrl());
        params.put("nick_name", thirdUser.NickName);
        params.put("phone", phone);
        params.put("password", password);
        // Success goes to loginListener; failures go to the inherited errorListener. Unlike
        // directLogin, no loading indicator is shown for this request.
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://store.example/index.php/api/user/bindingLogin", loginListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public void directLogin() {
        // DirectLoginResultListener hides this indicator as soon as any response arrives.
        showLoading(getResources().getString(R.string.general_load), false);
        Map<String ,String> params = new HashMap<>();
        params.put("type", thirdUser.getType());
        params.put("unionid", thirdUser.getUnionid());
        cartDao = new CartDao(getActivity());
        List<DetailedInfo> list = cartDao.queryAll();
        if (list.size() > 0) {
            params.put("cart_info", new CartSerializer(getActivity()).toJson(list).toString());
        } else {
            params.put("cart_info", "");
        }
        // This form adds origin and leaves out phone and password; the other fields match
        // bindLogin.
        params.put("origin", "Android");
        params.put("pic_url", thirdUser.getHeadUrl());
        params.put("nick_name", thirdUser.NickName);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://store.example/index.php/api/user/directLogin", directLoginListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> loginListener = new BinDingLoginResultListener(this);

    public Response.Listener<String> directLoginListener = new DirectLoginResultListener(this);

}
