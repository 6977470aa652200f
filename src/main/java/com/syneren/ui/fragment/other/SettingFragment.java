/*
 * Builds the settings screen, shows the app version and sends every row tap to one shared click
 * listener that calls back into this fragment. A background CacheSizeTask reports the cache size
 * through a Handler, which writes it into cacheText. The update check and logout each post a form
 * request through RequestManager. Their responses reach SettingUpdateListener and
 * SettingLogoutListener, which read and write the package-private fields directly. Each request
 * shows the loading indicator first, and its listener hides it again.
 */
package com.syneren.ui.fragment.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.model.ImageInfo;
import com.syneren.model.WebInfo;
import com.syneren.network.RequestManager;
import com.syneren.ui.activity.WebActivity;
import com.syneren.ui.base.BaseTitleFragment;
import com.syneren.util.CacheSizeTask;
import com.syneren.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingFragment extends BaseTitleFragment {
    /**
     * Set by SettingUpdateListener on a "200" update response; it is package-private so the
     * listener can assign it directly.
     */
    ImageInfo updateInfo;
    /**
     * Package-private so SettingCacheSizeHandler can write the computed size into it.
     */
    TextView cacheText;
    String newVersion;
    private View view;
    private ImageView returnButton;
    private TextView versionText;
    private RelativeLayout logoutLayout, aboutLayout, commonProblemLayout,
            cacheLayout, updateLayout;
    private CacheSizeTask cacheTask;
    /**
     * Created by a field initializer, so the handler exists before loadCacheSize gives it to the
     * task.
     */
    private Handler handler = new SettingCacheSizeHandler(this);

    /**
     * One listener instance serves all six clickable views and tells them apart by view id.
     */
    public View.OnClickListener clickListener = new SettingClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so init and the cache-size load run
        // only the first time; later calls return the same view with its existing state.
        if (view == null) {
            view = inflater.inflate(R.layout.setting_fragment, container, false);
            init();
            loadCacheSize();
        }
        // A reused view can still be attached to its previous container. Detaching it first avoids
        // the exception Android throws when a child that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup goes through it. Each id must exist in
     * setting_fragment, or the setText or setOnClickListener call on the missing view would throw.
     */
    public void init() {
        returnButton = (ImageView) view.findViewById(R.id.iv_setting_return);
        versionText = (TextView) view.findViewById(R.id.tv_setting_code);
        cacheText = (TextView) view.findViewById(R.id.tv_setting_ceche);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.rl_loginout);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_about);
        commonProblemLayout = (RelativeLayout) view
                .findViewById(R.id.rl_setting_ommonproblem);
        cacheLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_ceche);
        updateLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_update);

        // The version label shows the versionName string, while checkUpdate sends the numeric
        // versionCode.
        versionText.setText(getVersionName());

        returnButton.setOnClickListener(clickListener);
        logoutLayout.setOnClickListener(clickListener);
        commonProblemLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        cacheLayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);
    }

    /**
     * The size is computed on a separate thread; the task reports back through handler rather than
     * touching views itself.
     */
    private void loadCacheSize() {
        cacheTask = new CacheSizeTask(handler);
        new Thread(cacheTask).start();

    }

    /**
     * Starts the same task instance on a new thread only when it reports state 1; before
     * loadCacheSize has run, or in any other state, the tap does nothing.
     */
    final void clearCache() {
        if (cacheTask != null && cacheTask.getState() == 1) {
            new Thread(cacheTask).start();
        }
    }

    private String getVersionName() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packInfo.versionName;
    }

    /**
     * Wraps the title and URL in a WebInfo, puts it under the "webinfo" extra key and starts
     * WebActivity, which must read the same key.
     */
    public void openWebPage(String webtitle, String weburl) {
        WebInfo webinfo = new WebInfo();
        webinfo.webtitle = webtitle;
        webinfo.weburl = weburl;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webinfo", webinfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns the installed versionCode, or -1 when the package lookup throws
     * NameNotFoundException.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        return versionCode;
    }

    /**
     * Sends the version code as a string, for example 12 becomes "12" by concatenation, together
     * with the app package name. Success goes to updateListener and failure to the inherited
     * errorListener.
     */
    public void checkUpdate() {
        showLoading(getResources().getString(R.string.general_load), true);
        int versionCode = getVersionCode();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", versionCode + "");
        params.put("package_name", APP.appPackageName);
        StringParamsRequest requestUpdate = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/System/androidUpdate",
                updateListener, errorListener, params);

        requestUpdate.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(requestUpdate, this);
    }

    /**
     * Declared below checkUpdate, but as a field initializer it is assigned during construction,
     * before any click can send a request.
     */
    public Response.Listener<String> updateListener = new SettingUpdateListener(this);

    /**
     * Posts whatever session id it is given without checking it, including an empty string. On
     * success, logoutListener clears the stored login data.
     */
    public void logout(String sessionid) {
        showLoading(getResources().getString(R.string.general_load), true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionid);
        StringParamsRequest requestLogout = new StringParamsRequest(
                Request.Method.POST, "https://store.example/index.php/api/user/logout", logoutListener,
                errorListener, params);

        requestLogout.setRetryPolicy(getRetryPolicy());
        RequestManager.getInstance().addToRequestQueue(requestLogout, this);
    }

    public Response.Listener<String> logoutListener = new SettingLogoutListener(this);

    /**
     * Shows a cancelable alert whose single confirm button only dismisses it;
     * SettingUpdateListener uses it when no update is offered.
     */
    public void showMessage(String messagestr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(messagestr);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.dialog_determine,
                new SettingDialogDismissListener(this));
        builder.show();
    }
}
