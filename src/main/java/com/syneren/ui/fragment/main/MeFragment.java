/*
 * Shows the account tab: a login form while no session token is stored, otherwise a
 * pull-to-refresh user panel with name, balance, avatar and links to record, winning, recharge,
 * settings and web pages. Password login and third-party login both post their credentials
 * together with the local cart rows serialized to JSON. Their listeners write the returned token,
 * user id, name, balance and avatar into UserPrefs, clear the local cart and swap the form for the
 * panel. The refreshing flag is shared by both requests: it is set when a request is queued and
 * reset when either listener handles a response, and onRefresh starts a request only while it is
 * false. EventBus TypeParam events, results from the register and forget-password screens, and
 * onShow all lead back into the same login and state-refresh methods.
 */
package com.syneren.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.config.TypeParam;
import com.syneren.data.AnnounceScope;
import com.syneren.data.PageType;
import com.syneren.db.CartDao;
import com.syneren.model.DetailedInfo;
import com.syneren.model.WebInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.BalaceRecordActivity;
import com.syneren.ui.activity.MeActivity;
import com.syneren.ui.activity.RechargeActivity;
import com.syneren.ui.activity.ThridActvity;
import com.syneren.ui.activity.WebActivity;
import com.syneren.ui.base.BaseLifeCycleFragment;
import com.syneren.ui.fragment.general.CartSerializer;
import com.syneren.util.AppInstallChecker;
import com.syneren.util.Logger;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的碎片页面
 */
public class MeFragment extends BaseLifeCycleFragment implements SwipeRefreshLayout.OnRefreshListener {

    //获取控件的相关声明
    ImageView headPortrait;
    private ImageView settingIcon;
    private ImageView smallBellIcon;

    private RelativeLayout balanceRecordLayout;//平衡记录
    private RelativeLayout arrowLayout;
    private RelativeLayout announcedLayout;
    private RelativeLayout winningLayout;
    private RelativeLayout theSunLayout;
    private RelativeLayout rechargeRecordLayout;
    private RelativeLayout distributionLayout;
    private RelativeLayout expressiveLayout;
    TextView userNameText;
    TextView moneyText;
    public SwipeRefreshLayout refreshLayout;

    private Button rechargeButton;

    private Button loginButton;
    private Button registButton;
    private TextView forgetPasswordText;

    EditText userNameEdit;
    EditText passwordEdit;
    LinearLayout loginLayout;
    private LinearLayout loginAllLayout;

    /**
     * Root view inflated once and kept for the fragment's lifetime; later onCreateView calls
     * return this same instance instead of inflating again.
     */
    private View view;
    private ScrollView userInfoScroll;

    //微信，QQ，新浪三个第三方登陆按钮
    private RelativeLayout wechatLoginLayout;
    private RelativeLayout qqLoginLayout;
    private RelativeLayout sinaLoginLayout;

    //声明注册标记，网络请求相关参数
    String phone;
    String password;
    CartDao cartDatabase;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the
     * forget-password screen reuses requestLogin, so a successful register and a successful
     * password reset both end in a login with the stored phone and password.
     */
    public final int requestRegist = 0;
    public final int requestLogin = 1;
    public final int requestOther = 2;

    //微信登陆接口
    IWXAPI wxApi;
    /**
     * Set by login and thirdLogin before queuing, reset by both response listeners; onRefresh
     * reads it so a pull gesture during a pending request does not queue a second one.
     */
    public boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything in this block runs once per fragment instance: finding views, the provider
        // flags, creating wxApi and EventBus registration, which onDestroy undoes.
        if (view == null) {
            view = inflater.inflate(R.layout.me_fragment, container, false);
            init();

            // Each flag equal to "1" reveals the shared third-party container plus that provider's
            // button, e.g. only the QQ flag "1" shows the container with just the QQ entry; with
            // no flag "1" the container keeps its layout-defined visibility.
            String isOpenWx = UserPrefs.getInstance(getActivity()).getWechatLoginOpen();
            String isOpenQq = UserPrefs.getInstance(getActivity()).getQqLoginOpen();
            String isOpenSina = UserPrefs.getInstance(getActivity()).getSinaLoginOpen();
            if (isOpenWx.equals("1")) {
                loginAllLayout.setVisibility(View.VISIBLE);
                wechatLoginLayout.setVisibility(View.VISIBLE);
            }
            if (isOpenQq.equals("1")) {
                loginAllLayout.setVisibility(View.VISIBLE);
                qqLoginLayout.setVisibility(View.VISIBLE);
            }
            if (isOpenSina.equals("1")) {
                loginAllLayout.setVisibility(View.VISIBLE);
                sinaLoginLayout.setVisibility(View.VISIBLE);
            }
            Logger.e("微信KEY：" + AppConfig.APP_KEY);
            // wxApi is created here and used later by the WeChat button to register the app key
            // and send the auth request.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APP_KEY);
            // Registration lets onEventMainThread receive TypeParam events; it must come after
            // init because the handler touches refreshLayout and loginLayout.
            EventBus.getDefault().register(this);
            // Needs init to have run first, since it switches the views found there.
            refreshLoginState();
        }

        // The cached view may still be attached to the container of an earlier onCreateView;
        // detaching it first avoids the IllegalStateException Android throws when adding a child
        // that already has a parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;

    }

    /**
     * 控件的相关声明
     */
    public void init() {

        // The refresh layout wraps the logged-in panel; this fragment is its OnRefreshListener, so
        // a pull calls onRefresh.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.holo_light_blue, R.color.holo_green,
                R.color.holo_pink, R.color.holo_colored);
        refreshLayout.setRefreshing(false);

        headPortrait = (ImageView) view.findViewById(R.id.iv_me_head_portrait);
        settingIcon = (ImageView) view.findViewById(R.id.me_setting);
        smallBellIcon = (ImageView) view.findViewById(R.id.me_smallbell);
        balanceRecordLayout = (RelativeLayout) view.findViewById(R.id.rl_me_balance_record);
        arrowLayout = (RelativeLayout) view.findViewById(R.id.rl_me_arrow);
        announcedLayout = (RelativeLayout) view.findViewById(R.id.rl_me_announced);
        winningLayout = (RelativeLayout) view.findViewById(R.id.rl_me_winning);
        theSunLayout = (RelativeLayout) view.findViewById(R.id.rl_me_the_sun);
        wechatLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_login_wechat);
        qqLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_login_qq);
        sinaLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_login_sina);

        rechargeRecordLayout = (RelativeLayout) view.findViewById(R.id.rl_me_recharge_record);
        expressiveLayout = (RelativeLayout) view.findViewById(R.id.rl_me_expressive);
        distributionLayout = (RelativeLayout) view.findViewById(R.id.rl_me_distribution);



        userNameEdit = (EditText) view.findViewById(R.id.et_user_name);
        passwordEdit = (EditText) view.findViewById(R.id.et_user_password);


        loginButton = (Button) view.findViewById(R.id.btn_me_login);
        registButton = (Button) view.findViewById(R.id.btn_me_regist);
        rechargeButton = (Button) view.findViewById(R.id.me_recharge);
        forgetPasswordText = (TextView) view.findViewById(R.id.tv_me_forgetpassword);
        userNameText = (TextView) view.findViewById(R.id.tv_me_user_name);
        moneyText = (TextView) view.findViewById(R.id.tv_me_money);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_me_login);
        loginAllLayout = (LinearLayout) view.findViewById(R.id.ll_login_all);
        userInfoScroll = (ScrollView) view.findViewById(R.id.sv_me_userinfo);

        // Name and balance are first filled from UserPrefs here; refreshLoginState and the login
        // listeners overwrite them with newer values.
        userNameText.setText(UserPrefs.getInstance(getActivity()).getUserName());
        moneyText.setText(UserPrefs.getInstance(getActivity()).getMoney());
        //头像点击跳转到个人信息页面
        headPortrait.setOnClickListener(clickListener);
        announcedLayout.setOnClickListener(clickListener);
        arrowLayout.setOnClickListener(clickListener);
        //平衡记录
        balanceRecordLayout.setOnClickListener(clickListener);
        //设置页面
        settingIcon.setOnClickListener(clickListener);
        //关于页面
        smallBellIcon.setOnClickListener(clickListener);
        //中奖记录
        winningLayout.setOnClickListener(clickListener);
        //登陆按钮
        loginButton.setOnClickListener(clickListener);
        //注册按钮
        registButton.setOnClickListener(clickListener);
        //忘记密码按钮
        forgetPasswordText.setOnClickListener(clickListener);

        // These views, like the ones above, share clickListener, which dispatches on the view id.
        theSunLayout.setOnClickListener(clickListener);
        rechargeButton.setOnClickListener(clickListener);
        rechargeRecordLayout.setOnClickListener(clickListener);
        wechatLoginLayout.setOnClickListener(clickListener);
        qqLoginLayout.setOnClickListener(clickListener);
        sinaLoginLayout.setOnClickListener(clickListener);
        expressiveLayout.setOnClickListener(clickListener);
        distributionLayout.setOnClickListener(clickListener);
    }

    /**
     * 根据是否登录修改状态
     */
    public void refreshLoginState() {

        // An empty session token means logged out: the panel is hidden and the form shown with the
        // last used phone prefilled; any other token shows the panel from the stored profile.
        String userName = UserPrefs.getInstance(getActivity()).getPhone();
        if (UserPrefs.getInstance(getActivity()).getUserSid().equals("")) {
            refreshLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            userNameEdit.setText(userName);
        } else {
            String headUrl = UserPrefs.getInstance(getActivity()).getUserPice();
            // A stored avatar URL is loaded through the shared Volley ImageLoader with shiwan as
            // both placeholder and error image; an empty URL sets shiwan directly.
            if (!headUrl.equals("")) {
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(headPortrait, R.drawable.shiwan, R.drawable.shiwan);
                RequestManager.getInstance().getImageLoader().get(headUrl, listener);
            } else {
                headPortrait.setImageResource(R.drawable.shiwan);
            }
            userNameText.setText(UserPrefs.getInstance(getActivity()).getUserName());
            moneyText.setText(UserPrefs.getInstance(getActivity()).getMoney());
            refreshLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread by its method name. Type "0" just shows the login
     * form without touching stored data; type "1" logs in again the way the user last did:
     * third-party flag "1" replays the stored unionid and type, flag "0" replays the stored phone
     * and password, and any other flag does nothing.
     */
    public void onEventMainThread(TypeParam typeParam) {
        Logger.e("这里 " + typeParam.type);
        if (typeParam.type.equals("0")) {
            refreshLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

        } else if (typeParam.type.equals("1")) {
            String loginType = UserPrefs.getInstance(getActivity()).getThirdLogin();
            if (loginType.equals("1")) {
                //第三方登陆
                thirdLogin(UserPrefs.getInstance(getActivity()).getUnionid(), UserPrefs.getInstance(getActivity()).getLoginTypeString());
            } else if (loginType.equals("0")) {
                //重新登陆一次
                login(UserPrefs.getInstance(getActivity()).getPhone(), UserPrefs.getInstance(getActivity()).getPassword());

            }

        }

    }

    /**
     * 忘记密码，注册的Activity返回的结果，数据更新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The two branches do the same thing: only RESULT_OK triggers a login, reading the phone
        // and password the started screen is expected to have saved in UserPrefs.
        if (requestCode == requestRegist) {
            if (resultCode == Activity.RESULT_OK) {
                phone = UserPrefs.getInstance(getActivity()).getPhone();
                password = UserPrefs.getInstance(getActivity()).getPassword();
                login(phone, password);
            }
        } else if (requestCode == requestLogin) {
            if (resultCode == Activity.RESULT_OK) {
                phone = UserPrefs.getInstance(getActivity()).getPhone();
                password = UserPrefs.getInstance(getActivity()).getPassword();
                login(phone, password);
            }
        }
        // Forwarded after local handling so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores phone and password before sending so onRefresh and the "1" event can replay them
     * later; the spinner is turned on here and off in loginListener.
     */
    public void login(String phone, String pass) {
        refreshing = true;
        refreshLayout.setRefreshing(refreshing);
        UserPrefs.getInstance(getActivity()).setPhone(phone);
        UserPrefs.getInstance(getActivity()).setPassword(pass);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pass);
        // The local cart rows travel with the login in cart_info as a JSON array, e.g. two stored
        // rows become a two-element array; with no rows the key is still sent, as an empty string.
        // The CartDao is kept in cartDatabase because the success listener clears it.
        cartDatabase = new CartDao(getActivity());
        List<DetailedInfo> orders = cartDatabase.queryAll();
        int size = orders.size();
        if (size > 0) {
            CartSerializer cartSerializer = new CartSerializer(getActivity());
            JSONArray array = cartSerializer.toJson(orders);
            params.put("cart_info", array.toString());
        } else {
            params.put("cart_info", "");
        }
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/user/login", loginListener, errorListener, params);
        // Uses the retry policy from the base fragment and queues the request with this fragment
        // as its tag.
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is pending. Otherwise the stored third-party flag picks the
        // method: "1" repeats thirdLogin with stored unionid and type, "0" repeats login with
        // stored phone and password.
        if (refreshing == false) {
            String loginType = UserPrefs.getInstance(getActivity()).getThirdLogin();
            if (loginType.equals("1")) {
                String unionid = UserPrefs.getInstance(getActivity()).getUnionid();
                String type = UserPrefs.getInstance(getActivity()).getLoginTypeString();
                Logger.e("第三方登录：" + unionid + " 类型：" + type);
                thirdLogin(unionid, type);
            } else if (loginType.equals("0")) {
                Logger.e("本地登录");
                login(UserPrefs.getInstance(getActivity()).getPhone(), UserPrefs.getInstance(getActivity()).getPassword());
            }
        }
    }

    /**
     * Same flow as login but sends the provider type and unionid instead of phone and password,
     * and the reply goes to thirdLoginListener; the arguments are not saved here, as both callers
     * already read them from UserPrefs.
     */
    public void thirdLogin(String unionid, String type) {

        refreshing = true;
        refreshLayout.setRefreshing(refreshing);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("unionid", unionid);

        // Local cart rows are attached exactly as in login, and cartDatabase is set before the
        // request is queued so the listener can clear it.
        cartDatabase = new CartDao(getActivity());
        List<DetailedInfo> orders = cartDatabase.queryAll();
        int size = orders.size();
        Logger.e("本地数据库数量：" + size);
        if (size > 0) {
            CartSerializer cartSerializer = new CartSerializer(getActivity());
            JSONArray array = cartSerializer.toJson(orders);
            params.put("cart_info", array.toString());
        } else {
            params.put("cart_info", "");
        }
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST, "https://mall.example/index.php/api/User/thirdLogin", thirdLoginListener, errorListener, params);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_me_forgetpassword:
                    //忘记密码
                    Intent forgetintent = new Intent(getActivity(), MeActivity.class);
                    forgetintent.putExtra("metype", PageType.FORGET);
                    (getParentFragment() != null ? getParentFragment() : MeFragment.this).startActivityForResult(forgetintent, requestLogin);
                    break;
                case R.id.btn_me_login:
                    //登陆
                    phone = userNameEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    if (phone != null && !phone.equals("") && password != null && !password.equals("")) {
                        login(phone, password);
                    } else {
                        //提示输入正确的账户密码
                        showMsg(getResources().getString(R.string.general_et_empty));

                    }
                    break;
                case R.id.btn_me_regist:
                    //注册
                    Intent intent = new Intent(getActivity(), MeActivity.class);
                    intent.putExtra("metype", PageType.REGIST);
                    (getParentFragment() != null ? getParentFragment() : MeFragment.this).startActivityForResult(intent, requestRegist);
                    break;
                case R.id.rl_login_wechat:
                    //微信登陆
                    boolean wechatInstalled = AppInstallChecker.isWechatInstalled(getActivity());
                    // Only with WeChat installed: the app key is registered, then a SendAuth
                    // request with scope snsapi_userinfo is handed to the WeChat app; this
                    // listener does not wait for its answer.
                    if (wechatInstalled) {
                        wxApi.registerApp(AppConfig.APP_KEY);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxApi.sendReq(req);
                    } else {
                        showMsg(getResources().getString(R.string.general_wx));
                    }
                    break;
                case R.id.rl_login_qq:
                    //QQ登陆
                    boolean qqInstalled = AppInstallChecker.isQqInstalled(getActivity());
                    // With QQ installed, the QQ flow is handed to ThridActvity; otherwise only the
                    // general_qq message is shown.
                    if (qqInstalled) {
                        Intent qqIntent = new Intent(getActivity(), ThridActvity.class);
                        getActivity().startActivity(qqIntent);
                    } else {
                        showMsg(getResources().getString(R.string.general_qq));
                    }
                    break;
                case R.id.rl_login_sina:
                    boolean sinaInstalled = AppInstallChecker.isSinaInstalled(getActivity());
                    if (!sinaInstalled) {
                        showMsg(getResources().getString(R.string.general_sina));
                    }
                    break;
                case R.id.me_smallbell:
                    // The about page's URL comes from UserPrefs, and the title from the
                    // setting_about_us string.
                    openWebPage(getResources().getString(R.string.setting_about_us), UserPrefs.getInstance(getActivity()).getAbout());
                    break;
                case R.id.me_setting:
                    //设置页面
                    Intent settingIntent = new Intent(getActivity(), MeActivity.class);
                    settingIntent.putExtra("metype", PageType.SETIING);
                    startActivity(settingIntent);
                    break;
                case R.id.iv_me_head_portrait:
                    //个人信息页面
                    Intent perintent = new Intent(getActivity(), MeActivity.class);
                    perintent.putExtra("metype", PageType.PERSONAL);
                    startActivity(perintent);
                    break;
                case R.id.me_recharge:
                    //充值按钮
                    Intent rechargeIntent = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(rechargeIntent);
                    break;
                case R.id.rl_me_arrow:
                    // The three record entries clear the other-user id and set "personal" before
                    // opening BalaceRecordActivity; they differ only in the AnnounceScope passed
                    // as "record": IS here, ANNOUNCED and WHOLE below.
                    UserPrefs.getInstance(getActivity()).setOtherUserId("");
                    UserPrefs.getInstance(getActivity()).setPersonalOrOther("personal");

                    Intent arrowIntent = new Intent(getActivity(), BalaceRecordActivity.class);
                    arrowIntent.putExtra("record", AnnounceScope.IS);
                    startActivity(arrowIntent);
                    break;
                case R.id.rl_me_announced:
                    UserPrefs.getInstance(getActivity()).setOtherUserId("");
                    UserPrefs.getInstance(getActivity()).setPersonalOrOther("personal");
                    Intent announcedIntent = new Intent(getActivity(), BalaceRecordActivity.class);
                    announcedIntent.putExtra("record", AnnounceScope.ANNOUNCED);
                    startActivity(announcedIntent);
                    break;
                case R.id.rl_me_balance_record:
                    //平衡记录
                    UserPrefs.getInstance(getActivity()).setOtherUserId("");
                    UserPrefs.getInstance(getActivity()).setPersonalOrOther("personal");
                    Intent balanceRecordIntent = new Intent(getActivity(), BalaceRecordActivity.class);
                    balanceRecordIntent.putExtra("record", AnnounceScope.WHOLE);
                    startActivity(balanceRecordIntent);
                    break;
                case R.id.rl_me_winning:
                    //中奖
                    Intent winingIntent = new Intent(getActivity(), MeActivity.class);
                    winingIntent.putExtra("metype", PageType.WINNING);
                    startActivity(winingIntent);
                    break;
                case R.id.rl_me_the_sun:
                    //日常晒单
                    Intent sunIntent = new Intent(getActivity(), MeActivity.class);
                    sunIntent.putExtra("metype", PageType.SUN);
                    startActivity(sunIntent);
                    break;
                case R.id.rl_me_recharge_record:
                    //充值记录
                    Intent recharIntent = new Intent(getActivity(), MeActivity.class);
                    recharIntent.putExtra("metype", PageType.RECHARGER);
                    startActivity(recharIntent);
                    break;
                case R.id.rl_me_distribution:
                    //分销推广

                    openWebPage("分销推广", APP.distributionUrl);
                    break;
                case R.id.rl_me_expressive:
                    Intent expressiveIntent = new Intent(getActivity(), MeActivity.class);
                    expressiveIntent.putExtra("metype", PageType.EXPRESSIVE);
                    startActivity(expressiveIntent);
                    break;
            }
        }
    };

    /**
     * 网络请求回调接口定义
     */
    public Response.Listener<String> loginListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleLoginResponse(response);
        }

        // Success is the string code "200"; the token, email, user id, name, balance and avatar
        // are read from the top level of the response, unlike the third-party reply.
        public void handleLoginResponse(String response) {

            String errCode = ResponseParser.getCode(response);
            if (errCode.equals("200")) {
                String token = ResponseParser.getToken(response);
                UserPrefs.getInstance(getActivity()).setUserSid(token);
                String email = ResponseParser.getEmail(response);
                UserPrefs.getInstance(getActivity()).setEmail(email);
                //获取相关登陆信息
                UserPrefs.getInstance(getActivity()).setUserSid(ResponseParser.getToken(response));
                UserPrefs.getInstance(getActivity()).setUserId(ResponseParser.getUserId(response));
                String userName = ResponseParser.getUserName(response);
                UserPrefs.getInstance(getActivity()).setUserName(userName);
                String money = ResponseParser.getMoney(response);
                UserPrefs.getInstance(getActivity()).setMoney(money);
                // The cart rows sent with the request are dropped locally after a successful
                // login, so a later refresh sends an empty cart_info.
                cartDatabase.clear();
                // Marks the session as a password login, so onRefresh and the "1" event replay
                // phone and password.
                UserPrefs.getInstance(getActivity()).setThirdLogin("0");
                UserPrefs.getInstance(getActivity()).setUserPice(ResponseParser.getAvatar(response));
                String avatar = ResponseParser.getAvatar(response);
                if (!avatar.equals("")) {
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(headPortrait, R.drawable.shiwan, R.drawable.shiwan);
                    RequestManager.getInstance().getImageLoader().get(avatar, listener);
                } else {
                    headPortrait.setImageResource(R.drawable.shiwan);
                }

                // The keyboard is closed through the password field's window token, which the
                // form's keyboard belongs to.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);


                userNameText.setText(userName);
                moneyText.setText(money);

                loginLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

            } else {
                //登陆异常
                UserPrefs.getInstance(getActivity()).setUserSid("");
                showMsg(ResponseParser.getMessage(response));
            }
            // Runs on both branches, so a handled response always allows the next pull-to-refresh.
            refreshing = false;
            refreshLayout.setRefreshing(refreshing);
        }
    };

    /**
     * 第三方登陆回调接口定义
     */
    public Response.Listener<String> thirdLoginListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            handleThirdLoginResponse(response);
        }

        // Unlike the password reply, the profile fields are read from the "data" string inside the
        // response, and the phone from the server overwrites the stored one.
        public void handleThirdLoginResponse(String response) {
            Logger.e("登陆返回：" + response);
            String errCode = ResponseParser.getCode(response);
            if (errCode.equals("200")) {

                String data = ResponseParser.getData(response);
                //获取相关登陆信息
                String token = ResponseParser.getToken(data);
                UserPrefs.getInstance(getActivity()).setUserSid(token);
                String email = ResponseParser.getEmail(data);
                UserPrefs.getInstance(getActivity()).setEmail(email);
                String token1 = ResponseParser.getToken(data);
                UserPrefs.getInstance(getActivity()).setUserSid(token1);
                UserPrefs.getInstance(getActivity()).setUserId(ResponseParser.getUserId(data));
                String userName = ResponseParser.getUserName(data);
                UserPrefs.getInstance(getActivity()).setUserName(userName);
                String money = ResponseParser.getMoney(data);
                UserPrefs.getInstance(getActivity()).setMoney(money);
                String userPhone = ResponseParser.getPhone(data);
                UserPrefs.getInstance(getActivity()).setPhone(userPhone);
                UserPrefs.getInstance(getActivity()).setUserPice(ResponseParser.getAvatar(data));

                // As with password login, local cart rows are dropped once the server has accepted
                // them.
                cartDatabase.clear();

                userNameText.setText(userName);
                moneyText.setText(money);
                refreshLoginState(); // the user panel and avatar in place of the login form, as a password login shows them
            } else {
                //登陆异常
                Logger.e(ResponseParser.getMessage(response));
            }
            // On failure only the message is logged: the stored token and current views stay as
            // they were, and the spinner is still stopped.
            refreshing = false;
            refreshLayout.setRefreshing(refreshing);
        }
    };

    /**
     * Wraps title and URL in a serializable WebInfo under the "webinfo" key, which is the only
     * data WebActivity gets from here.
     */
    public void openWebPage(String webtitle, String weburl) {
        WebInfo webInfo = new WebInfo();
        webInfo.webtitle = webtitle;
        webInfo.weburl = weburl;
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", webInfo);
        webIntent.putExtras(bundle);
        startActivity(webIntent);
    }

    @Override
    public void onHide() {

    }

    /**
     * Each time the tab is shown, the view is matched again to the stored token, so a login or
     * logout done on another screen appears here.
     */
    @Override
    public void onShow() {
        refreshLoginState();
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registration in onCreateView; without it the bus would keep this
        // fragment and deliver events to its released views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
