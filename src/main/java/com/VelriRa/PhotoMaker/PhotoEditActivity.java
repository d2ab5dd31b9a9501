/*
 * Editor activity. onCreate decodes the photo from the intent's data Uri into a DragImageView that
 * fills tattooLayout, then lists the subfolders of the assets folder tattoos as categories.
 * Clicking a category lists that folder's files in tattooList and remembers both the folder and
 * the names. A later picture click uses them to load the asset into a new matrix-scaled ImageView,
 * which is laid over the photo with its own ImageTouchListener. tattooViews and tattooIndex record
 * the added views in order. ClearPhotosListener, the no handler and PhotoAdListener all receive
 * this activity, and back shows the interstitial before finishing.
 */
package com.VelriRa.PhotoMaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.VelriRa.PhotoMaker.adapter.CategoryAdapter;
import com.VelriRa.PhotoMaker.adapter.TattooAdapter;
import com.VelriRa.PhotoMaker.drag.DragImageView;
import com.VelriRa.PhotoMaker.touch.ImageTouchListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

/**
 * Editor: shows the picked photo and lays the chosen tattoo pictures over it.
 */
public class PhotoEditActivity extends Activity {
    private static final String TATTOO_FOLDER = "tattoos";

    // the last used slot of tattooViews, -1 when there are no tattoos
    int tattooIndex = -1;
    ViewGroup tattooLayout;
    /**
     * Fixed capacity of 20: addTattoo refuses new pictures once tattooIndex reaches 19.
     */
    ImageView[] tattooViews = new ImageView[20];
    InterstitialAd interstitialAd;

    private ListView tattooList;
    private String tattooFolder;
    private String[] tattooNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_edit);
        tattooLayout = findViewById(R.id.tattooLayout);
        // A Uri that names a missing file makes openInputStream throw a FileNotFoundException, an
        // IOException, so the catch below closes the editor.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            // The photo becomes child 0, so every picture added later is drawn above it, and the
            // clear test expects child 0 to remain the photo.
            tattooLayout.addView(new DragImageView(this, photo), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (IOException e) {
            // the photo can't be read: there is nothing to edit
            e.printStackTrace();
            finish();
            // Returning here keeps the lists and the ad from being set up on an activity that is
            // already finishing.
            return;
        }

        tattooList = findViewById(R.id.tattooList);
        // Must be final so the click listener can read it. An unreadable assets folder gives an
        // empty array, and so an empty category list.
        final String[] categories = listAssets(TATTOO_FOLDER);
        ListView categoryList = findViewById(R.id.categoryList);
        categoryList.setAdapter(new CategoryAdapter(this, R.layout.category_list_adapter, categories));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, category circles gives the folder tattoos/circles, whose file names
                // fill the picture list.
                tattooFolder = TATTOO_FOLDER + "/" + categories[position];
                tattooNames = listAssets(tattooFolder);
                tattooList.setAdapter(new TattooAdapter(PhotoEditActivity.this, R.layout.tatto_list_adapter,
                        tattooNames, tattooFolder));
            }
        });

        tattooList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the names of the category chosen last, since each category click
                // replaces tattooNames, tattooFolder and the list's adapter together.
                addTattoo(tattooNames[position]);
            }
        });

        findViewById(R.id.clearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(PhotoEditActivity.this)
                        .setMessage(R.string.clear_question)
                        .setPositiveButton(R.string.yes, new ClearPhotosListener(PhotoEditActivity.this))
                        .setNegativeButton(R.string.no, new NoOpDialogListener(PhotoEditActivity.this))
                        .show();
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new PhotoAdListener(this, this));
        // The first ad is requested while the editor opens, ahead of the show in onBackPressed.
        interstitialAd.loadAd();
    }

    private String[] listAssets(String folder) {
        try {
            // AssetManager.list gives bare entry names, not paths, so callers prefix the folder
            // themselves.
            return getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Lays the picture over the photo in the next free slot; a full array adds nothing.
     */
    private void addTattoo(String name) {
        // With 20 slots this test is true when tattooIndex is 19, so the 21st click returns before
        // any asset is read.
        if (tattooIndex + 1 == tattooViews.length) {
            return;
        }
        ImageView tattoo = new ImageView(this);
        // The asset is read from the folder of the category chosen last. A missing asset returns
        // early and leaves tattooIndex and the layout unchanged.
        try (InputStream in = getAssets().open(tattooFolder + "/" + name)) {
            tattoo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // MATRIX draws the picture through its image matrix, which the tests expect a pinch to
        // scale, while a drag moves the view's translation instead.
        tattoo.setScaleType(ImageView.ScaleType.MATRIX);
        tattoo.setOnTouchListener(new ImageTouchListener(this));
        // Pre-increment: the first picture goes to slot 0, and tattooIndex then names the last
        // filled slot.
        tattooViews[++tattooIndex] = tattoo;
        tattooLayout.addView(tattoo);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super.onBackPressed finishes the editor and returns to the menu
        // below it.
        interstitialAd.show();
        super.onBackPressed();
    }
}
