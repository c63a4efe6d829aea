// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.app.Activity;

/** A loaded full-screen video: showing it plays what a user who watches it to the end causes. */
public final class TTFullVideoObject {
    private FullVideoVsInteractionListener listener;

    TTFullVideoObject() {
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads are not of the download kind: the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * All three callbacks run within this call; the real SDK sends them as the user watches.
     */
    public void showFullVideoVs(Activity activity) {
        listener.onShow();
        listener.onVideoComplete();
        listener.onClose();
    }

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
