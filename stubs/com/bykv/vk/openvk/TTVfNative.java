// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Loads ads. A slot with an empty code id fails to load; any other load answers at once with an ad,
 * then "cached" where the listener has such a callback.
 */
public final class TTVfNative {
    /** Code sent to onError when the slot has no code id. */
    public static final int ERROR_NO_CODE_ID = 40001;
    private static final String NO_CODE_ID = "the slot has no code id";

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    /** Splash ad; timeout is in milliseconds, and the stand-in answers before it runs out. */
    public void loadSphVs(VfSlot slot, SphVfListener listener, int timeout) {
        // An empty code id is the only failure here; the real SDK can also fail when the network
        // or server gives no ad.
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID);
            return;
        }
        // The timeout is ignored and onTimeout is never called, whereas the real SDK calls
        // onTimeout when no ad arrives in time.
        listener.onSphVsLoad(new TTSphObject(new AdView(context, Color.rgb(255, 193, 7))));
    }

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        Log.i("TTVfNative", "loadRdVideoVr codeId=" + slot.codeId + " userId=" + slot.userId);
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID);
            return;
        }
        listener.onRdVideoVrLoad(new TTRdVideoObject(slot));
        listener.onRdVideoCached();
    }

    public void loadFullVideoVs(VfSlot slot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID);
            return;
        }
        listener.onFullVideoVsLoad(new TTFullVideoObject());
        listener.onFullVideoCached();
    }

    /** Interstitial ad of the slot's size. */
    public void loadItVs(VfSlot slot, ItVfListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID);
            return;
        }
        listener.onItVsLoad(new TTItObject());
    }

    /** Banner ad of the slot's size. */
    public void loadBnVs(VfSlot slot, BnVfListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID);
            return;
        }
        AdView view = new AdView(context, Color.rgb(33, 150, 243));
        view.setLayoutParams(new ViewGroup.LayoutParams(slot.width, slot.height));
        listener.onBnVsLoad(new TTBnObject(view));
    }

    public interface SphVfListener {
        void onError(int code, String message);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();
    }

    public interface ItVfListener {
        void onError(int code, String message);

        void onItVsLoad(TTItObject ad);
    }

    public interface BnVfListener {
        void onError(int code, String message);

        void onBnVsLoad(TTBnObject ad);
    }
}
