// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

/** One ad request: the slot's code id and what the app asks of the ad. */
public final class VfSlot {
    final String codeId;
    final int width;
    final int height;
    final String rewardName;
    final int rewardAmount;
    final String userId;

    private VfSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
        userId = builder.userId;
    }

    public static final class Builder {
        private String codeId;
        private int width;
        private int height;
        private String rewardName;
        private int rewardAmount;
        private String userId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Size in pixels of the ad's view. */
        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /** No ad opens another app in the stand-in: accepted and not used. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        /** The user whom a rewarded video's reward is for. */
        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        /** The stand-in plays no video: accepted and not used. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Seconds between banner rotations, 0 for none; the stand-in has one ad to show: not used. */
        public Builder setRotateInterval(int seconds) {
            return this;
        }

        public VfSlot build() {
            return new VfSlot(this);
        }
    }
}
