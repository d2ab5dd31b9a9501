/*
 * Touch listener that moves the touched image view with one finger by changing its translation.
 * During a two-finger pinch it scales a matrix about the fingers' midpoint. onTouch brings the
 * view to the front, updates touchState from the event type, and sets currentMatrix as the view's
 * image matrix on every event. The matrices live in the listener, so views sharing one instance
 * share one zoom matrix.
 */
package com.VelriRa.PhotoMaker.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.VelriRa.PhotoMaker.PhotoEditActivity;

/**
 * @description Handle low level touch events to manipulate images on the screen
 */

public class ImageTouchListener implements View.OnTouchListener {
    private static float minScaleR = 5f;
    private static float maxScaleR = 0;
    /**
     * Static and overwritten by every constructor, so translateView's error toast uses the
     * activity of the most recently built listener.
     */
    public static PhotoEditActivity activity;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;

    // Matrices are used to keep track of translation, scale, etc.
    private Matrix currentMatrix = new Matrix();
    private PointF mid = new PointF();
    /**
     * 0 means no gesture; DRAG after the first finger goes down, ZOOM once a second finger lands
     * far enough away.
     */
    private int touchState = 0;
    private float startX;
    private float startY;
    private float startSpacing = 5f;
    /**
     * Snapshot of currentMatrix taken when a pinch starts; each pinch move rescales from it, so
     * steps do not compound.
     */
    private Matrix previousMatrix = new Matrix();
    private int mode;

    /**
     * Construct the touch listener with the parent activity
     *
     * @param activity
     */
    public ImageTouchListener(PhotoEditActivity activity) {
        this.activity = activity;
    }

    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The delta is in the view's local coordinates, so it is mapped through the view's matrix
     * (scale and rotation, not translation) into parent coordinates before being added to the
     * translation; a rotated or scaled view then still follows the finger.
     */
    private static void translateView(View view, float f1, float f2) {
        try {
            float[] vect = new float[]{f1, f2};

            view.getMatrix().mapVectors(vect);

            float transX = view.getTranslationX();
            view.setTranslationX(transX + vect[0]);

            float transY = view.getTranslationY();
            view.setTranslationY(transY + vect[1]);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    float[] xCoords = new float[]{125, 60, 0, 122, 250, 185};
    float[] yCoords = new float[]{0, 122, 240, 240, 240, 120};

    /**
     * Straight-line distance between the first two pointers, in pixels.
     */
    float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;

        // Raised on every event so the touched view draws above its siblings.
        imageView.bringToFront();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Never updated during a drag: event coordinates are relative to the view, so
                // after the view moves by dx the finger sits near startX again, and each move
                // yields only the new motion.
                startX = event.getX();
                startY = event.getY();
                touchState = DRAG;
                break;

            // Find the spacing between a set of fingers
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = computeSpacing(event);
                // Spacing of 10 pixels or less keeps the gesture a drag, avoiding a zoom that
                // divides by a tiny start spacing.
                if (startSpacing > 10f) {
                    previousMatrix.set(currentMatrix);
                    computeMidPoint(mid, event);
                    touchState = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();


                if (touchState == DRAG) {
                    float dx = currentX - startX;
                    float dy = currentY - startY;
                    translateView(imageView, dx, dy);
                } else if (touchState == ZOOM) {
                    float newDist = computeSpacing(event);
                    if (newDist > 10f) {
                        // Example: a pinch that started 100 pixels apart and is now 150 apart
                        // gives tScale 1.5 about mid, applied to the snapshot rather than to the
                        // previous move's result.
                        currentMatrix.set(previousMatrix);
                        float tScale = newDist / startSpacing;
                        currentMatrix.postScale(tScale, tScale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lift, even of one finger in a pinch, ends the gesture; a remaining finger
                // moves nothing until all fingers are lifted and one presses again.
                touchState = 0;
                break;
        }
        // Applied after every event, drags included, so the view always shows the latest zoom
        // matrix.
        imageView.setImageMatrix(currentMatrix);
        return true; // indicate event was handled
    }
}
