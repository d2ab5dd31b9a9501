package com.VelriRa.PhotoMaker;

import android.content.Context;

/**
 * Ad listener that calls b() on the activity's interstitialAd after an ad closes.
 */
class PhotoAdListener extends AdBanner {
    final PhotoEditActivity activity;
	PhotoAdListener(PhotoEditActivity activity, Context context) {
		 super(context);
	     this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
	    super.onAdClosed();
		   
		activity.interstitialAd.b();
	}
	   
}
