package com.VelriRa.PhotoMaker.drag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * @description Image view whose bitmap can be moved, rotated and zoomed
 * with touch gestures through a transformation matrix.
 */
public class DragImageView extends ImageView {
    /* states for the touch events */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /* points for use to track the points on the image in real time */
    float startX = 0f;
    float startY = 0f;
    PointF startPoint = new PointF();
    PointF mid = new PointF();

    /* spacing and rotation of the two fingers when the zoom gesture started */
    float startSpacing = 1f;
    float startRotation = 0f;

    Matrix currentMatrix = new Matrix();
    Matrix tempMatrix = new Matrix();
    Matrix oldMatrix = new Matrix();

    /* use this to keep track of the state of the view */
    int mode = NONE;
    boolean outOfBounds = false;
    /* width and height of the screen */
    int screenWidth;
    int screenHeight;


    /* handle to the bitmap we are currently editing */
    Bitmap bitmap;

    /**
     * Default constructor for drag image view.
     *
     * @param context
     * @param bitmap
     */
    public DragImageView(Activity context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;

        /* Get the width and height of the phone screen */
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size is read once at construction.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        /* we handle scaling the entire image via the matrix, no need for scaling here */
        this.setScaleType(ScaleType.CENTER);

        /* create a new identity matrix to put the bitmap on */
        this.currentMatrix = new Matrix();
        this.currentMatrix = getImageMatrix();
    }

    /**
     * Find the spacing between two fingers. Used to determine scale of the picture.
     *
     * @param event The current event
     * @return The spacing
     */
    private float spacing(MotionEvent event) {
        /* calculate the distance formula as a rough approximation of the difference */
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Compute the midpoint of two fingers
     *
     * @param point The current point
     * @param event The current drag event
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        /* compute the midpoint */
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Helper method to resolve out of bounds images
     *
     * @return True if the image is too far out of bounds
     */
    private boolean isOutOfBounds() {
        // Maps the bitmap corners a(0,0), b(w,0), c(0,h), d(w,h) through tempMatrix, without
        // perspective.
        boolean isTooFar = false;
        float[] dst = new float[9];
        tempMatrix.getValues(dst);
        float ax = dst[0] * 0 + dst[1] * 0 + dst[2];
        float ay = dst[3] * 0 + dst[4] * 0 + dst[5];
        float bx = dst[0] * bitmap.getWidth() + dst[1] * 0 + dst[2];
        float by = dst[3] * bitmap.getWidth() + dst[4] * 0 + dst[5];
        float cx = dst[0] * 0 + dst[1] * bitmap.getHeight() + dst[2];
        float cy = dst[3] * 0 + dst[4] * bitmap.getHeight() + dst[5];
        float dx = dst[0] * bitmap.getWidth() + dst[1] * bitmap.getHeight() + dst[2];
        float dy = dst[3] * bitmap.getWidth() + dst[4] * bitmap.getHeight() + dst[5];

        /* calculate the distance from point a to b */
        double distanceabVer = Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));

        /* check for scenarios where the image is too far out of bounds */
        if (distanceabVer < screenWidth / 3 || distanceabVer > (3 * screenWidth)
                || ax < screenWidth / 3 && bx < screenWidth / 3
                && cx < screenWidth / 3 && dx < screenWidth / 3
                || ax > (screenWidth * 2 / 3)
                && bx > (screenWidth * 2 / 3)
                && cx > (screenWidth * 2 / 3)
                && dx > (screenWidth * 2 / 3)
                || ay < screenHeight / 3 && by < screenHeight / 3
                && cy < screenHeight / 3 && dy < screenHeight / 3
                || ay > (screenHeight * 2 / 3)
                && by > (screenHeight * 2 / 3)
                && cy > (screenHeight * 2 / 3)
                && dy > (screenHeight * 2 / 3)) {
            isTooFar = true;
        }
        return isTooFar;
    }

    /**
     * Get the rotation of the image currently touched
     *
     * @param event The current position of two fingers touched on the screen
     * @return The rotation depending on where these points are
     */
    private float rotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        // atan2 returns an angle in (-180, 180]. A jump across ±180 changes the difference by 360,
        // which postRotate treats as the same angle.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so the ImageView's own drawable and scale type play no part
        // in what is drawn.
        canvas.save();
        canvas.drawBitmap(bitmap, currentMatrix, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // in this ACTION_DOWN, set drag mode
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                // getX() reads the first pointer.
                startX = event.getX();
                startY = event.getY();
                // setting up
                oldMatrix.set(currentMatrix);
                break;
            // if another finger joins, set zoom mode and store rotation, spacing
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                startSpacing = spacing(event);
                startRotation = rotation(event);
                oldMatrix.set(currentMatrix);
                computeMidPoint(mid, event);
                break;
            // handle when no longer pressure on the screen
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture. A remaining finger does not drag until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    // Rebuilt from oldMatrix on every move, so scale and rotation do not compound.
                    // Example: spacing 200 to 300 gives 1.5 of the gesture start.
                    tempMatrix.set(oldMatrix);
                    float tRotation = (rotation(event) - startRotation);
                    float newDist = spacing(event);
                    float tScale = newDist / startSpacing;
                    tempMatrix.postScale(tScale, tScale, mid.x, mid.y); // gesture scale
                    // Uniform scale and rotation about the same midpoint commute, so their order
                    // here does not change the result.
                    tempMatrix.postRotate(tRotation, mid.x, mid.y); // gesture rotate
                    currentMatrix.set(tempMatrix);
                    invalidate();
                } else if (mode == DRAG) {
                    tempMatrix.set(oldMatrix);
                    // The offset is measured from the down point and applied to the matrix saved
                    // at down.
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY; // create the transformation in the matrix of points
                    tempMatrix.postTranslate(dx, dy); // gesture translation
                    outOfBounds = isOutOfBounds();
                    currentMatrix.set(tempMatrix);
                    invalidate();
                }
                break;
        }
        // indicate event was handled
        return true;
    }
}
