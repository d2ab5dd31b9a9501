/*
 * Builds a MotionEvent whose pointer i has id i and coordinates xy[2i], xy[2i+1]. A trailing odd
 * value is dropped by the integer division.
 */
package com.VelriRa.PhotoMaker;

import android.view.MotionEvent;

/**
 * Touch events for the tests, with one pointer for each x, y pair.
 */
public class Touch {
    public static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The action is passed as given, with no pointer index bits, and the down and event times
        // are both 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
