/*
 * Shows an order awaiting payment and runs the payment flow for it. onCreateView inflates the
 * layout once, and init derives balanceCovers and mixedPayment from the order's balance and total.
 * The checkbox and radio listeners keep those flags and method current, and the pay button handler
 * uses them to call payWithBalance, payWithAlipay or requestWechatSign. Each request's response
 * lands in one of the listener fields, and Alipay results come back through mHandler. onStart
 * either finishes on a stored pay-result flag or queries the order state.
 */
package com.syneren.ui.fragment.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.config.AppConfig;
import com.syneren.model.PaymentInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.CountdownView;
import com.syneren.util.Logger;
import com.syneren.util.UserPrefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PaymentOrderFragment extends BaseTitleFragment {

    private PaymentInfo payment;
    /**
     * Starts as the WeChat label so the pay button has a method before any radio change; it must
     * match the string that the click handler compares.
     */
    String method = "微信支付";
    private Button payButton;
    private RadioButton wechatRadio, alipayRadio;
    RadioGroup otherPayGroup;
    private ImageView returnIcon;
    ImageView arrowIcon;
    private TextView moneyText, balanceText, orderNoText;
    TextView finalMoneyText;
    private CheckBox balanceCheckBox;
    private RelativeLayout paidLayout;
    RelativeLayout orderNoLayout;
    private CountdownView countdownView;
    boolean paidExpanded = false;
    boolean balanceCovers = false;// 余额是否能抵除总费用
    boolean mixedPayment = false; // 余额只能支持部分

    /**
     * Parsed from payment.money and payment.total_pice in init; the checkbox handler recomputes
     * the amount owed from these two values.
     */
    Double balance, total;
    View rootView;
    String alipayOrderInfo;  // 发送给服务器的加签未完成的支付宝支持订单信息
    IWXAPI wxApi;    // 微信支付请求
    /**
     * Session id cached in onCreateView and used for the order-state query and WeChat signing; the
     * balance and Alipay paths read a fresh one from UserPrefs.
     */
    String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a PaymentInfo under "payment", because init dereferences it
        // without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payment = (PaymentInfo) bundle.getSerializable("payment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and everything init sets up are built only once per fragment instance; later
        // calls reuse the cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.payment_order_fragment, container, false);
            wxApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.APPID);   // 微信支付
            wxApi.registerApp(AppConfig.APPID);
            init();
            sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
            String weixinMethod = UserPrefs.getInstance(getActivity()).getWxPayOpen();
            String alipayMethod = UserPrefs.getInstance(getActivity()).getAliPayOpen();
            // Each radio button is made visible only when its stored switch equals "1"; otherwise
            // its visibility is left as it is.
            if (weixinMethod.equals("1")) {
                wechatRadio.setVisibility(View.VISIBLE);
            }

            if (alipayMethod.equals("1")) {
                alipayRadio.setVisibility(View.VISIBLE);
            }
        }
        // A reused rootView may still be attached to the previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void init() {
        payButton = (Button) rootView.findViewById(R.id.btn_payment_pay);
        otherPayGroup = (RadioGroup) rootView.findViewById(R.id.rg_payment_other);
        wechatRadio = (RadioButton) rootView.findViewById(R.id.rb_payment_wechat);
        alipayRadio = (RadioButton) rootView.findViewById(R.id.rb_payment_alipay);
        returnIcon = (ImageView) rootView.findViewById(R.id.iv_payment_return);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_payment_arrow);
        countdownView = (CountdownView) rootView.findViewById(R.id.cv_pay_countdown);
        moneyText = (TextView) rootView.findViewById(R.id.tv_pay_money);
        balanceText = (TextView) rootView.findViewById(R.id.tv_payment_account_balance);
        finalMoneyText = (TextView) rootView.findViewById(R.id.tv_payment_final_money);
        orderNoText = (TextView) rootView.findViewById(R.id.tv_payment_order_no);
        balanceCheckBox = (CheckBox) rootView.findViewById(R.id.cb_payment_balance);
        paidLayout = (RelativeLayout) rootView.findViewById(R.id.rl_payment_order_paid);
        orderNoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_payment_order_no);

        orderNoText.setText(getString(R.string.payment_orderno, payment.order_num));
        countdownView.start(1800000L);

        // 确定实际支付方式
        balance = Double.valueOf(payment.money);
        DecimalFormat df = new DecimalFormat("#.##");
        total = Double.valueOf(payment.total_pice);
        // There are three cases. A balance at least equal to the total (for example 120 against
        // 100) pays entirely from the balance and hides the other methods. A zero balance disables
        // the checkbox and owes the full total. Anything in between, such as 30 against 100, is
        // mixed and owes 70. Double.valueOf throws NumberFormatException if either field is not
        // numeric.
        if (balance >= total) {
            balanceCovers = true;
            balanceCheckBox.setChecked(true);
            balanceCheckBox.setEnabled(true);
            // The total here is passed as a raw Double rather than through df, unlike the balance
            // and the amount owed.
            moneyText.setText(getString(R.string.confirm_order_total_money, total));
            balanceText.setText(getString(R.string.payment_order_account_balance, df.format(balance)));
            finalMoneyText.setVisibility(View.GONE);
            otherPayGroup.setVisibility(View.GONE);
        } else if (balance == 0d) {
            balanceCovers = false;
            mixedPayment = false;
            balanceCheckBox.setChecked(false);
            balanceCheckBox.setEnabled(false);
            moneyText.setText(getString(R.string.confirm_order_total_money,
                    total));
            balanceText.setText(getString(R.string.payment_order_account_balance, df.format(balance)));
            finalMoneyText.setText(getString(R.string.confirm_order_total_money,
                    df.format(total - balance)));
        } else {
            balanceCovers = false;
            mixedPayment = true;
            balanceCheckBox.setChecked(true);
            moneyText.setText(getString(R.string.confirm_order_total_money,
                    total));
            balanceText.setText(getString(R.string.payment_order_account_balance, df.format(balance)));
            finalMoneyText.setText(getString(R.string.confirm_order_total_money,
                    df.format(total - balance)));
        }

        returnIcon.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        paidLayout.setOnClickListener(clickListener);
        // The checkbox listener shares the same "#.##" DecimalFormat, so amounts show at most two
        // decimals with trailing zeros dropped; for example, 70.50 shows as 70.5.
        balanceCheckBox.setOnCheckedChangeListener(new PaymentOrderFragment$3(this, df));
        otherPayGroup.setOnCheckedChangeListener(new PaymentOrderFragment$4(this));
    }

    /**
     * Field initializers such as this one run when the fragment is constructed, before init
     * attaches the listener to its views.
     */
    public View.OnClickListener clickListener = new PaymentOrderFragment$5(this);

    /**
     * 余额支付
     */
    public void payWithBalance() {
        showLoading(getResources().getString(R.string.general_load), false);
        String uid = UserPrefs.getInstance(getActivity()).getUserId();
        // Reads the session id again from UserPrefs, shadowing the cached field.
        String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
        Logger.e("订单号：" + payment.order_num);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("session_id", sessionId);
        // The balance payment and the order-state query send payment.order_id, while the signing
        // requests send payment.order_num as their order_id.
        map.put("order_id", payment.order_id);
        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Order/personalPay", personalPayListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> personalPayListener = new PaymentOrderFragment$6(this);

    public void showGiveUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.payment_give_up);
        builder.setCancelable(false);
        // The positive button is labelled cancel and does nothing; the negative button, labelled
        // determine, leaves the screen.
        builder.setPositiveButton(R.string.dialog_cancel,
                new PaymentOrderFragment$7(this));
        builder.setNegativeButton(R.string.dialog_determine,
                new PaymentOrderFragment$8(this));
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stored flag of "1" is reset to "0" before finishing, so it acts only once. Otherwise
        // the server is asked for the order's state, and PaymentOrderFragment$2 handles the reply.
        String score = UserPrefs.getInstance(getActivity()).getPayResultFlag();
        if (score.equals("1")) {
            UserPrefs.getInstance(getActivity()).setPayResultFlag("0");
            getActivity().finish();
        } else {
            queryOrderState(sessionId);
        }
    }

    public void payWithAlipay() {
        String moneyString = finalMoneyText.getText().toString();
        // Drops the last three characters of the shown amount text. The amount is correct only
        // while the confirm_order_total_money string ends with exactly three characters after the
        // number, so changing that resource changes what is charged.
        String money = moneyString.substring(0, moneyString.length() - 3);
        Logger.e("金额：" + moneyString + "   " + money);
        // 未完成加签的订单信息
        alipayOrderInfo = buildAlipayOrderInfo("示例商城", "示例商城", money, payment.order_num);
        String sessionId = UserPrefs.getInstance(getActivity()).getUserSid();
        Logger.e("订单信息：" + alipayOrderInfo + "  订单号：" + payment.order_num);
        requestAlipaySign(alipayOrderInfo, sessionId);
    }

    public void requestAlipaySign(String data, String sessionId) {
        Map<String, String> map = new HashMap<>();
        map.put("session_id", sessionId);
        map.put("data", data);
        map.put("order_id", payment.order_num);
        map.put("origin", "Android");
        if (mixedPayment) {
            map.put("ali_balance", "1");    // 1或0 代表余额和支付宝或者单独支付宝
        } else {
            map.put("ali_balance", "0");
        }
        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Order/alipaySign", alipaySignListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> alipaySignListener = new PaymentOrderFragment$9(this);

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. The Alipay
     * worker thread posts its result here so that PaymentOrderFragment$1 can update the UI.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new PaymentOrderFragment$1(this);

    /**
     * create the order info. 创建订单信息
     */
    final String buildAlipayOrderInfo(String subject, String body, String price, String orderNum) {
        Logger.e("支付宝ID：" + AppConfig.SHARE_URL + "  " + AppConfig.SHARE_KEY);
        // Builds key="value" pairs joined by &, with each value in double quotes and inserted
        // unescaped, so the arguments must not contain quotes or ampersands.
        // PaymentOrderFragment$9 later appends the server signature and sign type to this exact
        // string.
        String orderInfo = "partner=" + "\""
                + AppConfig.SHARE_URL + "\"";

        orderInfo += "&seller_id=" + "\"" + AppConfig.SHARE_KEY+ "\"";

        // 商家网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";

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

        // 未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    final String getSignTypeParam() {
        // Appended after the signature as the last pair of the string sent to PayTask.
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    public void requestWechatSign(String sessionId) {
        // PaymentOrderFragment$10 hides the loading dialog shown here, whichever branch it takes.
        showLoading(getResources().getString(R.string.general_load), true);
        Map<String, String> map = new HashMap<>();
        map.put("session_id", sessionId);
        map.put("order_id", payment.order_num);
        map.put("origin", "Android");
        // Uses the same ali_balance key as the Alipay request: "1" for mixed payment with the
        // balance and "0" otherwise.
        if (mixedPayment) {
            map.put("ali_balance", "1");
        } else {
            map.put("ali_balance", "0");
        }
        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Order/wxpaySign", wechatSignListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> wechatSignListener = new PaymentOrderFragment$10(this);

    // 查询订单支付状态
    public void queryOrderState(String sessionId) {
        Logger.e("参数：" + payment.order_id);
        Map<String, String> map = new HashMap<>();
        map.put("session_id", sessionId);
        map.put("id", payment.order_id);
        map.put("type", "1");
        StringParamsRequest request = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/Order/query_state_by_id", webPayStateListener, errorListener, map);
        request.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(request, this);
    }

    public Response.Listener<String> webPayStateListener = new PaymentOrderFragment$2(this);
}
