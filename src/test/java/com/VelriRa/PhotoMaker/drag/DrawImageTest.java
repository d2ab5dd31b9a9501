/*
 * Robolectric tests of DrawImage with native graphics. Each builds a view from a solid red bitmap
 * given through addBitmap and sized by a direct layout call, then reads back pixels of what it
 * draws. The touch tests draw once before sending events and expect drags and pinches to act on
 * the fitted picture. setTranslationToZero is checked directly on a matrix.
 */
package com.VelriRa.PhotoMaker.drag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.VelriRa.PhotoMaker.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawImageTest {
    /**
     * A 400 x 400 view handed an 800 x 100 red bitmap fits it at half size, 50 rows high and
     * centred.
     */
    private final DrawImage view = redBitmapIn(800, 100, 400, 400);

    private static DrawImage redBitmapIn(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        DrawImage view = new DrawImage(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        view.addBitmap(bitmap);
        view.layout(0, 0, viewWidth, viewHeight);
        return view;
    }

    private static Bitmap draw(DrawImage view) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    /**
     * Column 200 of the screen is red from row top to row bottom alone.
     */
    private static void assertRedRows(Bitmap screen, int top, int bottom) {
        // The probes sit 2 or 3 pixels inside and outside each edge, so an edge rounded by one
        // pixel still passes.
        assertEquals(0, screen.getPixel(200, top - 3));
        assertEquals(Color.RED, screen.getPixel(200, top + 2));
        assertEquals(Color.RED, screen.getPixel(200, bottom - 3));
        assertEquals(0, screen.getPixel(200, bottom + 2));
    }

    @Test
    public void bitmapIsFittedToTheView() {
        // Half of 800 x 100 is 400 x 50, centred in 400 rows: (400 - 50) / 2 = 175 down to 225.
        assertRedRows(draw(view), 175, 225);

        // 800 x 1400 in a 400 x 800 view overflows less in pixels but more in ratio across, so
        // it is fitted across at half size, 700 rows high
        assertRedRows(draw(redBitmapIn(800, 1400, 400, 800)), 50, 750);
    }

    @Test
    public void oneFingerDragsIt() {
        draw(view);
        // No ACTION_DOWN is sent. The first move sets the start point, and the second moves the
        // picture by (30, 20), from x 0 to x 30 and from rows 175 to 225 to rows 195 to 245.
        view.onTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 100, 100));
        view.onTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 130, 120));
        Bitmap screen = draw(view);
        assertEquals(0, screen.getPixel(25, 200));
        assertEquals(Color.RED, screen.getPixel(35, 200));
        assertRedRows(screen, 195, 245);
    }

    @Test
    public void pinchZoomsUpToFourTimesTheFittedScale() {
        draw(view);
        // The fingers start 100 apart about (200, 200), the centre of the fitted picture, and move
        // apart to 150, a factor of 1.5.
        view.onTouchEvent(Touch.event(MotionEvent.ACTION_POINTER_DOWN, 150, 200, 250, 200));
        view.onTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 125, 200, 275, 200));
        // 1.5 times: 75 rows high
        assertRedRows(draw(view), 162, 238);
        // ten times more is held at four times the fitted scale: 200 rows high
        view.onTouchEvent(Touch.event(MotionEvent.ACTION_MOVE, 0, 200, 1500, 200));
        // The fitted height of 50 times 4 is 200 rows, centred on row 200.
        assertRedRows(draw(view), 100, 300);
    }

    @Test
    public void setTranslationToZeroKeepsScale() {
        Matrix matrix = new Matrix();
        matrix.setScale(2, 3);
        matrix.postTranslate(5, 7);
        // Only the translation entries, MTRANS_X and MTRANS_Y, are expected to become 0. Scales 2
        // and 3 and the rest of the matrix stay.
        view.setTranslationToZero(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        assertArrayEquals(new float[]{2, 0, 0, 0, 3, 0, 0, 0, 1}, values, 0f);
    }
}
