// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

/** Constants that the app hands to the SDK. */
public final class TTVfConstant {
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;
    public static final int VERTICAL = 1;

    private TTVfConstant() {
    }

    /** The scene in which a rewarded video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
