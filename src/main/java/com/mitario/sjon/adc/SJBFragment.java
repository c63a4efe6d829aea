/*
 * Loads one banner ad and hosts it in a view of its own, reporting load, show, click and failure
 * to the page. newInstance packs the slot id, size and rotation interval into the arguments.
 * onCreateView returns an empty FrameLayout at once and asks the SDK for the banner, and when the
 * banner arrives its view replaces whatever the frame held. sendEvent is shared with
 * InterstitialSJFragment, so both fragments answer in the same JSON shape.
 */
package com.mitario.sjon.adc;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.TTBnObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner ad. ToolManager places this fragment's view into its overlay's container (id 1); the
 * banner is loaded when the view is made and its view is put into it once loaded.
 */
public class SJBFragment extends Fragment {
    private static final String ARG_SLOT_ID = "slotId";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";
    private static final String ARG_INTERVAL = "interval";

    /**
     * Set by ToolManager before the fragment is created; the banner's views live in this activity.
     */
    public static Activity mActivity;
    /**
     * Read by the SDK listener as each event arrives, so setCallbackContext has to come before the
     * load answers.
     */
    public CallbackContext callbackContext;

    /**
     * interval is the rotation interval in seconds, 0 for none.
     */
    public static SJBFragment newInstance(String slotId, int width, int height, int interval) {
        SJBFragment fragment = new SJBFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SLOT_ID, slotId);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        args.putInt(ARG_INTERVAL, interval);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is built from mActivity, not from the inflater or the passed container, and is
        // returned empty. The banner view is added later from the load callback.
        final FrameLayout bannerContainer = new FrameLayout(mActivity);
        Bundle args = getArguments();
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(args.getString(ARG_SLOT_ID))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(args.getInt(ARG_WIDTH), args.getInt(ARG_HEIGHT))
                .setRotateInterval(args.getInt(ARG_INTERVAL))
                .build();
        // No listener here removes the view or the fragment on error, so the empty frame stays in
        // the overlay and only the failure event is sent.
        TTVfSdk.getVfManager().createVfNative(mActivity).loadBnVs(adSlot, new TTVfNative.BnVfListener() {
            @Override
            public void onError(int code, String message) {
                sendEvent(callbackContext, false, "onAdFailedToLoad", message);
            }

            @Override
            public void onBnVsLoad(TTBnObject ad) {
                sendEvent(callbackContext, true, "onAdLoaded", null);
                ad.setBannerInteractionListener(new TTBnObject.BnInteractionListener() {
                    @Override
                    public void onShow(View view, int type) {
                        sendEvent(callbackContext, true, "onAdShow", null);
                    }

                    @Override
                    public void onClicked(View view, int type) {
                        sendEvent(callbackContext, true, "onAdClicked", null);
                    }
                });
                // removeAllViews keeps at most one banner view in the frame if the load listener
                // is called again.
                bannerContainer.removeAllViews();
                bannerContainer.addView(ad.getBannerView());
            }
        });
        return bannerContainer;
    }

    /**
     * Sends one ad event as ToolManager does: "status" and "msg", with the SDK's message where there is
     * one, keeping the callback open for the events that follow.
     */
    static void sendEvent(CallbackContext callbackContext, boolean status, String msg, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("msg", msg);
            // org.json's put with a null value removes the key, so an event without an SDK message
            // has no "message" field at all.
            data.put("message", message);
        } catch (JSONException e) {
            // A failed put is only printed, and the result is still sent with whatever fields were
            // put so far.
            e.printStackTrace();
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
        // keepCallback lets the same Cordova callback carry every later event of this ad; without
        // it the page would hear only the first.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }
}
