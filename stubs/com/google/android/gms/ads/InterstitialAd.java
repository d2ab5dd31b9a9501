package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial ad, which no registry here serves. It serves no ads:
 * a requested ad is ready at once, and showing it only logs and reports opened, then closed, as
 * though the user closed it.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Requests the next ad.
     */
    public void loadAd() {
        // The ad is ready at once and reported synchronously here. The SDK instead loads in the
        // background.
        Log.i(TAG, "ad requested");
        loaded = true;
        adListener.onAdLoaded();
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i(TAG, "ad shown");
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
