package com.syneren.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads a value of the manifest's application meta-data (e.g. the release channel).
 */
public class ChannelUtil {

    /**
     * The meta-data value under the name, or "" when there is none.
     */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Values that are not strings go through String.valueOf, so an integer meta-data comes
            // back as its digits.
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The own package name always resolves, so this is only logged, and "" is returned.
            Logger.e("meta-data " + name + ": " + e.getMessage());
        }
        return "";
    }
}
