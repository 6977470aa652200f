package com.syneren;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the context and the values that pages hand on to each other.
 */
public class APP extends Application {
    /**
     * Static fields live only as long as the process; after it is killed and restored they are
     * back to null, false and 0.
     */
    public static Context context;
    public static boolean isLogin;
    public static String appPackageName;
    /** 分销推广页面地址 */
    public static String distributionUrl;
    /** 支付宝 异步通知地址与商品名称 */
    public static String notifyUrl;
    public static String goodsName;
    /** 验证码计时:所在页面 与 剩余秒数 */
    public static int codeTimerState;
    public static long codeTimerRemaining;
    /** 微信支付参数 */
    public static String partnerId, prepayId, nonceStr, timeStamp, sign;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created; code that runs earlier sees null.
        context = getApplicationContext();
        appPackageName = getPackageName();
    }
}
