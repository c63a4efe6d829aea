// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.content.Context;

/** Makes ad loaders and tells the SDK's version. */
public final class TTVfManager {
    /** The stand-in's own version. */
    public static final String SDK_VERSION = "0.0.1-standin";

    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }
}
