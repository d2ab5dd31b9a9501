/*
 * Dialog click handler that removes the edit activity's tattoo views at indexes 0 through
 * tattooIndex from tattooLayout, then sets tattooIndex to -1 to mark that none are placed.
 */
package com.VelriRa.PhotoMaker;

import android.content.DialogInterface;

class ClearPhotosListener implements DialogInterface.OnClickListener {
    final PhotoEditActivity activity;

    ClearPhotosListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        for(int i = 0 ; i <=activity.tattooIndex; i++){
            activity.tattooLayout.removeView(activity.tattooViews[i]);
        }
        activity.tattooIndex = -1;
    }
}
