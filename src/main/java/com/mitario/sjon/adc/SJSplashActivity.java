/*
 * Shows a full-screen splash ad and reports its lifecycle to a Cordova callback. A caller invokes
 * start with a context, a callback and an ad slot id; start stores them in static fields and
 * requests an ad. When the ad view arrives, it is kept in a static field and this activity is
 * launched to show it in its container. Each event is sent as an OK result that keeps the callback
 * open, with status and msg fields. Errors, timeouts, skips, the end of the countdown and a return
 * after leaving all go through goToMainActivity, which sends close and finishes the activity.
 * Because the state is static, start must run before onCreate.
 */
package com.mitario.sjon.adc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SJSplashActivity extends Activity {

    /**
     * Set in onCreate; goToMainActivity treats null here as "no splash activity has opened" and
     * then sends close without finishing anything.
     */
    private static FrameLayout mSplashContainer;
    /**
     * Carries the ad view from the load callback to onCreate, because the activity is started with
     * a plain intent that has no extras.
     */
    private static View mSplashView;
    /**
     * The callback from the latest start call; every result keeps it open, so this one callback
     * receives all later events.
     */
    private static CallbackContext myModuleContext ;
    /**
     * Lets static code such as goToMainActivity finish the instance that is currently shown.
     */
    private static SJSplashActivity mSelf;

    private static TTVfNative mTTVfNative;
    private static Context mContext;
    private static String slotId;
    /**
     * This is an instance field, so each newly launched splash starts with it false.
     */
    private boolean forceDestroy;
    /**
     * Passed as the last argument of loadSphVs.
     */
    private static final int AD_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf=this;
        String pack=getApplicationContext().getPackageName();
        Resources res=getResources();
        // The layout and view ids are looked up by name at run time, so activity_splash and
        // splash_container must exist in the app package; getIdentifier returns 0 for a missing
        // name.
        int layoutId= res.getIdentifier("activity_splash", "layout", pack);
        int splash_container=res.getIdentifier("splash_container", "id", pack);
        setContentView(layoutId);
        mSplashContainer = findViewById(splash_container);
        // Clearing first keeps exactly one ad view in the container.
        mSplashContainer.removeAllViews();
        mSplashContainer.addView(mSplashView);
    }
    public static void start(Context context, CallbackContext callbackContext,String codeId) {
        slotId=codeId;
        mContext=context;
        // Each start call creates a new ad loader from the context it is given and replaces the
        // previous static state.
        mTTVfNative = TTVfSdk.getVfManager().createVfNative(mContext);
        myModuleContext = callbackContext;
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        // forceDestroy is set in onStop. After the user leaves, for example by tapping the ad,
        // returning closes the splash, with its "close" event, instead of showing the old ad again.
        if(forceDestroy){
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        forceDestroy=true;
    }

    private static void goToMainActivity(){
        JSONObject data = new JSONObject();
        try {
            data.put("status", true);
            data.put("msg", "close");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
        // Keeping the callback open lets events that arrive after close still reach JavaScript.
        pluginResult.setKeepCallback(true);
        myModuleContext.sendPluginResult(pluginResult);
        // Finishing is skipped while no splash activity has set the container, for example when
        // the first load fails before any activity opened.
        if(mSplashContainer!=null) {
            mSelf.finish();
            mSplashContainer.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the ad view here lets a later onCreate add a view without it still belonging
        // to the old container.
        mSplashContainer.removeAllViews();
        super.onDestroy();
    }

    private static void loadSplashAd() {
        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，调用开屏广告异步请求接口
        mTTVfNative.loadSphVs(adSlot, new TTVfNative.SphVfListener() {
            // A load error and a timeout each report status false with their own msg, and then
            // close the splash immediately.
            @Override
            public void onError(int code, String message) {
                JSONObject data = new JSONObject();
                try {
                    data.put("status", false);
                    data.put("msg", "onAdFailedToLoad");
                    data.put("message", message);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                pluginResult.setKeepCallback(true);
                myModuleContext.sendPluginResult(pluginResult);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                JSONObject data = new JSONObject();
                try {
                    data.put("status", false);
                    data.put("msg", "onAdLoadTimeout");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                pluginResult.setKeepCallback(true);
                myModuleContext.sendPluginResult(pluginResult);
                goToMainActivity();
            }

            @Override
            public void onSphVsLoad(TTSphObject ad) {
                // onAdLoaded is sent before the null check, so JavaScript receives it even when no
                // ad object arrived.
                JSONObject data = new JSONObject();
                try {
                    data.put("status", true);
                    data.put("msg", "onAdLoaded");
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                pluginResult.setKeepCallback(true);
                myModuleContext.sendPluginResult(pluginResult);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Without a view no activity is launched, but the listeners below are still
                // attached to the ad.
                if (view != null) {
                    mSplashView=view;
                    mContext.startActivity(new Intent(mContext, SJSplashActivity.class));
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onClicked(View view, int type) {
                        // Clicks and shows are only reported; leaving the app after a click is
                        // handled through onStop and onResume.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status", true);
                            data.put("msg", "onAdClicked");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                        pluginResult.setKeepCallback(true);
                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onShow(View view, int type) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status", true);
                            data.put("msg", "onAdShow");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                        pluginResult.setKeepCallback(true);
                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onSkip() {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status", true);
                            data.put("msg", "onAdSkip");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                        pluginResult.setKeepCallback(true);
                        myModuleContext.sendPluginResult(pluginResult);
                        goToMainActivity();
                    }

                    @Override
                    public void onTimeOver() {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status", true);
                            data.put("msg", "开屏广告倒计时结束");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                        pluginResult.setKeepCallback(true);
                        myModuleContext.sendPluginResult(pluginResult);
                        goToMainActivity();
                    }
                });
                //获取SplashView的交互类型，4为下载类型
                if (ad.getInteractionType() == 4) {
                    //如果交互类型是下載類型
                    //设置下载监听器
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                    });
                }
            }
        }, AD_TIME_OUT);
    }
}
