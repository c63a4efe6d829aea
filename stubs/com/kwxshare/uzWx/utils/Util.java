// Stand-in for the WeChat module com.kwxshare.uzWx, which no registry serves: only what the app uses.
package com.kwxshare.uzWx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Util {
    /** The app's meta-data that holds its WeChat app id. */
    public static final String APP_ID_KEY = "WX_APP_ID";

    /** The WeChat app id from the application's meta-data in AndroidManifest.xml; null when there is none. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
