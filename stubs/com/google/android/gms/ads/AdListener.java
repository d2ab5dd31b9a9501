package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener, which no registry here serves: the callbacks the app
 * overrides, each doing nothing.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
