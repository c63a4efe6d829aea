// Stand-in for the ad SDK (com.bykv.vk.openvk), which no registry serves: no network, no real ads.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The view of a splash or banner ad: a solid colour. It reports "shown" when it is attached and a
 * click when it is clicked; where the ad counts down (a splash), the end comes a few seconds after.
 */
final class AdView extends View {
    /** How long a splash counts down once shown, in milliseconds. */
    static final long COUNTDOWN_MILLIS = 3000;
    /** Not 4, the download kind: a click opens a page. */
    static final int INTERACTION_TYPE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    Runnable onShow;
    Runnable onClick;
    Runnable onTimeOver;

    AdView(Context context, int color) {
        super(context);
        setBackgroundColor(color);
        setOnClickListener(view -> {
            if (onClick != null) {
                onClick.run();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShow != null) {
            onShow.run();
        }
        if (onTimeOver != null) {
            handler.postDelayed(onTimeOver, COUNTDOWN_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
