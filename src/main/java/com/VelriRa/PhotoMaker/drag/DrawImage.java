/*
 * Custom view that paints every added bitmap with one shared matrix and lets the user pan with one
 * finger and pinch-zoom with two. onTouchEvent only records gesture state, such as mode, deltas,
 * scale, scaleRatio and midpoint, then calls invalidate. onDraw picks a drawing routine by mode;
 * that routine rebuilds the matrix and stores the resulting offset and displayed size for the next
 * frame. The first draws fit the image to the view, and zoom keeps the scale between that fitted
 * scale and four times it. At least one bitmap must be added before the first draw, since the fit
 * reads bitmaps.get(0).
 */
package com.VelriRa.PhotoMaker.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * @description Use this implementation of the draw image to display bitmaps on the canvas.
 */
public class DrawImage extends View {
    /**
     * Draw modes set in onTouchEvent and read by onDraw; MODE_FIT lasts from construction until
     * the first move gesture, and nothing sets it again.
     */
    private static final int MODE_FIT = 1;
    private static final int MODE_ZOOM_IN = 2;
    private static final int MODE_ZOOM_OUT = 3;
    private static final int MODE_DRAG = 4;
    private ArrayList<BitmapItem> bitmaps = new ArrayList<BitmapItem>();
    private int viewWidth;
    private int viewHeight;
    private int mode;
    /**
     * Scale at which the first bitmap fits the view, set by drawFitted; pinch zoom keeps scale
     * between this and four times it.
     */
    private float baseScale;
    private float scale;
    /**
     * Ratio of new to previous finger spacing for the latest applied zoom step, after capping;
     * drawClamped uses it to move the offset around the midpoint.
     */
    private float scaleRatio;
    /**
     * Top-left corner of the drawn image in view pixels, rewritten by every draw routine and used
     * as the starting point of the next one.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Finger movement summed since the last drag frame; drawTranslated adds it to the offset and
     * zeroes it.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Displayed, scaled size of the first bitmap as of the last draw; drawClamped compares it with
     * the view to choose between centring and clamping.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * -1 marks that no finger position has been recorded since the last release.
     */
    private float lastX = -1;
    private float lastY = -1;
    private int pointerCount = 0;

    private Paint paint;

    private Matrix matrix = new Matrix();

    // track the spacing between 2 fingers
    private double lastSpacing;

    /**
     * Midpoint of the two fingers from the latest pinch move; drawClamped scales the offset about
     * this point.
     */
    private float midX;
    private float midY;

    public DrawImage(Context context) {
        super(context);
        initPaint();
    }

    public DrawImage(Context context, AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    float[] pointA = new float[2];
    float[] pointB = new float[2];
    /**
     * Straight-line distance between the first two pointers; the event must carry at least two.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Adds a bitmap to be drawn; the first one added supplies the geometry.
     */
    public void addBitmap(Bitmap bitmap) {
        BitmapItem item = new BitmapItem();
        item.bitmap = bitmap;
        item.width = bitmap.getWidth();
        item.height = bitmap.getHeight();
        bitmaps.add(item);
    }

    /**
     * Called by both constructors, so every instance starts in MODE_FIT with a white paint.
     */
    private void initPaint() {
        // the first draw fits the image to the view
        mode = MODE_FIT;
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }


    /**
     * Draw the image in the zoom modes
     *
     * @param canvas
     */
    private void drawClamped(Canvas canvas) {
        // Rebuilt from scratch each frame, scale first and then translate, so x and y below are
        // view pixels of the scaled image.
        matrix.reset();

        matrix.postScale(scale, scale);

        float width = bitmaps.get(0).getWidth() * scale;
        float height = bitmaps.get(0).getHeight() * scale;

        float x;
        float y;

        // Compares the size from the previous frame, before this one updates it; an image narrower
        // than the view is centred instead of anchored.
        if (imageWidth < viewWidth) {
            x = (viewWidth - width) / 2;
        } else {
            // Keeps the image point under the finger midpoint fixed while scaling. With offsetX
            // -100, midX 500 and scaleRatio 1.2, x = -120 - 100 = -220, and the point that sat at
            // 500 (600 scaled pixels from the edge) lands at -220 + 720 = 500.
            x = offsetX * scaleRatio + midX * (1 - scaleRatio);
            // if width of image has exceeded the screen width
            if (x > 0) {
                x = 0;
            } else if (viewWidth - x > width) {
                x = viewWidth - width;
            }
        }

        // same as above but with height values
        if (imageHeight < viewHeight) {
            y = (viewHeight - height) / 2;
        } else {
            y = offsetY * scaleRatio + midY * (1 - scaleRatio);
            if (y > 0) {
                y = 0;
            } else if (viewHeight - y > height) {
                y = viewHeight - height;
            }
        }
        matrix.postTranslate(x, y);
        // Stored so the next zoom step or drag starts from where this frame put the image.
        offsetX = x;
        offsetY = y;

        // Remembered for the next drawClamped call, which compares these with the view size.
        imageWidth = width;
        imageHeight = height;

        // draw the image on the view
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapItem bitmap = bitmaps.get(i);
            canvas.drawBitmap(bitmap.getBitmap(), matrix, paint);
        }
    }

    /**
     * Draw the image in the DRAG mode
     *
     * @param canvas
     */
    private void drawTranslated(Canvas canvas) {
        // No clamping here, so a drag can move the image any distance, even fully out of view; the
        // next zoom frame centres or clamps it again.
        matrix.reset();
        float x = offsetX + deltaX;
        float y = offsetY + deltaY;

        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        offsetX = x;
        offsetY = y;
        // onTouchEvent keeps adding to these deltas, so without the reset the same movement would
        // be applied again on the next drag frame.
        deltaX = 0;
        deltaY = 0;

        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapItem bitmap = bitmaps.get(i);
            canvas.drawBitmap(bitmap.getBitmap(), matrix, paint);
        }
    }

    /**
     * Writes into midX and midY rather than returning, so drawClamped sees the midpoint of the
     * latest two-finger move.
     */
    private void computeMidpoint(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);

        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
    }

    /**
     * Draw the image to fit the canvas
     *
     * @param canvas
     */
    private void drawFitted(Canvas canvas) {
        float x;
        float y;
        float scaleRatio;
        if (bitmaps != null) {
            matrix.reset();

            // Uses the bitmap's own pixel size: an image no larger than the view in both
            // directions is centred unscaled; otherwise it is scaled down along the tighter axis.
            int imageWidth = bitmaps.get(0).getBitmap().getWidth();
            int imageHeight = bitmaps.get(0).getBitmap().getHeight();

            // fit image for canvas
            if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
                x = (viewWidth - bitmaps.get(0).getWidth()) / 2;
                y = (viewHeight - bitmaps.get(0).getHeight()) / 2;
                matrix.postTranslate(x, y);
                offsetX = x;
                offsetY = y;
                baseScale = 1;
                scale = 1;
                this.imageWidth = imageWidth;
                this.imageHeight = imageHeight;
            } else {
                // Example: view 1080x1920, image 2160x1000. The width is 2 times the view against
                // 0.52 for the height, so the ratio is 0.5 and y = (1920 - 500) / 2 = 710.
                if ((float) imageWidth / viewWidth > (float) imageHeight / viewHeight) {
                    scaleRatio = (float) viewWidth / imageWidth;
                    matrix.postScale(scaleRatio, scaleRatio);
                    y = (viewHeight - imageHeight * scaleRatio) / 2;
                    matrix.postTranslate(0, y);
                    // Only offsetY is written here, and offsetX keeps its earlier value while the
                    // matrix uses 0 for x; the branch below does the same with the axes swapped.
                    offsetY = y;
                    baseScale = scaleRatio;
                    scale = scaleRatio;

                } else {
                    scaleRatio = (float) viewHeight / imageHeight;
                    matrix.postScale(scaleRatio, scaleRatio);
                    x = (viewWidth - imageWidth * scaleRatio) / 2;
                    matrix.postTranslate(x, 0);
                    offsetX = x;
                    baseScale = scaleRatio;
                    scale = scaleRatio;
                }
                // Stored in view pixels so drawClamped can compare the displayed size with the
                // view.
                this.imageWidth = imageWidth * baseScale;
                this.imageHeight = imageHeight * baseScale;
            }
            // Only the first bitmap is drawn here; onDraw then falls through and draws every
            // bitmap, the first one included, with the same matrix.
            canvas.drawBitmap(bitmaps.get(0).getBitmap(), matrix, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case MODE_FIT:

                drawFitted(canvas);
                // continue to draw every bitmap with the fitted matrix
            default:

                for (int i = 0; i < bitmaps.size(); i++) {
                    BitmapItem bitmap = bitmaps.get(i);
                    canvas.drawBitmap(bitmap.getBitmap(), matrix, paint);
                }
                break;
            // Both zoom directions share one routine; the direction only changes which bound
            // onTouchEvent checks.
            case MODE_ZOOM_IN:
            case MODE_ZOOM_OUT:
                drawClamped(canvas);
                break;
            case MODE_DRAG:
                drawTranslated(canvas);
                break;
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is refreshed only when the bounds change; until the first layout both stay 0.
        if (changed) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    // The first move after a release records its point, so it adds no delta.
                    // Deltas add up until drawTranslated applies them.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    // Any one-finger move switches to drag mode, which also ends the initial fit
                    // mode.
                    mode = MODE_DRAG;
                    deltaX += x - lastX;
                    deltaY += y - lastY;
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) {
                    computeMidpoint(event);
                    double spacing = spacing(event);
                    // The spacing is compared with that of the last applied zoom step, or with the
                    // spacing recorded when the second finger touched, not with the previous
                    // event.
                    if (spacing > lastSpacing) {
                        mode = MODE_ZOOM_IN;
                    } else {
                        mode = MODE_ZOOM_OUT;
                    }

                    // zoom in and out respectively
                    if (mode == MODE_ZOOM_IN && scale < baseScale * 4 || mode == MODE_ZOOM_OUT && scale > baseScale) {
                        scaleRatio = (float) (spacing / lastSpacing);
                        scale *= scaleRatio;

                        // cap the scale so it stays between the base scale and
                        // its quadruple
                        if (scale > baseScale * 4) {
                            scaleRatio *= baseScale * 4 / scale;
                            scale = baseScale * 4;
                        } else if (scale < baseScale) {
                            scaleRatio *= baseScale / scale;
                            scale = baseScale;
                        }
                        invalidate();
                        // Updated only after an applied step, so the next ratio is measured from
                        // the spacing this step used.
                        lastSpacing = spacing;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resets the marker so the next drag starts without a jump from the old finger
                // position.
                lastX = -1;
                lastY = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A count of 2 means one of two fingers is lifting and one stays. Resetting the
                // marker keeps that finger's next move from jumping from the stale position
                // recorded before the pinch.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The count includes the new finger, so 2 means the second finger just touched;
                // its spacing becomes the reference for the first pinch step.
                if (event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving at this view.
        return true;
    }

    /**
     * Zeroes the translation entries of the given matrix in place (indexes 2 and 5 of its value
     * array), leaving scale, rotation and skew untouched.
     */
    public void setTranslationToZero(Matrix matrix) {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        matrixValues[2] = 0;
        matrixValues[5] = 0;
        matrix.setValues(matrixValues);
    }
}
