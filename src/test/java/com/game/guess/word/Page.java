/*
 * Making a Page starts a fresh app: Robolectric takes MainActivity through setup() (create, start,
 * resume, visible). plugin looks plugins up in the web view's plugin manager. call runs one action
 * and returns a Callback holding every result the plugin sent up to that point. Work the plugin
 * posted to the main looper runs before call returns, so events sent from the UI thread are
 * already recorded.
 */
package com.game.guess.word;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's page: starts MainActivity as Android does and calls the plugins that Cordova
 * created from config.xml, recording what they send back.
 */
public class Page {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();

    public CordovaPlugin plugin(String name) {
        // CordovaActivity gives its web view the id 100.
        CordovaWebViewEngine.EngineView view = activity.findViewById(100);
        return view.getCordovaWebView().getPluginManager().getPlugin(name);
    }

    /**
     * Calls the action as cordova.exec does, on a thread of its own like Cordova's bridge, with one
     * argument object (none where it is null), then runs what it posted to the UI thread.
     */
    public Callback call(String service, String action, String argument) throws Exception {
        CordovaPlugin plugin = plugin(service);
        Callback callback = new Callback();
        // For "{setCodeId:'887'}" args is [{"setCodeId":"887"}]; for null it is [], so a plugin
        // that reads args.getJSONObject(0) throws JSONException.
        JSONArray args = argument == null ? new JSONArray() : new JSONArray().put(new JSONObject(argument));
        // A one-slot array because the lambda cannot assign to a local. The exception is rethrown
        // below on the test thread, so assertThrows sees it.
        Exception[] thrown = new Exception[1];
        Thread bridge = new Thread(() -> {
            try {
                callback.handled = plugin.execute(action, args, callback);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        // Runs the tasks the plugin posted to the UI thread that are due now. Tasks posted with a
        // delay stay queued until a test idles the looper further.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    /** Records each result sent to it until one without keepCallback ends it, as Cordova's does. */
    public static class Callback extends CallbackContext {
        public final List<JSONObject> results = new ArrayList<>();
        /**
         * Written on the bridge thread.
         */
        public volatile boolean handled;

        public Callback() {
            // sendPluginResult below is overridden without calling super, so the missing web view
            // is never used.
            super("page", null);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult pluginResult) {
            // After the first result without keepCallback, every later one is dropped.
            if (finished) {
                return;
            }
            finished = !pluginResult.getKeepCallback();
            try {
                results.add(new JSONObject(pluginResult.getMessage()));
            } catch (JSONException e) {
                // Every result must be a JSON object; anything else fails the test.
                throw new AssertionError(e);
            }
        }

        /** The "msg" of each result, in order. */
        public List<String> msgs() {
            List<String> msgs = new ArrayList<>();
            for (JSONObject result : results) {
                // optString gives "" for a result without "msg", such as a plain reply.
                msgs.add(result.optString("msg"));
            }
            return msgs;
        }

        public JSONObject last() {
            // Throws IndexOutOfBoundsException when nothing was sent.
            return results.get(results.size() - 1);
        }
    }
}
