/*
 * Bridges JavaScript calls to an ad SDK: execute picks a branch by action name, reads its options
 * from the first argument object, and then initializes the SDK, starts a splash screen, attaches
 * interstitial or banner fragments on the UI thread, loads and shows full-screen or rewarded
 * videos, or checks runtime permissions. Results go back as OK plugin results, most with
 * keepCallback true, so one JavaScript callback receives a stream of objects carrying "status" and
 * "msg". The video paths share mTTVfNative and myModuleContext, so each new video request
 * redirects the events of earlier listeners to the newest callback. The banner path tracks its
 * overlay in contentView and bannerFragment for hideBannerAd, and requestPermission leaves
 * requestedPermissions and mJsCallback for onRequestPermissionResult.
 */
package com.mitario.sjon.adc;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova routes every exec call for this plugin to execute on the same instance, so the fields
 * below keep their values from one call to the next.
 */
public class ToolManager extends CordovaPlugin {
    /**
     * The id given to bottomView so that transaction.replace(BOTTOM_VIEW_ID, ...) can find the
     * banner's container; both uses must agree.
     */
    private static final int BOTTOM_VIEW_ID = 1;

    /**
     * The interstitial fragment most recently added by showInteractionAd; each call replaces the
     * reference with a new fragment.
     */
    private InterstitialSJFragment interstitialFragment;
    /**
     * The banner fragment from the latest showBannerAd; hideBannerAd reads it to close the
     * banner's callback and to remove the fragment.
     */
    private SJBFragment bannerFragment;
    /**
     * The aligned, margined container that hosts the banner fragment inside contentView.
     */
    private RelativeLayout bottomView;
    /**
     * The full-screen overlay added over the activity content; the next showBannerAd or
     * hideBannerAd removes it.
     */
    private RelativeLayout contentView;
    /**
     * Set from the optional "isVideoOption" key; when that key is missing or not a boolean, the
     * failed read leaves the previous value in place instead of resetting it to false.
     */
    boolean isVideoOption = false;
    /**
     * The callback that receives every video ad event; showRewardVideoAd, showFullScreenVideoAd
     * and showNewInteractionAd each overwrite it before loading.
     */
    public CallbackContext myModuleContext;
    /**
     * The callback of the last requestPermission call; onRequestPermissionResult reports the
     * outcome of the permission dialog on it.
     */
    private CallbackContext mJsCallback;

    /**
     * Only delegates to the base class; no state is prepared here.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Returns true for every handled action and false otherwise. A missing required key makes
     * getString or getInt throw a JSONException, which leaves execute without any reply being
     * sent.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (args.length() < 0) {
            Toast.makeText(this.cordova.getActivity(), "ssss", Toast.LENGTH_LONG).show();
            return true;
        }
        // The options object is read before the action is checked, so every action, including
        // getSDKVersion and hideBannerAd, needs an object as its first argument, or getJSONObject
        // throws.
        final JSONObject params = args.getJSONObject(0);
        final Activity activity = this.cordova.getActivity();

        // Rewarded video: "setCodeId" is required and "userId" defaults to an empty string. The
        // callback is stored first so that load and show events can reach it.
        if ("showRewardVideoAd".equals(action)) {
            myModuleContext = callbackContext;
            String userId = "";
            // userId is optional in the first argument object.
            if (params.has("userId")) {
                userId = params.getString("userId");
            }
            String codeId_ = params.getString("setCodeId");
            // The try makes "isVideoOption" optional, because getBoolean throws when the key is
            // absent.
            try {
                isVideoOption = params.getBoolean("isVideoOption");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showRewardedVideoAd(codeId_, userId );
            return true;
        }
        // Full-screen video uses the same callback handling as the rewarded branch, and it also
        // fills mySlotId.
        if ("showFullScreenVideoAd".equals(action)) {
            myModuleContext = callbackContext;
            String codeId_ = params.getString("setCodeId");
            try {
                isVideoOption = params.getBoolean("isVideoOption");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This must run before showFullScreenVideoAd, because loadFullScreenAd builds its slot
            // from mySlotId and not from its codeId argument.
            mySlotId = codeId_;
            showFullScreenVideoAd(codeId_);
            return true;
        }


        // The SDK is initialized on the UI thread, but success is sent at once and ends the
        // callback. {"status": true} therefore only means that the init was queued, not that it
        // has finished.
        if ("init".equals(action)) {
            final String appId = params.getString("appId");
            final String appName = params.getString("appName");

            this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Config: no texture view, direct downloads allowed on WiFi and 3G, and
                    // multi-process support off.
                    TTVfSdk.init(cordova.getContext(), new TTVfConfig.Builder()
                            .appId(appId)
                            .useTextureView(false)
                            .appName(appName)
                            .directDownloadNetworkType(TTVfConstant.NETWORK_STATE_WIFI,
                                    TTVfConstant.NETWORK_STATE_3G) // 允许在 WiFi 和 3G 网络下直接下载
                            .supportMultiProcess(false)
                            .build());
                }
            });
            JSONObject arg1 = new JSONObject();
            arg1.put("status", true);
            callbackContext.success(arg1);
            return true;
        }

        // Same initialization as "init". The splash is then started inside the same Runnable, so
        // on the UI thread the init always runs before the splash starts.
        if ("initWithSplashAd".equals(action)) {
            final String appId = params.getString("appId");
            final String appName = params.getString("appName");
            final String codeId = params.getString("setCodeId");
            this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTVfSdk.init(cordova.getContext(), new TTVfConfig.Builder()
                            .appId(appId)
                            .useTextureView(false)
                            .appName(appName)
                            .directDownloadNetworkType(TTVfConstant.NETWORK_STATE_WIFI,
                                    TTVfConstant.NETWORK_STATE_3G) // 允许在 WiFi 和 3G 网络下直接下载
                            .supportMultiProcess(false)
                            .build());

                    // The splash receives this call's callback and code id, and it reports its own
                    // events on them.
                    SJSplashActivity.start(cordova.getContext(), callbackContext,codeId);


                }
            });
            JSONObject arg1 = new JSONObject();
            arg1.put("status", true);
            // Kept open: the splash started above reports its events on this callback.
            sendPluginResult(callbackContext, arg1, true);
            return true;
        }



        // Starts a splash without initializing the SDK and sends no reply here; every result comes
        // through the callbackContext handed to SJSplashActivity.start.
        if ("showSplashAd".equals(action)) {
           String codeId = params.getString("setCodeId");

            SJSplashActivity.start(this.cordova.getContext(), callbackContext,codeId);
            return true;
        }

        // 插屏广告
        if ("showInteractionAd".equals(action)) {
            // 展示插屏
            final String slotId = params.getString("setCodeId");
            // Width and height are required integers and are passed unchanged to the fragment.
            final int w = params.getInt("w");
            final int h = params.getInt("h");

            // Each call adds another interstitial fragment. A fragment from an earlier call is
            // neither removed nor replaced here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                    interstitialFragment = InterstitialSJFragment.newInstance(slotId, w, h);
                    interstitialFragment.setCallbackContext(callbackContext);
                    // Added with a tag and no container id, so the fragment gets no place in the
                    // layout of its own.
                    transaction.add(interstitialFragment, InterstitialSJFragment.class.getSimpleName());
                    // commitAllowingStateLoss does not throw if the activity has already saved its
                    // state, but the transaction may then be lost if the activity is restored.
                    transaction.commitAllowingStateLoss();
                }
            });
            return true;
        }

        // 插屏广告
        if ("showNewInteractionAd".equals(action)) {
            // Takes the same full-screen video path as showFullScreenVideoAd, but leaves
            // isVideoOption unchanged.
            myModuleContext = callbackContext;
            String codeId_ = params.getString("setCodeId");
            mySlotId = codeId_;
            showFullScreenVideoAd(codeId_);



            return true;
        }

        // banner
        if ("showBannerAd".equals(action)) {
            // Banner: "h", "left", "top", "right" and "bottom" are required; "align" and
            // "interval" are optional; "w" falls back to the screen width.
            final String slotId = params.getString("setCodeId");
            // 获取屏幕宽度(像素)
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            int bannerWidth = params.getInt("w");
            // A non-positive width means full screen width; for example, w = 0 on a
            // 1080-pixel-wide display gives bannerWidth = 1080.
            bannerWidth = bannerWidth > 0 ? bannerWidth : screenWidth;

            final int width = bannerWidth;
            final int height = params.getInt("h");
            // optString returns an empty string for a missing key, and that falls into the else
            // branch below, so the default placement is bottom.
            final String align = params.optString("align");
            int intervalValue;
            // A missing or non-integer "interval" becomes 0, which is passed on to
            // SJBFragment.newInstance.
            try {
                intervalValue = params.getInt("interval");
            } catch (JSONException e) {
                e.printStackTrace();
                intervalValue = 0;
            }
            final int interval = intervalValue;
            final int left = params.getInt("left");
            final int top = params.getInt("top");
            final int right = params.getInt("right");
            final int bottom = params.getInt("bottom");

            // The static activity reference is set before the fragment is created on the UI
            // thread.
            SJBFragment.mActivity = this.cordova.getActivity();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The container spans the full width with wrap-content height. It sits at the
                    // top only for "top" in any letter case and at the bottom otherwise, centered
                    // horizontally; setMargins takes pixel values.
                    bottomView = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (align.equalsIgnoreCase("top")) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.setMargins(left, top, right, bottom);
                    bottomView.setLayoutParams(layoutParams);
                    // Without this id, the replace call further down could not find a view to host
                    // the fragment.
                    bottomView.setId(BOTTOM_VIEW_ID);

                    // A previous call's overlay goes first, so the banner lands in this call's
                    // container and hideBannerAd, which removes contentView, leaves none behind.
                    if (null != contentView) {
                        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(contentView);
                    }
                    // contentView always wraps a single bottomView, and addContentView lays it
                    // over the existing web view content with full-screen size.
                    contentView = new RelativeLayout(activity);
                    contentView.addView(bottomView);

                    activity.addContentView(contentView,
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    // replace removes any fragment currently added to the container id
                    // BOTTOM_VIEW_ID, and that includes the banner fragment of a previous call,
                    // before it adds the new one.
                    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

                    bannerFragment = SJBFragment.newInstance(slotId, width, height, interval);
                    bannerFragment.setCallbackContext(callbackContext);
                    transaction.replace(BOTTOM_VIEW_ID, bannerFragment);
                    transaction.commitAllowingStateLoss();
                }
            });

            // Returns at once; banner events travel through the callbackContext that was handed to
            // the fragment.
            return true;
        }


        // Hides the current banner, and its callback and this call's callback each get a final
        // "close" message.
        if (action.equals("hideBannerAd")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // keepCallback false ends the banner's own callback before its fragment is
                    // removed.
                    if (null != bannerFragment) {
                        sendPluginResult(bannerFragment.callbackContext,"close",false);
                        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                        transaction.remove(bannerFragment);
                        transaction.commitAllowingStateLoss();
                    }

                    // The overlay is removed from the activity's content view, which also detaches
                    // bottomView and the banner's container.
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    if (null != content) {
                        content.removeView(contentView);
                    }
                    // This call's callback gets {"msg": "close", "status": true} and is then
                    // finished.
                    sendPluginResult(callbackContext,"close",false);
                }
            });
            return true;
        }


        // "permission" is a comma-separated list of permission names. Nothing is trimmed, so a
        // name that follows ", " keeps its leading space.
        if ("requestPermission".equals(action)) {
            mJsCallback = callbackContext;
            String permissionStr = params.getString("permission");

            // Kept for onRequestPermissionResult, which checks the whole list again.
            requestedPermissions = permissionStr.split(",");

            try {
                // Collects only the permissions that are not yet granted; insert grows the array
                // by one for each of them.
                String[] permissions = {};

                for (int i = 0; i < requestedPermissions.length; i++) {
                    String permission_ = requestedPermissions[i];
                    int got = ActivityCompat.checkSelfPermission(this.cordova.getActivity(), permission_);

                    if (got != PackageManager.PERMISSION_GRANTED) {
                        permissions = insert(permissions, permission_);
                    }
                }

                if (permissions.length > 0) {
                    // Request code 0 comes back in onRequestPermissionResult, where it is sent as
                    // "requestCode".
                    this.cordova.requestPermissions(this, 0, permissions);
                } else {
                    // When every permission is already granted, no dialog is shown. The reply
                    // carries requestCode 1 and echoes the input string, so JavaScript can tell
                    // this case apart from code 0 after a dialog.
                    JSONObject obj = new JSONObject();
                    obj.put("requestCode", 1);
                    obj.put("hasPermissions", permissionStr);

                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj);
                    pluginResult.setKeepCallback(true);

                    mJsCallback.sendPluginResult(pluginResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // The SDK version string is sent under "status", and "version" always holds the constant
        // "1"; the callback is kept open.
        if ("getSDKVersion".equals(action)) {
            String version = TTVfSdk.getVfManager().getSDKVersion();

            JSONObject arg1 = new JSONObject();
            arg1.put("status", version);
            arg1.put("version", "1");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg1);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
            return true;

        }

        // false makes Cordova report the action as unknown.
        return false;
    }

    /**
     * The permission names from the last requestPermission call; this is null until that action
     * has run.
     */
    private String[] requestedPermissions;


    /**
     * The permissions and results arrays are not read; every permission stored in
     * requestedPermissions is checked again instead. For example, a request for "A,B" where only B
     * ends up granted sends hasPermissions "B", and none granted sends an empty string.
     */
    @Override
    public void onRequestPermissionResult(int code, String[] permissions, int[] results) throws JSONException {
        String grantedPermissions = "";

        for (int i = 0; i < requestedPermissions.length; i++) {
            String permission_ = requestedPermissions[i];
            int got = ActivityCompat.checkSelfPermission(this.cordova.getActivity(), permission_);

            if (got == PackageManager.PERMISSION_GRANTED) {
                if (grantedPermissions.isEmpty()) {
                    grantedPermissions = permission_;
                } else {
                    grantedPermissions += "," + permission_;
                }
            }
        }

        JSONObject obj = new JSONObject();
        obj.put("requestCode", code);
        obj.put("hasPermissions", grantedPermissions);

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj);
        pluginResult.setKeepCallback(true);

        mJsCallback.sendPluginResult(pluginResult);
    }

    /**
     * Returns a new array that is one element longer, with str appended; arr itself is left as it
     * was. Each call copies the whole array.
     */
    private static String[] insert(String[] arr, String str) {
        int size = arr.length;
        String[] tmp = new String[size + 1];
        System.arraycopy(arr, 0, tmp, 0, size);
        tmp[size] = str;
        return tmp;
    }

////////////////////////////////////////////////////////////////////////
    public void sendPluginResult(CallbackContext callbackContext, JSONObject message, boolean keepCallback) {
        if (null == callbackContext) {
            return;
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        pluginResult.setKeepCallback(keepCallback);
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Wraps type as {"msg": type, "status": true} and sends it through the overload above, so a
     * null callback is skipped there as well.
     */
    public void sendPluginResult(CallbackContext callbackContext, String type, boolean keepCallback) {
        JSONObject arg1 = new JSONObject();
        try {
            arg1.put("msg", type);
            arg1.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPluginResult(callbackContext,arg1,keepCallback);
    }

    /**
     * Builds {"type", "code", "msg", "status": true} from the arguments and sends it through the
     * JSONObject overload.
     */
    public void sendPluginResult(CallbackContext callbackContext,String type,long num,String message,boolean keepCallback) {
        JSONObject arg1 = new JSONObject();
        try {
            arg1.put("type", type);
            arg1.put("code", num);
            arg1.put("msg", message);
            arg1.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendPluginResult(callbackContext,arg1,keepCallback);
    }

    /**
     * Returns the default display's size in pixels, as Display.getSize reports it.
     */
    public Point getDisplaySize(){
        WindowManager windowManager = cordova.getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }


//////////////////////////////////////////////////////////////////////////////
    String mySlotId ;

    /**
     * Creates a fresh loader for each call and overwrites the mTTVfNative that the rewarded path
     * also uses, then loads in vertical orientation.
     */
    public void showFullScreenVideoAd(String codeId) {
        mTTVfNative = TTVfSdk.getVfManager().createVfNative(this.cordova.getContext());
        // 加载广告
        loadFullScreenAd(codeId,TTVfConstant.VERTICAL);
    }

    /**
     * The rewarded ad between its load and its show; it is cleared right after it is shown.
     */
    TTRdVideoObject mTTRdVideoObject;
    /**
     * 加载全屏视频广告
     */
    private void loadFullScreenAd(String codeId,  int  orientation) {
        // The code id comes from mySlotId. Events go to myModuleContext in this order: onAdLoaded
        // and the listeners are attached on load, then the cached callback shows the ad and sends
        // onVideoCached, and errors send status false with "onAdFailedToLoad".
        VfSlot vfSlot =
                new VfSlot.Builder()
                        .setCodeId( mySlotId )
                        .setSupportDeepLink(true)
                        .setOrientation(orientation)
                        .build();
        mTTVfNative.loadFullVideoVs(vfSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", false);
                    arg.put("msg", "onAdFailedToLoad");
                    arg.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);

                // The SDK's error message is passed along under "message".
                myModuleContext.sendPluginResult(pluginResult);
            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject ad) {
                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", true);
                    arg.put("msg", "onAdLoaded");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);
                myModuleContext.sendPluginResult(pluginResult);

                // Stored so that onFullVideoCached can show the ad once its video is cached.
                mTTFullVideoObject = ad;
                // The SDK's interaction events map to messages: onShow becomes onAdShow,
                // onVideoBarClick becomes onAdClicked, onClose becomes close, and the video end
                // and skip keep their own names.
                mTTFullVideoObject.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
                    @Override
                    public void onShow() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onAdShow");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);

                    }

                    @Override
                    public void onVideoBarClick() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onAdClicked");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onClose() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "close");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onVideoComplete() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onVideoComplete");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onSkippedVideo() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onSkippedVideo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }
                });

                // Download progress is only logged. Pause, failure, finish and install each send a
                // status-true message to JavaScript with a user-facing hint.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "下载暂停，点击下载区域继续");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "下载失败，点击下载区域重新下载");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "下载完成，点击下载区域重新下载");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "安装完成，点击下载区域打开");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                // The ad is shown and the field is cleared, so a later cached callback with no
                // newly loaded ad sends status false with a "load the ad first" message.
                if (mTTFullVideoObject != null) {
                    mTTFullVideoObject.showFullVideoVs(cordova.getActivity());
                    mTTFullVideoObject = null;
                }else
                {
                    JSONObject arg = new JSONObject();
                    try {
                        arg.put("status", false);
                        arg.put("msg", "请先加载广告");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                    pluginResult.setKeepCallback(true);

                    myModuleContext.sendPluginResult(pluginResult);
                }

                // Runs in both branches, so onVideoCached always follows the show attempt or the
                // failure message.
                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", true);
                    arg.put("msg", "onVideoCached");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);
                myModuleContext.sendPluginResult(pluginResult);
            }
        });
    }


    /**
     * Set on load and cleared on show by the full-screen path.
     */
    TTFullVideoObject mTTFullVideoObject;
    /**
     * A single loader shared by the full-screen and rewarded paths; each show call replaces it.
     */
    private TTVfNative mTTVfNative;
    /**
     * Creates a fresh loader and loads a vertical rewarded video for the given code and user.
     */
    public void showRewardedVideoAd(String codeId, String userId ) {
        mTTVfNative = TTVfSdk.getVfManager().createVfNative(this.cordova.getContext());
        loadAd(codeId, userId, TTVfConstant.VERTICAL);

    }


    /**
     * 加载激励视频广告
     */
    private void loadAd(String codeId, String userId, int  orientation ) {
        // The reward name and amount are fixed literals here, not values taken from the
        // JavaScript arguments.
        VfSlot vfSlot =
                new VfSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setRewardName("rewardName") //奖励的名称
                        .setRewardAmount(100)  //奖励的数量
                        .setUserID(userId) //用户id
                        .setOrientation(orientation) //期望视频的播放方向：TTVfConstant.HORIZONTAL 或 TTVfConstant.VERTICAL
                        .build();
        // Unlike the full-screen path, the ad is shown as soon as the load callback arrives,
        // without waiting for the cache callback. Every event goes to myModuleContext with
        // keepCallback true.
        mTTVfNative.loadRdVideoVr(vfSlot, new TTVfNative.RdVideoVfListener() {

            @Override
            public void onError(int code, String message) {

                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", false);
                    arg.put("msg", "onRewardVideoLoadFail");
                    arg.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);

                // A load failure is reported with status false and the SDK's message.
                myModuleContext.sendPluginResult(pluginResult);
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {

                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", true);
                    arg.put("msg", "onRewardVideoAdLoad");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);

                myModuleContext.sendPluginResult(pluginResult);

                // Listeners are attached before the show call, so the first onShow event is not
                // missed.
                mTTRdVideoObject = ad;

                mTTRdVideoObject.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                    @Override
                    public void onShow() {


                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onRewardedAdShow");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);

                    }

                    @Override
                    public void onVideoBarClick() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onRewardClick");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onClose() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "close");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onVideoComplete() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onVideoComplete");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    @Override
                    public void onVideoError() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", false);
                            arg.put("msg", "onVideoError");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }

                    // Sends only the verification flag. The five-argument variant below also
                    // reports the reward name and amount and the error details.
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onRewardVerify");
                            arg.put("isVerify", rewardVerify);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }


                    @Override
                    public void onRdVerify(boolean isVerify, int rewardAmount, String rewardName, int errorCode,String errorMsg) {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onRewardVerify");
                            arg.put("isVerify", isVerify);
                            arg.put("rewardName", rewardName);

                            arg.put("rewardAmount", rewardAmount);
                            arg.put("errorMsg", errorMsg);
                            arg.put("errorCode", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);

                    }

                    @Override
                    public void onSkippedVideo() {
                        JSONObject arg = new JSONObject();
                        try {
                            arg.put("status", true);
                            arg.put("msg", "onSkippedVideo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                        pluginResult.setKeepCallback(true);

                        myModuleContext.sendPluginResult(pluginResult);
                    }
                });

                // In the rewarded path every download event is only logged; none of them is sent
                // to JavaScript.
                mTTRdVideoObject.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Log.d("DML", "onIdle");

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });

                if (mTTRdVideoObject != null) {
                    // Shows the ad in a custom scene labeled "scenes_test", then clears the field
                    // so that the load path does not show this object again.
                    mTTRdVideoObject.showRdVideoVr(cordova.getActivity(), TTVfConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mTTRdVideoObject = null;
                }
            }



            @Override
            public void onRdVideoCached() {

                JSONObject arg = new JSONObject();
                try {
                    arg.put("status", true);
                    arg.put("msg", "onRewardVideoCached");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, arg);
                pluginResult.setKeepCallback(true);

                myModuleContext.sendPluginResult(pluginResult);


            }

        });
    }

}
