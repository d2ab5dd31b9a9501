/*
 * Ad listener whose callbacks all do nothing. It stores the given context, which no method here
 * reads, and serves as a base that PhotoAdListener extends.
 */
package com.VelriRa.PhotoMaker;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdBanner extends AdListener {

    private Context context;

    public AdBanner(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
