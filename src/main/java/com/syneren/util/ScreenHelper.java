package com.syneren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringParamsRequest;
import com.syneren.APP;
import com.syneren.R;
import com.syneren.model.ImageInfo;
import com.syneren.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app update helper: start() asks the server quietly whether a newer version exists (as the
 * settings page does on request), and showUpdateDialog offers the new version's APK for download.
 */
public class ScreenHelper {

    private final Activity activity;

    public ScreenHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks System/androidUpdate with this app's version code; shows the update dialog only when
     * the server answers that there is a newer version (code 200).
     */
    public void start() {
        // -1 is sent when the package info cannot be read; the server decides what to answer to
        // that.
        int versionCode = -1;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", versionCode + "");
        params.put("package_name", APP.appPackageName);
        StringParamsRequest request = new StringParamsRequest(Request.Method.POST,
                "https://store.example/index.php/api/System/androidUpdate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any other code shows nothing, and a failed request is only logged, so
                        // the user is never told of a check that found nothing.
                        if (ResponseParser.getCode(response).equals("200")) {
                            ImageInfo info = ResponseParser.parseUpdateInfo(response);
                            // The thumb field of the answer is what the dialog shows as the
                            // version name.
                            showUpdateDialog(info.thumb, info.url);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("更新检查失败：" + error);
                    }
                }, params);
        // The request is tagged with the activity.
        RequestManager.getInstance().addToRequestQueue(request, activity);
    }

    /**
     * Tells that the version is out; "update" opens the APK address to download it.
     */
    public void showUpdateDialog(String versionName, final String apkUrl) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(activity.getString(R.string.update_message, versionName))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no APK address the button only closes the dialog.
                        if (apkUrl != null && apkUrl.length() > 0) {
                            // ACTION_VIEW hands the address to whatever app opens such links,
                            // usually a browser, which does the download.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
