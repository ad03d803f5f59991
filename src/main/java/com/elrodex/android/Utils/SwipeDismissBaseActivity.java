/*
 * Sends every touch event of the activity through a GestureDetector, created on the first event. A
 * qualifying fling to the right calls finish, and that event is consumed; all other events go on
 * to the normal dispatch.
 */
package com.elrodex.android.Utils;

import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An activity that closes when the user swipes it away to the right.
 */
public class SwipeDismissBaseActivity extends AppCompatActivity {

    /**
     * Minimum horizontal travel, in pixels.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum horizontal fling speed, in pixels per second.
     */
    private static final int SWIPE_MIN_VELOCITY = 200;

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                    // A mostly horizontal fling to the right closes the screen.
                    if (start == null) {
                        // start can be null when the detector did not see the down event.
                        return false;
                    }
                    float dx = end.getX() - start.getX();
                    float dy = end.getY() - start.getY();
                    // Example: from x=100 to x=300 with dy=50 and velocityX=500 gives dx=200>120,
                    // 200>50 and 500>200, so the screen closes. A leftward fling has a negative dx
                    // and never qualifies.
                    if (dx > SWIPE_MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)
                            && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
