// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.view.View;

/** A loaded splash ad: its view reports shown, clicks and the countdown's end to the listener. */
public final class TTSphObject {
    private final AdView view;

    TTSphObject(AdView view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return AdView.INTERACTION_TYPE;
    }

    /**
     * onSkip is never called here; the real SDK calls it when the user skips the splash.
     */
    public void setSplashInteractionListener(final VfInteractionListener listener) {
        view.onShow = () -> listener.onShow(view, AdView.INTERACTION_TYPE);
        view.onClick = () -> listener.onClicked(view, AdView.INTERACTION_TYPE);
        view.onTimeOver = listener::onTimeOver;
    }

    /** The stand-in's ads are not of the download kind: the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }
}
