/*
 * Bitmap paired with its pixel size as floats; DrawImage fills the package-private fields directly
 * when adding one.
 */
package com.VelriRa.PhotoMaker.drag;

import android.graphics.Bitmap;

public class BitmapItem {

    Bitmap bitmap;

    float width;

    float height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

}
