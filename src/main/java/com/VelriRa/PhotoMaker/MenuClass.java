package com.VelriRa.PhotoMaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: picks a photo for the editor and asks before exiting.
 */
public class MenuClass extends Activity {
    /**
     * Request code that onActivityResult matches; results for any other request are ignored.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        findViewById(R.id.startButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick opens nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            Intent edit = new Intent(this, PhotoEditActivity.class);
            // The editor reads the photo from getIntent().getData() in its onCreate, so the Uri
            // must travel as data and not as an extra.
            edit.setData(data.getData());
            startActivity(edit);
        }
    }

    @Override
    public void onBackPressed() {
        // A null negative listener still dismisses the dialog, so no keeps the menu open.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, new ExitDialogListener(this))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    void openMarketRating() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
