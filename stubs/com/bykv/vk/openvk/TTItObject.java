// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.app.Activity;

/** A loaded interstitial: showing it plays what a user who looks at it and closes it causes. */
public final class TTItObject {
    private ItInteractionListener listener;

    TTItObject() {
    }

    public void setItInteractionListener(ItInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks fire at once; the real SDK awaits the user.
     */
    public void showItVs(Activity activity) {
        listener.onShow();
        listener.onClose();
    }

    public interface ItInteractionListener {
        void onShow();

        void onClicked();

        void onClose();
    }
}
