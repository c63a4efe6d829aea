/*
 * Drives each action of the ToolManager plugin through Page and checks, in order and by "msg", the
 * events each one sends back. Loads finish within Page.call, so load events, and show and close
 * events for ads that need no activity of their own, are already recorded when it returns. A
 * splash shows only once its SJSplashActivity is built from the recorded intent. Side effects are
 * read through Robolectric: started activities, fragments, the view tree under the content view,
 * log lines and granted permissions.
 */
package com.mitario.sjon.adc;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.TTVfManager;
import com.game.guess.word.Page;
import com.game.guess.word.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolManagerTest {
    private Page page;

    @Before
    public void startApp() throws Exception {
        page = new Page();
        page.call("ToolManager", "init", "{appId:'5001', appName:'guess'}");
    }

    @Test
    public void initAnswersAtOnceAndInitialisesTheSdk() throws Exception {
        Page.Callback init = page.call("ToolManager", "init", "{appId:'5002', appName:'words'}");
        assertTrue(init.last().getBoolean("status"));
        // The SDK's init is seen through its log line, which carries the app id and name of this
        // second call.
        assertTrue(ShadowLog.getLogsForTag("TTVfSdk").stream()
                .anyMatch(log -> log.msg.equals("init appId=5002 appName=words")));
    }

    @Test
    public void initWithSplashAdInitialisesThenStartsTheSplash() throws Exception {
        Page.Callback splash = page.call("ToolManager", "initWithSplashAd",
                "{appId:'5003', appName:'words', setCodeId:'887'}");
        // The reply is sent from the bridge before the UI thread runs init and the splash; the splash's events follow.
        assertEquals(Arrays.asList("", "onAdLoaded"), splash.msgs());
        // The leading "" is the reply, which has no "msg" (optString gives ""); the splash's own
        // "status" is true.
        assertTrue(splash.last().getBoolean("status"));
        assertTrue(ShadowLog.getLogsForTag("TTVfSdk").stream().anyMatch(log -> log.msg.contains("5003")));
        // The splash needs an activity of its own, which has been started but not yet built when
        // the call returns.
        assertEquals(SJSplashActivity.class.getName(),
                shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsItsAdUntilTheCountdownEnds() throws Exception {
        // Loading happens within the call; showing waits for SJSplashActivity.
        Page.Callback splash = page.call("ToolManager", "showSplashAd", "{setCodeId:'887'}");
        assertEquals(Arrays.asList("onAdLoaded"), splash.msgs());
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        // Building the activity attaches the ad view to splash_container, which sends onAdShow.
        SJSplashActivity activity = Robolectric.buildActivity(SJSplashActivity.class, intent).setup().get();
        FrameLayout container = activity.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), splash.msgs());

        // Three seconds is the countdown after the ad shows. When it ends come the countdown
        // message and "close", then the activity finishes and the ad view is taken out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "开屏广告倒计时结束", "close"), splash.msgs());
        assertTrue(activity.isFinishing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashThatTheUserLeftClosesOnReturn() throws Exception {
        Page.Callback splash = page.call("ToolManager", "showSplashAd", "{setCodeId:'887'}");
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        // setup() takes the activity to resumed, so onAdShow is sent before the leave and return
        // below.
        ActivityController<SJSplashActivity> controller = Robolectric.buildActivity(SJSplashActivity.class, intent).setup();
        // The user taps the ad, which takes them to another app, and comes back.
        controller.pause().stop().restart().start().resume();
        // On return the splash closes at once, without the countdown message.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "close"), splash.msgs());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashThatFailsToLoadClosesWithoutAnActivity() throws Exception {
        // An empty setCodeId is what makes a load fail in these tests.
        Page.Callback splash = page.call("ToolManager", "showSplashAd", "{setCodeId:''}");
        // A failed splash still sends "close", so the page hears the end, but no SJSplashActivity
        // is ever started.
        assertEquals(Arrays.asList("onAdFailedToLoad", "close"), splash.msgs());
        assertFalse(splash.results.get(0).getBoolean("status"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenVideoPlaysOnceCached() throws Exception {
        Page.Callback video = page.call("ToolManager", "showFullScreenVideoAd", "{setCodeId:'901'}");
        // The whole video runs within the call, and onVideoCached arrives after "close".
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onVideoComplete", "close", "onVideoCached"),
                video.msgs());
        Page.Callback failed = page.call("ToolManager", "showFullScreenVideoAd", "{setCodeId:''}");
        // A failed video sends only onAdFailedToLoad, with no "close", unlike the splash.
        assertEquals(Arrays.asList("onAdFailedToLoad"), failed.msgs());
    }

    @Test
    public void newInteractionAdTakesTheFullScreenVideoPath() throws Exception {
        // showNewInteractionAd gives exactly the events of showFullScreenVideoAd.
        Page.Callback video = page.call("ToolManager", "showNewInteractionAd", "{setCodeId:'902'}");
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onVideoComplete", "close", "onVideoCached"),
                video.msgs());
    }

    @Test
    public void rewardVideoVerifiesTheSlotsReward() throws Exception {
        Page.Callback video = page.call("ToolManager", "showRewardVideoAd", "{setCodeId:'903'}");
        // The result at index 3 is onRewardVerify; it carries isVerify and the slot's reward name
        // and amount.
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardedAdShow", "onVideoComplete", "onRewardVerify",
                "close", "onRewardVideoCached"), video.msgs());
        JSONObject verify = video.results.get(3);
        assertTrue(verify.getBoolean("isVerify"));
        assertEquals("rewardName", verify.getString("rewardName"));
        assertEquals(100, verify.getInt("rewardAmount"));
        // With userId, the load is made for that user, as the TTVfNative log line shows.
        Page.Callback forUser = page.call("ToolManager", "showRewardVideoAd", "{setCodeId:'903', userId:'u42'}");
        assertEquals("onRewardVerify", forUser.results.get(3).getString("msg"));
        assertTrue(ShadowLog.getLogsForTag("TTVfNative").stream()
                .anyMatch(log -> log.msg.equals("loadRdVideoVr codeId=903 userId=u42")));
        Page.Callback failed = page.call("ToolManager", "showRewardVideoAd", "{setCodeId:''}");
        // A failed reward video has its own msg, onRewardVideoLoadFail.
        assertEquals(Arrays.asList("onRewardVideoLoadFail"), failed.msgs());
    }

    @Test
    public void interstitialShowsAndRemovesItself() throws Exception {
        StringBuilder started = new StringBuilder();
        // Records the tag of each started fragment; false leaves child fragments out.
        page.activity.getFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentStarted(FragmentManager fm, Fragment f) {
                        started.append(f.getTag());
                    }
                }, false);
        Page.Callback ad = page.call("ToolManager", "showInteractionAd", "{setCodeId:'904', w:600, h:400}");
        // The interstitial was added under the tag "InterstitialSJFragment" and started, which is
        // what begins its load.
        assertEquals("InterstitialSJFragment", started.toString());
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "close"), ad.msgs());
        // After "close" the fragment has removed itself.
        assertNull(page.activity.getFragmentManager().findFragmentByTag("InterstitialSJFragment"));
    }

    @Test
    public void bannerSitsInItsOverlayWhereTheAlignSays() throws Exception {
        Page.Callback banner = page.call("ToolManager", "showBannerAd",
                "{setCodeId:'905', w:0, h:150, left:1, top:2, right:3, bottom:4}");
        // Here w:0 with h:150 gives a banner as wide as the screen and 150 high. With no align,
        // the overlay sits at the parent's bottom, and left, top, right and bottom become its
        // margins in that order.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow"), banner.msgs());
        // The overlay's container has id 1.
        ViewGroup container = page.activity.findViewById(1);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        assertEquals(Arrays.asList(1, 2, 3, 4),
                Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        // The container's child is SJBFragment's FrameLayout, and the banner view is that frame's
        // first child.
        ViewGroup bannerView = (ViewGroup) container.getChildAt(0);
        int screenWidth = page.activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(screenWidth, bannerView.getChildAt(0).getLayoutParams().width);
        assertEquals(150, bannerView.getChildAt(0).getLayoutParams().height);

        page.call("ToolManager", "showBannerAd",
                "{setCodeId:'905', w:320, h:50, align:'top', left:0, top:0, right:0, bottom:0}");
        // The second call's overlay takes the place of the first; it is the content's last child.
        ViewGroup content = page.activity.findViewById(android.R.id.content);
        container = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // align 'top' sets ALIGN_PARENT_TOP instead of the bottom rule.
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);
    }

    @Test
    public void hideBannerRemovesTheOverlayAndClosesBothCallbacks() throws Exception {
        Page.Callback banner = page.call("ToolManager", "showBannerAd",
                "{setCodeId:'905', w:320, h:50, left:0, top:0, right:0, bottom:0}");
        Page.Callback hide = page.call("ToolManager", "hideBannerAd", "{}");
        // hideBannerAd removes the overlay, so id 1 is gone.
        assertNull(page.activity.findViewById(1));
        // The banner's callback ends with "close" and takes no more results, and the hide call
        // ends its own callback with "close" too.
        assertEquals("close", banner.last().getString("msg"));
        assertTrue(banner.isFinished());
        assertEquals(Arrays.asList("close"), hide.msgs());
        assertTrue(hide.isFinished());
    }

    @Test
    public void bannerThatFailsToLoadSaysSo() throws Exception {
        Page.Callback banner = page.call("ToolManager", "showBannerAd",
                "{setCodeId:'', w:320, h:50, left:0, top:0, right:0, bottom:0}");
        // Only the failure is sent; no show follows.
        assertEquals(Arrays.asList("onAdFailedToLoad"), banner.msgs());
    }

    @Test
    public void sdkVersionTravelsInStatus() throws Exception {
        Page.Callback version = page.call("ToolManager", "getSDKVersion", "{}");
        // "status" holds the SDK version string itself, and "version" is "1".
        assertEquals(TTVfManager.SDK_VERSION, version.last().getString("status"));
        assertEquals("1", version.last().getString("version"));
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() throws Exception {
        Application app = page.activity.getApplication();
        // With both permissions granted up front, no request is made.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String asked = Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO;
        Page.Callback permission = page.call("ToolManager", "requestPermission", "{permission:'" + asked + "'}");
        // requestCode 1 marks the immediate answer; hasPermissions lists the granted permissions
        // comma-joined in the order asked.
        assertEquals(1, permission.last().getInt("requestCode"));
        assertEquals(asked, permission.last().getString("hasPermissions"));
    }

    @Test
    public void askedPermissionsAnswerWithThoseGranted() throws Exception {
        String asked = Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO;
        Page.Callback permission = page.call("ToolManager", "requestPermission", "{permission:'" + asked + "'}");
        // Nothing is sent until the user answers.
        assertTrue(permission.results.isEmpty());
        int requestCode = shadowOf(page.activity).getLastRequestedPermission().requestCode;

        // The user refuses the camera and grants the microphone.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The ints are PERMISSION_DENIED (-1) and PERMISSION_GRANTED (0) for CAMERA and
        // RECORD_AUDIO. Granting RECORD_AUDIO beforehand keeps the app's permission state in line
        // with this answer.
        page.activity.onRequestPermissionsResult(requestCode, asked.split(","), new int[]{-1, 0});
        // An answer that follows a request has requestCode 0 and lists only the permission
        // granted.
        assertEquals(0, permission.last().getInt("requestCode"));
        assertEquals(Manifest.permission.RECORD_AUDIO, permission.last().getString("hasPermissions"));
    }

    @Test
    public void mistakesTheCodeChecks() throws Exception {
        // An unknown action makes execute return false.
        assertFalse(page.call("ToolManager", "noSuchAction", "{}").handled);
        // Without setCodeId, the plugin's read throws JSONException, which Page.call rethrows.
        assertThrows(JSONException.class, () -> page.call("ToolManager", "showFullScreenVideoAd", "{}"));
        // A null argument gives an empty args array, so reading its first object throws
        // JSONException.
        assertThrows(JSONException.class, () -> page.call("ToolManager", "getSDKVersion", null));
    }
}
