package com.VelriRa.PhotoMaker;

import android.content.Context;

/**
 * Ad listener that loads the activity's next interstitial ad after an ad closes.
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
		   
		activity.interstitialAd.loadAd();
	}
	   
}
