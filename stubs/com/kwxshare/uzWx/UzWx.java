// Stand-in for the WeChat module com.kwxshare.uzWx, which no registry serves: only what the app uses.
package com.kwxshare.uzWx;

import org.apache.cordova.CallbackContext;

/** Holds the page's callback for mini-program results, set by whoever asks the WeChat module for them. */
public class UzWx {
    public static CallbackContext miniToApp;
}
