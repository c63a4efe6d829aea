/*
 * Loads the page at launchUrl into Cordova's web view once CordovaActivity.onCreate has read the
 * config that sets launchUrl.
 */
package com.game.guess.word;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's start: Cordova reads res/xml/config.xml, creates the plugins it names and loads the page.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
