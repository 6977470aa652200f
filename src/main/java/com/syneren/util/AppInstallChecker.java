/*
 * Tells whether each of four apps is installed by looking up its package name. isInstalled asks
 * the PackageManager for that package's info and turns the NameNotFoundException thrown for an
 * absent package into false.
 */
package com.syneren.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the WeChat, QQ, Weibo and Alipay apps are installed, through the PackageManager.
 */
public class AppInstallChecker {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String SINA = "com.sina.weibo";
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, SINA);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra info; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
