// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.view.View;

/** A loaded banner ad: its view reports shown and clicks to the listener. */
public final class TTBnObject {
    private final AdView view;

    TTBnObject(AdView view) {
        this.view = view;
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(final BnInteractionListener listener) {
        view.onShow = () -> listener.onShow(view, AdView.INTERACTION_TYPE);
        view.onClick = () -> listener.onClicked(view, AdView.INTERACTION_TYPE);
    }

    public interface BnInteractionListener {
        void onShow(View view, int type);

        void onClicked(View view, int type);
    }
}
