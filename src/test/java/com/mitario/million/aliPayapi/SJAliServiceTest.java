/*
 * Drives the SJAliService plugin through Page. init answers at once, auth hands the SDK an
 * authorisation request that shows up as a started activity, and wrong input or an unknown action
 * is turned away.
 */
package com.mitario.million.aliPayapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.game.guess.word.Page;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SJAliServiceTest {

    @Test
    public void initAnswersInitTrue() throws Exception {
        // "{}" is enough for init; its answer is read from the last result.
        Page.Callback init = new Page().call("SJAliService", "aLiServiceInit", "{}");
        assertTrue(init.last().getBoolean("init"));
    }

    @Test
    public void authOpensAlipaysAuthorisationWithTheUrl() throws Exception {
        Page page = new Page();
        // The SDK takes a call within 3 s of its clock's start for a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        Page.Callback auth = page.call("SJAliService", "aLiServiceAuth", "{appid:'2021', scope:'auth_user', state:'s1'}");
        // handled only tells that execute returned true; whether auth went through is read from
        // the started activity.
        assertTrue(auth.handled);
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.alipay.sdk.app.H5OpenAuthActivity", intent.getComponent().getClassName());
        // The SDK wraps the auth URL, encoded twice, in its own page's URL.
        String url = Uri.decode(Uri.decode(intent.getStringExtra("url")));
        assertTrue(url, url.contains("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=2021&scope=auth_user&state=s1"));
    }

    @Test
    public void mistakesTheCodeChecks() throws Exception {
        Page page = new Page();
        // An action the plugin does not know makes execute return false.
        assertFalse(page.call("SJAliService", "aLiServiceLogout", "{}").handled);
        // Without state, the plugin's read of it throws JSONException on the bridge thread, and
        // Page.call rethrows it here.
        assertThrows(JSONException.class, () -> page.call("SJAliService", "aLiServiceAuth", "{appid:'2021', scope:'auth_user'}"));
    }
}
