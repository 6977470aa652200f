package com.syneren.config;

import com.syneren.APP;
import com.syneren.util.UserPrefs;

/**
 * Application Config class
 */
public class AppConfig {
    /**
     * These values are read once, when the class is first loaded, so APP.context must already be
     * set then and later preference changes are not seen until the process restarts.
     */
    public static final String APPID = UserPrefs.getInstance(APP.context).getWxApps();
    /**
     * APP_KEY reads getWxApps, so it always holds the same value as APPID.
     */
    public static final String APP_KEY = UserPrefs.getInstance(APP.context).getWxApps();
    /**
     * The WeChat app secret, used for the sign-in token request.
     */
    public static final String APP_SECRET = UserPrefs.getInstance(APP.context).getWxAppk();
    public static final String API_HOST = UserPrefs.getInstance(APP.context).getApiHost();
    public static final String QQ_APP_ID = UserPrefs.getInstance(APP.context).getQqAppid();
    public static final String SHARE_URL = UserPrefs.getInstance(APP.context).getAliPayid();
    public static final String SHARE_KEY = UserPrefs.getInstance(APP.context).getAliPayaccount();
    public static final int NPER_BASE = UserPrefs.getInstance(APP.context).getNperBase();

    public static final int LUCK_NUMBER_BASE = UserPrefs.getInstance(APP.context).getLuckNumberBase();
}
