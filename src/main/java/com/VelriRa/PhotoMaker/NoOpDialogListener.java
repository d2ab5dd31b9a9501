/*
 * Dialog click handler that does nothing on click; it keeps a reference to the edit activity that
 * onClick never reads.
 */
package com.VelriRa.PhotoMaker;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PhotoEditActivity activity;
	NoOpDialogListener(PhotoEditActivity activity) {
       this.activity = activity;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
