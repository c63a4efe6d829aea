// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;

/** Entry point of the ad SDK stand-in: init records the app's config, getVfManager gives the manager. */
public final class TTVfSdk {
    private static final TTVfManager MANAGER = new TTVfManager();
    private static TTVfConfig config;

    private TTVfSdk() {
    }

    public static void init(Context context, TTVfConfig vfConfig) {
        config = vfConfig;
        Log.i("TTVfSdk", "init appId=" + config.appId + " appName=" + config.appName);
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
