/*
 * Robolectric tests of the editor with native graphics, so drawn pixels can be read back. Before
 * each test a 40 x 30 red PNG is written to a temporary folder, and its file Uri is used to start
 * the editor. The tests then draw the photo view into a 100 x 100 bitmap, send touch events built
 * by Touch, and click rows of the two lists. They rely on test assets: category folders circles
 * and squares, with circles holding blue.png, green.png and red.png, and every picture 64 pixels
 * wide. The ad test reads the log lines written under the InterstitialAd tag.
 */
package com.VelriRa.PhotoMaker;

import static com.VelriRa.PhotoMaker.MenuClassTest.clickLatestDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.VelriRa.PhotoMaker.adapter.CategoryAdapter;
import com.VelriRa.PhotoMaker.adapter.TattooAdapter;
import com.VelriRa.PhotoMaker.drag.DragImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PhotoEditActivity activity;

    @Before
    public void pickPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = start(Uri.fromFile(file));
    }

    private static PhotoEditActivity start(Uri photo) {
        // Starts the editor the same way MenuClass does, with the photo Uri as the intent data.
        return Robolectric.buildActivity(PhotoEditActivity.class, new Intent().setData(photo)).setup().get();
    }

    private static Bitmap draw(View view) {
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private void chooseCategory(String category) {
        ListView categories = list(R.id.categoryList);
        // performItemClick with a null view still calls the listener with the position, and the
        // position is all the editor's listener reads.
        categories.performItemClick(null, Arrays.asList(names(categories)).indexOf(category), 0);
    }

    private static String[] names(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) list.getAdapter().getItem(i);
        }
        // Sorting makes the expected arrays independent of the order in which the asset listing
        // returns names.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void photoIsShownAtItsSizeAndOneFingerDragsIt() {
        DragImageView photo = (DragImageView) activity.tattooLayout.getChildAt(0);
        Bitmap screen = draw(photo);
        // The photo is drawn unscaled at the origin. (39, 29) is its last pixel, and (40, 29) and
        // (39, 30) lie just outside it, where 0 means transparent.
        assertEquals(Color.RED, screen.getPixel(39, 29));
        assertEquals(0, screen.getPixel(40, 29));
        assertEquals(0, screen.getPixel(39, 30));

        // The drag from (10, 10) to (60, 40) moves the photo by (50, 30), so it should span x 50
        // to 89 and y 30 to 59.
        photo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 60, 40));
        screen = draw(photo);
        assertEquals(0, screen.getPixel(49, 29));
        assertEquals(Color.RED, screen.getPixel(50, 30));
        assertEquals(Color.RED, screen.getPixel(89, 59));
        assertEquals(0, screen.getPixel(90, 60));
    }

    @Test
    public void twoFingersZoomAndRotateThePhoto() {
        DragImageView photo = (DragImageView) activity.tattooLayout.getChildAt(0);
        // Both fingers start on the top edge, 40 apart. The second finger then moves to (0, 80),
        // 80 away from the first and straight below it.
        photo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 0, 0));
        photo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 40, 0));
        // twice the spacing, turned a quarter clockwise about (20, 0): the photo now covers
        // x -40 to 20 and y -40 to 40
        photo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 0, 0, 0, 80));
        Bitmap screen = draw(photo);
        // (15, 35) lies inside the area given in the comment above, (25, 10) lies right of x 20,
        // and (15, 45) lies below y 40.
        assertEquals(Color.RED, screen.getPixel(15, 35));
        assertEquals(0, screen.getPixel(25, 10));
        assertEquals(0, screen.getPixel(15, 45));
    }

    @Test
    public void unreadablePhotoClosesTheEditor() {
        // The file was never created, so opening it throws and onCreate finishes the editor.
        assertTrue(start(Uri.fromFile(new File(folder.getRoot(), "missing.png"))).isFinishing());
    }

    @Test
    public void categoriesListTheTattooFolders() {
        ListView categories = list(R.id.categoryList);
        assertTrue(categories.getAdapter() instanceof CategoryAdapter);
        assertTrue(Arrays.asList(names(categories)).containsAll(Arrays.asList("circles", "squares")));
        // The row is built by the adapter with no recycled view, and row 0 must show the name of
        // item 0.
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals(categories.getAdapter().getItem(0),
                ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
    }

    @Test
    public void choosingACategoryListsItsPictures() {
        chooseCategory("circles");
        ListView tattoos = list(R.id.tattooList);
        assertTrue(tattoos.getAdapter() instanceof TattooAdapter);
        assertArrayEquals(new String[]{"blue.png", "green.png", "red.png"}, names(tattoos));
        View row = tattoos.getAdapter().getView(0, null, tattoos);
        ImageView picture = (ImageView) row.findViewById(R.id.tatooImageView);
        // The row shows the decoded asset at its full width of 64 pixels.
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void choosingPicturesLaysThemOverThePhoto() {
        chooseCategory("squares");
        list(R.id.tattooList).performItemClick(null, 0, 0);
        list(R.id.tattooList).performItemClick(null, 1, 0);
        // Two clicks fill slots 0 and 1. The layout then holds the photo plus both pictures, 3
        // children.
        assertEquals(1, activity.tattooIndex);
        assertEquals(3, activity.tattooLayout.getChildCount());
        for (int i = 0; i <= 1; i++) {
            ImageView tattoo = activity.tattooViews[i];
            assertSame(activity.tattooLayout, tattoo.getParent());
            assertEquals(ImageView.ScaleType.MATRIX, tattoo.getScaleType());
            assertEquals(64, ((BitmapDrawable) tattoo.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void aFullTattooArrayAddsNothing() {
        chooseCategory("squares");
        // Using <= makes length + 1 = 21 clicks, one more than there are slots.
        for (int i = 0; i <= activity.tattooViews.length; i++) {
            list(R.id.tattooList).performItemClick(null, 0, 0);
        }
        // tattooIndex stops at 19, and the layout at 20 pictures plus the photo, so the extra
        // click changed nothing.
        assertEquals(activity.tattooViews.length - 1, activity.tattooIndex);
        assertEquals(activity.tattooViews.length + 1, activity.tattooLayout.getChildCount());
    }

    @Test
    public void oneFingerMovesATattooAndTwoZoomIt() {
        chooseCategory("circles");
        list(R.id.tattooList).performItemClick(null, 0, 0);
        ImageView tattoo = activity.tattooViews[0];
        // Runs pending main-thread work, such as laying out the new view, before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 10, 10));
        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 30, 25));
        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_UP, 30, 25));
        // A drag from (10, 10) to (30, 25) is expected to show up as a view translation of (20,
        // 15).
        assertEquals(20f, tattoo.getTranslationX(), 0.01f);
        assertEquals(15f, tattoo.getTranslationY(), 0.01f);

        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_DOWN, 10, 10));
        // The fingers start 50 apart and the second moves until they are 100 apart, so both axes
        // of the image matrix should scale by 2.
        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_POINTER_DOWN, 10, 10, 60, 10));
        tattoo.dispatchTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 10, 10, 110, 10));
        float[] values = new float[9];
        tattoo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0.01f);
    }

    @Test
    public void clearAsksThenRemovesEveryTattoo() {
        chooseCategory("circles");
        list(R.id.tattooList).performItemClick(null, 0, 0);
        list(R.id.tattooList).performItemClick(null, 1, 0);

        activity.findViewById(R.id.clearButton).performClick();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        // No leaves the photo and both pictures in place.
        assertEquals(3, activity.tattooLayout.getChildCount());

        activity.findViewById(R.id.clearButton).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // Yes resets tattooIndex to -1 and leaves only the photo, still at child 0.
        assertEquals(-1, activity.tattooIndex);
        assertEquals(1, activity.tattooLayout.getChildCount());
        assertTrue(activity.tattooLayout.getChildAt(0) instanceof DragImageView);
    }

    private static List<String> adLog() {
        List<String> messages = new ArrayList<>();
        // Only messages under that tag are collected, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void leavingShowsTheAdAndTheNextIsRequested() {
        // setup() already ran onCreate, which made the first request.
        assertEquals(Arrays.asList("ad requested"), adLog());
        activity.onBackPressed();
        // After "ad shown", the test expects the listener given in onCreate to request the next ad
        // once the shown one is reported closed.
        assertEquals(Arrays.asList("ad requested", "ad shown", "ad requested"), adLog());
        assertTrue(activity.isFinishing());
    }
}
