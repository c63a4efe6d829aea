// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.app.Activity;

/** A loaded rewarded video: showing it plays what a user who watches it to the end causes. */
public final class TTRdVideoObject {
    private final VfSlot slot;
    private RdVrInteractionListener listener;

    TTRdVideoObject(VfSlot slot) {
        this.slot = slot;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads are not of the download kind: the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Callbacks run at once, reward always verified; in the real SDK they come as the user
     * watches, and verification can fail.
     */
    public void showRdVideoVr(Activity activity, TTVfConstant.RitScenes scene, String sceneName) {
        listener.onShow();
        listener.onVideoComplete();
        listener.onRdVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        listener.onClose();
    }

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean isVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
