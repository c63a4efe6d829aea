// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

/** The app's settings for the SDK; the stand-in keeps the app id and name. */
public final class TTVfConfig {
    final String appId;
    final String appName;

    private TTVfConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public static final class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /** No video plays in the stand-in: accepted and not used. */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        /** No ad downloads anything in the stand-in: accepted and not used. */
        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        /** The stand-in runs in the app's process: accepted and not used. */
        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(this);
        }
    }
}
