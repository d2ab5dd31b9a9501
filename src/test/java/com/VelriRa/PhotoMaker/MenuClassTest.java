/*
 * Robolectric tests of the launcher screen. Each test gets a freshly set up MenuClass, clicks
 * through it, and reads the intents it started through its shadow. getNextStartedActivity consumes
 * started intents one at a time, so null means nothing new was started since the last call.
 * clickLatestDialog is shared with PhotoEditActivityTest for pressing a button of the newest
 * AlertDialog.
 */
package com.VelriRa.PhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuClassTest {
    /**
     * setup() runs create, start, postCreate, resume and visible, so views are laid out and
     * dialogs can be shown.
     */
    private final MenuClass menu = Robolectric.buildActivity(MenuClass.class).setup().get();

    @Test
    public void menuOpensWithItsStartButton() {
        Button start = (Button) menu.findViewById(R.id.startButton);
        assertTrue(start.isShown());
        assertEquals("Start", start.getText().toString());
    }

    @Test
    public void startPicksAnImageAndOpensItInTheEditor() {
        menu.findViewById(R.id.startButton).performClick();
        ShadowActivity shadow = shadowOf(menu);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result with null data must start nothing, which exercises the guard in
        // onActivityResult.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("file:///photo.png");
        // The same pick intent is answered again, now with OK and a Uri, and the editor must
        // receive that exact Uri as its data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getData());
    }

    @Test
    public void backAsksToExitAndYesRatesAndFinishes() {
        menu.onBackPressed();
        // No must leave the menu running and start nothing.
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.onBackPressed();
        // The test expects yes both to open the store page and to finish the menu.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.VelriRa.PhotoMaker"), market.getData());
        assertTrue(menu.isFinishing());
    }

    static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // The dialog's button handler posts its work to the main looper. Idling the looper runs
        // the listener before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
