/*
 * Dialog click handler that calls the menu's openMarketRating and then finishes the menu activity,
 * in that order.
 */
package com.VelriRa.PhotoMaker;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    
    final MenuClass menu;

	ExitDialogListener(MenuClass menu) {
       this.menu = menu;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	menu.openMarketRating();
        menu.finish();
    }
}
