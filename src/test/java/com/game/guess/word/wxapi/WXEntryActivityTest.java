/*
 * Checks how WXEntryActivity handles what WeChat sends it, without WeChat. Each test builds an SDK
 * response or request, and deliver passes it through MMessageActV2 from a context that reports
 * WeChat's package. WXEntryActivity is then built from the intent that produced. What the activity
 * did is read back from two places: the last broadcast, and UzWx.miniToApp, which @Before points
 * at a fresh Page.Callback.
 */
package com.game.guess.word.wxapi;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.game.guess.word.Page;
import com.kwxshare.uzWx.UzWx;
import com.kwxshare.uzWx.utils.Util;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat can't be had: each test sends what WeChat sends, through the SDK's own channel. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh recorder per test, because a Page.Callback drops everything after a result without
     * keepCallback, so a shared one could hide later results.
     */
    private final Page.Callback miniToApp = new Page.Callback();

    @Before
    public void listenForMiniProgramResults() {
        // miniToApp is static, so each test replaces it before any delivery.
        UzWx.miniToApp = miniToApp;
    }

    /** Starts WXEntryActivity with the intent WeChat sends for the bundle of a response or request. */
    private WXEntryActivity deliver(Bundle bundle) {
        // The wrapper changes only getPackageName, so the message leaves under WeChat's package
        // name.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + Util.getAppId(app);
        // send starts an activity in the app's package. Robolectric records that intent instead of
        // launching it, and the next line takes it back.
        assertTrue(MMessageActV2.send(wechat, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup() runs the activity through create to resume, so it has handled the intent before
        // deliver returns.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private Intent broadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so each test reads it right after its own deliver.
        Intent intent = intents.get(intents.size() - 1);
        assertEquals("com.game.guess.word.weixinshare", intent.getAction());
        return intent;
    }

    @Test
    public void loginResponseIsBroadcastWithItsCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WXEntryActivity activity = deliver(bundle);

        Intent intent = broadcast();
        // -9 is a default no assertion expects, so a missing extra fails instead of passing.
        assertEquals(0, intent.getIntExtra("errCode", -9));
        assertEquals(1, intent.getIntExtra("type", -9));
        assertEquals("auth-code-1", intent.getStringExtra("code"));
        assertTrue(intent.hasExtra("msg"));
        // The activity finishes itself after handling a login response.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniProgramResponseCarriesItsExtMsg() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = -2;
        resp.extMsg = "from-mini";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        deliver(bundle);

        assertEquals("from-mini", broadcast().getStringExtra("extMsg"));
        // errCode -2 travels unchanged; broadcast() is read twice and gives the same last intent
        // both times.
        assertEquals(-2, broadcast().getIntExtra("errCode", -9));
    }

    @Test
    public void subscribeResultGoesToTheMiniProgramCallbackAndIsBroadcast() throws Exception {
        // WeChat hands a subscribe-message result in as a message whose messageExt the SDK parses.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage&ret=0"
                + "&openid=open-1&template_id=tpl-1&scene=7&action=confirm&reserved=r";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        deliver(bundle);

        // The expected string fixes the key order. Android's JSONObject keeps insertion order, so
        // this also checks the order in which the fields are put. It also checks that ret and
        // wx_internal_resptype are left out and that scene becomes the number 7.
        assertEquals("{\"templateId\":\"tpl-1\",\"action\":\"confirm\",\"reserved\":\"r\",\"scene\":7,\"openId\":\"open-1\"}",
                miniToApp.last().toString());
        // The same message is also broadcast, with type 18.
        assertEquals(18, broadcast().getIntExtra("type", -9));
    }

    @Test
    public void appExtendRequestHandsItsParamsToTheMiniProgramCallback() throws Exception {
        ShowMessageFromWX.Req text = new ShowMessageFromWX.Req();
        text.message = new WXMediaMessage(new WXTextObject("hello"));
        Bundle bundle = new Bundle();
        text.toBundle(bundle);
        deliver(bundle);
        // A plain text message reaches WXEntryActivity but gives the mini-program callback
        // nothing.
        assertTrue(miniToApp.results.isEmpty());

        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "level=3";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(extend);
        bundle = new Bundle();
        req.toBundle(bundle);
        deliver(bundle);
        // The app-extend object's extInfo reaches the callback unchanged as "app_params".
        assertEquals("level=3", miniToApp.last().getString("app_params"));
    }
}
