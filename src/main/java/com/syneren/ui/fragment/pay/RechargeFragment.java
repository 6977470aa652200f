/*
 * Lets the user pick a top-up amount (one of five preset buttons or a typed amount) and a payment
 * channel, creates a recharge order on the server, then hands payment to the Alipay or WeChat SDK.
 * The amount travels through UserPrefs: each amount tap stores it with setMoney, and the pay click
 * and the Alipay order builder read it back with getMoney. The Alipay path is a chain of
 * callbacks: personalCharge request, rechargeListener stores orderId, startAlipayPayment builds
 * the order string, a signing request, alipaySignListener runs PayTask on a worker thread, and
 * mHandler reports the result on the handler's thread. The WeChat path parses the charge response
 * into APP fields and sends them as a PayReq. onStart consumes a stored pay-result flag and, once
 * an Alipay order exists, queries that order's state.
 */
package com.syneren.ui.fragment.pay;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.config.TypeParam;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.AppInstallChecker;
import com.syneren.util.Logger;
import com.syneren.util.PayResult;
import com.syneren.util.ResponseParser;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 *
 */
public class RechargeFragment extends BaseTitleFragment {
    /**
     * 返回按钮
     */
    private ImageView returnImage;
    /**
     * 第一个充值金额按钮
     */
    Button rechargeOne;
    /**
     * 第二个充值金额按钮
     */
    Button rechargeTwo;
    /**
     * 第三个充值金额按钮
     */
    Button rechargeThree;
    /**
     * 第四个充值金额按钮
     */
    Button rechargeFour;
    /**
     * 第五个充值金额按钮
     */
    Button rechargeFive;
    /**
     * 自定义充值金额输入框
     */
    EditText customAmountEdit;
    /**
     * 支付宝单选按钮
     */
    private RadioButton alipayRadio;
    /**
     * 微信单选按钮
     */
    private RadioButton wechatRadio;
    /**
     * 支付按钮
     */
    private Button payButton;
    /**
     * 支付方式选择区域
     */
    private RadioGroup paymentGroup;
    /**
     * 根视图
     */
    View rootView;
    /**
     * 充值金额
     */
    String money;
    /**
     * 支付方式
     */
    String method = "微信支付";
    /**
     * 支付宝订单信息
     */
    String orderInfo;
    /**
     * 微信API
     */
    IWXAPI wxApi;
    /**
     * 用户session_id
     */
    String sessionId;
    /**
     * 订单号
     */
    String orderId = "";
    /**
     * 是否选择金额
     */
    boolean amountSelected = false;
    /**
     * 是否选择自定义金额
     */
    boolean customAmountChosen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated tree is cached in rootView, so when the view is recreated for the same
        // fragment instance, inflation, WeChat registration, init() and the visibility checks run
        // only the first time, and the listeners stay attached to the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recharge_fragment, container,
                    false);
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APPID);
            wxApi.registerApp(AppConfig.APPID);
            init();
            // 获取是否开启了微信支付、支付宝支付
            String wechat = UserPrefs.getInstance(getActivity())
                    .getWxPayOpen();
            String alipay = UserPrefs.getInstance(getActivity())
                    .getAliPayOpen();
            // A stored value of "1" makes the matching radio visible; any other value leaves the
            // visibility set by the layout.
            if (wechat.equals("1")) {
                wechatRadio.setVisibility(View.VISIBLE);
            }
            if (alipay.equals("1")) {
                alipayRadio.setVisibility(View.VISIBLE);
            }
        }

        // The cached rootView can still be attached to the container from a previous onCreateView,
        // and returning a view that already has a parent makes the framework throw, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stored flag of "1" is reset to "0" before the activity finishes, so the next time this
        // screen opens it is not closed at once.
        String pay = UserPrefs.getInstance(getActivity())
                .getPayResultFlag();
        if (pay.equals("1")) {
            UserPrefs.getInstance(getActivity()).setPayResultFlag("0");
            getActivity().finish();
            return;
        }

        // orderId stays "" until rechargeListener stores one, so the state query only runs on
        // starts that follow an Alipay order being created, such as returning from the Alipay app.
        if (!orderId.equals("")) {
            queryOrderState( sessionId);

        }
    }

    /**
     * 网络请求订单的状态
     *
      */
    public void queryOrderState( String sessionId) {
        // Sends the orderId field rather than a parameter, together with the given session id and
        // a fixed type of "0"; the reply goes to queryStateListener and failures go to
        // errorListener.
        Logger.e("参数：" + orderId);
        String url = "https://mall.example/index.php/api/Order/query_state_by_id";
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("id", orderId);
        params.put("type", "0");
        StringParamsRequest stringRequest = new StringParamsRequest(
                Request.Method.POST, url, queryStateListener, errorListener,params);

        stringRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(stringRequest,
                RechargeFragment.this);
    }

    /**
     * 订单状态的监听
     */
    public Response.Listener<String> queryStateListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleWebPayResponse(response);
        }

        // Only a reply with code "200" and a state other than "1" closes the activity; any other
        // code, or state "1", leaves the screen open.
        public void handleWebPayResponse(String response) {
            Logger.e("网页支付：" + response);
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                String state = ResponseParser.getState(response);
                if (!state.equals("1")) {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * 初始化界面
     */
    public void init() {
        // rootView must already be inflated, which is why onCreateView calls this right after
        // inflating it.
        rechargeOne = (Button) rootView.findViewById(R.id.btn_recharge_one);
        rechargeTwo = (Button) rootView.findViewById(R.id.btn_recharge_two);
        rechargeThree = (Button) rootView.findViewById(R.id.btn_recharge_three);
        rechargeFour = (Button) rootView.findViewById(R.id.btn_recharge_four);
        rechargeFive = (Button) rootView.findViewById(R.id.btn_recharge_five);
        customAmountEdit = (EditText) rootView.findViewById(R.id.et_recharge_six);
        payButton = (Button) rootView.findViewById(R.id.btn_recharge_pay);
        paymentGroup = (RadioGroup) rootView.findViewById(R.id.rg_recharge_other);
        returnImage = (ImageView) rootView.findViewById(R.id.iv_recharge_return);
        wechatRadio = (RadioButton) rootView.findViewById(R.id.rb_payment_wechat);
        alipayRadio = (RadioButton) rootView.findViewById(R.id.rb_payment_alipay);

        // Every clickable view shares one listener, which tells them apart by view id.
        rechargeOne.setOnClickListener(clickListener);
        rechargeTwo.setOnClickListener(clickListener);
        rechargeThree.setOnClickListener(clickListener);
        rechargeFour.setOnClickListener(clickListener);
        rechargeFive.setOnClickListener(clickListener);
        customAmountEdit.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        returnImage.setOnClickListener(clickListener);

        paymentGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The radio's label text becomes method, and the pay click compares that
                        // text with "支付宝支付" and "微信支付". The layout labels must therefore match
                        // those strings exactly; until a radio changes, the field's default of
                        // "微信支付" applies.
                        int index = group.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) rootView
                                .findViewById(index);
                        method = radioButton.getText().toString();
                    }
                });
    }

    /**
     * 点击监听事件
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_recharge_return:
                    getActivity().onBackPressed();
                    break;
                // Each preset case does the same four things: it marks an amount as chosen but not
                // custom, highlights its own background, resets the other five, and stores its
                // label text as the amount. That text is sent unchanged as the money parameter.
                case R.id.btn_recharge_one:
                    amountSelected = true;
                    customAmountChosen = false;
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(rechargeOne.getText().toString());
                    break;
                case R.id.btn_recharge_two:
                    amountSelected = true;
                    customAmountChosen = false;
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(rechargeTwo.getText().toString());
                    break;
                case R.id.btn_recharge_three:
                    amountSelected = true;
                    customAmountChosen = false;
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(rechargeThree.getText().toString());
                    break;
                case R.id.btn_recharge_four:
                    amountSelected = true;
                    customAmountChosen = false;
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(rechargeFour.getText().toString());
                    break;
                case R.id.btn_recharge_five:
                    amountSelected = true;
                    customAmountChosen = false;
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(rechargeFive.getText().toString());
                    break;
                // At tap time the field may still be empty; the pay case reads the text again, so
                // digits typed after this tap are the ones used.
                case R.id.et_recharge_six:
                    amountSelected = true;
                    customAmountChosen = true;
                    customAmountEdit.setBackgroundResource(R.drawable.btn_recharge_check);
                    rechargeTwo.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeOne.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeThree.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFour.setBackgroundResource(R.drawable.btn_recharge);
                    rechargeFive.setBackgroundResource(R.drawable.btn_recharge);
                    UserPrefs.getInstance(getActivity()).setMoney(customAmountEdit.getText()
                            .toString());
                    break;
                case R.id.btn_recharge_pay:
                    // Without any amount tap, pay only shows the prompt, even if UserPrefs still
                    // holds an amount from earlier.
                    if (amountSelected) {
                        sessionId = UserPrefs.getInstance(getActivity())
                                .getUserSid();
                        String uid = UserPrefs.getInstance(
                                getActivity()).getUserId();
                        money = UserPrefs.getInstance(getActivity())
                                .getMoney();
                        // The custom text is read again and written back because
                        // startAlipayPayment takes total_fee from UserPrefs, not from the money
                        // field. For example, tapping the field while it is empty, then typing 30,
                        // stores 30 here.
                        if (customAmountChosen) {
                            money = customAmountEdit.getText().toString();
                            UserPrefs.getInstance(getActivity()).setMoney(money);
                        }

                        // Only the empty string is rejected; any other text, numeric or not, goes
                        // on to the server.
                        if (money.equals("")) {
                            showMsg("请选择要充值的金额！");
                            return;
                        }

                        // The channel is chosen by comparing text; if method matches neither
                        // label, the click does nothing after reading the amount.
                        if (method.equals("支付宝支付")) {
                            // The check for the installed app comes before any request, so no
                            // server order is created when the app is missing.
                            if (AppInstallChecker.isAlipayInstalled(getActivity())) {
                                requestAlipayCharge(
                                        uid, sessionId,
                                        money);
                            } else {
                                showMsg(getResources().getString(
                                        R.string.general_ali));
                            }

                        } else if (method.equals("微信支付")) {
                            if (AppInstallChecker.isWechatInstalled(getActivity())) {
                                requestWxPayCharge(
                                        uid, sessionId,
                                        money);
                            } else {
                                showMsg(getResources().getString(
                                        R.string.general_wx));

                            }
                        }
                    } else {
                        showMsg("请选择要充值的金额！");
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 充值的回调方法
     */
    public Response.Listener<String> rechargeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleRechargeResponse(response);
        }

        // On code "200" the returned order id is stored; the signing request, the order string and
        // the onStart state query all use it. RESULT_OK is then set for the calling screen before
        // the signing step begins. Any other code only hides the loading dialog and shows the
        // server message.
        public void handleRechargeResponse(String response) {
            Logger.e("充值：" + response);
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                orderId = ResponseParser.getOrderId(response);
                getActivity().setResult(Activity.RESULT_OK); // 充值记录页回来时重新读取
                hideLoading();
                startAlipayPayment();
            } else {
                hideLoading();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * 获取签名的监听
     */
    public Response.Listener<String> alipaySignListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleAlipayResponse(response);
        }

        // The signature is taken from the sign field inside the data part of the reply and
        // URL-encoded as UTF-8; if encoding throws, the raw value is kept.
        public void handleAlipayResponse(String response) {
            Logger.e("支付宝支付：" + response);
            hideLoading();
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                hideLoading();
                String json = ResponseParser.getData(response);
                String sign = ResponseParser.getSign(json);
                try {

                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // The same orderInfo that was sent for signing is reused here, so both sides see
                // identical text. For example, an orderInfo ending in return_url="m.alipay.com"
                // becomes …return_url="m.alipay.com"&sign="<encoded>"&sign_type="RSA".
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                        + getSignTypeParam();

                // PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and
                // its result string is passed back as message what = 1.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(getActivity());
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else {
                hideLoading();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

    /**
     * 异步消息信息处理
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor on the thread that constructs the
        // fragment, so handleMessage runs on that thread; the Toasts and finish() rely on that
        // being the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 支付宝支付回调
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    // 支付宝返回此次支付结果
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On "9000" the activity finishes, and then TypeParam("1") is posted on
                        // the default EventBus for any subscriber. "8000" and every other status
                        // only show a Toast and leave the screen open.
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        EventBus.getDefault().post(new TypeParam("1"));
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /***
     * 请求支付宝参数以及订单号信息
     *  money  充值金额
     */
    public void requestAlipayCharge(String uid, String sessionId,
                                    String money) {
        // Creates the server-side recharge order for Alipay; rechargeListener picks up the reply
        // and carries on to the signing step.
        showLoading(getResources().getString(R.string.general_load),
                true);
        String url = "https://mall.example/index.php/api/Order/personalCharge";
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("uid", uid);
        params.put("money", money);
        params.put("origin", "Android");
        params.put("pay_type", "alipay");
        StringParamsRequest stringRequest = new StringParamsRequest(
                Request.Method.POST, url, rechargeListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(stringRequest,
                RechargeFragment.this);
    }

    /**
     * 开启支付宝支付
     */
    public void startAlipayPayment() {
        // The amount comes from UserPrefs; the pay click stored the same value there, including a
        // custom amount. APP.goodsName is used as both subject and body.
        String orderMoney = UserPrefs.getInstance(getActivity())
                .getMoney();
        orderInfo = buildAlipayOrderString(APP.goodsName, APP.goodsName, orderMoney, orderId);
        String session = UserPrefs.getInstance(getActivity())
                .getUserSid();
        requestAlipaySign(orderInfo, session);
    }

    /**
     * 请求支付宝支付签名
     */
    public void requestAlipaySign(String data, String sessionId) {
        showLoading(getResources().getString(R.string.general_load),
                false);
        String url = "https://mall.example/index.php/api/Order/alipay_recharge_sign";
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("data", data);
        // The order id is sent both inside the data string, as out_trade_no, and as its own
        // parameter; the reply goes to alipaySignListener.
        params.put("order_id", orderId);
        params.put("ali_balance", "0");
        StringParamsRequest stringRequest = new StringParamsRequest(
                Request.Method.POST, url, alipaySignListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(stringRequest,
                RechargeFragment.this);

    }

    /**
     * 构建订单字符串
     *
     * @param subject    商品信息
     * @param body       商品描述
     * @param price      商品价格
     * @param outTradeNo 订单号
     */
    private String buildAlipayOrderString(String subject, String body,
                                          String price, String outTradeNo) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + AppConfig.SHARE_URL
                + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + AppConfig.SHARE_KEY
                + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + APP.notifyUrl
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes and joined with & in a fixed order. For example,
        // outTradeNo "123" and price "50" add &out_trade_no="123" and &total_fee="50".
        return orderInfo;
    }

    /**
     * get the sign type we use.
     */
    final String getSignTypeParam() {
        // This is appended after the signature, not before it, when alipaySignListener assembles
        // payInfo.
        return "sign_type=\"RSA\"";
    }

    /***
     * 请求微信参数以及订单号信息
     *
     * sessionId session_id
     * uid 用户id
     * money  充值金额
     */
    public void requestWxPayCharge(String uid, String sessionId,
                                   String money) {
        showLoading(getResources().getString(R.string.general_load),
                true);
        // Mirrors requestAlipayCharge except that pay_type is "wxpay" and the reply goes to
        // wxPayListener, which starts the WeChat payment directly without a separate signing
        // request.
        String url = "https://mall.example/index.php/api/Order/wxpayCharge";
        Logger.e("微信支付信息：" + uid + "  " + money);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("uid", uid);
        params.put("money", money);
        params.put("origin", "Android");
        params.put("pay_type", "wxpay");
        StringParamsRequest stringRequest = new StringParamsRequest(
                Request.Method.POST, url, wxPayListener, errorListener, params);
        stringRequest.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(stringRequest,
                RechargeFragment.this);
    }

    /**
     * 获取微信支付订单和参数的监听
     */
    public Response.Listener<String> wxPayListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleWxPayResponse(response);
        }

        // On code "200" the activity result is set, a WeChat pay flag is stored as "0", and
        // parseWxPayData fills the APP fields that are then copied into the PayReq. The parse must
        // come before those reads. wxApi was registered in onCreateView, and sendReq only hands
        // the request to WeChat; no payment result comes back through this listener.
        public void handleWxPayResponse(String response) {
            Logger.e("微信支付：" + response);
            hideLoading();
            String code = ResponseParser.getCode(response);
            if (code.equals("200")) {
                getActivity().setResult(Activity.RESULT_OK); // 充值记录页回来时重新读取
                // 开启微信支付
                UserPrefs.getInstance(APP.context).setWxPays(
                        "0");
                ResponseParser.parseWxPayData(response);
                hideLoading();
                PayReq req = new PayReq();
                req.appId = AppConfig.APPID;
                req.partnerId = APP.partnerId;
                req.prepayId = APP.prepayId;
                req.nonceStr = APP.nonceStr;
                req.timeStamp = APP.timeStamp;
                req.packageValue = "Sign=WXPay";
                req.sign = APP.sign;
                wxApi.sendReq(req);

            } else {
                hideLoading();
                showMsg(ResponseParser.getMessage(response));
            }
        }
    };

}
