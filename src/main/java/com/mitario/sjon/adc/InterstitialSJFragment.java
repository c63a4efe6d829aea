/*
 * Shows one interstitial ad and reports what happens to it to the page through a Cordova callback
 * that stays open. newInstance stores the slot id and image size as fragment arguments, and the
 * caller then hands over the callback. Adding the fragment starts the work: onStart builds the
 * slot and asks the SDK to load it, and on load it sets the interaction listener before showing
 * the ad. Every event goes out through SJBFragment.sendEvent, so it has the same "status"/"msg"
 * shape as the banner's. Both a load error and a close end in removeSelf.
 */
package com.mitario.sjon.adc;

import android.app.Fragment;
import android.os.Bundle;

import com.bykv.vk.openvk.TTItObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;

import org.apache.cordova.CallbackContext;

/**
 * Interstitial ad, added without a view. When it starts it loads the ad, shows it over the activity
 * once loaded, and removes itself when the ad closes or fails to load.
 */
public class InterstitialSJFragment extends Fragment {
    private static final String ARG_SLOT_ID = "slotId";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    /**
     * Must be set before the fragment starts, because every SDK callback passes it straight to
     * sendEvent, which calls it with no null check.
     */
    private CallbackContext callbackContext;
    private boolean loaded;

    public static InterstitialSJFragment newInstance(String slotId, int w, int h) {
        InterstitialSJFragment fragment = new InterstitialSJFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SLOT_ID, slotId);
        args.putInt(ARG_WIDTH, w);
        args.putInt(ARG_HEIGHT, h);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        // One load per fragment, even when the activity stops and starts again.
        if (loaded) {
            return;
        }
        loaded = true;
        Bundle args = getArguments();
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(args.getString(ARG_SLOT_ID))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(args.getInt(ARG_WIDTH), args.getInt(ARG_HEIGHT))
                .build();
        TTVfSdk.getVfManager().createVfNative(getActivity()).loadItVs(adSlot, new TTVfNative.ItVfListener() {
            @Override
            public void onError(int code, String message) {
                // On failure "status" is false and the SDK's message goes out as "message". The
                // fragment then removes itself, so a later call adds a fresh one.
                SJBFragment.sendEvent(callbackContext, false, "onAdFailedToLoad", message);
                removeSelf();
            }

            @Override
            public void onItVsLoad(TTItObject ad) {
                SJBFragment.sendEvent(callbackContext, true, "onAdLoaded", null);
                ad.setItInteractionListener(new TTItObject.ItInteractionListener() {
                    @Override
                    public void onShow() {
                        SJBFragment.sendEvent(callbackContext, true, "onAdShow", null);
                    }

                    @Override
                    public void onClicked() {
                        SJBFragment.sendEvent(callbackContext, true, "onAdClicked", null);
                    }

                    @Override
                    public void onClose() {
                        // "close" is the last event this ad sends, but the callback stays open
                        // because sendEvent always keeps it.
                        SJBFragment.sendEvent(callbackContext, true, "close", null);
                        removeSelf();
                    }
                });
                ad.showItVs(getActivity());
            }
        });
    }

    private void removeSelf() {
        // Uses commitAllowingStateLoss rather than commit because the close or error can arrive
        // after the activity has saved its state, and there commit would throw
        // IllegalStateException.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
