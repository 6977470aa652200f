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
    public static final String APPID = UserPrefs.getInstance(APP.context).getAppId();
    /**
     * APP_KEY reads getAppId, so it always holds the same value as APPID.
     */
    public static final String APP_KEY = UserPrefs.getInstance(APP.context).getAppId();
    public static final String API_HOST = UserPrefs.getInstance(APP.context).getApiHost();
    public static final String IMAGE_HOST = UserPrefs.getInstance(APP.context).getImageHost();
    public static final String SHARE_URL = UserPrefs.getInstance(APP.context).getShareUrl();
    public static final String SHARE_KEY = UserPrefs.getInstance(APP.context).getShareKey();
    public static final int PAGE_SIZE = UserPrefs.getInstance(APP.context).getPageSize();

    public static final int TIMEOUT = UserPrefs.getInstance(APP.context).getTimeout();
}
